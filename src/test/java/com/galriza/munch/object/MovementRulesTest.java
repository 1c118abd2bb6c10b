/*
 * Exercises the static move checks in Globals and the move methods of Being, Auton and Board on a
 * map rebuilt before every test, so one test's tile edits never reach another. Beings are placed
 * by tile index scaled to pixels, and each test asserts outcomes: allowed moves, distance
 * travelled, wrapping, final mode and an enemy's chosen direction.
 */
package com.galriza.munch.object;

import com.galriza.util.Coord;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules beings move by, on the engine's own 16-pixel tiles: a board of walls with one open row
 * 5 that runs off both edges, a pen tile and a power pill below it, and a dead end above it.
 */
class MovementRulesTest {

    private static final int T = Globals.TILESCALE;

    private int[][] map;
    private Board board;

    @BeforeEach
    void build() {
        map = new int[24][32];
        for (int[] row : map) {
            java.util.Arrays.fill(row, Globals.MAP_WALL);
        }
        // Open across all 32 columns, so beings at columns 0 and 31 can step off either side.
        java.util.Arrays.fill(map[5], Globals.MAP_UNLINKED);
        map[6][10] = Globals.MAP_PEN;
        map[6][12] = Globals.MAP_POWERPILL;
        // The only open tile above row 5, making a dead end.
        map[4][14] = Globals.MAP_UNLINKED;
        board = new Board(map, new Coord(1, 5), new Coord[] { new Coord(10, 6) }, new Coord[] { new Coord(10, 6) }, null, "", 0);
    }

    /**
     * Tile (8, 5) becomes pixel (8*T, 5*T), and the being starts with no move.
     */
    private Being being(int tx, int ty, int mode, double speed) {
        return new Being(null, speed, new Coord(tx * T, ty * T), mode, Globals.MOVE_NONE);
    }

    @Test
    void tilesBelowThePillThresholdBlockAndThePenPassesOnlyWaitingBeings() {
        // Stepping 0 by 1 from row 5: tile 8 below is wall and refused, while tile 12 is the pill
        // and allowed.
        assertFalse(Globals.isMoveOkay(board, 0, 1, being(8, 5, Globals.MODE_NORMAL, 1)));
        assertTrue(Globals.isMoveOkay(board, 0, 1, being(12, 5, Globals.MODE_NORMAL, 1)));
        // Tile 10 below is the pen, refused to a normal being and allowed to a waiting one.
        assertFalse(Globals.isMoveOkay(board, 0, 1, being(10, 5, Globals.MODE_NORMAL, 1)));
        assertTrue(Globals.isMoveOkay(board, 0, 1, being(10, 5, Globals.MODE_WAITING, 1)));
        // the waiting threshold does not carry over to the next being
        assertFalse(Globals.isMoveOkay(board, 0, 1, being(10, 5, Globals.MODE_NORMAL, 1)));
    }

    @Test
    void movesOffAnEdgeAreCheckedAgainstTheFarSide() {
        // A step of -T from column 0 is judged by column 31, so walling column 31 refuses it.
        assertTrue(Globals.isMoveOkay(board, -T, 0, being(0, 5, Globals.MODE_NORMAL, 1)));
        assertTrue(Globals.isMoveOkay(board, T, 0, being(31, 5, Globals.MODE_NORMAL, 1)));
        board.setTileType(31, 5, Globals.MAP_WALL);
        assertFalse(Globals.isMoveOkay(board, -T, 0, being(0, 5, Globals.MODE_NORMAL, 1)));
    }

    @Test
    void checkPathShortensABlockedStepAndKeepsTheFraction() {
        board.setTileType(10, 5, Globals.MAP_WALL);
        Being b = being(0, 5, Globals.MODE_NORMAL, 3.5);
        // Three pixels short of SPRBOUNDS before the wall, the 3.5 step shrinks to 2.5 and keeps
        // the half; one pixel short, the step is refused.
        b.setLocationX(10 * T - Globals.SPRBOUNDS - 3);

        assertTrue(Globals.checkPath(board, b, Globals.MOVE_EAST));
        assertEquals(2.5, b.getTurnSpeed());

        b.setLocationX(10 * T - Globals.SPRBOUNDS - 1);
        assertFalse(Globals.checkPath(board, b, Globals.MOVE_EAST));
    }

