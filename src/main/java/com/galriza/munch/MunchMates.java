package com.galriza.munch;

import com.galriza.component.PaneFrame;
import com.galriza.component.Panework;
import com.galriza.munch.object.Auton;
import com.galriza.munch.object.Being;
import com.galriza.munch.object.Board;
import com.galriza.munch.object.Globals;
import com.galriza.munch.object.Player;
import com.galriza.munch.object.Sprite;
import com.galriza.util.Coord;
import com.galriza.util.OggPlayer;
import com.galriza.util.WavToolkit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.sound.sampled.Clip;

/**
 * Main game panel and loop. currGameState is 0 while waiting for the first move, 1 while playing,
 * 2 while paused, 3 in the menu and 4 during the game-over scroller. The player's mode is 0 when
 * ready, 1 once it starts moving, 2 after a power pill ends, 3 while powered, 5 when caught and 6
 * when the level is cleared. Bit 1 of Globals.AUDIOTYPE enables sound effects and bit 2 enables
 * music.
 */
public class MunchMates extends Panework implements Runnable {

	/** BufferedImage - Cached background graphic */
	private BufferedImage bufferBackground;

	/** OggPlayer - Menu screen music */
	private OggPlayer opTheme;

	/** OggPlayer - In-game music */
	private OggPlayer opGame1;

	/** Thread - Handle for Audio streaming */
	private Thread oggThread;

	/** String - File name of the menu theme music */
	private String musicTheme = "";

	/** Clip - Sound effect when joining chain */
	private Clip sndLink;

	/** Clip - Sound effect when munching an enemy or selecting a menu option */
	private Clip sndMunch;

	/** Clip - Sound effect when consuming power pill */
	private Clip sndPill;

	/** Clip - Sound effect when obtaining new life */
	private Clip sndNewlife;

	/** Clip - Sound effect when the player is caught */
	private Clip sndDanger;

	/** Clip - Sound effect after level completion */
	private Clip sndVictory;

	/** boolean - Action key is held down since the last accepted press */
	private boolean isActionKeyDown = false;

	/** boolean - Exit key is held down since the last accepted press */
	private boolean isExitKeyDown = false;

	/** boolean - Pause key is held down since the last accepted press */
	private boolean isPauseKeyDown = false;

	/** String - Name of currently selected level */
	private String currGameName;

	/** Board - Reference to the Board for the currently selected level */
	private Board currentBoard;

	/** Board - A second copy of the currently selected level (used for in-game state) */
	private Board currentMap;

	/** Player - The player character */
	private Player currentPlayer;

	/** int - Used to display current gamestate */
	private int currGameState = Globals.GAMESTATE_MENU;

	/** long - Start delay before enabling gameplay */
	private long startDelay = 0;

	/** int - Win condition */
	private int currMapGoal = 0;

	/** int - Number of chain tiles already placed */
	private int currMapFill = 0;

	/** int - Determines animation to display */
	private int currAnim = 0;

	/** int - Bonus score given for consuming a link tile */
	private int scorePointsLink = 10;

	/** int - Bonus score given for consuming a powerpill */
	private int scorePointsPower = 50;

	/** int - Counter for number of enemies consumed during powerpill */
	private int hoonosMunched = 0;

	/** long - Used to deplete powerpill timer */
	private long powerupCounter = 0;

	/** long - Time of the last powerpill timer update */
	private long lastPillCheck = 0;

	/** int - Whether the player is currently moving (1) or not (0) */
	private int playerMode = 0;

	/** int - Current difficulty level */
	private int currLevel = 0;

	/** int - Starting life pool */
	private int currLives = 3;

	/** int - Current player score */
	private int currScore = 0;

	/** int - Benchmark score for obtaining new life */
	private int nextLife = 1;

	/** int - Reference to which game's highscore should be displayed */
	private int highScoreNum = 0;

	/** int[] - References to each of the three levels high score */
	private int[] highScore = { 0, 0, 0 };

	/** Vector - The hierarchy of menus */
	private Vector vcMenus;

	/** Vector - The titles for each menu */
	private Vector vcMenuTitles;

	/** Vector - The labels for each menu */
	private Vector vcMenuLabels;

	/** int - Which menu should be currently active */
	private int activeMenu = 0;

	/** int - Which option on the menu is currently selected */
	private int menuPointer = 0;

	/** long - Animation counter for menu letter waves */
	private long menuAnimDelay = 0;

	/** int - Animation counter for menu letter waves */
	private int menuAnimLoop = 0;

	/** int - Animation toggle for menu letter waves */
	private int menuAnimFlag = +1;

	/** int - Animation counter for game over screen text */
	private int overAnimLoop = 0;

	/** String - Countdown string to be displayed when game starts */
	private String readyMessage = "";

	/** String - Pause message to be displayed when game paused */
	private String pauseMessage = "";

	/** boolean - Active gameloop is running */
	private boolean gameIsRunning = false;

	/** long - Time calculation variable for the main game event loop */
	private long oldTime = System.currentTimeMillis();

	/** long - Time calculation variable for the menu navigation */
	private long oldMenuTime = 0;

	/** int - Point values for consuming enemies */
	private int[] hoonoPoints = { 100, 200, 400, 800 };

	/** Properties - The main container for the game properties */
	private Properties propApp;

	/** Vector - Collection of Powerpills found on board */
	private Vector vcPowerpills = new Vector();

	/** Auton[] - Array of Auton objects */
	private Auton[] hoonos = new Auton[4];

	/** Image - Image resource reference for the Link-chain tiles */
	private Image imgFramesChain;

	/** Image - Image resource reference for the Dot tiles */
	private Image imgFramesDots;

	/** Image - Image resource reference for the Power pill tiles */
	private Image imgFramesPowerpill;

	/** Image - Image resource reference for the Players frame animation */
	private Image imgFramesMunchMatey;

	/** Image - Image resource reference for the Players "caught" animation */
	private Image imgFramesMunchMateyX;

	/** Image - Image resource reference for the Prototype Players frame animation */
	private Image imgFramesMunchProto;

	/** Image - Image resource reference for the Prototype Players "caught" animation */
	private Image imgFramesMunchProtoX;

	/** Image - Image resource reference for the Sequel Players frame animation */
	private Image imgFramesMunchMissy;

	/** Image - Image resource reference for the Sequel Players "caught" animation */
	private Image imgFramesMunchMissyX;

	/** Image[] - Image resource reference array for the Enemy frame animations */
	private Image[] imgFramesHoonos;

	/** Image - Image resource reference for the Heart animation shown on level completion */
	private Image imgFramesHeart;

	/** Image - Image resource reference for the Title screen */
	private Image imgTitleScreen;

	/** Image - Image resource reference for the game font set */
	private Image imgMenuFont;

	/** Image - Image resource reference to the tile chain embedded within current map */
	private Image currChainImg;

	/** int - Font glyph width */
	public final int MENU_FONT_WIDTH = 20;

	/** int - Font glyph height */
	public final int MENU_FONT_HEIGHT = 22;

	/** int - Vertical offset for all menus */
	public final int MENU_TOP_OFFSET = 260;

	/** int - Milliseconds to wait before advancing the menu wave animation */
	public final int MENU_ANIM_WAIT = 20;

	/** int - Amplitude of menu wave animation */
	public final int ANIM_THRESH = 5;

	/** int - No. of animation frames for the player */
	public final int PLAYER_FRAMES = 4;

	/** int - No. of animation frames for each of the enemies */
	public final int HOONO_FRAMES = 4;

	/** int - Amount of points needed for obtaining new life */
	public final int NEWLIFE = 10000;

	/** String[] - Messages for the endgame sequence */
	private final String[] msgsGameOver =
			{ "MUNCHMAN [1982 TEXAS INSTRUMENTS", "MUNCHMATES [2006 PIXEL FORGE", "GAME BY ALEX SAMPLE", "MUSIC BY NIGHTOWL" };

	/** String - Path and filename of the applications initialisation file */
	private final String initFile = "munchmates.init";

	public MunchMates() {
		super();

		// Initialise Base funtions
		Globals.TILESCALE = 20;
		Globals.SCRWIDTH = 640;
		Globals.SCRHEIGHT = 480;

		Globals.ANIM_DELAY = 3;
		Globals.FONT_SIZE = 16;
		Globals.FONT_WIDTH = Globals.FONT_SIZE / 2;
		Globals.FONT_HEIGHT = Globals.FONT_SIZE * 1;

		// With TILESCALE 20 and FONT_WIDTH 8, integer division gives 2, not 2.5.
		Globals.FONT_RATIO = Globals.TILESCALE / Globals.FONT_WIDTH;

		// Read resource data from the init file
		loadAppInit();

		// Initialise Board array
		Globals.REF_BOARDS = new Hashtable();

		// Parse game.dat file
		parseGameDataFile("game.dat");

		// Load menu txt file
		loadMenuData("menu.dat");

		// Read graphics resources
		imgTitleScreen = loadImage("title_screen");
		imgMenuFont = loadImage("fontstrip");
		imgFramesChain = loadImage("frames_chain");
		imgFramesDots = loadImage("frames_dots");
		imgFramesPowerpill = loadImage("frames_powerpill");
		imgFramesMunchMatey = loadImage("frames_munchmatey");
		imgFramesMunchMateyX = loadImage("frames_munchmatey_caught");
		imgFramesMunchProto = loadImage("frames_munchproto");
		imgFramesMunchProtoX = loadImage("frames_munchproto_caught");
		imgFramesMunchMissy = loadImage("frames_munchmissy");
		imgFramesMunchMissyX = loadImage("frames_munchmissy_caught");

		// Load hoonos
		imgFramesHoonos =
				new Image[] {
						loadImage("frames_hoonos_0"), loadImage("frames_hoonos_1"), loadImage("frames_hoonos_2"),
						loadImage("frames_hoonos_3"), loadImage("frames_hoonos_4"), loadImage("frames_hoonos_5"),
						loadImage("frames_hoonos_6"), loadImage("frames_hoonos_7") };

		imgFramesHeart = loadImage("frames_heart");

		// Audio
		opTheme = new OggPlayer(getClass().getResource(Globals.AUDOPATH + musicTheme));
		// musicTheme is set only by the A: entry of game.dat, so the theme player must be built
		// after parseGameDataFile has run.
		opTheme.setLooping(true);
		sndLink = WavToolkit.getSoundClip(getClass().getResource(Globals.AUDOPATH + "link.wav"));
		sndMunch = WavToolkit.getSoundClip(getClass().getResource(Globals.AUDOPATH + "chomp.wav"));
		sndPill = WavToolkit.getSoundClip(getClass().getResource(Globals.AUDOPATH + "pill.wav"));
		sndNewlife = WavToolkit.getSoundClip(getClass().getResource(Globals.AUDOPATH + "newlife.wav"));
		sndDanger = WavToolkit.getSoundClip(getClass().getResource(Globals.AUDOPATH + "warn.wav"));
		sndVictory = WavToolkit.getSoundClip(getClass().getResource(Globals.AUDOPATH + "victory.wav"));

		// Listeners
		addKeyListener(this);
		addFocusListener(this);

		// Final initialisation
		configure(Globals.SCRWIDTH, Globals.SCRHEIGHT);

		// Begin playing game music
		if ((Globals.AUDIOTYPE & Globals.AUDIO_MUSIC) > 0) {
			// Music starts only when bit 2 of AUDIOTYPE is set.
			startSoundtrack(opTheme);
		}
	}

