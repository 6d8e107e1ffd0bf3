/*
 * Removes the installed applications of the selected pack. It finds each application's install
 * folder, queues one thread per removal step, and runs those steps one after another on a
 * controller thread. uninstall() reads the pack's keys from SystemVariables.applicationsPack,
 * finds each location through getInstalledApplicationPath, and builds UninstallHelper steps. On
 * Windows the lookup tries the registry, then an installer.properties file, then the INSTALL_PATH
 * folder; elsewhere it tries the rollback folder, /Applications, old names and
 * installer.properties. Each helper calls callToUninstall by reflection, which runs an
 * UninstallTask and turns its progress-bar events into the inherited static flags innerDone and
 * subProcessEndingState and the status entry of installer_logic. UninstallHelperController joins
 * each step before starting the next, and moves on or stops based on those shared flags.
 */
package com.ti.leshyinstaller.behaviors;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.UninstallPanel;
import com.ti.leshyinstaller.gui.panels.UpdatePanel;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.Reflexion;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Class that describes a set of action that need be executed in order to achieve the uninstall action of a software
 * product. It uses the BehaviorBase super class.
 */
public class UninstallBehaviors extends BehaviorsBase
{
    /**
     * Panel whose progress bar and label report the uninstall, chosen from
     * MainFrame.installer_options by uninstall() and callToUninstall(). It is static and never
     * reset to null here, so a panel found by an earlier call is still used if a later search
     * finds neither option.
     */
    static ImagePanel currentPanel = null;