    @Test
    void executeMoveWrapsAtTheScreenEdgesAndFacesTheMove() {
        Being b = being(0, 5, Globals.MODE_NORMAL, 2);
        // At speed 2, going west from x 0 lands at SCRWIDTH - 2, and going east from SCRWIDTH - 1
        // lands at 1.
        b.setMove(Globals.MOVE_WEST);
        b.executeMove(board);
        assertEquals(Globals.SCRWIDTH - 2, b.getLocationX());
        assertEquals(Globals.FACING_WEST, b.getFacing());

        b.setMove(Globals.MOVE_EAST);
        b.setLocationX(Globals.SCRWIDTH - 1);
        b.executeMove(board);
        assertEquals(1, b.getLocationX());
        assertEquals(Globals.FACING_EAST, b.getFacing());

        b.setMove(Globals.MOVE_NORTH);
        b.setLocationY(0);
        b.executeMove(board);
        assertEquals(Globals.SCRHEIGHT - 2, b.getLocationY());
        assertEquals(Globals.FACING_NORTH, b.getFacing());
    }

    @Test
    void executeMoveRaisesTheModeOnlyOnAPassableTile() {
        // On open tile (9, 5) a leaving being becomes normal; on the pen it stays leaving, and a
        // pilled one stays pilled.
        Being leaving = being(9, 5, Globals.MODE_LEAVING, 1);
        leaving.executeMove(board);
        assertEquals(Globals.MODE_NORMAL, leaving.getMode());

        Being penned = being(10, 6, Globals.MODE_LEAVING, 1);
        penned.executeMove(board);
        assertEquals(Globals.MODE_LEAVING, penned.getMode());

        Being powered = being(9, 5, Globals.MODE_PILLED, 1);
        powered.executeMove(board);
        assertEquals(Globals.MODE_PILLED, powered.getMode());
    }

    @Test
    void fractionalSpeedAccumulatesOverTurns() {
        // At 1.5 per turn the steps run 1, 2, 1, 2, which is three pixels every two turns.
        Being b = being(2, 5, Globals.MODE_NORMAL, 1.5);
        b.setMove(Globals.MOVE_EAST);
        int[] steps = new int[4];
        for (int i = 0; i < 4; i++) {
            int x = b.getLocationX();
            b.executeMove(board);
            steps[i] = b.getLocationX() - x;
        }
        assertArrayEquals(new int[] { 1, 2, 1, 2 }, steps);
    }

    @Test
    void aJailedEnemyStopsAndALeavingOneKeepsItsMove() {
        // While jailed, the enemy drops its east move; once leaving, it keeps the south move it
        // was given.
        Auton a = new Auton(null, 0, 1, false, 1, Globals.AI_TRACKY, new Coord(8 * T, 5 * T), Globals.MODE_JAILED, Globals.MOVE_EAST);
        a.decideMove(board, being(4, 5, Globals.MODE_NORMAL, 1));
        assertEquals(Globals.MOVE_NONE, a.getMove());

        a.setMode(Globals.MODE_LEAVING);
        a.setMove(Globals.MOVE_SOUTH);
        a.decideMove(board, being(4, 5, Globals.MODE_NORMAL, 1));
        assertEquals(Globals.MOVE_SOUTH, a.getMove());
    }

    @Test
    void anEnemyTurnsBackAtADeadEnd() {
        // Heading north at (14, 4), its only open neighbour is below, so it turns south.
        Auton a = new Auton(null, 0, 1, false, 1, Globals.AI_RANDOM, new Coord(14 * T, 4 * T), Globals.MODE_NORMAL, Globals.MOVE_NORTH);
        a.decideMove(board, being(1, 5, Globals.MODE_NORMAL, 1));
        assertEquals(Globals.MOVE_SOUTH, a.getMove());
    }

    @Test
    void aScaredEnemyRunsFromTheChaseItWouldMake() {
        Being player = being(4, 5, Globals.MODE_NORMAL, 1);
        // The player lies west, so the AI_TRACKY enemy heads west; once scared, it picks east.
        Auton a = new Auton(null, 0, 1, false, 1, Globals.AI_TRACKY, new Coord(8 * T, 5 * T), Globals.MODE_NORMAL, Globals.MOVE_EAST);
        a.decideMove(board, player);
        assertEquals(Globals.MOVE_WEST, a.getMove());

        a.setScared(true);
        a.decideMove(board, player);
        assertEquals(Globals.MOVE_EAST, a.getMove());
    }

    @Test
    void boardsKeepTheirOwnCopies() {
        Coord[] pens = board.getStartPens();
        // Edits to the copy, to the copy's start pen and to the source map all leave the original
        // board and its pens unchanged.
        Board copy = new Board(board);
        copy.setTileType(1, 5, Globals.MAP_LINKED);
        copy.getStartPen(0).setX(3);
        map[5][2] = Globals.MAP_WALL;

        assertEquals(Globals.MAP_UNLINKED, board.getTileType(1, 5));
        assertEquals(Globals.MAP_UNLINKED, board.getTileType(2, 5));
        assertEquals(10, pens[0].getX());
        assertEquals("", copy.getThemeMusic());
    }
}
