package com.ti.eps.pxconnect;

import com.ti.eps.phoenix.gui.SplashScreen;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.connectivity.MockNavnetConnectivityAPI;
import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.MyUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.OSXAppAdapter;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.pxconnect.util.webUpdate.ComputerLinkSoftware;
import com.ti.eps.pxconnect.util.webUpdate.SwUpgradeHandler;
import com.ti.eps.sda.gui.SDAEULADialog;
import com.ti.eps.util.LoggerUtil;
import com.ti.et.navnetcommproxy.NavNetInitException;
import com.ti.et.navnetcommproxy.NavNetInitExceptionCause;
import com.ti.et.utils.upgrade.UpgradeAPI;
import com.ti.et.utils.upgrade.UpgradeHandler;
import com.ti.et.utils.upgrade.software.SoftwareVersion;

import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

/**
 * This is the ApplicationMain class of CLink.
 *
 * This class defines:
 * 
 * The main function of CLink<br>
 *
 */
public class ApplicationMain {
    
    private static final Logger logger = Logger.getLogger(ApplicationMain.class.getName());
    
    private static final String Arial = "Arial";
    
    public static void main(String[] args) {
     
        // Runs before any resources are read, so the chosen locale applies to every string loaded
        // afterwards.
        overrideLocale();
        
      //Set default values to a user property in the property file-being called only upon the 
        //first launch of CLink.
        if (UserPropertyManagement.getUserProperty("firstLaunch") == null) {
            // A missing firstLaunch property marks the first start; it is read back further down
            // to decide whether the license dialog is shown.
            UserPropertyManagement.setUserProperty("firstLaunch",
                    "true");
        }
        //Set default values to a user property in the property file-being called only upon the 
        //first launch of CLink.
        if (UserPropertyManagement.getUserProperty("softwareVersion") == null) {
            // Seeding the stored version with the running version means a first start never counts
            // as a version change.
            SoftwareVersion version = ComputerLinkSoftware.getInstance().getVersion();
            UserPropertyManagement.setUserProperty("softwareVersion",
                version.toString());
        }
        
        //set the file log level to be FINE in oder to log the fine level info.
        for (String arg : args) {
            if (arg.equalsIgnoreCase("-d")) {
                // Only raises the file log level when "-d" is given, in any letter case; it must
                // be set before LoggerUtil.setupLogging reads it further down.
                System.setProperty("fileLogLevel", "FINE");
            }
        }
        //Loads the top image shown in the license dialog
        BufferedImage topImage = null;
        
        try {
            topImage = ImageIO.read(MainFrame.class.
                getResource("/resources/images/phxConnectTopImage.bmp"));
        } catch (IOException e) {
            // A missing banner image leaves topImage null and the license dialog is still shown.
            e.printStackTrace();
        }
        //Reads whether this is the first launch.
        Boolean isFirstLaunch = Boolean.valueOf(UserPropertyManagement.getUserProperty(
            "firstLaunch"));
        //Gets software version.
        SoftwareVersion softwareVersionFromPropFile = new SoftwareVersion(
            UserPropertyManagement.getUserProperty("softwareVersion"));
        SoftwareVersion softwareVersion =  ComputerLinkSoftware.getInstance().getVersion();
        
        //softwareVersion == softwareVersionFromPropFile
        boolean isVersionEqual = softwareVersion.compareTo(softwareVersionFromPropFile) == 0;
        
        //Displays the SDAEULADialog in case of first time launch or version upgrade
        boolean dialogResult = false;
        //Set the look and feel of the CLink
        try {
            // Set before the license dialog is built so that the dialog already uses the system
            // look and feel; a failure is only logged and the default look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e) {
            logger.log(Level.SEVERE, e.getMessage());
        } catch (InstantiationException e) {
            logger.log(Level.SEVERE, e.getMessage());
        } catch (IllegalAccessException e) {
            logger.log(Level.SEVERE, e.getMessage());
        }catch (UnsupportedLookAndFeelException e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
        // The license dialog is shown on a first launch or whenever the running version differs
        // from the stored one.
        if (!isVersionEqual || isFirstLaunch) {
            SDAEULADialog eulaDialog = new SDAEULADialog(null, 
                    "license", topImage);
            
            dialogResult = eulaDialog.getDialogResult();
        }
        
                
        // quit only if it's the first launch, the version changed and the user did not
        // accept the license
        
        if ((!isFirstLaunch) || (isFirstLaunch && dialogResult) ||
                (!isVersionEqual && dialogResult) || (isVersionEqual)) {
            // Both properties are updated only after acceptance, so a declined license is asked
            // for again on the next start.
            UserPropertyManagement.setUserProperty("firstLaunch",
                    "false");
            UserPropertyManagement.setUserProperty("softwareVersion", 
                    softwareVersion.toString());
            
            
    //Defines the logging functionality-file handler
        try {
            // The pattern uses java.util.logging placeholders: %g is the rotation generation and
            // %u a number that keeps names unique between concurrent instances.
            LoggerUtil.setupLogging(PlatformManagement.getApplicationLogsFolder() + "%gTi-CLink%u.log");
        } catch (IOException e) {
            e.printStackTrace();
        }
            
        //Init PLAF fonts
        initPLAFFonts();
            
        //Override default titles and buttons for predefined dialogs
        initCommonDialogStrings();
        
        //Init LAF tweaks
        initLAFTweaks();
        
        
        // On macOS the splash is shown here with a 10 second minimum and fixed pauses, so it stays
        // up while the GUI is built on the event thread.
        if (PlatformManagement.isMac()) {
            SplashScreen.getInstance().setMinVisibleTime(10000);
            SplashScreen.getInstance().setVisible(true);
            SplashScreen.getInstance().setProgressBarValue(10, 
                    ResourceManagement.getRes().getString("SplashScreen.Initializing"));
            delaySplash(1000);
            
            SplashScreen.getInstance().setProgressBarValue(30, 
                    ResourceManagement.getRes().getString("SplashScreen.Connectivity"));
            delaySplash(1000);
        }
        
        //Builds the GUI on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {

                /**
                 * This method is the main/GUI code of the CLink Application.
                 */
                @Override
                public void run() {
                    try {
                    //Sets up a prompt without a parent frame and the file conversion API.
                        PXConnectApp.getInstance().
                            setUserInfoAndPrompt(new MyUserInfoAndPrompt(null));
                        PXConnectApp.getInstance().setFileConversionAPI(FileConversionAPI.
                            getInstance(null));
                    
                        // Always true, so the mock connectivity API in the else branch is never
                        // chosen.
                        boolean useRealAPI = true;
                    
                        if (useRealAPI) {
                            try {
                            //Instantiates NavnetConnectivityAPI
                                PXConnectApp.getInstance().
                                    setConnectAPI(NavnetConnectivityAPI.getInstance());
                            } catch (Throwable t) {
                                // Fatal error - it's impossible to work without Navnet.
                                
                            //Sets default message
                                String msg = ResourceManagement.
                                    getStringAndWrap("Error.connectivityLibsMissing");
                                // A NavNetInitException arrives wrapped in
                                // ExceptionInInitializerError when the connectivity API's static
                                // setup fails; only then is a more specific message chosen.
                                if (t instanceof ExceptionInInitializerError) {
                                    Throwable cause = t.getCause();
                                    if (cause instanceof NavNetInitException) {
                                        NavNetInitExceptionCause niec = ((NavNetInitException)cause).
                                            getNavnetInitExceptionCause();
                                        switch (niec) {
                                            case NAVNET_LIB_NOT_FOUND:
                                                msg = ResourceManagement.getStringAndWrap
                                                    ("Error.connectivityLibsMissing");
                                                break;
                                            case NAVNET_LIB_INCOMPATIBLE_VERSION_RUNNING:
                                                msg = ResourceManagement.getStringAndWrap
                                                    ("error.anotherAppIsAlreadyUsingConnectivity");
                                                break;
                                            default:
                                                msg = ResourceManagement.getStringAndWrap
                                                    ("error.connectivityServerDoesNotStart");
                                                break;
                                        }
                                    }
                                }
                            //Displays the error message
                                PXConnectApp.getInstance().
                                    getUserInfoAndPrompt().displayError(msg );
                                // The application cannot work without connectivity, so it exits
                                // with status 1 once the error has been shown.
                                System.exit(1);
                            }
                        } else {
                            PXConnectApp.getInstance().setConnectAPI(MockNavnetConnectivityAPI.getInstance());
                        }
                    
                    //Initializes the GUI of the CLink Application
                        MainFrame mainFrame = new MainFrame();
                    
                    //Initialize userInfoAndPrompt for GUI's purpose.
                        PXConnectApp.getInstance().setUserInfoAndPrompt(new MyUserInfoAndPrompt(mainFrame));
                    
                        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                        mainFrame.setVisible(true);
                    
                    //Auto upgrade routine begin
                        UpgradeHandler desktopUpgradeHandler = new SwUpgradeHandler();
                        logger.log(Level.INFO, "Calling UpgradeAPI.autoUpgrade");
                        // Upgrade menu items stay disabled while the automatic upgrade check runs.
                        mainFrame.enableUpgradeMenuItems(false);
                        UpgradeAPI.autoUpgrade(desktopUpgradeHandler);
                    
                    //Auto upgrade routine end
                        if (PlatformManagement.isMac()) {
                            OSXAppAdapter osxAppAdapter = new OSXAppAdapter(mainFrame);
                            osxAppAdapter.registerMacOSXApplication();
                        }
                    
                        // Calls the no-argument dispose inherited from the dialog, which closes
                        // the splash at once and does not wait for the minimum visible time.
                        SplashScreen.getInstance().dispose();
                    } catch (Exception e) {
                        System.out.println("Exception caught in main: " + e);
                        e.printStackTrace();
                    }
                }
        });
        
        // Runs on the main thread while the GUI is being built on the event thread, so the order
        // relative to the dispose above is not fixed.
        if (PlatformManagement.isMac()) {
            SplashScreen.getInstance().setProgressBarValue(100, ResourceManagement.getRes().
                getString("SplashScreen.Done"));
            delaySplash(1000);
        }
        }
        else {
            // Reached only when the license was declined; the application ends normally without
            // storing any properties.
            System.exit(0);
        }
    }
    
    private static void delaySplash(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
/**
 * Sets the default locale for this instance of the Java Virtual Machine and stores a loaded
 * locale property in the user properties.
 */
    protected static void overrideLocale() {
        
        String localeStr = UserPropertyManagement.getUserProperty("locale");
        
        if (null != localeStr) {
            // The stored value becomes the language part of the locale, for example "de" gives
            // Locale("de").
            Locale.setDefault(new Locale(localeStr));
        } else {
            if (null != UserPropertyManagement.getLocaleProperty("locale")) {
                try {
                    // no locale in the user properties - use the locale property instead
                    localeStr = UserPropertyManagement.getLocaleProperty("locale");
                    // User properties are loaded before the locale property is copied into them,
                    // so the write that follows is made on top of the stored values.
                    UserPropertyManagement.loadUserProperties();
                    Locale.setDefault(new Locale(localeStr));
                    UserPropertyManagement.setUserProperty("locale", localeStr);
                } catch (Exception e) { 
                    // just ignore it, locale wont be changed - nothing to do
                }
            }
        }
    }
    
/**
 * Initializes PLAF fonts by changing family for the fonts of the specified components.
 */
    private static void initPLAFFonts() {
        changeFontFamilyForUIProperty("TextField", Arial);
        changeFontFamilyForUIProperty("Label", Arial);
        changeFontFamilyForUIProperty("List", Arial);
        changeFontFamilyForUIProperty("TabbedPane", Arial);
        changeFontFamilyForUIProperty("TextPane", Arial);
        changeFontFamilyForUIProperty("Tree", Arial);
        changeFontFamilyForUIProperty("Menu", Arial);
        changeFontFamilyForUIProperty("Table", Arial);
    }
    
    /**
     * Initializes Look and Feel tweaks. Use {@link javax.swing.UIManager} to do that.
     */
private static void initLAFTweaks() {
        
        UIManager.put("TabbedPane.tabInsets", new Insets(2, 5, 2, 5));
        
    }
/**
 * Changes family for the font of the specified UI property.
 * 
 * @param UIPropertyName UI property name without the ".font" suffix, for example TextPane
 * @param familyName family name for the font. 
 */
    private static void changeFontFamilyForUIProperty(String UIPropertyName, String familyName) {
        changeFontFamilyForUIProperty(UIPropertyName, familyName, false);
    }

    /**
     * Changes family and/or size for the font of the specified UI property.
     * 
     * @param UIPropertyName UI property name without the ".font" suffix, for example TextPane
     * @param familyName family name for the font. 
     * @param increaseFontSize if set to true, size will be increased by 1
     */
    private static void changeFontFamilyForUIProperty(String UIPropertyName, 
            String familyName, boolean increaseFontSize) {
        
        String fontPropertyName = UIPropertyName + ".font";
        // Assumes the look and feel defines this key as a FontUIResource; a missing key or a
        // different font type throws here and stops start-up.
        FontUIResource origFont = (FontUIResource) UIManager.get(fontPropertyName);
        // Style and size are kept and only the family changes; with increaseFontSize a size of 11
        // becomes 12.
        UIManager.put(fontPropertyName, new FontUIResource(familyName, origFont.getStyle(),
                origFont.getSize() + ((increaseFontSize) ? 1 : 0)));
    }
    
    /**
     * Gets option pane resources for current locale resources and sets them to be defaults.
     */
    private static void initCommonDialogStrings() {
        // Added after the look and feel is set so that the option pane titles and buttons are
        // looked up from this bundle for the current locale.
        UIManager.getDefaults().addResourceBundle("resources/SwingResources");
    }
}
