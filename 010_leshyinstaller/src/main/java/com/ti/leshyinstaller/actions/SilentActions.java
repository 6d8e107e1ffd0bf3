/*
 * Runs an unattended install, update or uninstall driven by the administrator preferences map
 * instead of panel input. It turns the running application name plus one preference value into an
 * index into MainFrame.REGISTERED_PACKETS. It may override the install path, records the chosen
 * pack in installer_logic, then walks installer_options and starts the matching panel action for
 * each entry. When no index can be chosen it prints a message and calls cancelAll.
 */
package com.ti.leshyinstaller.actions;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;

public class SilentActions {

    private static SilentActions silentActions = new SilentActions();

    private SilentActions() {
    }

    public static SilentActions getInstance() {
        return silentActions;
    }

    public void startSilentProcedures() {
        System.out.println("Silent is active");
        // -1 means no pack was chosen. It stays -1 for an unrecognised application name or a
        // missing or unexpected preference value, which sends control to the failure branch at the
        // end.
        byte select = -1;//By default will fail

        if (SystemProperties.APPLICATION_NAME.equals("TINspireNavTchr")) {
            // Preference entries are arrays whose element 1 holds the value; for this application
            // HH picks pack 0 and NET picks pack 1.
            if (SystemVariables.adminPreferences.get("TINSPIRE_NAV") != null && SystemVariables.adminPreferences.get("TINSPIRE_NAV")[1].equals("HH")) {
                select = 0;
            } else if (SystemVariables.adminPreferences.get("TINSPIRE_NAV") != null && SystemVariables.adminPreferences.get("TINSPIRE_NAV")[1].equals("NET")) {
                select = 1;
            } else {
                System.out.println("Error - Valid options are: TINSPIRE_NAV=HH|NET");
            }
        } else if (SystemProperties.APPLICATION_NAME.equals("TINspireTeacher")) {
            // For the other two applications CAS picks pack 1 and NCAS picks pack 0.
            if (SystemVariables.adminPreferences.get("TINSPIRE_TS") != null && SystemVariables.adminPreferences.get("TINSPIRE_TS")[1].equals("CAS")) {
                select = 1;
            } else if (SystemVariables.adminPreferences.get("TINSPIRE_TS") != null && SystemVariables.adminPreferences.get("TINSPIRE_TS")[1].equals("NCAS")) {
                select = 0;
            } else {
                System.out.println("Error - Valid options are: TINSPIRE_TS=CAS|NCAS");
            }
        } else if (SystemProperties.APPLICATION_NAME.equals("TINspireStudent")) {
            if (SystemVariables.adminPreferences.get("TINSPIRE_SS") != null && SystemVariables.adminPreferences.get("TINSPIRE_SS")[1].equals("CAS")) {
                select = 1;
            } else if (SystemVariables.adminPreferences.get("TINSPIRE_SS") != null && SystemVariables.adminPreferences.get("TINSPIRE_SS")[1].equals("NCAS")) {
                select = 0;
            } else {
                System.out.println("Error - TINSPIRE_SS=CAS|NCAS");
            }
        }

        if (select != -1) {
            //Assign proper install dir from file, if needed
            if (SystemVariables.adminPreferences.get("INSTALLDIR") != null && !SystemVariables.adminPreferences.get("INSTALLDIR")[1].equalsIgnoreCase("Default")) {
                // A value other than Default replaces INSTALL_PATH, and on Windows a separator and
                // a fixed subfolder name are appended to it.
                SystemProperties.INSTALL_PATH = SystemVariables.adminPreferences.get("INSTALLDIR")[1] + (FileAccess.isOSWindows() ? System.getProperty("file.separator") + "TI Education" : "");
            } else if (SystemVariables.adminPreferences.get("INSTALLDIR") == null) {
                // A Default value, in any letter case, leaves INSTALL_PATH unchanged; only an
                // absent INSTALLDIR entry reaches this error branch.
                System.out.println("Error - INSTALLDIR=Default|<Desired installation path>");
                System.out.println("Exit due fail.");
                FooterPanelActions.getInstance().cancelAll();
            }

            //Set accordingly
            MainFrame.installer_logic.put("packName", MainFrame.REGISTERED_PACKETS.get(select));

            SelectorPanelActions.notifySelection();

            //Uninstall section
            if (SystemProperties.CONFIGURATION_MAIN.getProperty("mutable.face.for").equalsIgnoreCase("uninstall")) {
                MainFrame.installer_options.clear();
                MainFrame.installer_options.add("old");
                MainFrame.installer_options.add("remove");
            }
            //End Uninstall section

            for (int i = 0; i < MainFrame.installer_options.size(); i++) {
                if (MainFrame.installer_options.get(i).equals("new")) {
                    System.out.println("Installing at: " + SystemProperties.INSTALL_PATH);
                    InstallPanelActions.getInstance().startInstallation();
                } else if (MainFrame.installer_options.get(i).equals("update")) {
                    System.out.println("Updating, new location at:" + SystemProperties.INSTALL_PATH);
                    UpdatePanelActions.getInstance().startUpdate();
                } else if (MainFrame.installer_options.get(i).equals("remove")) {
                    System.out.println("Uninstalling");
                    UninstallPanelActions.getInstance().startUninstall();
                }
            }
        } else {
            System.out.println("Exit due fail.");
            FooterPanelActions.getInstance().cancelAll();
        }
    }
}
