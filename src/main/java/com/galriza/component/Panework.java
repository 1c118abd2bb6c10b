package com.galriza.component;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferStrategy;
import java.net.URL;

/**************************************************************************
 * Panework
 * The drawing pane counterpart of Framework: a canvas that a game extends
 * and that a frame (usually a PaneFrame) holds.  It tracks the keys held
 * down, loads images and double buffers what is drawn onto it.
 * <p/>
 * Draw each frame onto getBufferGraphics() and then call refreshScreen()
 * to show it.
 **************************************************************************/
public class Panework extends Canvas implements KeyListener, FocusListener
{
    // The frame that holds this pane
    public Frame parent;

    // Values for page flipping
    public BufferStrategy bufferStrategy;
    private Graphics bufferGraphics;

    // Values for image loading
    public MediaTracker mediaTracker;

    // Values for keyboard handling
    public boolean[] keysDown = new boolean[256]; // width must be greater than the number of keys

    /************************************
     * Constructor.  The pane listens to nothing until its owner adds it
     * as its own key and focus listener.
     */
    public Panework()
    {
        // Create the media tracker
        mediaTracker = new MediaTracker(this);
    }

    /*****************************************
     * Event handlers for keyboard events
     */
    public void keyPressed(KeyEvent ke)
    {
        if (ke.getKeyCode() < 256)
            keysDown[ke.getKeyCode()] = true;
    }

    public void keyReleased(KeyEvent ke)
    {
        if (ke.getKeyCode() < 256)
            keysDown[ke.getKeyCode()] = false;
    }

    public void keyTyped(KeyEvent ke)
    {
    }

    /*****************************************
     * Event handlers for focus events
     */
    public void focusGained(FocusEvent fe)
    {
    }

    public void focusLost(FocusEvent fe)
    {
    }

    /***************************************
     * Set the size of the drawing area, so that the frame holding the
     * pane packs around exactly that much.
     */
    public void configure(int newwidth, int newheight)
    {
        setPreferredSize(new Dimension(newwidth, newheight));
        setSize(newwidth, newheight);
    }

    /****************************************
     * Set up double buffering and take the keyboard focus.  The pane must
     * be showing in its frame, so call this again whenever the frame has
     * been rebuilt.
     */
    public void initialiseGraphics()
    {
        // Frames are drawn by the game alone
        setIgnoreRepaint(true);
        bufferGraphics = null;
        createBufferStrategy(2);
        bufferStrategy = getBufferStrategy();
        requestFocus();
    }

    /****************************************
     * The graphics of the frame being drawn; the same object is returned
     * until refreshScreen() shows it.
     */
    public Graphics getBufferGraphics()
    {
        if (bufferGraphics == null)
            bufferGraphics = bufferStrategy.getDrawGraphics();
        return bufferGraphics;
    }

    /****************************************
     * Show the frame that has been drawn.
     */
    public void refreshScreen()
    {
        if (bufferGraphics != null)
        {
            bufferGraphics.dispose();
            bufferGraphics = null;
        }
        bufferStrategy.show();
    }

    /****************************************
     * Load a named image and wait until it is ready, as Framework does.
     * The empty string, "[none]" and a file that can't be read give null.
     *
     * @param filename a string reference to the file that we want loaded
     * @return the image that was attempted to be read from that file
     */
    public Image loadImage(String filename)
    {
        Image im = null;

        if (!filename.equals("") && !filename.equals("[none]"))
            im = trackImage(Toolkit.getDefaultToolkit().getImage(filename));

        return im;
    }

    /****************************************
     * Load an image from a URL; a null URL or one that can't be read
     * gives null.
     *
     * @param thepath a complete URL to the image you want loading
     * @return the Image as loaded
     */
    public Image loadImage(URL thepath)
    {
        Image im = null;

        if (thepath != null)
            im = trackImage(Toolkit.getDefaultToolkit().getImage(thepath));

        return im;
    }

    // Wait for an image to load fully; one that fails to load gives null
    private Image trackImage(Image im)
    {
        mediaTracker.addImage(im, 1);
        try
        {
            mediaTracker.waitForID(1);
        }
        catch (InterruptedException ie)
        {
            System.err.println("Error loading image - " + ie.getMessage());
        }
        return (im.getWidth(null) < 0) ? null : im;
    }
}
