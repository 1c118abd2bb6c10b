/*
 * Adds a looping frame counter and pixel-to-tile lookups to Sprite2D. The constructor fixes
 * several Sprite2D arguments and turns b into a square b by b collision rectangle at the origin.
 * The tile getters divide the location by TILESCALE, and animateSprite advances the frame once
 * every ANIM_DELAY calls.
 */
package com.galriza.munch.object;

import com.galriza.object.Sprite2D;
import com.galriza.util.Coord;

import java.awt.Image;
import java.awt.Rectangle;

public class Sprite extends Sprite2D {

    // declare variables
    protected int frameCount			= 0;
    protected boolean bCardinalFrames	= false;
    protected int currFrame				= 0;
    protected int animCount				= 0;

    // constructor
    public Sprite(
        int m,
        Image i,
        int n,
        boolean c,
        Coord l,
        Coord v,
        int b
    ) {
        // -1, "UNDEFINED", 1, 0 and false are passed as fixed values; only m, i, l, v and b come
        // from the caller.
        super(
            -1,
            "UNDEFINED",
            m,
            1,
            i,
            l,
            v,
            new Rectangle(0, 0, b, b),
            0,
            false
        );

        frameCount = n;
        bCardinalFrames = c;
        currFrame = 0;				// start at 0 ONLY
        animCount = 0;				// set to 0 when always animating
    }

    public Sprite() {
        this(
            Globals.MODE_UNDEFINED,
            null,
            0,
            false,
            Globals.OFFSCREEN,
            Globals.MOVE_NONE,
            Globals.SPRBOUNDS
        );
    }

    // getters and setters
    public int getFrameCount() {
        return frameCount;
    }

    public boolean hasCardinalFrames() {
        return bCardinalFrames;
    }

    public int getCurrFrame() {
        return currFrame;
    }

    /**
     * Gives the tile under the top-left pixel; getTileBoundX gives the tile under the far edge,
     * which is SPRBOUNDS pixels further along.
     */
    public int getTileEquivX() {
        return (int)Math.floor((this.getLocationX() / Globals.TILESCALE));
    }

    public int getTileEquivY() {
        return (int)Math.floor((this.getLocationY() / Globals.TILESCALE));
    }

    public int getTileBoundX() {
        return (int)Math.floor((this.getLocationX() + Globals.SPRBOUNDS) / Globals.TILESCALE);
    }

    public int getTileBoundY() {
        return (int)Math.floor((this.getLocationY() + Globals.SPRBOUNDS) / Globals.TILESCALE);
    }

    public Coord getTileLoc() {
        return new Coord(getTileEquivX(), getTileEquivY());
    }

    /**
     * Both axes must agree. At x 32 the tiles are 32/16 = 2 and 47/16 = 2, so the sprite is
     * centred. At x 20 they are 1 and 35/16 = 2, so it straddles two tiles.
     */
    public boolean isTileCentered() {
        return ((getTileEquivX() == getTileBoundX()) && (getTileEquivY() == getTileBoundY()));
    }

    public void setFrameCount(int n) {
        frameCount = n;
    }

    public void setCardinalFrames(boolean c) {
        bCardinalFrames = c;
    }

    public void setCurrFrame(int f) {
        currFrame = f;
    }

    // convenience methods
    public void animateSprite() {
        // With ANIM_DELAY 4, three calls only raise the count and the fourth resets it and moves
        // one frame on.
        animCount++;

        if (animCount >= Globals.ANIM_DELAY) {
            animCount = 0;
            currFrame++;
            // With frameCount 3 the frames run 0, 1, 2, 0. With frameCount 0 or 1 the frame always
            // falls back to 0.
            if (currFrame >= frameCount) {
                currFrame = 0;
            }
        }
    }

}
