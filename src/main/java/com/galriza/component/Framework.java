package com.galriza.component;

import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Random;

import javax.swing.Timer;

/**************************************************************************
 * Framework
 * The starting point for a game has several common features:
 * - the need to create a window
 * - the need to handle keyboard events that aren't just text input
 * - the need to render a changing image onto that screen
 * - the need to monitor time, if only to restrict the speed at which events
 * (movement, cursors, etc.) can occur
 * - the need to reliably load and draw images
 * <p/>
 * The purpose of this class is to provide a basic framework that provides
 * a reliable window onto which images can be rendered and that tracks
 * keyboard events.  To use it, extend the class and draw onto the buffers
 * returned by getBuffers().
 * <p/>
 * A timer calls updateScreen() at regular intervals so that the plotting
 * happens equally often regardless of the speed of the processor executing it.
 * The screen is double buffered using a buffer strategy.
 **************************************************************************/
public class Framework extends Frame implements WindowListener, KeyListener, FocusListener
{
    /**
     * Windowed keeps the title bar and borders, floating is undecorated, and full-screen falls
     * back to the windowed branch when the device cannot support it.
     */
    public static final int VIEW_WINDOWED = 0;
    public static final int VIEW_FLOATING = 1;
    public static final int VIEW_FULLSCREEN = 2;

    // Values for configuring the drawing window
    public static int VIEWTYPE = VIEW_WINDOWED;
    public int screenWidth = 640;
    public int screenHeight = 480;
    /**
     * Bit depth and refresh are only used to pick a full-screen display mode.
     */
    public int screenBitDepth = 16;
    public int screenRefresh = 60;
    public int screenViewMode = VIEW_FLOATING;

    // Values for full-screen mode
    public GraphicsDevice defScrn;
    public DisplayMode originalMode;

    // Values for page flipping
    public BufferStrategy bufferStrategy;

    // Values for image loading
    public MediaTracker mediaTracker;

    // Values for keyboard handling
    public boolean[] keysDown = new boolean[256]; // width must be greater than the number of keys

    // Values for the re-draw rate
    public int refreshTime = 1000; // milliseconds between screen updates
    /**
     * Starts at construction time, so the first redraw waits a full interval.
     */
    public long refreshTrig = System.currentTimeMillis();

    // Application title
    public String appTitle = "Framework";

    // Random number generator
    public Random rnd = new Random(System.currentTimeMillis());

    /************************************
     * Constructor with minimal information for the basis window.
     *
     * @param newwidth    window width in pixels
     * @param newheight   window height in pixels
     * @param newdepth    window bit depth (8, 16, 32, etc)
     * @param newrefresh  window vertical refresh rate (50Hz, 75Hz, etc)
     * @param newviewmode window viewing mode (windowed, floating, fullscreen)
     * @param newtitle    the starting value of the window's title bar
     */
    public Framework(int newwidth, int newheight, int newdepth, int newrefresh,
                     int newviewmode, String newtitle)
    {
        // Initialise the window with the caption
        super(newtitle);

        // Populate class variable with the basic data the window needs to
        // exist.
        screenWidth = newwidth;
        screenHeight = newheight;
        screenBitDepth = newdepth;
        screenRefresh = newrefresh;
        screenViewMode = newviewmode;
        appTitle = new String(newtitle);

        // Create the media tracker
        mediaTracker = new MediaTracker(this);

        // Make sure we register for all the events.
        addWindowListener(this);        // Window event handlers
        addKeyListener(this);           // Key events
        addFocusListener(this);         // Focus events

        // Build graphics environment.
        initialiseGraphics();

        // Now build the screen update handling.
        ActionListener tmrevent = new ActionListener()
        {
            public void actionPerformed(ActionEvent lsnev)
            {
                // A redraw happens only once more than refreshTime ms have passed since the last
                // one, so the 1000 ms default allows at most one redraw per second. Timer
                // callbacks run on the Swing event thread.
                if (System.currentTimeMillis() - refreshTrig > refreshTime)
                {
                    updateScreen();
                    refreshTrig = System.currentTimeMillis();
                }
            }
        };
        // The timer's interval is fixed from refreshTime here. Changing refreshTime later alters
        // only the elapsed-time check, not how often the timer fires. initialiseGraphics has
        // already run, so bufferStrategy is set before the first tick.
        Timer update = new Timer(refreshTime, tmrevent);

        // Start the timer.
        update.start();
    }

    /************************************
     * Constructor with minimal information for the basis window.
     *
     * @param newtitle the starting value of the window's title bar
     */
    public Framework(String newtitle)
    {
        // Initialise the window with the caption
        super(newtitle);

        // Create the media tracker
        mediaTracker = new MediaTracker(this);
    }