	@Override
	public void run() {
		gameIsRunning = true;

		// The loop runs until gameIsRunning is cleared. Between ticks it spins without sleeping.
		while (gameIsRunning) {
			// Process gamestate based on timer update
			if (System.currentTimeMillis() > oldTime + Globals.GAMESPEED) {

				// Menu active or game running?
				if (currGameState == Globals.GAMESTATE_MENU) {
					// Poll input for menu
					if (System.currentTimeMillis() > oldMenuTime + Globals.MENUDELAY) {
						// The menu is polled only once MENUDELAY ms have passed since refreshMenu,
						// which throttles held keys. The menu is also redrawn only when it is
						// polled.
						processMenuAction();
					}
				} else {
					// Poll input for player
					processGameTurn();
				}

				try {
					// A tick fires once more than GAMESPEED ms have passed since the previous
					// tick's sleep ended; with the default of 10, each tick sleeps 2 ms (10 / 4).
					Thread.sleep(Globals.GAMESPEED / 4);
				} catch (InterruptedException ie) {
				}

				oldTime = System.currentTimeMillis();

			}
		}
	}

	/*
	 * ******************************************************************************
	 * Handles rendering
	 * ****************************************************************************
	 */
	/**
	 * Plots a tile-sized graphic
	 * 
	 * @param g Graphics
	 * @param point Coord
	 * @param img Image
	 */
	private void plotTile(Graphics g, Coord point, Image img) {
		g.drawImage(img, point.getX() * Globals.TILESCALE, point.getY() * Globals.TILESCALE, this);
	}

	/**
	 * Plots an un-scaled graphic at the specified loaction
	 * 
	 * @param g Graphics
	 * @param point Coord
	 * @param img Image
	 */
	private void plotObject(Graphics g, Coord point, Image img) {
		g.drawImage(img, point.getX(), point.getY(), this);
	}

	/**
	 * Copies the pre-rendered background image to the screen buffer
	 */
	private void plotBackdrop() {
		getBufferGraphics().drawImage(bufferBackground, 0, 0, this);
	}

	/**
	 * Plots the specified Sprite object to the screen buffer
	 * 
	 * @param spr Sprite
	 */
	private void plotSprite(Sprite spr) {
		// Skip if off-screen
		if (spr.getLocation().equals(Globals.OFFSCREEN))
			return;

		// Handle player frames specially
		int horPos = ((spr.hasCardinalFrames()) ? (spr.getFacing() - 1) * spr.getFrameCount() : 0);
		// The source column is (facing - 1) * frames + frame. For example, facing 3 with 4 frames
		// at frame 2 gives (8 + 2) * 20 = 200.
		horPos = (horPos + spr.getCurrFrame()) * Globals.TILESCALE;

		int verPos =
				(spr instanceof Auton) ? (((Auton) spr).getColorNum()) * Globals.TILESCALE : 0;

		// Scared autons use the alternate colour row, flashing as the powerpill runs out
		if (spr instanceof Auton) {
			// While the player is powered, enemies use the scared row 4. The skipped tenths make
			// them flash as the timer runs out: 1250 ms left gives 12 and the normal row, while
			// 1050 ms gives 10 and the scared row.
			if (currentPlayer.getMode() == Globals.MODE_PILLED) {
				long tenthsLeft = powerupCounter / 100;
				if (tenthsLeft != 12 && tenthsLeft != 11 && tenthsLeft != 8 && tenthsLeft != 7 && tenthsLeft != 4 && tenthsLeft != 3) {
					verPos = 4 * Globals.TILESCALE;
				}
			}
		}

		// Selectively plot Sprite graphic
		getBufferGraphics().drawImage(
				spr.getImageBank(),
				spr.getLocationX(),
				spr.getLocationY(),
				spr.getLocationX() + Globals.TILESCALE,
				spr.getLocationY() + Globals.TILESCALE,
				horPos,
				verPos,
				horPos + Globals.TILESCALE,
				verPos + Globals.TILESCALE,
				this);
	}

	/**
	 * Draws cell index from the top row of the sprite's image bank. For the player, index 4 is the
	 * same cell plotSprite uses for facing 2, frame 0.
	 */
	private void plotSpriteGlyph(Sprite spr, int tx, int ty, int index) {
		getBufferGraphics().drawImage(
				spr.getImageBank(),
				tx,
				ty,
				tx + Globals.TILESCALE,
				ty + Globals.TILESCALE,
				index * Globals.TILESCALE,
				0,
				(index * Globals.TILESCALE) + Globals.TILESCALE,
				Globals.TILESCALE,
				this);
	}

	/**
	 * Plots the bitmap background image
	 */
	private void refreshBaseLayer() {
		plotBackdrop();
	}

	/**
	 * Displays the score area
	 */
	private void refreshScoreDisplay() {
		Graphics g = getBufferGraphics();

		// Draw level-dependent background graphic
		if (currentMap.getBoardImage() != null) {
			g.drawImage(
					currentMap.getBoardImage(),
					0,
					0,
					Globals.SCRWIDTH,
					2 * Globals.TILESCALE,
					0,
					0,
					Globals.SCRWIDTH,
					2 * Globals.TILESCALE,
					this);
		} else {
			// Draw empty background rectangle
			g.setColor(Globals.COLOR_SCOREAREA_BACK);
			g.fillRect(0, 0, Globals.SCRWIDTH, 2 * Globals.TILESCALE);
		}

		// Display score texts
		drawTextItem(g, "SCORE " + getPaddedNumber(currScore, 6), 40, MENU_FONT_HEIGHT / 2, 2);
		// The high score shown belongs to the current game mode. The padding adds zeros but never
		// cuts digits.
		drawTextItem(g, "TOP " + getPaddedNumber(highScore[highScoreNum], 6), 300, MENU_FONT_HEIGHT / 2, 0);

		// Display player icons
		for (int i = 0; i < Math.min(currLives - 1, 4); i++) {
			// Shows spare lives (lives minus one), capped at 4, from tile column 26; 7 lives gives
			// icons at x 520 to 580.
			plotSpriteGlyph(currentPlayer, (26 + i) * Globals.TILESCALE, (MENU_FONT_HEIGHT / 2), 4);
		}
	}

	/**
	 * Plots all autons
	 */
	public void plotAutons() {
		for (int i = 0; i < getAutonCount(); i++) {
			// Render auton
			plotSprite(getAuton(i));
		}
	}

	/**
	 * Animates all the power-pills that exist on the map
	 */
	public void plotPowerPills() {
		for (int i = 0; i < vcPowerpills.size(); i++) {
			((Sprite) vcPowerpills.elementAt(i)).animateSprite();
			plotSprite((Sprite) vcPowerpills.elementAt(i));
		}
	}

	/**
	 * Updates the screen
	 */
	public void updateScreen() {
		// Am I within the Menu system or game?
		if (currGameState == Globals.GAMESTATE_MENU) {
			/*
			 * ******************************************************************
			 * Display Menu system
			 * *************************************************************
			 */
			Graphics g = getBufferGraphics();

			// Draw title screen from bitmap file
			g.drawImage(imgTitleScreen, 0, 0, this);

			// Display menu options
			for (int i = 0; i < getMenuItemCount(activeMenu); i++) {
				// Centres the label: a 10-letter label gives x = (640 - 200) / 2 = 220.
				int x = (Globals.SCRWIDTH - getMenuLabel(activeMenu, i).length() * MENU_FONT_WIDTH) / 2;
				// Items are two glyph heights apart: item 0 is at y 304 and item 1 at y 348.
				int y = (i * 2 + 2) * MENU_FONT_HEIGHT + MENU_TOP_OFFSET;
				if (i == menuPointer) {
					animateTextItemWave(g, getMenuLabel(activeMenu, i), x, y, 1);
				} else {
					drawTextItem(g, getMenuLabel(activeMenu, i), x, y, 0);
				}
			}
		} else {
			/*
			 * ******************************************************
			 * Display Game Environment
			 * **********************************************
			 */
			// Am I playing game over sequence
			if (currGameState == Globals.GAMESTATE_GAMEOVER) {
				// Display game-over scroller
				refreshBaseLayer();
				plotAutons();

				// Each message sits one screen width (640) further right than the one before, and
				// all of them move left by overAnimLoop. currText (0-3) chooses which two can be
				// on screen.
				int currText = overAnimLoop / Globals.SCRWIDTH;

				if (currText == 0) {
					animateTextItemWave(getBufferGraphics(), msgsGameOver[0],
							(((Globals.GRIDWIDTH - msgsGameOver[0].length()) / 2) * Globals.TILESCALE) - overAnimLoop, currentBoard.getMsgVertical(), 3);
				}
				if (currText == 0 || currText == 1) {
					animateTextItemWave(getBufferGraphics(), msgsGameOver[1],
							(((Globals.GRIDWIDTH - msgsGameOver[1].length()) / 2) * Globals.TILESCALE) + (1 * Globals.SCRWIDTH) - overAnimLoop, currentBoard.getMsgVertical(), 2);
				}
				if (currText == 1 || currText == 2) {
					animateTextItemWave(getBufferGraphics(), msgsGameOver[2],
							(((Globals.GRIDWIDTH - msgsGameOver[2].length()) / 2) * Globals.TILESCALE) + (2 * Globals.SCRWIDTH) - overAnimLoop, currentBoard.getMsgVertical(), 1);
				}
				if (currText == 2 || currText == 3) {
					animateTextItemWave(getBufferGraphics(), msgsGameOver[3],
							(((Globals.GRIDWIDTH - msgsGameOver[3].length()) / 2) * Globals.TILESCALE) + (3 * Globals.SCRWIDTH) - overAnimLoop, currentBoard.getMsgVertical(), 0);
				}
				if (currText == 3) {
					// The first message is repeated at 4 * SCRWIDTH, so when overAnimLoop wraps
					// from 2559 to 0 it is already where the original will be drawn.
					animateTextItemWave(getBufferGraphics(), msgsGameOver[0],
							(((Globals.GRIDWIDTH - msgsGameOver[0].length()) / 2) * Globals.TILESCALE) + (4 * Globals.SCRWIDTH) - overAnimLoop, currentBoard.getMsgVertical(), 3);
				}

				overAnimLoop += 1;
				if (overAnimLoop >= 4 * Globals.SCRWIDTH) {
					overAnimLoop = 0;
				}
			} else {
				// Am I caught?
				if (currentPlayer.getMode() == Globals.MODE_CAUGHT) {
					refreshBaseLayer();
					refreshScoreDisplay();

					// currAnim / 10 chooses the caught frame; it runs 0-15 over 160 ticks.
					getBufferGraphics().drawImage(
							currentPlayer.getCaughtFrames(),
							currentPlayer.getLocationX(),
							currentPlayer.getLocationY(),
							currentPlayer.getLocationX() + Globals.TILESCALE,
							currentPlayer.getLocationY() + Globals.TILESCALE,
							(currAnim / 10) * Globals.TILESCALE,
							0,
							(currAnim / 10) * Globals.TILESCALE + Globals.TILESCALE,
							Globals.TILESCALE,
							this);
				} else {
					// Am I finished level
					if (currentPlayer.getMode() == Globals.MODE_VICTORY) {
						refreshBaseLayer();
						refreshScoreDisplay();

						int frame = (currAnim / 10);

						// The heart starts one tile above the player and rises one pixel per
						// animation step. Its frame changes every 4 steps (0-3) while the player
						// turns through all four facings.
						int heartVerLoc = Globals.TILESCALE + frame;
						int heartFrame = frame / 4;

						// Spin the player through each facing
						switch (frame) {
							case 0:
							case 4:
							case 8:
							case 12:
								currentPlayer.setFacing(Globals.FACING_NORTH);
								break;
							case 1:
							case 5:
							case 9:
							case 13:
								currentPlayer.setFacing(Globals.FACING_EAST);
								break;
							case 2:
							case 6:
							case 10:
							case 14:
								currentPlayer.setFacing(Globals.FACING_SOUTH);
								break;
							case 3:
							case 7:
							case 11:
							case 15:
								currentPlayer.setFacing(Globals.FACING_WEST);
								break;
							default:
								currentPlayer.setFacing(Globals.FACING_NORTH);
								break;
						}

						getBufferGraphics().drawImage(
								imgFramesHeart,
								currentPlayer.getLocationX(),
								currentPlayer.getLocationY() - heartVerLoc,
								currentPlayer.getLocationX() + Globals.TILESCALE,
								currentPlayer.getLocationY() - heartVerLoc + Globals.TILESCALE,
								heartFrame * Globals.TILESCALE,
								0,
								(heartFrame * Globals.TILESCALE) + Globals.TILESCALE,
								Globals.TILESCALE,
								this);

						plotSprite(currentPlayer);
					} else {
						if (currGameState == Globals.GAMESTATE_PAUSED) {
							// Draw pause message and graphics
							refreshBaseLayer();
							refreshScoreDisplay();
							plotSprite(currentPlayer);
							plotAutons();
							plotPowerPills();

							animateTextItemWave(getBufferGraphics(), pauseMessage, (Globals.SCRWIDTH - (pauseMessage.length() * MENU_FONT_WIDTH)) / 2, 240, 1);
						} else {
							// Draw remainder of interface
							refreshBaseLayer();
							refreshScoreDisplay();
							plotSprite(currentPlayer);
							plotAutons();
							plotPowerPills();
							if (currentPlayer.getMode() == Globals.MODE_WAITING) {
								animateTextItemBump(
										getBufferGraphics(),
										readyMessage,
										(Globals.SCRWIDTH - (readyMessage.length() * MENU_FONT_WIDTH)) / 2,
										currentBoard.getMsgVertical(),
										3);
							} else {
								if (hoonosMunched > 0) {
									// Shows the value of the last enemy eaten: with a bounty count
									// of 2, that is hoonoPoints[1], 200.
									animateTextItemBump(
											getBufferGraphics(),
											hoonoPoints[hoonosMunched - 1] + "",
											(Globals.SCRWIDTH - ((hoonoPoints[hoonosMunched - 1] + "").length() * MENU_FONT_WIDTH)) / 2,
											currentBoard.getMsgVertical(),
											2);
								}
							}
						}
					}
				}
			}
		}

		// All text and graphics completed so pass to refresh cycle
		refreshScreen();
	}