    /**
     * Builds the uninstall tasks for the applications of the current pack and starts them in the background.
     *
     * @return NULL if the uninstall tasks were started or no panel could be found, TRUE if there was nothing to
     *         uninstall.
     */
    public static Object uninstall()
    {
        // Resets the shared completion flag and counter inherited from BehaviorsBase before any
        // step is queued; the controller and helpers set done again as they run.
        done = false;
        completed = 0;
        System.out.println("Uninstalling: " + MainFrame.installer_logic.get("packName"));
        // Keys of the current pack's map; each key maps to a list of strings. The key text decides
        // which branch below handles it: containing registryKey on Windows, containing application
        // elsewhere.
        Enumeration<String> e =
            SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
        // Stays empty when the pack has no sdf key; getInstalledApplicationPath then builds its
        // installer.properties path with an empty folder segment.
        String SDFName = "";
        // Find the shared data folder name
        Enumeration<String> e2 = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
        // Uses a separate enumeration so this search does not use up e, which the task loop below
        // still needs from its start. The match ignores case and takes the first value of the
        // list.
        while (e2.hasMoreElements())
        {
            String temp = e2.nextElement();
            if (temp.equalsIgnoreCase("sdf"))
            {
                SDFName = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(temp)
                    .get(0);
                break;
            }
        }
        // UninstallHelperController runs these steps strictly in list order, so the order they are
        // added here is the order of removal.
        ArrayList<UninstallHelper> tasks = new ArrayList<UninstallHelper>();
        while (e.hasMoreElements())
        {
            String key = e.nextElement();
            // A key that carries the other system's word is skipped, so a pack can describe both
            // systems side by side.
            if (FileAccess.isOSWindows())
            {
                if (key.contains("registryKey"))
                {
                    String source = "";
                    // Resolved once per key, before the inner loop, so every iteration sees the
                    // same path. A key whose list holds 3 entries and whose path is found queues
                    // the same pair of steps 3 times, giving 6 tasks.
                    source = getInstalledApplicationPath(key, SDFName);
                    for (int app = 0; app < SystemVariables.applicationsPack
                        .get(MainFrame.installer_logic.get("packName")).get(key).size(); app++)
                    {
                        // A null or empty result means every lookup failed; the key is only logged
                        // and adds no task.
                        if (source != null && !source.equals(""))
                        {
                            System.out.println("Uninstall: " + source);
                            File installDir = new File(source);
                            // callToUninstall rebuilds the target as parent + separator + name, so
                            // splitting the path here still points the task at the install folder
                            // itself.
                            tasks.add(new UninstallHelper(installDir.getParentFile().getAbsolutePath(), installDir
                                .getName()));
                            // Second step for the same application. It overrides run(), so it
                            // never calls callToUninstall, and application stays null. It removes
                            // the folder that held the install folder after the first step has
                            // finished.
                            tasks.add(new UninstallHelper(source, null)
                            {
                                @Override
                                public void run()
                                {
                                    // This step sets only innerDone. The controller's advance test
                                    // also needs subProcessEndingState, which keeps the value left
                                    // by the step before it.
                                    innerDone = false;                                    
                                    File parentDir = new File(this.source);
                                    parentDir = parentDir.getParentFile();
                                    // File.delete removes a directory only when it is empty, so
                                    // the parent folder stays if anything else is left in it.
                                    if (parentDir.exists() && parentDir.isDirectory())
                                    {
                                        System.out.print(parentDir + " -> " + parentDir.exists() + " && "
                                            + parentDir.isDirectory());                                        
                                            parentDir.delete();                                        
                                    }
                                    // Set whether or not the delete succeeded, so the controller
                                    // goes on after this step either way.
                                    innerDone = true;
                                }
                            });
                        }
                        else
                        {
                            // Logs the text between the first [ and the first ] of the key, e.g.
                            // registryKey[Tool] gives Tool.
                            FileAccess.logInFile(FileAccess.now()
                                + "Can't find install directory using registry key for: "
                                + key.substring(key.indexOf("[") + 1, key.indexOf("]")));
                        }
                    }
                }
            }
            else
            {
                // On non-Windows systems each found application gets a single step, and no
                // parent-folder step is queued.
                if (key.contains("application"))
                {
                    for (int app = 0; app < SystemVariables.applicationsPack
                        .get(MainFrame.installer_logic.get("packName")).get(key).size(); app++)
                    {
                        String source = "";
                        // Called again on every iteration with the same key and SDFName, so each
                        // list entry resolves to the same path and queues an identical step.
                        source = getInstalledApplicationPath(key, SDFName);
                        if (source != null && !source.equals(""))
                        {
                            File installDir = new File(source);
                            FileAccess.logInFile("Uninstall: " + installDir.getAbsolutePath());
                            // Same parent-and-name split as the Windows branch; on these systems
                            // the name is the bundle folder, e.g. Tool.app.
                            tasks.add(new UninstallHelper(installDir.getParentFile().getAbsolutePath(), installDir
                                .getName()));
                        }
                        else
                        {
                            FileAccess.logInFile(FileAccess.now() + "Can't find install directory for: "
                                + key.substring(key.indexOf("[") + 1, key.indexOf("]")));
                        }
                    }
                }
            }
        }
        // With tasks queued, the controller thread takes over and this method returns null at
        // once; completion is reported later through done and the status entry.
        if (tasks.size() > 0)
        {
            // Total step count used for progress; e.g. one Windows application with one list entry
            // gives 2.
            BehaviorsBase.totalSubprocess = (short) tasks.size();
            // Clears any cancel request left in installer_logic by an earlier run before the steps
            // start.
            MainFrame.installer_logic.remove("cancelTask");
            UninstallHelperController controller = new UninstallHelperController(tasks);
            controller.start();
        }
        else
        {
            // Nothing to uninstall: the first remove or update option in the list decides which
            // panel reports the result.
            for (int i = 0; i < MainFrame.installer_options.size(); i++)
            {
                if (MainFrame.installer_options.get(i).equals("remove"))
                {
                    currentPanel = UninstallPanel.parent;
                    break;
                }
                else if (MainFrame.installer_options.get(i).equals("update"))
                {
                    currentPanel = (UpdatePanel) UpdatePanel.parent;
                    break;
                }
            }
            if (currentPanel != null)
            {
                // Fills the bar to 100 at once because there is no work, and tells the caller with
                // TRUE.
                updateProgress(100, currentPanel.prgSingleTaskStatus, currentPanel);
                done = true;
                return true;
            }
            else
            {
                // With no panel to report to, the status and shared flags are set the same way a
                // failed step sets them.
                MainFrame.installer_logic.put("status", "error");
                subProcessEndingState = false;
                innerDone = true;
                return null;
            }
        }
        // Reached only after the controller was started; the uninstall itself goes on on that
        // thread.
        return null;
    }

