/*
 * Builds the shared data folder for the selected pack and fills it with properties files taken
 * from the in-memory admin preferences. SDATask picks the active install or update panel and calls
 * createSDFStructure. That method loads setup.ini into the static contentsOfSetupINI and creates
 * the folder with res and license subfolders under a platform root. It then writes the properties
 * files, locale and upgrade files per application, and sets permissions. Each properties writer
 * first calls reloadLocalSystemValues, which merges values already on disk into
 * SystemVariables.adminPreferences; isPropertyNotInINIFile decides whether setup.ini keeps
 * priority. Results are reported through the inherited done flag, MainFrame.installer_logic
 * "status", and the returned boolean.
 */
package com.ti.leshyinstaller.behaviors;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.InstallPanel;
import com.ti.leshyinstaller.gui.panels.UpdatePanel;
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.ProcessLister;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;

/** This class implements the task to create a SDF for a given app name. */
public class SharedDataFolderBehaviors extends BehaviorsBase {

	/**
	 * Raw setup.ini text, read by getContentsOfSetupINI and scanned line by line by
	 * isPropertyNotInINIFile; it stays null until a readable setup.ini owned by the current user
	 * has been found.
	 */
	static String contentsOfSetupINI;

	/** This method will call the creation of the SDA work folders and properties files.
	 * @return true on success, false otherwise.
	 */ 
	private static Object SDATask() {
		// done is reset so the shared flag reads false while the task runs; every exit path below
		// or in createSDFStructure sets it back to true.
		done = false;
		FileAccess.logInFile ("\n" + FileAccess.now() + "Creating SDF and properties...");

		//now if it's a new installation or an upgrade
		completed = 0;
		ImagePanel currentPanel = null;

		// The first "new" or "update" entry in the installer options decides whether progress goes
		// to the install or the update panel.
		for (int i = 0; i < MainFrame.installer_options.size(); i++) {
			if (MainFrame.installer_options.get(i).equals("new")) {
				currentPanel = (InstallPanel)InstallPanel.parent;
				break;
			} else if (MainFrame.installer_options.get(i).equals("update")) {
				currentPanel = (UpdatePanel)UpdatePanel.parent;
				break;
			}
		}
		currentPanel.lblCurrentFile.setText ("Creating system properties...");
		updateProgress(10, currentPanel.prgSingleTaskStatus, currentPanel);

		try {
			// The folder name is the first entry of the "sdf" list of the pack named by
			// installer_logic "packName"; the step size of 100 is split into fifths inside
			// createSDFStructure.
			if (!createSDFStructure(SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get("sdf").get(0), 100)) {
				done = true;
				return false;
			}
		} catch (Exception e) {
			// Any runtime failure while building the folder or files is logged and reported as
			// status "error" instead of reaching the caller.
			FileAccess.logInFile (FileAccess.now() + "Error:" + e.getLocalizedMessage());
			done = true;
			MainFrame.installer_logic.put("status", "error");
			return false;
		}
		return true;
	}

