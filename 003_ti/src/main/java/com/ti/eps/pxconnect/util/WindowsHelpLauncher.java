/*
 * Opens a help page on Windows: it builds a file name from the help name and a language code,
 * falls back to the English page when the page for the default locale is absent, and passes the
 * page's path to explorer.exe.
 */
package com.ti.eps.pxconnect.util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

class WindowsHelpLauncher extends HelpLauncher {
	// Should we explicity use the system's locale, or just take the default
	private static final boolean explicitLocale =  true;
	
	public static File getHelpFile(File parentFolder, String helpName, Locale locale) {
		String localeSuffix = "";
		if (explicitLocale) {
			localeSuffix =  "_" + locale.getLanguage();
		}
		// For example, help name "guide" with a French locale gives "guide_fr.htm" inside
		// parentFolder.
		return new File(parentFolder, helpName + localeSuffix + "." + "htm");

	}
	
	@Override
	public void launch(File parentFolder, String helpName) {		
		File helpFile = getHelpFile(parentFolder, helpName, Locale.getDefault());
		if (!helpFile.exists()) {
			helpFile = getHelpFile(parentFolder, helpName, Locale.ENGLISH);
		}
		
		String[] ieCommand = { "explorer.exe", helpFile.getAbsolutePath() };
		
		Runtime runtime = Runtime.getRuntime();
		
		try {
			runtime.exec(ieCommand);
		} catch (IOException e) {
		}
	}
}