    /*****************************************
     * Event handlers for window events
     */
    public void windowClosing(WindowEvent we)
    {
        this.dispose();
        // System.exit ends the JVM, which closes every other window as well; quitGame does the
        // same.
        System.exit(0);
    }

    public void windowClosed(WindowEvent we)
    {
    }

    public void windowOpened(WindowEvent we)
    {
    }

    public void windowIconified(WindowEvent we)
    {
    }

    public void windowDeiconified(WindowEvent we)
    {
    }

    public void windowActivated(WindowEvent we)
    {
    }

    public void windowDeactivated(WindowEvent we)
    {
    }

    /*****************************************
     * Event handlers for keyboard events
     */
    public void keyPressed(KeyEvent ke)
    {
        // Key codes of 256 and above are ignored rather than indexing past keysDown.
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
        // Whenever we regain the focus, request it for this window
        // as well as force a re-draw of the screen.
        this.requestFocus();
        // Frames built with the title-only constructor have no buffer strategy until configure()
        // runs. updateScreen would throw NullPointerException without this check.
        if (bufferStrategy != null)
            updateScreen();
    }

    public void focusLost(FocusEvent fe)
    {
    }

    /***************************************
     * Get values for the configuration properties
     */
    public int getScreenWidth()
    {
        return screenWidth;
    }

    public int getScreenHeight()
    {
        return screenHeight;
    }

    public int getScreenBitDepth()
    {
        return screenBitDepth;
    }

    public int getScreenRefresh()
    {
        return screenRefresh;
    }

    public int getScreenViewMode()
    {
        return screenViewMode;
    }

    public String getAppTitle()
    {
        return appTitle;
    }

    public BufferStrategy getBuffers()
    {
        return bufferStrategy;
    }

    /***************************************
     * Set values for the configuration properties
     */
    public void setScreenWidth(int newwidth)
    {
        screenWidth = newwidth;
    }

    public void setScreenHeight(int newheight)
    {
        screenHeight = newheight;
    }

    public void setScreenBitDepth(int newdepth)
    {
        screenBitDepth = newdepth;
    }

    public void setScreenRefresh(int newrefresh)
    {
        screenRefresh = newrefresh;
    }

    public void setScreenViewMode(int newviewmode)
    {
        screenViewMode = newviewmode;
    }

    public void setAppTitle(String newtitle)
    {
        appTitle = new String(newtitle);
    }

    /***************************************
     * Set all the properties associated with the main window and
     * open that window.
     */
    public void configure(int newwidth, int newheight, int newdepth, int newrefresh,
                          int newviewmode)
    {
        // Populate class variable with the basic data the window needs to
        // exist.
        screenWidth = newwidth;
        screenHeight = newheight;
        screenBitDepth = newdepth;
        screenRefresh = newrefresh;
        screenViewMode = newviewmode;

        // Make sure we register for all the events.
        addWindowListener(this);        // Window event handlers
        addKeyListener(this);           // Key events
        addFocusListener(this);         // Focus events

        // Build graphics environment.
        initialiseGraphics();

        // Now build the screen update handling.
        ActionListener tmrevent = new ActionListener()
        {
            public void actionPerformed(ActionEvent lsnev)
            {
                if (System.currentTimeMillis() - refreshTrig > refreshTime)
                {
                    updateScreen();
                    refreshTrig = System.currentTimeMillis();
                }
            }
        };
        Timer update = new Timer(refreshTime, tmrevent);

        // Start the timer.
        update.start();
    }

    /****************************************
     * This generalised function loads a named image and then waits (blocking
     * waiting) for the image to be loaded so we can use it.
     * <p/>
     * The empty string and "[none]" simply return null, as does a missing
     * media tracker, so callers have to check the returned Image against null
     * to prevent operations on it that will crash the application.
     *
     * @param filename a string reference to the file that we want loaded
     * @return the image that was attempted to be read from that file
     */
    public Image loadImage(String filename)
    {
        // filename must not be null, since equals is called on it before anything else.
        Image im = null;

        // Check for a non-nil filename and whether the mediatracker exists
        if (!filename.equals("") && !filename.equals("[none]") &&
                mediaTracker != null)
        {
            // Queue the image in the media tracker and wait for it to load.
            im = Toolkit.getDefaultToolkit().getImage(filename);
            // Every image is added under ID 1 and never removed, so waitForID waits on all images
            // loaded so far; earlier ones are already complete. waitForID does not throw on a
            // failed load, so a non-null result may be an image that never loaded.
            mediaTracker.addImage(im, 1);
            try
            {
                mediaTracker.waitForID(1);
            }
            catch (InterruptedException ie)
            {
                // On interrupt the image is still returned, possibly only partly loaded.
                System.err.println("Error loading image " + filename +
                        " - " + ie.getMessage());
            }
        }

        // Return the viewable image if we actually got this far.
        return im;
    }

