/*
 * Creates and removes Windows shortcuts for the applications of the selected pack. The all-users
 * Programs and Desktop folders are found through the registry's Shell Folders key. Both methods
 * take the progress panel from MainFrame.installer_options and the pack name from
 * MainFrame.installer_logic. They walk the keys of SystemVariables.applicationsPack for that pack
 * whose names contain "application", taking the application name from between the square brackets.
 * On failure they put "status"="error" into installer_logic and return false; on other operating
 * systems both skip all work and return true.
 */
package com.ti.leshyinstaller.behaviors;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.ti.leshyinstaller.actions.SelectorPanelActions;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.InstallPanel;
import com.ti.leshyinstaller.gui.panels.UninstallPanel;
import com.ti.leshyinstaller.gui.panels.UpdatePanel;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.VBSUtils;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class ShortcutBehaviors extends BehaviorsBase {

	/**
	 * Builds a Programs shortcut and an all-users Desktop shortcut for each application of the
	 * pack, plus one uninstaller shortcut after the last application; it returns Boolean true on
	 * success or when not on Windows.
	 */
	public static Object createShortcuts() {

		// Cleared first so that callers watching done see the task as running until one of the
		// exits sets it back.
		done = false;
		boolean endResult = true;

		if (FileAccess.isOSWindows()) {

			completed = 0;

			ImagePanel currentPanel = null;
			// The first entry that is "new" or "update" decides the panel; the text update below
			// dereferences currentPanel, so one of these options must be present.
			for (int i = 0; i < MainFrame.installer_options.size(); i++) {
				if (MainFrame.installer_options.get(i).equals("new")) {
					currentPanel = (InstallPanel) InstallPanel.parent;
					break;
				}
				if (MainFrame.installer_options.get(i).equals("update")) {
					currentPanel = (UpdatePanel) UpdatePanel.parent;
					break;
				}
			}

			currentPanel.lblCurrentFile.setText("Creating shortcuts...");

			// Stays false until every application's shortcuts are made, so an exception escaping
			// the loop cannot leave a true result.
			endResult = false;
			FileAccess.logInFile("\n" + FileAccess.now() + "Creating shorcuts...");
			
			// Programs path to create shortcuts

			String usrProgPath = "\\TI Tools\\"
					+ (SystemProperties.INSTALLER_NAME.contains("Navigator") ? SystemProperties.INSTALLER_NAME.replaceAll("\u2122", "")
							+ (MainFrame.installer_logic.get("packName").contains("Networked Computers")?
									" for "+MainFrame.installer_logic.get("packName"):"") : MainFrame.installer_logic.get("packName"));
			// Stays null if the Shell Folders key is missing or invalid; the log line after the
			// try block reads dir.getAbsolutePath(), so a valid key is required.
			File dir = null;
			try {
				Regor regAccess = new Regor();
				Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
						"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders");
				System.out.println(key);
				// The key is opened once to check it, closed, then opened again inline to read the
				// "Common Programs" value.
				if (key != null && key._isValidKey()) {
					regAccess.closeKey(key);
					String defaultProgramsPath = regAccess
							.readValueAsString(regAccess
									.openKey(
											Regor.HKEY_LOCAL_MACHINE,
											"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders"),
									"Common Programs");
					// Single quotes are stripped from the pack part of the folder path before it
					// is joined to the Common Programs folder.
					dir = new File(defaultProgramsPath + usrProgPath.replaceAll("'", ""));
				}
			} catch (RegistryErrorException e2) {
				// Log the exception
				FileAccess.logInFile(FileAccess.now() + "Error in: " + e2.getLocalizedMessage());
				MainFrame.installer_logic.put("status", "error");
				return false;
			}
			FileAccess.logInFile(FileAccess.now() + "User program path at:" + dir.getAbsolutePath());

			// Create the program folder and it's parents
			if (!dir.exists())
				dir.mkdirs();

			// Shortcuts counter
			Enumeration<String> e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
			// Starts at 1 rather than 0 so one extra step is left for the final update; with 3
			// application keys totalApplications is 4.
			int totalApplications = 1;
			while (e.hasMoreElements()) {
				String key = e.nextElement();
				if (key.contains("application")) {
					totalApplications++;
				}
			}

			// Integer division: with totalApplications 4 the step is 25; the two half steps per
			// application are 12 each, so rounding can leave the bar short of 100.
			int progressStepSize = 100 / totalApplications;
			completed = (short) progressStepSize;

			// Do the magic to create each shortcut
			e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
			String key;
			String application;
			String exePath = "";

			// Starts at 1 and is bumped after each application, so it equals totalApplications
			// right after the last one; with 3 applications the uninstaller is made on the third
			// pass.
			short shortcutsDone = 1;
			while (e.hasMoreElements()) {
				key = e.nextElement();

				if (key.contains("application")) {

					// For a key such as "application[Foo]" this yields "Foo", which names both the
					// install subfolder and the executable.
					application = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
					FileAccess.logInFile(FileAccess.now() + "Creating shorcuts for:" + application);

					try {
						// INSTALL_PATH is URL-decoded before use, so encoded characters such as
						// %20 become real path characters; the result is INSTALL_PATH\Foo\Foo.exe.
						exePath = URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + "\\" + application + "\\" + application
								+ ".exe";
					} catch (UnsupportedEncodingException e1) {
						// Log the exception
						FileAccess.logInFile(FileAccess.now() + e1.getLocalizedMessage());
						MainFrame.installer_logic.put("status", "error");
						done = true;
						return false;
					}

					// Create shortcut in "Programs" folder
					if (!VBSUtils.createShortcut(VBSUtils.SF_ALLUSERSPROGRAMS, usrProgPath, application, exePath)) {
						// Any failed shortcut aborts the remaining applications; shortcuts already
						// made are left in place.
						MainFrame.installer_logic.put("status", "error");
						done = true;
						return false;
					}

					// Each application reports half a step after its Programs shortcut and half
					// after its Desktop shortcut.
					updateProgress(progressStepSize / 2, currentPanel.prgSingleTaskStatus, currentPanel);

					// Create shortcut in desktop (all users)
					if (!VBSUtils.createShortcut(VBSUtils.SF_ALLUSERSDESKTOP, null, application, exePath)) {
						MainFrame.installer_logic.put("status", "error");
						done = true;
						return false;
					}

					updateProgress(progressStepSize / 2, currentPanel.prgSingleTaskStatus, currentPanel);
					// Create shortcut for uninstaller for the last application
					// on the list

					shortcutsDone++;
					// Only one uninstaller shortcut is made, pointing at Uninstall.exe inside the
					// last application's folder.
					if (shortcutsDone == totalApplications) {
						try {
							exePath = URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + "\\" + application + "\\Uninstall.exe";
						} catch (UnsupportedEncodingException e1) {
							// Log the exception
							FileAccess.logInFile(FileAccess.now() + e1.getLocalizedMessage());
							MainFrame.installer_logic.put("status", "error");
							done = true;
							return false;
						}

						// The uninstaller name appends " for <pack>" only when the pack name
						// equals "Networked Computers" exactly, while usrProgPath checks with
						// contains.
						if (!VBSUtils.createShortcut(VBSUtils.SF_ALLUSERSPROGRAMS, usrProgPath, "Uninstall "
								+ (SystemProperties.INSTALLER_NAME.contains("Navigator") ? SystemProperties.INSTALLER_NAME.replaceAll("\u2122",
										"")+
										(MainFrame.installer_logic.get("packName").equals("Networked Computers")?
												" for "+MainFrame.installer_logic.get("packName"):"") : MainFrame.installer_logic.get("packName")), exePath)) {
							MainFrame.installer_logic.put("status", "error");
							done = true;
							return false;
						}
					}
				}
			}
			endResult = true;
			// The extra step reserved by starting totalApplications at 1.
			updateProgress(progressStepSize, currentPanel.prgSingleTaskStatus, currentPanel);
		}

		done = true;
		return endResult;

	}

	/**
	 * Deletes the pack's shortcuts. An old install, whose version starts with a digit below 3,
	 * uses the fixed names in setupIniEquivalences. Otherwise it removes the TI Tools pack folder
	 * and each application's Desktop .lnk.
	 */
	public static Object removeShortcuts() {

		done = false;
		boolean endResult = true;

		if (FileAccess.isOSWindows()) {
			endResult = false;
			FileAccess.logInFile("\n" + FileAccess.now() + "Removing shorcuts...");
			ImagePanel currentPanel = null;
			// Same selection as in createShortcuts, but with "remove" in place of "new".
			for (int i = 0; i < MainFrame.installer_options.size(); i++) {
				if (MainFrame.installer_options.get(i).equals("remove")) {
					currentPanel = (UninstallPanel) UninstallPanel.parent;
					break;
				}
				if (MainFrame.installer_options.get(i).equals("update")) {
					currentPanel = (UpdatePanel) UpdatePanel.parent;
					break;
				}
			}

			// Without a panel there is no progress bar to update, so the call fails before
			// touching any files.
			if (currentPanel == null) {
				MainFrame.installer_logic.put("status", "error");
				done = true;
				return false;
			}

			// Programs path of the shortcuts

			String usrProgPath = "\\TI Tools\\"
					+ (SystemProperties.INSTALLER_NAME.contains("Navigator") ? SystemProperties.INSTALLER_NAME.replaceAll("\u2122", "")
							+ (MainFrame.installer_logic.get("packName").contains("Networked Computers")?
									" for "+MainFrame.installer_logic.get("packName"):"") : MainFrame.installer_logic.get("packName"));
			File allProgramsDir = null;
			File desktopDir = null;
			try {
				Regor regAccess = new Regor();
				Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
						"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders");
				System.out.println(key);
				if (key != null && key._isValidKey()) {
					regAccess.closeKey(key);
					String defaultProgramsPath = regAccess
							.readValueAsString(regAccess
									.openKey(
											Regor.HKEY_LOCAL_MACHINE,
											"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders"),
									"Common Programs");
					// A missing Common Programs value ends the call before any folder is computed.
					if (defaultProgramsPath == null) {
						FileAccess.logInFile(FileAccess.now()
								+ "Can't find path to Common Programs with key: "
								+ "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Programs");
						MainFrame.installer_logic.put("status", "error");
						return false;
					}

					
					
					// Dots are removed and the first digit is read: "2.5.1" gives "251", whose 2
					// is below 3, so the shortcuts sit in the root of Common Programs. A first
					// character that is not a digit makes parseInt throw.
					if (SelectorPanelActions.getPreviousApplicationVersion() != null
							&& !SelectorPanelActions.getPreviousApplicationVersion().equals("")
							&& (Integer.parseInt(String.valueOf((SelectorPanelActions.getPreviousApplicationVersion().replace(".", "").charAt(0)))) < 3)) {
						// Shortcut is in root of "Taskbar > All programs"
						allProgramsDir = new File(defaultProgramsPath);
					} else {
						// Shortcut is in :"TI Tools" subfolder
						allProgramsDir = new File(defaultProgramsPath + usrProgPath.replaceAll("'", ""));
					}
					
					// The same variable is reused to hold the Common Desktop folder.
					defaultProgramsPath = regAccess.readValueAsString(
							regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
									"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders"), "Common Desktop");
					if (defaultProgramsPath == null) {
						FileAccess.logInFile(FileAccess.now()
								+ "Can't find path to Common Programs with key: "
								+ "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop");
						MainFrame.installer_logic.put("status", "error");
						return false;
					}
					desktopDir = new File(defaultProgramsPath);
				}
			} catch (RegistryErrorException e2) {
				// Log the exception
				FileAccess.logInFile(FileAccess.now() + "Error in: " + e2.getLocalizedMessage());
				MainFrame.installer_logic.put("status", "error");
				return false;
			}
			
			// Repeats the version test above, so the folder chosen there and the removal logic
			// chosen here always agree.
			if (SelectorPanelActions.getPreviousApplicationVersion() != null
					&& !SelectorPanelActions.getPreviousApplicationVersion().equals("")
					&& (Integer.parseInt(String.valueOf((SelectorPanelActions.getPreviousApplicationVersion().replace(".", "").charAt(0)))) < 3)) {
				// Using hardcoded logic to remove shortcuts (previous versions)
				endResult = true;

				// Entries of setupIniEquivalences hold the Programs shortcut name(s) at index 2
				// and the Desktop name(s) at index 3; a pack with no entry removes nothing and
				// still returns true.
				if (SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName")) != null) {
					// Remove old shortcuts
					ArrayList<String> shortcuts = new ArrayList<String>();

					// Prepare files paths
					if (SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[2].contains(",")) {
						// Multiple "Programs" shortcut files, take the first existing one
						StringTokenizer st = new StringTokenizer(
								SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[2], ",");
						File temp;
						while (st.hasMoreTokens()) {
							// Names are looked up under a "TI Tools" folder inside the Common
							// Programs root, and only the first one that exists is kept.
							temp = new File(allProgramsDir.getAbsolutePath() + "\\TI Tools\\" + st.nextToken());
							if (temp.exists()) {
								shortcuts.add(temp.getAbsolutePath());
								break;
							}
						}
					} else {
						// One "Programs" shortcut file
						if (new File(allProgramsDir.getAbsolutePath() + "\\TI Tools\\"
								+ SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[2]).exists())
							shortcuts.add(allProgramsDir.getAbsolutePath()
									+ "\\TI Tools\\"
									+ SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[2]);
					}
					if (SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[3].contains(",")) {
						// Multiple "Desktop" shortcut files, take the first existing one
						StringTokenizer st = new StringTokenizer(
								SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[3], ",");
						File temp;
						while (st.hasMoreTokens()) {
							// Desktop names are stored without extension, so ".lnk" is appended;
							// only the first existing one is kept.
							temp = new File(desktopDir.getAbsolutePath() + "\\" + st.nextToken() + ".lnk");
							if (temp.exists()) {
								shortcuts.add(temp.getAbsolutePath());
								break;
							}
						}
					} else {
						// One "Desktop" shortcut file
						if (new File(desktopDir.getAbsolutePath() + "\\"
								+ SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[3] + ".lnk")
								.exists())
							shortcuts.add(desktopDir.getAbsolutePath()
									+ "\\"
									+ SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[3]
									+ ".lnk");
					}
					// Remove them .given that already checked existence
					if (shortcuts.size() >0) {
						FileAccess.logInFile(FileAccess.now() + "Removing shorcuts for:" + MainFrame.installer_logic.get("packName"));
						// Calculate progress steps
						int progressStepSize = 100 / (shortcuts.size());
						for (int x = 0; x < shortcuts.size(); x++) {
							// A directory entry has its children deleted one level deep before the
							// directory itself; nested folders would keep it from being deleted.
							if (new File(shortcuts.get(x)).isDirectory()) {
								// Empty directory (remove contents)
								String[] innerShortcuts = new File(shortcuts.get(x)).list();
								for (int y = 0; y < innerShortcuts.length; y++) {
									new File(shortcuts.get(x) + "\\" + innerShortcuts[y]).delete();
								}
								// Remove directory
								new File(shortcuts.get(x)).delete();
								updateProgress(progressStepSize, currentPanel.prgSingleTaskStatus, currentPanel);
							} else {
								// Remove file
								new File(shortcuts.get(x)).delete();
								updateProgress(progressStepSize, currentPanel.prgSingleTaskStatus, currentPanel);
							}
						}
					}
				}
			} else {// End previous version logic
				// Using new logic to remove shortcuts
				// Shortcuts counter
				Enumeration<String> e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
				String application;
				// Counted as in createShortcuts: starts at 1 to leave a final step.
				int totalApplications = 1;
				while (e.hasMoreElements()) {
					String key = e.nextElement();
					if (key.contains("application")) {
						totalApplications++;
					}
				}

				int progressStepSize = 100 / totalApplications;
				completed = (short) progressStepSize;

				// Do the magic to remove each shortcut
				e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
				while (e.hasMoreElements()) {
					String key = e.nextElement();
					if (key.contains("application")) {
						application = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
						FileAccess.logInFile(FileAccess.now() + "Removing shorcuts for:" + application);
						
						// Only the first application finds the folder; after it is deleted later
						// passes skip this block and only remove their Desktop .lnk.
						if (allProgramsDir.isDirectory()) {
							// Empty directory (remove contents)
							String[] innerShortcuts = allProgramsDir.list();
							for (int y = 0; y < innerShortcuts.length; y++) {
								new File(allProgramsDir.getAbsolutePath() + "\\" + innerShortcuts[y]).delete();
							}
							// Remove directory
							allProgramsDir.delete();
						}
						updateProgress(progressStepSize / 2, currentPanel.prgSingleTaskStatus, currentPanel);

						// Remove shortcut from desktop
						File shortcut = new File(desktopDir.getAbsolutePath() + System.getProperty("file.separator") + application
								+ ".lnk");
						// The return value of delete is ignored, so a missing Desktop shortcut
						// does not fail the call.
						shortcut.delete();
						updateProgress(progressStepSize / 2, currentPanel.prgSingleTaskStatus, currentPanel);
					}
				}
				endResult = true;
				// Remove shortcut directory

				if (allProgramsDir.exists() && allProgramsDir.list().length == 0) {
					endResult = allProgramsDir.delete();
				}
				// Check if parent folder is empty before trying to erase it
				if (allProgramsDir.getParentFile().exists() && allProgramsDir.getParentFile().list().length == 0) {
					endResult = allProgramsDir.getParentFile().delete();
				}

				// Final reserved step, matching the extra one counted in totalApplications.
				updateProgress(progressStepSize, currentPanel.prgSingleTaskStatus, currentPanel);
			}
		}
		done = true;
		return endResult;
	}
}