	/**
	 * * TEXT RENDERING ROUTINES Paints an animated string of text
	 * with a wave-like animation
	 * 
	 * @param sentence String
	 * @param g Graphics
	 * @param x int
	 * @param y int
	 * @param style int
	 */
	public void animateTextItemWave(Graphics g, String sentence, int x, int y, int style) {
		// Animate menu item
		int vert = menuAnimLoop;
		// All animated text shares menuAnimLoop, which is why screen changes reset it to 0. The
		// letters are drawn from last to first, and each offset reverses at ±ANIM_THRESH.
		int flag = menuAnimFlag;
		for (int i = sentence.length() - 1; i >= 0; i--) {
			// Plot the current letter
			plotTextChar(g, sentence.charAt(i), x + i * MENU_FONT_WIDTH, y, vert, style);

			// Adjust ansimation counters
			vert += flag;
			if (Math.abs(vert) >= ANIM_THRESH) {
				flag = -flag;
			}
		}

		// Increment animation driver
		if (System.currentTimeMillis() > menuAnimDelay + MENU_ANIM_WAIT) {
			// The shared phase advances at most once every 20 ms, however many strings are drawn
			// per frame.
			menuAnimLoop += menuAnimFlag;
			if (Math.abs(menuAnimLoop) >= ANIM_THRESH) {
				menuAnimFlag = -menuAnimFlag;
			}

			menuAnimDelay = System.currentTimeMillis();
		}
	}

	/**
	 * * TEXT RENDERING ROUTINES Paints an animated string of text
	 * with a ping-pong/wave-like animation
	 * 
	 * @param sentence String
	 * @param g Graphics
	 * @param x int
	 * @param y int
	 * @param style int
	 */
	public void animateTextItemPingPong(Graphics g, String sentence, int x, int y, int style) {
		// Animate menu item
		int vert = menuAnimLoop;

		for (int j = 0; j < sentence.length(); j++) {
			// The letter at position vert is raised 4 pixels and its neighbours 3, 2 and 1. With
			// vert 2, letter 0 is raised 2 and letter 2 is raised 4.
			int offset = -Math.max((4 - Math.abs(vert - j)), 0);

			// Plot the current letter
			plotTextChar(g, sentence.charAt(j), x + j * MENU_FONT_WIDTH, y, offset, style);
		}

		// Increment animation driver
		if (System.currentTimeMillis() > menuAnimDelay + MENU_ANIM_WAIT) {
			menuAnimLoop += menuAnimFlag;
			// Stepping back after reversing keeps the peak on a letter between 0 and length - 1.
			if (menuAnimLoop >= sentence.length() || menuAnimLoop < 0) {
				menuAnimFlag = -menuAnimFlag;
				menuAnimLoop += menuAnimFlag;
			}

			menuAnimDelay = System.currentTimeMillis();
		}
	}

	/**
	 * * TEXT RENDERING ROUTINES Paints an animated string of text
	 * with a bump travelling along the letters
	 * 
	 * @param sentence String
	 * @param g Graphics
	 * @param x int
	 * @param y int
	 * @param style int
	 */
	public void animateTextItemBump(Graphics g, String sentence, int x, int y, int style) {
		// Animate menu item
		int vert = menuAnimLoop;

		// The range runs 3 past each end, so the bump enters and leaves off the text. Only
		// positions inside the string are drawn.
		for (int i = (0 - 3); i < (sentence.length() + 3); i++) {
			int offset = 0;

			if (i == vert) {
				offset = -3;
			}
			if (i - 1 == vert || i + 1 == vert) {
				offset = -2;
			}
			if (i - 2 == vert || i + 2 == vert) {
				offset = -1;
			}


			if (i >= 0 && i < sentence.length()) {
				// Plot the current letter
				plotTextChar(g, sentence.charAt(i), x + i * MENU_FONT_WIDTH, y, offset, style);
			}
		}

		// Increment animation driver
		if (System.currentTimeMillis() > menuAnimDelay + MENU_ANIM_WAIT) {
			menuAnimLoop += 1;
			// After passing the end by 3 the bump restarts 3 before the first letter.
			if (menuAnimLoop >= sentence.length() + 3) {
				menuAnimLoop = 0 - 3;
			}

			menuAnimDelay = System.currentTimeMillis();
		}
	}

	/**
	 * * TEXT RENDERING ROUTINES
	 * 
	 * @param g Graphics
	 * @param sentence String
	 * @param x int
	 * @param y int
	 * @param style int
	 */
	public void drawTextItem(Graphics g, String sentence, int x, int y, int style) {
		// Display item with no animation
		for (int i = 0; i < sentence.length(); i++) {
			plotTextChar(g, sentence.charAt(i), x + i * MENU_FONT_WIDTH, y, 0, style);
		}
	}

	/**
	 * Loads application configuration data
	 */
	public void loadAppInit() {
		try {
			// Open data file
			BufferedReader r = new BufferedReader(new FileReader(initFile));

			// Read & parse contents
			String line;
			// The file holds one line, depth:refresh:mode:speed:audio:hs0:hs1:hs2. If the file is
			// empty, defaults are used and high scores stay 0.
			if ((line = r.readLine()) == null) {
				// Set defaults for App
				Globals.SCRDEPTH = 16;
				Globals.SCRREFRESH = 60;
				Globals.SCRMODE = Globals.VIEW_WINDOWED;
				Globals.GAMESPEED = 10;
				Globals.AUDIOTYPE = Globals.AUDIO_NONE;
			} else {
				// Split string to array
				String[] store = line.split(":");

				// Set resources based on file data
				Globals.SCRDEPTH = Integer.parseInt(store[0]);
				Globals.SCRREFRESH = Integer.parseInt(store[1]);
				Globals.SCRMODE = Integer.parseInt(store[2]);
				Globals.GAMESPEED = Integer.parseInt(store[3]);
				Globals.AUDIOTYPE = Integer.parseInt(store[4]);

				// Set highscores
				for (int i = 0; i < highScore.length; i++) {
					// High scores are stored in base 36, so 12345 is written as "9ix".
					highScore[i] = Integer.parseInt(store[i + 5], 36);
				}
			}
			r.close();
		} catch (IOException ioe) {
			// A missing file or a malformed line (a non-number or fewer than 8 fields) ends the
			// program through exitProgram.
			exitProgram(ioe);
		} catch (NumberFormatException nfe) {
			exitProgram(nfe);
		} catch (Exception e) {
			exitProgram(e);
		}
	}

	/**
	 * Saves application configuration data
	 */
	public void saveAppInit() {
		// The field order must match loadAppInit exactly.
		StringBuffer sbData = new StringBuffer();

		sbData.append(Globals.SCRDEPTH + ":");
		sbData.append(Globals.SCRREFRESH + ":");
		sbData.append(Globals.SCRMODE + ":");
		sbData.append(Globals.GAMESPEED + ":");
		sbData.append(Globals.AUDIOTYPE + "");

		// Create compressed data string
		for (int i = 0; i < highScore.length; i++) {
			sbData.append(":" + Integer.toString(highScore[i], 36));
		}

		// Write the file to disk
		writeFile(new File(initFile), sbData.toString());
	}

	/**
	 * Parses the text file containing all level data
	 * 
	 * @param file String
	 */
	public void parseGameDataFile(String file) {
		try {
			/*
			 * Open game data file
			 * ========================================================
			 */
			BufferedReader r = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(Globals.RSRCPATH + file)));