    /****************************************
     * This handler allows for loading via a URL rather than the usual relative file position.
     *
     * @param thepath a complete URL to the image you want loading
     * @return the Image as loaded
     */
    public Image loadImage(URL thepath)
    {
        // A null URL or a missing media tracker gives null.
        Image im = null;

        // Check for a non-nil path and whether the mediatracker exists
        if (thepath != null && mediaTracker != null)
        {
            // Queue the image in the media tracker and wait for it to load.
            im = Toolkit.getDefaultToolkit().getImage(thepath);
            mediaTracker.addImage(im, 1);
            try
            {
                mediaTracker.waitForID(1);
            }
            catch (InterruptedException ie)
            {
                System.err.println("Error loading image " + thepath +
                        " - " + ie.getMessage());
            }
        }

        // Return the viewable image if we actually got this far.
        return im;
    }

    /****************************************
     * Convenient function for creating a buffered image which is compatible with the
     * screen device we will be using, improving performance over non-compatible
     * images.
     *
     * @param width  the width of the image you want
     * @param height the height of the image you want
     * @param trans  whether this image will be capable of transparency
     * @return a buffered image compatible with the screen at these dimensions and transparency
     */
    public BufferedImage createBufferedImage(int width, int height, boolean trans)
    {
        // Check the value in trans as that is what determines the transparency setting
        int translevel;
        // BITMASK pixels are either fully opaque or fully transparent, with no partial alpha.
        if (trans)
            translevel = Transparency.BITMASK;
        else
            translevel = Transparency.OPAQUE;

        // Width and height must be positive or image creation throws.
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration().createCompatibleImage(width,
                        height, translevel);
    }

    // Method to halt the processing by a period of (milliseconds). No value
    // returned; if it can't pause it just carries on anyway.
    public void pause(long millis)
    {
        try
        {
            // An interrupt ends the sleep early; the exception clears the thread's interrupt
            // status and it is not set again.
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
        }
    }

    public void pause(int millis)
    {
        pause((long) millis);
    }

    /****************************************
     * Basic screen update method.
     * Shows the back buffer of the buffer strategy (page flipping).
     */
    public void updateScreen()
    {
        // bufferStrategy must be non-null here; only initialiseGraphics sets it.
        bufferStrategy.show();
    }

    /******************************************
     * Plotting a string into the canvas, optionally padded with leading
     * spaces so that it is centred within a given number of characters.
     *
     * @param sbuffer  the canvas onto which we plot (either on-screen or off-screen)
     * @param headfnt  is the font in which we plot
     * @param headcol  is the colour in which we plot
     * @param text     is the string we are plotting
     * @param xloc     is the column to start drawing from
     * @param yloc     is the row to start drawing from
     * @param ystart   is the offset in from the top boundary (for off-screen buffers)
     * @param minwidth is the number of characters to centre the string in,
     *                 or zero for no padding
     */
    public void plotPreciseString(Graphics sbuffer, Font headfnt, Color headcol, String text,
                                  int xloc, int yloc, int ystart, int minwidth)
    {
        // Check whether the string needs padding to take it up to the specified length
        // and pad it if it does.
        StringBuffer padstr;
        int j;                          // Integer loop counter

        // Padding is (minwidth - length) / 2 spaces, counted in characters, not pixels: "GO" with
        // minwidth 10 gets 4 leading spaces. A text at least minwidth long gets none because the
        // loop bound is zero or negative.
        if (minwidth > 0)
        {
            padstr = new StringBuffer(text.length() + (minwidth - text.length()) / 2);
            for (j = 0; j < (minwidth - text.length()) / 2; j++)
                padstr.append(' ');
            padstr.append(text);
            text = padstr.toString();
        }

        // Simple setting of the appropriate styles to write the message and
        // then plotting that message at the desired location.
        sbuffer.setFont(headfnt);
        sbuffer.setColor(headcol);
        // drawString takes y as the text baseline, not its top; ystart is added on top of yloc.
        sbuffer.drawString(text, xloc, yloc + ystart);
    }

