package com.galriza.object;

import com.galriza.util.Coord;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * The base of every drawn object: where it is, how it moves, which way it faces, its mode, the
 * image bank its frames are cut from and its collision bounds. The location and move are kept as
 * copies of the Coords given, so shared constants such as OFFSCREEN and MOVE_NONE are never
 * changed by moving a sprite.
 */
public class Sprite2D {

    // declare variables
    protected int mode					= BaseGlobals.MODE_UNDEFINED;
    protected int facing				= BaseGlobals.FACING_NONE;
    protected Image imageBank			= null;
    protected Coord location;
    protected Coord move;
    protected Rectangle bounds;

    /**
     * The type, name, layer and visibility are taken for the callers' sake; nothing reads them.
     */
    public Sprite2D(
        int type,
        String name,
        int m,
        int f,
        Image i,
        Coord l,
        Coord v,
        Rectangle b,
        int layer,
        boolean visible
    ) {
        mode = m;
        facing = f;
        imageBank = i;
        location = new Coord(l);
        move = new Coord(v);
        bounds = new Rectangle(b);
    }

    // getters and setters
    public Coord getLocation() {
        return location;
    }

    public int getLocationX() {
        return location.getX();
    }

    public int getLocationY() {
        return location.getY();
    }

    public Coord getMove() {
        return move;
    }

    public int getMoveX() {
        return move.getX();
    }

    public int getMoveY() {
        return move.getY();
    }

    public int getFacing() {
        return facing;
    }

    public int getMode() {
        return mode;
    }

    public Image getImageBank() {
        return imageBank;
    }

    public void setLocation(Coord l) {
        location = new Coord(l);
    }

    public void setLocationX(int x) {
        location.setX(x);
    }

    public void setLocationY(int y) {
        location.setY(y);
    }

    public void setMove(Coord v) {
        move = new Coord(v);
    }

    public void setFacing(int f) {
        facing = f;
    }

    public void setMode(int m) {
        mode = m;
    }

    // collision mask in screen coordinates: the bounds moved to the location
    public Rectangle getCollisionMask() {
        return new Rectangle(getCollisionBoundXStart(), getCollisionBoundYStart(), getCollisionBoundWidth(), getCollisionBoundHeight());
    }

    public int getCollisionBoundXStart() {
        return location.getX() + bounds.x;
    }

    public int getCollisionBoundYStart() {
        return location.getY() + bounds.y;
    }

    public int getCollisionBoundWidth() {
        return bounds.width;
    }

    public int getCollisionBoundHeight() {
        return bounds.height;
    }

}
