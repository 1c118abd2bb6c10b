package com.galriza.util;

/**
 * A pair of whole-number coordinates, used both for positions (tiles or pixels) and for moves.
 * Two Coords are equal when their values are, whether or not they are the same object.
 */
public class Coord {

    // declare variables
    protected int x					= 0;
    protected int y					= 0;

    // constructor
    public Coord(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // copy constructor
    public Coord(Coord c) {
        this(c.getX(), c.getY());
    }

    // getters and setters
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    // comparison by value
    @Override
    public boolean equals(Object o) {
        return (o instanceof Coord) && (((Coord)o).getX() == x) && (((Coord)o).getY() == y);
    }

}
