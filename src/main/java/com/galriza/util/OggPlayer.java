package com.galriza.util;

import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Streams an Ogg Vorbis file to the sound device on a thread of its own. Call startPlaying, then
 * run the player in a new thread; stopPlaying ends it within one buffer. Each run opens the file
 * anew, so a stopped player can be started again, and a looping one starts over at the end of the
 * file until it is stopped.
 */
public class OggPlayer implements Runnable {

    // declare variables
    protected URL url				= null;
    protected boolean looping		= false;
    protected volatile boolean playing	= false;

    // constructor
    public OggPlayer(URL u) {
        url = u;
    }

    // getters and setters
    public boolean isPlaying() {
        return playing;
    }

    public void setLooping(boolean l) {
        looping = l;
    }

    public void startPlaying() {
        playing = true;
    }

    public void stopPlaying() {
        playing = false;
    }

    /**
     * Decodes the file onto a line of the sound device, over again while looping, until stopped.
     * A missing file or device prints a message and ends the run.
     */
    @Override
    public void run() {
        do {
            try {
                playStream();
            } catch (Exception e) {
                System.out.println("Cannot play music (" + url + ") : " + e);
                playing = false;
            }
        } while (playing && looping);

        playing = false;
    }

    // one pass through the file
    private void playStream() throws Exception {
        AudioInputStream ogg = AudioSystem.getAudioInputStream(url);
        AudioFormat in = ogg.getFormat();
        AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, in.getSampleRate(), 16, in.getChannels(), in.getChannels() * 2, in.getSampleRate(), false);
        AudioInputStream stream = AudioSystem.getAudioInputStream(pcm, ogg);
        SourceDataLine line = AudioSystem.getSourceDataLine(pcm);

        try {
            line.open(pcm);
            line.start();

            // the decoder may return 0 bytes before data arrives, so only -1 ends the file
            byte[] buffer = new byte[4096];
            int n = 0;
            while (playing && (n = stream.read(buffer, 0, buffer.length)) != -1) {
                line.write(buffer, 0, n);
            }

            if (playing) {
                line.drain();
            }
        } finally {
            line.close();
            stream.close();
        }
    }

}
