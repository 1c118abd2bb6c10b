/*
 * Plays the game end to end through the Rig helper: each test writes an init string, starts the
 * game, and drives it with menu keys, held keys and counted turns, reading and setting the game's
 * private fields by name both to check results and to stage a case. The init string has eight
 * colon-separated fields; the third sets the view mode, the fifth the audio, and the sixth and
 * seventh hold saved high scores. The rig is closed after each test so the next starts a fresh
 * game.
 */
package com.galriza.munch;

import com.galriza.munch.object.Auton;
import com.galriza.munch.object.Board;
import com.galriza.munch.object.Globals;
import com.galriza.munch.object.Player;
import com.galriza.util.Coord;
import com.galriza.util.OggPlayer;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.Clip;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * One test a job, each through a game started by main and driven by keys.
 */
class MunchMatesTest {

    /**
     * Windowed mode, audio off and every saved value 0; the baseline most tests start from.
     */
    private static final String QUIET = "16:60:0:10:0:0:0:0";

    private Rig rig;

    /**
     * Runs after every test, failing or not, so one game's window does not linger into the next.
     */
    @AfterEach
    void close() {
        if (rig != null) {
            rig.close();
        }
    }

    private void start(String init) throws Exception {
        rig = Rig.start(init);
    }

    /** From the main menu into game n. */
    private void play(int n) {
        // Enter on PLAY opens the list of modes; n presses of Down pick mode n and Enter starts
        // it.
        rig.menu(VK_ENTER);
        for (int i = 0; i < n; i++) {
            rig.menu(VK_DOWN);
        }
        rig.menu(VK_ENTER);
    }

    /** From the main menu into the options menu, then to item n. */
    private void options(int n) {
        // Down then Enter on the second main item opens menu 2, whose items 0, 1 and 2 are sound,
        // music and display.
        rig.menu(VK_DOWN);
        rig.menu(VK_ENTER);
        for (int i = 0; i < n; i++) {
            rig.menu(VK_DOWN);
        }
    }

    private Player player() throws Exception {
        return (Player) rig.get("currentPlayer");
    }

    private Auton hoono(int i) throws Exception {
        return ((Auton[]) rig.get("hoonos"))[i];
    }

    private int tile(int x, int y) throws Exception {
        return ((Board) rig.get("currentMap")).getTileType(x, y);
    }

    private int score() throws Exception {
        return (Integer) rig.get("currScore");
    }

    private int state() throws Exception {
        return (Integer) rig.get("currGameState");
    }

    @Test
    void startOpensTheTitleScreenInTheSavedMode() throws Exception {
        start("16:60:2:10:0:0:0:0");

        assertTrue(rig.frame.isShowing());
        assertSame(rig.frame, rig.frame.getGraphicsConfiguration().getDevice().getFullScreenWindow());
        assertEquals(640, rig.game.getWidth());
        assertEquals(480, rig.game.getHeight());
        assertEquals(3, state());
        assertEquals("PLAY", rig.game.getMenuLabel(0, 0));
        assertNotNull(rig.get("imgTitleScreen"));
        assertEquals(4, Globals.REF_BOARDS.size());
    }

    @Test
    void menuPointerWrapsAndItemsOpenMenus() throws Exception {
        start(QUIET);

        // From the first of three main items, Up wraps to the last (2) and Down wraps back to 0.
        rig.menu(VK_UP);
        assertEquals(2, rig.get("menuPointer"));
        rig.menu(VK_DOWN);
        assertEquals(0, rig.get("menuPointer"));
        rig.menu(VK_DOWN);
        rig.menu(VK_ENTER);
        assertEquals(2, rig.get("activeMenu"));
        // Opening a menu puts the pointer back on its first item.
        assertEquals(0, rig.get("menuPointer"));
        assertEquals("SOUND OFF", rig.game.getMenuLabel(2, 0));
    }

    @Test
    void eachModeHasItsOwnPlayerChainAndHighScore() throws Exception {
        start(QUIET);
        String[] names = { "ORIGINAL", "PROTOTYPE", "SEQUEL" };
        String[] players = { "imgFramesMunchMatey", "imgFramesMunchProto", "imgFramesMunchMissy" };
        String[] chains = { "imgFramesChain", "imgFramesDots", "imgFramesChain" };

        // Each mode n is checked for its name, its player frames, its chain image and its own
        // high-score slot n; Escape afterwards returns to the main menu, so the next play(n)
        // starts from there.
        for (int n = 0; n < 3; n++) {
            play(n);
            assertEquals(names[n], rig.get("currGameName"));
            assertSame(rig.get(players[n]), player().getImageBank());
            assertSame(rig.get(chains[n]), rig.get("currChainImg"));
            assertEquals(n, rig.get("highScoreNum"));

            // ready until the first move
            assertEquals(0, state());
            // The game waits in state 0 and the player in mode 0 until the first arrow press moves
            // state to 1.
            assertEquals(0, player().getMode());
            rig.hold(VK_RIGHT, 1);
            assertEquals(1, state());
            rig.hold(VK_ESCAPE, 1);
        }
    }

