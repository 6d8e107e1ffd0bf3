package com.ti.et.phoenix.utils;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens links in the system's browser or file handler.
 */
public class DesktopUtils {

	private static final Logger LOG = Logger.getLogger("DesktopUtils");

	/**
	 * Opens a web address in the browser (GuiUtils.launchDefaultBrowser), or a local path (one
	 * with no scheme) with the program the system uses for it. A failure is logged.
	 */
	public static void openURL(String url) {
		try {
			URI uri = null;
			try {
				// Spaces become %20 so that an address containing spaces still parses as a URI.
				uri = new URI(url.trim().replace(" ", "%20"));
			} catch (URISyntaxException e) {
				// not a URI, so taken as a local path
			}
			// A one-letter scheme is a Windows drive, as in "C:/docs/a.tns", so it is opened as a
			// file rather than browsed.
			if (uri != null && uri.getScheme() != null && uri.getScheme().length() > 1) {
				GuiUtils.launchDefaultBrowser(uri.toString());
			} else if (!Desktop.isDesktopSupported()) {
				LOG.warning("No desktop to open " + url);
			} else {
				// no scheme, a Windows drive letter, or not a URI
				Desktop.getDesktop().open(new File(url));
			}
		} catch (Exception e) {
			LOG.log(Level.WARNING, "Could not open " + url, e);
		}
	}
}
