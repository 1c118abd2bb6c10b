/*
 * Holds shared settings and helpers: resource paths, codes for game state, view and audio, grid
 * and screen sizes, key bindings, facing and movement vectors, menu command codes, and static
 * distance and collision tests. Most sizing fields are public and mutable. SCRWIDTH, SCRHEIGHT and
 * DEFBOUNDS are computed once at class load from TILESCALE and the grid sizes, so later changes to
 * those inputs do not reach them. The munch Globals subclass hides GRIDWIDTH and GRIDHEIGHT with
 * its own constants and adds further codes after GAMESTATE_MENU and MODE_UNDEFINED.
 */
package com.galriza.object;

import com.galriza.util.Coord;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Random;

public class BaseGlobals {
	
	// global constants
	public static final String RSRCPATH				= "assets/";
	/**
	 * Built from RSRCPATH when the class loads, so these become "assets/images/" and
	 * "assets/audio/".
	 */
	public static final String IMAGPATH				= RSRCPATH + "images/";
	public static final String AUDOPATH				= RSRCPATH + "audio/";
	
	public static String IMAGEXTN					= ".png";
	public static String AUDOEXTN					= ".ogg";
	
	public static final int MAXKEY					= 256;
	/**
	 * Seeded with the clock, so random sequences differ from run to run.
	 */
	public static Random RND						= new Random(System.currentTimeMillis());
	
	public static final int GAMESTATE_WAITING		= 0;
	/**
	 * The states are consecutive from 0 to 3, so a subclass can add GAMESTATE_MENU + 1 without a
	 * clash.
	 */
	public static final int GAMESTATE_RUNNING		= GAMESTATE_WAITING + 1;
	public static final int GAMESTATE_PAUSED		= GAMESTATE_WAITING + 2;
	public static final int GAMESTATE_MENU			= GAMESTATE_WAITING + 3;
    
    public static final int VIEW_WINDOWED       = 0;
    public static final int VIEW_FLOATING       = 1;
    public static final int VIEW_FULLSCREEN     = 2;
	
	public static final int AUDIO_NONE				= 0;
	public static final int AUDIO_SOUNDEFFECT		= 1;
	public static final int AUDIO_MUSIC				= 2;
	public static final int AUDIO_ALL				= 3;
	public static int AUDIOTYPE						= BaseGlobals.AUDIO_NONE;
	
	public static int TILESCALE						= 16;
	public static int GRIDWIDTH						= 32;
	public static int GRIDHEIGHT					= 24;
	
	public static int SCRDEPTH						= 16;
	public static int SCRREFRESH					= 60;
	public static int SCRMODE						= BaseGlobals.VIEW_FLOATING;
	
	/**
	 * The defaults give a 512 by 384 pixel screen, which is 32 × 16 and 24 × 16.
	 */
	public static int SCRWIDTH						= BaseGlobals.GRIDWIDTH * BaseGlobals.TILESCALE;
	public static int SCRHEIGHT						= BaseGlobals.GRIDHEIGHT * BaseGlobals.TILESCALE;
	public static final int TYPE_UNDEFINED			= -1;
	public static final int MODE_UNDEFINED			= -1;
    
	/**
	 * Holds the same (-1, -1) point as OFFSCREEN but is a separate Coord object.
	 */
	public static final Coord CP_OFFSCREEN        = new Coord(-1, -1);
	
	// default collision bounds of a single tile
	public static Rectangle DEFBOUNDS				= new Rectangle(0, 0, BaseGlobals.TILESCALE - 1,  BaseGlobals.TILESCALE - 1);
	
	public static int GAMESPEED						= 1;
	public static int MENUDELAY						= 250; // MS
	
	public static int KEY_UP						= KeyEvent.VK_UP;
	public static int KEY_DOWN						= KeyEvent.VK_DOWN;
	public static int KEY_LEFT						= KeyEvent.VK_LEFT;
	public static int KEY_RIGHT						= KeyEvent.VK_RIGHT;
	public static int KEY_FIRE						= KeyEvent.VK_SHIFT;
	public static int KEY_ACTION					= KeyEvent.VK_ENTER;
	public static int KEY_EXIT						= KeyEvent.VK_ESCAPE;
	public static int KEY_PAUSE						= KeyEvent.VK_SPACE;
		
	public static final int FACING_NONE				= 0;
	/**
	 * The four-way codes run 1 to 4.
	 */
	public static final int FACING_NORTH			= FACING_NONE + 1;
	public static final int FACING_EAST				= FACING_NONE + 2;
	public static final int FACING_SOUTH			= FACING_NONE + 3;
	public static final int FACING_WEST				= FACING_NONE + 4;
	
	public static final int FACING_N				= FACING_NORTH;
	/**
	 * The eight-way codes reuse some of the same numbers with other meanings: FACING_NE equals
	 * FACING_EAST (2) and FACING_E equals FACING_SOUTH (3), so a value from one set must not be
	 * checked against the other.
	 */
	public static final int FACING_NE				= FACING_NONE + 2;
	public static final int FACING_E				= FACING_NONE + 3;
	public static final int FACING_SE				= FACING_NONE + 4;
	public static final int FACING_S				= FACING_NONE + 5;
	public static final int FACING_SW				= FACING_NONE + 6;
	public static final int FACING_W				= FACING_NONE + 7;
	public static final int FACING_NW				= FACING_NONE + 8;
	