    @Test
    void movingLinksPipsWhileWallsBlockAndEdgesWrap() throws Exception {
        start(QUIET);
        play(0);
        Player p = player();
        // A new game is expected to begin with 10 points already scored.
        assertEquals(10, score());

        // Up from the start is blocked: the player stays at (300, 360), which is tile (15, 18) at
        // 20 pixels a tile.
        rig.hold(VK_UP, 1);
        assertEquals(new Coord(300, 360), p.getLocation());

        // D is expected to move right like the arrow key; ten turns carry the player one tile,
        // from x 300 to 320, linking one pip for 10 points and marking both tiles.
        rig.hold(VK_D, 10);
        assertEquals(new Coord(320, 360), p.getLocation());
        assertEquals(20, score());
        assertEquals(16 | 2, tile(15, 18));
        assertEquals(16 | 8, tile(16, 18));

        // The move is 20 pixels in 10 turns, so 2 a turn; left from x 0 gives -2, which wraps to
        // 640 - 2 = 638.
        p.setLocation(new Coord(0, 200));
        rig.hold(VK_LEFT, 1);
        assertEquals(638, p.getLocationX());
    }

    @Test
    void enemiesLeaveAfterTheDelayAndCatchingCostsALife() throws Exception {
        start(QUIET);
        play(0);
        rig.hold(VK_RIGHT, 1);
        Auton a = hoono(0);
        Coord pen = new Coord(a.getLocation());

        // Ten turns are not enough for the enemy to leave its pen; with startDelay zeroed, 60
        // turns must take it more than a tile above the pen and into normal mode.
        rig.turns(10);
        assertEquals(pen, a.getLocation());

        rig.set("startDelay", 0L);
        rig.turns(60);
        assertTrue(a.getLocationY() < pen.getY() - Globals.TILESCALE);
        assertEquals(Globals.MODE_NORMAL, a.getMode());

        // Placing the enemy on the player is a catch on the next turn: a life is lost, leaving 2,
        // and the player is marked caught.
        a.setLocation(player().getLocation());
        rig.turns(1);
        assertEquals(2, rig.get("currLives"));
        assertEquals(Globals.MODE_CAUGHT, player().getMode());

        // 160 turns let the caught sequence finish, putting the player back at the start and the
        // game back to waiting in state 0.
        rig.turns(160);
        assertEquals(0, state());
        assertEquals(new Coord(300, 360), player().getLocation());
    }

    @Test
    void powerPillScaresEnemiesAndEatingThemScoresAndJails() throws Exception {
        start(QUIET);
        play(0);
        // Level 3 is staged so the scared and returning speeds checked below are that level's;
        // three turns up from (20, 80) reach a power pill worth 50 points.
        rig.set("currLevel", 3);
        Player p = player();
        p.setLocation(new Coord(20, 80));
        int before = score();

        rig.hold(VK_UP, 3);
        assertEquals(before + 50, score());
        assertEquals(3, p.getMode());
        // The counter starts at 7000 and counts down; the window of 100 allows for time passed
        // before it is read.
        long left = (Long) rig.get("powerupCounter");
        assertTrue(left > 6900 && left <= 7000);
        assertTrue(hoono(3).isScared());
        assertEquals(1.0, hoono(3).getRelSpeed());

        // Eating enemies 1 and 2 in turn jails each, scoring 100 then 200, and the jailed enemy 1
        // is placed at tile (14, 12) = (280, 240).
        for (int i = 1; i <= 2; i++) {
            hoono(i).setLocation(p.getLocation());
            rig.turns(1);
            assertEquals(Globals.MODE_JAILED, hoono(i).getMode());
        }
        assertEquals(before + 50 + 100 + 200, score());
        assertEquals(new Coord(14 * 20, 12 * 20), hoono(1).getLocation());

        // Zeroing the counter ends the power-up on the next turn: the player goes from mode 3 to
        // 2, enemy 3 is no longer scared and is back to 1.6, and jailed enemy 1 starts leaving.
        rig.set("powerupCounter", 0L);
        rig.turns(1);
        assertEquals(2, p.getMode());
        assertFalse(hoono(3).isScared());
        assertEquals(1.6, hoono(3).getRelSpeed(), 1e-9);
        assertEquals(Globals.MODE_LEAVING, hoono(1).getMode());
    }

