package com.galriza.munch.object;

import com.galriza.object.BaseGlobals;
import com.galriza.util.Coord;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

public class Globals extends BaseGlobals {

    // global constants
    public static final int MOTION_MODE_NONE		= 0;
    public static final int MOTION_MODE_MOVE		= 1;

    public static final int GAMETYPE_ORIGINAL		= 0;
    public static final int GAMETYPE_PROTOTYPE		= 1;
    public static final int GAMETYPE_SEQUEL     = 2;
    public static final int GAMETYPE_CUSTOM     = 3;

    // default board size (for Pac-Man)
    public static final int GRIDWIDTH			= 32;
    /**
     * Both grid sizes are final and hide the BaseGlobals fields of the same names. The wrap in
     * isMoveOkay therefore always uses 32 by 24, even if BaseGlobals.GRIDWIDTH is changed at
     * runtime.
     */
    public static final int GRIDHEIGHT			= 24;

    // munch-specific globals
    public static int KEY_UP_ALT				= KeyEvent.VK_W;
    public static int KEY_DOWN_ALT				= KeyEvent.VK_S;
    public static int KEY_LEFT_ALT				= KeyEvent.VK_A;
    public static int KEY_RIGHT_ALT				= KeyEvent.VK_D;

    public static final String CMD_MUSIC		= "+M";
    public static final String CMD_SFX			= "+S";

    // sizing of sprite within global tile measurements - may need tweaking
    public static int SPRBOUNDS					= TILESCALE - 1;
    /**
     * SPRBOUNDS and these borders are computed once at class load, so TILESCALE 16 gives 15 and 4.
     * Later TILESCALE changes don't reach them.
     */
    public static int BORDERX					= TILESCALE / 4;
    public static int BORDERY					= TILESCALE / 4;

    // amount of delay in MS before game start
    public static final long STARTDELAY			= 5000L;

    // name of the various levels to load in done so dynamically
    public static int LEVEL_MAX					= 1;
    public static Hashtable REF_BOARDS						= null;

    // constants for parsing the binary characters for tiles
    public static final byte BIT_NONE			= (byte)(0);
    public static final byte BIT_NORTH			= (byte)(1);
    public static final byte BIT_EAST			= (byte)(1 << 1);
    public static final byte BIT_SOUTH			= (byte)(1 << 2);
    public static final byte BIT_WEST			= (byte)(1 << 3);

    // constants for in-game map tiles
    // - these numbers correspond to the "level", which is used to judge the threshold
    // (mentioned below) of when the Being will use the data for interaction or movement
    public static final int MAP_EMPTY					= 0;
    /**
     * Order matters because isMoveOkay passes any tile at or above its threshold. The threshold is
     * MAP_POWERPILL normally, so 0 to 3 block, and MAP_PEN while waiting. New passable types need
     * a value of 4 or more.
     */
    public static final int MAP_WALL					= 1;
    public static final int MAP_FILLER					= 2;
    public static final int MAP_PEN						= 3;
    public static final int MAP_POWERPILL				= 4;
    public static final int MAP_UNLINKED				= 5;

    /**
     * The BIT_ values sum to 15, so they fit below 16.
     */
    public static final int MAP_LINKED					= 16;

    // certain tiles that don't specifically block have a custom number
    // that shows which tiles connect to it and which don't (binary)
    // - all current implementations use the N/S/E/W values as the
    // BOOLEAN results, since the above constants are separate doesn't
    // matter which you bother choosing really

    // Modes often change when a Being encounters something, be it a boundary and
    // needs to move in another/opposite direction, or upon seeing or being
    // seen by another Being, or something else; these modes can determine
    // how the Being might act; behavior can also be predictable if based
    // on another Being's previous modes
    public static final int MODE_WAITING		= BaseGlobals.MODE_UNDEFINED + 1;
    /**
     * With MODE_UNDEFINED at -1, MODE_WAITING is 0 and these run up to 6.
     */
    public static final int MODE_LEAVING		= BaseGlobals.MODE_UNDEFINED + 2;
    public static final int MODE_NORMAL			= BaseGlobals.MODE_UNDEFINED + 3;
    public static final int MODE_PILLED			= BaseGlobals.MODE_UNDEFINED + 4;
    public static final int MODE_JAILED			= BaseGlobals.MODE_UNDEFINED + 5;
    public static final int MODE_CAUGHT			= BaseGlobals.MODE_UNDEFINED + 6;
    public static final int MODE_VICTORY		= BaseGlobals.MODE_UNDEFINED + 7;

    // level-specific constants
    public static final int GAMESTATE_GAMEOVER	= BaseGlobals.GAMESTATE_MENU + 1;

    public static final Color COLOR_GAMECANVAS_BACK = Color.black;
    public static final Color COLOR_SCOREAREA_BACK	= Color.white;

    // constants for other elements
    public static final int CHAR_START			= 65;
    public static final int NUM_START			= 48;

