/*
 * Chooses a help launcher for the running operating system from the lowercased os.name property;
 * callers then call launch with a folder and help name, and systems other than macOS and Windows
 * open the resolved help file in the default browser.
 */
package com.ti.et.phoenix.utils;

import java.io.File;
import java.util.Locale;

public abstract class HelpLauncher {

	public static HelpLauncher getOSHelpLauncher() {
		HelpLauncher helpLauncher = null;

		// Lowercasing lets names such as "Mac OS X" match the substring tests.
		String vers = System.getProperty("os.name").toLowerCase();

		if (vers.indexOf("mac os x") != -1) {
			helpLauncher = new MacOSXHelpLauncher();
		} else if (vers.indexOf("windows") != -1) {
			helpLauncher = new WindowsHelpLauncher();
		} else {
			// Other platforms open the help file, named as on Windows, through the default browser.
			helpLauncher = new HelpLauncher() {
				public void launch(File parentFolder, String helpName) {
					File helpFile = WindowsHelpLauncher.getHelpFile(parentFolder, helpName, Locale.getDefault());
					// When no help file exists for the default locale, the English one is used.
					if (!helpFile.exists()) {
						helpFile = WindowsHelpLauncher.getHelpFile(parentFolder, helpName, Locale.ENGLISH);
					}
					GuiUtils.launchDefaultBrowser(helpFile.getAbsolutePath());
				}
			};
		}

		return helpLauncher;
	}

	public abstract void launch(File helpFile, String string);
}
