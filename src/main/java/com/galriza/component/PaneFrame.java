package com.galriza.component;

/**************************************************************************
 * PaneFrame
 * A Framework window that holds a Panework pane instead of drawing on
 * itself.  The pane does the drawing and takes the keys; the frame opens
 * the window in the view mode asked for and switches between windowed,
 * floating and full-screen while the game runs.
 **************************************************************************/
public class PaneFrame extends Framework
{
    // The pane that draws inside this frame
    private Panework pane;

    /************************************
     * Constructor.  The window opens at once in the view mode given; add
     * the pane and pack the frame around it afterwards.
     *
     * @param newpane     the pane this frame holds
     * @param newdepth    window bit depth (8, 16, 32, etc)
     * @param newrefresh  window vertical refresh rate (50Hz, 75Hz, etc)
     * @param newviewmode window viewing mode (windowed, floating, fullscreen)
     * @param newtitle    the starting value of the window's title bar
     */
    public PaneFrame(Panework newpane, int newdepth, int newrefresh, int newviewmode, String newtitle)
    {
        super(newtitle);

        pane = newpane;
        screenBitDepth = newdepth;
        screenRefresh = newrefresh;
        screenViewMode = newviewmode;

        initialiseGraphics();
    }

    /****************************************
     * Rebuild the window in another view mode and give the pane its
     * buffers and the keyboard focus back.
     *
     * @param newviewmode window viewing mode (windowed, floating, fullscreen)
     */
    public void setScreenDisplayMode(int newviewmode)
    {
        // Leave full-screen before the window is taken down
        if (screenViewMode == VIEW_FULLSCREEN)
            toggleScreenMode();

        // The decorations can only change while the window is not displayable
        dispose();
        screenViewMode = newviewmode;
        initialiseGraphics();
        pane.initialiseGraphics();
    }
}
