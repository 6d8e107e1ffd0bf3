package com.ti.leshyinstaller.core;

import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public final class SystemVariables {

    private SystemVariables() {}

    /** TEMPORAL PARENT DIRECTORY */
    public static String TEMP_DIR = FileAccess.isOSWindows() ? System.getenv("TEMP").endsWith("\\") ? System.getenv("TEMP").substring(0, System.getenv("TEMP").lastIndexOf("\\")) : System.getenv("TEMP") : "/tmp";
    /** THE LAUNCH DIRECTORY */
    public static String LAUNCH_PATH = ".";
    
    /** THE PATH TO SETUP.INI FILE. **/
    public static String SETUP_INI_FOLDER = TEMP_DIR;
    /** The name of the license. **/
    public static String LICENSE_NAME = "lservrc";
    
    /** The admin preference values loaded from the defaults. **/
    public static final Hashtable<String, String[]> adminPreferences = new Hashtable<String, String[]>();
    /** The values for GUID, split by comma. **/
    public static final Hashtable<String, StringTokenizer> keyGroup = new Hashtable<String, StringTokenizer>();
    /**
     * <b>NAME</b>: index of the name value.
     */
    public static final byte NAME = 0;
    /**
     * <b>VALUE</b>: index of the value.
     */
    public static final byte VALUE = 1;
    /**
     * <b>ALL_PROG_ST</b>: index of the All Programs Start value.
     */
    public static final byte ALL_PROG_ST = 2;
    /**
     * <b>DESKTOP_ST</b>: index of the Desktop value.
     */
    public static final byte DESKTOP_ST = 3;
    /**
     * Table of known products and the parameters used during the
     * uninstallation process.
     * <ul>
     * <li>Value 0: the nominal of the product.</li>
     * <li>Value 1: the name of the directory where the product is compressed.</li>
     * <li>Value 2: the directory names in PROGRAM FILES, split by comma.</li>
     * <li>Value 3: the directory names in the ALL PROGRAMS START MENU, split by comma.</li>
     * <li>Value 4: the installer key GUID.</li>
     * <li>Value 5: the installer key GUID in its packed registry form.</li>
     * </ul>
     */
    public static final Hashtable<String, String[]> setupIniEquivalences = new Hashtable<String, String[]>();

    static {
        // Arrays hold six values in the order given in the table comment above; the NAME, VALUE,
        // ALL_PROG_ST and DESKTOP_ST indexes refer to adminPreferences entries, not to these.
        setupIniEquivalences.put("Handheld", new String[]{"TINSPIRE_NAV", "HH", "TI-Nspire Navigator", "TI-Nspire Navigator", "{26EC15D9-DA13-4DD7-8FEA-2624D896C3A1}", "9D51CE6231AD7DD4F8AE62428D693C1A"});
        // Empty strings stand for values this entry does not have.
        setupIniEquivalences.put("Networked Computers", new String[]{"TINSPIRE_NAV", "NET", "", "", "", ""});
        setupIniEquivalences.put("TI-Nspire Student Software", new String[]{"TINSPIRE_SS", "NCAS", "TI-Nspire", "TI-Nspire,TI-Nspire Student Software", "{717EA4C2-5B51-46B5-90B5-4EEC0555ABB7}", "2C4AE71715B55B64095BE4CE5055BA7B"});
        setupIniEquivalences.put("TI-Nspire CAS Student Software", new String[]{"TINSPIRE_SS", "CAS", "TI-Nspire CAS", "TI-Nspire CAS,TI-Nspire CAS Student Software", "{682E39A0-0576-4422-8328-3B7E56346653}", "0A93E286675022443882B3E765436635"});
        setupIniEquivalences.put("TI-Nspire Teacher Software", new String[]{"TINSPIRE_TS", "NCAS", "TI-Nspire-TE,TI-Nspire-TS", "TI-Nspire Teacher Edition,TI-Nspire Teacher Software", "{C9850D04-B7D6-4CEC-8705-6BAE0FA10E21}", "40D0589C6D7BCEC47850B6EAF01AE012"});
        setupIniEquivalences.put("TI-Nspire CAS Teacher Software", new String[]{"TINSPIRE_TS", "CAS", "TI-Nspire CAS-TE,TI-Nspire CAS-TS", "TI-Nspire CAS Teacher Edition,TI-Nspire CAS Teacher Software", "{7785BDAE-4052-4F92-8983-6E86C93BDDEF}", "EADB5877250429F49838E6689CB3DDFE"});
    }
    public static final String ADMIN_LICENCE_PREFS = "admin-license-prefs.properties";
    public static final String USER_LICENCE_PREFS = "user-license-prefs.properties";
    public static final String DEPLOYMENT_PROPERTIES = "deployment.properties";
    public static final String INSTALL_PROPERTIES = "installer.properties";
    public static final String UPGRADE_PROPERTIES = "upgrade.properties";
    public static final String LOCALE_PROPERTIES = "locale.properties";
    
    /** List of applications to be installed, keyed by application's name .**/
    public static Hashtable<String, Hashtable<String, ArrayList<String>>> applicationsPack;
    
    /** The current user launching the current installer. **/
    public static String RUN_AS = "";

    static {
        // Runs after the table block above, because static initialisers run in source order.
        loadDefaullVariables();
    }

    /**
     * Verify the variables required for the installer and load it from
     * "defaults.properties".
     */
    private static void loadDefaullVariables() {

        Properties defaultFileValues = new Properties();
        try {
            // Loaded through the class loader with a full path, unlike SystemProperties, which
            // resolves its file relative to its own package.
            defaultFileValues.load(SystemVariables.class.getClassLoader().getResourceAsStream("com/ti/leshyinstaller/core/defaults.properties"));
        } catch (IOException e) {
            e.printStackTrace();
            FileAccess.logInFile(FileAccess.now() + e.toString());
            FileAccess.logInFile(FileAccess.now() + "Can't read system configuration files, the application will close, \nplease contact your system administrator.");
            FileAccess.logInFile(FileAccess.now() + "System exit -1");
            JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR != null ? SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR : "Can't find system configuration files, the application will close, \nplease contact your system administrator.", SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
            System.exit(-1);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            FileAccess.logInFile(npe.toString());
            FileAccess.logInFile(FileAccess.now() + "Can't find system configuration files, the application will close.");
            FileAccess.logInFile(FileAccess.now() + "System exit -1");
            JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR != null ? SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR : "Can't find system configuration files, the application will close, \nplease contact your system administrator.", SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
            System.exit(-1);
        }

        // load replaces no reference, so this is always true once the try block has completed.
        if (defaultFileValues != null) {
            Iterator<Map.Entry<Object, Object>> map = defaultFileValues.entrySet().iterator();
            while (map.hasNext()) {
                Map.Entry<Object, Object> entry = map.next();                
                // Any key containing "key" anywhere is treated as a key group, not only keys
                // starting with "keys.".
                if (!entry.getKey().toString().contains("key")) {
                    // The value must look like "[name|value]": the first character is dropped,
                    // text up to the first "|" is the name and the rest, with every "]" removed,
                    // is the value. For "[Foo|bar]" this gives {"Foo", "bar"}. With no "|",
                    // substring throws.
                    adminPreferences.put(entry.getKey().toString(), new String[]{entry.getValue().toString().substring(1, entry.getValue().toString().indexOf("|")), entry.getValue().toString().substring(entry.getValue().toString().indexOf("|") + 1).replaceAll("]", "")});
                } else {
                    // replaceAll takes a regex, so the dot matches any character and "keys." is
                    // removed wherever it appears. For "keys.setup" the group is stored as
                    // "setup".
                    keyGroup.put(entry.getKey().toString().replaceAll("keys.", ""), new StringTokenizer(entry.getValue().toString(), ","));
                }                
            }
        }

        // The non-short-circuit "|" evaluates both tests; the installer exits unless both tables
        // got at least one entry.
        if (adminPreferences.isEmpty() | keyGroup.isEmpty()) {
            FileAccess.logInFile(FileAccess.now() + "Can't load system default values, the application will close.");
            FileAccess.logInFile(FileAccess.now() + "System exit -1");
            JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR != null ? SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR : "Can't find system configuration files, the application will close, \nplease contact your system administrator.");
            System.exit(-1);
        }
    }
}