    @Test
    void clearingABoardMovesToTheNextLevelAndWrapsAfterTheLast() throws Exception {
        start(QUIET);
        play(0);
        // With the fill one short of the goal, the next pip clears the board.
        rig.set("currMapFill", (Integer) rig.get("currMapGoal") - 1);

        rig.hold(VK_RIGHT, 10);
        assertEquals(Globals.MODE_VICTORY, player().getMode());
        // After the 160-turn victory sequence the game is on level 1, the enemies use the second
        // frame set and move at 1.1.
        rig.turns(160);
        assertEquals(1, rig.get("currLevel"));
        assertSame(((Image[]) rig.get("imgFramesHoonos"))[1], hoono(0).getImageBank());
        assertEquals(1.1, hoono(0).getRelSpeed(), 1e-9);

        // Clearing the last level wraps back to level 0.
        rig.set("currLevel", Globals.LEVEL_MAX - 1);
        rig.set("currMapFill", (Integer) rig.get("currMapGoal") - 1);
        rig.hold(VK_RIGHT, 10);
        rig.turns(160);
        assertEquals(0, rig.get("currLevel"));
    }

    @Test
    void scoreLineShowsTheModesTopScoreAndSpareLives() throws Exception {
        // The seventh field gives mode 1 a saved top score of 1000.
        start("16:60:0:10:0:0:rs:0");
        play(1);
        assertEquals(1000, ((int[]) rig.get("highScore"))[1]);

        // From 9995 one pip of 10 makes 10005, and the player is expected to have 4 lives.
        rig.set("currScore", 9995);
        rig.hold(VK_RIGHT, 10);
        assertEquals(10005, score());
        assertEquals(4, rig.get("currLives"));

        // three spare lives are drawn in the player's colours, the fourth place is empty
        rig.game.updateScreen();
        // sync and a short sleep give the new frame time to reach the screen before the Robot
        // captures the top 40 pixels.
        Toolkit.getDefaultToolkit().sync();
        Thread.sleep(200);
        Point at = rig.game.getLocationOnScreen();
        BufferedImage shot = new Robot().createScreenCapture(new Rectangle(at.x, at.y, 640, 40));
        BufferedImage art = new BufferedImage(320, 20, BufferedImage.TYPE_INT_RGB);
        // The player frames are drawn onto a 320 by 20 image so its pixel at (85, 5) can be
        // compared with each spare-life icon at tile columns 26, 27 and 28, 5 pixels in and at y
        // 16.
        art.getGraphics().drawImage((Image) rig.get("imgFramesMunchProto"), 0, 0, null);
        for (int i = 0; i < 3; i++) {
            assertEquals(new Color(art.getRGB(85, 5)), new Color(shot.getRGB((26 + i) * 20 + 5, 16)));
        }
        // Column 29 = 580 + 5 must show only the score-area background.
        assertEquals(Globals.COLOR_SCOREAREA_BACK, new Color(shot.getRGB(29 * 20 + 5, 16)));
    }

    @Test
    void pauseStopsPlayAndPillTime() throws Exception {
        start(QUIET);
        play(0);
        rig.hold(VK_RIGHT, 1);
        // Mode 3 and a counter of 5000 stage a running power-up.
        player().setMode(3);
        rig.set("powerupCounter", 5000L);
        rig.set("lastPillCheck", System.currentTimeMillis());

        rig.hold(VK_SPACE, 1);
        assertEquals(2, state());
        Coord at = new Coord(player().getLocation());
        // While paused, 300 ms and five turns must leave the player where it was; after resuming,
        // the counter must still be above 4900, so the paused time was not taken from it.
        Thread.sleep(300);
        rig.turns(5);
        assertEquals(at, player().getLocation());

        rig.hold(VK_SPACE, 1);
        assertEquals(1, state());
        rig.turns(1);
        assertTrue((Long) rig.get("powerupCounter") > 4900);
    }

    @Test
    void escapeReturnsToTheMenuWithItsMusic() throws Exception {
        // Audio field 2 turns music on, so the game track is playing once play starts.
        start("16:60:0:10:2:0:0:0");
        play(0);
        rig.hold(VK_RIGHT, 1);
        assertTrue(((OggPlayer) rig.get("opGame1")).isPlaying());

        // Escape is set straight into keysDown for one turn and processMenuAction is called by
        // hand rather than through hold; the game's track must stop and the menu theme start.
        rig.game.keysDown[VK_ESCAPE] = true;
        rig.turns(1);
        rig.game.processMenuAction();
        rig.game.keysDown[VK_ESCAPE] = false;
        assertEquals(3, state());
        assertEquals(0, rig.get("activeMenu"));
        assertFalse(((OggPlayer) rig.get("opGame1")).isPlaying());
        assertTrue(((OggPlayer) rig.get("opTheme")).isPlaying());
    }