    /*
    * This function provides the message substitution to enable specific
    * information to be added to the basic message.  Only the first
    * occurrence of the marker is replaced.
    *
    * @param oldstring is the base string containing the message you want to fill
    * @param marker is the special marker in the target string indicating when to substitute
    * @param substitute is the string you want to put inside that original string
    */
    public String substituteInMessage(String oldstring, String marker, String substitute)
    {
        String newstring;       // working messages and temporary results

        // Firstly, find out if this message has a substitution marker
        // inside it.
        if (oldstring.indexOf(marker) > -1)
        {
            // Now make the new string that is the merger of the start of the old string
            // and the user text to be substituted and the end of the old message.
            newstring = oldstring.substring(0, oldstring.indexOf(marker))
                    + substitute
                    + oldstring.substring((oldstring.indexOf(marker)
                    + marker.length()));
        }
        else newstring = oldstring;

        return newstring;
    }

    public String substituteInMessage(String oldstring, String marker, int substitute)
    {
        // Concatenating with "" turns the number into text, so 12 becomes "12".
        return substituteInMessage(oldstring, marker, substitute + "");
    }

    /*****************************************
     * Quit whatever we're doing and stop the virtual machine.
     */
    public void quitGame()
    {
        dispose();
        System.exit(0);
    }

    /*****************************************
     * FULL-SCREEN MODE ROUTINES
     */

    /****************************************
     * Obtain the most closely matching display mode.
     * Sometimes the code will ask for a display mode that is not available
     * on the computer so we need a good real mode to match.
     */
    public DisplayMode getOptimalMode(int width, int height, int bitdepth, int refresh)
    {
        DisplayMode bestmode;            // Working display mode container
        DisplayMode[] allmodes;         // The complete list of modes available in the system

        // Get the display device that will work the appropriate screen
        // device.
        defScrn = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

        allmodes = defScrn.getDisplayModes();

        // Choose a display mode that is the closest one we can get to the one we want
        // of all those available.
        bestmode = allmodes[0];
        // A mode replaces the current best only if it is no further off on all four measures at
        // once. A mode that is closer in size but further in depth therefore loses. Say we want
        // 640x480x16@60 and the best so far is 800x600x16@60, which is off by 160, 120, 0 and 0. A
        // 640x480x32@60 mode is off by 0, 0, 16 and 0, so it is rejected. The result depends on
        // the order getDisplayModes returns, and later modes win ties.
        for (int i = 0; i < allmodes.length; i++)
        {
            // First, work out where we are in terms of what we want.
            int lastwidthdiff = Math.abs(width - bestmode.getWidth());
            int testwidthdiff = Math.abs(width - allmodes[i].getWidth());
            int lastheightdiff = Math.abs(height - bestmode.getHeight());
            int testheightdiff = Math.abs(height - allmodes[i].getHeight());
            // A mode reporting DisplayMode.BIT_DEPTH_MULTI or REFRESH_RATE_UNKNOWN is compared by
            // those raw constant values like any other.
            int lastdepthdiff = Math.abs(bitdepth - bestmode.getBitDepth());
            int testdepthdiff = Math.abs(bitdepth - allmodes[i].getBitDepth());
            int lastrefreshdiff = Math.abs(refresh - bestmode.getRefreshRate());
            int testrefreshdiff = Math.abs(refresh - allmodes[i].getRefreshRate());

            // Now decide if this new choice is at least as close in every
            // respect to what we want; later modes win ties.
            if (testwidthdiff <= lastwidthdiff &&
                    testheightdiff <= lastheightdiff &&
                    testdepthdiff <= lastdepthdiff &&
                    testrefreshdiff <= lastrefreshdiff)
                bestmode = allmodes[i];
        }

        return bestmode;
    }

