package com.ti.leshyinstaller.behaviors;

import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.helpers.callers.FileAccess;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.StringTokenizer;

/**
 * Reads setup.ini and overrides values in SystemVariables.adminPreferences; only keys already
 * present in that table are taken, unknown keys are ignored.
 */
public abstract class SetupINIBehaviors {

	public static boolean done = false;

	public static short totalSubprocess = 1;

	public static short currentSubprocess = 1;

	public static boolean setupIniPresent = false;

	/**
	 * On Windows the given path replaces LAUNCH_PATH; elsewhere the file is always read from
	 * /tmp/setup.ini, only when owned by the current user, and the argument is unused.
	 */
	public static Object analizeSetupIni(String pathreceived) {

		if (FileAccess.isOSWindows()) {
			SystemVariables.LAUNCH_PATH = pathreceived;
		}

		System.out.println("LAUNCH_PATH = " + SystemVariables.LAUNCH_PATH);

		String setupIniPath = "";

		if (FileAccess.isOSWindows()) {
			// An empty LAUNCH_PATH leaves setupIniPath empty, so the file is not found and the
			// no-setup.ini branch runs.
			if (!SystemVariables.LAUNCH_PATH.equals("")) {
				if (SystemVariables.LAUNCH_PATH.endsWith(System.getProperty("file.separator"))) {
					setupIniPath = SystemVariables.LAUNCH_PATH + "setup.ini";
					System.out.println("TEMPSTRING = " + setupIniPath);
				} else {
					setupIniPath = SystemVariables.LAUNCH_PATH + System.getProperty("file.separator") + "setup.ini";
				}
			}
		} else
			setupIniPath = "/tmp/setup.ini";

		
		FileAccess.logInFile("\n" + FileAccess.now() + "Analizing setup.ini at:" + setupIniPath);
		File file = new File(setupIniPath);

		if (file.exists() && isOwnedByCurrentUser(file)) {
			StringTokenizer st = new StringTokenizer(FileAccess.getContents(file), "\n");

			String line = "";
			// Loop through the StringTokenizer
			while (st.hasMoreTokens()) {
				// Set only once a token exists, so an existing but empty file leaves the flag
				// unchanged.
				setupIniPresent = true;
				// Get the new token
				line = st.nextToken().trim();
				// Do not parse blank and commented lines
				if (line.length() > 0 && line.charAt(0) != '#' && line.charAt(0) != '[' && line.indexOf("=")>-1) {
					// Found data nodes, retrieve them
					if (SystemVariables.adminPreferences.get(line.substring(0, line.indexOf("="))) != null) {//Found property on HashTable?
					
						String[] property = SystemVariables.adminPreferences.get(line.substring(0, line.indexOf("=")));
						// Writes the value into slot 1 of the stored array in place, so the table
						// sees it even when the put below is skipped.
						property[1] = line.substring(line.indexOf("=") + 1);
						if (!line.substring(0, line.indexOf("=")).equals("CHECK_TO_MIGRATE"))
							SystemVariables.adminPreferences.put(line.substring(0, line.indexOf("=")), property);
					}
				}
			}
		} else {
			setupIniPresent = false;
			FileAccess.logInFile(FileAccess.now() + "No setup.ini detected.");
		}
		done = true;
		FileAccess.logInFile(FileAccess.now() + "Setup.ini analisis ended.");
		return true;
	}

	static boolean isOwnedByCurrentUser(File file) {
		if (FileAccess.isOSWindows())
			return true;
		try {
			return Files.getOwner(file.toPath(), LinkOption.NOFOLLOW_LINKS).getName()
					.equals(System.getProperty("user.name"));
		} catch (IOException e) {
			return false;
		}
	}

}
