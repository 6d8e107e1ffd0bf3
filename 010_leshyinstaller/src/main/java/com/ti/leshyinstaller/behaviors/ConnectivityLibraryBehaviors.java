/*
 * Installs, repairs and removes a shared connectivity library and its USB and network-manager
 * drivers on Windows and macOS, reporting progress to the installer GUI. The entry points
 * connLibTask and removeConnectivityLibrary inspect the registry or the file system, queue
 * ThreadStep objects in order, and hand them to ProcedureHelperController, which runs them one at
 * a time on a background thread. Steps and controller talk only through inherited static flags
 * (done, innerDone, subProcessEndingState), the shared MainFrame.installer_logic map and the
 * static currentPanel. A step lets the controller advance only by leaving both innerDone and
 * subProcessEndingState true. Extraction and removal work is done by InstallTask and
 * UninstallTask, whose property-change events drive the panel and the flags.
 */
package com.ti.leshyinstaller.behaviors;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.FooterPanel;
import com.ti.leshyinstaller.gui.panels.InstallPanel;
import com.ti.leshyinstaller.gui.panels.UninstallPanel;
import com.ti.leshyinstaller.gui.panels.UpdatePanel;
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.VersioningComparator;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.thread.ThreadStep;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every member is static, so the class tracks one sequence at a time. A second connLibTask or
 * removeConnectivityLibrary call while a sequence is running would reset the same flags and
 * retarget the same panel.
 */
public class ConnectivityLibraryBehaviors extends BehaviorsBase {

    /**
     * Panel that receives label and progress updates. It is set by connLibTask, removeMACConnLib
     * and callToUninstall from the first matching mode in MainFrame.installer_options. It keeps
     * its value between calls, so a later lookup that finds no mode reuses the earlier panel
     * instead of failing the null check.
     */
    static ImagePanel currentPanel = null;
    /**
     * Any object response for computation process, this in cases when a return is needed by caller object.
     */
    static Object result = null;

    /**
     * Destination folder recorded by installUSBDrivers, then extended by copyDrivers with an
     * OS-specific subfolder such as \Win7\x86. copyDrivers reads it to find DIFxCmd.exe and the
     * USB .inf files, so installUSBDrivers must run earlier in the same sequence. Otherwise the
     * path starts from the empty string.
     */
    private static String USBDrivers = "";
    /**
     * Destination folder recorded by installNMDrivers and extended by copyDrivers with a
     * network-manager subfolder such as \32bit_Vista. copyDrivers uses it for the last DIFxCmd
     * install, so installNMDrivers must run before copyDrivers.
     */
    private static String NMDrivers = "";

