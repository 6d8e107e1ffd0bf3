/*
 * Starts the installer: it reads the setup configuration, honours a silent-uninstall switch on
 * Windows, checks that the operating system is new enough, shows a loading splash and then starts
 * MainFrame. The SILENT entry in SystemVariables.adminPreferences decides whether version problems
 * appear in dialogs and whether the splash is shown at all. Outside Windows, MainFrame starts
 * directly only when Elevation reports privileged mode; otherwise the arguments go to Elevation's
 * privilege check instead. An unsupported system ends the process with exit code -1.
 */
package com.ti.leshyinstaller.gui.splash;

import com.ti.leshyinstaller.behaviors.SetupINIBehaviors;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.elevation.Elevation;
import com.ti.leshyinstaller.images.ImageGetter;

import javax.swing.JOptionPane;

public class Splasher {

    /**
     * Building an instance creates the installer's log file through FileAccess.
     */
    Splasher() {
        FileAccess.createLogFile();
    }

    public static void main(String[] args) {

        //Continue analyze setup end get start panel target
        String launchPath = "";
        // On Windows a first argument other than "/s" is taken as the launch path; otherwise
        // analizeSetupIni receives an empty path.
        if (FileAccess.isOSWindows() && args.length > 0 && !args[0].equals("/s")) {
            launchPath = args[0];
        }
        SetupINIBehaviors.analizeSetupIni(launchPath);

        if (FileAccess.isOSWindows()) {
            for (int param = 0; param < args.length; param++) {
                // "/s" turns on silent mode only when the configuration runs this build as an
                // uninstaller; the pack named by uninstall.pack.name is then registered under its
                // setup.ini equivalent key, with an empty first slot and the equivalent's second
                // value, since slot 1 of each preference array holds its value.
                if (args[param].equals("/s") && SystemProperties.CONFIGURATION_MAIN.getProperty("mutable.face.for").equalsIgnoreCase("uninstall")) {
                    SystemVariables.adminPreferences.get("SILENT")[1] = "YES";
                    SystemVariables.adminPreferences.put(SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[0],
                            new String[]{"", SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[1]});
                    FileAccess.logInFile(FileAccess.now() + "Silent uninstall per user request with key: " + SystemVariables.adminPreferences.get(SystemVariables.setupIniEquivalences.get(SystemProperties.CONFIGURATION_MAIN.getProperty("uninstall.pack.name"))[0])[1]);
                }
            }
        }

        // Version checks and the splash happen only in interactive mode, when SILENT's value slot
        // is "NO".
        if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
            if (FileAccess.isOSWindows()) {
                // Windows XP reports "5.1"; a version such as "5.0" parses to 5.0, below 5.1, so
                // the dialog is shown and the process exits with -1 whichever button is pressed.
                float OSVersion = Float.parseFloat(System.getProperty("os.version"));
                if (OSVersion < 5.1f) {
                    JOptionPane.showConfirmDialog(MainFrame.parent,
                            "Thank you for choosing " + SystemProperties.INSTALLER_NAME + ". \n"
                            + "This installation cannot continue because you are installing on an unsupported configuration. \n"
                            + "For best results, we recommend XP SP1, Windows Vista or Windows 7.",
                            SystemProperties.INSTALLER_NAME, JOptionPane.OK_CANCEL_OPTION);
                    System.exit(-1);
                }
            } else {
                checkMacOSVersion();
            }
            SplashWindow.splash(ImageGetter.class.getResource("loading.gif"));
        }

        //Launch main window
        if (new Elevation().isPrivilegedMode() || FileAccess.isOSWindows()) {
            // The splash is disposed only after invokeMain returns.
            SplashWindow.invokeMain("com.ti.leshyinstaller.gui.MainFrame", args);
            SplashWindow.disposeSplash();
        } else {
            new Elevation().checkForPriviledgeExecution(true, args);
        }
    }

    /**
     * Mac OS gate: exits with -1 when the version cannot be parsed or collapses below 10.58,
     * releasing the application lock first.
     */
    private static void checkMacOSVersion() {
        String warnMessage = "";
        boolean willContinue = true;
        float OSVersion = 0.f;

        final String[] localizadText = new String[]{
            "Thank you for choosing " + SystemProperties.INSTALLER_NAME + ". \n"
            + "You may continue with this installation, but for best results, \n"
            + "we recommend Mac OS X 10.5.8, Mac OS X 10.6.3 on an Intel Processor.",
            "Thank you for choosing " + SystemProperties.INSTALLER_NAME + ". \n"
            + "This installation cannot continue because you are installing on an unsupported configuration. \n"
            + "For best results, we recommend Mac OS X 10.5.8, Mac OS X 10.6.3 on an Intel Processor.",
            "Software Install"
        };

        final String notSupported = localizadText[1];

        String OSVersionString = System.getProperty("os.version");

        // Only the text after the first dot loses its dots: "10.4.11" becomes 10.411, below 10.58,
        // and is refused, while "10.6.3" becomes 10.63 and passes.
        try {
            // Collapses a version such as "10.5.8" into 10.58
            OSVersion = Float.parseFloat(
                    OSVersionString.substring(0, OSVersionString.indexOf("."))
                    + "." + OSVersionString.substring(OSVersionString.indexOf("."))
                    .replace(".", ""));
        } catch (NumberFormatException ex) {
            // An unparsable version shows the short title text unless silent, logs the parser
            // message and exits.
            if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
                JOptionPane.showConfirmDialog(MainFrame.parent, localizadText[2],
                        SystemProperties.INSTALLER_NAME, JOptionPane.OK_CANCEL_OPTION);
            }

            FileAccess.logInFile("Error in:" + ex.getLocalizedMessage());
            FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
            System.exit(-1);
        }

        // Exactly "10.5.8" collapses to 10.58 and is accepted.
        if (OSVersion < 10.58f) {
            warnMessage = notSupported;
            willContinue = false;
        }

        // warnMessage is set only by the check above, always together with willContinue false; in
        // silent mode the message goes to standard output instead of a dialog.
        if (!warnMessage.equals("")) {
            if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")) {
                JOptionPane.showConfirmDialog(MainFrame.parent, warnMessage, SystemProperties.INSTALLER_NAME, JOptionPane.OK_CANCEL_OPTION);
            } else {
                System.out.println(warnMessage);
            }

            if (!willContinue) {
                // The application lock is released before exiting, as on the parse-failure path.
                FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
                System.exit(-1);
            }
        }
    }
}
