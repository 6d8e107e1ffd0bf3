/*
 * Copies runtime DLLs into the Windows system folder and installs the fonts shipped with each
 * application of the selected pack. Both methods reset the shared done flag and work only from
 * static state: installer_options, installer_logic, applicationsPack and INSTALL_PATH. They return
 * a Boolean, and on failure return false with done set to true. On Windows, fonts are copied into
 * the system fonts folder and registered in the registry through fontEquivalences; elsewhere they
 * are copied into /Library/Fonts.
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
import com.ti.leshyinstaller.helpers.gui.ImagePanel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class CopyBehaviors extends BehaviorsBase {

    /**
     * Maps a font file name, matched exactly, to the registry value name it is registered under.
     * Fonts missing from this map are still copied but never registered.
     */
    private static Hashtable<String, String> fontEquivalences = new Hashtable<String, String>();

    static {
        fontEquivalences.put("TI-Nspire.ttf", "TI-Nspire Regular (TrueType)");
        fontEquivalences.put("TI-NspireBd.ttf", "TI-Nspire Bold (TrueType)");
        fontEquivalences.put("TI-NspireBdIt.ttf", "TI-Nspire Bold Italic (TrueType)");
        fontEquivalences.put("TI-NspireIt.ttf", "TI-Nspire Italic (TrueType)");
        fontEquivalences.put("TINspireKeys.ttf", "TINspireKeys (TrueType)");
        fontEquivalences.put("TINspireKeysTouch.ttf", "TINspireKeysTouch (TrueType)");
        fontEquivalences.put("TINSSaBD.TTF", "TI-Nspire Sans Bold (TrueType)");
        fontEquivalences.put("TINSSaBI.TTF", "TI-Nspire Sans Bold Italic (TrueType)");
        fontEquivalences.put("TINSSaIT.TTF", "TI-Nspire Sans Italic (TrueType)");
        fontEquivalences.put("TINSSaRG.TTF", "TI-Nspire Sans Regular (TrueType)");
    }

    /**
     * Extracts each listed file into SYSTEMROOT\system32 unless a file of that name already exists
     * there. It advances the panel's progress bar once per file and once more at the end, and
     * returns true on non-Windows systems without touching anything.
     */
    public static Object copyDLLs() {
        CopyBehaviors.done = false;
        if (FileAccess.isOSWindows()) {
            FileAccess.logInFile("\n" + FileAccess.now() + "Copying system DLLs.");
            ImagePanel currentPanel = null;
            // The panel comes from the last new or update entry in installer_options, so one of
            // them is expected to be present.
            for (int i = 0; i < MainFrame.installer_options.size(); i++) {
                if (MainFrame.installer_options.get(i).equals("new")) {
                    currentPanel = (InstallPanel) InstallPanel.parent;
                } else if (MainFrame.installer_options.get(i).equals("update")) {
                    currentPanel = (UpdatePanel) UpdatePanel.parent;
                }
            }
            currentPanel.lblCurrentFile.setText("Copying system DLLs.");
            currentPanel.updateUI();
            String[] dllFileNames = new String[]{"atl71.dll", "MFC71.dll", "MFC71u.dll", "msvcr71.dll", "msvcp71.dll", "redist.txt"};
            // Integer division gives 16 for six files. completed starts at 16 and each of the
            // seven updateProgress calls adds 16, ending at 128.
            int stepSize = 100 / dllFileNames.length;
            completed = (short) stepSize;
            for (int i = 0; i < dllFileNames.length; i++) {
                File file = new File(System.getenv("SYSTEMROOT") + System.getProperty("file.separator") + "system32" + System.getProperty("file.separator") + dllFileNames[i]);
                // Existing files are left as they are; only a failed extraction of a missing file
                // aborts, and files extracted earlier stay in place.
                if (!file.exists() && !FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/System32/" + dllFileNames[i], file.getAbsolutePath())) {
                    MainFrame.installer_logic.put("status", "error");
                    CopyBehaviors.done = true;
                    return false;
                }
                updateProgress(stepSize, currentPanel.prgSingleTaskStatus, currentPanel);
            }
            updateProgress(stepSize, currentPanel.prgSingleTaskStatus, currentPanel);
        }
        //Installation finished
        CopyBehaviors.done = true;

        //Return done task
        return true;
    }

    /**
     * On Windows, each application folder must contain a fonts folder. A missing folder, or a
     * registry error, fails the whole call.
     */
    public static Object copyFonts() {
        CopyBehaviors.done = false;
        FileAccess.logInFile("\n" + FileAccess.now() + "Registering fonts...");
        if (FileAccess.isOSWindows()) {

            try {
                // Only table keys containing application are used, and the folder name is the text
                // between the square brackets, so application[Foo] leads to
                // INSTALL_PATH/Foo/fonts.
                Enumeration<String> e = SystemVariables.applicationsPack.get(
                        MainFrame.installer_logic.get(
                        "packName")).keys();
                while (e.hasMoreElements()) {
                    String key = e.nextElement();
                    if (key.contains("application")) {
                        for (int app = 0; app < SystemVariables.applicationsPack.get(
                                MainFrame.installer_logic.get(
                                "packName")).get(key).size(); app++) {
                            // URLDecoder turns escapes such as %20 into spaces, and also turns +
                            // into a space, before the path is built.
                            File fontDir = new File(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + key.substring(key.indexOf("[") + 1, key.indexOf("]")) + System.getProperty("file.separator") + "fonts");
                            if (!fontDir.exists()) {
                                //ERROR
                                FileAccess.logInFile(FileAccess.now() + "Can't find font folder in: " + fontDir);
                                MainFrame.installer_logic.put("status", "error");
                                CopyBehaviors.done = true;
                                return false;
                            }
                            String[] availableFonts = fontDir.list();
                            try {

                                Regor regAccess = new Regor();
                                for (int i = 0; i < availableFonts.length; i++) {
                                    FileAccess.logInFile(System.getenv("SYSTEMROOT") + System.getProperty("file.separator") + "Fonts" + System.getProperty("file.separator") + availableFonts[i] + "->" + (!(new File(System.getenv("SYSTEMROOT") + System.getProperty("file.separator") + "Fonts" + System.getProperty("file.separator") + availableFonts[i])).exists()));
                                    // Fonts already in the system fonts folder are not copied
                                    // again; missing ones are copied by running xcopy through the
                                    // console.
                                    if (!(new File(System.getenv("SYSTEMROOT") + System.getProperty("file.separator") + "Fonts" + System.getProperty("file.separator") + availableFonts[i])).exists()) {
                                        String command = "xcopy \"" + fontDir.getAbsolutePath() + System.getProperty("file.separator") + availableFonts[i] + "\" \"" + System.getenv("SYSTEMROOT") + System.getProperty("file.separator") + "Fonts\"";
                                        ConsoleExecutor.consoleExecute(command);
                                    }

                                    //Then, if not in Windows.registry add is needed, add it
                                    //SOFTWARE\Microsoft\Windows NT\CurrentVersion\Fonts
                                    Key fontKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts");
                                    // The key is opened once only to test that it is valid, then
                                    // closed; each later read and write opens it again.
                                    if (fontKey != null && fontKey._isValidKey()) {
                                        regAccess.closeKey(fontKey);
                                        // A value is written only for fonts known to
                                        // fontEquivalences whose registry entry is missing or
                                        // empty. It maps the display name to the bare file name,
                                        // so an existing entry is never overwritten.
                                        if (fontEquivalences.get(availableFonts[i]) != null && (regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts"), fontEquivalences.get(availableFonts[i])) == null || regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts"), fontEquivalences.get(availableFonts[i])).equals(""))) {
                                            FileAccess.logInFile("Registering font at: " + "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts" + " -> " + fontEquivalences.get(availableFonts[i]) + ":" + availableFonts[i]);
                                            regAccess.saveValue(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts"), fontEquivalences.get(availableFonts[i]), availableFonts[i]);
                                        }
                                    }
                                }
                            } catch (RegistryErrorException e1) {
                                // A registry failure on any font aborts the remaining fonts and
                                // applications.
                                FileAccess.logInFile(FileAccess.now() + "Error in: " + e1.getLocalizedMessage());
                                MainFrame.installer_logic.put("status", "error");
                                CopyBehaviors.done = true;
                                return false;
                            }
                        }
                    }
                }
                CopyBehaviors.done = true;
                //Return done task
                return true;
            } catch (UnsupportedEncodingException e) {
                // This path returns false without setting status to error, unlike the other
                // failure paths.
                FileAccess.logInFile(FileAccess.now() + "Error in: " + e.getLocalizedMessage());
                CopyBehaviors.done = true;
                return false;
            }
        } else {
            // Elsewhere the fonts folder sits inside the application bundle, so application[Foo]
            // gives INSTALL_PATH/Foo.App/Contents/Resources/fonts.
            Enumeration<String> e = SystemVariables.applicationsPack.get(
                    MainFrame.installer_logic.get(
                    "packName")).keys();
            while (e.hasMoreElements()) {
                String key = e.nextElement();
                if (key.contains("application")) {
                    for (int app = 0; app < SystemVariables.applicationsPack.get(
                            MainFrame.installer_logic.get(
                            "packName")).get(key).size(); app++) {
                        File fontDir;
                        try {
                            fontDir = new File(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + key.substring(key.indexOf("[") + 1, key.indexOf("]")) + ".App" + System.getProperty("file.separator") + "Contents" + System.getProperty("file.separator") + "Resources" + System.getProperty("file.separator") + "fonts");
                        } catch (UnsupportedEncodingException e1) {
                            FileAccess.logInFile("Error in:" + e1.getLocalizedMessage());
                            CopyBehaviors.done = true;
                            MainFrame.installer_logic.put("status", "error");
                            return false;
                        }
                        // Fonts are skipped when the folder doesn't exist
                        if (fontDir.exists()) {
                            String[] availableFonts = fontDir.list();
                            for (int i = 0; i < availableFonts.length; i++) {
                                // Every entry listed in the folder is copied under the same name,
                                // whether or not it is already present in /Library/Fonts.
                                FileAccess.copyFile(fontDir + System.getProperty("file.separator") + availableFonts[i], "/Library/Fonts/" + availableFonts[i]);
                            }
                        }
                    }
                }
            }
        }//End Windows/Mac OS fonts copying
        // Reached only on non-Windows systems; the Windows branch returns from inside its try
        // block.
        CopyBehaviors.done = true;
        //Return done task
        return true;
    }
}
