package com.galriza.munch.object;

import com.galriza.util.Coord;

import java.awt.Image;

/********************************************************************
 * This class is the class used for all the autonomous beings in the game
 * (the ghosts).  It has the minimal powers needed for a computer-controlled
 * mobile vector graphic, consisting of coloration, mode and AI type, as well
 * as a flag indicating whether this sprite is vulnerable.
 *******************************************************************/
public class Auton extends Being{
    private int reactionLoop;         // Counter for ghost reaction time
    private double speedNormal;    // Remember the normal speed to return to at varying times

    private int colorNum;       // Identifier for the colors used
    private int aiType;         // Determines the approach taken by the ghost for its AI
    private boolean scared;     // Indicates whether the ghost is in the scared or attack state just now

    /************************************
    * Constructor. A new ghost is created with specific parameters on top
    * of all the ordinary sprite attributes (position, direction, color, type)
    ************************************/
    public Auton(Image newspr, int colornum, int framecount, boolean cardinal, double relspeed, int ai, Coord loc, int newmode, Coord nmove)
    {
        // First of all, create the sprite using the provided sprites as the image
        super(newspr, framecount, cardinal, relspeed, loc, newmode, nmove);

        // Get hold of new data about the new ghost to be created
        aiType = ai;
        colorNum = colornum;

        // Get ready for the AI routine which has a reaction loop, then
        // put the ghost into non-scared (aggressive) mode by default
        reactionLoop = 0;
        scared = false;

        // Set the speed at which this ghost moves as this is what it will be resetting to on occasion
        speedNormal = relspeed;
    }

    /***********************************
     * Accessor for the ghost AI type
     */
    public int getAiType()
    {
        return aiType;
    }

    /***********************************
     * Accessor for the ghost color
     */
    public int getColorNum()
    {
        return colorNum;
    }

    /***********************************
     * Accessor for the ghost vulnerability
     */
    public boolean isScared()
    {
        return scared;
    }

    /***********************************
     * Mutator for the ghost AI type
     */
    public void setAiType(int newtype)
    {
        aiType = newtype;
    }

    /****************************************
     * Mutator for the ghost character color
     */
    public void setColorNum(int newcolor)
    {
        colorNum = newcolor;
    }

    /***********************************
     * Mutator for flag indicating scared status
     */
    public void setScared(boolean newscared)
    {
        // Set the ghost's speed to 1.0 if it is scared, otherwise
        // restore its normal speed.
        scared = newscared;
        // Scared speed is fixed at 1.0. Unscaring restores the speed given at construction, not
        // any value set later through setRelSpeed.
        if (newscared)
            setRelSpeed(1.0);
        else setRelSpeed(speedNormal);
    }

