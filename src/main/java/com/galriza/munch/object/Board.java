package com.galriza.munch.object;

import com.galriza.util.Coord;

import java.awt.Image;

/********************************************************************
 * This class is a map for the tile world of the game.  This is a set
 * of integers which determines the type of each tile, together with
 * the entry point for the player, the pen and jail positions for the
 * ghosts, the board image, the theme music and the message position.
 *******************************************************************/
public class Board
{
    /**
     * Indexed [y][x], rows first; getTileType and setTileType take x before y and swap them.
     */
    private int mapTypes[][];    // Specification of the map (each type determines what the map does there (floor, door, etc.)
    private Image boardImage;   // Overall appearance of the background board image for this level

    private Coord mapSize;        // Overall scale of the map
    private Coord entryPoint;     // Position in tile mode where the character should be put
    private Coord[] cpStartPens;  // Pen positions for AIs
    private Coord[] cpJailCells;  // Cells in the jail pen too
    private String themeMusic;    // Music for this level
    private int msgVertical;      // Vertical position to put the status message at

    /*******************************************************************
     * Constructor. A new Board is created with copies of all the data
     * that defines it.
     *
     * @param newmap is the 2D map of tile types
     * @param start is the entry position for the character, so he can start again each time
     * @param constarts are the pen locations for the ghosts
     * @param jail are the jail cell locations
     * @param boardImage is the image used to represent the walls of this board
     * @param thememusic is the music for this board
     * @param suggestion is an absolute Y coordinate that will be used for messaging
     */
    public Board (int[][] newmap, Coord start, Coord[] constarts, Coord[] jail, 
                  Image boardImage, String thememusic, int suggestion)
    {
        // Get the information about how big the map is - storing this in the map
        // so we don't have to explicitly pass it in to the thing
        mapSize = new Coord (newmap[0].length,newmap.length);
        // Entry point, pens, jail cells and tiles are copied, so later changes to the arrays
        // passed in don't reach this board. The image is shared.
        entryPoint = new Coord(start);
        
        // Make an array of suitably sized proportions to hold the pen points
        cpStartPens = new Coord [constarts.length];
        for (int i = 0; i < constarts.length; i++)
            cpStartPens[i] = new Coord(constarts[i]);

        // Make an array of suitably sized proportions to hold the jail points
        cpJailCells = new Coord [jail.length];
        for (int i = 0; i < jail.length; i++)
            cpJailCells[i] = new Coord(jail[i]);

        /* Copy the tile types of the map */
        mapTypes = new int [newmap.length][newmap[0].length];
        // mapSize is taken as (columns of row 0, number of rows), so newmap needs at least one
        // row. A row longer than row 0 overflows the copy, and a shorter one leaves trailing
        // zeros.
        for (int i = 0; i < newmap.length; i++)
            for (int j = 0; j < newmap[i].length; j++)
                mapTypes[i][j] = newmap[i][j];
        this.boardImage = boardImage;
        // thememusic must not be null.
        themeMusic = new String (thememusic);
        msgVertical = suggestion;
    }

    public Board(Board original)
    {
        // The main constructor copies everything, so the new board gets its own tiles, pens and
        // jail cells but shares the image.
        this (original.getLayout(), original.getEntryPoint(), original.getStartPens(), original.getJailCells(),
                original.getBoardImage(), original.getThemeMusic(), original.getMsgVertical());
    }

    /******************************************
     * Obtain the entire map structure.
     */
    public int[][] getLayout()
    {
        // Returns the live array, so changes through it alter this board. getStartPens and
        // getJailCells also return the stored arrays, while getEntryPoint hands out a copy.
        return mapTypes;
    }

    public Coord getMapSize()
    {
        return mapSize;
    }

    public Coord getEntryPoint()
    {
        return new Coord (entryPoint);
    }

    public Coord[] getStartPens()
    {
        return cpStartPens;
    }

    public Coord getStartPen(int num)
    {
        // num must be below the number of pens.
        return cpStartPens[num];
    }

    public Coord[] getJailCells()
    {
        return cpJailCells;
    }

    public Coord getJailCell(int num)
    {
        return cpJailCells[num];
    }

    public int getMapWidth()
    {
        return mapSize.getX();
    }

    public int getMapHeight()
    {
        return mapSize.getY();
    }

    /**************************************
     * Investigate the type of tile at a given spot.
     * This is overloaded for coordinates and separate x and y.
     */
    public int getTileType (Coord stop)
    {
        // Coordinates outside the map throw ArrayIndexOutOfBoundsException.
        return mapTypes[stop.getY()][stop.getX()];
    }

    public int getTileType (int x, int y)
    {
        return mapTypes[y][x];
    }

    public Image getBoardImage()
    {
        return boardImage;
    }

    public String getThemeMusic()
    {
        return themeMusic;
    }

    public int getMsgVertical()
    {
        return msgVertical;
    }

    /***********************************
     * Add some tile changing behaviour to the overall layout
     */
    public void setTileType (Coord stop, int newtype)
    {
        mapTypes[stop.getY()][stop.getX()] = newtype;
    }

    public void setTileType (int x, int y, int newtype)
    {
        mapTypes[y][x] = newtype;
    }
}
