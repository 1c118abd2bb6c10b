/*
 * Checks how the game reads its data files: game data holding an unknown line, menu data holding
 * an unknown command and a second menu, and an init file that is empty, malformed or missing.
 * Console output is captured to read the game's messages. Each MunchMates is built after
 * munchmates.init is written in the working directory, and the constructor is expected to read it.
 */
package com.galriza.munch;

import com.galriza.munch.object.Board;
import com.galriza.munch.object.Globals;
import com.galriza.util.Coord;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_ENTER;
import static org.junit.jupiter.api.Assertions.*;

/**
 * game.dat, menu.dat and munchmates.init as the game reads them.
 */
class DataFilesTest {

    /**
     * Swaps System.out for a buffer while run executes and restores it in finally, so even a
     * failing run leaves the console as it was; the captured text is returned.
     */
    private static String printed(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    private static MunchMates game(String init) throws Exception {
        // Written before construction so the new game sees exactly this init text.
        Files.writeString(Path.of("munchmates.init"), init);
        return new MunchMates();
    }

    @Test
    void gameDataReportsAnUnknownLineAndReadsTheRest() throws Exception {
        MunchMates game = game("");

        String out = printed(() -> game.parseGameDataFile("odd.dat"));

        // The unknown X:ODD line is reported, and the lines after it are still read into board
        // ODD.
        assertTrue(out.contains("Unknown entry type in file (odd.dat) : X:ODD"));
        Board board = (Board) Globals.REF_BOARDS.get("ODD");
        assertEquals(new Coord(3, 4), board.getEntryPoint());
        assertEquals(new Coord(4, 1), board.getStartPen(3));
        assertEquals(new Coord(1, 2), board.getJailCell(0));
        assertEquals(31, board.getTileType(31, 0));
        assertEquals("odd.ogg", board.getThemeMusic());
        assertEquals(120, board.getMsgVertical());
        assertEquals(2, Globals.LEVEL_MAX);
    }

    @Test
    void menuDataOpensEachMenuAndAnUnknownCommandIsReported() throws Exception {
        Rig rig = Rig.start("");
        try {
            rig.game.loadMenuData("odd_menu.dat");
            // Enter on the first item of odd_menu.dat runs command ZZ, which is only reported; the
            // game stays in menu 0.
            String out = printed(() -> rig.menu(VK_ENTER));
            assertTrue(out.contains("UNSUPPORTED COMMAND : ZZ"));
            assertEquals(0, rig.get("activeMenu"));

            // Down then Enter on the second item opens menu 1, whose first label is BACK.
            rig.menu(VK_DOWN);
            rig.menu(VK_ENTER);
            assertEquals(1, rig.get("activeMenu"));
            assertEquals("BACK", rig.game.getMenuLabel(1, 0));
        } finally {
            rig.close();
        }
    }

    @Test
    void anEmptyInitGivesDefaultsAndAMalformedOneQuits() throws Exception {
        // An empty init file gives the defaults: mode 0, speed 10, audio 0.
        MunchMates game = game("");
        assertEquals(0, Globals.SCRMODE);
        assertEquals(10, Globals.GAMESPEED);
        assertEquals(0, Globals.AUDIOTYPE);

        // Four fields where QUIET in MunchMatesTest has eight, so loadAppInit is expected to quit;
        // a missing file is expected to quit as well.
        Files.writeString(Path.of("munchmates.init"), "16:60:0:10");
        Rig.expectExit(game::loadAppInit);
        Files.delete(Path.of("munchmates.init"));
        Rig.expectExit(game::loadAppInit);
    }
}