    /*
     * ========================================================
     * ARTIFICIAL INTELLIGENCE DECISION-MAKING FOR THE GHOSTS
     * Behaviours are combined to make up the overall AI
     *
     * @param mapdata is the board on which you are AI'ing
     * @param player is the player you are 'munching' on (or
     * want to chase in the case of creatures)
     */
    public void decideMove (Board mapdata, Being player)
    {
        // Use simple AI techniques as a basis for figuring out which way the
        // ghost is going to try and go.

        // Decide on moves to get out of the pen
        if (getMode() == Globals.MODE_JAILED)
        {
            // Jailed mode holds the ghost still. Leaving mode returns at once, so its current move
            // is kept unchanged. A ghost left with no move starts heading north.
            setMove (Globals.MOVE_NONE);
            return;
        }
        else
        if (getMode() == Globals.MODE_LEAVING)
            return;
        else
        if (getMove().getX() == 0 && getMove().getY() == 0)
            setMove (Globals.MOVE_NORTH);

        // Every so often, a ghost in attack mode that is near the player (or
        // by chance) tries to head towards the player directly.
        reactionLoop++;
        // REACT_THRESHOLD is indexed by aiType, so aiType must be a valid index into it. The
        // counter grows in every mode but only resets after passing the threshold in normal mode.
        // A ghost reaching normal mode with a high count therefore acts on its first call.
        if (reactionLoop > Globals.REACT_THRESHOLD[aiType] &&
            getMode() == Globals.MODE_NORMAL)
        {
            reactionLoop = 0;
            // Within 5 tiles of the player the ghost always tries to chase; further away it does
            // so half the time.
            if (Globals.getDistance(getLocation(),player.getLocation()) < 5*Globals.TILESCALE || Globals.RND.nextInt (2) == 0)
            {
                // Identify which direction should be taken if that is possible,
                // together with alternate.  Be sure to reverse it all if the
                // ghost is scared right now.
                boolean path1ok, path2ok;
                int ch1xmove=0,ch1ymove=0,ch2xmove=0,ch2ymove=0;

                // If bigger difference between X than Y then X test
                // first. We have either an east-west or north-south choice
                // to make depending on which axis is furthest from lining up.
                if (Math.abs(getLocationX() - player.getLocationX()) >
                    Math.abs(getLocationY() - player.getLocationY()))
                {
                    // The axis with the larger gap is tried first, and ties go to Y. A ghost at
                    // (100,50) with the player at (40,70) tries west (-1,0) first, then south
                    // (0,1).
                    ch1xmove = (getLocationX() > player.getLocationX() ? -1 : 1);
                    ch2ymove = (getLocationY() > player.getLocationY() ? -1 : 1);
                }
                else
                {
                    ch1ymove = (getLocationY() > player.getLocationY() ? -1 : 1);
                    ch2xmove = (getLocationX() > player.getLocationX() ? -1 : 1);
                }
                // A scared ghost flips both choices so it heads away from the player.
                if (isScared())
                {
                    ch1xmove = -ch1xmove;
                    ch1ymove = -ch1ymove;
                    ch2xmove = -ch2xmove;
                    ch2ymove = -ch2ymove;
                }

                // Now see what movement we do then.
                path1ok = Globals.checkPath (mapdata, this, new Coord (ch1xmove,ch1ymove));
                path2ok = Globals.checkPath (mapdata, this, new Coord (ch2xmove,ch2ymove));
                // If neither direction is open, the ordinary junction rules below decide.
                if (path1ok)
                {
                    setMove (new Coord (ch1xmove,ch1ymove));
                    return;
                }
                else
                if (path2ok)
                {
                    setMove (new Coord (ch2xmove,ch2ymove));
                    return;
                }
            }
        }

        // Identify all possible moves at a given junction.  Following rules
        // apply in decision-making:
        // 1	at a 3-way choice, forward, left and right are equally likely
        // 2	with forward and one side open, forward and turning are equally likely
        // 3	at a corner with both sides open, choose left or right at random
        // 4	at a dead end, reverse
        int xmove,ymove,leftxmove,leftymove,rightxmove,rightymove;

        // Calculate the forward, left and right moves.
        xmove = getMove().getX(); ymove = getMove().getY();
        // The side moves are the -1 and +1 steps on the other axis, whatever the heading: heading
        // (1,0) gives (0,-1) and (0,1). Both sides get equal odds, so which one is called left
        // makes no difference.
        leftxmove = (getMove().getX() != 0 ? 0 : -1); leftymove = (getMove().getY() != 0 ? 0 : -1);
        rightxmove = (getMove().getX() != 0 ? 0 : 1); rightymove = (getMove().getY() != 0 ? 0 : 1);

        // Work out which of those moves are open.
        boolean fwayb, lwayb, rwayb;
        fwayb = Globals.checkPath (mapdata, this, new Coord (xmove,ymove));
        lwayb = Globals.checkPath (mapdata, this, new Coord (leftxmove,leftymove));
        rwayb = Globals.checkPath (mapdata, this, new Coord (rightxmove,rightymove));

        // Waiting mode gets one junction decision and then moves to leaving mode. While leaving,
        // decideMove leaves its move alone until executeMove raises it to normal mode.
        if (getMode() == Globals.MODE_WAITING)
            setMode (Globals.MODE_LEAVING);
        if (!fwayb && !lwayb && !rwayb) setMove (new Coord (-xmove,-ymove));
        else if (fwayb && !lwayb && !rwayb) setMove (new Coord (xmove,ymove));
        else if (!fwayb && (lwayb || rwayb))
        {
            if (lwayb && !rwayb) setMove (new Coord (leftxmove,leftymove));
            else if (!lwayb && rwayb) setMove (new Coord (rightxmove,rightymove));
            else
            {
                // A corner to be sure, but a choice between left and right.
                if (Globals.RND.nextInt (2) == 0)
                    setMove (new Coord (leftxmove,leftymove));
                else setMove (new Coord (rightxmove,rightymove));
            }
        }
        else if (fwayb && (!lwayb || !rwayb))
        {
            // Exactly one side is open here, since forward-only was handled above.
            if (Globals.RND.nextInt (2) == 0)
                setMove (new Coord (xmove,ymove));
            else
            {
                if (lwayb) setMove (new Coord (leftxmove,leftymove));
                else setMove (new Coord (rightxmove,rightymove));
            }
        }
        else
        {
            int choice = Globals.RND.nextInt (3);		// See 1
            if (choice == 0) setMove (new Coord (xmove,ymove));
            else if (choice == 1) setMove (new Coord (leftxmove,leftymove));
            else setMove (new Coord (rightxmove,rightymove));
        }
    }
}
