/*
 * Loads the classpath resource leshyCore.properties once, when the class is first initialized, and
 * exposes its values as static settings. These settings are the core steps file name, application
 * name and version, image directory, eight fonts, the installer and handheld updater names, and
 * the optional "mutable.face.for" value. If the resource cannot be read or is missing, the
 * initializer logs the cause, shows a warning dialog and exits with -1. The language fields come
 * from SystemLanguage instead of the file. INSTALL_PATH, panelList, CURRENT_LANGUAGE,
 * AVAILABLE_LANGUAGES, INSTALLER_NAME, LAUNCH_PATH and MUTABLE_FACE are non-final and can be
 * reassigned at runtime.
 */
package com.ti.leshyinstaller.core;

import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Font;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * <b>Description: </b> Class to load system properties.
 */
public class SystemProperties {

    /**
     * Filled only by the static block below; any key absent from the file reads as null.
     */
    public final static Properties CONFIGURATION_MAIN = new Properties();
    //Default PATH to install
    public static final String DEFAULT_INSTALL_PATH = FileAccess.isOSWindows() ? System.getenv("PROGRAMFILES") + System.getProperty("file.separator") + "TI Education" : System.getProperty("file.separator") + "Applications";
    //Configurable installation PATH.
    public static String INSTALL_PATH = DEFAULT_INSTALL_PATH;
    //The deployment panel order.
    public static ArrayList<String> panelList = new ArrayList<String>();
    /**
     * The xml main core steps file.
     */
    public final static String xmlMainFile;
    /**
     * The xml schema for installer configuration.
     */
    public final static String xsdInstallerFile = "installer.xsd";
    /**
     * The xml schema for the steps of the installer process configuration.
     */
    public final static String xsdStepsConfig = "steps.xsd";
    /**
     * The application name.
     */
    public final static String APPLICATION_NAME;
    /**
     * The version of the application.
     */
    public final static String APPLICATION_VERSION;
    /** The current language of the installer.
     */
    public static Locale CURRENT_LANGUAGE;
    /**
     * A list of available languages.
     */
    public static String[] AVAILABLE_LANGUAGES;

        
    //IMAGE SETTINGS  
    public final static String IMAGE_DIRECTORY;
    
    //FONT SETTINGS
    /**
     * The description's font.
     */
    public static final Font TXT_DESCRIPTION_FONT;
    /**
     * The titles on the install process font.
     */
    public static final Font MAIN_TITTLE_FONT;
    /**
     * The subtitles font.
     */
    public static final Font SUBTITTLES_FONT;
    /**
     * The steps to view on the deployment process font.
     */
    public static final Font STEPS_FONT;
    /**
     * Built from the "steps_inactive.font.*" keys, in the same name, style and size form as the
     * other fonts.
     */
    public static final Font STEPS_INACTIVE_FONT;
    public static final Font BUTTON_FONT;
    public static final Font TXT_NOTE_FONT;
    /**
     * The label information font.
     */
    public static final Font LABEL_FONT;
    
    /** The name of the installation. **/
    public static String INSTALLER_NAME;
    
    /** Handheld Updater installer name */
    public static final String HANDHELD_UPDATER_NAME;
    
    /** The launch path. **/
    public static String LAUNCH_PATH;
    
     /**
     * The configured "mutable.face.for" value, empty if not set.
     */
    public static String MUTABLE_FACE;