			/*
			 * Declare reading variables
			 * =====================================================
			 */
			String line = "";
			String boardName = "";
			// doorPoint, background and themeMus are never reset between entries, so a board that
			// omits E:, I: or T: keeps the previous board's value.
			Coord doorPoint = new Coord(Globals.OFFSCREEN);
			Coord[] pens = new Coord[4];
			Coord[] jail = new Coord[4];
			int penCount = 0;
			int jailCount = 0;
			java.awt.Image background = null;
			int[][] map = new int[0][0];
			int index = 0;
			int n = 0;
			String themeMus = null;
			int msgOffset = 0;
			boolean writeBoard = false;

			/*
			 * Do: Read data file until end of notes
			 * =========================================
			 */
			do {
				// Read next line of data
				line = r.readLine();

				// Do NOT process commented lines
				if (line != null && !line.startsWith("*")) {
					// Parse line into appropriate data objects
					if (line.startsWith("N:") || line.startsWith("Q:")) {
						// End of current entry?
						if (writeBoard) {
							// Append level to hashtable
							Globals.REF_BOARDS.put(new String(boardName), new Board(map, new Coord(doorPoint), pens, jail, background, themeMus, msgOffset));

							// Reset variables
							boardName = "";
							// The board is stored only when the next N: or Q: line arrives, so the
							// file must end with Q: or its last board is never added.
							index = 0;
							n = 0;
							penCount = 0;
							jailCount = 0;
							msgOffset = 0;
							writeBoard = false;
						}

						// Begin new board?
						if (line.startsWith("N:")) {
							// Read the name
							boardName = line.substring(2, line.length());
							// Raise flag
							writeBoard = true;
							// The map exists only after an N: line, so M: rows must follow a name.
							// There can be at most 24 rows of 32 characters each; more throws and
							// ends the program.
							map = new int[24][32];
						}
					} else if (line.startsWith("E:")) {
						// Level entry point
						doorPoint.setX(Integer.parseInt(line.substring(2, line.indexOf("/"))));
						doorPoint.setY(Integer.parseInt(line.substring(line.indexOf("/") + 1, line.length())));
					} else if (line.startsWith("I:")) {
						// Level graphic name
						background = loadImage(line.substring(2));
					} else if (line.startsWith("T:")) {
						// Level theme file
						themeMus = new String(line.substring(2));
					} else if (line.startsWith("P:")) {
						// Pen coordinates
						pens[penCount] = new Coord(Integer.parseInt(line.substring(2, line.indexOf("/"))), Integer.parseInt(line.substring(line.indexOf("/") + 1, line.length())));
						penCount++;
					} else if (line.startsWith("J:")) {
						// Jail coordinates
						jail[jailCount] = new Coord(Integer.parseInt(line.substring(2, line.indexOf("/"))), Integer.parseInt(line.substring(line.indexOf("/") + 1, line.length())));
						jailCount++;
					} else if (line.startsWith("M:")) {
						// Map data
						line = line.substring(2, line.length());
						index = 0;
						for (int i = 0; i < line.length(); i++) {
							// Each character is one base-32 digit holding one tile, so 0-9 and a-v
							// give 0-31, for example 'g' gives 16.
							map[n][index] = Integer.parseInt(line.substring(i, i + 1), 32);
							index++;
						}
						n++;
					} else if (line.startsWith("A:")) {
						// Game properties
						String game = line.substring(2, line.length());

						// Read max levels
						Globals.LEVEL_MAX = Integer.parseInt(game.substring(0, game.indexOf("|")));
						// An A: value has the form levels|ready|pause|theme; the theme is whatever
						// follows the third bar.
						game = game.substring(game.indexOf("|") + 1, game.length());

						// Read countdown message
						readyMessage = new String(game.substring(0, game.indexOf("|")));
						game = game.substring(game.indexOf("|") + 1, game.length());

						// Read pause message
						pauseMessage = new String(game.substring(0, game.indexOf("|")));
						game = game.substring(game.indexOf("|") + 1, game.length());

						// Read theme files
						musicTheme = game;
					} else if (line.startsWith("V:")) {
						msgOffset = Integer.parseInt(line.substring(2));
					} else {
						// Unknown lines are reported and skipped, and lines starting with * are
						// comments.
						System.out.println("Unknown entry type in file (" + file + ") : " + line);
					}
				}
			} while (line != null);