	/** Creates the SDF work folders. So it will create a folder named as the appz where will put all user/system prefs.
	 * @param sdfName, name of the SDF folder
	 * @param stepSize, the progress value to update
	 * @return, in successful creation. 
	 */ 
	private static boolean createSDFStructure (String sdfName, int stepSize) {
		FileAccess.logInFile (FileAccess.now() + "Creating SDF and properties for " + sdfName + "...");
		// setup.ini must be loaded before any properties file is written, because
		// reloadLocalSystemValues consults contentsOfSetupINI through isPropertyNotInINIFile.
		getContentsOfSetupINI ();
		ImagePanel currentPanel = null;

		for (int i = 0; i < MainFrame.installer_options.size(); i++) {
			if (MainFrame.installer_options.get(i).equals("new")) {
				currentPanel = (InstallPanel)InstallPanel.parent;
				break;
			} else if (MainFrame.installer_options.get(i).equals("update")) {
				currentPanel = (UpdatePanel)UpdatePanel.parent;
				break;
			}
		}
		currentPanel.lblCurrentFile.setText ("Creating work folders.");
		String SDAFolder = createSDAFolder (sdfName);
		// Work continues only if a non-empty path came back and the folder really exists after
		// createSDAFolder tried to make it.
		if (!SDAFolder.equals("") && new File(SDAFolder).exists()) {
			FileAccess.logInFile (FileAccess.now() + "SDFolder is at:" + SDAFolder);
			FileAccess.logInFile (FileAccess.now() + "Creating properties files...");
			// The three license and deployment files are written in turn into the res subfolder;
			// the first one that fails stops the task with status "error".
			if (!createUserLicensePrefsPropertiesFile (SDAFolder + System.getProperty("file.separator") + "res")) {
				done = true;
				MainFrame.installer_logic.put("status", "error");
				return false;
			}
			// With the stepSize of 100 passed by SDATask, each of these steps adds stepSize/5 = 20
			// to the single-task progress bar.
			updateProgress(stepSize/5, currentPanel.prgSingleTaskStatus, currentPanel);
			if (!createAdminLicensePrefsPropertiesFile (SDAFolder + System.getProperty("file.separator") + "res")) {
				done = true;
				MainFrame.installer_logic.put("status", "error");
				return false;
			}
			updateProgress(stepSize/5, currentPanel.prgSingleTaskStatus, currentPanel);
			if (!createDeploymentPropertiesFile (SDAFolder + System.getProperty("file.separator") + "res")) {
				done = true;
				MainFrame.installer_logic.put("status", "error");
				return false;
			}
			updateProgress(stepSize/5, currentPanel.prgSingleTaskStatus, currentPanel);
			// Application names come from pack keys that contain "application", taking the text
			// between the brackets, so a key "application[Foo]" yields "Foo".
			Enumeration<String> tags = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();

			//loads all Applications to install
			String application = "";
			while (tags.hasMoreElements()) {
				String key = tags.nextElement();
				if (key.contains("application")) {
					// Each name is prefixed with a comma, so the collected string starts with a
					// separator that substring(1) removes before tokenizing.
					application += "," + key.substring(key.indexOf("[") + 1, key.indexOf("]"));
				}
			}

			StringTokenizer applications = new StringTokenizer (application.substring(1), ",");
			// The progress for the per-application loop is divided by the number of applications;
			// with 5 applications innerStepSize is 20 and each update below adds (100/5)/(20/2) =
			// 2.
			int innerStepSize = stepSize / applications.countTokens();
			while (applications.hasMoreTokens()) {
				application = applications.nextToken ();
				// Writes locale.properties and upgrade.properties for the application; either
				// failure ends the whole task with status "error".
				if (!createLocalePropertiesFile (SystemProperties.CURRENT_LANGUAGE.toString(), application)) {
					done = true;
					MainFrame.installer_logic.put("status", "error");
					return false;
				}
				updateProgress(((stepSize/5)/(innerStepSize/2)), currentPanel.prgSingleTaskStatus, currentPanel);
				if (!createUpgradePropertiesFile (application)) {
					done = true;
					MainFrame.installer_logic.put("status", "error");
					return false;
				}
				if (FileAccess.isOSWindows()) {
					// On Windows the permission script is extracted from the jar into the temp
					// folder and run on this application's preferences folder, then deleted.
					if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/fixPerms.vbs", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs")) {
						MainFrame.installer_logic.put("status", "error");
						done = true;
						return false;
					}
					if (new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs").exists()) {
						try {
							// INSTALL_PATH is stored URL-encoded, so it is decoded before building
							// the path that is passed to the script in quotes.
							String command = "cscript //NoLogo \"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs\"" + " \"" + 
									"" + URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + application + System.getProperty("file.separator") + "preferences" + "\"";
							ConsoleExecutor.consoleExecute(command);
							new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs").delete();
						} catch (UnsupportedEncodingException e) {
							FileAccess.logInFile (FileAccess.now() + "Error in: " + e.getLocalizedMessage());
						}
					} else {
						FileAccess.logInFile (FileAccess.now() + "The system can't setup the need permissions.");
					}
				}
				updateProgress(((stepSize/5)/(innerStepSize/2)), currentPanel.prgSingleTaskStatus, currentPanel);
			}
			// installer.properties is written only after all applications are handled, into the
			// same res folder as the other properties files.
			if (!createInstallerFile (SDAFolder + System.getProperty("file.separator") + "res")) {
				done = true;
				MainFrame.installer_logic.put("status", "error");
				return false;
			}
			updateProgress (stepSize/5, currentPanel.prgSingleTaskStatus, currentPanel);
			// Any activate.properties left in res is removed so it does not remain next to the
			// newly written files.
			File updateProperties = new File (SDAFolder + System.getProperty("file.separator") + "res" + System.getProperty("file.separator") + "activate.properties");
			if (updateProperties.exists()) {
				FileAccess.logInFile(FileAccess.now() + "Deleting: " + updateProperties.getAbsolutePath());
				updateProperties.delete();
			}

