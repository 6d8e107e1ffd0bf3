package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Small helpers shared by the windows: images from the application's image folder, centering,
 * and text that wraps in a label.
 */
public class UIUtilities {

	private static final Logger LOGGER = Logger.getLogger(UIUtilities.class.getName());

	private UIUtilities() {
	}

	/**
	 * @param imageName the file name of an image in the application's image folder
	 * @return the image, or null when there is no such image
	 */
	public static ImageIcon createImageIcon(String imageName) {
		// The image is looked up through this class's class loader, so it must be on the class
		// path.
		URL url = UIUtilities.class.getResource(ResourceManagement.IMAGE_PATH + imageName);
		if (url == null) {
			LOGGER.fine("Image not found: " + imageName);
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * Puts the window in the middle of the screen.
	 */
	public static void centerWindow(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		// Math.max keeps the top-left corner on screen when the window is larger than the screen.
		// For a 1024-wide screen and a 1200-wide window, x is 0 instead of -88.
		window.setLocation(Math.max(0, (screen.width - size.width) / 2),
				Math.max(0, (screen.height - size.height) / 2));
	}

	/**
	 * @return the text as HTML, so that a label wraps it
	 */
	public static String getHtmlLabel(String text) {
		// The text goes in as it is, so it may carry HTML markup such as <br>.
		return "<html>" + text + "</html>";
	}
}