	public static final Coord OFFSCREEN			= new Coord(-1, -1);
	public static final Coord MOVE_NONE			= new Coord(0, 0);
	/**
	 * Y grows downward on screen, so north is -1 on y.
	 */
	public static final Coord MOVE_NORTH			= new Coord(0, -1);
	public static final Coord MOVE_SOUTH			= new Coord(0, 1);
	public static final Coord MOVE_EAST			= new Coord(1, 0);
	public static final Coord MOVE_WEST			= new Coord(-1, 0);
	
	public static final Coord MOVE_N				= new Coord(0, -1);
	public static final Coord MOVE_S				= new Coord(0, 1);
	public static final Coord MOVE_E				= new Coord(1, 0);
	public static final Coord MOVE_W				= new Coord(-1, 0);
		
	/**
	 * Each diagonal is the sum of its two cardinal vectors, for example NE is E (1, 0) plus N (0,
	 * -1).
	 */
	public static final Coord MOVE_NE				= new Coord(1, -1);
	public static final Coord MOVE_NW				= new Coord(-1, -1);
	public static final Coord MOVE_SE				= new Coord(1, 1);
	public static final Coord MOVE_SW				= new Coord(-1, 1);
	
	/**
	 * Sprite.animateSprite advances a frame once per this many calls.
	 */
	public static int ANIM_DELAY					= 4;
	
	public static final String ANIM_FACE_LEFT		= "FACE_LEFT";
	public static final String ANIM_FACE_RIGHT		= "FACE_RIGHT";
	public static final String ANIM_FACE_UP			= "FACE_UP";
	public static final String ANIM_FACE_DOWN		= "FACE_DOWN";
	
	/**
	 * Menu commands are two-character codes; CMD_NULL stands for no command.
	 */
	public static final String CMD_EXITPROG			= "EX";
	public static final String CMD_SCRNFULL			= "SF";
	public static final String CMD_SCRNWNDW			= "SW";
    public static final String CMD_SCRNFLOT         = "SL";
	public static final String CMD_AUDIOSND			= "AS";
	public static final String CMD_AUDIOMUS			= "AM";
	public static final String CMD_AUDIOOFF			= "AX";
	public static final String CMD_AUDIOALL			= "AL";
	public static final String CMD_NULL				= "??";
	
	public static final String NO_LABEL				= "[none]";
    
    /**
     * Euclidean distance, for example (0,0) to (3,4) gives sqrt(9 + 16) = 5.
     */
    public static double getDistance(Coord p1, Coord p2) {
        return Math.sqrt(((p2.getX() - p1.getX()) * (p2.getX() - p1.getX())) + ((p2.getY() - p1.getY()) * (p2.getY() - p1.getY())));
    }

	public static boolean collisionCheckRectangle(Sprite2D s1, Sprite2D s2) {		
		// DOES intersect
		Rectangle intersection	= s1.getCollisionMask().intersection(s2.getCollisionMask());
		// A rectangle with no overlap, or one that only shares an edge, has zero or negative width
		// or height, so both count as no collision.
		return !(intersection.getWidth() <= 0 || intersection.getHeight() <= 0);
	}
    
    /**
     * Edges count as inclusive here. With r1 at x 0 and width 15, r2 at x 15 passes because 15 >
     * 15 is false, so rectangles that touch collide, unlike collisionCheckRectangle.
     */
    public static boolean collisionCheckRectangleAlt(Sprite2D s1, Sprite2D s2) {
		Rectangle r1 = s1.getCollisionMask();
        Rectangle r2 = s2.getCollisionMask();
		
        if (r1.getX() > (r2.getX() + r2.getWidth())) {
            return false;
        } else if (r2.getX() > (r1.getX() + r1.getWidth())) {
            return false;
        }
        
        if (r1.getY() > (r2.getY() + r2.getHeight())) {
            return false;
        } else if (r2.getY() > (r1.getY() + r1.getHeight())) {
            return false;
        }
        
        return true;
	}
    
    public static boolean collisionCheckRectangleAlt2(Sprite2D s1, Sprite2D s2) {
        // The sign of the start offset decides which sprite's width the gap is measured against.
        int x = s1.getCollisionBoundXStart() - s2.getCollisionBoundXStart();
        int y = s1.getCollisionBoundYStart() - s2.getCollisionBoundYStart();
        
        // For example, s1 starting at 20 and s2 starting at 10 with width 15 give x = 10, and 10 <
        // 15, so they overlap on x. A gap equal to the width counts as no overlap.
        return (
            (((x >= 0) && (x < s2.getCollisionBoundWidth())) || ((x < 0) && (Math.abs(x) < s1.getCollisionBoundWidth())))
            && (((y >= 0) && (y < s2.getCollisionBoundHeight())) || ((y < 0) && (Math.abs(y) < s1.getCollisionBoundHeight())))
        );
    }
    
    /**
     * The test is strict: a distance of 5 with radii 3 and 6 collides, because 5 < 6, but a
     * distance of exactly 6 does not.
     */
    public static boolean collisionCheckCircle(Coord ip1, int radius1, Coord ip2, int radius2) {
        // this method uses the larger radius, of course; some unexpected collision events can happen if the radii differ a lot
        return (getDistance(ip1, ip2) < Math.max(radius1, radius2));
    }

    /**
     * Wraps the raw coordinates in new Coord objects and defers to the Coord form.
     */
    public static boolean collisionCheckCircle(int x1, int y1, int radius1, int x2, int y2, int radius2) {
        return collisionCheckCircle(new Coord(x1, y1), radius1, new Coord(x2, y2), radius2);
    }

}
