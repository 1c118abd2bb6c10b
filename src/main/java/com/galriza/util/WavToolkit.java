package com.galriza.util;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Loads short sound effects into memory and plays them. Without a file or a sound device a clip
 * is null, and playing a null clip does nothing, so a game runs silently rather than failing.
 */
public class WavToolkit {

    /**
     * Opens the sound at the URL as a clip ready to play.
     *
     * @param url the sound file
     * @return the opened clip, or null where it can't be had
     */
    public static Clip getSoundClip(URL url) {
        if (url == null) {
            System.out.println("Sound file not found");
            return null;
        }

        try {
            AudioInputStream stream = AudioSystem.getAudioInputStream(url);
            Clip clip = AudioSystem.getClip();
            clip.open(stream);
            stream.close();
            return clip;
        } catch (Exception e) {
            System.out.println("Cannot load sound (" + url + ") : " + e.getMessage());
            return null;
        }
    }

    /**
     * Plays the clip from its start, cutting off any earlier play of it.
     *
     * @param clip the clip to play
     */
    public static void playSoundClip(Clip clip) {
        if (clip == null) {
            return;
        }

        clip.stop();
        clip.setFramePosition(0);
        clip.start();
    }

}
