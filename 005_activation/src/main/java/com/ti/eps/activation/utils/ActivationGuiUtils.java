package com.ti.eps.activation.utils;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Platform test, image loading and browser launch for the activation wizard.
 */
public final class ActivationGuiUtils {

	private static final Logger LOG = Logger.getLogger("ActivationGuiUtils");

	/** Folder of the wizard's images on the class path. */
	private static final String IMAGE_PATH = "/com/ti/eps/activation/ui/res/images/";

	private ActivationGuiUtils() {
	}

	public static boolean isMac() {
		return System.getProperty("os.name").startsWith("Mac");
	}

	/**
	 * @return the image of that name from the wizard's image folder, or null when it is missing
	 */
	public static ImageIcon createImageIcon(String name) {
		// The name is relative to the image folder; a name starting with a slash would not be
		// found there.
		URL url = ActivationGuiUtils.class.getResource(IMAGE_PATH + name);
		if (url == null) {
			LOG.severe("Couldn't find image: " + name);
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * Opens the address in the system's browser.
	 *
	 * @return the browser process, or null when it could not be started
	 */
	public static Process launchDefaultBrowser(String url) {
		String os = System.getProperty("os.name");
		String[] command;
		// Each platform's opener gets the address as a separate argument, so no shell splits or
		// interprets it.
		if (isMac()) {
			command = new String[] { "open", url };
		} else if (os.startsWith("Windows")) {
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
		} else {
			command = new String[] { "xdg-open", url };
		}
		try {
			// Returns as soon as the process starts; it does not wait for the browser to open the
			// page.
			return Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Could not launch the browser for " + url, e);
			return null;
		}
	}
}