    /****************************************
     * Inverting the display mode from full-screen to floating and back.
     */
    public void toggleScreenMode()
    {
        // Look at the current view mode.  If we are currently full-screen,
        // we want to change to floating.  If we are either floating or windowed,
        // we want to change to full-screen for as long as the actual system
        // is happy to support it.
        if (screenViewMode == VIEW_FULLSCREEN)
        {
            // defScrn must already be set by initialiseGraphics or getOptimalMode, or this throws
            // NullPointerException. Leaving full-screen always gives floating, even if the frame
            // started windowed.
            screenViewMode = VIEW_FLOATING;
            defScrn.setFullScreenWindow(null);
        }
        else if (defScrn.isFullScreenSupported())
        {
            screenViewMode = VIEW_FULLSCREEN;

            // Try to set the display mode but don't care if the system
            // doesn't like it at all.
            defScrn.setFullScreenWindow(this);
            // As in initialiseGraphics, display changes are only checked after the window has gone
            // full-screen.
            if (defScrn.isDisplayChangeSupported())
            {
                try
                {
                    // Make a call to change the screen if we can.
                    DisplayMode chosenmode = getOptimalMode(screenWidth, screenHeight, screenBitDepth, screenRefresh);
                    defScrn.setDisplayMode(chosenmode);
                }
                catch (Exception e)
                {
                    // On failure the window stays full-screen at the current display mode.
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    /****************************************
     * Configure graphics by getting a full-screen and display
     * mode set correctly if we're in a compatible view mode and
     * can support it.  If we can't, recede to the windowed mode
     * behaviour.
     */
    public void initialiseGraphics()
    {
        // Get the display device that will work the appropriate screen
        // device.
        defScrn = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // The mode in force is recorded before any display change below.
        originalMode = defScrn.getDisplayMode();

        // Set the graphics mode up using the provided values or windowed if
        // that was what was requested.
        if (screenViewMode == VIEW_FULLSCREEN &&
                defScrn.isFullScreenSupported())
        {
            // setUndecorated is only allowed while the frame is not yet displayable. It therefore
            // has to come before setFullScreenWindow here, and before show in the windowed branch
            // below.
            this.setUndecorated(true);
            this.setFocusable(true);
            // Try to set the display mode but don't care if the system
            // doesn't like it at all.
            defScrn.setFullScreenWindow(this);
            // Some platforms only allow display changes once the window is in full-screen mode, so
            // this check has to follow setFullScreenWindow.
            if (defScrn.isDisplayChangeSupported())
            {
                try
                {
                    // Make a call to change the screen if we can and
                    // report the mode chosen.
                    DisplayMode chosenmode = getOptimalMode(screenWidth, screenHeight, screenBitDepth, screenRefresh);
                    defScrn.setDisplayMode(chosenmode);
                    System.out.println("Optimal Mode : " + chosenmode.getWidth() + "x" + chosenmode.getHeight() +
                            ", " + chosenmode.getBitDepth() + " (" + chosenmode.getRefreshRate() + ")");
                }
                catch (Exception swallow)
                {
                }
            }
        }
        else
        {
            // Now build the window and set it up properly
            // First, check to see if the screen we are using is even
            // big enough to hold the screen we need to start work
            // on.
            Toolkit appScreen = Toolkit.getDefaultToolkit();
            // This branch also runs when full-screen was requested but is not supported, so the
            // size check applies there too. Exiting with status 1 ends the whole JVM.
            if (appScreen.getScreenSize().width < screenWidth)
            {
                System.out.println("Current screen too narrow - must be at least "
                        + screenWidth + "x" + screenHeight + " pixels in size.");
                System.exit(1);
            }
            if (appScreen.getScreenSize().height < screenHeight)
            {
                System.out.println("Current screen too short - must be at least "
                        + screenWidth + "x" + screenHeight + " pixels in size.");
                System.exit(1);
            }

            // A floating window has no decorations; only a windowed one
            // keeps its title bar.
            this.setUndecorated(screenViewMode != VIEW_WINDOWED);
            this.setFocusable(true);

            // Force the window to be the size we will be drawing upon,
            // regardless.
            this.setSize(screenWidth, screenHeight);

            // A windowed mode has a size which is the inner drawing window
            // but we need to have it the full size including the captions and
            // borders, so add the insets once they are known.
            int intwidth = screenWidth;
            int intheight = screenHeight;

            // Only valid if windowed.
            if (screenViewMode == VIEW_WINDOWED)
            {
                // pack() makes the frame displayable so getInsets() returns the real border sizes;
                // before that they are zero. With a 640x480 drawing area and insets of 8, 8, 31
                // and 8, the frame becomes 656x519.
                this.pack();
                this.setSize(intwidth + (this.getInsets().left + this.getInsets().right),
                        intheight + (this.getInsets().top + this.getInsets().bottom));
            }

            // A null argument centres the frame on the screen.
            this.setLocationRelativeTo(null);

            // Drop it onto the screen.
            this.show();
        }

        // Set up double buffering for page flipping.
        this.createBufferStrategy(2);

        // Wait until the buffer strategy is available.
        bufferStrategy = this.getBufferStrategy();
        // createBufferStrategy needs a displayable frame, which the show or setFullScreenWindow
        // above provides. The strategy is then polled once a second until it appears. An interrupt
        // only cuts one wait short.
        while (bufferStrategy == null)
        {
            bufferStrategy = this.getBufferStrategy();
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException ie)
            {
            }
        }
    }
}
