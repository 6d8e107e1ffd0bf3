package com.ti.et.phoenix.utils;

import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This particular class implements the help launching process for Windows. The
 * help file is a PDF document.
 * 
 */
class WindowsHelpLauncher extends HelpLauncher {
	/**
	 * Self connection to the Logger
	 */
	private static final Logger LOG = Logger
			.getLogger("WindowsHelplauncher");

	/**
	 * Constant storing the default help command to be used
	 */
	private static final String helpCmd = "rundll32 SHELL32.DLL,ShellExec_RunDLL ";

	/**
	 * Constant storing the default help extension command to be used
	 */
	private static final String helpExt = ".pdf";

	/**
	 * Flag for setting help file that explicitly defines the locale in the
	 * help filename (a language code suffix), otherwise a generic document
	 * without suffix is used
	 */
	private static final boolean explicitLocale = true;

	/**
	 * Given the parent folder, the help name, and the given locale, build the
	 * matching file.
	 * 
	 * @param parentFolder
	 *            Parent folder of the expected file.
	 * @param helpName
	 *            Name of the help to look for.
	 * @param locale
	 *            Instance of java.util.Locale to specify the language of the
	 *            help file.
	 * @return The help file to be displayed. It is not checked whether the
	 *         file exists on disk.
	 */
	public static File getHelpFile(File parentFolder, String helpName,
			Locale locale) {
		String localeSuffix = "";

		if (explicitLocale) {
			// The suffix is the upper-cased language of the given locale, for example "_DE".
			localeSuffix = "_" + locale.getLanguage().toUpperCase();
			// The country always comes from the default locale, even when the locale passed in is
			// Locale.ENGLISH, so the fallback for GB becomes "_EN_GB".
			if (Locale.getDefault().getCountry().toUpperCase().equals("BE") ||
				Locale.getDefault().getCountry().toUpperCase().equals("GB") ||
				Locale.getDefault().getCountry().toUpperCase().equals("CN") ||
				Locale.getDefault().getCountry().toUpperCase().equals("TW")) {
				localeSuffix = localeSuffix
						+ "_" + Locale.getDefault().getCountry().toUpperCase();
			}
		}

		// For example, help "guide" with French and no special country gives "guide_FR.pdf".
		File helpFile = new File(parentFolder, helpName + localeSuffix
				+ helpExt);

		return helpFile;
	}

	/**
	 * Launches the help based on the current locale. If there isn't available
	 * help for the current locale, defaults to English.
	 * 
	 * @see HelpLauncher#launch(File, String)
	 */
	public void launch(File parentFolder, String helpName) {
		File helpFile = getHelpFile(parentFolder, helpName, Locale.getDefault());

		// The fallback file is not checked for existence before it is launched.
		if (!helpFile.exists()) {
			helpFile = getHelpFile(parentFolder, helpName, Locale.ENGLISH);
		}
		Runtime runtime = Runtime.getRuntime();

		try {
			LOG.info("Launching Help:" + helpFile.getAbsolutePath());
			// The path is quoted so that folders containing spaces are passed as one argument.
			runtime.exec(helpCmd + "\"" + helpFile.getAbsolutePath() + "\"");
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Cannot launch help", e);
		}
	}
}