			/*
			 * Close the data file
			 * ================================================
			 */
			r.close();
		} catch (IOException ioe) {
			exitProgram(ioe);
		} catch (NumberFormatException nfe) {
			exitProgram(nfe);
		} catch (Exception e) {
			exitProgram(e);
		}
	}

	/**
	 * Parses all menu data
	 * 
	 * @param file String
	 */
	public void loadMenuData(String file) {
		// Create menu containers
		vcMenus = new Vector();
		vcMenuTitles = new Vector();
		vcMenuLabels = new Vector();

		try {
			/*
			 * Open game data file
			 * ========================================================
			 */
			BufferedReader r = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(Globals.RSRCPATH + file)));

			/*
			 * Declare reading variables
			 * =====================================================
			 */
			String line = "";
			String head;
			String actions;
			String title;
			String command;
			String label;
			Vector pointer;
			Vector text;

			/*
			 * Do: Read data file until end of notes
			 * =========================================
			 */
			do {
				// Read next line of data
				line = r.readLine();

				// Do NOT process commented lines
				if (line != null && !line.startsWith("*")) {
					// Menu entry?
					if (line.startsWith("MENU")) {
						// Parse line into appropriate data objects
						head = line.substring(4, line.indexOf(":"));
						// A line has the form MENU<number>|<title>:<cmd>|<label>,<cmd>|<label>.
						// Labels cannot contain commas.
						actions = line.substring(line.indexOf(":") + 1);

						// Numeric menu prefix is parsed but not used
						Integer.parseInt(head.substring(0, head.indexOf("|")));
						// The number before the bar must be an integer or parseInt throws.
						head = head.substring(head.indexOf("|") + 1);
						title = head;

						// Create reference containers
						pointer = new Vector();
						text = new Vector();

						// Separate all options
						StringTokenizer s = new StringTokenizer(actions, ",", false);
						while (s.hasMoreTokens()) {
							head = (String) s.nextElement();

							// Split line into command/label
							command = head.substring(0, head.indexOf("|"));
							label = head.substring(head.indexOf("|") + 1);

							// Append to containers
							pointer.add(new String(command));
							text.add(new String(label));
						}

						// Add containers to Vector object
						vcMenus.add(new Vector(pointer));
						// Menus are found by their order in the file, not by their number, so "*n"
						// commands refer to the nth MENU line from 0.
						vcMenuTitles.add(new String(title));
						vcMenuLabels.add(new Vector(text));
					}
				}
			} while (line != null);

			/*
			 * Close the data file
			 * ================================================
			 */
			r.close();
		} catch (IOException ioe) {
			// Only read errors are caught here; a malformed line throws out of the constructor.
			System.out.println("Error loading menu data (" + file + ") : " + ioe.getMessage());
		}
	}

	/**
	 * Load a bitmap using an Image object
	 * 
	 * @param imgName String
	 * @return Image
	 */
	@Override
	public Image loadImage(String imgName) {
		return super.loadImage(getClass().getResource(Globals.IMAGPATH + imgName + Globals.IMAGEXTN));
	}

	/**
	 * Move Player based on desired move
	 * 
	 * @param move Coord
	 */
	private void movePlayer(Coord move) {
		// Skip game algorithm if no move was selected
		if (move.equals(Globals.MOVE_NONE) || currentPlayer.getMode() == Globals.MODE_LEAVING) {
			// While leaving, or with no move, the current move runs without a path check. A blocked
			// new direction instead stops the player by clearing playerMode.
			currentPlayer.executeMove(getCurrentMap());
		} else {
			if (Globals.checkPath(getCurrentMap(), currentPlayer, move)) {
				currentPlayer.executeMove(getCurrentMap());
			} else {
				playerMode = 0;
			}
		}
	}

	/**
	 * Move Auton based on desired move
	 */
	private void processAutons() {
		for (int i = 0; i < hoonos.length; i++) {
			Auton currentAuton = hoonos[i];

			// Does auton need to decide its direction of travel?
			if (!currentAuton.isTileCentered()) {
				// An enemy between tiles keeps its move unless the path ahead is blocked; an enemy
				// centred on a tile always picks a new move.
				if (!Globals.checkPath(getCurrentMap(), currentAuton, currentAuton.getMove())) {
					currentAuton.decideMove(getCurrentMap(), currentPlayer);
				}
			} else {
				currentAuton.decideMove(getCurrentMap(), currentPlayer);
			}
			currentAuton.executeMove(currentMap);
		}
	}

	/**
	 * Processes the tile at the currenht position on the map
	 * 
	 * @param player Being
	 */
	private void processMapTileForPlayer(Being player) {
		// Am I centred on a tile?
		if (player.isTileCentered()) {
			// What to do based on tile type curently under Player cursor
			int tileType = getCurrentMap().getTileType(player.getTileEquivX(), player.getTileEquivY());

			// Is this a linked chain?
			if (tileType > Globals.MAP_UNLINKED) {
				// A tile that is already a link scores nothing. Tile types 0-3 are also ignored
				// below.
				return;
			}

			// Am I sat on a pip or power pill?
			if (tileType == Globals.MAP_UNLINKED || tileType == Globals.MAP_POWERPILL) {
				// Place new link tile
				makeLinkTile(player.getTileEquivX(), player.getTileEquivY());

				// Give player points for selecting a chain tile
				increaseScore(scorePointsLink);
				// A power pill tile (4) becomes a link here as well; its sprite is removed
				// separately by checkCollisions.
				currMapFill++;

				// Play energise sound effect
				if ((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) {
					WavToolkit.playSoundClip(sndLink);
				}

				// Check board for completion and respond appropriatlely
				if (checkBoardCompletion()) {
					// Victory mode stops the player. processGameTurn then plays the 160-tick spin and
					// calls doLevelCompletion.
					currAnim = 0;
					currentPlayer.setCurrFrame(0);
					currentPlayer.setMove(Globals.MOVE_NONE);
					currentPlayer.setMode(Globals.MODE_VICTORY);

					// Play victory sound effect
					if ((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) {
						WavToolkit.playSoundClip(sndVictory);
					}
				}
			}
		}
	}

	/**
	 * Add a connecting piece to the linked tiles
	 * 
	 * @param x int
	 * @param y int
	 */
	private void makeLinkTile(int x, int y) {
		// Change tile type to the linked type
		getCurrentMap().setTileType(x, y, Globals.MAP_LINKED);

		// If block to the west is a link, switch the linked flags respectively

		// Wrap around to the opposite edge
		int westX;
		// The board wraps at its edges: column 0's west neighbour is column 31, and row 0's north
		// neighbour is row 23.
		westX = (x > 0) ? x - 1 : Globals.GRIDWIDTH - 1;

		// Adjust adjacent tile if it is a chain
		if (getCurrentMap().getTileType(westX, y) > Globals.MAP_UNLINKED) {
			// Link bits are 1 north, 2 east, 4 south and 8 west, added to base 16, so a link has a
			// value from 16 to 31. Both tiles of a joined pair get the matching bit, and the
			// neighbour is redrawn to show its new arm.
			getCurrentMap().setTileType(x, y, getCurrentMap().getTileType(x, y) | Globals.BIT_WEST);
			getCurrentMap().setTileType(westX, y, getCurrentMap().getTileType(westX, y) | Globals.BIT_EAST);

			// Redraw adjacent tile
			renderTileImage(bufferBackground.getGraphics(), westX, y);
		}

		// Wrap around to the opposite edge
		int eastX;
		eastX = (x < Globals.GRIDWIDTH - 1) ? x + 1 : 0;

		// Adjust adjacent tile if it is a chain
		if (getCurrentMap().getTileType(eastX, y) > Globals.MAP_UNLINKED) {
			getCurrentMap().setTileType(x, y, getCurrentMap().getTileType(x, y) | Globals.BIT_EAST);
			getCurrentMap().setTileType(eastX, y, getCurrentMap().getTileType(eastX, y) | Globals.BIT_WEST);

			// Redraw adjacent tile
			renderTileImage(bufferBackground.getGraphics(), eastX, y);
		}

		// Wrap around to the opposite edge
		int northY;
		northY = (y > 0) ? y - 1 : Globals.GRIDHEIGHT - 1;

		// Adjust adjacent tile if it is a chain
		if (getCurrentMap().getTileType(x, northY) > Globals.MAP_UNLINKED) {
			getCurrentMap().setTileType(x, y, getCurrentMap().getTileType(x, y) | Globals.BIT_NORTH);
			getCurrentMap().setTileType(x, northY, getCurrentMap().getTileType(x, northY) | Globals.BIT_SOUTH);

			// Redraw adjacent tile
			renderTileImage(bufferBackground.getGraphics(), x, northY);
		}

		// Wrap around to the opposite edge
		int southY;
		southY = (y < Globals.GRIDHEIGHT - 1) ? y + 1 : 0;

		// Adjust adjacent tile if it is a chain
		if (getCurrentMap().getTileType(x, southY) > Globals.MAP_UNLINKED) {
			getCurrentMap().setTileType(x, y, getCurrentMap().getTileType(x, y) | Globals.BIT_SOUTH);
			getCurrentMap().setTileType(x, southY, getCurrentMap().getTileType(x, southY) | Globals.BIT_NORTH);

			// Redraw adjacent tile
			renderTileImage(bufferBackground.getGraphics(), x, southY);
		}

		// Display chain tile
		renderTileImage(bufferBackground.getGraphics(), x, y);
	}

	/**
	 * Collision check player against all Hoonos and powerupblocks
	 */
	private void checkCollisions() {
		// Look for collisions against Powerpills
		for (int i = vcPowerpills.size() - 1; i >= 0; i--) {
			// Get pip reference
			Sprite pip = (Sprite) vcPowerpills.elementAt(i);

			// Check for collision between Player and Powerpill
			if (Globals.collisionCheckRectangle(currentPlayer, pip)) {
				// Player has munched powerpill so start power sequence
				triggerPilledMode(i);
			}
		}

		// Look for collisions against hoonos
		for (int i = 0; i < hoonos.length; i++) {
			if (Globals.collisionCheckRectangle(currentPlayer, hoonos[i])) {
				// Has player munched Hoono?
				if (currentPlayer.getMode() == Globals.MODE_PILLED) {
					// Add score for munching
					increaseScore(hoonoPoints[hoonosMunched]);
					// Within one pill, each enemy eaten is worth double the last: 100, 200, 400,
					// then 800.
					hoonosMunched++;

					// Return Hoono to jail pen
					hoonos[i].setLocationX(currentMap.getJailCell(i).getX() * Globals.TILESCALE);
					// The eaten enemy is sent to the jail cell with its own index and waits in
					// jailed until wakeUpAutons runs.
					hoonos[i].setLocationY(currentMap.getJailCell(i).getY() * Globals.TILESCALE);
					hoonos[i].setMode(Globals.MODE_JAILED);

					// Play collision effect
					if ((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) {
						WavToolkit.playSoundClip(sndMunch);
					}
				} else {
					// Caught by normal Hoono
					playerLoseLife();
				}
			}
		}
	}

	/**
	 * Activate jailed Hoonos back into active mode
	 */
	private void wakeUpAutons() {
		// Return jailed Hoonos to active state
		for (int i = 0; i < hoonos.length; i++) {
			if (hoonos[i].getMode() == Globals.MODE_JAILED) {
				// Jailed enemies come back as waiting ones and pick a direction
				// straight away.
				hoonos[i].setMode(Globals.MODE_WAITING);
			}

			if (hoonos[i].getMode() == Globals.MODE_WAITING) {
				hoonos[i].decideMove(getCurrentMap(), currentPlayer);
			}
		}
	}

	/**
	 * Initialisation of Powerpill mode
	 * 
	 * @param index int
	 */
	private void triggerPilledMode(int index) {
		// Remove pip from game
		if (index > -1) {
			// Removing the pill here is why checkCollisions walks the pill vector from its end:
			// the indices it still has to visit do not shift.
			vcPowerpills.removeElementAt(index);

			// Increment player score
			increaseScore(scorePointsPower);

			// Play pip munch sound effect
			if ((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) {
				WavToolkit.playSoundClip(sndPill);
			}
		}

		// Change player state to PILLED
		currentPlayer.setMode(Globals.MODE_PILLED);

		// Scare all Hoonos
		for (int i = 0; i < hoonos.length; i++) {
			hoonos[i].setScared(true);
		}

		// Set counter for how long player is in powerpill mode based on level
		powerupCounter = ((Globals.LEVEL_MAX - currLevel) * 1000) + 2000;
		// The duration is (LEVEL_MAX - level) * 1000 + 2000 ms, so with LEVEL_MAX 8 it runs 10000
		// ms at level 0 and 3000 ms at level 7. Eating another pill restarts the timer rather than
		// adding to it, and the bounty count keeps running.
		lastPillCheck = System.currentTimeMillis();
	}

	/**
	 * Player Powerpill mode is completed
	 */
	private void endPilledMode() {
		// Return to normal game mode
		currentPlayer.setMode(Globals.MODE_NORMAL);

		// Activate any jailed Hoonos
		wakeUpAutons();

		// Remove scared state of all hoonos
		for (int i = 0; i < hoonos.length; i++) {
			hoonos[i].setScared(false);
		}

		// Rest hoono penalty counter
		hoonosMunched = 0;
	}

	/**
	 * Updates player score and awards bonus lives
	 * 
	 * @param points int
	 */
	private void increaseScore(int points) {
		currScore += points;

		// Is new life deserved by the player?
		if (currScore > nextLife * NEWLIFE) {
			currLives++;
			nextLife++;

			// Play new life jingle
			if ((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) {
				WavToolkit.playSoundClip(sndNewlife);
			}
		}
	}

	/**
	 * Start a new game using selected level
	 */
	private void startNewGame(int num) {
		// Stop beginning music
		stopSoundtrack(opTheme);

		// Initialise the player
		if (num == 0) {
			currentPlayer =
					new Player(
							imgFramesMunchMatey,
							imgFramesMunchMateyX,
							PLAYER_FRAMES,
							true,
							2.00,
							Globals.OFFSCREEN,
							Globals.MODE_WAITING,
							new Coord(Globals.MOVE_NONE));
			currGameName = "ORIGINAL";
			currChainImg = imgFramesChain;
			highScoreNum = 0;
		} else if (num == 1) {
			currentPlayer =
					new Player(
							imgFramesMunchProto,
							imgFramesMunchProtoX,
							PLAYER_FRAMES,
							true,
							2.00,
							Globals.OFFSCREEN,
							Globals.MODE_WAITING,
							new Coord(Globals.MOVE_NONE));
			currGameName = "PROTOTYPE";
			currChainImg = imgFramesDots;
			highScoreNum = 1;
		} else if (num == 2) {
			currentPlayer =
					new Player(
							imgFramesMunchMissy,
							imgFramesMunchMissyX,
							PLAYER_FRAMES,
							true,
							2.00,
							Globals.OFFSCREEN,
							Globals.MODE_WAITING,
							new Coord(Globals.MOVE_NONE));
			currGameName = "SEQUEL";
			currChainImg = imgFramesChain;
			highScoreNum = 2;
		}

		// Initialise the board
		currentBoard = (Board) Globals.REF_BOARDS.get(currGameName);

		// Load the current level music
		if (currentBoard.getThemeMusic() != null) {
			// With music on, startNewBoard calls opGame1.isPlaying(), so a board without a T:
			// entry relies on an opGame1 already built by an earlier game.
			opGame1 = new OggPlayer(getClass().getResource(Globals.AUDOPATH + currentBoard.getThemeMusic()));
			opGame1.setLooping(true);
		}

		// Reset game variables
		currLevel = 0;
		currLives = 3;
		currScore = 0;
		nextLife = 1;

		// Start the level
		startNewBoard();

		// Draw level graphics
		initialiseBoardGraphics();

		// Initial process at position to collect any points
		processMapTileForPlayer(currentPlayer);
	}

	/**
	 * Start a new level in the currently selected game
	 */
	private void startNewBoard() {
		// Reset current level map data
		currentMap = new Board(currentBoard);

		// Create Hoono objects
		hoonos[0] =
				new Auton(
						imgFramesHoonos[currLevel],
						0,
						HOONO_FRAMES,
						false,
						1.00 + (currLevel * 0.10),
						Globals.AI_TRACKY,
						Globals.OFFSCREEN,
						Globals.MODE_WAITING,
						new Coord(Globals.MOVE_NONE));
		// Each enemy is 0.2 faster than the one before it, plus 0.1 per level; at level 3 the
		// speeds are 1.3, 1.5, 1.7 and 1.9. The art comes from imgFramesHoonos[currLevel], which
		// has 8 entries, so currLevel (bounded by LEVEL_MAX) must stay below 8.
		hoonos[1] =
				new Auton(
						imgFramesHoonos[currLevel],
						1,
						HOONO_FRAMES,
						false,
						1.20 + (currLevel * 0.10),
						Globals.AI_SNEAKY,
						Globals.OFFSCREEN,
						Globals.MODE_WAITING,
						new Coord(Globals.MOVE_NONE));
		hoonos[2] =
				new Auton(
						imgFramesHoonos[currLevel],
						2,
						HOONO_FRAMES,
						false,
						1.40 + (currLevel * 0.10),
						Globals.AI_WANDER,
						Globals.OFFSCREEN,
						Globals.MODE_WAITING,
						new Coord(Globals.MOVE_NONE));
		hoonos[3] =
				new Auton(
						imgFramesHoonos[currLevel],
						3,
						HOONO_FRAMES,
						false,
						1.60 + (currLevel * 0.10),
						Globals.AI_RANDOM,
						Globals.OFFSCREEN,
						Globals.MODE_WAITING,
						new Coord(Globals.MOVE_NONE));

		// Add antimated power-pills to the collision check vector
		vcPowerpills.clear();
		for (int y = 0; y < Globals.GRIDHEIGHT; y++) {
			for (int x = 0; x < Globals.GRIDWIDTH; x++) {
				if (getCurrentMap().getTileType(x, y) == Globals.MAP_POWERPILL) {
					vcPowerpills.add(
							new Sprite(
									2,
									imgFramesPowerpill,
									4,
									false,
									new Coord(x * Globals.TILESCALE, y * Globals.TILESCALE),
									Globals.MOVE_NONE,
									Globals.SPRBOUNDS));
				}
			}
		}

		// Calculate map completion value
		currMapGoal = 0;
		// The goal counts pips and pills together, and each one becomes a link when the player
		// stands on it. The entry tile is counted too; startNewGame claims it straight away.
		for (int y = 0; y < Globals.GRIDHEIGHT; y++) {
			for (int x = 0; x < Globals.GRIDWIDTH; x++) {
				if (getCurrentMap().getTileType(x, y) == Globals.MAP_UNLINKED || getCurrentMap().getTileType(x, y) == Globals.MAP_POWERPILL) {
					currMapGoal++;
				}
			}
		}

		// Reset map empty points
		currMapFill = 0;

		// Finally, Start Gameplay
		startNewLife();

		// Play the level music
		if ((Globals.AUDIOTYPE & Globals.AUDIO_MUSIC) > 0 && !opGame1.isPlaying()) {
			// Music that is already playing is left running, so moving to the next level does not
			// restart the track.
			startSoundtrack(opGame1);
		}
	}

	/**
	 * Starts a new life with existing onscreen graphics
	 */
	private void startNewLife() {
		// Set gamestate to ready
		currGameState = Globals.GAMESTATE_WAITING;
		// Waiting keeps enemies still and shows the ready message until the player first moves.
		startDelay = 0;
		hoonosMunched = 0; // Reset hoono score bounty
		powerupCounter = 0; // Reset powerup timer
		playerMode = 0; // Make player ready for the start of
		// level

		// Reset positions of all characters
		currentPlayer.setMode(Globals.MODE_WAITING);
		currentPlayer
				.setLocation(new Coord(
						getCurrentMap().getEntryPoint().getX() * Globals.TILESCALE,
						getCurrentMap().getEntryPoint().getY() * Globals.TILESCALE));
		currentPlayer.setFacing(Globals.FACING_EAST);
		currentPlayer.setMove(Globals.MOVE_NONE);
		for (int i = 0; i < hoonos.length; i++) {
			hoonos[i]
					.setLocation(new Coord(
							getCurrentMap().getStartPen(i).getX() * Globals.TILESCALE,
							getCurrentMap().getStartPen(i).getY() * Globals.TILESCALE));
			hoonos[i].setMode(Globals.MODE_WAITING);
			hoonos[i].setCurrFrame(0);
		}
	}

	/**
	 * Prerenders a level based on current map data
	 */
	private void initialiseBoardGraphics() {
		// Prepare the background buffer to pre-render level
		if (bufferBackground == null) {
			// The background buffer is created once and reused for every board; each board
			// repaints it fully below.
			bufferBackground = (BufferedImage) createImage(Globals.SCRWIDTH, Globals.SCRHEIGHT);
		}

		// Draw level-dependent background graphic
		if (getCurrentMap().getBoardImage() == null) {
			drawLevelGraphics(bufferBackground.getGraphics());
		} else {
			// Draw image to background buffer
			bufferBackground.getGraphics().drawImage(getCurrentMap().getBoardImage(), 0, 0, this);
		}

		// Parse map array for all accessible pieces
		for (int y = 0; y < Globals.GRIDHEIGHT; y++) {
			for (int x = 0; x < Globals.GRIDWIDTH; x++) {
				renderTileImage(bufferBackground.getGraphics(), x, y);
			}
		}
	}

	/**
	 * Level is complete once link tiles equal amount of pips and power pills
	 * 
	 * @return boolean
	 */
	private boolean checkBoardCompletion() {
		return currMapFill >= currMapGoal;
	}

	/**
	 * Player loses a life by being "CAUGHT" by an enemy
	 */
	private void playerLoseLife() {
		// Reduce player life pool
		currLives--;

		// Prepare afterglow aninmation for caught player
		currAnim = 0;
		// currLives is lowered now, but lives only run out after the 160-tick caught animation.
		// Enemies are moved off screen, so plotSprite skips them and they cannot collide again.
		currentPlayer.setMove(Globals.MOVE_NONE);
		currentPlayer.setMode(Globals.MODE_CAUGHT);

		// Move all hoonos off-screen
		for (int i = 0; i < hoonos.length; i++) {
			hoonos[i].setLocation(new Coord(Globals.OFFSCREEN));
			hoonos[i].setMode(Globals.MODE_WAITING);
		}

		// Play near-death sound effect
		if ((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) {
			WavToolkit.playSoundClip(sndDanger);
		}
	}

	/**
	 * Initiates the game over scroller
	 */
	private void doGameOverSeq() {
		//Pick background map
		menuAnimLoop = 0;
		// game.dat must define a board named GAMEOVER; the game modes need ORIGINAL, PROTOTYPE and
		// SEQUEL.
		currentBoard = (Board) Globals.REF_BOARDS.get("GAMEOVER");
		currentMap = new Board(currentBoard);
		currChainImg = imgFramesChain;

		// Draw level graphics
		initialiseBoardGraphics();

		// Reset links on the map for the text
		for (int y = 0; y < Globals.GRIDHEIGHT; y++) {
			// Bare link tiles (16) on the game-over board are joined to their neighbours. This
			// must come after initialiseBoardGraphics, because makeLinkTile draws into
			// bufferBackground.
			for (int x = 0; x < Globals.GRIDWIDTH; x++) {
				if (currentMap.getTileType(x, y) == Globals.MAP_LINKED) {
					makeLinkTile(x, y);
				}
			}
		}

		// Create Hoono objects
		hoonos[0] = new Auton(imgFramesHoonos[0], 0, HOONO_FRAMES, false, 1.20, Globals.AI_RANDOM, Globals.OFFSCREEN, Globals.MODE_WAITING, new Coord(Globals.MOVE_NONE));
		hoonos[1] = new Auton(imgFramesHoonos[2], 1, HOONO_FRAMES, false, 1.40, Globals.AI_RANDOM, Globals.OFFSCREEN, Globals.MODE_WAITING, new Coord(Globals.MOVE_NONE));
		hoonos[2] = new Auton(imgFramesHoonos[3], 2, HOONO_FRAMES, false, 1.60, Globals.AI_RANDOM, Globals.OFFSCREEN, Globals.MODE_WAITING, new Coord(Globals.MOVE_NONE));
		hoonos[3] = new Auton(imgFramesHoonos[1], 3, HOONO_FRAMES, false, 1.80, Globals.AI_RANDOM, Globals.OFFSCREEN, Globals.MODE_WAITING, new Coord(Globals.MOVE_NONE));

		for (int i = 0; i < hoonos.length; i++) {
			hoonos[i].setLocation(new Coord(getCurrentMap().getStartPen(i).getX() * Globals.TILESCALE, getCurrentMap()
					.getStartPen(i).getY()
					* Globals.TILESCALE));
			// In the game-over scene, enemies roam in normal mode; processAutons also runs in the
			// game-over state.
			hoonos[i].setMode(Globals.MODE_NORMAL);
			hoonos[i].setCurrFrame(0);
		}

		// Reset player as current Munch mate
		playerMode = 0;
		currentPlayer = new Player(imgFramesMunchMatey, imgFramesMunchMateyX, PLAYER_FRAMES, true, 2.00, Globals.OFFSCREEN, Globals.MODE_WAITING, new Coord(Globals.MOVE_NONE));

		// Start music
		if ((Globals.AUDIOTYPE & Globals.AUDIO_MUSIC) > 0) {
			if (opGame1 != null && opGame1.isPlaying()) {
				stopSoundtrack(opGame1);
			}
			opGame1 = new OggPlayer(getClass().getResource(Globals.AUDOPATH + currentBoard.getThemeMusic()));
			opGame1.setLooping(true);
			startSoundtrack(opGame1);
		}

		// Prepare for GameOver-Loop
		overAnimLoop = 2480;
		// Starting at 2480, 80 pixels short of the 2560 wrap, makes the repeated first message
		// slide in from just right of centre.
		currGameState = Globals.GAMESTATE_GAMEOVER;
	}

	/**
	 * Starts a fresh level based on a victory
	 */
	private void doLevelCompletion() {
		// Advance level
		currLevel++;
		// After the last level, play returns to level 0.
		if (currLevel >= Globals.LEVEL_MAX)
			currLevel = 0;

		// Start the new level
		startNewBoard();

		// Draw level graphics
		initialiseBoardGraphics();

		// Force visual redraw
		updateScreen();
	}

	/**
	 * Draws the base board graphics
	 * 
	 * @param g Graphics
	 */
	private void drawLevelGraphics(Graphics g) {
		// Colour per tile type
		Color[] colors =
				{
						new Color(0, 0, 255), new Color(0, 0, 0), new Color(128, 128, 128), new Color(128,
																										64,
																										64),
																										new Color(64,
																												128,
																												64),
																												new Color(64,
																														128,
																														128),
																														new Color(128,
																																255,
																																255) };

		// Parse
		for (int y = 0; y < Globals.GRIDHEIGHT; y++) {
			// Tile types index the colour array, so a board drawn this way may hold only values
			// 0-6.
			for (int x = 0; x < Globals.GRIDWIDTH; x++) {
				// Assign colour for textbox
				g.setColor(colors[getCurrentMap().getTileType(x, y)]);

				g.fillRect(x * Globals.TILESCALE, y * Globals.TILESCALE, Globals.TILESCALE, Globals.TILESCALE);
			}
		}
	}

	/**
	 * Decides what to do whilst playing game
	 */
	private void processGameTurn() {
		// Release the pause key latch
		if (isPauseKeyDown && !keysDown[Globals.KEY_PAUSE]) {
			// The pause key must be released before another press can toggle pause.
			isPauseKeyDown = false;
		}

		// Do: exit current mode
		if (keysDown[Globals.KEY_EXIT]) {
			// Latching the exit key stops the menu from treating this same press as a request to
			// quit the program.
			isExitKeyDown = true;
			goToMenu();
		}

		// Am I running game over sequence?
		if (currGameState == Globals.GAMESTATE_GAMEOVER) {
			// Allow any key to return to menu
			for (int key = 0; key < Globals.MAXKEY; key++) {
				if (keysDown[key]) {
					// Setting key to MAXKEY ends the scan after the first key found.
					key = Globals.MAXKEY;
					goToMenu();
				}
			}
		} else {
			// Am I caught?
			if (currentPlayer.getMode() == Globals.MODE_CAUGHT) {
				currAnim++;
				// At 160 ticks, currAnim / 10 has stepped through frames 0-15 of the caught
				// animation.
				if (currAnim >= 160) {
					// A new life is taken only if one remains. Otherwise a higher score for this
					// game mode is saved before the game-over screen starts.
					if (currLives >= 1) {
						startNewLife();
					} else {
						// Save HiScore
						if (currScore > highScore[highScoreNum]) {
							highScore[highScoreNum] = currScore;
							saveAppInit();
						}

						// Start game over screen
						doGameOverSeq();
					}
				}
				updateScreen();
				return;
			} else {
				// Am I finished stage?
				if (currentPlayer.getMode() == Globals.MODE_VICTORY) {
					currAnim++;
					if (currAnim >= 160) {
						doLevelCompletion();
					}
					updateScreen();
					return;
				} else {
					// Should I pause or unpause
					if (keysDown[Globals.KEY_PAUSE] && !isPauseKeyDown) {
						if (currGameState == Globals.GAMESTATE_PAUSED) {
							// Return to play
							currGameState = Globals.GAMESTATE_RUNNING;
							isPauseKeyDown = true;

							// Reset timer if PILLED
							if (currentPlayer.getMode() == Globals.MODE_PILLED) {
								// Without this reset, the whole pause would be subtracted from the
								// power timer on the next tick.
								lastPillCheck = System.currentTimeMillis();
							}

						} else if (currGameState == Globals.GAMESTATE_RUNNING) {
							// Stop play
							menuAnimLoop = 0;
							currGameState = Globals.GAMESTATE_PAUSED;
							isPauseKeyDown = true;
							updateScreen();
							return;
						}
					} else {
						// Should game be paused anyway?
						if (currGameState == Globals.GAMESTATE_PAUSED) {
							// Place current menu text
							updateScreen();

							// DO NOT process gameplay
							return;
						}

						// Am I in MANUAL player mode?
						if (currentPlayer.getMode() == Globals.MODE_LEAVING) {
							// Keep the current move while force-moving
							Globals.checkPath(
									getCurrentMap(),
									currentPlayer,
									currentPlayer.getMove());
							// The path check result is ignored here; playerMode is set to 1 so the
							// current move continues.
							playerMode = 1;
						} else {
							// Change player direction according to keys held
							if (keysDown[Globals.KEY_UP] || keysDown[Globals.KEY_UP_ALT]) {
								// Only one direction is accepted per tick, in the order up, down,
								// left, right; a blocked direction leaves the current move as it
								// is.
								if (Globals.checkPath(getCurrentMap(), currentPlayer, Globals.MOVE_NORTH)) {
									currentPlayer.setMove(Globals.MOVE_NORTH);
									playerMode = 1;
								}
							} else {
								if (keysDown[Globals.KEY_DOWN] || keysDown[Globals.KEY_DOWN_ALT]) {
									if (Globals.checkPath(getCurrentMap(), currentPlayer, Globals.MOVE_SOUTH)) {
										currentPlayer.setMove(Globals.MOVE_SOUTH);
										playerMode = 1;
									}
								} else {
									if (keysDown[Globals.KEY_LEFT] || keysDown[Globals.KEY_LEFT_ALT]) {
										if (Globals.checkPath(getCurrentMap(), currentPlayer, Globals.MOVE_WEST)) {
											currentPlayer.setMove(Globals.MOVE_WEST);
											playerMode = 1;
										}
									} else {
										if (keysDown[Globals.KEY_RIGHT] || keysDown[Globals.KEY_RIGHT_ALT]) {
											if (Globals.checkPath(getCurrentMap(), currentPlayer, Globals.MOVE_EAST)) {
												currentPlayer.setMove(Globals.MOVE_EAST);
												playerMode = 1;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Calculate player movement
		if (playerMode == 1) {
			// Activate player character from ready state
			if (currentPlayer.getMode() == Globals.MODE_WAITING) {
				currentPlayer.setMode(Globals.MODE_LEAVING);
			}

			// Start game countdown
			if (currGameState == Globals.GAMESTATE_WAITING) {
				currGameState = Globals.GAMESTATE_RUNNING;
				// The first move starts play, and enemies stay still for 5000 ms after it.
				startDelay = System.currentTimeMillis() + Globals.STARTDELAY;
			}

			// Run player calculation
			movePlayer(currentPlayer.getMove());
			processMapTileForPlayer(currentPlayer);

		} else {
			// Erase any move as no within pre-determined path
			currentPlayer.setMove(Globals.MOVE_NONE);
		}

		// Calculate hoono movement
		if ((currGameState == Globals.GAMESTATE_RUNNING && System.currentTimeMillis() > startDelay) || currGameState == Globals.GAMESTATE_GAMEOVER) {
			processAutons();
		}

		// Adjust counters according to timer based on level and player mode
		if (currentPlayer.getMode() == Globals.MODE_PILLED) {
			if (powerupCounter <= 0) {
				endPilledMode();
			} else {
				// The timer counts down in wall-clock time since the last check. Unpausing resets
				// lastPillCheck, so paused time is not counted.
				powerupCounter -= (System.currentTimeMillis() - lastPillCheck);
				lastPillCheck = System.currentTimeMillis();
			}
		}

		// Make visual changes to screen
		updateScreen();

		// Test for player-touch-enemy if game in progress
		if (currGameState == Globals.GAMESTATE_RUNNING) {
			// Collisions are checked after drawing, and only while playing, so ready, paused and
			// game-over ticks never lose a life.
			checkCollisions();
		}

	}

	/**
	 * Changes menu pointer according to keypress
	 */
	public void processMenuAction() {
		// Check if Select key has been released and allow keypress for next frame
		if (isActionKeyDown && !keysDown[Globals.KEY_ACTION]) {
			isActionKeyDown = false;
		}

		// Check if Exit key has been released and allow keypress for next frame
		if (isExitKeyDown && !keysDown[Globals.KEY_EXIT]) {
			isExitKeyDown = false;
		}

		// Escape key hit?
		if (keysDown[Globals.KEY_EXIT] && !isExitKeyDown) {
			// Escape quits only on a fresh press, because leaving a game sets isExitKeyDown.
			exitProgram();
		} else {
			// Look for UP and DOWN direction keys and move menu pointer
			if (keysDown[Globals.KEY_UP]) {

				// Move menu pointer
				menuPointer--;
				if (menuPointer < 0) {
					// Up and down wrap around the menu. They have no release latch; the MENUDELAY
					// throttle spaces out repeats.
					menuPointer = getMenuItemCount(activeMenu) - 1;
				}

				// Place current menu text
				refreshMenu();

				// Play menu move sound effect
				if ((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) {
					WavToolkit.playSoundClip(sndLink);
				}
			} else {
				if (keysDown[Globals.KEY_DOWN]) {
					menuPointer++;
					if (menuPointer >= getMenuItemCount(activeMenu)) {
						menuPointer = 0;
					}

					// Place current menu text
					refreshMenu();

					// Play menu move sound effect
					if ((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) {
						WavToolkit.playSoundClip(sndLink);
					}
				} else {
					// Action key hit?
					if (keysDown[Globals.KEY_ACTION] && !isActionKeyDown) {
						isActionKeyDown = true;

						// Inspect current menu option
						String menuCommand = getMenuCommand(activeMenu, menuPointer);

						// Take action according to selected menu option
						if (menuCommand.startsWith("*")) {
							// Change menu
							activeMenu = Integer.parseInt(menuCommand.substring(1));

							// Reset pointer location
							menuPointer = 0;
						} else {
							// ">n" starts game mode n (0-2). "*n" switches menu and puts the
							// pointer at the top.
							if (menuCommand.startsWith(">")) {
								startNewGame(Integer.parseInt(menuCommand.substring(1)));
							} else {
								if (menuCommand.equals(Globals.CMD_EXITPROG)) {
									exitProgram();
								} else {
									if (menuCommand.equals(Globals.CMD_SCRNFULL)) {
										if (parent != null && parent instanceof PaneFrame) {
											if (((PaneFrame) parent).getScreenViewMode() != Globals.VIEW_FULLSCREEN) {
												((PaneFrame) parent).setScreenDisplayMode(Globals.VIEW_FULLSCREEN);

												// Update game engine
												Globals.SCRMODE = Globals.VIEW_FULLSCREEN;
											}
										}
									} else {
										if (menuCommand.equals(Globals.CMD_SCRNWNDW)) {
											if (parent != null && parent instanceof PaneFrame) {
												if (((PaneFrame) parent).getScreenViewMode() != Globals.VIEW_WINDOWED) {
													((PaneFrame) parent).setScreenDisplayMode(Globals.VIEW_WINDOWED);

													// Update game engine
													Globals.SCRMODE = Globals.VIEW_WINDOWED;
												}
											}
										} else {
											if (menuCommand.equals(Globals.CMD_SCRNFLOT)) {
												if (parent != null && parent instanceof PaneFrame) {
													if (((PaneFrame) parent).getScreenViewMode() != Globals.VIEW_FLOATING) {
														((PaneFrame) parent).setScreenDisplayMode(Globals.VIEW_FLOATING);

														// Update game engine
														Globals.SCRMODE = Globals.VIEW_FLOATING;
													}
												}
											} else {
												// Toggle sound effects
												if (menuCommand.equals(Globals.CMD_SFX)) {
													// +S and +M flip audio bits 1 and 2. Their labels
													// read ON or OFF from the same bits.
													Globals.AUDIOTYPE ^= Globals.AUDIO_SOUNDEFFECT;
												} else {
													// Toggle music
													if (menuCommand.equals(Globals.CMD_MUSIC)) {
														Globals.AUDIOTYPE ^= Globals.AUDIO_MUSIC;

														if ((Globals.AUDIOTYPE & Globals.AUDIO_MUSIC) > 0) {
															if (opTheme != null) {
																if (!opTheme.isPlaying()) {
																	startSoundtrack(opTheme);
																}
															} else {
																opTheme =
																		new OggPlayer(getClass().getResource(
																				Globals.AUDOPATH + musicTheme));
																opTheme.setLooping(true);
																startSoundtrack(opTheme);
															}
														} else {
															if (opTheme != null && opTheme.isPlaying()) {
																stopSoundtrack(opTheme);
															}
														}
													} else {
														System.out.println("UNSUPPORTED COMMAND : " + menuCommand);
													}
												}
											}
										}
									}
								}
							}
						}

						// Play menu action sound effect
						if ((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) {
							WavToolkit.playSoundClip(sndMunch);
						}

						// Place current menu text
						refreshMenu();
					} // end if
				} // end.else
			} // end.else
		} // end.else

		// Make visual changes to screen
		updateScreen();
	}

	/**
	 * Resets menu timer, placing reference to last time menu was drawn
	 */
	public void refreshMenu() {
		// This timestamp holds back the next menu poll by MENUDELAY.
		oldMenuTime = System.currentTimeMillis();
	}

	/**
	 * Exits the application
	 * 
	 * @param e Exception
	 */
	public void exitProgram(Exception e) {
		// Print exception details
		if (e != null) {
			// An exit caused by an error skips saving settings and high scores; both paths end
			// with status 0.
			e.printStackTrace(System.out);
		} else {
			// Write highscores to file
			saveAppInit();
		}

		// Free thread cycles
		gameIsRunning = false;

		// Terminate application
		System.exit(0);
	}

	/**
	 * Exits the application
	 */
	public void exitProgram() {
		// Call main exit method
		exitProgram(null);
	}

	/**
	 * Starts background music thread
	 * 
	 * @param media OggPlayer
	 */
	public void startSoundtrack(OggPlayer media) {
		// Activate loop
		media.startPlaying();

		// Start audio playback
		oggThread = new Thread(media);
		// Each start creates a new thread, and oggThread keeps only the latest one.
		oggThread.start();
	}

	/**
	 * Stops background music thread
	 * 
	 * @param media OggPlayer
	 */
	public void stopSoundtrack(OggPlayer media) {
		// Deactivate loop
		media.stopPlaying();

		// Free thread resources
		oggThread = null;
	}

	/**
	 * Provides reference to current game board
	 * 
	 * @return Board
	 */
	private Board getCurrentMap() {
		return this.currentMap;
	}

	/**
	 * Provides reference to the player object
	 * 
	 * @return Being
	 */
	private Being getCurrentPlayer() {
		return this.currentPlayer;
	}

	/**
	 * Provides reference to all automatons
	 * 
	 * @return Auton
	 */
	private Auton[] getAutons() {
		return this.hoonos;
	}

	/**
	 * Provides access to a specific game actor
	 * 
	 * @param index int
	 * @return Auton
	 */
	private Auton getAuton(int index) {
		Auton enemy = null;

		// An index at or past the array length returns null.
		if (index < hoonos.length) {
			enemy = this.hoonos[index];
		}

		return enemy;
	}

	/**
	 * Provides access to the number of game actors
	 * 
	 * @return int
	 */
	private int getAutonCount() {
		return this.hoonos.length;
	}

	/**
	 * Returns user to main menu
	 */
	private void goToMenu() {
		// Mark current menu location as main root
		activeMenu = 0;
		menuPointer = 0;

		// Revert font animation effects
		menuAnimLoop = 0;

		// Put game into menu mode
		currGameState = Globals.GAMESTATE_MENU;

		// Reset pause key check
		isPauseKeyDown = false;

		// Switch from game music to menu music if enabled
		if ((Globals.AUDIOTYPE & Globals.AUDIO_MUSIC) > 0) {
			// Menu music restarts only if game music was playing, and opGame1 must exist when
			// music is on.
			if (opGame1.isPlaying()) {
				stopSoundtrack(opGame1);

				// Start the menu music
				opTheme = new OggPlayer(getClass().getResource(Globals.AUDOPATH + musicTheme));
				opTheme.setLooping(true);
				startSoundtrack(opTheme);
			}
		}
	}

	/*
	 * ******************************************************************************
	 * //BASE TILE RENDERING ROUTINES
	 * ****************************************************************************
	 */
	/**
	 * Renders the map based on settings of the given tile array coordinate
	 * 
	 * @param g Graphics
	 * @param x int
	 * @param y int
	 */
	private void renderTileImage(Graphics g, int x, int y) {
		// Retrieve tile reference from the current golobal map
		int mapPiece = getCurrentMap().getTileType(x, y);

		// Render bitmap background image
		if (getCurrentMap().getBoardImage() != null) {
			// The board image's patch for this cell is painted first, so it covers whatever was
			// drawn there before. A link then uses chain column mapPiece - 15 (19, north plus
			// east, gives column 4, source x 80) and a pip uses column 0.
			g.drawImage(
					getCurrentMap().getBoardImage(),
					x * Globals.TILESCALE,
					y * Globals.TILESCALE,
					x * Globals.TILESCALE + Globals.TILESCALE,
					y * Globals.TILESCALE + Globals.TILESCALE,
					x * Globals.TILESCALE,
					y * Globals.TILESCALE,
					x * Globals.TILESCALE + Globals.TILESCALE,
					y * Globals.TILESCALE + Globals.TILESCALE,
					this);
		}

		// Block is a link tile
		if (mapPiece >= Globals.MAP_LINKED) {
			// Select appropriate chain graphic based on map piece
			g.drawImage(
					currChainImg,
					x * Globals.TILESCALE,
					y * Globals.TILESCALE,
					x * Globals.TILESCALE + Globals.TILESCALE,
					y * Globals.TILESCALE + Globals.TILESCALE,
					(mapPiece - Globals.MAP_LINKED + 1) * Globals.TILESCALE,
					0,
					((mapPiece - Globals.MAP_LINKED + 1) * Globals.TILESCALE) + Globals.TILESCALE,
					Globals.TILESCALE,
					this);
		} else // Block is a pip
		if (mapPiece == Globals.MAP_UNLINKED) {
			// Select appropriate chain graphic based on map piece
			g.drawImage(currChainImg, x * Globals.TILESCALE, y * Globals.TILESCALE, x * Globals.TILESCALE + Globals.TILESCALE, y * Globals.TILESCALE + Globals.TILESCALE, 0, 0, Globals.TILESCALE, Globals.TILESCALE, this);
		}
	}

	/**
	 *  TEXT RENDERING ROUTINES Renders an appropriate text
	 * character based on styling effect and ASCII value using the custom font
	 * glyph set.
	 * 
	 * @param g Graphics
	 * @param c int
	 * @param x int
	 * @param y int
	 * @param offset int
	 * @param style int
	 */
	private void plotTextChar(Graphics g, int c, int x, int y, int offset, int style) {
		// Get starting index of font character based on ASCII value
		int fontStrip =
				(c < 'A' ? (c - '0') : ((c - 'A') + 10)) * MENU_FONT_WIDTH;
		// style chooses the font row and offset moves the glyph up or down. Digits are columns 0-9
		// and letters start at column 10: 'C' is column 12 (x 240) and '[' is column 36.
		int fontStripV = style * MENU_FONT_HEIGHT;

		g.drawImage(
				imgMenuFont,
				x,
				y + offset,
				x + MENU_FONT_WIDTH,
				y + offset + MENU_FONT_HEIGHT,
				fontStrip,
				fontStripV,
				fontStrip + MENU_FONT_WIDTH,
				fontStripV + MENU_FONT_HEIGHT,
				this);
	}

	/**
	 * Prefixes a number with zeros to the specified digit quantity
	 * 
	 * @param num int
	 * @param dig int
	 * @return String
	 */
	private String getPaddedNumber(int num, int dig) {
		String sNum = num + "";

		// Pad number with zeros to make all HiScore entries similar length
		if (sNum.length() < dig) {
			// For example, (42, 6) gives "000042".
			int len = dig - sNum.length();
			for (int i = 0; i < len; i++) {
				sNum = "0" + sNum;
			}
		}

		return sNum;
	}

	/**
	 * *********************************** Menu access methods
	 */
	/**
	 * Provides reference to specific menu command
	 * 
	 * @param nSet int
	 * @param nItem int
	 * @return String
	 */
	public String getMenuCommand(int nSet, int nItem) {
		// Should I proceed
		if (nItem < getMenuItemCount(nSet)) {
			// Get command from Vector of Vectors
			return (String) ((Vector) vcMenus.elementAt(nSet)).elementAt(nItem);
		}

		// Items out of range return "??", which the menu reports as an unsupported command.
		return Globals.CMD_NULL;
	}

	/**
	 * Provides reference to number of menu commands per menu
	 * 
	 * @param nSet int
	 * @return int
	 */
	public int getMenuItemCount(int nSet) {
		// Display item count
		return ((Vector) vcMenus.elementAt(nSet)).size();
	}

	/**
	 * Provides reference to Menu title
	 * 
	 * @param nSet int
	 * @return String
	 */
	public String getMenuTitle(int nSet) {
		// Display menu title
		return (String) vcMenuTitles.elementAt(nSet);
	}

	/**
	 * Provides reference to specific menu labels
	 * 
	 * @param nSet int
	 * @return Vector
	 */
	public Vector getMenuLabels(int nSet) {
		return (Vector) vcMenuLabels.elementAt(nSet);
	}

	/**
	 * Provides reference to specific menu label
	 * 
	 * @param nSet int
	 * @param nItem int
	 * @return String
	 */
	public String getMenuLabel(int nSet, int nItem) {
		// Should I proceed
		if (nItem < getMenuItemCount(nSet)) {
			// All menu items except for music and sound effects follow the same rules
			if (getMenuCommand(nSet, nItem).equals(Globals.CMD_MUSIC)) {
				// Return music flag
				return ((String) ((Vector) vcMenuLabels.elementAt(nSet)).elementAt(nItem)) + " " + (((Globals.AUDIOTYPE & Globals.AUDIO_MUSIC) > 0) ? "ON" : "OFF");
			} else {
				// Return sfx flag
				if (getMenuCommand(nSet, nItem).equals(Globals.CMD_SFX)) {
					return ((String) ((Vector) vcMenuLabels.elementAt(nSet)).elementAt(nItem)) + " " + (((Globals.AUDIOTYPE & Globals.AUDIO_SOUNDEFFECT) > 0) ? "ON" : "OFF");
				} else {
					// Get menu text from Vector of Vectors
					return (String) ((Vector) vcMenuLabels.elementAt(nSet)).elementAt(nItem);
				}
			}
		}

		// Items out of range are labelled "[none]".
		return Globals.NO_LABEL;
	}

	/**
	 * Writes a file to disk
	 * 
	 * @param file File
	 * @param data String
	 */
	private void writeFile(File file, String data) {
		try {
			if (file != null) {
				// Replaces the whole file each time.
				FileWriter writer = new FileWriter(file);
				writer.write(data, 0, data.length());
				writer.flush();
				writer.close();
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Returns a property value
	 * 
	 * @param strKey String
	 * @return String
	 */
	private String getProp(String strKey) {
		if (propApp.containsKey(strKey)) {
			return propApp.getProperty(strKey);
		} else {
			return "";
		}
	}

	/**
	 * Returns a property value as an integer
	 * 
	 * @param strKey String
	 * @return int
	 */
	private int getPropInt(String strKey) {
		try {
			return Integer.parseInt(getProp(strKey));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * Initialise and run the application
	 * 
	 * @param args String[]
	 */
	public static void main(String[] args) {
		// Create application base class
		MunchMates munch = new MunchMates();

		// Open saved session settings and create frame at appropriate resolution
		PaneFrame mainFrame = new PaneFrame(munch, Globals.SCRDEPTH, Globals.SCRREFRESH, Globals.SCRMODE, "MunchMates");

		// Add base object to frame and assign event listeners
		mainFrame.add(munch);
		mainFrame.addWindowListener(mainFrame);
		mainFrame.setSize(Globals.SCRWIDTH, Globals.SCRHEIGHT);
		mainFrame.pack();
		// The frame is enlarged by its insets, so the drawing area inside the borders is exactly
		// 640 by 480.
		mainFrame.setSize(Globals.SCRWIDTH + mainFrame.getInsets().left + mainFrame.getInsets().right, Globals.SCRHEIGHT + mainFrame.getInsets().top + mainFrame.getInsets().bottom);
		mainFrame.setVisible(true);

		// Revert base class to reference corrected frame
		munch.parent = mainFrame;

		// Create varied screen types
		munch.initialiseGraphics();

		// Prim the main menu and scrren execution
		munch.updateScreen();

		// Start main game loop
		munch.run();
	}
}
