package com.galriza.munch.object;

import com.galriza.util.Coord;

import java.awt.Image;

/******************************************************************************************
 * This class is the class used for both the character and the ghosts.  It has the minimal
 * powers needed for any mobile vector graphic, consisting of the sprite attributes plus
 * a speed which is accumulated over turns.
 *************************************************************************************/
public class Being extends Sprite {
    protected double relSpeed;    // How fast it is allowed to move, 1.0 = one pixel each turn
    protected double turnSpeed;   // Speed accumulator for this turn (the whole part is used as pixels to move)

    /************************************
    * Constructor. A new sprite is created with specific parameters.
    *
    * @param newspr the sprite strip that contains all of the animation
    * @param framecount the number of divisions along the image (column-wise)
    * @param cardinal whether the strip holds a run of frames for each facing
    * @param relspeed the number of pixels moved per turn, fractions accumulating over turns
    * @param loc the original coordinates at which it will appear
    * @param nmode which mode out of the valid modes to apply to this sprite
    * @param nmove the move that will be needed to enter on
    * @param bounds the sprite bounds
    */
    public Being(Image newspr, int framecount, boolean cardinal, double relspeed, Coord loc, int nmode, Coord nmove, int bounds)
    {
        // First of all, create the sprite using the provided sprites as the image
        super(nmode, newspr, framecount, cardinal, loc, nmove, bounds);

        // Get hold of data about the new sprite to be created
        relSpeed = relspeed; turnSpeed = relspeed;
    }

    public Being(Image newspr, int framecount, boolean cardinal, double relspeed, Coord loc, int nmode, Coord nmove)
    {
        // Shorter constructors fill in Globals.SPRBOUNDS, a single frame for all facings,
        // MOVE_NONE, OFFSCREEN in waiting mode and a speed of 1.0.
        this(newspr, framecount, cardinal, relspeed, loc, nmode, nmove, Globals.SPRBOUNDS);
    }

    public Being(Image newspr, double relspeed, Coord loc, int nmode, Coord nmove)
    {
        this (newspr,1,false,relspeed,loc,nmode,nmove);
    }

    public Being(Image newspr, double relspeed, Coord loc, int nmode)
    {
        this (newspr, relspeed, loc, nmode, Globals.MOVE_NONE);
    }

    public Being(Image newspr, double relspeed)
    {
        this (newspr, relspeed, Globals.OFFSCREEN, Globals.MODE_WAITING);
    }

    public Being(Image newspr)
    {
        this (newspr,1.0);
    }

    public Being()
    {
        // A being with no image at all.
        this (null);
    }

    /***********************************
     * Accessors for the speed variables
     */
    public double getRelSpeed()
    {
        return (relSpeed);
    }

    public double getTurnSpeed()
    {
        return (turnSpeed);
    }

    /***********************************
     * Mutators for the speed variables
     */
    public void setRelSpeed (double nval)
    {
        relSpeed = nval;
    }

    public void setTurnSpeed(double nval)
    {
        turnSpeed = nval;
    }

    /*****************************************
     * You always move by an exact number of pixels in one turn and make up
     * the fraction over a number of turns.
     *
     * @return the speed for this turn (effective whole-pixel jumps)
     */
    public int getSpeedForTurn ()
    {
        // With relSpeed 1.5, turnSpeed runs 1.5, 2.0, 1.5, 2.0, so the sprite moves 1, 2, 1, 2
        // pixels, averaging 1.5. With 0.5 it alternates 0 and 1 pixel.
        return ((int)Math.floor (turnSpeed));
    }

    /**************************************
     * Code which moves an actual sprite, wrapping it around the screen edges,
     * updating its facing, switching it to attack mode once it reaches a
     * suitable tile, animating it and carrying the unused fraction of its
     * speed over to the next turn.
     *
     * @param board a way for the sprite to check the board on which it is dancing
     */
    public void executeMove(Board board)
    {
        // Determine whether we need to pass between the borders of the
        // screen on this move.
        setLocationX(getLocationX() + getMoveX()*getSpeedForTurn());
        // Both moves and the wrapping below read this turn's whole-pixel step, so the accumulator
        // must only change at the end.
        setLocationY(getLocationY() + getMoveY()*getSpeedForTurn());
        // Leaving past the left or top edge puts the sprite one step in from the far edge. Leaving
        // past the right or bottom edge subtracts the screen size, keeping the overshoot. Both
        // assume a step smaller than the screen.
        if (getLocationX() < 0)
            setLocationX (Globals.SCRWIDTH-getSpeedForTurn());
        else
        if (getLocationX() >= Globals.SCRWIDTH)
            setLocationX(getLocationX() - Globals.SCRWIDTH);
        if (getLocationY() < 0)
            setLocationY (Globals.SCRHEIGHT-getSpeedForTurn());
        else
        if (getLocationY() >= Globals.SCRHEIGHT)
            setLocationY (getLocationY() - Globals.SCRHEIGHT);

        // Reset the facing data for the sprite.  Very simple,
        // but definitely needs doing to ensure the mouth points the right way.
        if (getMove().equals (Globals.MOVE_NORTH)) setFacing(Globals.FACING_NORTH);
        else if (getMove().equals(Globals.MOVE_EAST)) setFacing(Globals.FACING_EAST);
        else if (getMove().equals(Globals.MOVE_SOUTH)) setFacing(Globals.FACING_SOUTH);
        else if (getMove().equals(Globals.MOVE_WEST)) setFacing(Globals.FACING_WEST);

        // Once the sprite sits exactly on a tile of a type above MAP_PEN while in a
        // lower mode, switch it to attack mode.
        if (getMode() < Globals.MODE_NORMAL &&
            this.getTileEquivX() == getTileBoundX() && this.getTileEquivY() == this.getTileBoundY() &&
            board.getTileType (this.getTileEquivX(), this.getTileEquivY()) > Globals.MAP_PEN)
            setMode (Globals.MODE_NORMAL);

        // Take the animation next frame
        animateSprite();

        // Reseed the speed accumulator for the next turn based on how much was used this
        // turn and how much is added back.
        setTurnSpeed (getTurnSpeed() - getSpeedForTurn()+ getRelSpeed());
    }
}