    /**
     * Method that analyze the environment in order to identify where the application is currently installed.
     * 
     * @param keyName
     *            The name of the key that identifies an application in a software product
     * @param SDFName
     *            The name of the shared data folder of the software product
     * @return String holding the application location
     */
    public static String getInstalledApplicationPath(String keyName, String SDFName)
    {
        // On Windows this holds the registry value or a fallback path. On other systems it is only
        // used for old names and is emptied again before the end, so that branch ends with an
        // empty string when nothing is found.
        String source = "";
        if (FileAccess.isOSWindows())
        {
            // Text between the first [ and the last ] of the key, e.g. registryKey[Tool] gives
            // Tool; the non-Windows branch uses the first ] instead.
            String applicationName = keyName.substring(keyName.indexOf("[") + 1, keyName.lastIndexOf("]"));
            // In rollback mode only the INSTALL_PATH folder is checked, and neither the registry
            // nor the properties file is read. A missing folder gives an empty string.
            if (MainFrame.installer_logic.get("rollBack") != null
                && MainFrame.installer_logic.get("rollBack").equalsIgnoreCase("yes"))
            {
                try
                {
                    // Use current location if options is rollback
                    if (new File(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")
                            + System.getProperty("file.separator") + applicationName).exists())
                    {
                        FileAccess.logInFile(FileAccess.now() + "Source by user selection is: "
                            + URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")
                            + System.getProperty("file.separator") + applicationName);
                        // INSTALL_PATH is URL-decoded before use, e.g. a value ending in My%20Apps
                        // becomes My Apps, followed by the separator and the application name.
                        return URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")
                            + System.getProperty("file.separator") + applicationName;
                    }
                    return "";
                }
                catch (UnsupportedEncodingException e)
                {
                    FileAccess.logInFile(FileAccess.now() + "Error in:" + e.getMessage());
                    // Null here, like the empty string above, counts as not found in uninstall().
                    return null;
                }
            }
            // The first entry of the key's list is the registry subkey name, looked up under a
            // fixed folder below HKEY_LOCAL_MACHINE\SOFTWARE.
            String applicationRegistryName =
                SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(keyName).get(0);
            try
            {
                Regor regAccess = new Regor();
                FileAccess.logInFile(FileAccess.now() + "Looking first at:"
                    + "SOFTWARE\\Texas Instruments\\" + applicationRegistryName);
                Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\"
                    + applicationRegistryName);
                // The key is opened once only to test that it is valid, then closed and opened
                // again to read its value.
                if (key != null && key._isValidKey())
                {
                    regAccess.closeKey(key);
                    // The value read becomes the install location and is returned without checking
                    // that the folder exists.
                    source =
                        regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
                            "SOFTWARE\\Texas Instruments\\" + applicationRegistryName), "");
                    FileAccess.logInFile(FileAccess.now() + "Source by key is:" + source);
                }
                else
                {
                    // Check potential alternate names
                    if (applicationRegistryName.contains("TS"))
                    {
                        // Alternate name: every TS is replaced by TE, e.g. Tool TS becomes Tool
                        // TE, and the lookup is tried again under that name.
                        applicationRegistryName = applicationRegistryName.replaceAll("TS", "TE");
                        key =
                            regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\"
                                + applicationRegistryName);
                        if (key != null && key._isValidKey())
                        {
                            regAccess.closeKey(key);
                            FileAccess.logInFile(FileAccess.now() + "Looking first at:"
                                + "SOFTWARE\\Texas Instruments\\" + applicationRegistryName);                            
                            source = regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\"+applicationRegistryName), "");
                            FileAccess.logInFile(FileAccess.now() + "Source by key is:" + source);                            
                        }
                    }
                    else if (applicationRegistryName.contains("HH"))
                    {
                        // A name containing HH but not TS falls back to one fixed subkey name
                        // instead of a derived one.
                        FileAccess.logInFile(FileAccess.now() + "Looking first at:"
                            + "SOFTWARE\\Texas Instruments\\" + "TI-Nspire Navigator");
                        key =
                            regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
                                "SOFTWARE\\Texas Instruments\\" + "TI-Nspire Navigator");
                        if (key != null && key._isValidKey())
                        {
                            regAccess.closeKey(key);
                            source =
                                regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
                                    "SOFTWARE\\Texas Instruments\\" + "TI-Nspire Navigator"), "");
                            FileAccess.logInFile(FileAccess.now() + "Source by key [special Navigator version]is:"
                                + source);
                        }
                    }
                }
            }
            catch (RegistryErrorException e)
            {
                FileAccess.logInFile(FileAccess.now() + e.getLocalizedMessage());
                // A registry error counts like a missing key: null sends the lookup on to the
                // file-based fallbacks below.
                source = null;
            }
            // Fallbacks used when the registry gave nothing: first the pack's
            // installer.properties, then the INSTALL_PATH folder.
            if (source == null || source.equals(""))
            {
                String SDAFolder = SharedDataFolderBehaviors.getSDFPath(); // Reference to SDA folder
                // Path is <shared data folder>/<SDFName>/res/installer.properties, built with the
                // platform separator.
                File installerPropertiesFile =
                    new File(SDAFolder + System.getProperty("file.separator") + SDFName
                        + System.getProperty("file.separator") + "res" + System.getProperty("file.separator")
                        + "installer.properties");
                if (installerPropertiesFile.exists())
                {
                    String contents = FileAccess.getContents(installerPropertiesFile);
                    // Lines are split on newline only; a carriage return left at the end of a
                    // value is removed by trim() below.
                    StringTokenizer lines = new StringTokenizer(contents, "\n");
                    while (lines.hasMoreTokens())
                    {
                        String line = lines.nextToken();
                        // Only the text before the first = is compared, without trimming, so
                        // application.path matches in any letter case but a space before = does
                        // not match.
                        if (line.indexOf("=") != -1
                            && line.substring(0, line.indexOf("=")).equalsIgnoreCase("application.path"))
                        {
                            try
                            {
                                // Example: application.path=C:/Apps%20Dir gives C:/Apps Dir plus
                                // the separator and the application name. The first matching line
                                // wins, and this path is returned without checking that it exists.
                                source =
                                    URLDecoder.decode(line.substring(line.indexOf("=") + 1).trim(), "UTF-8")
                                        + System.getProperty("file.separator") + applicationName;
                                FileAccess.logInFile(FileAccess.now() + "Source by properties is:" + source);
                                return source;
                            }
                            catch (UnsupportedEncodingException e)
                            {
                                FileAccess.logInFile("Error in: " + e.getMessage());
                                return null;
                            }
                        }
                    }
                }
                // Last fallback, also reached when the properties file has no application.path
                // line.
                try
                {
                    source =
                        URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator")
                            + applicationName;
                    // Unlike the properties path, this one must exist; otherwise the result is
                    // null.
                    if (!(new File(source)).exists())
                    {
                        source = null;
                    }
                    else
                    {
                        FileAccess.logInFile(FileAccess.now() + "Source selected from user is:" + source);
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    FileAccess.logInFile("Error in: " + e.getMessage());
                    return null;
                }
            }
        }
        else
        {
            // Text between the first [ and the first ]; the bundle names below are this name plus
            // .App or .app.
            String applicationName = keyName.substring(keyName.indexOf("[") + 1, keyName.indexOf("]"));
            // Rollback tries INSTALL_PATH with .App and then .app. If neither exists, the search
            // goes on to the default places, unlike the Windows branch, which stops there.
            if (MainFrame.installer_logic.get("rollBack") != null
                && MainFrame.installer_logic.get("rollBack")
                    .equalsIgnoreCase("yes"))
            { // Try to see if installation path remains in SystemProperties
                try
                {
                    // Inspect SystemPropeties since can have the value entered manually by user if options aren't
                    // found
                    File installDirectory =
                        new File(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")
                            + System.getProperty("file.separator") + applicationName + ".App");
                    if (installDirectory.exists())
                    {
                        FileAccess.logInFile(FileAccess.now() + "Source by user selection is: "
                            + URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")
                            + System.getProperty("file.separator") + applicationName
                            + ".App");
                        return URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")
                            + System.getProperty("file.separator") + applicationName
                            + ".App";
                    }
                    // If the application wasn't created with the requested case let's try with small letters
                    installDirectory =
                        new File(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")
                            + System.getProperty("file.separator") + applicationName + ".app");
                    if (installDirectory.exists())
                    {
                        FileAccess.logInFile(FileAccess.now() + "Source by user selection is: "
                            + URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")
                            + System.getProperty("file.separator") + applicationName
                            + ".app");
                        return URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")
                            + System.getProperty("file.separator") + applicationName + ".app";
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    FileAccess.logInFile(FileAccess.now() + "Error in:" + e.getMessage());
                    return null;
                }
            }
            // Go for default so, is the application in /Applications?
            if (new File("/Applications/" + applicationName + ".App").exists())
            {
                // Default place is /Applications, tried with .App before .app.
                FileAccess.logInFile(FileAccess.now() + "Source by default is: /Applications/" + applicationName
                    + ".App");
                return "/Applications/" + applicationName + ".App";
            }
            if (new File("/Applications/" + applicationName + ".app").exists())
            {
                FileAccess.logInFile(FileAccess.now() + "Source by default is: /Applications/" + applicationName
                    + ".app");
                return "/Applications/" + applicationName + ".app";
            }
            // Nope, check for alternate names
            if (SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(
                "oldName[" + applicationName + "]") != null)
            {
                // Older names are listed under the key oldName[<name>]. Each is tried in list
                // order, .app before .App, and the first bundle that exists is returned.
                for (int app = 0; app < SystemVariables.applicationsPack.get(
                    MainFrame.installer_logic.get("packName")).get("oldName[" + applicationName + "]").size(); app++)
                {
                    source = "/Applications/" + SystemVariables.applicationsPack.get(
                        MainFrame.installer_logic.get("packName")).get("oldName[" + applicationName + "]").get(app)
                        + ".app";
                    FileAccess.logInFile("Looking default as: " + source);
                    boolean applicationInDefaultExist = new File(source).exists();
                    if (!applicationInDefaultExist)
                    {
                        source =
                            "/Applications/"
                                + SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(
                                    "oldName[" + applicationName + "]").get(app) + ".App";
                        FileAccess.logInFile("Looking default as: " + source);
                        applicationInDefaultExist = new File(source).exists();
                    }
                    if (applicationInDefaultExist)
                    {
                        FileAccess.logInFile(FileAccess.now() + "Source by default in old name is: " + source);
                        return source;
                    }
                }
                source = "";
            }
            // Fixed file /Library/Application Support/<SDFName>/res/installer.properties, built
            // with the platform separator.
            File installerPropertiesFile =
                new File(System.getProperty("file.separator") + "Library" + System.getProperty("file.separator")
                    + "Application Support" + System.getProperty("file.separator") + SDFName
                    + System.getProperty("file.separator") + "res" + System.getProperty("file.separator")
                    + "installer.properties");
            if (installerPropertiesFile.exists())
            {
                String contents = FileAccess.getContents(installerPropertiesFile);
                StringTokenizer lines = new StringTokenizer(contents, "\n");
                while (lines.hasMoreTokens())
                {
                    String line = lines.nextToken();
                    if (line.indexOf("=") != -1
                        && line.substring(0, line.indexOf("=")).equalsIgnoreCase("application.path"))
                    {
                        try
                        {
                            // Only the first application.path line counts: if neither name.app nor
                            // name.App exists under its value, null is returned without reading
                            // further lines.
                            source =
                                URLDecoder.decode(line.substring(line.indexOf("=") + 1).trim(), "UTF-8")
                                    + System.getProperty("file.separator") + applicationName
                                    + ".app";
                            if ((new File(source)).exists())
                            {
                                FileAccess.logInFile(FileAccess.now() + "Source by properties is:" + source);
                                return source;
                            }
                            else
                            {
                                source =
                                    URLDecoder.decode(line.substring(line.indexOf("=") + 1).trim(), "UTF-8")
                                        + System.getProperty("file.separator") + applicationName
                                        + ".App";
                                if ((new File(source)).exists())
                                {
                                    FileAccess.logInFile(FileAccess.now() + "Source by properties is:" + source);
                                    return source;
                                }
                                else
                                {
                                    return null;
                                }
                            }
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            FileAccess.logInFile("Error in: " + e.getMessage());
                            return null;
                        }
                    }
                }
            }
        }
        // On non-Windows systems an old-name path that was never found is cleared before this
        // point.
        return source;
    }

    /**
     * Uninstall method that will run the uninstall process for a particular application name and location.
     *
     * @param source
     *            The path where an application is currently installed.
     * @param application
     *            The name of the application to uninstall.
     */
    public static void callToUninstall(String source, String application)
    {
        // Resets the shared flags that the listener below and the waiting helper thread watch.
        // innerDone becomes true only at 100 percent progress or on an error event.
        done = false;
        innerDone = false;
        // Same rule as in uninstall(): the first remove or update option picks the panel.
        for (int i = 0; i < MainFrame.installer_options.size(); i++)
        {
            if (MainFrame.installer_options.get(i).equals("remove"))
            {
                currentPanel = UninstallPanel.parent;
                break;
            }
            else if (MainFrame.installer_options.get(i).equals("update"))
            {
                currentPanel = (UpdatePanel) UpdatePanel.parent;
                break;
            }
        }
        if (currentPanel != null)
        {
            // Starts the bar at 0 for this step; the listener moves it from the task's progress
            // events.
            updateProgress(0, currentPanel.prgSingleTaskStatus, currentPanel);
            // The target is source + separator + application, e.g. /Applications and Tool.app give
            // /Applications/Tool.app.
            final UninstallTask task =
                new UninstallTask(source + System.getProperty("file.separator") + application, currentPanel);
            // Attached to the panel's progress bar, so it reacts to property changes named
            // progress and error on that bar.
            PropertyChangeListener listener = new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if ("progress" == evt.getPropertyName())
                    {
                        try
                        {
                            // Status - marks a running step. It is not null, so the controller
                            // runs its checks, but innerDone is still false there.
                            MainFrame.installer_logic.put("status", "-");
                            // The task's current file name is URL-decoded before it is shown. A
                            // decoding failure is only logged, and the bar is still updated.
                            currentPanel.lblCurrentFile.setText(URLDecoder.decode(task.currentFile, "UTF-8"));
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            FileAccess.logInFile(FileAccess.now() + e.getMessage());
                            e.printStackTrace();
                        }
                        currentPanel.prgSingleTaskStatus.setValue((Integer) evt.getNewValue());
                        // At 100 the step counts as a success: both flags the controller needs to
                        // advance are set, and status becomes ok.
                        if ((Integer) evt.getNewValue() == 100)
                        {
                            // The works are done!
                            currentPanel.setCursor(null);
                            innerDone = true;
                            subProcessEndingState = true;
                            MainFrame.installer_logic.put("status", "ok");
                        }
                    }
                    else if ("error" == evt.getPropertyName())
                    {
                        // Status error together with innerDone true is the pair on which the
                        // controller stops.
                        MainFrame.installer_logic.put("status", "error");
                        subProcessEndingState = false;
                        innerDone = true;
                    }
                    // Refreshes the panel after every event, whatever its name.
                    currentPanel.updateUI();
                }
            };
            // Attached before execute() so events from the start of the task reach it.
            currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
            done = false;
            task.execute();
            // Blocks the calling thread, checking every 1.5 s, until the listener reports
            // completion or error. An interrupt ends the wait and returns with the flags
            // unchanged.
            while (!innerDone)
            {
                try
                {
                    Thread.sleep(1500);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    return;
                }
            }
        }
        else
        {
            // Without a panel the step fails at once, with the same flag values as an error event.
            MainFrame.installer_logic.put("status", "error");
            subProcessEndingState = false;
            innerDone = true;
        }
    }

    /**
     * One removal step, run on its own thread by UninstallHelperController. source is the parent
     * folder and application the folder name to remove.
     */
    static class UninstallHelper extends Thread
    {
        String source;
        String application;

        public UninstallHelper(String source, String application)
        {
            this.source = source;
            this.application = application;
        }

        @Override
        public void run()
        {
            // Clears the shared flags so the controller does not take the previous step's
            // completion for this step's.
            done = false;
            innerDone = false;
            System.out.println("Calling uninstall -in thread - " + application);
            MainFrame.installer_logic.put("status", "-");
            // callToUninstall is static, so it is called by name with a null target. The call
            // blocks until innerDone is set, unless it is interrupted.
            Reflexion.reflectionCall(null, "com.ti.leshyinstaller.behaviors.UninstallBehaviors", "callToUninstall",
                new Class[] {String.class, String.class}, new Object[] {source, application});
            // This second wait covers callToUninstall returning early after an interrupt. An
            // interrupt here is only logged, and the wait goes on.
            while (!innerDone)
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    FileAccess.logInFile(FileAccess.now() + "In this task:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Runs the queued steps one at a time. It starts a step, joins it, then checks the shared
     * flags every 150 ms to start the next step or stop.
     */
    static class UninstallHelperController extends Thread
    {
        /**
         * Each helper is wrapped in a new Thread that runs it as a Runnable under the helper's
         * name, so the helper's own thread is never started.
         */
        Thread[] steps;
        /**
         * Index of the step that is running or has just finished.
         */
        int currentThread = 0;

        public UninstallHelperController(ArrayList<UninstallHelper> tasks)
        {
            currentThread = 0;
            steps = new Thread[tasks.size()];
            for (int i = 0; i < tasks.size(); i++)
            {
                steps[i] = new Thread(tasks.get(i), tasks.get(i).getName());
            }
        }

        @Override
        public void run()
        {
            done = false;
            innerDone = false;
            System.out.println("Total threads:" + steps.length);
            // The first step is started here; the loop below starts the rest.
            if (steps[currentThread] != null)
            {
                steps[currentThread].start();
                try
                {
                    steps[currentThread].join();
                }
                catch (InterruptedException e)
                {
                    FileAccess.logInFile(FileAccess.now() + "In this task:" + e.getMessage());
                }
            }
            // Evaluated once, while currentThread is 0 and steps holds at least one entry, so it
            // is true in both the rollback and the normal case. The loop therefore ends only
            // through a return.
            boolean loopCondition = ((MainFrame.installer_logic.get("rollBack") !=null 
                    && MainFrame.installer_logic.get("rollBack").equals("yes"))?  (currentThread <= steps.length): (currentThread < steps.length));
            while (loopCondition )
            {
                // Nothing is decided while installer_logic has no status; the loop only sleeps.
                if (MainFrame.installer_logic.get("status") != null)
                {
                    // The finished step succeeded, so both the local index and the BehaviorsBase
                    // subprocess counter move on. With 2 steps, index 1 starts after step 0; after
                    // step 1, index 2 has no step, so done is set and the controller returns.
                    if (subProcessEndingState && innerDone)
                    {
                        currentThread++;
                        currentSubprocess++;
                        innerDone = false;
                        done = false;
                        if (currentThread < steps.length && steps[currentThread] != null)
                        {
                            System.out.println("Calling next...");
                            innerDone = false;
                            steps[currentThread].start();
                            try
                            {
                                steps[currentThread].join();
                            }
                            catch (InterruptedException e)
                            {
                                FileAccess.logInFile(FileAccess.now() + "In this task:" + e.getMessage());
                            }
                        }
                        else
                        {
                            System.out.println("No more subtasks for uninstall");
                            done = true;
                            return;
                        }
                    }
                    else
                    {
                        // A step that has ended without success lands here. The controller returns
                        // when the status is "error" and does not move on to the next step.
                        if (innerDone)
                        {
                            if (MainFrame.installer_logic.get("status") != null)
                            {
                                if (MainFrame.installer_logic.get("status").equals(
                                    "error"))
                                {
                                    System.out.println("Exit due error");
                                    done = true;
                                    return;
                                }
                            }
                        }
                    }
                }
                try
                {
                    // Pause between flag checks. An interrupt ends the controller without setting
                    // done.
                    Thread.sleep(150);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