    @Test
    void gameOverSavesTheHighScoreAndAnyKeyReturns() throws Exception {
        start(QUIET);
        play(0);
        rig.hold(VK_RIGHT, 1);
        // With one life, a staged score and an enemy on the player, 161 turns run through the
        // catch into game over, state 4.
        rig.set("currLives", 1);
        rig.set("currScore", 12345);
        hoono(0).setLocation(player().getLocation());
        rig.turns(161);

        assertEquals(4, state());
        // The staged score is saved into the sixth field of munchmates.init, the slot of mode 0,
        // leaving the other fields as QUIET had them.
        assertEquals("16:60:0:10:0:9ix:0:0", Files.readString(Path.of("munchmates.init")));
        // The game-over board is shown and its enemies keep moving.
        assertSame(Globals.REF_BOARDS.get("GAMEOVER"), rig.get("currentBoard"));
        assertEquals(16 | 2 | 4, tile(1, 3));
        Coord at = new Coord(hoono(0).getLocation());
        rig.turns(5);
        assertNotEquals(at, hoono(0).getLocation());

        // Any key, A here, goes back to the menus in state 3.
        rig.hold(VK_A, 1);
        assertEquals(3, state());
    }

    @Test
    void soundEffectsOptionTogglesAndPlays() throws Exception {
        start(QUIET);
        // options(0) points at the sound item; Enter sets AUDIOTYPE 1 and relabels it, and moving
        // Down with sound on plays sndLink, seen by its frame position having advanced after 300
        // ms.
        options(0);
        rig.menu(VK_ENTER);
        assertEquals(1, Globals.AUDIOTYPE);
        assertEquals("SOUND ON", rig.game.getMenuLabel(2, 0));
        rig.menu(VK_DOWN);
        Thread.sleep(300);
        assertTrue(((Clip) rig.get("sndLink")).getFramePosition() > 0);
        rig.menu(VK_UP);
        rig.menu(VK_ENTER);
        assertEquals(0, Globals.AUDIOTYPE);
        assertEquals("SOUND OFF", rig.game.getMenuLabel(2, 0));
    }

    @Test
    void musicOptionTogglesTheMenuTheme() throws Exception {
        start(QUIET);
        options(1);
        // Enter on the music item sets AUDIOTYPE 2 and starts the theme; a second Enter stops it.
        rig.menu(VK_ENTER);
        assertEquals(2, Globals.AUDIOTYPE);
        assertEquals("MUSIC ON", rig.game.getMenuLabel(2, 1));
        assertTrue(((OggPlayer) rig.get("opTheme")).isPlaying());
        rig.menu(VK_ENTER);
        assertFalse(((OggPlayer) rig.get("opTheme")).isPlaying());
    }

    @Test
    void displayOptionsSwitchTheWindowWhileRunning() throws Exception {
        start(QUIET);
        options(2);
        // Enter on the display item opens the list of view modes; the loop then picks modes 1, 2
        // and 0 in turn, pressing Down until the pointer reaches each.
        rig.menu(VK_ENTER);

        int[] modes = { 1, 2, 0 };
        for (int mode : modes) {
            // Cleared so that the check below can only pass on the Robot's new press.
            rig.game.keysDown[VK_DOWN] = false;
            while ((Integer) rig.get("menuPointer") != mode) {
                rig.menu(VK_DOWN);
            }
            rig.menu(VK_ENTER);
            assertEquals(mode, rig.frame.getScreenViewMode());
            assertEquals(mode, Globals.SCRMODE);
            assertEquals(mode != 0, rig.frame.isUndecorated());
            assertTrue(rig.game.isShowing());

            // keys still reach the game
            Robot robot = new Robot();
            // A real key press must reach keysDown after each rebuild, showing the pane has the
            // keyboard focus back.
            robot.waitForIdle();
            robot.keyPress(VK_DOWN);
            robot.waitForIdle();
            Thread.sleep(100);
            assertTrue(rig.game.keysDown[VK_DOWN]);
            robot.keyRelease(VK_DOWN);
            robot.waitForIdle();
        }
    }

    @Test
    void exitSavesTheSettingsAndQuits() throws Exception {
        // The last three fields hold values the game does not use as numbers; they must be written
        // back unchanged on exit. The file is deleted first, so what is read afterwards was
        // written by the exit.
        start("16:60:1:10:3:a:b:c");
        Files.delete(Path.of("munchmates.init"));
        // Up from the first main item wraps to the last, the exit item; Enter is then set and the
        // action run, which is expected to quit.
        rig.menu(VK_UP);
        rig.game.keysDown[VK_ENTER] = true;
        Rig.expectExit(rig.game::processMenuAction);
        assertEquals("16:60:1:10:3:a:b:c", Files.readString(Path.of("munchmates.init")));
    }
}
