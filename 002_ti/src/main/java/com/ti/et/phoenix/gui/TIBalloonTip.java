package com.ti.et.phoenix.gui;

import com.jidesoft.popup.JidePopup;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A JidePopup that tries four spots around a screen point, in the order north-east, north-west,
 * south-west, south-east. It shows itself at the first spot that fits wholly on screen.
 */
public class TIBalloonTip extends JidePopup
{
    private static final long serialVersionUID = -3207799946085169690L;
    // Cached screen size.
    static Rectangle screen_size = new Rectangle();
    static {
        // Fills the shared rectangle once at class load, so the first placement has a screen size
        // to test against.
        calculateScreenSize();
    }

    public TIBalloonTip(JComponent owner, JComponent component)
    {
        super ();
        setResizable(false);
        setMovable(true);
        getContentPane().add(component);
        setFocusable(true);
        setAttachable(false);
        setOwner(owner);
        setDefaultFocusComponent(component);
    }

    /**
     * Updates the shared static rectangle in place, so every instance sees the new size.
     */
    static void calculateScreenSize()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        screen_size.setSize(screenSize);
    }
    
    /**
     * x and y are in parent's coordinates. If no candidate fits, JidePopup places the popup itself
     * relative to parent, with 0 as the position argument.
     */
    public void showPopup(JComponent parent, int x, int y)
    {
        Point p = new Point (x, y);
        // Converts p in place to screen coordinates.
        SwingUtilities.convertPointToScreen(p, parent);
        if (!showInternalPopup ((int)p.getX(), (int)p.getY()))
            super.showPopup(0, parent);
    }
    
    /**
     * Implements intelligent popup window placement.  The most common placement
     * for a popup window is to the north of the point provided.  The 
     * horizontal alignment of the popup relative to the point depends on the
     * location of the point on screen.
     * 
     * @param xOnScreen
     *            x coordinate on screen that the popup window should be near.
     * @param yOnScreen
     *            y coordinate on screen that the popup window should be near.
     * @return true if intelligent placement was used, otherwise false.  If false,
     *         the caller should use a default / less functional popup placement.
     */
    private boolean showInternalPopup(int xOnScreen, int yOnScreen)
    {
        // Packing first makes the preferred size match the current content.
        super.packPopup();
        Dimension balloon_size = getPreferredSize();
        // Gap in pixels kept between the point and the bottom edge of a north placement. Example:
        // point (100, 300) and balloon 200 by 80 give r1 at (100, 205), bottom edge at 285.
        int fudge = 15;
        // Bounds start at (0, 0); a candidate passes only if it lies wholly inside them.
        Rectangle screen = new Rectangle (0, 0, screen_size.width, screen_size.height);

        // No matter what, we will refresh the screen size, because we never know when
        // the user changes screen resolution
        calculateScreenSize();
        
        // Try to place the window at x1, y1.  Prefer this location.
        int x1 = xOnScreen;
        int y1 = yOnScreen - (balloon_size.height + fudge);
        Rectangle r1 = new Rectangle (x1, y1, balloon_size.width, balloon_size.height);
        boolean isX1LocGood = SwingUtilities.isRectangleContainingRectangle(screen, r1);
        if (isX1LocGood)
        {
            super.showPopup(x1, y1);
            return true;
        }
        
        // If X1 didn't work, try shifting left so the right side of the box is aligned with
        // the x coordinate passed in.
        int x2 = xOnScreen - balloon_size.width;
        int y2 = yOnScreen - (balloon_size.height + fudge);
        Rectangle r2 = new Rectangle (x2, y2, balloon_size.width, balloon_size.height);
        boolean isX2LocGood = SwingUtilities.isRectangleContainingRectangle(screen, r2);
        if (isX2LocGood)
        {
            super.showPopup(x2, y2);
            return true;
        }
        
        // If x2 didn't work, try shifting the window south, below the y coordinate passed in.
        int x3 = xOnScreen - balloon_size.width;
        // South placements start at the point itself, with no gap.
        int y3 = yOnScreen;
        Rectangle r3 = new Rectangle (x3, y3, balloon_size.width, balloon_size.height);
        boolean isX3LocGood = SwingUtilities.isRectangleContainingRectangle(screen, r3);
        if (isX3LocGood)
        {
            super.showPopup(x3, y3);
            return true;
        }
        
        // If x3 didn't work, then we try r4.  This is where x1 is shifted but south.
        int x4 = xOnScreen;
        int y4 = yOnScreen;
        Rectangle r4 = new Rectangle (x4, y4, balloon_size.width, balloon_size.height);
        boolean isX4LocGood = SwingUtilities.isRectangleContainingRectangle(screen, r4);
        if (isX4LocGood)
        {
            super.showPopup(x4, y4);
            return true;
        }

        // Reached when no candidate fits, for example a balloon wider or taller than the screen.
        return false;
    }
}