    // font-related, changeable
    public static Image FONT_BANK			= null;
    public static Font FONT_MAIN			= null;
    public static String FONT_NAME			= "DCGamer16.ttf";
    public static int FONT_SIZE			= 16;
    public static int FONT_WIDTH			= 8;
    public static int FONT_HEIGHT		= 16;
    public static int FONT_RATIO		= TILESCALE / FONT_WIDTH;

    // AI behaviour types and reaction thresholds
    public static final int AI_TRACKY					= 0;
    public static final int AI_SNEAKY					= 1;
    public static final int AI_WANDER					= 2;
    public static final int AI_RANDOM					= 3;
    public static final int AI_SCARED					= 4;
    public static final int [] REACT_THRESHOLD		= {0, 1, 2, 4};

    // collision bounds
    private static int newBeingX				= 0;
    /**
     * These are scratch values for isMoveOkay and are overwritten by every call.
     */
    private static int newBeingY				= 0;

    private static int boundsStartX				= 0;
    private static int boundsStartY				= 0;
    private static int boundsEndX				= 0;
    private static int boundsEndY				= 0;

    private static int tileType1				= MAP_EMPTY;
    private static int tileType2				= MAP_EMPTY;
    private static int tileType3				= MAP_EMPTY;
    private static int tileType4				= MAP_EMPTY;

    private static int testTile					= Globals.MAP_POWERPILL;

    /**
     * Tries the full speed step along turn, then one pixel less each time, down to 1. The first
     * clear distance keeps the old fractional part: speed 3, turn speed 2.5, 3 blocked and 2 clear
     * gives 2.5. Returns false if even 1 is blocked, or if the speed is 0 or less.
     */
    public static boolean checkPath (Board board, Being b, Coord turn) {
        int diff = b.getSpeedForTurn();

        while (diff > 0) {
            if (isMoveOkay(board, turn.getX() * diff, turn.getY() * diff, b)) {
                b.setTurnSpeed(diff + (b.getTurnSpeed() % 1.0));
                return true;
            }

            diff--;
        }

        return false;
    }

    public static boolean isMoveOkay (Board board, int locX, int locY, Being b) {
        // for movement, check either the top left or bottom right border
        newBeingX = b.getLocationX() + locX;
        newBeingY = b.getLocationY() + locY;

        // get the cell location of the x/y coordinate, caring not for out of bounds but
        // only the 4 boundaries of a character
        boundsStartX = (int)Math.floor(((double)newBeingX / Globals.TILESCALE));
        // The start cells divide as doubles, so floor takes x -1 to cell -1, which wraps below.
        // x 20 gives cells 1 and (20 + 15) / 16 = 2, straddling two columns.
        boundsStartY = (int)Math.floor(((double)newBeingY / Globals.TILESCALE));
        boundsEndX = (int)Math.floor((newBeingX + Globals.SPRBOUNDS) / Globals.TILESCALE);
        boundsEndY = (int)Math.floor((newBeingY + Globals.SPRBOUNDS) / Globals.TILESCALE);

        // out of bounds is a complete ignore as this snaps to the other side
        if (boundsStartX < 0) {
            // Each axis wraps with a single add or subtract, which brings back cells up to one
            // grid size out: -1 becomes 31 and 32 becomes 0.
            boundsStartX = Globals.GRIDWIDTH + boundsStartX;
        } else if (boundsStartX >= Globals.GRIDWIDTH) {
            boundsStartX -= Globals.GRIDWIDTH;
        }

        if (boundsEndX < 0) {
            boundsEndX = Globals.GRIDWIDTH + boundsEndX;
        } else if (boundsEndX >= Globals.GRIDWIDTH) {
            boundsEndX -= Globals.GRIDWIDTH;
        }

        if (boundsStartY < 0) {
            boundsStartY = Globals.GRIDHEIGHT + boundsStartY;
        } else if (boundsStartY >= Globals.GRIDHEIGHT) {
            boundsStartY -= Globals.GRIDHEIGHT;
        }

        if (boundsEndY < 0) {
            boundsEndY = Globals.GRIDHEIGHT + boundsEndY;
        } else if (boundsEndY >= Globals.GRIDHEIGHT) {
            boundsEndY -= Globals.GRIDHEIGHT;
        }

        // get the identifiers of the boundary checks
        tileType1 = board.getTileType(boundsStartX, boundsStartY);
        tileType2 = board.getTileType(boundsStartX, boundsEndY);
        tileType3 = board.getTileType(boundsEndX, boundsStartY);
        tileType4 = board.getTileType(boundsEndX, boundsEndY);

        // test with threshold
        testTile = Globals.MAP_POWERPILL;
        // testTile is static and reset just above, so a waiting Being's MAP_PEN threshold never
        // carries over to the next call.
        if (b.getMode() == Globals.MODE_WAITING) {
            testTile = Globals.MAP_PEN;
        }

        // return true if all of the 4 boundaries are clear
        return (
            (tileType1 >= testTile)
            && (tileType2 >= testTile)
            && (tileType3 >= testTile)
            && (tileType4 >= testTile)
        );
    }

}
