/*
 * Detects whether the chosen pack is already installed and routes the wizard from that.
 * notifySelection refuses to continue while either of two named processes runs. Otherwise it
 * reloads the pack configuration into SystemVariables.applicationsPack and, when no setup.ini is
 * present, overlays admin preference values from up to three properties files in the shared data
 * folder. It then asks getPreviousApplicationVersion for an installed version, found through the
 * Windows registry or, on other systems, through application bundles and their Info.plist.
 * Comparing that version with the installer's own fills MainFrame.installer_options and advances
 * the footer, or stops with a warning or a silent exit; both methods need
 * MainFrame.installer_logic to hold a "packName".
 */
package com.ti.leshyinstaller.actions;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.ti.leshyinstaller.behaviors.SetupINIBehaviors;
import com.ti.leshyinstaller.behaviors.SharedDataFolderBehaviors;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.ProcessLister;
import com.ti.leshyinstaller.helpers.callers.VersioningComparator;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class SelectorPanelActions {

	/**
	 * Eagerly created single instance handed out by getInstance; the private constructor keeps it
	 * the only one.
	 */
	private static SelectorPanelActions selectorPanelActions = new SelectorPanelActions();
	
	/**
	 * Bundle path found under one of the pack's old names on non-Windows systems; reset to null
	 * for each application key checked, and appended to the upgrade and same-version log lines.
	 */
	static String applicationOldPath = null;
	
    private SelectorPanelActions() {

	}
	 
    public static SelectorPanelActions getInstance() {
        return selectorPanelActions;
    }
    
    
    /**
     * Returns the version string of an installed copy of the current pack, an empty string when
     * none is found, or null when an installer.properties path can't be decoded. The scan stops at
     * the first configuration key that leads to an install, and keys come from an Enumeration, so
     * which matching key wins depends on that map's enumeration order.
     */
    public static String getPreviousApplicationVersion() {

    	Regor regAccess;
		Key regKey;
		String installedVersion = "";
		String characterToReplace = "";
		Enumeration<String> tags = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
		String application = "";
		
		////////////////////////////////////////////////////
		/// Looking for key to identify the installed app //
		////////////////////////////////////////////////////
		while (tags.hasMoreElements ()){
			String key = tags.nextElement();
			if(FileAccess.isOSWindows()){
				// On Windows only keys containing "registryKey" are used, and their first listed
				// value is the subkey name under SOFTWARE.
				if (key.contains("registryKey")){
					application = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0);
					if(FileAccess.isOSWindows()) {
						try {
							regAccess = new Regor();
							// Probing the subkey first means CurrentVersion is read only for an
							// install whose key exists; a missing or invalid key falls through to
							// the retries below.
							regKey = regAccess.openKey (Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application);
							if(regKey != null && regKey._isValidKey()){
								regAccess.closeKey(regKey);
								//////////////////////////////////////////////////
								/// Check for previous installed app (version) ///
								//////////////////////////////////////////////////
								FileAccess.logInFile(FileAccess.now() + "Looking for previous installed version with the key: HKEY_LOCAL_MACHINE\\Software\\Texas Instruments\\" + application + " -> CurrentVersion");
								// The key is opened again because the probe handle was just
								// closed; the value read ends the whole key scan through the
								// break.
								installedVersion = regAccess.readValueAsString (regAccess.openKey (Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application), "CurrentVersion");
								break;
							}
							///////////////////////////////////////////////////////////
							/// Check again with the possibility that has an old key ///
							///////////////////////////////////////////////////////////
							else {
								/// Retry with "TS" in the key name replaced by "TE"
								if(application.contains("TS")){
									characterToReplace = "TS";
									// Every "TS" in the name is swapped, e.g. "Foo TS" becomes
									// "Foo TE"; the changed name also stays in application for the
									// later branches of this pass.
									application = application.replaceAll(characterToReplace, "TE");
									regKey = regAccess.openKey (Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application);
									if(regKey != null && regKey._isValidKey()){
										regAccess.closeKey(regKey);
										//////////////////////////////////////////////////
										/// Check for previous installed app (version) ///
										//////////////////////////////////////////////////
										FileAccess.logInFile(FileAccess.now() + "Looking for previous installed version with the key: HKEY_LOCAL_MACHINE\\Software\\Texas Instruments\\" + application + " -> CurrentVersion");
										installedVersion = regAccess.readValueAsString (regAccess.openKey (Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application), "CurrentVersion");
										break;
									}
								}
								/// Retry with the TI-Nspire Navigator key
								else if(application.contains("HH")){
									// Names containing "HH" are retried under one fixed key name
									// instead; a name containing both "TS" and "HH" only gets the
									// "TS" retry.
									application = "TI-Nspire Navigator";
									regKey = regAccess.openKey (Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application);
									if(regKey != null && regKey._isValidKey()){
										regAccess.closeKey(regKey);
										//////////////////////////////////////////////////
										/// Check for previous installed app (version) ///
										//////////////////////////////////////////////////
										FileAccess.logInFile(FileAccess.now() + "Looking for previous installed version with the key: HKEY_LOCAL_MACHINE\\Software\\Texas Instruments\\" + application + " -> CurrentVersion");
										installedVersion = regAccess.readValueAsString (regAccess.openKey (Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + application), "CurrentVersion");
										break;
									}
								}
							}
						} catch (RegistryErrorException e) {
							// Registry errors are only logged, so the scan moves on to the next
							// key and the result may stay empty.
							FileAccess.logInFile(FileAccess.now() + "Error in: " + e.getLocalizedMessage());
						}
					}
				}
			}else {
				// On other systems keys containing "application" carry the bundle name between
				// brackets, e.g. "application[Foo]" yields "Foo", which is looked for first as
				// /Applications/Foo.app.
				if (key.contains("application")){
					System.out.println("MAC search");
					applicationOldPath = null;
					application = key.substring(key.indexOf("[") + 1, key.indexOf("]")); 
					String applicationPath = "/Applications/" + application + ".app";
					FileAccess.logInFile(FileAccess.now() + "Looking default as: " + applicationPath);
					boolean applicationInDefaultExist = new File(applicationPath).exists();
					
					/// Checking also for application with different case
					if(!applicationInDefaultExist){
						// Retried with a capitalised suffix, so a bundle named with either ".app"
						// or ".App" is found.
						applicationPath = "/Applications/" + application + ".App";
						FileAccess.logInFile(FileAccess.now() + "Looking default as: " + applicationPath);
						applicationInDefaultExist = new File(applicationPath).exists();
					}
					
					///////////////////////////////////////////////////////////////////////////////
					/// In case of fail search for the old name tag instead 						
					///////////////////////////////////////////////////////////////////////////////
					if(!applicationInDefaultExist) {
						applicationPath = "";
						// Fallback list stored under "oldName[<name>]"; each entry is tried with
						// both suffixes, and the first that exists is kept in applicationOldPath
						// and stays in applicationPath.
						if (SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get("oldName[" + application + "]") != null &&
								SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get("oldName[" + application + "]").size() > 0)
						for(int app = 0; app < SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get("oldName[" + application + "]").size(); app++) {
							applicationPath = "/Applications/" + SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get("oldName[" + application + "]").get(app) + ".app";
							FileAccess.logInFile(FileAccess.now() + "Looking old default as: " + applicationPath);
							applicationInDefaultExist = new File(applicationPath).exists();
							
							/// Checking also for application with different case
							if(!applicationInDefaultExist){
								applicationPath = "/Applications/" + SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get("oldName[" + application + "]").get(app) + ".App";
								FileAccess.logInFile(FileAccess.now() + "Looking old default as: " + applicationPath);
								applicationInDefaultExist = new File(applicationPath).exists();
							}
							if(applicationInDefaultExist) {
								applicationOldPath = applicationPath;
								break;
							}
						}
					}
					
					// Last fallback: the application.path entry of installer.properties in the
					// shared folder named by the pack's "sdf" key.
					if(!applicationInDefaultExist) {
						applicationPath = "";
						//////////////////////////////////////////////////////////////
						/// SDF name used to locate the installer.properties file ///
						//////////////////////////////////////////////////////////////
						String SDFName = "";
						Enumeration<String> e2 = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
						while (e2.hasMoreElements()) {
							String temp = e2.nextElement();
							// The first value of the key matching "sdf" in any letter case names
							// the folder under Application Support.
							if (temp.equalsIgnoreCase("sdf")) {
								SDFName = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(temp).get(0);
								break;
							}
						}
						
						File installerProperties = new File(System.getProperty("file.separator") + "Library" + System.getProperty("file.separator") + "Application Support" + System.getProperty("file.separator") + SDFName + System.getProperty("file.separator") + "res" + System.getProperty("file.separator") + "installer.properties");
						FileAccess.logInFile(FileAccess.now() + "Looking for previous installed version based on: " + installerProperties.getAbsolutePath());
						if (installerProperties.exists()) {
							// The file is split on newlines and each line at its first "="; only
							// the first application.path line is used.
							StringTokenizer properties = new StringTokenizer(FileAccess.getContents(installerProperties), "\n");
							while (properties.hasMoreTokens()) {
								String line = properties.nextToken();
								if (line.indexOf("=") != -1) {
									String p = line.substring(0, line.indexOf("="));
									if (p.equals("application.path")) {
										try {
										// The value is URL-decoded, trimmed and gets the bundle
										// name with ".App" appended, e.g. "%2FOpt" with name "Foo"
										// gives "/Opt/Foo.App".
										applicationPath = URLDecoder.decode(line.substring(line.indexOf("=") + 1), "UTF-8").trim() + System.getProperty("file.separator") + application + ".App";
										} catch (UnsupportedEncodingException e) {
											FileAccess.logInFile(FileAccess.now() + "Error while decoding: " + line.substring(line.indexOf("=") + 1));
											// Returning null ends the whole scan; notifySelection
											// treats null the same as no previous version.
											return null;
										}
										// The path is kept even when it no longer exists; the
										// check below decides whether it is used.
										FileAccess.logInFile(FileAccess.now() + "Found value: " + applicationPath + " still exist:" + new File(applicationPath).exists());
										break;
									}
								}
							}
						}
					}
					//Skip applications that are no longer present
					if(applicationInDefaultExist || (!applicationPath.equals("") && new File(applicationPath).exists())) {
						File appFile = new File(applicationPath);
						FileAccess.logInFile(FileAccess.now() + "Looking for previous installed version with the key CFBundleShortVersionString : " + "\"" + appFile.getAbsolutePath() + "/Contents/Info");
						// Info.plist is read line by line, and the version is the line after the
						// CFBundleShortVersionString key with its string tags removed, e.g.
						// "<string>4.2</string>" gives "4.2".
						StringTokenizer lines = new StringTokenizer(FileAccess.getContents(new File(applicationPath + "/Contents/Info.plist")), System.getProperty("line.separator"));
						String temp = "";
						while (lines.hasMoreTokens()) 
						{
							temp = lines.nextToken().trim(); 
							if (temp.equalsIgnoreCase("<key>CFBundleShortVersionString</key>")){
								temp = lines.nextToken().trim();
								temp = temp.replaceAll("<string>", "");
								temp = temp.replaceAll("</string>", "");
								installedVersion = temp;
								FileAccess.logInFile(installedVersion);
								return  installedVersion;
							}
						}
						// A found bundle ends the scan even when its plist has no version key;
						// installedVersion is still empty here, which notifySelection handles as a
						// fresh install.
						return installedVersion;
					}
				}
			}
		}
		
		// Reached when no key leads to an install, or after a registry match breaks out of the
		// loop with its value.
		return installedVersion;
    }
    
    /**
     * Runs after a pack is chosen: loads its configuration, refreshes admin preferences, then
     * decides between install, upgrade, remove or stopping. MainFrame.installer_options is cleared
     * and refilled before each move to the next panel.
     */
    public static void notifySelection() {
	    /// 	Only continue when no TI-Nspire application is running  ///
		if(!ProcessLister.isProcessRunning("TI-Nspire") && !ProcessLister.isProcessRunning("TI-Diagnostic")) {
			// Replaces the shared pack map with the entry for the chosen pack and OS;
			// getPreviousApplicationVersion reads this map later, so this must come first.
			SystemVariables.applicationsPack = XMLGetter.getFileConfiguration(SystemProperties.xmlMainFile, "pack",
		    		SystemProperties.APPLICATION_NAME, MainFrame.installer_logic.get("packName"), MainFrame.installer_logic.get("osName"));
			FileAccess.logInFile("\n" +FileAccess.now() + "Checking for previous installed version of the package: " + MainFrame.installer_logic.get("packName")+ " ...");
		    
			File sdf;
			/// 	Checking for properties files only when no setup.ini is present
			///			- First check the SDF res folder is available
			if(!SetupINIBehaviors.setupIniPresent)
			try {
				// Properties are read only when both <SDF path><sdf name>/res and the variant with
				// "TS" replaced by "TE" exist, and they are taken from the variant; a name without
				// "TS" makes both checks hit the same folder. Any exception in this block, such as
				// a missing "sdf" entry, is swallowed and keeps whatever updates were already
				// made.
				sdf = new File(SharedDataFolderBehaviors.getSDFPath() + SystemVariables.applicationsPack.get
						(MainFrame.installer_logic.get("packName")).get("sdf").get(0) + System.getProperty("file.separator") + "res");
				
				if(sdf.exists()) {
					///			- Now check the folder with "TS" replaced by "TE"
					sdf = new File(SharedDataFolderBehaviors.getSDFPath() + SystemVariables.applicationsPack.get
							(MainFrame.installer_logic.get("packName")).get("sdf").get(0).replaceAll("TS", "TE") + System.getProperty("file.separator") + "res");
					
					if(sdf.exists()) {
						// Files are handled in this order, so a value from a later file overrides
						// one from an earlier file.
						File[] propertiesFiles = new File[3];
						propertiesFiles[0] = new File(sdf.getAbsolutePath() + System.getProperty("file.separator") + "admin-license-prefs.properties");
						propertiesFiles[1] = new File(sdf.getAbsolutePath() + System.getProperty("file.separator") + "deployment.properties");
						propertiesFiles[2] = new File(sdf.getAbsolutePath() + System.getProperty("file.separator") + "user-license-prefs.properties");
						
						/////////////////////////////////////////////
						/// Check all the property files if exist ///
						/////////////////////////////////////////////
						for(int i = 0; i < propertiesFiles.length; i++) {
							if(propertiesFiles[i].exists()) {
								System.out.println("Found: " + propertiesFiles[i]);
								/////////////////////////////////////////////
								/// Check all the admin preferences list ///
								////////////////////////////////////////////
								Enumeration<String> en = SystemVariables.adminPreferences.keys();
								while (en.hasMoreElements ()){
									String key = en.nextElement();
									System.out.println(key + " = " + SystemVariables.adminPreferences.get(key)[0] + "->" + SystemVariables.adminPreferences.get(key)[1]);
									
									/// LICENSE
									if(SystemVariables.adminPreferences.get(key)[0].equals("#_License.Number")) {
										String contents = FileAccess.getContents(propertiesFiles[1]);
										StringTokenizer st = new StringTokenizer(contents, "\n");
										while (st.hasMoreTokens()) 
										{
											String tokenized = st.nextToken();
											if(tokenized != null) {
												StringTokenizer prop = new StringTokenizer(tokenized, "=");
												if(prop.countTokens() > 1) {
													String p  = prop.nextToken();
													// A line with no "=" or nothing after it is
													// skipped by the token count check above.
													String v  = prop.nextToken();
													// The value is the second "="-separated token, e.g.
													// "#_License.Number=AB12" gives "AB12"; it is
													// written only when it differs from the stored one.
													if(p != null && p.equals("#_License.Number") && !SystemVariables.adminPreferences.get(key)[1].equals
															(v)) {
														SystemVariables.adminPreferences.get(key)[1] = v;
													}
												}
											}
										}
									}
									/// Reading key values
									Properties localPropertyFile = new Properties();
									localPropertyFile.load(new FileInputStream(propertiesFiles[i]));
									// LOGDIR is never taken from the files; any other entry is
									// replaced when the file defines its property with a different
									// value.
									if(!key.equals("LOGDIR") && localPropertyFile.getProperty(SystemVariables.adminPreferences.get
											(key)[0]) != null && !localPropertyFile.getProperty(SystemVariables.adminPreferences.get(key)[0]).equals(SystemVariables.adminPreferences.get(key)[1])) {
										SystemVariables.adminPreferences.get(key)[1] = localPropertyFile.getProperty(SystemVariables.adminPreferences.get(key)[0]);
									}
								}
							} else {
								System.out.println("Not found: " + propertiesFiles[i]);
							}
						}
					}
				}
			}catch (Exception e) {}
			
			// Logs every preference value after the overlay, indented under the header line.
			Enumeration<String> e = SystemVariables.adminPreferences.keys();
			FileAccess.logInFile(FileAccess.now() + "Dumping system configuration values:");
			while (e.hasMoreElements ()){
				String key = e.nextElement();
				FileAccess.logInFile("\t\t\t\t\t\t\t\t" + key + " = " + SystemVariables.adminPreferences.get(key)[1]);
			}
		    // Null or empty means no install was found and leads to the "new" path.
		    String oldVersion = getPreviousApplicationVersion();
	    	if(oldVersion != null && !oldVersion.equals("")) {
		    	// A result of -2 is logged as a failed comparison and then handled like 1, so the
		    	// installer continues as an upgrade.
		    	int versioningResult = VersioningComparator.compareDotVersions(SystemProperties.APPLICATION_VERSION, oldVersion);
		    	if (versioningResult == -2) {
		    		FileAccess.logInFile(FileAccess.now() + "Failing on comparission process, due a possible invalid conversion will take it as installed.");
		    		versioningResult = 1;
		    	}
		    	// Upgrade path: options "old" and "update".
		    	if (versioningResult == 1) {
		    		FileAccess.logInFile(FileAccess.now() + "Old version detected: " + MainFrame.installer_logic.get("packName") + ((FileAccess.isOSWindows()) ? "" : applicationOldPath != null ? "[" + applicationOldPath + "]" : "") + " v" + oldVersion + "[Upgrade]\n");
				    MainFrame.installer_options.clear();
				    MainFrame.installer_options.add("old");
				    MainFrame.installer_options.add("update");
				    // Only the first character of the old version is parsed: "1.7" gives 1 and
				    // sets CHECK_TO_MIGRATE to "true", "3.0" gives 3 and sets "false".
				    if(Integer.parseInt(String.valueOf(oldVersion.charAt(0))) < 2) { /// Versions below 2 need files migrated
				    	 SystemVariables.adminPreferences.get("CHECK_TO_MIGRATE")[1] = "true";
				    }else {
				    	 SystemVariables.adminPreferences.get("CHECK_TO_MIGRATE")[1] = "false";
				    }
				    FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
		    	}else if (versioningResult == 0) {
				    // Same-version path: options "old" and "remove".
				    FileAccess.logInFile(FileAccess.now() + "Same version detected: " + MainFrame.installer_logic.get("packName") + ((FileAccess.isOSWindows()) ? "" : applicationOldPath != null ? "[" + applicationOldPath + "]" : "") + " v" + oldVersion + "[Remove]\n");
				    MainFrame.installer_options.clear();
				    MainFrame.installer_options.add("old");
				    MainFrame.installer_options.add("remove");
				    FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
		    	}else if (versioningResult == -1) {
		    		// Result -1 is logged as a greater installed version. Interactive runs show a
		    		// warning and stay on this panel, while silent runs remove the lock and exit
		    		// with status -1.
		    		if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
		    			JOptionPane.showMessageDialog(MainFrame.parent, ((FileAccess.isOSWindows()) ? SystemLanguage.tags.getString("dialog.AlreadyInstalledPC.text") : SystemLanguage.tags.getString("dialog.AlreadyInstalledMAC.text")), SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
		    			FileAccess.logInFile(FileAccess.now() + "Greater version detected: " + MainFrame.installer_logic.get("packName") + " v" + oldVersion + "[Cancel]\n");
		    		}else {
		    			///Clearing lock file name
		    			FileAccess.logInFile(FileAccess.now() + "Greater version detected: " + MainFrame.installer_logic.get("packName") + " v" + oldVersion + "[Exit silent]\n");
		    			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
		    			System.exit(-1);
		    		}
		    	}
	    	} else {
			    // Fresh install: only the "new" option is set.
			    FileAccess.logInFile(FileAccess.now() + "No previous version found. [Install]\n");
			    MainFrame.installer_options.clear();
			    MainFrame.installer_options.add("new");
			    FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
	    	}
	    } else {
	    	// With a blocking process running, interactive runs warn and stay on this panel;
	    	// silent runs remove the lock and exit with -1.
	    	if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
	    		JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.tags.getString("error.applicationRunning"),  SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
			    FileAccess.logInFile(FileAccess.now() + "There's another TI-Nspire application running, the process can't continue unitll they are closed.");
	    	}
	    	else {
	    		////Clearing lock file name
    			FileAccess.logInFile(FileAccess.now() + "There's another TI-Nspire application running, the silent process will finish till they are closed.");
    			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
    			System.exit(-1);
	    	}
	    }
    }

    /////////////////////////////////////////////
    //// DEBUG METHODS
    /////////////////////////////////////////////
    /**
     * Case applicable when check for laptop installed software
     * Asks the user whether the SW is installed and moves to the next panel
     */
    @Deprecated
    public void searchForInstalledLaptopSW() {
		  
		 /// Hardcoded this one
		 MainFrame.installer_logic.put("packName", "Laptop");
		 
		 // Asks a yes/no/cancel question instead of detecting anything: yes sets "old", no sets
		 // "new", both advance, and cancel leaves the options untouched.
		 int result = JOptionPane.showConfirmDialog(null, "Debug: Here is a daemon proces will run to check for installed SW. \n" +
		 		"Is the SW installed?");
		 
		 if(result == JOptionPane.YES_OPTION)
		 {
		     System.out.println("SW is installed already");
		     MainFrame.installer_options.clear();
		     MainFrame.installer_options.add("old");
		     FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
		 }
		 else if(result == JOptionPane.NO_OPTION)
		 {
			 System.out.println("SW is not installed");
			 MainFrame.installer_options.clear();
			 MainFrame.installer_options.add("new");
		     FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
		 }
		 else {
			 System.out.println("Canceled");
			 
		 }
		
	}
	/**
	 * Case applicable when check for handheld installed software
	 * Asks the user whether the SW is installed and moves to the next panel
	 */
	@Deprecated
	public void searchForInstalledHandheldSW() {
		  
		 /// Hardcoded this one
		 MainFrame.installer_logic.put("packName", "Handheld");
		 
		 // Same yes/no/cancel flow as the laptop variant, for the pack name set just above.
		 int result = JOptionPane.showConfirmDialog(null, 
				 "Debug: Here is a daemon proces will run to check for installed SW. \n" +
				 		"Is the SW installed?");
		 
		 if(result == JOptionPane.YES_OPTION)
		 {
		     System.out.println("SW is installed already");
		     MainFrame.installer_options.clear();
		     MainFrame.installer_options.add("old");
		     FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
		 }
		 else if(result == JOptionPane.NO_OPTION)
		 {
			 System.out.println("SW is not installed");
			 MainFrame.installer_options.clear();
			 MainFrame.installer_options.add("new");
		     FooterPanelActions.getInstance().moveInDirection(FooterPanelActions.NEXT);
		 }
		 else {
			 System.out.println("Canceled");
			 
		 }
	}
    
}