			// Status is set to "ok" before the final permission step; a failed script extraction
			// below still overwrites it with "error".
			MainFrame.installer_logic.put("status", "ok");
			if (FileAccess.isOSWindows()) {
				if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/fixPerms.vbs", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs")) {
					MainFrame.installer_logic.put("status", "error");
					done = true;
					return false;
				}
				if (new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs").exists()) {
					// The same script is run a second time, now on the whole shared data folder
					// instead of a single preferences folder.
					String command = "cscript //NoLogo \"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs\" \"" + SDAFolder + "\"";
					ConsoleExecutor.consoleExecute(command);
					new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs").delete();
					updateProgress (stepSize/5, currentPanel.prgSingleTaskStatus, currentPanel);
				} else {
					FileAccess.logInFile (FileAccess.now() + "The system can't setup the need permissions.");
				}
			} else {//non-Windows: set the SDF permissions recursively
				// Outside Windows, chmod -R 775 gives owner and group full access and others read
				// and execute on the whole folder tree.
				String[] cmd = {
						"chmod", "-R", "775", SDAFolder };
				ConsoleExecutor.consoleExecute(cmd);
				updateProgress (stepSize/5, currentPanel.prgSingleTaskStatus, currentPanel);
			}
		} else {
			done = true;
			MainFrame.installer_logic.put("status", "error");
			return false;
		}
		done = true;
		return true;
	}

	/** Gets the SDF location and the path where to copy the files
	 * @param sdfName, the SDF name
	 * @return, the path to the SDF
	 */ 
	private static String createSDAFolder (String sdfName) {
		// getSDFPath returns its root with a trailing separator, so the folder name is appended
		// directly.
		String SDAFolder = getSDFPath() + sdfName;
		// The res and license subfolders are created next to each other; the callers write
		// properties into res.
		FileAccess.createDirectory (SDAFolder);
		FileAccess.createDirectory (SDAFolder + System.getProperty("file.separator") + "res");
		FileAccess.createDirectory (SDAFolder + System.getProperty("file.separator") + "license");
		return SDAFolder;
	}

	/** Gets the SDF root folder
	 * @return, the path to the root SDF
	 */
	public static String getSDFPath () {
		String SDAFolder = null;
		if (FileAccess.isOSWindows()) {
			//search for the key
			try {
				Regor regAccess = new Regor();
				// The first open only checks that the Shell Folders key exists and is valid; it is
				// closed again before the value is read.
				Key folderKey = regAccess.openKey (Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders");
				System.out.println(folderKey);
				// When the key is missing or invalid, SDAFolder stays null and null is returned
				// without setting an error status.
				if (folderKey == null || !folderKey._isValidKey()) {
					// The key doesn't exist
				}
				else {
					regAccess.closeKey(folderKey);
					// The "Common AppData" value under HKLM Shell Folders is used as the root,
					// with a separator added for the caller.
					SDAFolder = regAccess.readValueAsString (regAccess.openKey (Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders"), "Common AppData") + System.getProperty("file.separator");
				}
			} catch (RegistryErrorException e) {
				FileAccess.logInFile (FileAccess.now() + "Error in: " + e.getLocalizedMessage());
				MainFrame.installer_logic.put("status", "error");
				return null;
			}
		} else {
			//find the SDA
			SDAFolder = System.getProperty("file.separator") + "Library" + System.getProperty("file.separator") +
					"Application Support" + System.getProperty("file.separator");
		}
		// Outside Windows the root is "/Library/Application Support/", ending in a separator like
		// the registry path.
		return SDAFolder;
	}

	/** Create the user-license-prefs.properties file.
	 * @param directory, the path where to save
	 * @return, in successful saving
	 */
	private static boolean createUserLicensePrefsPropertiesFile (String directory) {
		// LOGDIR is saved here because reloadLocalSystemValues may overwrite it from the file on
		// disk; it is put back right after, so the in-memory LOGDIR always wins for this file.
		String tmp = SystemVariables.adminPreferences.get("LOGDIR")[1], data;

		reloadLocalSystemValues (directory, "user-license-prefs.properties");
		data = "";
		// keyGroup gives the tagged preference keys that belong in this file; without an entry the
		// file is not written and false is returned.
		StringTokenizer keysForFile = SystemVariables.keyGroup.get("user-license-prefs.properties");

		SystemVariables.adminPreferences.get("LOGDIR")[1] = tmp;
		if (keysForFile == null)
			return false;

		while (keysForFile.hasMoreTokens()) {
			String keyName = keysForFile.nextToken();

			// A "(B)" key is written as a boolean; a stored "Yes" or "true" in any case becomes
			// "true", any other value "false", for example "Yes" gives "name=true".
			if (keyName.contains("(B)")) {
				data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + (SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("Yes") || SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("true"));
				data += System.getProperty("line.separator");
			}

			// A "(T)" key writes the stored text unchanged, using the property name held at index
			// 0 of the preference entry.
			if (keyName.contains("(T)")) {
				data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1];
				data += System.getProperty("line.separator");
			}

			// "(T:" does not contain "(T)", so these keys never also take the branch above.
			if (keyName.contains("(T:")) {
				// With "(T:Default)" a stored value of "Default" is written as an empty value and
				// any other value is written as is.
				if (keyName.substring(keyName.indexOf(":")+1, keyName.indexOf(")")).equalsIgnoreCase("Default")) {
					data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + (!SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("Default") ? SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1] : "");
					data += System.getProperty("line.separator");
				} else {
					// Any other "(T:x)" key writes under the name x found between the colon and
					// the final character, so "LOGDIR(T:log.dir)" gives "log.dir=" plus the stored
					// value.
					data += keyName.substring(keyName.indexOf(":")+1, keyName.length()-1)+ "=" + SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1];
					data += System.getProperty("line.separator");
				}
			}
		}
		return FileAccess.saveFile (directory + System.getProperty("file.separator") + "user-license-prefs.properties", data);
	}

	/** Create the admin-license-prefs.properties file.
	 * @param directory, the path where to save
	 * @return, in successful saving
	 */
	private static boolean createAdminLicensePrefsPropertiesFile (String directory) {
		// Unlike the user file, no preference is saved and restored here, so any value merged from
		// the existing file stays in memory for later files.
		reloadLocalSystemValues (directory, "admin-license-prefs.properties");
		String data = "";
		StringTokenizer keysForFile = SystemVariables.keyGroup.get("admin-license-prefs.properties");
		if (keysForFile == null)
			return false;

		while (keysForFile.hasMoreTokens()) {
			String keyName = keysForFile.nextToken();

			if (keyName.contains("(B)")) {
				data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + (SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("Yes") || SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("true"));
				data += System.getProperty("line.separator");
			}

			if (keyName.contains("(T)")) {
				data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1];
				data += System.getProperty("line.separator");
			}

			if (keyName.contains("(T:")) {
				if (keyName.substring(keyName.indexOf(":")+1, keyName.indexOf(")")).equalsIgnoreCase("Default")) {
					data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + (!SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("Default") ? SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1] : "");
					data += System.getProperty("line.separator");
				} else {
					data += keyName.substring(keyName.indexOf(":")+1, keyName.length()-1)+ "=" + SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1];
					data += System.getProperty("line.separator");
				}
			}
		}
		return FileAccess.saveFile (directory + System.getProperty("file.separator") + "admin-license-prefs.properties", data);	
	}

	/** Create the deployment.properties file.
	 * @param directory, the path where to save
	 * @return, in successful saving
	 */
	private static boolean createDeploymentPropertiesFile (String directory) {
		// Same tag rules as the license files; isPropertyNotInINIFile answers false for every key
		// of this file, so when setup.ini is present its values are kept over those on disk.
		reloadLocalSystemValues (directory, "deployment.properties");
		String data = "";
		StringTokenizer keysForFile = SystemVariables.keyGroup.get("deployment.properties");
		if (keysForFile == null)
			return false;

		while (keysForFile.hasMoreTokens()) {
			String keyName = keysForFile.nextToken();

			if (keyName.contains("(B)")) {
				data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + (SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("Yes") || SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("true"));
				data += System.getProperty("line.separator");
			}

			if (keyName.contains("(T)")) {
				data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1];
				data += System.getProperty("line.separator");
			}

			if (keyName.contains("(T:")) {
				if (keyName.substring(keyName.indexOf(":")+1, keyName.indexOf(")")).equalsIgnoreCase("Default")) {
					data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + (!SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("Default") ? SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1] : "");
					data += System.getProperty("line.separator");
				} else {
					data += keyName.substring(keyName.indexOf(":")+1, keyName.length()-1)+ "=" + SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1];
					data += System.getProperty("line.separator");
				}
			}
		}
		return FileAccess.saveFile (directory + System.getProperty("file.separator") + "deployment.properties", data);	
	}

	/** Create the installer.properties file.
	 * @param directory, the path where to save
	 * @return, in successful saving
	 */
	private static boolean createInstallerFile (String directory) {
		// LOGDIR is protected from the merge in the same way as for user-license-prefs.properties.
		String tmp = SystemVariables.adminPreferences.get("LOGDIR")[1], data;

		reloadLocalSystemValues (directory, "installer.properties");
		StringTokenizer keysForFile = SystemVariables.keyGroup.get("installer.properties");

		SystemVariables.adminPreferences.get("LOGDIR")[1] = tmp;
		String executableName = ProcessLister.getApplicationName(); 
		// ProcessLister supplies the running executable's name; when it gives nothing, a default
		// is built, on Windows for example "X-1.0.exe" from name "X" and version "1.0", elsewhere
		// "X.app".
		if (executableName == null || executableName.equals("")) {
			//needs to be renamed
			executableName = SystemProperties.APPLICATION_NAME + (FileAccess.isOSWindows() ? ("-" + SystemProperties.APPLICATION_VERSION + ".exe") : ".app");
			FileAccess.logInFile (FileAccess.now() + "Remaned executable, the system can't find distributor id; will use default name:" + executableName);
		} else {
			FileAccess.logInFile (FileAccess.now() + "Distributor ID found, will use: " + executableName);
		}
		try {
			// INSTALLER_FILE is added or replaced before keysForFile is checked, so it is set even
			// when the file is not written; on Windows it holds the launch folder plus the
			// executable name.
			SystemVariables.adminPreferences.put("INSTALLER_FILE", new String[] {
					"installer.file", URLEncoder.encode((FileAccess.isOSWindows() ? (SystemVariables.LAUNCH_PATH + System.getProperty("file.separator") ):"") +
							executableName, "UTF-8") 
			});
		} catch (UnsupportedEncodingException e) {
			FileAccess.logInFile (FileAccess.now() + "Error in:" + e.getLocalizedMessage());
		}
		data = "";
		if (keysForFile == null)
			return false;

		while (keysForFile.hasMoreTokens()) {
			String keyName = keysForFile.nextToken();

			if (keyName.contains("(B)")) {
				data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + (SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("Yes") || SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("true"));
				data += System.getProperty("line.separator");
			}

			if (keyName.contains("(T)")) {
				data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1];
				data += System.getProperty("line.separator");
			}

			if (keyName.contains("(T:")) {
				if (keyName.substring(keyName.indexOf(":")+1, keyName.indexOf(")")).equalsIgnoreCase("Default")) {
					data += SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[0]+ "=" + (!SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1].equalsIgnoreCase("Default") ? SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1] : "");
					data += System.getProperty("line.separator");
				} else {
					data += keyName.substring(keyName.indexOf(":")+1, keyName.length()-1)+ "=" + SystemVariables.adminPreferences.get(keyName.substring(0, keyName.indexOf("(")))[1];
					data += System.getProperty("line.separator");
				}
			}
		}
		return FileAccess.saveFile (directory + System.getProperty("file.separator") + "installer.properties", data);
	}

	/** Create the locale properties file at the app root.
	 * @param lang, the language used
	 * @param application, the application name
	 * @return, in success creating
	 */ 
	private static boolean createLocalePropertiesFile(String lang, String application) {
		File installDir;
		try {
			// The locale file goes in INSTALL_PATH/application on Windows and in
			// INSTALL_PATH/application.App/Contents/Resources elsewhere.
			installDir = new File(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + application + (FileAccess.isOSWindows() ? "" : ".App/Contents/Resources"));
		} catch (UnsupportedEncodingException e) {
			FileAccess.logInFile(FileAccess.now() + "Error: " + e.getLocalizedMessage());
			return false;
		}
		if (!installDir.exists()) {
			installDir.mkdirs(); 
		}
		// The file holds a single line, for example "locale=en" when the current language is "en".
		return FileAccess.saveFile (installDir.getAbsolutePath() + System.getProperty("file.separator") + "locale.properties", "locale=" + lang);
	}

	/** Create the upgrade properties file.
	 * @param application, the application name to create the folder where will be saved
	 * @return, in successful saving
	 */ 
	private static boolean createUpgradePropertiesFile(String application) {
		String data = "";
		// ALLOW_AUTO_SW_UPDATE set to "YES" or "true" in any case gives "admin.upgrade.enable=1";
		// every other value gives 0.
		if (SystemVariables.adminPreferences.get("ALLOW_AUTO_SW_UPDATE")[1].toString().equalsIgnoreCase("YES") || SystemVariables.adminPreferences.get("ALLOW_AUTO_SW_UPDATE")[1].toString().equalsIgnoreCase("true")) {
			data = "admin.upgrade.enable=1";
		} else {
			data = "admin.upgrade.enable=0";
		}
		File installDir;
		// Windows uses the application's preferences folder under INSTALL_PATH; elsewhere it sits
		// inside application.App/Contents/Resources.
		if (FileAccess.isOSWindows()) {
			try {
				installDir = new File(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + application + System.getProperty("file.separator") + "preferences");
			} catch (UnsupportedEncodingException e) {
				FileAccess.logInFile(FileAccess.now() + "Error: " + e.getLocalizedMessage());
				return false;
			}
		} else {
			try {
				installDir = new File(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + application + ".App" + System.getProperty("file.separator") + "Contents" + System.getProperty("file.separator") + "Resources" + System.getProperty("file.separator") + "preferences");
			} catch (UnsupportedEncodingException e) {
				FileAccess.logInFile(FileAccess.now() + "Error: " + e.getLocalizedMessage());
				return false;
			}
		}
		if (!installDir.exists()) {
			installDir.mkdirs(); 
		}
		// If the preferences folder still does not exist after mkdirs, upgrade.properties is saved
		// in TEMP_DIR instead.
		return FileAccess.saveFile ((installDir.exists() ? installDir.getAbsolutePath() + System.getProperty("file.separator") : SystemVariables.TEMP_DIR + System.getProperty("file.separator")) + "upgrade.properties", data);
	}

	/** Cross the local properties files with the hold instance of properties.
	 * @param directory, the folder path of properties file locally
	 * @param fileName, the file name
	 */ 
	private static void reloadLocalSystemValues (String directory, String fileName) {
		boolean foundProperty = false;
		File localFile = new File (directory + System.getProperty("file.separator") + fileName);

		// Values are merged only when the file already exists, as in an update; for a new file the
		// in-memory preferences are used unchanged.
		if (localFile.exists ()) {
			FileAccess.logInFile(FileAccess.now() + "Crossing configurations of Default/setup.ini/" + fileName);
			StringTokenizer propertienLines = new StringTokenizer (FileAccess.getContents(localFile), "\n");
			String propertyLine = "";
			while (propertienLines.hasMoreTokens()) {
				propertyLine = propertienLines.nextToken().trim();
				// Blank lines and section headers in brackets are skipped, and so are comment
				// lines unless they contain "#_License", which are parsed as properties.
				if ((propertyLine.length() > 0) && (propertyLine.charAt(0) != '#' || propertyLine.contains("#_License")) && propertyLine.charAt(0) != '[') {
					String inFilePropertyName = propertyLine.substring(0, propertyLine.indexOf("="));
					// A plain "license.server" on disk is matched against the preference named
					// "license.server.1".
					if (inFilePropertyName.equals("license.server")) {
						inFilePropertyName = "license.server.1";
					}
					String inFilePropertyValue = propertyLine.substring(propertyLine.indexOf("=") + 1), propertyValue;
					Enumeration<String> e = SystemVariables.adminPreferences.keys();
					foundProperty = false;
					while (e.hasMoreElements()) {
						String key = e.nextElement();
						String propertyName = SystemVariables.adminPreferences.get(key)[0];
						// Entries with no property name and the CHECK_TO_MIGRATE entry never take
						// part in the match.
						if (!propertyName.equals("") && !key.equals("CHECK_TO_MIGRATE")) {
							propertyValue = SystemVariables.adminPreferences.get(key)[1];
							if (inFilePropertyName.equalsIgnoreCase(propertyName)) {
								foundProperty = true;
							}
							if (!SystemVariables.adminPreferences.get(key)[0].equals("CHECK_TO_MIGRATE")) {
								// A value from disk replaces the in-memory one only when there is
								// no setup.ini or setup.ini does not set that property, so
								// setup.ini keeps priority over existing files.
								if ((!SetupINIBehaviors.setupIniPresent || isPropertyNotInINIFile(inFilePropertyName, fileName)) && inFilePropertyName.equalsIgnoreCase(propertyName)) {
									if (!inFilePropertyValue.equalsIgnoreCase(propertyValue)) {
										// For installer.properties only license.conf is taken from
										// disk; every other key of that file keeps its in-memory
										// value.
										if (!fileName.equalsIgnoreCase("installer.properties") || (fileName.equalsIgnoreCase("installer.properties") && inFilePropertyName.equalsIgnoreCase("license.conf"))) {
											SystemVariables.adminPreferences.get(key)[1] = inFilePropertyValue;
										}
									}
								}
							}
							// The search stops at the first preference whose name matches, so only
							// one entry is updated per line.
							if (foundProperty) {
								break;
							}
						}
					}
				}
			}
		}
	}

	/** Determines whether a given property is absent from the setup.ini contents
	 * @param inFilePropertyName, the property name to check
	 * @param fileName, the SDF properties file the property comes from
	 * @return, true if the property is not set in setup.ini
	 */ 
	private static boolean isPropertyNotInINIFile(String inFilePropertyName, String fileName) {
		// Without loaded setup.ini contents, or when SetupINIBehaviors reports no setup.ini, false
		// is returned.
		if (contentsOfSetupINI != null && SetupINIBehaviors.setupIniPresent) {
			String setupINILine = "";
			// license.number in admin-license-prefs.properties always counts as absent, so a value
			// on disk replaces the in-memory one.
			if (fileName.equalsIgnoreCase("admin-license-prefs.properties") && inFilePropertyName.equalsIgnoreCase("license.number")) {
				return true;
			} else if (fileName.equalsIgnoreCase("deployment.properties")) {
				return false;
			} else {
				// Each setup.ini line that is not blank, a comment or a section header is compared
				// by the name before its "=".
				StringTokenizer setupINILines = new StringTokenizer (contentsOfSetupINI, "\n");
				while (setupINILines.hasMoreTokens()) {
					setupINILine = setupINILines.nextToken().trim();
					if ((setupINILine.length() > 0) && setupINILine.charAt(0) != '#' && setupINILine.charAt(0) != '[') {
						String setupINIPropertyName = setupINILine.substring(0, setupINILine.indexOf("="));
						// setup.ini names use underscores where property files use dots, so
						// "LICENSE_SERVER" matches "license.server" without regard to case.
						setupINIPropertyName = setupINIPropertyName.replace("_", ".");
						if (setupINIPropertyName.equalsIgnoreCase(inFilePropertyName)) {
							return false;
						}
					}
				}
			}
			// No setup.ini line named the property, so it is reported absent.
			return true;
		} else {
			return false;
		}
	}

	/** Loads the setup.ini contents in memory
	 * @return, in successful data load
	 */
	public static boolean getContentsOfSetupINI() {
		String tempString = "";
		if (FileAccess.isOSWindows()) {
			// On Windows setup.ini is looked for in the launch folder, adding a separator only
			// when LAUNCH_PATH does not already end with one.
			if (!SystemVariables.LAUNCH_PATH.equals("")) {
				// An empty LAUNCH_PATH leaves the path empty, so no file is found and false is
				// returned.
				if (SystemVariables.LAUNCH_PATH.endsWith(System.getProperty("file.separator"))) {
					tempString = SystemVariables.LAUNCH_PATH + "setup.ini";
				} else {
					tempString = SystemVariables.LAUNCH_PATH + System.getProperty("file.separator") + "setup.ini";
				}
			}
		} else {
			// Outside Windows setup.ini is read only from this fixed temp path, and only when the
			// current user owns it, as SetupINIBehaviors does.
			tempString = "/tmp/setup.ini";
		}
		FileAccess.logInFile ("\n" + FileAccess.now() + "Getting setup.ini contents at:" + tempString);
		File file = new File (tempString);
		// The file is read only when it exists and belongs to the current user, using the owner
		// check from SetupINIBehaviors.
		if (file.exists() && SetupINIBehaviors.isOwnedByCurrentUser(file)) {
			System.out.println ("***********Reading Setup.ini contents********");
			// contentsOfSetupINI keeps its previous value when the file is missing or not the user's.
			contentsOfSetupINI = FileAccess.getContents (file);
			FileAccess.logInFile ("\n" + FileAccess.now() + "Contents of setup.ini successfully read at:" + tempString);
			return true;
		} else {
			return false;
		}
	}


}
