package com.ti.et.phoenix.utils;

import java.io.File;

public abstract class HelpLauncher {

	public static HelpLauncher getOSHelpLauncher() {
		HelpLauncher helpLauncher = null;

		// Matching is done on the lowercased OS name.
		String vers = System.getProperty("os.name").toLowerCase();

		if (vers.indexOf("mac os x") != -1) {
			helpLauncher = new MacOSXHelpLauncher();
		} else if (vers.indexOf("windows") != -1) {
			helpLauncher = new WindowsHelpLauncher();
		} else {
			// Other platforms get null, so callers must check before calling launch.
			helpLauncher = null;
		}

		return helpLauncher;
	}

	public abstract void launch(File helpFile, String string);
}
