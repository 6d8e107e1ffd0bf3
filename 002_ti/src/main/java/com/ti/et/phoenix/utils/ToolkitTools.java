package com.ti.et.phoenix.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Screen sizes for placing windows.
 */
public class ToolkitTools {

	/**
	 * The bounds of the screen that shows the component (the default screen when it shows on
	 * none), less the task bars and menu bars.
	 */
	public static Rectangle getUsableScreenBounds(Component c) {
		GraphicsConfiguration gc = c == null ? null : c.getGraphicsConfiguration();
		if (gc == null) {
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		}
		// A copy is adjusted, so the configuration's own rectangle is left untouched.
		Rectangle bounds = new Rectangle(gc.getBounds());
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		// A 1920x1080 screen with a 40-pixel task bar at the bottom gives 1920x1040 at (0,0).
		bounds.x += insets.left;
		bounds.y += insets.top;
		bounds.width -= insets.left + insets.right;
		bounds.height -= insets.top + insets.bottom;
		return bounds;
	}

	/**
	 * This is the whole default screen, task bars included.
	 */
	public static Dimension getScreenSize() {
		return Toolkit.getDefaultToolkit().getScreenSize();
	}
}
