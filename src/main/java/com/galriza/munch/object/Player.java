/*
 * Builds a Being that also holds a second image for the caught state, kept apart from the image
 * given to the Being constructor. The constructors form one delegation chain: each shorter form
 * supplies defaults and calls the next longer one, so every path ends in the nine-argument
 * constructor, which calls super first and then stores the caught image.
 */
package com.galriza.munch.object;

import com.galriza.util.Coord;

import java.awt.Image;

public class Player extends Being {

    // declare variables
    protected Image imgCaught			= null;

    // constructor
    public Player(Image i, Image j, int m, boolean r, double t, Coord l, int d, Coord v, int b) {
        super(
            i,
            m,
            r,
            t,
            l,
            d,
            v,
            b
        );

        // then the others
        imgCaught = j;
    }

    // convenience constructors
    public Player(Image i, Image j, int m, boolean r, double t, Coord l, int d, Coord v) {
        // Bounds default to Globals.SPRBOUNDS, which is TILESCALE - 1 at class load, so 15 for the
        // default scale of 16.
        this(
            i,
            j,
            m,
            r,
            t,
            l,
            d,
            v,
            Globals.SPRBOUNDS
        );
    }

    // convenience constructors
    public Player(Image i, Image j, double t, Coord l, int d, Coord v) {
        // m becomes 1 and r becomes false; both go to the Being constructor unchanged.
        this(
            i,
            j,
            1,
            false,
            t,
            l,
            d,
            v
        );
    }

    /**
     * Defaults v to MOVE_NONE. The shorter forms below add l as OFFSCREEN, d as MODE_WAITING, t as
     * 1.0 and null images.
     */
    public Player(Image i, Image j, double t, Coord l, int d) {
        this(
            i,
            j,
            t,
            l,
            d,
            Globals.MOVE_NONE
        );
    }

    public Player(Image i, Image j, double t) {
        this(
            i,
            j,
            t,
            Globals.OFFSCREEN,
            Globals.MODE_WAITING
        );
    }

    public Player(Image i, Image j) {
        this(
            i,
            j,
            1.0
        );
    }

    /**
     * Through the chain this ends with null images, t 1.0, OFFSCREEN, MODE_WAITING, MOVE_NONE, m
     * 1, r false and SPRBOUNDS.
     */
    public Player() {
        this(
            null,
            null
        );
    }

    // getters and setters
    public Image getCaughtFrames() {
        return imgCaught;
    }

    /**
     * Replaces only the caught image; the image held by the superclass is not touched.
     */
    public void setCaughtFrames(Image i) {
        imgCaught = i;
    }

}