    /**
     * Main task to verify if ConnLib is installed.
     */
    public static Object connLibTask() {
        // Both completion flags are cleared before the path is chosen. The early exits below set
        // done only when nothing needs installing. On the panel-missing and registry-error exits,
        // only innerDone is raised.
        done = false;
        innerDone = false;
        // The first entry of installer_options equal to new, update or remove picks the panel, and
        // entries with other values are skipped. For example, ["log", "update", "new"] selects
        // UpdatePanel.parent, because "update" is met first.
        for (int i = 0; i < MainFrame.installer_options.size(); i++) {
            if (MainFrame.installer_options.get(i).equals("new")){
                currentPanel = InstallPanel.parent;
                break;
            }else{
                if (MainFrame.installer_options.get(i).equals("update")){
                    currentPanel = UpdatePanel.parent;
                    break;
                }else{
                    if (MainFrame.installer_options.get(i).equals("remove")){
                        currentPanel = UninstallPanel.parent;
                        break;
                    }else{
                        continue;
                    }
                }
            }
        }
        // No mode matched and no panel was set by an earlier call. The task fails at once with
        // status error and returns false, before any logging or registry access.
        if (currentPanel == null){
            MainFrame.installer_logic.put("status", "error");
            subProcessEndingState = false;
            innerDone = true;
            return false;
        }
        FileAccess.logInFile("\n" + FileAccess.now() + "Connectivity Library task ...");
        // The shipped version comes from connlib.version in the main configuration and falls back
        // to the application version when that is missing or empty. createRegistryKeys uses the
        // same fallback, so the Version it writes is the value this comparison sees on the next
        // run.
        String shippedConnLibVersion = SystemProperties.CONFIGURATION_MAIN.getProperty("connlib.version");
        if (shippedConnLibVersion == null || shippedConnLibVersion.equals("")) {
            shippedConnLibVersion = SystemProperties.APPLICATION_VERSION;
        }
        // Windows path. It first decides whether the network manager should be removed. It then
        // compares the registry Version of the installed library with the shipped one and queues
        // uninstall steps, install steps or both, in that order.
        if (FileAccess.isOSWindows()) {
            done = false;
            ArrayList<ThreadStep> procedures = new ArrayList<ThreadStep>();
            Regor regAccess;
            boolean doInstall = false;
            try {
                regAccess = new Regor();
                if (FileAccess.isOSWindows()) {
                    // The network manager is removed only when two things hold: its own registry
                    // key exists, and no Navigator.exe is found in the folder stored in the
                    // navigator key. Finding that executable keeps the network manager installed,
                    // whatever the library's state.
                    boolean uninstallNetworkManager = true;
                    Key navForCoreKEY = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\TI Navigator");
                    if (navForCoreKEY != null && navForCoreKEY._isValidKey()) {
                        //Getting the path
                        String pathNav4Core = regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\TI Navigator"), "");
                        //lets check if the file is available
                        if (pathNav4Core != null && !pathNav4Core.equals("")) {
                            File nav4CoreExe = new File(pathNav4Core + System.getProperty("file.separator") + "Navigator.exe");
                            // The navigator key's value is read under the empty name and used as a
                            // folder. Only the presence of Navigator.exe in that folder matters,
                            // not its version.
                            if (nav4CoreExe.exists()) {
                                //Then the network manager can't be uninstalled.
                                uninstallNetworkManager = false;
                            }
                        }
                    }
                    if (uninstallNetworkManager) {
                        Key networkManagerKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\NetworkManager");
                        if (networkManagerKey != null && networkManagerKey._isValidKey()) {
                            // This step runs inline code instead of naming a method. It shows an
                            // indeterminate progress bar, runs two silent msiexec removals and
                            // then raises innerDone. It never sets subProcessEndingState, so the
                            // controller advances past it only if that flag is already true.
                            procedures.add(new ThreadStep("SubStep-0", "Uninstall TI Network Manager") {
                                @Override
                                public void run() {
                                    innerDone = false;
                                    currentPanel.lblCurrentFile.setText("Removing TI Network Manager ...");
                                    currentPanel.prgSingleTaskStatus.setValue(0);
                                    currentPanel.prgSingleTaskStatus.setIndeterminate(true);
                                    FileAccess.logInFile(FileAccess.now() + "Removing Hercules TI Network Manager files");
                                    // msiexec /qn runs without UI and /x uninstalls the product
                                    // with the given code. REBOOT=REALLYSUPPRESS keeps the removal
                                    // from restarting the machine mid-install. consoleExecute is
                                    // called once per product.
                                    String commandStringAccessPoint = "msiexec /qn /x {B4723E24-295A-4749-9044-D7EDAFC63F8A} REBOOT=REALLYSUPPRESS";
                                    ConsoleExecutor.consoleExecute(commandStringAccessPoint);
                                    String commandStringSourcePoint = "msiexec /qn /x {4A116DED-EA1E-4B16-BFE3-6A28FB45B1A3} REBOOT=REALLYSUPPRESS";
                                    ConsoleExecutor.consoleExecute(commandStringSourcePoint);
                                    currentPanel.prgSingleTaskStatus.setIndeterminate(false);
                                    innerDone = true;
                                }
                            });
                        }
                    }
                }
                // A missing or invalid library key means nothing is installed. Only the install
                // steps further down are queued, after the optional network-manager removal.
                Key connLibKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\ConnectivityLib");
                if (connLibKey == null || !connLibKey._isValidKey()) {
                    //Key doesn't exists, lets install it
                    doInstall = true;
                } else {
                    // there is a Connectivity lib key registry
                    regAccess.closeKey(connLibKey);
                    // The key is reopened for the read because the handle from the existence check
                    // was just closed. Each Regor call here takes a freshly opened key.
                    String installedConnLibVersion = regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\ConnectivityLib"), "Version");
                    // A key with no Version value is treated as a broken install. The repair
                    // queues, in order: key removal, then removal of the CommLib, AP Drivers and
                    // DC_sled folders, then the full install sequence appended later.
                    if (installedConnLibVersion == null || installedConnLibVersion.equals("")) {
                        FooterPanel.btnEndBlockingTask.setVisible(false);
                        FileAccess.logInFile(FileAccess.now() + "Original state seems unstable, will repair ConnLib...");
                        doInstall = true;
                        // Remove previous registry key
                        procedures.add(new ThreadStep("Substep-1", "Remove ConnLib Keys", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "removeConnLibKeys", null, false));
                        //TASK to uninstall old ConnLib
                        procedures.add(new ThreadStep("SubStep-2", "Uninstall CommLib") {
                            @Override
                            public void run() {
                                innerDone = false;
                                FileAccess.logInFile(FileAccess.now() + "Removing Connectivity Library files");
                                // callToUninstall blocks this step's thread until the
                                // UninstallTask reports 100 or an error, and it raises innerDone
                                // itself. The step body therefore ends without touching the flags.
                                callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "CommLib");
                            }
                        });
                        //TASK to uninstall old AP drvers
                        procedures.add(new ThreadStep("SubStep-3", "Uninstall AP Drivers") {
                            @Override
                            public void run() {
                                innerDone = false;
                                FileAccess.logInFile(FileAccess.now() + "Removing Connectivity AP Drivers");
                                callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "AP Drivers");
                            }
                        });
                        //TASK to uninstall DC_sled drvers
                        procedures.add(new ThreadStep("SubStep-4", "Removing DC_sled") {
                            @Override
                            public void run() {
                                innerDone = false;
                                FileAccess.logInFile(FileAccess.now() + "Removing DC_sled");
                                callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "DC_sled");
                            }
                        });
                    } else {
                        FileAccess.logInFile(FileAccess.now() + "Shipped version:" + shippedConnLibVersion + " - Detected version: " + installedConnLibVersion);
                        /**
                         * 1 = is newer - installer version is newer to current
                         * 0 = equals - both are the same version 
                         * -1 = older - installer version is older to current
                         * -2 = non-valid format
                         */
                        int evaluationResult = VersioningComparator.compareDotVersions(shippedConnLibVersion, installedConnLibVersion);
                        // Result -2 is mapped to 1. An unparseable version such as "abc" in the
                        // registry therefore takes the same path as an older installed version and
                        // triggers the full update sequence.
                        if (evaluationResult == -2) {
                            FileAccess.logInFile(FileAccess.now() + "Failing on comparission process, due a possible invalid conversion will take it as installed.");
                            evaluationResult = 1;
                        }
                        // Update path, e.g. shipped 3.1.0 against installed 3.0.2 gives 1. Besides
                        // the repair steps, it also clears SharedDlls entries through
                        // removeSharedKeys, before the three folders are deleted and reinstalled.
                        if (evaluationResult == 1) {
                            FooterPanel.btnEndBlockingTask.setVisible(false);
                            FileAccess.logInFile(FileAccess.now() + "Installed connlib version is minor than this, will update..");
                            doInstall = true;
                            done = false;
                            // Remove previous registry key
                            procedures.add(new ThreadStep("Substep-1", "Remove ConnLib Keys", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "removeConnLibKeys", null, false));
                            // removeSharedKeys runs right after the library key is deleted. It
                            // then also runs the bundled registry refresher before any folder is
                            // removed.
                            procedures.add(new ThreadStep("Substep-2", "Remove SharedDll Keys", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "removeSharedKeys", null, false));
                            //TASK to uninstall old ConnLib
                            procedures.add(new ThreadStep("SubStep-3", "Uninstall CommLib") {
                                @Override
                                public void run() {
                                    innerDone = false;
                                    FileAccess.logInFile(FileAccess.now() + "Removing Connectivity Library files");
                                    callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "CommLib");
                                }
                            });
                            //TASK to uninstall old AP drvers
                            procedures.add(new ThreadStep("SubStep-4", "Uninstall AP Drivers") {
                                @Override
                                public void run() {
                                    innerDone = false;
                                    FileAccess.logInFile(FileAccess.now() + "Removing Connectivity AP Drivers");
                                    callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "AP Drivers");
                                }
                            });
                            //TASK to uninstall DC_sled drvers
                            procedures.add(new ThreadStep("SubStep-5", "Uninstall DC_sled") {
                                @Override
                                public void run() {
                                    innerDone = false;
                                    FileAccess.logInFile(FileAccess.now() + "Removing DC_sled");
                                    callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "DC_sled");
                                }
                            });
                        } else if (evaluationResult == 0) {
                            // we have same version, we verify if zip file is already unziped
                            File navNetJar = new File(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\CommLib\\1\\NavNet\\navnet.jar");
                            // Same version: the install counts as complete only if navnet.jar
                            // exists under CommLib\1\NavNet. In that case true is returned with
                            // done set and no controller is started.
                            if (navNetJar.exists()) {
                                doInstall = false;
                                FileAccess.logInFile(FileAccess.now() + "Current version is installed.");
                                done = true;
                                return true;
                            } else {
                                // Same version but navnet.jar is missing, so a repair is queued.
                                // These are the same removal steps as the broken-key case, without
                                // the SharedDlls cleanup.
                                FooterPanel.btnEndBlockingTask.setVisible(false);
                                FileAccess.logInFile(FileAccess.now() + "Current version is installed, but some files are missing will repair ConnLib...");
                                doInstall = true;
                                // Remove previous registry key
                                procedures.add(new ThreadStep("Substep-1", "Remove ConnLib Keys", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "removeConnLibKeys", null, false));
                                //TASK to uninstall old ConnLib
                                procedures.add(new ThreadStep("SubStep-2", "Uninstall CommLib") {
                                    @Override
                                    public void run() {
                                        innerDone = false;
                                        FileAccess.logInFile(FileAccess.now() + "Removing Connectivity Library files");
                                        callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "CommLib");
                                    }
                                });
                                //TASK to uninstall old AP drvers
                                procedures.add(new ThreadStep("SubStep-3", "Uninstall AP Drivers") {
                                    @Override
                                    public void run() {
                                        innerDone = false;
                                        FileAccess.logInFile(FileAccess.now() + "Removing Connectivity AP Drivers");
                                        callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "AP Drivers");
                                    }
                                });
                                //TASK to uninstall DC_sled drvers
                                procedures.add(new ThreadStep("SubStep-4", "Removing DC_sled") {
                                    @Override
                                    public void run() {
                                        innerDone = false;
                                        FileAccess.logInFile(FileAccess.now() + "Removing DC_sled");
                                        callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "DC_sled");
                                    }
                                });
                            }
                        } else if (evaluationResult == -1) {
                            // The installed library is newer than the shipped one. Nothing is
                            // changed, and true is returned with done set.
                            FileAccess.logInFile(FileAccess.now() + "Installed version is newer than this.");
                            doInstall = false;
                            done = true;
                            return true;
                        }
                    }
                }
            } catch (RegistryErrorException e) {
                // Any registry failure during inspection aborts before the controller starts.
                // Status becomes error, innerDone is set and false is returned.
                FileAccess.logInFile(FileAccess.now() + "Error in: " + e.getLocalizedMessage());
                MainFrame.installer_logic.put("status", "error");
                innerDone = true;
                return false;
            }
            // Install steps are appended after any uninstall steps, so removal always comes before
            // extraction. installUSBDrivers and installNMDrivers record USBDrivers and NMDrivers,
            // and copyDrivers then uses those folders along with the NavNet drivers folder under
            // CommLib\1.
            if (doInstall) {
                //Create registry key
                procedures.add(new ThreadStep("Substep0", "Creating registry keys", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "createRegistryKeys", null, false));
                //Copy ConnLib to destination
                procedures.add(new ThreadStep("Substep1", "Installing ConnLib", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "installPCConnLib", null, false));
                //copy usb drivers to destination
                procedures.add(new ThreadStep("Substep2", "Installing  USB drivers", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "installUSBDrivers", null, false));
                //copy Network manager drivers to destination
                procedures.add(new ThreadStep("Substep3", "Installing NM Drivers", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "installNMDrivers", null, false));
                //Copy java package needed to runo navnet
                procedures.add(new ThreadStep("Substep4", "Copy ConnLib JRE", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "copyConnectivityJRE", null, false));
                //install drivers
                procedures.add(new ThreadStep("Substep5", "Installing app drivers", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "copyDrivers", null, false));
                //fix permissions in connlib folder (only on OS version 6.x)
                if (System.getProperty("os.version").contains("6.")) {
                    // changePermissions is added only when os.version contains "6.". For example,
                    // "6.1" qualifies, while "5.1" and "10.0" do not.
                    procedures.add(new ThreadStep("Substep6", "ConnLib permnisssions", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "changePermissions", null, false));
                }
            }
            // totalSubprocess is the step count cast to short. The controller is started only for
            // a non-empty list, because its run method starts steps[0] without checking the
            // length.
            totalSubprocess = (short) procedures.size();
            //if steps are not empty we call to execute
            if (totalSubprocess > 0) {
                // The controller is wrapped in a new Thread and started, so connLibTask returns
                // null at once while the steps run in the background. Callers learn the outcome
                // only from done and installer_logic.
                ProcedureHelperController subcontroller = new ProcedureHelperController(procedures);
                Thread controller = new Thread(subcontroller);
                controller.start();
            }
        } else {
            FileAccess.logInFile(FileAccess.now() + "Looking for: /Library/Application Support/TI Education/CommLib/1/NavNet/build.info");
            // macOS path. The installed build number is read from NavNet/build.info instead of the
            // registry and compared with the shipped version through compareUndotVersions.
            File connLibInfo = new File("/Library/Application Support/TI Education/CommLib/1/NavNet/build.info");
            FileAccess.logInFile(FileAccess.now() + " contents***************:" + shippedConnLibVersion.replace(".", ""));
            boolean doInstall = false;
            ArrayList<ThreadStep> procedures = new ArrayList<ThreadStep>();
            if (connLibInfo.exists()) {
                // If we have the connlib folder
                // We read version
                String infoContents = FileAccess.getContents(connLibInfo);
                // Lines are split on newline characters. If several lines contain "buildnumber=",
                // the last one wins. For the line "buildnumber=3104", the text after the first '='
                // gives "3104".
                StringTokenizer st = new StringTokenizer(infoContents, "\n");
                String installedConnLibVersion = null;
                FileAccess.logInFile(FileAccess.now() + "conlibinfo contents***************:" + connLibInfo);
                String tempLine;
                while (st.hasMoreTokens()) {
                    tempLine = st.nextToken();
                    if (tempLine.contains("buildnumber=")) {
                        installedConnLibVersion = tempLine.substring(tempLine.indexOf("=") + 1);
                        FileAccess.logInFile(FileAccess.now() + "conlibinfo contents***************:" + installedConnLibVersion);
                        FileAccess.logInFile(FileAccess.now() + " contents***************:" + shippedConnLibVersion.replace(".", ""));
                    }
                }
                // If build.info has no non-empty buildnumber value, doInstall stays false. No step
                // is queued and the method ends by returning null.
                if (installedConnLibVersion != null && !installedConnLibVersion.equals("")) {
                    int value = VersioningComparator.compareUndotVersions(shippedConnLibVersion, installedConnLibVersion);
                    if (value == -2) {
                        FileAccess.logInFile(FileAccess.now() + "Failing on comparission process, due a possible invalid conversion will take it as installed.");
                        value = 1;
                    }
                    // The shipped version is newer, or the comparison failed and was mapped to 1.
                    // The old CommLib folder is removed first, then the install and permission
                    // steps are appended.
                    if (value == 1) {
                        FooterPanel.btnEndBlockingTask.setVisible(false);
                        FileAccess.logInFile(FileAccess.now() + "Installer version is minor to current, will update  ConnLib*******************");
                        doInstall = true;
                        //we first uninstall the old version
                        procedures.add(new ThreadStep("SubStep0", "Uninstall CommLib") {
                            @Override
                            public void run() {
                                innerDone = false;
                                callToUninstall("/Library/Application Support/TI Education", "CommLib");
                            }
                        });
                    } else {
                        if (value == 0) {
                            // The launcher bundle is looked up under both .App and .app spellings.
                            // If the first does not exist, the lowercase path is used. If neither
                            // exists, the navnet.jar check fails and a repair is queued.
                            String tempName = "/Library/Application Support/TI Education/CommLib/1/NavNet/AppMuxServerLauncher.App";
                            if (!(new File(tempName)).exists()) {
                                tempName = "/Library/Application Support/TI Education/CommLib/1/NavNet/AppMuxServerLauncher.app";
                            }
                            File navnetJar = new File(tempName + "/Contents/Resources/Java/navnet.jar");
                            if (navnetJar.exists()) {
                                //if we are here we have same version, we verify if zip file is already unziped
                                doInstall = false;
                                FileAccess.logInFile(FileAccess.now() + "Current version is installed.");
                                done = true;
                                return true;
                            } else {
                                FooterPanel.btnEndBlockingTask.setVisible(false);
                                FileAccess.logInFile(FileAccess.now() + "Current version is installed, but some files are missing will repair ConnLib...");
                                doInstall = true;
                                //we uninstall as probable is un broken state.
                                procedures.add(new ThreadStep("SubStep0", "Uninstall CommLib") {
                                    @Override
                                    public void run() {
                                        innerDone = false;
                                        callToUninstall("/Library/Application Support/TI Education", "CommLib");
                                    }
                                });
                            }
                        } else {
                            // The installed build is newer: nothing is changed, and true is
                            // returned with done set.
                            if (value == -1) {
                                FileAccess.logInFile(FileAccess.now() + "Installed version is newer than this.");
                                doInstall = false;
                                done = true;
                                return true;
                            }
                        }
                    }
                }
            } else {
                // No build.info at all is treated as a fresh install, so no removal step is
                // queued.
                doInstall = true;
            }
            // On macOS every install ends with changePermissions. The controller starts it only
            // after installMacConnLib's listener has raised both completion flags.
            if (doInstall) {
                FileAccess.logInFile(FileAccess.now() + "Install ConnLib");
                //No ConnLib installed, we install the one provided.
                procedures.add(new ThreadStep("Substep1", "Install ConnLib", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "installMacConnLib", null, false));
                // At the end of the successful installation we fix permissions
                procedures.add(new ThreadStep("Substep2", "ConnLib permnisssions", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "changePermissions", null, false));
            }
            //MacOsX Version
            totalSubprocess = (short) procedures.size();
            //if steps are not empty we call to execute
            if (totalSubprocess > 0) {
                ProcedureHelperController subcontroller = new ProcedureHelperController(procedures);
                Thread controller = new Thread(subcontroller);
                controller.start();
            }
        }
        // null means work was handed to the controller, or nothing was queued. true and false come
        // only from the early exits above.
        return null;
    }

    /**
     * Remove registry entry to repair (prevent) installation problem
     * @return
     */
    public static synchronized Object removeSharedKeys() {
        try {
            // Deletes every value under the SharedDlls key whose name contains the shared install
            // folder name, then runs a registry refresher bundled in the jar. A registry exception
            // is only logged and flagged as status error. The method still raises both success
            // flags, and the controller then stops on the error status.
            innerDone = false;
            Regor regAccess = new Regor();
            List<Object> keyValues = new ArrayList<Object>();
            keyValues = regAccess.listValueNames(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\SharedDlls"));
            // A null list of value names skips the deletion loop but not the refresher.
            if (keyValues != null) {
                FileAccess.logInFile(FileAccess.now() + "Removing old MSI orphan keys...");
                for (int keyIndx = 0; keyIndx < keyValues.size(); keyIndx++) {
                    if (keyValues.get(keyIndx).toString().contains("TI Shared")) {
                        FileAccess.logInFile(FileAccess.now() + "Deleting orphan key: " + keyValues.get(keyIndx));
                        // The key is reopened for each deletion. The loop walks the list fetched
                        // before it, so deleting entries does not shift the indexes being visited.
                        regAccess.deleteEntry(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\SharedDlls"), keyValues.get(keyIndx).toString());
                    }
                }
            }
            // Last step call for registry file association refresh
            if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/registryRefresh.EXE", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "registryRefresh.EXE")) {
                // If the refresher cannot be extracted, status becomes error and false is returned
                // with done set, but innerDone is not set. The controller still stops, because it
                // checks the error status after joining the step.
                MainFrame.installer_logic.put("status", "error");
                done = true;
                return false;
            }
            File f = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "registryRefresh.EXE");
            if (f.exists()) {
                // The path is quoted for cmd so that a TEMP_DIR with spaces works. waitFor makes
                // this step block until the refresher exits.
                final String runtimeCommandWin = "cmd  /c \"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "registryRefresh.EXE" + "\"";
                try {
                    Process proc = null;
                    if (runtimeCommandWin != null) {
                        FileAccess.logInFile(FileAccess.now() + "Executing: " + runtimeCommandWin);
                        proc = Runtime.getRuntime().exec(runtimeCommandWin);
                    }
                    proc.waitFor();
                } catch (IOException e) {
                    FileAccess.logInFile(FileAccess.now() + e.toString());
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    FileAccess.logInFile(FileAccess.now() + e.toString());
                    e.printStackTrace();
                }
                //Finally delete the file
                f = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "registryRefresh.EXE");
                // The extracted refresher is deleted after it runs, so every call extracts a fresh
                // copy from the jar.
                f.delete();
            } else {
                FileAccess.logInFile(FileAccess.now() + "The system can't refresh the file association.");
            }
        } catch (RegistryErrorException e) {
            MainFrame.installer_logic.put("status", "error");
            FileAccess.logInFile(FileAccess.now() + e.getMessage());
        }
        subProcessEndingState = true;
        innerDone = true;
        return true;
    }

    /**
     * Fix permission to avoid problems
     * 
     * @return
     */
    public static Object changePermissions() {
        // Returns false only when the Windows script cannot be extracted. Otherwise it returns
        // true, including when the extracted file is not found. It raises innerDone but never sets
        // subProcessEndingState, so the controller advances on the value left by the previous
        // step.
        innerDone = false;
        if (FileAccess.isOSWindows()) {
            //we just extract the file from jar
            if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/fixPerms.vbs", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs")) {
                MainFrame.installer_logic.put("status", "error");
                innerDone = true;
                return false;
            }
            File f = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs");
            if (f.exists()) {
                // cscript runs fixPerms.vbs with the shared install folder under
                // COMMONPROGRAMFILES as its one quoted argument. //NoLogo suppresses the banner.
                // The script file is deleted afterwards.
                String command = "cscript //NoLogo \"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs\" \"" + System.getenv("COMMONPROGRAMFILES") + "\\TI Shared" + "\"";
                ConsoleExecutor.consoleExecute(command);
                //Finally delete the file
                f = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "fixPerms.vbs");
                f.delete();
            } else {
                FileAccess.logInFile(FileAccess.now() + "The system can't setup the need permissions.");
            }
            innerDone = true;
        } else {
            //MAC PLATFORM
            String[] cmd = { "chmod", "-R", "u+rwX,go+rX,go-w", "/Library/Application Support/TI Education" };
            // Applies chmod -R over the vendor folder in Application Support. The owner gets read
            // and write, and group and others get read and lose write. X grants search on
            // directories, and execute only on files that already have an execute bit.
            ConsoleExecutor.consoleExecute(cmd);
            innerDone = true;
        }
        return true;
    }

    /**
     * Execute the installation process and delegate the execution status.
     * 
     * @return
     */
    public static synchronized Object installMacConnLib() {
        // Starts extraction of NavNet.zip and returns null at once, without waiting. Completion is
        // signalled only through the listener: progress 100 raises innerDone and
        // subProcessEndingState, and an error event marks status error.
        innerDone = false;
        String Source = "";
        String commlibFolder = "";
        String appSupportDir = "";
        String vendorDir = "";
        Source = "com/ti/leshyinstaller/resources/NavNet.zip";
        appSupportDir = "Application Support";
        vendorDir = "TI Education";
        // Built with file.separator as /Library/Application Support/<vendor folder>/CommLib/1.
        // This is the folder connLibTask reads build.info from and callToUninstall later removes
        // as CommLib.
        commlibFolder = System.getProperty("file.separator") + "Library" + System.getProperty("file.separator") + appSupportDir + System.getProperty("file.separator") + vendorDir + System.getProperty("file.separator") + "CommLib" + System.getProperty("file.separator") + "1";
        // EXTRACT_AND_UNZIP is the action the install methods use for zip extraction from the jar.
        // copyConnectivityJRE uses COPY_FROM_TEMP for a folder copy.
        final InstallTask task = new InstallTask(Source, commlibFolder, currentPanel, "", InstallTask.EXTRACT_AND_UNZIP, true);
        // The same listener is attached to the task and to the panel's progress bar. Only events
        // named progress or error change state, and any other event just refreshes the panel.
        final PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("progress" == evt.getPropertyName()) {
                    try {
                        currentPanel.lblCurrentFile.setText(URLDecoder.decode(task.currentFile, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        FileAccess.logInFile(FileAccess.now() + e.getMessage());
                        e.printStackTrace();
                    }
                    // Progress values arrive as Integers. 100 is the only value that marks
                    // completion, and it is also the point where the wait cursor is cleared.
                    currentPanel.prgSingleTaskStatus.setValue((Integer) evt.getNewValue());
                    if (((Integer) evt.getNewValue()).intValue() == 100) {
                        currentPanel.setCursor(null);
                        //Task finished sucessfully (or not?!)
                        innerDone = true;
                        subProcessEndingState = true;
                    }
                } else if ("error" == evt.getPropertyName()) {
                    MainFrame.installer_logic.put("status", "error");
                    subProcessEndingState = false;
                    innerDone = true;
                }
                currentPanel.updateUI();
            }
        };
        currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
        task.addPropertyChangeListener(listener);
        task.execute();
        return null;
    }

    /**
     * Definition of needed registry keys for install ConnLib, this is moved to proactively avoid wrong state of things while installin.
     * 
     * @return
     */
    public static synchronized Object createRegistryKeys() {
        // Writes the registry state that connLibTask inspects on its next run. It opens or creates
        // the vendor key under HKEY_LOCAL_MACHINE and creates the ConnectivityLib subkey. It then
        // stores the NavNet folder path under the empty value name and the shipped version under
        // Version. A registry exception only flags status error and leaves innerDone unchanged.
        try {
            innerDone = false;
            Regor regAccess = new Regor();
            Key mainKey = new Key();
            //add texas keys
            mainKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments");
            if (mainKey == null) {
                mainKey = regAccess.createKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments");
            }
            //Add connlib version to the registry
            if (mainKey != null) {
                // If the subkey cannot be created, status becomes error and the failure flags are
                // raised. No value is written in that case.
                Key subKey = regAccess.createKey(mainKey, "ConnectivityLib");
                if (subKey == null) {
                    MainFrame.installer_logic.put("status", "error");
                    subProcessEndingState = false;
                    innerDone = true;
                } else {
                    regAccess.closeKey(subKey);
                    // Same fallback as in connLibTask. The Version written here is exactly what a
                    // later equal-version check compares against.
                    String shippedConnLibVersion = SystemProperties.CONFIGURATION_MAIN.getProperty("connlib.version");
                    if (shippedConnLibVersion == null || shippedConnLibVersion.equals("")) {
                        shippedConnLibVersion = SystemProperties.APPLICATION_VERSION;
                    }
                    // Each saveValue reopens the subkey from mainKey, because subKey was closed
                    // just above.
                    regAccess.saveValue(regAccess.openKey(mainKey, "ConnectivityLib"), "", System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\CommLib\\1\\NavNet");
                    regAccess.saveValue(regAccess.openKey(mainKey, "ConnectivityLib"), "Version", shippedConnLibVersion);
                    subProcessEndingState = true;
                    innerDone = true;
                }
            }
        } catch (RegistryErrorException e) {
            MainFrame.installer_logic.put("status", "error");
            FileAccess.logInFile(FileAccess.now() + e.getMessage());
        }
        return null;
    }

    /**
     * Remove registry entry to repair (prevent) installation problem
     * @return
     */
    public static Object removeConnLibKeys() {
        //Delete the key in registry
        innerDone = false;
        // Deletes the library's registry key. A delKey result of -1 or an exception only flags
        // status error. innerDone is raised in every case, and subProcessEndingState is never
        // changed here.
        FileAccess.logInFile(FileAccess.now() + "RemovingConnectivity Library registry key");
        try {
            Regor regAccess = new Regor();
            if (regAccess.delKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\ConnectivityLib") == -1) {
                FileAccess.logInFile(FileAccess.now() + "Can't delete registry key for: SOFTWARE\\Texas Instruments\\ConnectivityLib");
                MainFrame.installer_logic.put("status", "error");
            }
        } catch (RegistryErrorException e) {
            FileAccess.logInFile(FileAccess.now() + "Error in: " + e.getLocalizedMessage());
            MainFrame.installer_logic.put("status", "error");
        }
        innerDone = true;
        return null;
    }

    /**
     * Get installation source and destination directory, then executes the installation task by task action.
     * 
     * @return
     */
    public static synchronized Object installPCConnLib() {
        // Extracts NavNet.zip from the jar into CommLib\1 under COMMONPROGRAMFILES and returns
        // null at once. The listener reports completion the same way as installMacConnLib.
        // createRegistryKeys, queued before this step, records the NavNet subfolder of this
        // destination as the library path.
        String Source = "";
        String installDir = "";
        Source = "com/ti/leshyinstaller/resources/NavNet.zip";
        installDir = System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\CommLib\\1";
        innerDone = false;
        final InstallTask task = new InstallTask(Source, installDir, currentPanel, null, InstallTask.EXTRACT_AND_UNZIP, true);
        final PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("progress" == evt.getPropertyName()) {
                    try {
                        currentPanel.lblCurrentFile.setText(URLDecoder.decode(task.currentFile, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        FileAccess.logInFile(FileAccess.now() + e.getMessage());
                        e.printStackTrace();
                    }
                    // The label is set to the decoded file name and then replaced here, so during
                    // extraction it shows "Extracting..." rather than the file name.
                    currentPanel.lblCurrentFile.setText("Extracting...");
                    currentPanel.prgSingleTaskStatus.setValue((Integer) evt.getNewValue());
                    if (((Integer) evt.getNewValue()).intValue() == 100) {
                        currentPanel.setCursor(null);
                        //Task finished sucessfully (or not?!)
                        subProcessEndingState = true;
                        innerDone = true;
                    }
                } else if ("error" == evt.getPropertyName()) {
                    MainFrame.installer_logic.put("status", "error");
                    subProcessEndingState = false;
                    innerDone = true;
                }
                currentPanel.updateUI();
            }
        };
        currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
        task.addPropertyChangeListener(listener);
        task.execute();
        return null;
    }

    /**
     * Get source and destination path, then executes the installation or extraction process according with the task action. 
     * 
     * @return
     */
    public static synchronized Object installUSBDrivers() {
        innerDone = false;
        String Source = "";
        String installDir = "";
        // Extracts the USB driver archive into the DC_sled folder and records that folder in
        // USBDrivers for copyDrivers. The method returns null immediately, and the listener raises
        // the flags at 100.
        Source = "com/ti/leshyinstaller/resources/btio-USB-Drivers.zip";
        installDir = System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\DC_sled";
        USBDrivers = installDir;
        FileAccess.logInFile("\n");
        final InstallTask task = new InstallTask(Source, installDir, currentPanel, "", InstallTask.EXTRACT_AND_UNZIP, true);
        final PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("progress" == evt.getPropertyName()) {
                    try {
                        currentPanel.lblCurrentFile.setText(URLDecoder.decode(task.currentFile, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        FileAccess.logInFile(FileAccess.now() + e.getMessage());
                        e.printStackTrace();
                    }
                    currentPanel.lblCurrentFile.setText("Extracting...");
                    currentPanel.prgSingleTaskStatus.setValue((Integer) evt.getNewValue());
                    if (((Integer) evt.getNewValue()).intValue() == 100) {
                        currentPanel.setCursor(null);
                        //Task finished sucessfully (or not?!)
                        subProcessEndingState = true;
                        innerDone = true;
                    }
                } else if ("error" == evt.getPropertyName()) {
                    MainFrame.installer_logic.put("status", "error");
                    subProcessEndingState = false;
                    innerDone = true;
                }
                currentPanel.updateUI();
            }
        };
        currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
        task.addPropertyChangeListener(listener);
        task.execute();
        return null;
    }

    /**
     * Get source and destination directories then executes the installation or extraction process accordingly to Task action. 
     * 
     * @return
     */
    public static synchronized Object installNMDrivers() {
        String Source = "";
        String installDir = "";
        // Extracts the network-manager driver archive into the AP Drivers folder and records that
        // folder in NMDrivers, which copyDrivers later extends with an OS subfolder.
        Source = "com/ti/leshyinstaller/resources/NMdrivers.zip";
        installDir = System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\AP Drivers";
        NMDrivers = installDir;
        innerDone = false;
        FileAccess.logInFile("\n");
        final InstallTask task = new InstallTask(Source, installDir, currentPanel, "", InstallTask.EXTRACT_AND_UNZIP, true);
        final PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("progress" == evt.getPropertyName()) {
                    try {
                        currentPanel.lblCurrentFile.setText(URLDecoder.decode(task.currentFile, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        FileAccess.logInFile(FileAccess.now() + e.getMessage());
                        e.printStackTrace();
                    }
                    currentPanel.lblCurrentFile.setText("Extracting...");
                    currentPanel.prgSingleTaskStatus.setValue((Integer) evt.getNewValue());
                    if (((Integer) evt.getNewValue()).intValue() == 100) {
                        currentPanel.setCursor(null);
                        //Task finished sucessfully (or not?!)
                        subProcessEndingState = true;
                        innerDone = true;
                    }
                } else if ("error" == evt.getPropertyName()) {
                    MainFrame.installer_logic.put("status", "error");
                    subProcessEndingState = false;
                    innerDone = true;
                }
                currentPanel.updateUI();
            }
        };
        currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
        task.addPropertyChangeListener(listener);
        task.execute();
        return null;
    }

    /**
     * Copy selected file
     * 
     * @param src String path source
     * @param dst String path destination
     * @throws IOException
     */
    public static void copy(File src, File dst) throws IOException {
        // Copies src to dst through a 1024-byte buffer until read returns -1. Both streams are
        // closed after the loop, and dst is created or overwritten.
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Extract ConnLib version key from Windows registry
     * 
     * @return
     */
    private static String getConnectivityLibraryVersion() {
        // Reads the registry Version and reformats it so only one dot follows the first character.
        // For example, "3.1.2" becomes "312" and then "3.12". A missing key, an empty value or a
        // registry exception gives null. Within this class it feeds only the log lines in
        // removePCConnLib.
        String connectivityLibraryVersion = "";
        try {
            FileAccess.logInFile(FileAccess.now() + "Looking for key: HKEY_LOCAL_MACHINE\\Software\\Texas Instruments\\ConnectivityLib -> Version");
            Regor regAccess = new Regor();
            Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\ConnectivityLib");
            if (key != null && key._isValidKey()) {
                regAccess.closeKey(key);
                connectivityLibraryVersion = regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\ConnectivityLib"), "Version");
            }
        } catch (RegistryErrorException e) {
            FileAccess.logInFile(FileAccess.now() + e.getLocalizedMessage());
            connectivityLibraryVersion = "";
        }
        if (connectivityLibraryVersion != null && !connectivityLibraryVersion.equalsIgnoreCase("")) {
            // Drop all dots and keep a single one after the first digit
            connectivityLibraryVersion = connectivityLibraryVersion.replace(".", "");
            connectivityLibraryVersion = connectivityLibraryVersion.charAt(0) + "." + connectivityLibraryVersion.substring(1);
        } else {
            connectivityLibraryVersion = null;
        }
        return connectivityLibraryVersion;
    }

    /**
     * Determine whether the ConnLib package is currently in use.
     * 
     * @return boolean true: is active - false: is not active
     */
    public static boolean isConnLibActive() {
        // On Windows, activity is decided by FileAccess.fileInUse on the NavNet navnet base name
        // with the .jar extension. Elsewhere a ps listing filtered for CommLib is run, and more
        // than one returned line counts as in use, with the first line logged.
        boolean connLibActive = false;
        if (FileAccess.isOSWindows()) {
            // if file exist it is being used
            connLibActive = FileAccess.fileInUse(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\CommLib\\1\\NavNet\\navnet", ".jar");
        } else {
            // if call returns more than my current instance is being used
            Vector<String> prossess = ConsoleExecutor.consoleExecuteRetrieve("ps -ax | grep \"CommLib\"");
            if (prossess.size() > 1) {
                FileAccess.logInFile("CommLib in use: " + prossess.get(0));
                connLibActive = true;
            } else {
                connLibActive = false;
            }
        }
        return connLibActive;
    }

    /**
     * Copy the temporary JRE folder into the CommLib folder and wait for it to finish.
     * 
     * @return
     */
    public static synchronized Object copyConnectivityJRE() {
        // The wait loop below ends early on an interrupt, and null is returned either way without
        // checking whether the copy succeeded.
        innerDone = false;
        // Copies the JRE from TEMP_DIR into CommLib\1\jre, using COPY_FROM_TEMP. Unlike the other
        // install methods, this one blocks until the copy finishes.
        final InstallTask task = new InstallTask(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "jre", System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\CommLib\\1\\jre", currentPanel, "", InstallTask.COPY_FROM_TEMP, true);
        final PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("progress" == evt.getPropertyName()) {
                    try {
                        currentPanel.lblCurrentFile.setText(URLDecoder.decode(task.currentFile, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        FileAccess.logInFile(FileAccess.now() + e.getMessage());
                        e.printStackTrace();
                    }
                    currentPanel.prgSingleTaskStatus.setValue((Integer) evt.getNewValue());
                    if (((Integer) evt.getNewValue()).intValue() == 100) {
                        currentPanel.setCursor(null);
                        //Task finished sucessfully (or not?!)
                        innerDone = true;
                        subProcessEndingState = true;
                    }
                } else if ("error" == evt.getPropertyName()) {
                    MainFrame.installer_logic.put("status", "error");
                    subProcessEndingState = false;
                    innerDone = true;
                }
                currentPanel.updateUI();
            }
        };
        currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
        task.addPropertyChangeListener(listener);
        task.execute();
        while (!innerDone) {
            //waiting for install to end
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    /**
     * Update process task, this in case to install selected drivers for ConnLib (Windows)
     * 
     * @return
     */
    public static synchronized Object copyDrivers() {
        // Works in three phases. First it finds the architecture through a bundled helper. Next it
        // copies the DC_sled installer files and makes sure two library binaries exist. Finally it
        // launches five DIFxCmd /i driver installs. The Windows version comes from os.version, and
        // the PROCESSOR_ARCHITECTURE value read first is replaced by the contents of OSTYPE.txt.
        boolean validateExecute = true;
        innerDone = false;
        String versionOS = (System.getProperty("os.version"));
        String architectureOS = System.getenv("PROCESSOR_ARCHITECTURE");
        // OSTYPE.EXE writes the detected architecture into OSTYPE.txt
        File retirevedOSType = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.txt");
        // The helper runs only when OSTYPE.txt is not already in TEMP_DIR. start /WAIT makes cmd
        // wait for the helper to exit, so the file can be checked right after.
        if (!retirevedOSType.exists()) {
            //we just extract the file from jar
            if (!FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/OSTYPE.EXE", SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.EXE")) {
                MainFrame.installer_logic.put("status", "error");
                innerDone = true;
                return false;
            }
            File f = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.EXE");
            if (f.exists()) {
                String command = "cmd.exe /C start \"ostype\" /WAIT \"" + SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.EXE" + "\"";
                ConsoleExecutor.consoleExecute(command);
                //Finally delete the file
                f = new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.EXE");
                f.delete();
            } else {
                FileAccess.logInFile(FileAccess.now() + "The system can't find the OS type.");
            }
        }
        // A missing or empty OSTYPE.txt ends the step with innerDone set and false returned.
        // subProcessEndingState keeps its previous value.
        if (!retirevedOSType.exists()) {
            FileAccess.logInFile(FileAccess.now() + "The system can't find the OS type. ");
            innerDone = true;
            return false;
        }
        architectureOS = FileAccess.getContents(retirevedOSType);
        if (architectureOS == null || architectureOS.equals("")) {
            FileAccess.logInFile(FileAccess.now() + "The system can't find the OS type. ");
            innerDone = true;
            return false;
        }
        architectureOS = architectureOS.trim();
        FileAccess.logInFile("Readed: OS Version=" + architectureOS + "bit");
        //Last action is to delete the temporal file
        (new File(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "OSTYPE.txt")).delete();
        //Adjust identification according to selected driver to each OS related
        String connPath = System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\CommLib\\1\\NavNet\\drivers";
        String DCSledPart = "";
        //check Vista case
        if (versionOS.contains("6.0")) {
            if (architectureOS.contains("86")) {
                //x32
                DCSledPart = DCSledPart + "Vista\\x86";
                USBDrivers = USBDrivers + "\\Vista\\x86";
                NMDrivers = NMDrivers + "\\32bit_Vista";
            } else {
                //x64
                DCSledPart = DCSledPart + "Vista\\x64";
                USBDrivers = USBDrivers + "\\Vista\\x64";
                NMDrivers = NMDrivers + "\\64bit_Vista";
            }
        }
        if (versionOS.contains("6.1")) {
            if (architectureOS.contains("86")) {
                //x32
                DCSledPart = DCSledPart + "Win7\\x86";
                USBDrivers = USBDrivers + "\\Win7\\x86";
                NMDrivers = NMDrivers + "\\32bit_Vista";
                //x64
            } else {
                DCSledPart = DCSledPart + "Win7\\x64";
                USBDrivers = USBDrivers + "\\Win7\\x64";
                NMDrivers = NMDrivers + "\\64bit_Vista";
            }
        }
        if (versionOS.contains("5.1")) {
            if (architectureOS.contains("86")) {
                //x32
                DCSledPart = DCSledPart + "XP\\x86";
                USBDrivers = USBDrivers + "\\XP\\x86";
                NMDrivers = NMDrivers + "\\32-bit";
                //x64
            } else {
                DCSledPart = DCSledPart + "XP\\x64";
                USBDrivers = USBDrivers + "\\XP\\x64";
                NMDrivers = NMDrivers + "\\64-bit";
            }
        }
        // Version 5.0 adds only the 32-bit network-manager folder, leaving DCSledPart and
        // USBDrivers without an OS subfolder. A version matching none of these checks, such as
        // "10.0", leaves all three values unchanged.
        if (versionOS.contains("5.0")) {
            //win2ks
            if (architectureOS.contains("86")) {
                //x32
                NMDrivers = NMDrivers + "\\win2k_32bit";
            }
        }
        //Here we will install TI DC_sled driver
        //Lets extract DC_Sled drivers
        try {
            // DIFxAPI
            if ((new File(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\DC_sled\\" + DCSledPart + "\\DIFxAPI.dll")).exists()) {
                // DIFxAPI.dll and DIFxCmd.exe are copied from the extracted DC_sled folder into
                // the matching NavNet drivers subfolder. A missing source clears validateExecute,
                // which later skips every driver install but not the binary check below.
                FileAccess.copyFile(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\DC_sled\\" + DCSledPart + "\\DIFxAPI.dll", connPath + "\\" + DCSledPart + "\\DIFxAPI.dll");
            } else {
                FileAccess.logInFile(FileAccess.now() + "Can't find file:" + System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\DC_sled\\" + DCSledPart + "\\DIFxAPI.dll");
                validateExecute = false;
            }
            //DIFxCmd.exe
            if ((new File(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\DC_sled\\" + DCSledPart + "\\DIFxCmd.exe")).exists()) {
                FileAccess.copyFile(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\DC_sled\\" + DCSledPart + "\\DIFxCmd.exe", connPath + "\\" + DCSledPart + "\\DIFxCmd.exe");
            } else {
                FileAccess.logInFile(FileAccess.now() + "Can't find file:" + System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\DC_sled\\" + DCSledPart + "\\DIFxCmd.exe");
                validateExecute = false;
            }
            //ConnectivityLib*******************
            String dllexeNames[] = { "bridgelink.dll", "bridgelinkserver.exe" };
            // stepSize is 100 / 2 = 50. completed is set to 50 once, before the loop, and is not
            // advanced per file.
            int stepSize = (100 / dllexeNames.length);
            completed = (short) stepSize;
            for (int i = 0; i < dllexeNames.length; i++) {
                File file = new File(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared\\CommLib\\1\\" + dllexeNames[i]);
                // Each binary is extracted from the jar only if it is absent from CommLib\1. A
                // failed extraction returns false with done set and subProcessEndingState false,
                // leaving innerDone as it was.
                if (!file.exists()) {
                    if (!(FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/" + dllexeNames[i], file.getAbsolutePath()))) {
                        MainFrame.installer_logic.put("status", "error");
                        done = true;
                        subProcessEndingState = false;
                        return false;
                    }
                }
                FileAccess.logInFile("\n" + FileAccess.now() + file);
            }
        } catch (Exception e) {
            FileAccess.logInFile("\n" + FileAccess.now() + e);
            innerDone = true;
            MainFrame.installer_logic.put("status", "error");
            subProcessEndingState = false;
            return false;
        }
        //execute install drivers.
        try {
            // Each exec only starts DIFxCmd /i with its .inf file and does not wait for it. The
            // step reports success once all five are launched. The first install uses the NavNet
            // drivers copy, three use the USB folder and one uses the network-manager folder.
            if (validateExecute == true) {
                //install tinspusb.inf        *******************
                String drv[] = { "" + connPath + "\\" + DCSledPart + "\\DIFxCmd.exe", "/i", "" + connPath + "\\" + DCSledPart + "\\tinspusb.inf" };
                FileAccess.logInFile(FileAccess.now() + "Executing: " + connPath + "\\" + DCSledPart + "\\DIFxCmd.exe" + " /i " + "" + connPath + "\\" + DCSledPart + "\\tinspusb.inf");
                Runtime.getRuntime().exec(drv);
                String drv2[] = { "" + USBDrivers + "\\DIFxCmd.exe", "/i", "" + USBDrivers + "\\tisledos.inf" };
                FileAccess.logInFile(FileAccess.now() + "Executing: " + USBDrivers + "\\DIFxCmd.exe" + " /i " + "" + USBDrivers + "\\tisledos.inf");
                Runtime.getRuntime().exec(drv2);
                String drv3[] = { "" + USBDrivers + "\\DIFxCmd.exe", "/i", "" + USBDrivers + "\\tisledusb.inf" };
                FileAccess.logInFile(FileAccess.now() + "Executing: " + USBDrivers + "\\DIFxCmd.exe " + "/i " + "" + USBDrivers + "\\tisledusb.inf");
                Runtime.getRuntime().exec(drv3);
                String drv4[] = { "" + USBDrivers + "\\DIFxCmd.exe", "/i", "" + USBDrivers + "\\TIUSBComp.inf" };
                FileAccess.logInFile(FileAccess.now() + "Executing: " + USBDrivers + "\\DIFxCmd.exe " + " /i  " + "" + USBDrivers + "\\TIUSBComp.inf");
                Runtime.getRuntime().exec(drv4);
                String drv5[] = { "" + NMDrivers + "\\DIFxCmd.exe", "/i", "" + NMDrivers + "\\tinwbusb.inf" };
                FileAccess.logInFile(FileAccess.now() + "Executing: " + NMDrivers + "\\DIFxCmd.exe " + "/i " + "" + NMDrivers + "\\tinwbusb.inf");
                Runtime.getRuntime().exec(drv5);
            }
        } catch (Exception e) {
            FileAccess.logInFile("\n" + FileAccess.now() + e);
            innerDone = true;
            MainFrame.installer_logic.put("status", "error");
            subProcessEndingState = false;
            return false;
        }
        //sucess
        innerDone = true;
        subProcessEndingState = true;
        return true;
    }

    /**
     * Runs the given steps one after another, advancing when the current step reports success.
     */
    static class ProcedureHelperController extends Thread {
        /**
         * One Thread per queued step, started at most once each, in array order.
         */
        Thread steps[];
        /**
         * Index of the step currently running or just finished. It moves forward by one only after
         * a step leaves both completion flags true.
         */
        int currentThread = 0;
        /**
         * Each ThreadStep is wrapped in its own Thread named after the step. tasks must not be
         * empty, because run starts steps[0] without a length check.
         */
        public ProcedureHelperController(ArrayList<ThreadStep> tasks) {
            steps = new Thread[tasks.size()];
            for (int i = 0; i < tasks.size(); i++) {
                steps[i] = new Thread(tasks.get(i), tasks.get(i).getName());
            }
        }
        @Override
        public void run() {
            // The first step is started and joined here. The loop below then waits for that step's
            // flags before starting each following step.
            if (steps[currentThread] != null) {
                innerDone = false;
                /* we execute the thread*/
                steps[currentThread].start();
                try {
                    steps[currentThread].join();
                } catch (InterruptedException e) {
                    FileAccess.logInFile(FileAccess.now() + "In this task:" + e.getMessage());
                }
            }
            // Each pass checks, in order: a connlibCancel request, a freezeTask pause, an error
            // status, and whether the current step has raised both innerDone and
            // subProcessEndingState. Only after all four does it move to the next step.
            while (true) {
                if (currentThread < steps.length) {
                    //Here we check the task cancel.
                    if (MainFrame.installer_logic.get("connlibCancel") != null && MainFrame.installer_logic.get("connlibCancel").equals("cancel")) {
                        MainFrame.installer_logic.remove("connlibCancel");
                        this.interrupt();
                        done = true;
                        return;
                    }
                    // While freezeTask is "yes", the controller sleeps in 500 ms slices. An
                    // interrupt during that wait is turned into a cancelTask request and ends the
                    // controller.
                    if (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")) {
                        while (true) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                MainFrame.installer_logic.put("cancelTask", "cancel");
                                return;
                            }
                            if (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")) {
                                continue;
                            } else {
                                break;
                            }
                        }
                    }
                    // An error status set by any step or listener ends the sequence with done true
                    // and subProcessEndingState false. The remaining steps are not started.
                    if (!(MainFrame.installer_logic.get("status") != null && MainFrame.installer_logic.get("status").equals("error"))) {
                        // Steps such as the install methods return before their background task
                        // ends. This 150 ms poll is what waits for their listener to raise both
                        // flags before the next step starts.
                        if (!(innerDone && subProcessEndingState)) {
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                break;
                            }
                            //Simple loop to wait property situation
                            continue;
                        }
                        System.out.println("-------------------------------------------------Done and ok");
                        currentThread++;
                        // currentSubprocess is the inherited counter bumped once per finished
                        // step. It is not reset by the controller.
                        currentSubprocess++;
                        /*Don't continue whether no more steps*/
                        if (currentThread >= steps.length || steps[currentThread] == null) {
                            MainFrame.installer_logic.put("status", "ok");
                            done = true;
                            return;
                        }
                        System.out.println("+++ Executing: " + steps[currentThread].getName());
                        // innerDone is cleared before the next step starts, so the previous step's
                        // completion is not taken as the new one's. subProcessEndingState is not
                        // cleared here.
                        innerDone = false;
                        steps[currentThread].start();
                        try {
                            steps[currentThread].join();
                        } catch (InterruptedException e) {
                            FileAccess.logInFile(FileAccess.now() + "In this task:" + e.getMessage());
                        }
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            break;
                        }
                    } else {
                        //The error happen on sub-process
                        subProcessEndingState = false;
                        done = true;
                        return;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Remove ConnLib resources according with ports system
     * 
     * @return
     */
    public static synchronized Object removePCConnLib() {
        // Windows only. Deletes the library's registry key and removes the CommLib folder, unless
        // another product's key is found under the vendor branch. On other platforms it sets done
        // and returns true at once. The local currentPanel hides the static one, while
        // callToUninstall chooses the static panel itself.
        innerDone = false;
        if (FileAccess.isOSWindows()) {
            completed = 0;
            FileAccess.logInFile("\n" + FileAccess.now() + "Remove Connectivity Library...");
            ImagePanel currentPanel = null;
            for (int i = 0; i < MainFrame.installer_options.size(); i++) {
                if (MainFrame.installer_options.get(i).equals("new")){
                    currentPanel = (InstallPanel)InstallPanel.parent;
                    break;
                }else{
                    if (MainFrame.installer_options.get(i).equals("remove")){
                        currentPanel = (UninstallPanel)UninstallPanel.parent;
                        break;
                    }else{
                        if (MainFrame.installer_options.get(i).equals("update")){
                            currentPanel = (UpdatePanel)UpdatePanel.parent;
                            break;
                        }else{
                            continue;
                        }
                    }
                }
            }
            if (currentPanel == null){
                MainFrame.installer_logic.put("status", "error");
                innerDone = true;
                return false;
            }
            currentPanel.lblCurrentFile.setText("Removing drivers...");
            currentPanel.updateUI();
            List<?> subkeys = null;
            try {
                Regor regAccess = new Regor();
                FileAccess.logInFile(FileAccess.now() + "Looking for key: HKEY_LOCAL_MACHINE\\Software\\Texas Instruments");
                Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments");
                if (key != null && key._isValidKey()) {
                    regAccess.closeKey(key);
                    subkeys = regAccess.listKeys(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments"));
                }
                // No vendor key, or a null subkey list, means there is nothing to remove. Status
                // is set to ok, progress is shown at 100, and true is returned.
                if (subkeys == null) {
                    //we don't have connlib installed no need to continue.
                    FileAccess.logInFile(FileAccess.now() + "ConnLib not found.");
                    currentPanel.updateUI();
                    innerDone = true;
                    MainFrame.installer_logic.put("status", "ok");
                    updateProgress(100, currentPanel.prgSingleTaskStatus, currentPanel);
                    return true;
                }
                //check if some other key refers to TI applications
                boolean otherApplications = false;
                for (int keyIndx = 0; keyIndx < subkeys.size(); keyIndx++) {
                    // Any subkey whose name contains either of the two product markers keeps the
                    // library. The second marker ends with a space, so it matches only names that
                    // continue with a space after it.
                    if ((subkeys.get(keyIndx).toString().contains("TI-Nspire") || subkeys.get(keyIndx).toString().contains("TI-SmartView "))) {
                        //Here we have some relation to an TI application
                        otherApplications = true;
                    }
                }
                if (otherApplications) //we have report of some application different than this, we will not uninstall
                {
                    FileAccess.logInFile(FileAccess.now() + "Will not remove: Other viersion might keep using ConnLib");
                    innerDone = true;
                    currentPanel.updateUI();
                    updateProgress(100, currentPanel.prgSingleTaskStatus, currentPanel);
                    return true;
                }
                //TODO: before uninstall we should consider as well checking is in use.
                String connectivityLibraryVersion = getConnectivityLibraryVersion();
                // The version is used only for the log lines. A null version prints as "vnull".
                FileAccess.logInFile(FileAccess.now() + "Uninstalling old ConnLib v" + connectivityLibraryVersion + "...");
                System.out.println("Uninstalling old ConnLib v" + connectivityLibraryVersion + "...");
                FileAccess.logInFile(FileAccess.now() + "RemovingConnectivity Library registry key");
                try {
                    // A failed key deletion flags status error but still lets the folder removal
                    // run. The controller stops after this step because of the status.
                    if (regAccess.delKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\ConnectivityLib") == -1) {
                        FileAccess.logInFile(FileAccess.now() + "Can't delete registry key for: SOFTWARE\\Texas Instruments\\ConnectivityLib");
                        MainFrame.installer_logic.put("status", "error");
                    }
                } catch (RegistryErrorException e) {
                    FileAccess.logInFile(FileAccess.now() + "Error in: " + e.getLocalizedMessage());
                    MainFrame.installer_logic.put("status", "error");
                }
                FileAccess.logInFile(FileAccess.now() + "Removing Connectivity Library files");
                System.out.println("Calling uninstall");
                // callToUninstall blocks until the folder removal finishes. The method then falls
                // through and returns null.
                callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "CommLib");
            } catch (RegistryErrorException e) {
                FileAccess.logInFile(FileAccess.now() + e.getLocalizedMessage());
                subkeys = null;
                // A registry exception here returns false without raising innerDone.
                return false;
            }
        } else {
            done = true;
            return true;
        }
        return null;
    }

    /**
     * This is call for removing AP DRivers.
     * 
     * @return
     */
    public static synchronized Object removeAPDrivers() {
        // Removes the AP Drivers folder only when the vendor registry branch cannot be listed. If
        // the branch exists and its subkeys are listed, the drivers are kept. In the Windows
        // removal sequence this runs after removePCConnLib, which deletes only the ConnectivityLib
        // subkey and leaves its parent in place.
        innerDone = false;
        if (FileAccess.isOSWindows()) {
            completed = 0;
            FileAccess.logInFile("\n" + FileAccess.now() + "Remove AP drivers...");
            ImagePanel currentPanel = null;
            for (int i = 0; i < MainFrame.installer_options.size(); i++) {
                if (MainFrame.installer_options.get(i).equals("new")){
                    currentPanel = (InstallPanel)InstallPanel.parent;
                    break;
                }else{
                    if (MainFrame.installer_options.get(i).equals("remove")){
                        currentPanel = (UninstallPanel)UninstallPanel.parent;
                        break;
                    }else{
                        if (MainFrame.installer_options.get(i).equals("update")){
                            currentPanel = (UpdatePanel)UpdatePanel.parent;
                            break;
                        }else{
                            continue;
                        }
                    }
                }
            }
            if (currentPanel == null){
                MainFrame.installer_logic.put("status", "error");
                innerDone = true;
                return false;
            }
            currentPanel.lblCurrentFile.setText("Removing drivers...");
            currentPanel.updateUI();
            List<?> subkeys = null;
            try {
                Regor regAccess = new Regor();
                FileAccess.logInFile(FileAccess.now() + "Looking for key: HKEY_LOCAL_MACHINE\\Software\\Texas Instruments");
                Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments");
                if (key != null && key._isValidKey()) {
                    regAccess.closeKey(key);
                    subkeys = regAccess.listKeys(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments"));
                }
                if (subkeys != null)
                {
                    FileAccess.logInFile(FileAccess.now() + "Will not remove: Other viersion might keep using AP Drivers");
                    innerDone = true;
                    currentPanel.updateUI();
                    updateProgress(100, currentPanel.prgSingleTaskStatus, currentPanel);
                    return true;
                }
                System.out.println("Calling uninstall");
                callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "AP Drivers");
            } catch (RegistryErrorException e) {
                FileAccess.logInFile(FileAccess.now() + e.getLocalizedMessage());
                subkeys = null;
                return false;
            }
        } else {
            done = true;
            return true;
        }
        return null;
    }

    /**
     * Removing selected DC_sled resources, this is used when the DC_sled drivers are removed from system.
     * 
     * @return
     */
    public static synchronized Object removeDCSled() {
        // Applies the same keep-or-remove rule as removeAPDrivers, to the DC_sled folder. It is
        // the last step of the Windows removal sequence.
        innerDone = false;
        if (FileAccess.isOSWindows()) {
            completed = 0;
            FileAccess.logInFile("\n" + FileAccess.now() + "Remove DC_sled drivers...");
            ImagePanel currentPanel = null;
            for (int i = 0; i < MainFrame.installer_options.size(); i++) {
                if (MainFrame.installer_options.get(i).equals("new")){
                    currentPanel = (InstallPanel)InstallPanel.parent;
                    break;
                }else{
                    if (MainFrame.installer_options.get(i).equals("remove")){
                        currentPanel = (UninstallPanel)UninstallPanel.parent;
                        break;
                    }else{
                        if (MainFrame.installer_options.get(i).equals("update")){
                            currentPanel = (UpdatePanel)UpdatePanel.parent;
                            break;
                        }else{
                            continue;
                        }
                    }
                }
            }
            if (currentPanel == null){
                MainFrame.installer_logic.put("status", "error");
                innerDone = true;
                return false;
            }
            currentPanel.lblCurrentFile.setText("Removing drivers...");
            currentPanel.updateUI();
            List<?> subkeys = null;
            try {
                Regor regAccess = new Regor();
                FileAccess.logInFile(FileAccess.now() + "Looking for key: HKEY_LOCAL_MACHINE\\Software\\Texas Instruments");
                Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments");
                if (key != null && key._isValidKey()) {
                    regAccess.closeKey(key);
                    subkeys = regAccess.listKeys(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments"));
                }
                if (subkeys != null)
                {
                    FileAccess.logInFile(FileAccess.now() + "Will not remove: Other viersion might keep using DC_sled");
                    innerDone = true;
                    currentPanel.updateUI();
                    updateProgress(100, currentPanel.prgSingleTaskStatus, currentPanel);
                    return true;
                }
                System.out.println("Calling uninstall");
                callToUninstall(System.getenv("COMMONPROGRAMFILES") + "\\TI Shared", "DC_sled");
            } catch (RegistryErrorException e) {
                FileAccess.logInFile(FileAccess.now() + e.getLocalizedMessage());
                subkeys = null;
                return false;
            }
        } else {
            done = true;
            return true;
        }
        return null;
    }

    /**
     * Uninstall the ConnLib found in installation folder according to Mac OS.
     * @return
     */
    public static synchronized Object removeMACConnLib() {
        // macOS only. Removes the CommLib folder unless another installed product that may use the
        // library is found. It collects the application names of the current pack, then scans
        // /Applications and any folders named by installer.properties files for other matching
        // bundles that have Contents/Info.plist. On Windows it sets done and returns null.
        FileAccess.logInFile(FileAccess.now() + "Uninstalling ConnLib Mac");
        if (!FileAccess.isOSWindows()) {
            innerDone = false;
            for (int i = 0; i < MainFrame.installer_options.size(); i++) {
                if (MainFrame.installer_options.get(i).equals("new")){
                    currentPanel = (InstallPanel)InstallPanel.parent;
                    break;
                }else{
                    if (MainFrame.installer_options.get(i).equals("remove")){
                        currentPanel = (UninstallPanel)UninstallPanel.parent;
                        break;
                    }else{
                        if (MainFrame.installer_options.get(i).equals("update")){
                            currentPanel = (UpdatePanel)UpdatePanel.parent;
                            break;
                        }else{
                            continue;
                        }
                    }
                }
            }
            if (currentPanel == null){
                MainFrame.installer_logic.put("status", "error");
                innerDone = true;
                return false;
            }
            //Lets verify if some other application uses ConnLib
            boolean otherApplications = false;
            //Lets create a list for the actual applications going to be in this package
            Enumeration<String> e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
            // iterate through Hashtable keys Enumeration
            ArrayList<String> currentAppName = new ArrayList<String>();
            while (e.hasMoreElements()) {
                String key = e.nextElement();
                if (key.contains("application")) {
                    currentAppName.add(key.substring(key.indexOf("[") + 1, key.indexOf("]")));
                }
            }
            File applicationsList = new File("/Applications");
            if (applicationsList.exists() && applicationsList.isDirectory()) {
                String[] appsList = applicationsList.list();
                for (int app = 0; app < appsList.length; app++) {
                    boolean sameDetected = false;
                    //Lets first verify is not the same application
                    for (int nameIndex = 0; nameIndex < currentAppName.size(); nameIndex++) {
                        // A bundle whose name contains one of the pack's own application names is
                        // skipped, since it belongs to what is being installed or removed.
                        if (appsList[app].contains(currentAppName.get(nameIndex))) {
                            sameDetected = true;
                            break;
                        }
                    }
                    if (!sameDetected) //Is not the same
                    {
                        //Could be other application in the folder, check if is TI
                        if (appsList[app].contains("TI-Nspire") || appsList[app].contains("TI-Smartview")) {
                            //It is a TI application, check for the Contents/Info.plist file
                            File tempApp = new File("/Applications/" + appsList[app] + System.getProperty("file.separator") + "Contents" + System.getProperty("file.separator")
                                    + "Info.plist");
                            FileAccess.logInFile(FileAccess.now() + "Lookig for:" + tempApp);
                            if (tempApp.exists()) {
                                //Is other version of application different that what we will Uninstall of installing
                                FileAccess.logInFile(FileAccess.now() + "Founded");
                                otherApplications = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (!otherApplications) {
                File applicationSupportDir = new File("/Library/Application Support");
                if (applicationSupportDir.exists() && applicationSupportDir.isDirectory()) {
                    String[] directoriesList = applicationSupportDir.list();
                    for (int dir = 0; dir < directoriesList.length; dir++) {
                        if (otherApplications) {
                            break;
                        }
                        // This second pass runs only if the /Applications scan found nothing. For
                        // each matching folder under /Library/Application Support,
                        // res/installer.properties may give an application.path, URL-decoded as
                        // UTF-8, which is scanned with the same rules.
                        if (directoriesList[dir].contains("TI-Nspire") || directoriesList[dir].contains("TI-Smartview")) {
                            //If exist the an InstallerProperties we can infer the application path
                            File installerPropertiesFile = new File("/Library/Application Support/" + directoriesList[dir] + "/res/installer.properties");
                            if (installerPropertiesFile.exists()) {
                                Properties installerProperties = new Properties();
                                try {
                                    installerProperties.load(new FileInputStream(installerPropertiesFile));
                                    if (installerProperties.getProperty("application.path") != null && !installerProperties.getProperty("application.path").equals("")) {
                                        //Is specified path of the application (also hidden folder)
                                        File tempApplication = new File(URLDecoder.decode(installerProperties.getProperty("application.path"), "UTF-8"));
                                        if (tempApplication.exists() && tempApplication.isDirectory()) {
                                            String[] appsList = tempApplication.list();
                                            for (int i = 0; i < appsList.length; i++) {
                                                boolean sameDetected = false;
                                                //Lets first verify is not the same application
                                                for (int nameIndex = 0; nameIndex < currentAppName.size(); nameIndex++) {
                                                    if (appsList[i].contains(currentAppName.get(nameIndex))) {
                                                        sameDetected = true;
                                                        break;
                                                    }
                                                }
                                                if (!sameDetected) //Is not the same
                                                {
                                                    //Could be other application in the folder, check if is TI
                                                    if (appsList[i].contains("TI-Nspire") || appsList[i].contains("TI-Smartview")) {
                                                        File tempInfo = new File(tempApplication.getAbsoluteFile() + "/" + appsList[i] + "/Contents/Info.plist");
                                                        if (tempInfo.exists()) {
                                                            otherApplications = true;
                                                            // This break leaves only the inner loop. The outer
                                                            // loop stops at its next pass through the
                                                            // otherApplications test.
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (FileNotFoundException fileNotFound) {
                                    // An unreadable properties file ends the check with status
                                    // error, done set and false returned. Nothing is removed.
                                    FileAccess.logInFile(FileAccess.now() + "Error in: " + fileNotFound.getLocalizedMessage());
                                    MainFrame.installer_logic.put("status", "error");
                                    done = true;
                                    return false;
                                } catch (IOException ioException) {
                                    FileAccess.logInFile(FileAccess.now() + "Error in: " + ioException.getLocalizedMessage());
                                    MainFrame.installer_logic.put("status", "error");
                                    done = true;
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            // When ConnLib is kept for other apps, done and innerDone are both set and the step
            // reports success.
            if (otherApplications) {
                FileAccess.logInFile(FileAccess.now() + "Other applications fouded, will not uninstall ConnLib");
                subProcessEndingState = true;
                innerDone = true;
                done = true;
                return true;
            } else {
                //TODO: before uninstall we should consider as well checking is in use.
                callToUninstall("/Library/Application Support/TI Education", "CommLib");
            }
        } else {
            done = true;
            return null;
        }
        return null;
    }

    /**
     * Task that controls when is necessary to delete ConnLib resources.
     * 
     * @return
     */
    public static synchronized Object removeConnectivityLibrary() {
        // Builds the removal sequence and starts the controller. On Windows it removes the
        // library, then AP Drivers, then DC_sled; on macOS there is a single step. It returns null
        // at once, and the controller sets done when the sequence ends.
        done = false;
        innerDone = false;
        ArrayList<ThreadStep> procedures = new ArrayList<ThreadStep>();
        if (FileAccess.isOSWindows()) {
            procedures.add(new ThreadStep("Substep1", "Uninstall ConnLib", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "removePCConnLib", null, false));
            procedures.add(new ThreadStep("Substep2", "Uninstall APDrivers", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "removeAPDrivers", null, false));
            procedures.add(new ThreadStep("Substep3", "Uninstall DC_Sled", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "removeDCSled", null, false));
        } else {
            //We are currently on Mac OS. we do the check
            procedures.add(new ThreadStep("Substep1", "Uninstall ConnLib", "com.ti.leshyinstaller.behaviors.ConnectivityLibraryBehaviors", "removeMACConnLib", null, false));
        }
        totalSubprocess = (short) procedures.size();
        //if steps are not empty we call to execute
        if (totalSubprocess > 0) {
            ProcedureHelperController subcontroller = new ProcedureHelperController(procedures);
            Thread controller = new Thread(subcontroller);
            controller.start();
        }
        return null;
    }

    /**
     * Execute the uninstall (removal) task of selected resources. 
     * 
     * @param source String represents the source path to be deleted
     * @param application String represents the resource needed to delete in installation path
     */
    private static synchronized void callToUninstall(String source, String application) {
        // Remove the given folder with an UninstallTask and wait until it finishes
        innerDone = false;
        // The first entry of installer_options that is new, update or remove wins, whatever order
        // the checks appear in inside the loop. The choice therefore matches the one made in
        // connLibTask.
        for (int i = 0; i < MainFrame.installer_options.size(); i++) {
            if (MainFrame.installer_options.get(i).equals("new")){
                currentPanel = InstallPanel.parent;
                break;
            }else{
                if (MainFrame.installer_options.get(i).equals("update")){
                    currentPanel = UpdatePanel.parent;
                    break;
                }else{
                    if (MainFrame.installer_options.get(i).equals("remove")){
                        currentPanel = UninstallPanel.parent;
                        break;
                    }else{
                        continue;
                    }
                }
            }
        }
        // No panel is available, so the removal is not attempted. The error flags are raised and
        // the method returns without waiting.
        if (currentPanel == null){
            MainFrame.installer_logic.put("status", "error");
            subProcessEndingState = false;
            innerDone = true;
            return;
        }
        // The target is source and application joined with file.separator. For example, a shared
        // folder S with application CommLib gives S\CommLib on Windows.
        final UninstallTask task = new UninstallTask(source + System.getProperty("file.separator") + application, currentPanel);
        final PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // A cancelTask request only changes the label. The removal task keeps running and
                // this listener keeps reporting its progress.
                if (MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel")) {
                    currentPanel.lblCurrentFile.setText("Canceled by user");
                }
                if ("progress" == evt.getPropertyName()) {
                    try {
                        currentPanel.prgSingleTaskStatus.setValue((Integer) evt.getNewValue());
                        currentPanel.lblCurrentFile.setText(URLDecoder.decode(task.currentFile, "UTF-8"));
                        // Reaching 100 raises innerDone but not subProcessEndingState. Whether the
                        // controller advances depends on the value that flag already holds.
                        if (((Integer) evt.getNewValue()).intValue() == 100) {
                            currentPanel.setCursor(null);
                            //Task finished sucessfully (or not?!)
                            innerDone = true;
                        }
                    } catch (UnsupportedEncodingException e) {
                        FileAccess.logInFile(FileAccess.now() + e.getMessage());
                        e.printStackTrace();
                    }
                } else if ("error" == evt.getPropertyName()) {
                    MainFrame.installer_logic.put("status", "error");
                    subProcessEndingState = false;
                    innerDone = true;
                }
                currentPanel.updateUI();
            }
        };
        currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
        task.addPropertyChangeListener(listener);
        task.execute();
        // Waits in 150 ms steps until the listener raises innerDone; an interrupt is printed and
        // the wait goes on. All the synchronized methods here share the class lock, so they stay
        // blocked while this wait lasts.
        while (!innerDone) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}
