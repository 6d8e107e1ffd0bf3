/*
 * Opens a link in the system browser when the desktop supports browsing, and only logs a line
 * otherwise.
 */
package com.ti.leshyinstaller.helpers.callers;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web links in the system's browser.
 */
public class InternetBrowser {

	private InternetBrowser() {}

	public static void openURL(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				FileAccess.logInFile(FileAccess.now() + "No browser to open: " + url);
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL string, is logged rather than thrown to the
			// caller.
			FileAccess.logInFile(FileAccess.now() + "Can't open " + url + ": " + e.getMessage());
		}
	}
}