    static {
        // Load System Properties values.
        try {
            // The resource name is resolved relative to this class's package, so the file must sit
            // beside this class on the classpath.
            CONFIGURATION_MAIN.load(SystemProperties.class.getResourceAsStream("leshyCore.properties"));
        } catch (IOException e) {
            // Reached when the stream exists but cannot be read.
            FileAccess.logInFile(FileAccess.now() + e.toString());
            FileAccess.logInFile(FileAccess.now() + "Can't read system configuration files, the application will close, \nplease contact your system administrator.");
            FileAccess.logInFile(FileAccess.now() + "System exit -1");
            // Uses the localized message when SystemLanguage provides one, and fixed English text
            // otherwise.
            JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR != null ? SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR : "Can't find system configuration files, the application will close, \nplease contact your system administrator.", INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
            // Exits before any field below is assigned, so no setting is ever read from a failed
            // load.
            System.exit(-1);
        } catch (NullPointerException npe) {
            // Properties.load throws NullPointerException when getResourceAsStream returned null,
            // which happens when the resource is missing.
            FileAccess.logInFile(npe.toString());
            FileAccess.logInFile(FileAccess.now() + "Can't find system configuration files, the application will close.");
            FileAccess.logInFile(FileAccess.now() + "System exit -1");
            JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR != null ? SystemLanguage.PROPERTIES_SOURCE_FILES_ERROR : "Can't find system configuration files, the application will close, \nplease contact your system administrator.", INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
            System.exit(-1);
        }

        //All references will be from here.
        xmlMainFile = CONFIGURATION_MAIN.getProperty("core.file");
        // Properties.getProperty returns null for an absent key, so this constant would then be
        // null.
        APPLICATION_NAME = CONFIGURATION_MAIN.getProperty("application.name");
        APPLICATION_VERSION = CONFIGURATION_MAIN.getProperty("application.version");
        
        //LANGUAGE SETTINGS
        CURRENT_LANGUAGE = SystemLanguage.getDefaultLanguage();
        // Taken from SystemLanguage rather than leshyCore.properties.
        AVAILABLE_LANGUAGES = SystemLanguage.getRegisteredLanguages();

        //IMAGE SETTINGS
        IMAGE_DIRECTORY = CONFIGURATION_MAIN.getProperty("image.directory");

        //FONT SETTINGS
        TXT_DESCRIPTION_FONT = new Font(CONFIGURATION_MAIN.getProperty("txt.description.font.name"),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("txt.description.font.type")),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("txt.description.font.size")));

        // The type key is a java.awt.Font style (0 plain, 1 bold, 2 italic, 3 both). For example,
        // type "1" and size "14" give a bold 14-point font. A missing or non-numeric value makes
        // Integer.parseInt throw, which is not caught here, so class initialization fails.
        MAIN_TITTLE_FONT = new Font(CONFIGURATION_MAIN.getProperty("main.tittle.font.name"),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("main.tittle.font.type")),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("main.tittle.font.size")));

        // The name keys read "subtitles" while the field and the keys above use "tittle".
        SUBTITTLES_FONT = new Font(CONFIGURATION_MAIN.getProperty("subtitles.font.name"),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("subtitles.font.type")),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("subtitles.font.size")));

        STEPS_FONT = new Font(CONFIGURATION_MAIN.getProperty("steps.font.name"),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("steps.font.type")),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("steps.font.size")));

        // Uses underscore-separated key names, unlike the dotted keys of the other fonts.
        STEPS_INACTIVE_FONT = new Font(CONFIGURATION_MAIN.getProperty("steps_inactive.font.name"),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("steps_inactive.font.type")),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("steps_inactive.font.size")));

        BUTTON_FONT = new Font(CONFIGURATION_MAIN.getProperty("button.font.name"),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("button.font.type")),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("button.font.size")));

        TXT_NOTE_FONT = new Font(CONFIGURATION_MAIN.getProperty("txt.note.font.name"),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("txt.note.font.type")),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("txt.note.font.size")));

        LABEL_FONT = new Font(CONFIGURATION_MAIN.getProperty("label.font.name"),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("label.font.type")),
                Integer.parseInt(CONFIGURATION_MAIN.getProperty("label.font.size")));

        // Starts null so the field stays null if decoding throws.
        INSTALLER_NAME = null;
        try {
            // URLDecoder turns "+" into a space and %XX sequences into characters. For example,
            // "My+App%202" becomes "My App 2".
            INSTALLER_NAME = URLDecoder.decode(CONFIGURATION_MAIN.getProperty("installer.full.name"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        // Read as-is, without the URL decoding applied to INSTALLER_NAME.
        HANDHELD_UPDATER_NAME = CONFIGURATION_MAIN.getProperty("handheld.updater.name");
        // Starts null and is not read from the properties file.
        LAUNCH_PATH = null;
        
        // Defaults to an empty string when the key is absent, so callers can compare it without a
        // null check.
        MUTABLE_FACE = CONFIGURATION_MAIN.getProperty("mutable.face.for") != null ? CONFIGURATION_MAIN.getProperty("mutable.face.for") : "";
    }
}
