/*
 * Plays a bundled Ogg track on its own thread, stopping and restarting the same player, and runs a
 * player built without a file.
 */
package com.galriza.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class OggPlayerTest {

    @Test
    void aStoppedPlayerStartsAgainAndLoops() throws Exception {
        OggPlayer music = new OggPlayer(getClass().getResource("/com/galriza/munch/assets/audio/level.ogg"));
        music.setLooping(true);

        // Two passes show that a stopped player can be started again on a new thread.
        for (int i = 0; i < 2; i++) {
            music.startPlaying();
            Thread t = new Thread(music);
            t.start();
            Thread.sleep(i == 0 ? 2600 : 500);
            assertTrue(t.isAlive());
            assertTrue(music.isPlaying());

            music.stopPlaying();
            t.join(2000);
            assertFalse(t.isAlive());
        }
    }

    @Test
    void aMissingFileEndsTheRun() {
        // With a null resource, run returns and isPlaying reads false afterwards.
        OggPlayer music = new OggPlayer(null);
        music.startPlaying();
        music.run();
        assertFalse(music.isPlaying());
    }
}
