package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Border class which allows you to use an icon and a title in a TitledBorder. The title is padded with spaces so the
 * icon can be drawn in front of it.
 */
public class IconAndTitleBorder extends TitledBorder {

    /** To position icon as needed */
    private static final int IMAGE_ADJUST_X = 10;
    /**
     * The icon offsets are measured from the border origin. An X offset of 10 places the icon
     * inside the padding added in front of the title.
     */
    private static final int IMAGE_ADJUST_Y = 0;

    /**
     * The padding width depends on the platform, so the icon fits in front of the title with its
     * font. Macs get one fewer space.
     */
    private static final String PAD_STRING = (PlatformManagement.isMac()) ? "     "
            : "      ";

    /** Cached reference to icon being used here */
    private Icon mIcon = null;

    /**
     * Create a border which has an icon and a title
     *
     * @param border The border to use
     * @param title title for the GUI element
     * @param icon The icon to use in the border
     */
    public IconAndTitleBorder(Border border, String title, Icon icon) {
        // The spaces become part of the title text, so getTitle() returns the padded string.
        super(border, PAD_STRING + title); // pad w/ spaces so that our
        // icon will fit in space
        mIcon = icon;
    }

    /**
     * Set the icon to use
     *
     * @param icon icon to use in the border
     */
    public void setIcon(Icon icon) {
        mIcon = icon;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        super.paintBorder(c, g, x, y, width, height);
        if (null != mIcon) {
            // The icon is painted after the border and title, so it sits on top of the blank
            // padding.
            mIcon.paintIcon(c, g, x + IMAGE_ADJUST_X, y + IMAGE_ADJUST_Y); // drawn in the padded space
        }
    }
}
