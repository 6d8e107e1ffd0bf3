/*
 * Writes and removes the Windows registry entries that an installed pack needs. These are a key
 * per application under SOFTWARE in HKEY_LOCAL_MACHINE, an Add/Remove Programs entry under the
 * Uninstall branch, and file-type associations under HKEY_CLASSES_ROOT. Each public step reads the
 * selected pack from MainFrame.installer_logic ("packName") and that pack's entries from
 * SystemVariables.applicationsPack, and reports progress on the panel that matches
 * MainFrame.installer_options. On failure a step stores "error" under "status" and returns false,
 * and the shared done flag is cleared on entry and set again before every return. getSubKeyList
 * gives the other methods a children-first list of a key tree, so that a whole tree can be deleted
 * one key at a time.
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
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Registry behaviors.
 */
public class RegistryBehaviors extends BehaviorsBase {

    /**
     * Creates one HKEY_LOCAL_MACHINE key per application in the pack, holding the install folder
     * as its default value and the version as CurrentVersion. After the last application it also
     * writes the uninstall entry. The Boolean result is true when every key was written or when
     * the OS is not Windows, and false after any registry or decoding error.
     */
    public static Object createRegistryKeys() {
        // Cleared on entry and set to true before every return below, so the flag stays false only
        // while this step is running.
        done = false;
        boolean result = true;
        ImagePanel currentPanel = null;
        // The panel is chosen by the first option in the list that is "new" or "update", whichever
        // comes first. If neither option is present, currentPanel stays null.
        for (int i = 0; i < MainFrame.installer_options.size(); i++) {
            if (MainFrame.installer_options.get(i).equals("new")) {
                currentPanel = (InstallPanel) InstallPanel.parent;
                break;
            } else if (MainFrame.installer_options.get(i).equals("update")) {
                currentPanel = (UpdatePanel) UpdatePanel.parent;
                break;
            }
        }
        // Registry work is done only on Windows. On other systems the method skips straight to
        // refreshing the panel and returns true.
        if (FileAccess.isOSWindows()) { //ONLY WORK IN WINDOWS
            completed = 1; //Single file task.
            currentPanel.lblCurrentFile.setText("Creating application keys...");
            //Creating registry keys
            Enumeration<String> e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
            // Both strings start with a leading comma per item, for example ",A,B". The
            // substring(1) calls below strip the first comma before tokenizing.
            String registryNames = "";
            String applicationNames = "";
            // Counts the registry entries. When keysDone reaches this count, the current key is
            // the last one, and that is when the uninstall entry is written.
            short totalApplications = 0;
            while (e.hasMoreElements()) {
                String key = e.nextElement();
                if (key.contains("registryKey")) {
                    // Only element 0 of the entry's value list is used as the registry sub key
                    // name.
                    registryNames += "," + SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0);
                    totalApplications++;
                }
                if (key.contains("application")) {
                    // The application name is the text between the first "[" and the first "]" of
                    // the key. For a key like "application[Foo]" that gives "Foo".
                    applicationNames += "," + key.substring(key.indexOf("[") + 1, key.indexOf("]"));
                }
            }
            // Precondition: the pack must contain at least one registryKey and one application
            // entry. An empty string would make substring(1) throw before any key is written.
            StringTokenizer registrys = new StringTokenizer(registryNames.substring(1), ",");
            // Registry names and application names are paired by position, so the nth registry key
            // is tied to the nth application name in enumeration order.
            StringTokenizer applications = new StringTokenizer(applicationNames.substring(1), ",");
            short keysDone = 0;
            // Integer share of the progress bar for each key. Three keys give 100 / 3 = 33 each,
            // so the bar advances by 99 in total.
            int stepSize = 100 / registrys.countTokens();
            //FIRST, ADD THE REGISTRY KEY FOR EVERY APPLICATION
            while (registrys.hasMoreTokens()) {
                String registryName = registrys.nextToken();
                String applicationName = applications.nextToken();
                //Adding in log
                FileAccess.logInFile("\n" + FileAccess.now() + "Creating registry keys for: " + applicationName + " [" + registryName + "]");
                try {
                    // A new Regor instance is made for each application. Everything written
                    // through it goes under the vendor key of HKEY_LOCAL_MACHINE.
                    Regor regAccess = new Regor();
                    Key mainKey = new Key();
                    // *****   Look For TI Directory in the registry  
                    mainKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments");
                    // The vendor key is opened first and created only if it is absent. This keeps
                    // the other applications' sub keys that already sit under it.
                    if (mainKey == null) {
                        mainKey = regAccess.createKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments");
                    }
                    if (mainKey != null) {
                        Key subKey = regAccess.createKey(mainKey, registryName);

                        // A null result from createKey for the application sub key ends the step
                        // at once. Keys already written for earlier applications are left in
                        // place.
                        if (subKey == null) {
                            MainFrame.installer_logic.put("status", "error");
                            done = true;
                            return false;
                        }
                        // The new key is closed and then reopened by name for each value written.
                        // Each saveValue call below opens its own handle.
                        regAccess.closeKey(subKey);
                        //Write the application install path as the default value of the registry key
                        regAccess.saveValue(regAccess.openKey(mainKey, registryName), "",
                                URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + applicationName);
                        //Added the version in the registry key
                        regAccess.saveValue(regAccess.openKey(mainKey, registryName), "CurrentVersion", SystemProperties.APPLICATION_VERSION);
                    }
                    keysDone++;
                    // Runs only once, on the last application. The uninstall entry therefore takes
                    // its icon and uninstaller paths from the application processed last.
                    if (keysDone == totalApplications) {
                        //Adding the extra keys for the add or remove programs entry.
                        Key uninstallKey = new Key();
                        // The entry name depends on the installer name. When that name contains
                        // the word tested here, it becomes the installer name without "™", then "
                        // for ", then the pack name, with "s" added when the pack name contains
                        // "Handheld". So a pack named "Handheld" yields "... for Handhelds".
                        // Otherwise the pack name alone is used. removeKeys builds the same name
                        // to find this entry again.
                        String keyName = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + (SystemProperties.INSTALLER_NAME.contains("Navigator") ? SystemProperties.INSTALLER_NAME.replaceAll("™", "") + " for " + MainFrame.installer_logic.get("packName") + (MainFrame.installer_logic.get("packName").contains("Handheld") ? "s" : "") : MainFrame.installer_logic.get("packName"));
                        // As with the vendor key, the entry is reused if it already exists, so an
                        // update overwrites its values instead of adding a second entry.
                        uninstallKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName);
                        if (uninstallKey == null) {
                            uninstallKey = regAccess.createKey(Regor.HKEY_LOCAL_MACHINE, keyName);
                        }
                        if (uninstallKey != null) {
                            regAccess.closeKey(uninstallKey);
                            // DisplayName is built from the same expression as the key name, so
                            // the name shown in the program list matches the key.
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "DisplayName", SystemProperties.INSTALLER_NAME.contains("Navigator") ? SystemProperties.INSTALLER_NAME.replaceAll("™", "") + " for " + MainFrame.installer_logic.get("packName") + (MainFrame.installer_logic.get("packName").contains("Handheld") ? "s" : "") : MainFrame.installer_logic.get("packName"));
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "Contact", "Customer Support");
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "HelpLink", "http://www.vendor.example");
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "URLInfoAbout", "http://www.vendor.example");
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "Publisher", "Example Vendor Inc.");
                            // The icon is the application's own executable, icon index 0, taken
                            // from the folder of the application processed last.
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "DisplayIcon", URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + applicationName + System.getProperty("file.separator") + applicationName + ".exe,0");
                            // The uninstaller path points to Uninstall.exe inside that same
                            // application folder.
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "UninstallString", URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + applicationName + System.getProperty("file.separator") + "Uninstall.exe");
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "DisplayVersion", SystemProperties.APPLICATION_VERSION);
                            // InstallLocation is the decoded root install path, without any
                            // application folder appended.
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "InstallLocation", URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8"));
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "RegOwner", "Example Vendor Inc.");
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "RegCompany", "Example Vendor Inc.");
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName), "Comments", "Uninstall " + (SystemProperties.INSTALLER_NAME.contains("Navigator") ? SystemProperties.INSTALLER_NAME.replaceAll("™", "") + " for " + MainFrame.installer_logic.get("packName") + (MainFrame.installer_logic.get("packName").contains("Handheld") ? "s" : "") : MainFrame.installer_logic.get("packName")));
                        }
                    }
                    // Progress is always sent to the install panel's bar, even when currentPanel
                    // was picked as the update panel.
                    updateProgress(stepSize, ((InstallPanel) InstallPanel.parent).prgSingleTaskStatus, (InstallPanel) InstallPanel.parent);
                } catch (RegistryErrorException e1) {
                    // A registry failure on any application aborts the remaining ones. Keys
                    // written before the failure are kept.
                    MainFrame.installer_logic.put("status", "error");
                    FileAccess.logInFile(FileAccess.now() + e1.getLocalizedMessage());
                    done = true;
                    return false;
                } catch (UnsupportedEncodingException e1) {
                    // URLDecoder.decode with the literal "UTF-8" is the only source of this
                    // exception here. It is handled exactly like a registry failure.
                    MainFrame.installer_logic.put("status", "error");
                    FileAccess.logInFile(FileAccess.now() + e1.getLocalizedMessage());
                    done = true;
                    return false;
                }
            }
        }
        // Reached on success and on non-Windows systems alike. It refreshes whichever panel was
        // chosen at the top.
        currentPanel.updateUI();
        done = true;
        return result;
    }

    /**
     * Registers the document types listed in the configuration and a document type per
     * application. It then points the .tns extension (and .tnsp for listed packs) at the
     * application that comes earliest in the configured precedence, and finally refreshes the
     * desktop icons. The steps must run in order: shared icon folder, icon files, registry keys,
     * precedence, desktop refresh.
     */
    public static Object setFileAssociation() {
        done = false;
        ImagePanel currentPanel = null;
        // Same panel choice as in createRegistryKeys: the first option that is "new" or "update".
        // Here currentPanel is used directly for progress as well.
        for (int i = 0; i < MainFrame.installer_options.size(); i++) {
            if (MainFrame.installer_options.get(i).equals("new")) {
                currentPanel = (InstallPanel) InstallPanel.parent;
                break;
            } else if (MainFrame.installer_options.get(i).equals("update")) {
                currentPanel = (UpdatePanel) UpdatePanel.parent;
                break;
            }
        }
        if (FileAccess.isOSWindows()) { //ONLY WORK IN WINDOWS
            // The progress counter is reset, and the bar then moves 10, 40 and 50 across the three
            // stages, for 100 in total.
            completed = 0; //Single task.
            currentPanel.lblCurrentFile.setText("Setting file association.");
            currentPanel.updateUI();
            updateProgress(10, currentPanel.prgSingleTaskStatus, currentPanel);
            //Create the TI Shared folders if doesn't exists.
            File dir1 = new File(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared");
            File dir2 = new File(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\icons");
            if (!dir1.exists()) {
                dir1.mkdir();
            }
            if (!dir2.exists()) {
                dir2.mkdir();
            }
            //Now validate the existence of the icons directory
            if (!dir2.exists()) {
                MainFrame.installer_logic.put("status", "error");
                FileAccess.logInFile(FileAccess.now() + "Icons directory does not exist.");
                done = true;
                return false;
            }
            //SET PERMISSIONS OVER THE SHARED FOLDER
            String TISharedIcons = System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\icons";
            //Extract the vbs file*******
            if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/fixPerms.vbs", SystemVariables.TEMP_DIR + "fixPerms.vbs")) {
                MainFrame.installer_logic.put("status", "error");
                done = true;
                return false;
            }

            File fixperms = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs");
            if (fixperms.exists()) {
                // The script runs under cscript with the icons folder as its single argument. Both
                // paths are quoted so that spaces in them survive.
                String command = "cscript //NoLogo \"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs\" \"" + TISharedIcons + "\"";
                ConsoleExecutor.consoleExecute(command);
                //Delete vbs file
                fixperms.delete();
                FileAccess.logInFile(FileAccess.now() + "permissions icon command: " + command);
            } else {
                FileAccess.logInFile(FileAccess.now() + "The system can't setup the need permissions.");
            }

            // Result of the latest icon copy. Any false value ends the step with an error.
            boolean file = true;
            FileAccess.logInFile(FileAccess.now() + " Process removeSharedKeys");
            try {
                // The shared keys are removed before any association is written. Any exception
                // from here to the end of the icon copying is only logged and does not stop the
                // step.
                ConnectivityLibraryBehaviors.removeSharedKeys();
                // Each simple-association token has the form "ext[icon]". For "abc[abc.ico]", the
                // file icons/abc.ico in the jar is copied to the shared icons folder under the
                // same name.
                StringTokenizer simpleAsociation = new StringTokenizer(SystemProperties.CONFIGURATION_MAIN.getProperty("file.asociation.simple.key.names"), ",");
                String osFileType;
                while (simpleAsociation.hasMoreTokens()) {
                    osFileType = simpleAsociation.nextToken();
                    file = FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/icons/" + osFileType.substring(osFileType.indexOf("[") + 1, osFileType.indexOf("]")), System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\icons\\" + osFileType.substring(osFileType.indexOf("[") + 1, osFileType.indexOf("]")));
                    if (!file) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        FileAccess.logInFile(FileAccess.now() + "Error while copping icon image: " + osFileType);
                        return false;
                    }
                }
                // Complex-association tokens use the same "ext[icon]" form, but only their icons
                // are copied here. No registry keys are made for them in this method.
                StringTokenizer complexAsociation = new StringTokenizer(SystemProperties.CONFIGURATION_MAIN.getProperty("file.asociation.complex.key.names"), ",");
                String osFileType1;
                while (complexAsociation.hasMoreTokens()) {
                    osFileType1 = complexAsociation.nextToken();
                    file = FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/icons/" + osFileType1.substring(osFileType1.indexOf("[") + 1, osFileType1.indexOf("]")), System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\icons\\" + osFileType1.substring(osFileType1.indexOf("[") + 1, osFileType1.indexOf("]")));
                    if (!file) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        FileAccess.logInFile(FileAccess.now() + "Error while copping icon image: " + osFileType1);
                        return false;
                    }
                }
            } catch (Exception e) {
                FileAccess.logInFile(FileAccess.now() + "CAtch Error: " + e.toString());
            }
            try {
                Regor regAccess = new Regor();
                Key mainKey = null;

                // For each simple token "abc[abc.ico]", the key .abc is created with default value
                // "ABC.Document". The key ABC.Document is then given a DefaultIcon pointing at the
                // copied abc.ico and an empty shell\open\command key.
                StringTokenizer osAssociation = new StringTokenizer(SystemProperties.CONFIGURATION_MAIN.getProperty("file.asociation.simple.key.names"), ",");
                String osFileType1 = "";
                while (osAssociation.hasMoreTokens()) {
                    osFileType1 = osAssociation.nextToken();
                    // The extension is the token text before "[", with a leading dot added. A
                    // token without "[" would make substring throw, and that exception is not
                    // caught here.
                    mainKey = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, "." + osFileType1.substring(0, osFileType1.indexOf("[")));
                    if (mainKey == null) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        return false;
                    }
                    regAccess.closeKey(mainKey);
                    // The type name is the upper-cased extension plus ".Document". The same name
                    // is used for the class key created next.
                    regAccess.saveValue(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, "." + osFileType1.substring(0, osFileType1.indexOf("["))), "", osFileType1.substring(0, osFileType1.indexOf("[")).toUpperCase() + ".Document");
                    //Create the icon file configuration
                    mainKey = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, osFileType1.substring(0, osFileType1.indexOf("[")).toUpperCase() + ".Document");

                    if (mainKey == null) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        return false;
                    }

                    Key subKey = regAccess.createKey(mainKey, "DefaultIcon");
                    if (subKey == null) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        return false;
                    }
                    regAccess.closeKey(subKey);
                    // The icon path is wrapped in quotes because the common program files path
                    // normally contains spaces.
                    regAccess.saveValue(regAccess.openKey(mainKey, "DefaultIcon"), "", "\"" + System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\icons\\" + osFileType1.substring(osFileType1.indexOf("[") + 1, osFileType1.indexOf("]")) + "\"");
                    //Create the command file association
                    subKey = regAccess.createKey(mainKey, "shell\\open\\command");
                    if (subKey == null) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        return false;
                    }
                }
                // Second progress stage, after all simple types are registered.
                updateProgress(40, currentPanel.prgSingleTaskStatus, currentPanel);
                
                //Define the precedence of the whole applications.
                Enumeration<String> e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
                // An ordered, comma-separated list of application names from the configuration. A
                // smaller index means higher precedence when several installed applications can
                // open .tns files.
                StringTokenizer orderedApplications = new StringTokenizer(SystemProperties.CONFIGURATION_MAIN.getProperty("version.tns.precendence"), ",");
                ArrayList<String> versionPrecedence = new ArrayList<>();
                int i = 0;
                //Move the tokens into an array list.
                while (orderedApplications.hasMoreTokens()) {
                    String osFileType = orderedApplications.nextToken();
                    versionPrecedence.add(osFileType);
                }
                // Holds the smallest precedence index found among this pack's applications, and
                // stays -1 while none has matched.
                int applicationPrecedence = -1;
                String applicationName = "";
                //Loop to update the most precedence
                while (e.hasMoreElements()) {
                    String key = e.nextElement();
                    if(key.contains("registryKey")){
                        // In this method the application name comes from the brackets of the
                        // registryKey entry's own key, while the registry name comes from its
                        // first value.
                        applicationName = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
                        String application = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0);
                        //Checking the application precedence.
                        for (i = 0; i < versionPrecedence.size();i ++) {
                            // An entry matches the registry name either as it is or with "TS"
                            // replaced by "TE". Suppose the list is "A,B,C" and the pack holds B
                            // and C: the matches are at index 1 and 2, so applicationPrecedence
                            // ends up as 1.
                            if (versionPrecedence.get(i).equals(application) || versionPrecedence.get(i).equals(application.contains("TS")?application.replaceAll("TS", "TE"):application)) {
                                if (applicationPrecedence > -1) {
                                    if (applicationPrecedence > i) {
                                        applicationPrecedence = i;
                                    }
                                } else {
                                    applicationPrecedence = i;
                                }
                                break; //end for loop.
                            }
                        }
                        // The per-application document type is the registry name with all spaces
                        // removed, plus ".Document". For example, "Foo Bar" becomes
                        // "FooBar.Document", with default value "<application name> Document".
                        mainKey = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, application.replaceAll(" ", "") + ".Document");
                        System.out.println(application.replaceAll(" ", "") + ".Document");
                        if (mainKey != null) {
                            regAccess.closeKey(mainKey);
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, application.replaceAll(" ", "") + ".Document"), "", applicationName + " Document");
                            mainKey = regAccess.openKey(Regor.HKEY_CLASSES_ROOT, application.replaceAll(" ", "") + ".Document");

                            Key subKey = regAccess.createKey(mainKey, "DefaultIcon");
                            if (subKey == null) {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                            regAccess.closeKey(subKey);
                            // Every application document type shares the same .tns icon file in
                            // the shared icons folder.
                            regAccess.saveValue(regAccess.openKey(mainKey, "DefaultIcon"), "", "\"" + System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\icons\\tnsRabbit.ico" + "\"");

                            //Create the command file association
                            subKey = regAccess.createKey(mainKey, "shell\\open\\command");
                            if (subKey == null) {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                            try {
                                // The open command is the quoted executable in the application's
                                // folder, followed by the quoted "%1". Windows replaces "%1" with
                                // the path of the file being opened.
                                String pathString = "\"" + URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + "\\" + applicationName + "\\" + applicationName + ".exe\" \"%1\"";
                                regAccess.closeKey(subKey);
                                regAccess.saveValue(regAccess.openKey(mainKey, "shell\\open\\command"), "", pathString);
                            } catch (UnsupportedEncodingException e1) {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                        } else {
                            MainFrame.installer_logic.put("status", "error");
                            done = true;
                            return false;
                        }
                    }
                }
                // If none of the pack's registry names appears in the precedence list, the step
                // fails. The per-application keys written above are not removed.
                if(applicationPrecedence == -1){
                    FileAccess.logInFile(FileAccess.now() + "Error: Can't find key in precedence array");
                    MainFrame.installer_logic.put("status", "error");
                    done = true;
                    return false;
                }
                //Register the .tnsp document type for the known packs.
                if(MainFrame.installer_logic.get("packName").equals("Networked Computers")
                    || MainFrame.installer_logic.get("packName").equals("TI-Nspire Student Software")
                    || MainFrame.installer_logic.get("packName").equals("TI-Nspire CAS Student Software")
                    || MainFrame.installer_logic.get("packName").equals("TI-Nspire Teacher Software")
                    || MainFrame.installer_logic.get("packName").equals("TI-Nspire CAS Teacher Software")
                    || MainFrame.installer_logic.get("packName").equals("Handheld")){
                    // Each of the six pack names listed above maps to exactly one "-tnsp.Document"
                    // type name. The final "" branch cannot be reached, because the enclosing if
                    // admits only those six names.
                    String tnspReg = MainFrame.installer_logic.get("packName").equals("Networked Computers") ? "TI-NspireCAS-NC-tnsp.Document" : 
                            MainFrame.installer_logic.get("packName").equals("TI-Nspire Student Software") ? "TI-Nspire-tnsp.Document" : 
                            MainFrame.installer_logic.get("packName").equals("TI-Nspire CAS Student Software") ? "TI-NspireCAS-tnsp.Document" : MainFrame.installer_logic.get("packName").equals("TI-Nspire Teacher Software") ? "TI-Nspire-TE-tnsp.Document" : MainFrame.installer_logic.get("packName").equals("TI-Nspire CAS Teacher Software") ? "TI-NspireCAS-TE-tnsp.Document" : MainFrame.installer_logic.get("packName").equals("Handheld") ? "TI-NspireCAS-HH-tnsp.Document" : "";
                    // The matching .tns type name is found by dropping "-tnsp" from the name. For
                    // example, "X-tnsp.Document" becomes "X.Document".
                    String tempName = tnspReg.replace("-tnsp.Document", ".Document");
                    mainKey = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, tnspReg);
                    if (mainKey == null) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        return false;
                    }
                    regAccess.closeKey(mainKey);
                    // The new type copies its display name from the matching .Document type's
                    // default value. This requires that type to have been registered already.
                    regAccess.saveValue(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, tnspReg), "", regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, tempName), ""));
                    mainKey = regAccess.openKey(Regor.HKEY_CLASSES_ROOT, tnspReg);

                    Key subKey = regAccess.createKey(mainKey, "DefaultIcon");
                    if (subKey == null) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        return false;
                    }
                    regAccess.closeKey(subKey);
                    regAccess.saveValue(regAccess.openKey(mainKey, "DefaultIcon"), "", "\"" + System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\icons\\tnspRabbit.ico" + "\"");

                    subKey = regAccess.createKey(mainKey, "shell\\open\\command");
                    if (subKey == null) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        return false;
                    }
                    regAccess.closeKey(subKey);
                    // The open command is also copied from the .Document type, so both file kinds
                    // start the same executable.
                    regAccess.saveValue(regAccess.openKey(mainKey, "shell\\open\\command"), "", regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, tempName + "\\shell\\open\\command"), ""));

                    mainKey = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, ".tnsp");
                    if (mainKey == null) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        return false;
                    }
                    regAccess.closeKey(mainKey);
                    // .tnsp is pointed at this pack's type. The precedence loop below may set it
                    // to a different type.
                    regAccess.saveValue(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, ".tnsp"), "", tnspReg);
                }
                //Associate .tns and .tnsp with the first registered application by precedence.
                for (i = 0; i <= applicationPrecedence; i++) {
                    String application = versionPrecedence.get(i);
                    String tempName = "";
                    // The "TE" form of the name is checked before the plain one. If both keys
                    // exist, the "TE" type is chosen.
                    if(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, application.replaceAll("TS", "TE").replaceAll(" ", "") + ".Document") != null){
                        tempName = application.replaceAll("TS", "TE").replaceAll(" ", "") + ".Document";
                    } else if(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, application.replaceAll(" ", "") + ".Document") != null){
                        tempName = application.replaceAll(" ", "") + ".Document";
                    }
                    if(!tempName.equals("")){
                        ArrayList<Object[]> orderedKeys = new ArrayList<>();
                        // The whole .tns tree is collected children first, so that each delKey
                        // below removes a key that has no sub keys left.
                        getSubKeyList(Regor.HKEY_CLASSES_ROOT, ".tns", orderedKeys);
                        for(int indx = 0; indx < orderedKeys.size(); indx++){
                            if(regAccess.delKey(((Key)orderedKeys.get(indx)[0]), (String)orderedKeys.get(indx)[1]) == -1){
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                        }
                        // .tns is recreated empty and its default value is set to the chosen type.
                        // For example, choosing "FooBar.Document" sends all .tns files to that
                        // type's open command.
                        mainKey = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, ".tns");
                        if(mainKey == null){
                            MainFrame.installer_logic.put("status", "error");
                            done = true;
                            return false;
                        }
                        regAccess.saveValue(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, ".tns"), "", tempName);

                        // The .tnsp type for the chosen application is built from the .tns type
                        // name. "FooBar.Document" becomes "FooBar-tnsp.Document", and it copies
                        // the display name and open command of FooBar.Document.
                        String tnspReg = tempName.replace(".Document", "-tnsp.Document");
                        mainKey = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, tnspReg);
                        if (mainKey != null) {
                            regAccess.closeKey(mainKey);
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, tnspReg), "", regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, tempName), ""));
                            mainKey = regAccess.openKey(Regor.HKEY_CLASSES_ROOT, tnspReg);

                            Key subKey = regAccess.createKey(mainKey, "DefaultIcon");
                            if (subKey == null) {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                            regAccess.closeKey(subKey);
                            regAccess.saveValue(regAccess.openKey(mainKey, "DefaultIcon"), "", "\"" + System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\icons\\tnspRabbit.ico" + "\"");

                            subKey = regAccess.createKey(mainKey, "shell\\open\\command");
                            if (subKey != null) {
                                regAccess.closeKey(subKey);
                                regAccess.saveValue(regAccess.openKey(mainKey, "shell\\open\\command"), "", regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, tempName + "\\shell\\open\\command"), ""));
                                mainKey = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, ".tnsp");
                                if (mainKey != null) {
                                    regAccess.closeKey(mainKey);
                                    regAccess.saveValue(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, ".tnsp"), "", tnspReg);
                                } else {
                                    MainFrame.installer_logic.put("status", "error");
                                    done = true;
                                    return false;
                                }
                            } else {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                        } else {
                            MainFrame.installer_logic.put("status", "error");
                            done = true;
                            return false;
                        }
                        // Only the first existing type in precedence order is used. The entries
                        // after it are never checked.
                        break;
                    }
                }
            } catch (RegistryErrorException e1) {
                MainFrame.installer_logic.put("status", "error");
                done = true;
                FileAccess.logInFile(FileAccess.now() + e1.getLocalizedMessage());
                return false;
            }
            //Extract the desktop refresh tool*******
            if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/refreshdesktop.EXE", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "refreshdesktop.EXE")) {
                MainFrame.installer_logic.put("status", "error");
                done = true;
                return false;
            }

            File refreshDesktop = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "refreshdesktop.EXE");
            // The tool runs from the temp directory and is deleted afterwards. If it is missing,
            // this is only logged, and the step still succeeds.
            if (refreshDesktop.exists()) {
                String command = "\"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "refreshdesktop.EXE\"";
                ConsoleExecutor.consoleExecute(command);
                //Delete the extracted executable
                refreshDesktop.delete();
            } else {
                FileAccess.logInFile(FileAccess.now() + "The system can't refresh the file association.");
            }
        }
        currentPanel.updateUI();
        // Final stage, bringing the bar to 10 + 40 + 50 = 100 for this task.
        updateProgress(50, currentPanel.prgSingleTaskStatus, currentPanel);
        done = true;
        return true;
    }

    /**
     * Deletes each application's key under the vendor branch, its document type keys and the
     * uninstall entry. On an upgrade from a version below 3, it also deletes the legacy uninstall
     * and installer-product entries. Used by removal and by update.
     */
    public static Object removeKeys() {
        done = false;
        if (FileAccess.isOSWindows()) { //ONLY WORK IN WINDOWS
            FileAccess.logInFile("\n" + FileAccess.now() + "Removing registry keys...");
            completed = 1; //Single task.
            ImagePanel currentPanel = null;
            // The panel is picked from the first option that is "remove" or "update". Unlike the
            // install steps, a missing panel is reported as an error here.
            for (int i = 0; i < MainFrame.installer_options.size(); i++) {
                if (MainFrame.installer_options.get(i).equals("remove")) {
                    currentPanel = (UninstallPanel) UninstallPanel.parent;
                    break;
                } else if (MainFrame.installer_options.get(i).equals("update")) {
                    currentPanel = (UpdatePanel) UpdatePanel.parent;
                    break;
                }
            }
            if (currentPanel == null) {
                MainFrame.installer_logic.put("status", "error");
                done = true;
                return false;
            }
            Enumeration<String> e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
            String application = "";
            while (e.hasMoreElements()) {
                String key = e.nextElement();
                if (key.contains("registryKey")) {
                    // Only registry names are gathered, from element 0 of each registryKey entry's
                    // values, as a comma-joined list with a leading comma.
                    application += "," + SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0);
                }
            }
            StringTokenizer applications = new StringTokenizer(application.substring(1), ",");

            try {
                Regor regAccess = new Regor();
                // Integer progress share for each application. For example, 4 applications give 25
                // each. At least one registryKey entry is required, both for the substring(1)
                // above and for this division.
                int stepSize = 100 / applications.countTokens();

                Key tmpKey;
                while (applications.hasMoreTokens()) {
                    String applicationName = applications.nextToken();

                    // Up to three names are tried in order until a valid key opens: the name as it
                    // is, then the name with "TS" replaced by "TE", then, if the name contains
                    // "-HH", that text replaced by the suffix in the literal. The name that
                    // matched is kept in applicationName and used for the deletions below.
                    tmpKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + applicationName);
                    if (tmpKey == null || !tmpKey._isValidKey()) {
                        applicationName = applicationName.replaceAll("TS", "TE");
                        tmpKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + applicationName);
                    }
                    if (tmpKey == null || !tmpKey._isValidKey()) {
                        if (applicationName.contains("-HH")) {
                            applicationName = applicationName.replaceAll("-HH", " Navigator");
                        }
                        tmpKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + applicationName);
                    }
                    if (tmpKey != null && tmpKey._isValidKey()) {
                        regAccess.closeKey(tmpKey);
                        FileAccess.logInFile(FileAccess.now() + "Removing registry key for: " + Regor.HKEY_LOCAL_MACHINE.getPath() + "\\SOFTWARE\\Texas Instruments\\" + applicationName);
                        //Deleting the old registry entries of the previous version.
                        String version = SelectorPanelActions.getPreviousApplicationVersion();
                        if(version != null && !version.equals("")){
                            version = version.replace(".", "");
                            if(Integer.parseInt(String.valueOf(version.charAt(0))) < 3){
                                // Element 4 of the pack's equivalence entry names the old
                                // uninstall key and element 5 names the old installer product key.
                                // Nothing is done when element 4 is null or empty.
                                if(SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[4] != null
                                    && !SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[4].equals("")){
                                    Key tempUninstallKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[4]);
                                    if(tempUninstallKey != null && tempUninstallKey._isValidKey()){
                                        FileAccess.logInFile(FileAccess.now() + "Removing old key: " + tempUninstallKey);
                                        regAccess.closeKey(tempUninstallKey);
                                        // The old uninstall key is removed with a single delKey,
                                        // and its result is not checked. The product key below is
                                        // removed as a tree instead.
                                        regAccess.delKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[4]);
                                    }
                                    tempUninstallKey = regAccess.openKey(Regor.HKEY_CLASSES_ROOT, "Installer\\Products\\" + SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[5]);
                                    if(tempUninstallKey != null && tempUninstallKey._isValidKey()){
                                        FileAccess.logInFile(FileAccess.now() + "Removing old key: " + tempUninstallKey);
                                        regAccess.closeKey(tempUninstallKey);                                        
                                        ArrayList<Object[]> orderedKeys = new ArrayList<>();                                
                                        getSubKeyList(Regor.HKEY_CLASSES_ROOT, "Installer\\Products\\" + SystemVariables.setupIniEquivalences.get(MainFrame.installer_logic.get("packName"))[5], orderedKeys);
                                        for(int i1 = 0; i1 < orderedKeys.size(); i1++)
                                        {
                                            FileAccess.logInFile(FileAccess.now() + "Deleting " + orderedKeys.get(i1)[0] + "\\" + (String) orderedKeys.get(i1)[1]);
                                            // Failures while deleting the legacy product tree are
                                            // ignored, so removal of the current keys still goes
                                            // ahead.
                                            regAccess.delKey(((Key)orderedKeys.get(i1)[0]), (String)orderedKeys.get(i1)[1]);
                                        }
                                    }
                                }
                            }
                        }
                        //****** Delete nested keys (Navigator products)
                        if(applicationName.contains("Navigator")){
                            ArrayList<Object[]> orderedKeys = new ArrayList<>();                                
                            getSubKeyList(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\"), applicationName, orderedKeys);
                            for(int i = 0; i < orderedKeys.size(); i++)
                            {
                                ArrayList<Object[]> orderedKeys2 = new ArrayList<>();                                
                                getSubKeyList(((Key)orderedKeys.get(i)[0]), (String)orderedKeys.get(i)[1], orderedKeys2);
                                System.out.println(orderedKeys2);
                                for(int i1 = 0; i1 < orderedKeys2.size(); i1++)
                                {
                                    if (regAccess.delKey(((Key)orderedKeys2.get(i1)[0]), (String)orderedKeys2.get(i1)[1]) == -1)
                                    {
                                        MainFrame.installer_logic.put("status", "error");
                                        done = true;
                                        return false;
                                    }
                                }
                                if (regAccess.delKey(((Key)orderedKeys.get(i)[0]), (String)orderedKeys.get(i)[1]) == -1)
                                {
                                    MainFrame.installer_logic.put("status", "error");
                                    done = true;
                                    return false;
                                }
                            }
                        }
                        // The application key itself must be deleted with a result other than -1,
                        // otherwise the whole removal fails.
                        if (regAccess.delKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + applicationName) == -1) {
                            MainFrame.installer_logic.put("status", "error");
                            done = true;
                            return false;
                        }
                        // The vendor key is deleted only when listKeys reports null for it,
                        // meaning no other application still keeps a key under it.
                        if (regAccess.listKeys(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments")) == null) {
                            if (regAccess.delKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments") == -1) {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                        }
                    } else {
                        // A missing application key is only logged. Its document types are still
                        // removed below.
                        FileAccess.logInFile(FileAccess.now() + "Not found for: " + Regor.HKEY_LOCAL_MACHINE.getPath() + "\\" + applicationName);
                    }
                    //******** Removing document type keys *********
                    String dotDocuments[] = null;
                    // Names containing this word own two fixed document types. Every other name
                    // owns one type: the name without spaces plus ".Document".
                    if(applicationName.contains("Navigator")){
                        dotDocuments = new String[] {"TI-Nspire_tnc.Document", "TI-Nspire_tno.Document"};
                    } else {
                        dotDocuments = new String[] {applicationName.replaceAll(" ", "") + ".Document"};
                    }
                    for(int indx = 0; indx < dotDocuments.length; indx++){
                        ArrayList<Object[]> orderedKeys = new ArrayList<>();                                
                        getSubKeyList(Regor.HKEY_CLASSES_ROOT, dotDocuments[indx], orderedKeys);
                        // An empty list means getSubKeyList could not open the key, so it counts
                        // as not found and nothing is deleted.
                        if(orderedKeys.size() == 0){
                            FileAccess.logInFile(FileAccess.now() + "Not found for: " + Regor.HKEY_CLASSES_ROOT.getPath() + "\\" + dotDocuments[indx]);
                        } else {
                            FileAccess.logInFile(FileAccess.now() + "Removing registry key for: " + Regor.HKEY_CLASSES_ROOT.getPath() + "\\" + dotDocuments[indx]);
                        }
                        for(int i = 0; i < orderedKeys.size(); i++)
                        {
                            if (regAccess.delKey(((Key)orderedKeys.get(i)[0]), (String)orderedKeys.get(i)[1]) == -1)
                            {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                        }
                    }
                    ArrayList<Object[]> orderedKeys = new ArrayList<>();                                
                    // Each application may also have a "-tnsp.Document" type, for example
                    // "FooBar-tnsp.Document", which is removed in the same children-first way.
                    getSubKeyList(Regor.HKEY_CLASSES_ROOT, applicationName.replaceAll(" ", "") + "-tnsp.Document", orderedKeys);
                    if(orderedKeys.size() == 0){
                        FileAccess.logInFile(FileAccess.now() + "Not found for: " + Regor.HKEY_CLASSES_ROOT.getPath() + "\\" + applicationName.replaceAll(" ", "") + "-tnsp.Document");
                    } else {
                        FileAccess.logInFile(FileAccess.now() + "Removing registry key for: " + Regor.HKEY_CLASSES_ROOT.getPath() + "\\" + applicationName.replaceAll(" ", "") + "-tnsp.Document");
                    }
                    for(int i = 0; i < orderedKeys.size(); i++)
                    {
                        if (regAccess.delKey(((Key)orderedKeys.get(i)[0]), (String)orderedKeys.get(i)[1]) == -1)
                        {
                            MainFrame.installer_logic.put("status", "error");
                            done = true;
                            return false;
                        }
                    }
                    // Progress moves by one share only after all keys of an application are gone.
                    updateProgress(stepSize, currentPanel.prgSingleTaskStatus, currentPanel);
                }
                //Delete the uninstall key.
                String keyName = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + (SystemProperties.INSTALLER_NAME.contains("Navigator") ? SystemProperties.INSTALLER_NAME.replaceAll("™", "") + " for " + MainFrame.installer_logic.get("packName") + (MainFrame.installer_logic.get("packName").contains("Handheld") ? "s" : "") : MainFrame.installer_logic.get("packName"));
                Key uninstallKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, keyName);
                if(uninstallKey != null && uninstallKey._isValidKey()){
                    regAccess.closeKey(uninstallKey);
                    ArrayList<Object[]> orderedKeys = new ArrayList<>();                                
                    // The uninstall entry and any sub keys are deleted children first, and a -1
                    // from delKey aborts the step. The log lines name HKEY_CLASSES_ROOT although
                    // the key sits under HKEY_LOCAL_MACHINE.
                    getSubKeyList(Regor.HKEY_LOCAL_MACHINE, keyName, orderedKeys);
                    if(orderedKeys.size() == 0){
                        FileAccess.logInFile(FileAccess.now() + "Not found for: " + Regor.HKEY_CLASSES_ROOT.getPath() + "\\" + keyName);
                    } else {
                        FileAccess.logInFile(FileAccess.now() + "Removing registry key for: " + Regor.HKEY_CLASSES_ROOT.getPath() + "\\" + keyName);
                    }
                    for(int i = 0; i < orderedKeys.size(); i++)
                    {
                        if (regAccess.delKey(((Key)orderedKeys.get(i)[0]), (String)orderedKeys.get(i)[1]) == -1)
                        {
                            MainFrame.installer_logic.put("status", "error");
                            done = true;
                            return false;
                        }
                    }
                }
            } catch (RegistryErrorException e1) {
                MainFrame.installer_logic.put("status", "error");
                done = true;
                FileAccess.logInFile(FileAccess.now() + e1.getLocalizedMessage());
                return false;
            }
        }
        done = true;
        return true;
    }

    /**
     * After a removal, points .tns and .tnsp at the highest-precedence application that is still
     * installed. If none remains, it deletes every configured extension and document type. The
     * desktop icons are then refreshed.
     */
    public static Object restoreFileAsociation() {
        done = false;
        if (FileAccess.isOSWindows()) { //ONLY WORK IN WINDOWS
            FileAccess.logInFile("\n" + FileAccess.now() + "Removing file association...");
            StringTokenizer orderedApplications = new StringTokenizer(SystemProperties.CONFIGURATION_MAIN.getProperty("version.tns.precendence"), ",");
            ArrayList<String> applicationGroupNames = new ArrayList<>();
            while(orderedApplications.hasMoreTokens()){
                applicationGroupNames.add(orderedApplications.nextToken());
            }
            try {
                Regor regAccess = new Regor();
                boolean otherDetected = false;
                String applicationName = "";
                //Look for installed applications
                for(int applicationIndex = 0; applicationIndex < applicationGroupNames.size(); applicationIndex++){
                    if(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + applicationGroupNames.get(applicationIndex)) != null){
                        applicationName = applicationGroupNames.get(applicationIndex);
                        otherDetected = true;
                        break;
                    } else if(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\" + applicationGroupNames.get(applicationIndex).replaceAll("TS", "TE")) != null){
                        applicationName = applicationGroupNames.get(applicationIndex).replaceAll("TS", "TE");
                        otherDetected = true;
                        break;
                    }
                }
                if(otherDetected){
                    //Replacing the current keys
                    if(applicationName.equals("") || regAccess.openKey(Regor.HKEY_CLASSES_ROOT, applicationName.replaceAll(" ", "") + ".Document") == null){
                        FileAccess.logInFile(FileAccess.now() + "Registry is incomplete no key for: " + applicationName.replaceAll(" ", "") + ".Document");
                        done = true;
                        return false;
                    } else {
                        FileAccess.logInFile(FileAccess.now() + "Restoring .tns file association to:" + applicationName.replaceAll(" ", "") + ".Document");
                        ArrayList<Object[]> orderedKeys = new ArrayList<>();                                
                        // The old .tns tree is removed children first before .tns is recreated.
                        // This way no sub keys from the removed application remain under it.
                        getSubKeyList(Regor.HKEY_CLASSES_ROOT, ".tns", orderedKeys);
                        for(int i = 0; i < orderedKeys.size(); i++)
                        {
                            if (regAccess.delKey(((Key)orderedKeys.get(i)[0]), (String)orderedKeys.get(i)[1]) == -1)
                            {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                        }
                        //Adding the new association.
                        Key key = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, ".tns");
                        if (key == null) {
                            MainFrame.installer_logic.put("status", "error");
                            done = true;
                            return false;
                        }
                        regAccess.closeKey(key);
                        regAccess.saveValue(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, ".tns"), "", applicationName.replaceAll(" ", "") + ".Document");
                        //TNSP document changes.
                        orderedKeys = new ArrayList<>();                                
                        getSubKeyList(Regor.HKEY_CLASSES_ROOT, ".tnsp", orderedKeys);
                        for(int i = 0; i < orderedKeys.size(); i++)
                        {
                            if (regAccess.delKey(((Key)orderedKeys.get(i)[0]), (String)orderedKeys.get(i)[1]) == -1)
                            {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                        }
                        //Adding the new association.
                        if(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, applicationName.replaceAll(" ", "") + "-tnsp.Document") != null){
                            key = regAccess.createKey(Regor.HKEY_CLASSES_ROOT, ".tnsp");
                            if(key == null){
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                            regAccess.closeKey(key);
                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_CLASSES_ROOT, ".tnsp"), "", applicationName.replaceAll(" ", "") + "-tnsp.Document");
                        }
                    }
                } else {
                    //Remove every known file association
                    FileAccess.logInFile(FileAccess.now() + "Removing all file associations...");
                    //****Simple files
                    StringTokenizer fileAsociationSimpleKeys = new StringTokenizer(SystemProperties.CONFIGURATION_MAIN.getProperty("file.asociation.simple.key.names"), ",");
                    String simple = "";
                    while (fileAsociationSimpleKeys.hasMoreTokens()) {
                        String tempName = fileAsociationSimpleKeys.nextToken();
                        simple += tempName.substring(0, tempName.indexOf("[")) + ",";
                    }
                    simple = simple.substring(0, simple.length() - 1);
                    //****Complex files
                    StringTokenizer fileAsociationComplexKeys = new StringTokenizer(SystemProperties.CONFIGURATION_MAIN.getProperty("file.asociation.complex.key.names"), ",");
                    String complex = "";
                    while (fileAsociationComplexKeys.hasMoreTokens()) {
                        String tempName = fileAsociationComplexKeys.nextToken();
                        complex += tempName.substring(0, tempName.indexOf("[")) + ",";
                    }
                    complex = complex.substring(0, complex.length() - 1);
                    //Add the point on each token
                    String extensions = ("," + simple).replace(",", ",.").substring(1);
                    // simple is never null at this point, so the upper-case ".Document" names of
                    // the simple types are always added. The trailing comma they leave joins them
                    // to the complex extensions that follow.
                    extensions += "," + (simple != null ? (simple + ",").toUpperCase().replace(",", ".Document,") : "");
                    extensions += ("," + complex).replace(",", ",.").substring(1);
                    System.out.println("File to delete: " + extensions);
                    StringTokenizer fileAsociationKeysProperties = new StringTokenizer(extensions, ",");
                    ArrayList<String> fileAsociationKeys = new ArrayList<>();
                    while (fileAsociationKeysProperties.hasMoreTokens()) {
                        String tempName = fileAsociationKeysProperties.nextToken();
                        fileAsociationKeys.add(tempName);
                    }
                    for (int indx = 0; indx < fileAsociationKeys.size(); indx++) {
                        ArrayList<Object[]> orderedKeys = new ArrayList<>();
                        // Each key is deleted as a whole tree. Keys that cannot be opened yield an
                        // empty list and are only logged as not found.
                        getSubKeyList(Regor.HKEY_CLASSES_ROOT, fileAsociationKeys.get(indx), orderedKeys);
                        if (orderedKeys.size() > 0) {
                            FileAccess.logInFile(FileAccess.now() + "Removing: " + fileAsociationKeys.get(indx));
                        } else {
                            FileAccess.logInFile(FileAccess.now() + "Not found for: " + Regor.HKEY_CLASSES_ROOT.getPath() + "\\" + fileAsociationKeys.get(indx));
                        }
                        for (int i = 0; i < orderedKeys.size(); i++) {
                            if (regAccess.delKey(((Key) orderedKeys.get(i)[0]), (String) orderedKeys.get(i)[1]) == -1) {
                                MainFrame.installer_logic.put("status", "error");
                                done = true;
                                return false;
                            }
                        }
                    }
                }
            } catch (RegistryErrorException e1) {
                MainFrame.installer_logic.put("status", "error");
                done = true;
                FileAccess.logInFile(FileAccess.now() + e1.getLocalizedMessage());
                return false;
            }
            //refreshing icons
            if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/refreshdesktop.EXE", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "refreshdesktop.EXE")) {
                MainFrame.installer_logic.put("status", "error");
                done = true;
                return false;
            }

            // The refresh tool is run from the temp directory and then deleted. A missing file is
            // only logged, and the step still returns true.
            File fixperms = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "refreshdesktop.EXE");
            if (fixperms.exists()) {
                String command = "\"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "refreshdesktop.EXE\"";
                ConsoleExecutor.consoleExecute(command);
                //Delete the extracted executable
                fixperms.delete();
            } else {
                FileAccess.logInFile(FileAccess.now() + "The system can't refresh the file association.");
            }
        }
        done = true;
        return true;
    }
    
    /**
     * Collects the key and all its sub keys, children before parents, as {parent key, sub key name} pairs.
     */
    public static int getSubKeyList(Key key, String subKey, ArrayList<Object[]> orderedKeys) {
        // Post-order walk. For a tree X\shell\open, the list gets {shell key, "open"}, then {X
        // key, "shell"}, then {given key, "X"}, so deleting in list order never hits a key that
        // still has children. A key that cannot be opened adds nothing.
        Regor regAccess;
        try {
            // A new Regor instance is made at every level of the recursion.
            regAccess = new Regor();
            Key currentKey = regAccess.openKey(key, subKey);
            if (currentKey != null && currentKey._isValidKey()) {
                List<?> subKeys = regAccess.listKeys(currentKey);
                if (subKeys != null && subKeys.size() > 0) {
                    for (int i = 0; i < subKeys.size(); i++) {
                        // The return value of the recursive call is ignored, so a registry error
                        // deep in the tree only drops that branch from the list.
                        getSubKeyList(currentKey, subKeys.get(i).toString(), orderedKeys);
                    }
                }
                // The key is added after its children. Each entry holds the already-open parent
                // key and the child name, which is the pair delKey takes.
                orderedKeys.add(new Object[] {key, subKey});
            }
        } catch (RegistryErrorException e) {
            e.printStackTrace();
            // -1 signals a registry error at this level. Entries gathered before the error stay in
            // the caller's list.
            return -1;
        } catch(NullPointerException e){
            e.printStackTrace();
            // A null pointer inside the walk is printed and reported as 0, the same code as
            // success. Callers therefore cannot tell it apart from a finished walk.
            return 0;
        }
        return 0;
    }
    
}
