/*
 * Checks Framework on a real display: it opens, buffers and redraws in every view mode, leaves
 * full screen for floating mode, records held keys without failing on an out-of-range code, loads
 * images by URL and by name, and places text. The Counting subclass counts redraws so the timer
 * can be watched from the test thread. The second test builds its frame in two steps: the title
 * first, then configure.
 */
package com.galriza.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FrameworkTest {

    /**
     * Redraws are counted here; volatile so the test thread reads the latest count written by the
     * redrawing thread.
     */
    private static class Counting extends Framework {
        volatile int redraws;

        Counting(int mode) {
            super(320, 240, 16, 60, mode, "Test");
        }

        @Override
        public void updateScreen() {
            super.updateScreen();
            redraws++;
        }
    }

    @Test
    void opensInEachViewModeAndRedrawsOnATimer() throws Exception {
        // Walks the view-mode constants from VIEW_WINDOWED up to VIEW_FULLSCREEN, so it relies on
        // them being consecutive ints in that order.
        for (int mode = Framework.VIEW_WINDOWED; mode <= Framework.VIEW_FULLSCREEN; mode++) {
            Counting f = new Counting(mode);
            try {
                assertTrue(f.isShowing());
                assertNotNull(f.getBuffers());
                // Every mode but windowed is expected to be undecorated.
                assertEquals(mode != Framework.VIEW_WINDOWED, f.isUndecorated());
                if (mode == Framework.VIEW_FULLSCREEN) {
                    assertSame(f, GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
                    // Toggling out of full screen is expected to land in floating mode, not
                    // windowed.
                    f.toggleScreenMode();
                    assertEquals(Framework.VIEW_FLOATING, f.getScreenViewMode());
                }
            } finally {
                // Only the windowed frame is left running, for 2.5 seconds, long enough for its
                // timer to redraw at least once; the other modes are not checked for redraws.
                Thread.sleep(mode == Framework.VIEW_WINDOWED ? 2500 : 0);
                assertTrue(mode != Framework.VIEW_WINDOWED || f.redraws > 0);
                f.dispose();
            }
        }
    }

    @Test
    void tracksKeysLoadsImagesAndWritesText() {
        Framework f = new Framework("Test");
        f.configure(320, 240, 16, 60, Framework.VIEW_WINDOWED);

        // Sends the press through every registered key listener rather than calling the frame, so
        // the check passes only if some listener records the key.
        for (KeyListener l : f.getKeyListeners()) {
            l.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_X, 'x'));
        }
        assertTrue(f.keysDown[KeyEvent.VK_X]);
        // Code 300 is out of range for the key table; the press must be ignored without an
        // exception.
        f.keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, 300, 'x'));
        f.keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_X, 'x'));
        assertFalse(f.keysDown[KeyEvent.VK_X]);

        Image im = f.loadImage(getClass().getResource("/com/galriza/munch/assets/images/fontstrip.png"));
        assertEquals(740, im.getWidth(null));
        assertNull(f.loadImage("[none]"));

        assertEquals("SCORE 12 OF 40", f.substituteInMessage("SCORE %n OF 40", "%n", 12));
        BufferedImage canvas = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        // The scan below finds the leftmost column with any non-black pixel; it starts at 200 so
        // an empty image fails the check.
        f.plotPreciseString(canvas.getGraphics(), new Font(Font.MONOSPACED, Font.PLAIN, 20), Color.white, "GO", 0, 20, 0, 10);
        int first = 200;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 40; y++) {
                if (canvas.getRGB(x, y) != Color.black.getRGB()) {
                    first = Math.min(first, x);
                }
            }
        }
        // The text must appear, and not at x 0 where it was placed: its first lit column must be
        // at 4 × 10 = 40 or further right.
        assertTrue(first >= 4 * 10 && first < 200);
    }
}
