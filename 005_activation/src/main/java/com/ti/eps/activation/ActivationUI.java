/*
 * Activates a desktop application, either silently from a deployment configuration and license
 * file or interactively through a modal Swing wizard. The constructor loads the application id and
 * app strings into static fields, and initLogging fixes the Java and native log file names.
 * createActivationWizard then either runs the silent path (validateSilentActivation,
 * silentActivation, status-log copy) or builds, reuses and shows the wizard. The wizard, flow
 * model, panel descriptors, listeners and app strings are static, so every instance shares them
 * and they survive between launches. A successful silent activation notifies the registered
 * listeners through setTitleAfterActivation.
 */
package com.ti.eps.activation;

import com.ti.eps.activation.jni.Activation;
import com.ti.eps.activation.ui.ActivationInputPanelDescriptor;
import com.ti.eps.activation.ui.ActivationMethodPanelDescriptor;
import com.ti.eps.activation.ui.LicensePanelDescriptor;
import com.ti.eps.activation.ui.PhoneInfoDialogPanel;
import com.ti.eps.activation.ui.RegistrationInputPanelDescriptor;
import com.ti.eps.activation.ui.WelcomePanel;
import com.ti.eps.activation.ui.WelcomePanelDescriptor;
import com.ti.eps.activation.ui.WizardFlowModel;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.ActivationPreference;
import com.ti.eps.activation.utils.KeyConfFileReader;
import com.ti.eps.activation.utils.LoggerUtils;
import com.ti.eps.activation.utils.ReadWriteTextFile;
import com.ti.eps.activation.wizard.CustomWizard;
import com.ti.eps.activation.wizard.WizardPanelDescriptor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The user interface shell implementation of a software activation wizard.
 */
public class ActivationUI {

    public static final int CANCEL = 1;
    
    public static final int CLOSE_ALL = 109;
    public static final int TRIAL_SELECTED = 110;

    public static final int ERROR = 2;

    /**
     * createActivationWizard compares the wizard's result with FINISH and returns TRIAL_SELECTED
     * instead when KeyConfFileReader reports a correct-key false activation.
     */
    public static final int FINISH = 0;

    static public final int STATIC_ERROR = 5001;

    public static final int GET_TRIAL_ERROR = 5002;

    public static final int IS_PAID_ERROR = 5003;

    /**
     * silentActivation returns SILENT_ACTIVATION_ERROR when the preference store is unavailable,
     * when no activation information can be read, or when a native failure code is not a number.
     */
    public static final int SILENT_ACTIVATION_ERROR = 5004;

    /**
     * Static and reused: createActivationWizard rebuilds it only while it is null or when a
     * different owner frame is passed; otherwise the existing dialog is shown again.
     */
    private static CustomWizard wizard;

    /**
     * Shared by both paths: replaced by a caller-supplied model, created on first wizard use, or
     * built fresh by each silent run; it is also the event source that setTitleAfterActivation
     * hands to listeners.
     */
    private static WizardFlowModel flowModel;

    private static Logger LOG = Logger.getLogger("ActivationUI");

    /**
     * Read from the native layer each time the wizard is rebuilt and copied into the flow model.
     */
    private static int trialLeft;

    /**
     * Empty until setVersion is called; getVersion turns an empty value into "_DEV" and keeps that
     * value.
     */
    private static String version = "";

    /**
     * When empty, initLogging uses the installation path instead; a non-empty value needs a
     * trailing separator, because log file names are appended to it directly.
     */
    private static String logDir = "";
    
    private Locale locale;

    /**
     * Taken from the appId key of the resource bundle in the constructor, then used to build every
     * app.<id>.* message key and the icon name.
     */
    public static String APP_ID = "";

    private static long time;

    /**
     * Set by initLogging. copyLogFile builds File objects from this name and cLogFileName, so
     * initLogging has to run before any status log is copied.
     */
    public static String javaLogFileName;

    public static String cLogFileName;

    /**
     * Static, so listeners added through any instance are notified on every activation; a listener
     * added twice is notified twice.
     */
    private static ArrayList<ActivationListener> aListeners = new ArrayList<ActivationListener>();

    /**
     * The descriptors are created once per JVM, each with the flow model current at that moment,
     * and are registered again on every rebuilt wizard.
     */
    static WelcomePanelDescriptor welcomePanelDesciptor;

    static WizardPanelDescriptor descriptor2;

    static WizardPanelDescriptor descriptor3;

    static WizardPanelDescriptor descriptor4;

    static WizardPanelDescriptor descriptor6;

    /**
     * Created in the constructor with getVersion() and replaced by setVersion, so preferences
     * follow whichever version was set last.
     */
    public static ActivationPreference activationPreference;

    private String prefBase;

    /**
     * Set by getLicenseLocation when the deployment configuration file exists.
     */
    private File configFile;

    /**
     * Set by getLicenseLocation or validateSilentActivation; silentActivation reads the license
     * data from this file.
     */
    private File licenseFile;

    /**
     * Set only when the configuration names a REMOTE_STATUS_LOG_DIR of two or more characters;
     * while it is null, copyLogFile only logs an error.
     */
    private File deploymentStatusDir;
    
    /**
     * Progress frame and bar are created lazily by showProgress and kept afterwards.
     */
    private JProgressBar jp;
    private JFrame jpFrame;
    private Toolkit toolkit = Toolkit.getDefaultToolkit();
    /**
     * Screen size is read once per instance and used to center both the progress frame and the
     * wizard dialog.
     */
    private Dimension screenSize = toolkit.getScreenSize();
    private static String appName;

    private static String appTrialPeriod;

    private static String appTitle;

    public static final int PROGRESS_STATUS_WIDTH = 250;

    public static final int PROGRESS_STATUS_HEIGHT = 30;

    /**
     * When true, isSilentActivation returns true at once, skipping the platform and file checks.
     */
    private boolean silentActivation=false;

    public ActivationUI() {
        // Uses the current default locale, which setLocale then sets again as the JVM default.
        this(Locale.getDefault());
    }

    /**
     * Creates the activation UI for the given locale.
     * @param locale
     */
    public ActivationUI(Locale locale) {
        try {
            // setLocale also changes the JVM default locale, and ResourceBundle.getBundle without
            // a locale argument uses that default, so it runs first.
            setLocale(locale);
            PropertyResourceBundle prb =
                    (PropertyResourceBundle) ResourceBundle
                            .getBundle("com.ti.eps.activation.activation");
            // A missing appId key, or a missing key in any lookup below, throws
            // MissingResourceException, which the catch turns into a JVM exit with status 1.
            APP_ID = (String) prb.getObject("appId");
            // The preference node path is a fixed top-level folder followed by the per-application
            // preferenceBase message.
            prefBase =
                    "/Texas Instruments/"
                            + ActivationMessageUtils.lookupMessage("app."
                                    + APP_ID + ".preferenceBase");
            // getVersion() yields "_DEV" here unless an earlier call already set the static
            // version; setVersion replaces this object later.
            activationPreference =
                    new ActivationPreference(prefBase, getVersion());


            appName =
                    ActivationMessageUtils.lookupMessage("app."
                            + APP_ID + ".name");

            appTitle =
                    ActivationMessageUtils.lookupMessage("app."
                            + APP_ID + ".title");

            appTrialPeriod =
                    ActivationMessageUtils.lookupMessage("app."
                            + APP_ID + ".trialPeriod");

        } catch (MissingResourceException mre) {
            mre.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * This method displays a progressBar until activation wizard is created successfully.
     */
    public void showProgress() {
    	System.out.println("loading progress bar ActivationUI...");
        // Builds the frame only when one of the two parts is missing; later calls show the same
        // frame, so its text and size stay as first computed.
        if( (jpFrame==null) || (jp==null) ) {
        	jpFrame = new JFrame();
        	jp = new JProgressBar();
        	jpFrame.getContentPane().add(jp);
        	jpFrame.setUndecorated(true);

        	jp.setString(ActivationMessageUtils.lookupMessage("app.progress.status0"));

        	jpFrame.setIconImage(ActivationGuiUtils.createImageIcon("app"+APP_ID+"Icon.png").getImage());
            jpFrame.setTitle(getAppTitle());
            jpFrame.setName(getAppTitle());

            // Width is the rendered text width plus a 10-pixel margin; for a text 190 pixels wide
            // the frame is 200 by 30.
            int width = jp.getFontMetrics(jp.getFont()).stringWidth(jp.getString())+10;
        	jpFrame.setSize(width, PROGRESS_STATUS_HEIGHT);

        	//centralize the frame to the screen.
        	int x = (screenSize.width-width)/2;
        	// Centering on a 1920x1080 screen with a 200-pixel frame gives x = (1920-200)/2 = 860
        	// and y = (1080-30)/2 = 525.
        	int y = (screenSize.height-PROGRESS_STATUS_HEIGHT)/2;
        	jpFrame.setLocation(new Point(x,y));

        	jp.setStringPainted(true);
        }
    	jpFrame.setVisible(true);
        jp.setVisible(true);

    }

    /**
     * This method hides the progress bar.
     */
    public void disposeProgress() {
    	// The fields are kept, so a later showProgress shows this same frame again instead of
    	// building a new one.
    	if( jpFrame != null ) {
    	    jpFrame.setVisible(false);
    		jpFrame.dispose();
    	}
    }

    private String getHostName() {
        // Stays "" when the local host cannot be resolved; that value then reaches the native
        // license lookup and the status log file name.
        String hostname = "";
        InetAddress addr;
        try {
            addr = InetAddress.getLocalHost();
            hostname = addr.getHostName();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        LOG.fine(" getHostName " + hostname);
        return hostname;
    }

    /**
     * Runs regression rows against the native license parser when a UNIT_TEST file exists in the
     * working directory, printing per-row results and totals; returns 1 if the file was found, 0
     * otherwise.
     */
    private int runUnitTest() {
        int uniTestRan = 0;
        int totalTests = 0;
        int totalTestsPassed = 0;
        int totalTestsFailed = 0;
        int leastSize = 20;

        // Resolved against the working directory; without this file the method returns 0 and
        // silentActivation continues with a real activation.
        File unitTestFile = new File("UNIT_TEST");
        String content = "";

        if (unitTestFile.exists()) {
            LOG.info("running UnitTest...");
            content = ReadWriteTextFile.getContents(unitTestFile);

            // Splitting on CR and LF separately turns each CRLF into an extra empty entry, which
            // the length check below skips.
            String [] testCases = content.split("[\r\n]");

            for( int i=0 ;i<testCases.length; i++ ) {

                // A line containing '#' anywhere, or shorter than 20 characters, is not a test
                // case and is not counted.
                if (testCases[i].contains("#") || testCases[i].length() < leastSize)
                    continue;
                
                /**
                 *  testCase name,
                 *  productName,
                 *  hostName,
                 *  license file name,
                 *  status,
                 *  licenseNumber,
                 *  serialNumber
                 */
                totalTests++;
                
                String []entries = testCases[i].split("[,]");
                try {

                    // A row with fewer than five fields is counted in totalTests but neither
                    // passed nor failed.
                    if (entries.length >= 5) {
                        File licFileName = new File(entries[3].trim());
                        System.out.println("getCanonicalPath " + licFileName.getCanonicalPath());
                        
                        String info = Activation.getActivationInfoFromLicenseFile(
                                                                        licFileName.getCanonicalPath(),
                                                                        entries[1].trim(),
                                                                        entries[2].trim());

                        // The native result is a comma-separated list whose fields may be quoted;
                        // after removing quotes, field 3 is the status code and fields 0, 1 and 2
                        // are compared with the product, license number and serial number columns.
                        info = info.replaceAll("'","");
                        String [] results = info.split("[,]");

                        if (results.length > 3) {

                            // A status other than "1" is compared alone with the expected status
                            // column, ignoring case and surrounding spaces; an expected "-5"
                            // matches a returned " -5 ".
                            if (results[3].trim().equals("1") == false) { // compare codes

                                if (entries[4].trim().equalsIgnoreCase(results[3].trim())) {
                                    System.out.println(entries[0].trim()+" passed");
                                    LOG.info(info);
                                    totalTestsPassed++;
                                } else {
                                    System.out.println(entries[0].trim()+" failed");
                                    LOG.info(info);
                                    totalTestsFailed++;
                                }
                                
                            } else { // compare results
                                
                                // Status "1" needs all seven columns; a row with only five or six
                                // reaches entries[5] or entries[6] and lands in the
                                // ArrayIndexOutOfBoundsException handler.
                                if (entries[1].trim().equalsIgnoreCase(results[0].trim()) && 
                                    entries[4].trim().equalsIgnoreCase(results[3].trim()) &&
                                    entries[5].trim().equalsIgnoreCase(results[1].trim()) &&
                                    entries[6].trim().equalsIgnoreCase(results[2].trim())) {
                                
                                    System.out.println(entries[0].trim()+" passed");
                                    LOG.info(info);
                                    totalTestsPassed++;
                                } else {
                                    System.out.println(entries[0].trim()+" failed");
                                    LOG.info("Test Case "+entries[0].trim()+" failed : "+info);
                                    totalTestsFailed++;
                                }
                            }
                            
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    try {
                        // The exception is thrown only to be caught at once so its message,
                        // showing the expected column layout, is printed; processing then
                        // continues with the next row.
                        throw new Exception("\n\nMissing test parameter please check your UNIT_TEST entries.\n\n" +
                                "testCase name, productName, hostName, license file name, status(return code), licenseNumber, serialNumber\n\n" +
                                "If the status is 1 you must provide the expected License Number and Serial Number\n\nValid staus to check are: \n"+
                                "#define HOST_NOT_FOUND_ERROR\t\t-20\n\n" +
                                "#define PARSE_ERROR\t\t-21\n"+
                                "#define INVALID_LICENSE_NUMBER_ERROR\t\t-22\n"+
                                "#define INVALID_SERIAL_NUMBER_ERROR\t\t-23\n"+
                                "#define CANNOT_READ_LICENSE_FILE_ERROR\t\t-24\n"+
                                "#define INCORRECT_LICENSE_FILE_FORMAT_ERROR\t\t-25\n"+
                                "#define INCORRECT_LICENSE_FILE_VERSION_ERROR\t\t-26\n"+
                                "#define CANNOT_VALIDATE_LICENSE_FILE_ERROR\t\t-27\n\n");

                    } catch (Exception mtp) {
                        // print the exception
                        System.out.println(mtp.getMessage());
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            System.out.println("**************************************************************");
            System.out.println("Total number of TestCases ran : "+totalTests);
            System.out.println("Total number of TestCases passed : "+totalTestsPassed);
            System.out.println("Total number of TestCases failed : "+totalTestsFailed+"\n");
            System.out.println("**************************************************************");
            // Returning 1 makes silentActivation stop with UNIT_TEST instead of contacting the
            // activation server.
            uniTestRan = 1;
        }
        return uniTestRan;
    }

    /**
     * Reads activation data from the license file through the native layer, sends it for internet
     * activation and installs the returned activation ID. It returns SILENT_ACTIVATION_ERROR, a
     * native failure code, 888 after a unit-test run, ACTIVATION_FAILED_DUE_TO_INPUT or
     * ACTIVATION_FAILED for server rejections, or otherwise the code from installLicense.
     */
    private int silentActivation()  {
        LOG.info("Silent activation started...");
        ActivationInfo ai = null;
        int ret = 0;
        final int UNIT_TEST =888;

        String licFileName="";

        // Without an available preference backing store the attempt ends before the license file
        // is read.
        if( !activationPreference.isBackingStoreAvailable() ) {
            String errorMsg = ActivationMessageUtils.lookupMessage(
                    "app.activation.notAdmin.error.msg");
            LOG.severe(errorMsg);

            ret = SILENT_ACTIVATION_ERROR;
            return ret;
        }

        try {
            // The license file is set by validateSilentActivation, which createActivationWizard
            // calls first; if it is still null, the exception is caught below and the method
            // returns SILENT_ACTIVATION_ERROR.
            licFileName = getLicenseFile().getCanonicalPath();
            LOG.fine(licFileName);

            if (runUnitTest() == 1)
                return UNIT_TEST;

            String info = Activation.getActivationInfoFromLicenseFile(licFileName, getAppName(), getHostName());

            // A null reply is treated as empty, so the split yields a single field and ai stays
            // null.
            if ( info == null ) {
                LOG.severe("Could not retrieve activation information!");
                info = "";
            }
            info = info.replaceAll("'", "");
            String[] ids = info.split(",");

            if( ids.length >= 4 ) {
                // Spaces are removed before the check: " 1" becomes "1" and activation proceeds,
                // while " -5" becomes -5 and is returned as the result.
                String retCode = ids[3].replaceAll(" ", "");

                if( !retCode.equals("1") ) {
                    int code = SILENT_ACTIVATION_ERROR;
                    try {
                        code = Integer.parseInt(retCode);
                    } catch(NumberFormatException nfe) {
                        LOG.severe("Return code is not 1 but failed to retrieve the code. "+nfe.getMessage());
                        nfe.printStackTrace();
                        code = SILENT_ACTIVATION_ERROR;
                    }
                    LOG.severe("Failed to get activation info. Return code is " + code);
                    ret = code;
                    return ret;
                }

                // Field order follows the native result: 0 is the product name, 1 the license
                // number and 2 the serial number, the same columns the unit test compares.
                ai = new ActivationInfo(getHostName(), ids[1], ids[2], ids[0],
                        getVersion());
                LOG.fine("ai.getLicenseNumber()" + ai.getLicenseNumber());
                LOG.fine("ai.getSerialNumber()" + ai.getSerialNumber());
            }
        } catch (Exception e) {
            LOG.severe("Error getting activation info. " + e.getMessage());
            e.printStackTrace();
        }

        if(ai==null) {
            LOG.severe("Error getting activation info from license file: \""
                    + licFileName + "\"");
            ret = SILENT_ACTIVATION_ERROR;
        } else {
            // Each silent run builds a fresh model, replacing any model left from an earlier
            // wizard.
            flowModel = new WizardFlowModel();
            LOG.fine("doing silent activation...");
            String appId = getAppId();
            LOG.fine("Application.getAppId()... " + appId);
            flowModel.setAppId(appId);
            flowModel.setSerialNumber(ai.getSerialNumber());
            String tmp = Activation.getInstallationID();
            // A 12-character ID is split into groups of four, so "123456789012" becomes
            // "1234-5678-9012"; other lengths pass unchanged.
            if (tmp.length() == 12)
                tmp = tmp.substring(0, 4) + "-" + tmp.substring(4, 8) + "-"
                        + tmp.substring(8);
            LOG.finest("setInstallationID " + tmp);
            flowModel.setInstallationId(tmp);
            flowModel.setLicenseNumber(ai.getLicenseNumber());
            flowModel.setProductVersion(getVersion());
            flowModel.setProductName(ActivationMessageUtils
                    .lookupMessage("app." + flowModel.getAppId() + ".name"));

            // The reply is either one of InternetActivation's error sentinels or the activation ID
            // itself; every sentinel is tested with equals before the value is treated as an ID.
            String result = InternetActivation.doInternetActivation(flowModel);

            // Rejected installation ID, license number, serial number, or license/serial pair map
            // to ACTIVATION_FAILED_DUE_TO_INPUT; deactivation, the activation limit and server
            // errors below map to ACTIVATION_FAILED.
            if (InternetActivation.INVALID_INSTLLATION_ID.equals(result)) {
                LOG.severe("InternetActivation.INVALID_INSTLLATION_ID");
                LOG.severe(getFlowModel().getInstallationId());
                return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
            } else if (InternetActivation.INVALID_LICENSE_NUMBER
                    .equals(result)) {
                LOG.severe("InternetActivation.INVALID_LICENSE_NUMBER");
                LOG.severe(getFlowModel().getLicenseNumber());
                return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
            } else if (InternetActivation.INVALID_SERIAL_NUMBER.equals(result)) {
                LOG.severe("InternetActivation.INVALID_SERIAL_NUMBER");
                LOG.severe(getFlowModel().getSerialNumber());
                return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
            } else if (InternetActivation.INVALID_LICENSE_SERIAL.equals(result)) {
                LOG.severe("InternetActivation.INVALID_LICENSE_SERIAL");
                LOG.severe(getFlowModel().getLicenseNumber()+", "+getFlowModel().getSerialNumber());
                return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
            } else if (InternetActivation.DEACTIVATED.equals(result)) {
                LOG.severe("InternetActivation.DEACTIVATED");
                // Only toStringLimited goes to the severe log; the full model text is logged at
                // fine level.
                LOG.severe(getFlowModel().toStringLimited());
                LOG.fine(getFlowModel().toString());  
                return ActivationInputPanelDescriptor.ACTIVATION_FAILED;
            } else if (InternetActivation.MAXACTIVATION_LIMIT_REACHED.equals(result)) {
                LOG.severe("InternetActivation.MAXACTIVATION_LIMIT_REACHED");
                LOG.severe(getFlowModel().toStringLimited()); 
                LOG.fine(getFlowModel().toString());
                return ActivationInputPanelDescriptor.ACTIVATION_FAILED;
            } else if (InternetActivation.UNEXPECTED_SERVER_ERROR.equals(result)) {
                LOG.severe("InternetActivation.UNEXPECTED_SERVER_ERROR");
                LOG.severe(getFlowModel().toStringLimited()); 
                LOG.fine(getFlowModel().toString());
                return ActivationInputPanelDescriptor.ACTIVATION_FAILED;
            } else {
                LOG.fine("activationID obtained : "+result);
                getFlowModel().setActivationID(result);
                LOG.fine("Activation id used to activate : "+getFlowModel().getActivationID());
                // The installLicense code becomes the result; only ACTIVATION_SUCCESSFUL sets the
                // paid flag and notifies listeners with event id 2.
                ret = Activation.installLicense(getFlowModel().getActivationID());
                if (ret == ActivationInputPanelDescriptor.ACTIVATION_SUCCESSFUL) {
                    Activation.setPaidVersionFlag(true);
                    setTitleAfterActivation(2);
                } else {
                    LOG.severe("activationID obtained from server: "+result);
                    LOG.severe("doInternetActivation failed..installLicense return code : "+ret);
                    LOG.severe(getFlowModel().toStringLimited());
                    LOG.fine(getFlowModel().toString());
                }
            }
        }
        return ret;
    }

    /**
     * This method creates the activation wizard.
     * @return int value indicating whether the call is successful or not.
     */
    public int createActivationWizard() {
        // With no owner the full overload creates a hidden zero-size frame as owner and disposes
        // it once the dialog closes.
        return createActivationWizard(null);
    }

    /**
     * This method launches the activation wizard when user clicks on try or buy
     * option from application launch wizard.
     *
     * @param owner
     *            The parent frame which should be the application's window.
     * @return int value indicating whether the call is successful or not.
     */
    public int createActivationWizard(JFrame owner) {
        return createActivationWizard(owner, null, false);
    }

    /**
     * This method launches the activation wizard when user clicks on try or buy
     * option from application launch wizard. It detects whether activation is
     * launched from our application launch wizard by taking the
     * "isLaunchedFromApp" argument. If "isLaunchedFromApp" is true that means
     * the activation is launched from our application launch wizard. If
     * "isLaunchedFromApp" is false then the owner frame should have size set so
     * that it is visible on the screen.
     *
     * @param owner
     *            The parent frame which should be the application's window.
     * @return int value indicating whether the call is successful or not.
     */
    public int createActivationWizard(JFrame owner, boolean isLaunchFromApp) {
       return createActivationWizard(owner, null, isLaunchFromApp);
    }

    /**
     * Instance field initializers run before the constructor body, so these three lookups happen
     * before setLocale changes the default locale.
     */
    String LICENSE_FILE_NAME=ActivationMessageUtils.lookupMessage("app.licenseFile.name");
    String CONFIG_FILE_LOCATION =ActivationMessageUtils.lookupMessage("app.configFile.location");
    String CONFIG_FILE_NAME =ActivationMessageUtils.lookupMessage("app.configFile.name");
    /**
     * Null until readDeploymentCfgFile finds the key; once set it ends with a separator, because
     * getLicenseLocation appends LICENSE_FILE_NAME to it.
     */
    String LICENSE_FILE_DIR;
    String REMOTE_STATUS_LOG_DIR;

    /**
     * Configured paths shorter than this, such as "C" or "", are logged as invalid and ignored.
     */
    int MIN_PATH_LENGTH=2;

    /**
     * Milliseconds waited before the single retry in validateSilentActivation and in copyLogFile.
     */
    int SLEEP_TIME=1500;

    /**
     * Trims the value and appends the platform separator only when it is not already the last
     * character, so "C:\lic" becomes "C:\lic\" on Windows and "C:\lic\" stays unchanged; null is
     * returned as is.
     */
    private String addSlashAtEnd(String dir) {
        LOG.fine("addSlashAtEnd "+dir);

        if (dir != null) {
            dir = dir.trim();
            if (dir.charAt(dir.length() - 1) != File.separatorChar) {
                dir += File.separator;
            }
        }
        LOG.fine("after addSlashAtEnd "+dir);
        return dir;
    }

    /**
     * Walks backwards from index to the start of its line and reports whether a '#' comes first;
     * "# LICENSE_FILE_DIR=x" is commented, while "LICENSE_FILE_DIR=x # note" is not, since text
     * after the key is never examined.
     */
    private boolean isLineCommented (String content, int index) {

        for (int idx=index; idx>=0; idx--) {
            if (content.charAt(idx)== '#')
                return true;

            if (content.charAt(idx) == '\n') {
                return false;
            }
        }
        return false;
    }

    /**
     * Extracts LICENSE_FILE_DIR and REMOTE_STATUS_LOG_DIR from key=value lines, skipping commented
     * occurrences; it may also overwrite LICENSE_FILE_NAME and sets deploymentStatusDir.
     */
    private void readDeploymentCfgFile(File cfgFile){
        System.out.println("Reading deployment configuration....");
        String content = ReadWriteTextFile.getContents(cfgFile);
        int index = content.indexOf("LICENSE_FILE_DIR");
        // skip occurrences on commented lines
        while (index >= 0 && isLineCommented(content,index)) {
            // Jumping to the end of the commented line and searching again from there finds the
            // next occurrence on a later line, or ends the loop with -1.
            index = content.indexOf('\n', index);
            if (index < 0)
                break;
            index = content.indexOf("LICENSE_FILE_DIR",index);
        }

        if(index >= 0) {//found LICENSE_FILE_DIR
            // The value is everything after the first '=' following the key, up to the newline or
            // end of text, then trimmed.
            index = content.indexOf("=",index);
            int end = content.indexOf('\n',index);
            if (end < 0)
                end = content.length();
            String temp = content.substring(index+1, end);
            LICENSE_FILE_DIR = temp.trim();
            if(LICENSE_FILE_DIR.length()<MIN_PATH_LENGTH) {
                LOG.severe("invalid LICENSE_FILE_DIR defined : "+LICENSE_FILE_DIR);
            } else {
                if(LICENSE_FILE_DIR.startsWith("\\\\")){
                }
                //maybe it is not a directory, but the deployment license.dat file name
                File lcFile = new File(LICENSE_FILE_DIR);
                LOG.info(" Looking for deployment license file named " + lcFile);
                // If the value names an existing file, it is split into a name and a directory:
                // "C:\deploy\license.dat" gives LICENSE_FILE_NAME "license.dat" and
                // LICENSE_FILE_DIR "C:\deploy\".
                if (lcFile.exists() && lcFile.isFile()) {
                    LOG.info(" License file location : " + lcFile);
                    LICENSE_FILE_NAME = lcFile.getName();
                    LOG.info(" License file name is : " + LICENSE_FILE_NAME);
                    LICENSE_FILE_DIR = LICENSE_FILE_DIR.substring(0, LICENSE_FILE_DIR.length() - LICENSE_FILE_NAME.length());
                    LOG.info(" License file location : " + LICENSE_FILE_DIR);
                } else {
                    LOG.info(" LICENSE_FILE_DIR is a directory " + LICENSE_FILE_DIR);
                }

                LICENSE_FILE_DIR=addSlashAtEnd(LICENSE_FILE_DIR);
                LOG.info("<LICENSE_FILE_DIR>"+LICENSE_FILE_DIR);
            }
        }else
            LOG.severe("deployment.cf has no LICENSE_FILE_DIR defined.");

        index=0;

        // The same commented-line skipping and value extraction as for LICENSE_FILE_DIR, repeated
        // for the status log directory.
        index = content.indexOf("REMOTE_STATUS_LOG_DIR");
        while (index >= 0 && isLineCommented(content,index)) {
            index = content.indexOf('\n',index);
            if (index < 0)
                break;
            index = content.indexOf("REMOTE_STATUS_LOG_DIR",index);
        }
        if(index >= 0){//found REMOTE_STATUS_LOG_DIR
            index = content.indexOf("=",index);
            int end = content.indexOf('\n',index);
            if (end < 0)
                end = content.length();
            String temp = content.substring(index+1, end);
            REMOTE_STATUS_LOG_DIR = temp.trim();
            if(REMOTE_STATUS_LOG_DIR.length()<MIN_PATH_LENGTH) {
                LOG.severe("invalid REMOTE_STATUS_LOG_DIR defined : "+REMOTE_STATUS_LOG_DIR);
            } else {
                // deploymentStatusDir is set from the trimmed value before the separator is added;
                // copyLogFile builds its target path from this File.
                setDeploymentStatusDir(new File(REMOTE_STATUS_LOG_DIR ));
                if(REMOTE_STATUS_LOG_DIR.startsWith("\\\\")){
                }
                REMOTE_STATUS_LOG_DIR=addSlashAtEnd(REMOTE_STATUS_LOG_DIR);
                LOG.info("<REMOTE_STATUS_LOG_DIR>"+REMOTE_STATUS_LOG_DIR);
            }
        }else
            LOG.severe("deployment.cf has no REMOTE_STATUS_LOG_DIR defined.");
    }

    /**
     * Returns "" when the configuration exists and the license file it points to exists, setting
     * configFile and licenseFile; otherwise returns LICENSE_FILE_NOT_FOUND.
     */
    private  String getLicenseLocation(String cfgLocation){
        LOG.fine("getLicenseLocation:cfgLocation "+cfgLocation);
        File cfgFile = new File(cfgLocation);
        String lcName="";
        if (cfgFile.exists()) {
            setConfigFile(cfgFile);
            readDeploymentCfgFile(cfgFile);
            // Relies on readDeploymentCfgFile having left a trailing separator on
            // LICENSE_FILE_DIR, so the two parts join into one path.
            File lcFile = new File(LICENSE_FILE_DIR + LICENSE_FILE_NAME);
            LOG.info("looking for deployment license in "+lcFile);

            if (lcFile.exists()) {
                LOG.info("License file location : "+lcFile);
                setLicenseFile(lcFile);
            } else {
                LOG.severe("deployment license was not found at "+ lcFile);
                return LICENSE_FILE_NOT_FOUND;
            }
        } else {
            return LICENSE_FILE_NOT_FOUND;
        }

        return lcName;
    }

    /**
     * Sentinel compared by validateSilentActivation to tell a failed configuration lookup from
     * success.
     */
    public static final String LICENSE_FILE_NOT_FOUND = "LICENSE_FILE_NOT_FOUND";
    /**
     * Deletes the configuration and license file after successful activation.
     *
     */
    public void deleteAfterSuccess() {
        // Both names are resolved against the working directory; CONFIG_FILE_LOCATION is not
        // applied here.
        LOG.info("deleting the deployment configuration...");
        File cfgFile = new File(CONFIG_FILE_NAME);
        if (cfgFile.exists()) {
        	// Re-reading the configuration sets deploymentStatusDir, so the SUCCESS log can be
        	// copied before the file is deleted.
        	readDeploymentCfgFile(cfgFile);//create deploymentStatusDir before delete CONFIG_FILE_NAME
            copyLogFile(SUCCESS_STATUS);
            // Files that are not writable are left in place.
            if (cfgFile.canWrite())
                cfgFile.delete();
        }
        File licFile = new File(LICENSE_FILE_NAME);
        if (licFile.canWrite())
            licFile.delete();
    }

    public boolean isSilentActivation() {
        // The explicit flag wins; otherwise the Mac check and then the presence of either file
        // decide.
        if (silentActivation) return true;
        if (ActivationGuiUtils.isMac())
            return false;
        String cfgFilePath ="";
        // With an empty location the configuration name is used as a path relative to the working
        // directory; otherwise the location is prefixed directly, so it must end with a separator.
        if ("".equals(CONFIG_FILE_LOCATION)) {
            cfgFilePath = CONFIG_FILE_NAME;
        } else {
            cfgFilePath = CONFIG_FILE_LOCATION + CONFIG_FILE_NAME;
        }

        File cfgFile = new File(cfgFilePath);
        File licFile = new File(LICENSE_FILE_NAME);
        // Either file alone is enough to choose silent activation.
        if (!cfgFile.exists() && !licFile.exists()){
            System.out.println("isSilentActivation is false.");
            return false;
        }
        System.out.println("isSilentActivation is true.");
        return true;
    }

    /**
     * Locates the license file in three steps: through the deployment configuration, then under
     * LICENSE_FILE_NAME in the working directory, then the same check once more after SLEEP_TIME.
     * If all fail, the ERROR status log is copied and false is returned.
     */
    private boolean validateSilentActivation() {
       String cfgFilePath ="";
       if ("".equals(CONFIG_FILE_LOCATION)) {
           cfgFilePath = CONFIG_FILE_NAME;
       } else {
           cfgFilePath = CONFIG_FILE_LOCATION + CONFIG_FILE_NAME;
       }
       if(!LICENSE_FILE_NOT_FOUND.equals(getLicenseLocation(cfgFilePath)))
       return true;
       // if Config File is missing then search license.dat in the same directory
       File lcFile = new File(LICENSE_FILE_NAME);
       LOG.info("looking for deployment license in "+lcFile);
       if (lcFile.exists()) {
           LOG.info("License file location : "+LICENSE_FILE_NAME);
           setLicenseFile(lcFile);
           return true;
       }

       LOG.severe("deployment license was not found at "+ lcFile);

       // wait once before giving up and reporting the failure
       try {
           LOG.info("Sleeping for " + SLEEP_TIME + " milliseconds before retrying to read license file...");
           // A single fixed wait lets a license file that is still being written appear before
           // failure is reported.
           Thread.currentThread().sleep(SLEEP_TIME);
           if (lcFile.exists()) {
               setLicenseFile(lcFile);
               return true;
           }
       } catch(Exception e) {
           LOG.severe(e.getMessage());
       }
      
       LOG.severe(new StringBuilder().append("\"").append(LICENSE_FILE_NAME).append("\"").append(" was not found...").toString());

       // The copy only happens when a configuration read earlier set deploymentStatusDir;
       // otherwise copyLogFile just logs.
       copyLogFile(ERROR_STATUS);
	
       return false;
    }

   /**
    * Merges two text files and then create a file from merged output
    * @param oldFile1
    * @param oldFile2
    * @param newFile
    * @return true if the merged file was written
    */
   public boolean mergeTwoFiles(File oldFile1,File oldFile2, File newFile){
       // Copies oldFile1 and then oldFile2 character by character using the default charset;
       // FileWriter truncates newFile, so each call replaces what an earlier call wrote.
       try {
           FileReader in1 = new FileReader(oldFile1);
           FileReader in2 = new FileReader(oldFile2);
           FileWriter out = new FileWriter(newFile);
           int c;
           while ((c = in1.read()) != -1)
               out.write(c);
           in1.close();
           while ((c = in2.read()) != -1)
               out.write(c);
           in2.close();
           out.close();
           return true;
       } catch (IOException io) {
           LOG.info("mergeTwoFiles: " + io.getMessage());
           LOG.severe("Could not copy log file to \"" + newFile + "\"");
           return false;
       }
    }


    /**
     * Used as the last part of the status log file name.
     */
    private String ERROR_STATUS="ERROR";
    private String SUCCESS_STATUS="SUCCESS";

    /**
     * Merges the native and Java logs into the shared status directory under a name built from
     * host, application and status; for host "PC1", application "App" and an error it writes
     * "PC1_App_ERROR.log".
     */
    private void copyLogFile(String status) {
        if (getDeploymentStatusDir() != null) {
            File copyLogFile = null;
            File oldLogFile1 = null;
            File oldLogFile2 = null;
            try {
                oldLogFile1 = new File(cLogFileName);
                oldLogFile2 = new File(javaLogFileName);
                // Both log files must exist; otherwise nothing is copied and no error is logged.
                if (oldLogFile1.exists() && oldLogFile2.exists()) {
                    // host name and application name make the cumulative remote deployment status log unique
                    copyLogFile = new File(getDeploymentStatusDir().getCanonicalPath() + File.separator + getHostName() +"_"+getAppName()+"_"+ status + ".log");
                    LOG.info("copying activation status log file to " + copyLogFile.getCanonicalPath());
                    // A failed merge is retried once after SLEEP_TIME; the result of the retry is
                    // not logged.
                    if (!mergeTwoFiles(oldLogFile1, oldLogFile2, copyLogFile)) {
                        try {
                            LOG.info("Sleeping for " + SLEEP_TIME + " milliseconds before retrying to copy log files...");
                            Thread.currentThread().sleep(SLEEP_TIME);
                            mergeTwoFiles(oldLogFile1, oldLogFile2, copyLogFile);
                        } catch(Exception e) {
                            LOG.severe(e.getMessage());
                        }
                    }
                }
            } catch (IOException io) {
                LOG.info("copyLogFile: " + io.getMessage());
                LOG.severe("Could not copy activation status log file to " + copyLogFile);
            }
        } else {
            LOG.severe("Could not copy activation status log file since REMOTE_STATUS_LOG_DIR was not specified.");
        }
    }

    /**
     * This method takes care of backend activation in laucnhFromApp scenario
     * and returns int value indicating whether activation has been succesful or
     * not.
     *
     * @param owner
     *            The parent frame which should be the application's window.
     * @param fModel
     *            WizardFlowModel
     * @return int value indicating whether the call is successful or not.
     */
    public int createActivationWizard(JFrame owner, WizardFlowModel fModel,
            boolean isLaunchFromApp) {
        // Runs silent activation when isSilentActivation allows it, otherwise shows the wizard and
        // returns its result. The wizard and its panel descriptors are built only when missing or
        // when the owner frame changes.
        time = (new Date()).getTime();
        // Keeps the current label font so it can be restored after the dialog when launched from
        // the application; four listed app ids switch to Activation.defaultFont for the wizard.
        Font appFont = UIManager.getFont("Label.font");
    	// use the activation default font for these applications
        if(APP_ID.equals("SmartView") || APP_ID.equals("SmartView73") || APP_ID.equals("SmartView83") || APP_ID.equals("College"))
        	UIManager.put("Label.font", Activation.defaultFont);

        if (LOG == null) {
            try {
                throw new Exception(
                        "Logging is not initialized. Please initialize logging by calling initLogging() method");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Check for deployment config file
        if (isSilentActivation()){
            // The silent path returns before any wizard is built; any silentActivation code other
            // than ACTIVATION_SUCCESSFUL, UNIT_TEST included, is reported as ACTIVATION_FAILED.
            if (!validateSilentActivation()){
                disposeProgress();
                return ActivationInputPanelDescriptor.ACTIVATION_FAILED;
            }
            int ret = silentActivation();
            if (ret == ActivationInputPanelDescriptor.ACTIVATION_SUCCESSFUL) {
                disposeProgress();
                // deleteAfterSuccess comes first because it re-reads the configuration, which sets
                // deploymentStatusDir for the copy that follows.
                deleteAfterSuccess();
                copyLogFile(SUCCESS_STATUS);
                return ActivationInputPanelDescriptor.ACTIVATION_SUCCESSFUL;
            } else {
                disposeProgress();
                copyLogFile(ERROR_STATUS);
                return ActivationInputPanelDescriptor.ACTIVATION_FAILED;
            }
        }

        // A caller's model replaces the static one; without it the existing model is reused, and a
        // new one is created only when none exists yet.
        if (fModel != null)
            flowModel = fModel;

        if (fModel == null && flowModel == null) {
            flowModel = new WizardFlowModel();
        }

        // Comparing owners means a call with a different application frame rebuilds the wizard,
        // while a repeated call with the same frame only shows it again.
        if (wizard == null || ( owner != wizard.getOwner() )) {
            getFlowModel().setLaunchedFromApp(isLaunchFromApp);

            trialLeft = Activation.getTrialLeft();

            getFlowModel().setTrialLeft(trialLeft);
            getFlowModel().setLicenseAgreed(false);

            LOG.finest("launching Activation UI...");
            String appId = getAppId();
            LOG.finest("Application.getAppId()... " + appId);
            flowModel.setAppId(appId);
            // Create an empty frame if the owner frame is not passed in
            if (owner == null) {
                // A zero-size, undecorated, disabled frame gives the dialog an owner and a taskbar
                // icon without showing a visible window.
                owner = new JFrame();

                LOG.finest("Null owner received, Creating an empty frame...");
                owner.setSize(0, 0);
                owner.setUndecorated(true);
                owner.setEnabled(false);
                owner.setIconImage(ActivationGuiUtils.createImageIcon("app"+flowModel.getAppId()+"Icon.png").getImage());

                if( !flowModel.isLaunchedFromApp() )
                    owner.setTitle(getAppTitle());
            }
            owner.setResizable(false);

            //
            // Create and initialize the wizard.
            //
            LOG.finest("creating Custom Wizard... ");
            // The previous wizard is dropped before the new one is built around the chosen owner
            // and flow model.
            wizard = null;
            wizard = new CustomWizard(owner, flowModel);
            LOG.finest("initiating CustomWizard... ");

            PhoneInfoDialogPanel panel = new PhoneInfoDialogPanel();
            wizard.getLaunchDialog().setLaunchDialogPanel(panel);

            wizard.setBackground(WelcomePanel.bgColor);
            wizard.setButtonOpaque(false);
            wizard.setButtonSize();

            wizard.getDialog().setTitle(ActivationMessageUtils.lookupMessage("app.activation.title"));
            wizard.getDialog().setResizable(false);
            wizard.getDialog().setPreferredSize(
                    new Dimension(506, 393));

            // Centers the fixed 506x393 dialog; on a 1920x1080 screen x = (1920-506)/2 = 707 and y
            // = (1080-393)/2 = 343.
            int x = (screenSize.width-506)/2;
            int y = (screenSize.height-393)/2;
            wizard.getDialog().setLocation(new Point(x,y));
            LOG.finest("Set the new frame location... ");

            // Each descriptor is created only once, but it must be registered on every new wizard,
            // because a rebuilt wizard starts without panels.
            if (welcomePanelDesciptor == null) {

                LOG.finest("Creating WelcomePanelDescriptor... ");
                welcomePanelDesciptor = new WelcomePanelDescriptor(flowModel);
                wizard.registerWizardPanel("WELCOME_PANEL",
                        welcomePanelDesciptor);
            } else {
                LOG.finest("Registering Welcome panel descriptor... ");
                wizard.registerWizardPanel("WELCOME_PANEL",
                        welcomePanelDesciptor);
            }

            if (descriptor2 == null) {
                LOG
                        .finest("Creating ActivationMethodPanelDescriptor descriptor... ");
                descriptor2 = new ActivationMethodPanelDescriptor(flowModel);
                wizard.registerWizardPanel(
                        "ACTIVATION_METHOD_PANEL",
                        descriptor2);
            } else {
                LOG
                        .finest("Registering ActivationMethodPanelDescriptor descriptor... ");
                wizard.registerWizardPanel(
                        "ACTIVATION_METHOD_PANEL",
                        descriptor2);
            }

            if (descriptor3 == null) {
                LOG
                        .finest("Creating ActivationInputPanelDescriptor descriptor... ");
                descriptor3 = new ActivationInputPanelDescriptor(flowModel);
                wizard.registerWizardPanel(
                        "ACTIVATION_INPUT_PANEL", descriptor3);
            } else {
                LOG
                        .finest("Registering ActivationInputPanelDescriptor descriptor... ");
                wizard.registerWizardPanel(
                        "ACTIVATION_INPUT_PANEL", descriptor3);
            }

            if (descriptor4 == null) {
                LOG
                        .finest("Creating RegistrationInputPanelDescriptor descriptor... ");
                descriptor4 = new RegistrationInputPanelDescriptor(flowModel);
                wizard.registerWizardPanel(
                        "REGISTRATION_INPUT_PANEL",
                        descriptor4);
            } else {
                LOG
                        .finest("Registering RegistrationInputPanelDescriptor descriptor... ");
                wizard.registerWizardPanel(
                        "REGISTRATION_INPUT_PANEL",
                        descriptor4);
            }

            if (descriptor6 == null) {
                LOG.finest("Creating LicensePanelDescriptor descriptor... ");
                descriptor6 = new LicensePanelDescriptor(flowModel);
                wizard.registerWizardPanel("LICENSE_PANEL",
                        descriptor6);
                // The welcome panel is selected after all five panels are registered, whichever
                // branch ran.
                wizard.setCurrentPanel("WELCOME_PANEL");
            } else {
                LOG.finest("Registering LicensePanelDescriptor descriptor... ");
                wizard.registerWizardPanel("LICENSE_PANEL",
                        descriptor6);
                wizard.setCurrentPanel("WELCOME_PANEL");
            }

            LOG.finest("initInternetActivation... ");
            // Internet activation is initialized each time the wizard is rebuilt, before the
            // dialog can start an online activation.
            InternetActivation.initInternetActivation();

            LOG.finest("wizard.showModalDialog... ");
            flowModel.setProductVersion(getVersion());
            flowModel.setProductName(ActivationMessageUtils
                    .lookupMessage("app." + flowModel.getAppId() + ".name"));
        }

        // Refreshes the dialog's components on non-Mac platforms so they pick up the current
        // UIManager settings, including the label font changed above.
        if (!ActivationGuiUtils.isMac()) {
            LOG.finest("Updating component UI");
            SwingUtilities.updateComponentTreeUI(wizard.getDialog());
        }

        // Each showing restarts at the welcome panel with its activate action set again, even when
        // the wizard was reused.
        if (welcomePanelDesciptor != null) {
            wizard.setCurrentPanel(welcomePanelDesciptor
                    .getPanelDescriptorIdentifier());
            welcomePanelDesciptor.getWelcomePanel().setActivateAction();
        }

        // The progress frame is removed just before the owner and modal dialog appear.
        disposeProgress();
        owner.setVisible(true);
        owner.setResizable(false);
        // Blocks until the wizard closes; the returned code becomes the method's result unless the
        // trial mapping below applies.
        int ret = wizard.showModalDialog();
        // Only a launch from the application gets its resizable state and, for the four listed app
        // ids, its label font back.
        if( isLaunchFromApp && (owner!=null) ) {
        	owner.setResizable(true);
        	// restore the application's label font
        	if((APP_ID.equals("SmartView") || APP_ID.equals("SmartView73")|| APP_ID.equals("SmartView83") ||  APP_ID.equals("College"))) {
        		UIManager.put("Label.font", appFont);        	
        	}
        }
        // An owner that this method created, or one passed without isLaunchFromApp, is disposed
        // once the dialog returns.
        if( !isLaunchFromApp && owner!=null ) owner.dispose();
        
        if (KeyConfFileReader.isCorrectKeyFalseActivation() && ret == FINISH) {
    		return ActivationUI.TRIAL_SELECTED;
        }
        
        return ret;
    }

    /**
     * Returns the activation wizard.
     * @return the activation wizard.
     */
    public static CustomWizard getActivationWizard() {
        return wizard;
    }

    /**
     * Gets wizard's working model.
     * @return the working model.
     */
    public WizardFlowModel getFlowModel() {
        return flowModel;
    }

    public static String getLogDir() {
        return logDir;
    }

    /**
     * Sets the directory of where the log file should be specified.
     *
     * @param logDir
     *            The directory of the log file.
     */
    public void setLogDir(String logDir) {
        ActivationUI.logDir = logDir;
    }

    /**
     * Gets the version of the current application.
     * @return the version of the current application.
     */
    public static String getVersion() {
        // An empty version is replaced by "_DEV" and stored, so later calls and
        // activationPreference see "_DEV".
        if( "".equals(version) )
            version= "_DEV";
        return version;
    }

    /**
     * Selects whether the production activation URL is used.
     * @param isProductionURL true to use the production URL
     */

    public void setIsProductionURL(boolean isProductionURL) {
        // Writes a static field of InternetActivation, so it affects every later activation in the
        // process.
        InternetActivation.isProductionURL = isProductionURL;
    }

    /**
     * Sets the version of the application to the specified string.
     *
     * @param version
     *            the version of the current application.
     */
    public void setVersion(String version) {
        ActivationUI.version = version;
        // Preferences are rebuilt under the new version; call this after construction for the real
        // version to take effect.
        activationPreference = new ActivationPreference(prefBase, version);
    }

    /**
     * Gets the locale of the application.
     * @return the locale set for the application.
     * @see java.util.Locale
     */
    public Locale getLocale() {
        System.out.println("Current locale is " + locale.toString());
        return locale;
    }

    protected void setLocale(Locale locale) {
        this.locale = locale;
        // Changes the JVM-wide default locale, which affects every later Locale.getDefault()
        // caller in the process.
        Locale.setDefault(locale);
    }

    /**
     * @return log level for JNI layer
     */
    public int getJNILogLevel() {
        // Without the jniFileLogLevel property, parseInt(null) throws NumberFormatException and
        // the level is 3; a value "5" returns 5, while the initial 6 is always overwritten.
        int level = 6;
        try {
            level = Integer.parseInt(System
                            .getProperty("jniFileLogLevel"));
        } catch (NumberFormatException nfe) {
            level = 3;
        }
        return level;
    }

    /**
     * Sets the JNI layer's log level.
     * @param logLevel int value as the log level.
     */
    public void setJNILogLevel(int logLevel) {
        System.setProperty("jniFileLogLevel", "" + logLevel);
    }

    /**
     * @return log level for Java layer as the logging log level value as a string
     */
    public String getLogLevel() {
        return System.getProperty("fileLogLevel");
    }

    /**
     * Sets the Java layer's logging log level.
     * @param logLevel String value as the log level. See
     * {@link java.util.logging.Level} for more information.
     * @param isJavaLogEnabled only when true the log level properties are set.
     */
    public void setLogLevel(String logLevel, boolean isJavaLogEnabled) {
        // Both the file and console properties get the same level, and only when Java logging is
        // enabled.
        if (isJavaLogEnabled) {
            System.setProperty("fileLogLevel", "" + logLevel);
            System.setProperty("consoleLogLevel", "" + logLevel);
        }
    }

    /**
     * Sets the Java layer's logging log level.
     * @param logLevel  log level value as logging log level value, see
     * {@link java.util.logging.Level} for more information.
     * @param isJavaLogEnabled only when true the log level properties are set.
     */
    public void setLogLevel(Level logLevel, boolean isJavaLogEnabled) {
        if (isJavaLogEnabled) {
            System.setProperty("fileLogLevel", "" + logLevel);
            System.setProperty("consoleLogLevel", "" + logLevel);
        }
    }

    /**
     * Displays an alert message detailing about missing resource files/folders.
     *
     * @param errorCode
     *            the error code.
     * @see ActivationUI#STATIC_ERROR
     */
    public static void displayMissingFilesError(int errorCode) {
        // The looked-up message is followed by a space and the code, so STATIC_ERROR shows as
        // "<message> 5001".
        JOptionPane.showMessageDialog(null, ActivationMessageUtils
                .lookupMessage("app.run.error.missingFiles")
                + " " + errorCode, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Displays an alert message detailing about unsupported configurations.
     */
    public static void displayUnSupportedConfigError() {

        JOptionPane.showMessageDialog(null, ActivationMessageUtils
                .lookupMessage("app.run.error.unSupportedConfig"), "Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Sets the title of the application indicating the application is activated either via silent activation
     * or hands-on activation.
     * @param eventId
     *            the event id the activation.
     */
    public static void setTitleAfterActivation(int eventId) {
        // Listeners are notified in registration order, each receiving the shared flow model as
        // source and "setActivated" as command.
        Iterator it = aListeners.iterator();
        while (it.hasNext()) {
            ActivationListener al = (ActivationListener) it.next();
            al.actionPerformed(new ActionEvent(flowModel, eventId,
                    "setActivated"));
        }
    }

    /**
     * Initializes logging. The log level property is "fileLogLevel".
     */
    public void initLogging() {
    	initLogging(true);
    }

    /**
     * Initializes logging. The log level property is "fileLogLevel".
     * @param isJavaLogEnabled initializes Java logging. True will turn on java logging.
     * false will turn off java logging.
     */
    public void initLogging(boolean isJavaLogEnabled) {
        // Fills in missing log-level properties, chooses the log folder, derives both log file
        // names, and starts Java and native logging. An IOException retries the same setup with
        // the temporary directory as folder.
        try {
            System.out.println("initLogging System.getProperty FILE_LOG_LEVEL_PROP: " + System.getProperty("fileLogLevel"));
            // Console logging defaults to OFF and file logging to INFO when their properties are
            // absent and Java logging is enabled.
            if ((System.getProperty("consoleLogLevel") == null)
                    && isJavaLogEnabled)
                System.setProperty("consoleLogLevel", "" + Level.OFF);

            if ((System.getProperty("fileLogLevel") == null)
                    && isJavaLogEnabled) {
                System.setProperty("fileLogLevel", ""
                        + Level.INFO);
                setLogLevel(Level.INFO, isJavaLogEnabled);
            } else
                setLogLevel(Level.parse(System
                        .getProperty("fileLogLevel")), isJavaLogEnabled);

            if ((System.getProperty("jniFileLogLevel") == null)
                    && isJavaLogEnabled) {
                // The native layer defaults to level 3 when no jniFileLogLevel was set.
                System.setProperty("jniFileLogLevel", Integer.toString(3));
            }

            String logFolder = getLogDir();
            if ("".equals(logFolder)) {
                // Without setLogDir the logs go to the installation folder, which
                // getIntallationPath returns with a trailing separator.
                logFolder = getIntallationPath();
            }

            File logDir = new File(logFolder);
            // The folder is created, including parents, when it does not exist yet.
            if(!logDir.exists()) logDir.mkdirs();
            logDir=null;

            // Names are built by plain concatenation; folder "/opt/app/" and application "App"
            // give "/opt/app/App-A.log" and "/opt/app/App-C.log".
            javaLogFileName = logFolder + getAppName() + "-A.log";
            cLogFileName = logFolder + getAppName() + "-C.log";
            System.out.println("logFolder: " + logFolder);
            System.out.println("javaLogFileName: " + javaLogFileName);
            System.out.println("cLogFileName: " + cLogFileName);
            if (isJavaLogEnabled) {
                // The file level property is copied onto the console level, so both use the same
                // level once logging is enabled.
                System.setProperty("fileLogLevel", getLogLevel());
                System.setProperty("consoleLogLevel", getLogLevel());

                LoggerUtils.setupLogging(javaLogFileName);

                // Native logging receives the native log file name and the level from
                // getJNILogLevel.
                Activation.initJNILogging(cLogFileName, getJNILogLevel());
            }

            SimpleDateFormat dateFmt = new SimpleDateFormat ("MMMMM dd yyyy hh:mm:ss aaa");
            time = System.currentTimeMillis();
            Date date = new Date (time);

            LOG.info ("App Log filename:" + javaLogFileName);
            LOG.info ("App Log level   :" + System.getProperty ("fileLogLevel"));
            LOG.info ("Startup time    :" + dateFmt.format (date));
            LOG.info ("Startup time(ms):" + time);
            LOG.info ("Build version   :" + getVersion ());
            LOG.info ("Locale          :" + Locale.getDefault ().getDisplayName ());
            LOG.info ("Install folder  :" + getIntallationPath());
            LOG.info ("Temp folder     :" + System.getProperty ("java.io.tmpdir"));
        } catch (IOException e) {
            try {
                // The fallback uses java.io.tmpdir directly as the folder and does not create it.
                String logFolder = System.getProperty ("java.io.tmpdir");
                javaLogFileName = logFolder + getAppName() + "-A.log";
                cLogFileName = logFolder + getAppName() + "-C.log";
                System.out.println("There was an error creating the logs the log path has been changed to the tempdir");
                System.out.println("logFolder: " + logFolder);
                System.out.println("javaLogFileName: " + javaLogFileName);
                System.out.println("cLogFileName: " + cLogFileName);
                if (isJavaLogEnabled) {
                    System.setProperty("fileLogLevel", getLogLevel());
                    System.setProperty("consoleLogLevel", getLogLevel());

                    LoggerUtils.setupLogging(javaLogFileName);

                    Activation.initJNILogging(cLogFileName, getJNILogLevel());
                }

                SimpleDateFormat dateFmt = new SimpleDateFormat("MMMMM dd yyyy hh:mm:ss aaa");
                time = System.currentTimeMillis();
                Date date = new Date (time);

                LOG.info("App Log filename:" + javaLogFileName);
                LOG.info("App Log level   :" + System.getProperty("fileLogLevel"));
                LOG.info("Startup time    :" + dateFmt.format(date));
                LOG.info("Startup time(ms):" + time);
                LOG.info("Build version   :" + getVersion());
                LOG.info("Locale          :" + Locale.getDefault().getDisplayName());
                LOG.info("Install folder  :" + getIntallationPath());
                LOG.info("Temp folder     :" + System.getProperty("java.io.tmpdir"));
            } catch (IOException ex) {
                isJavaLogEnabled = false;
                ex.printStackTrace();
             }
        }
    }

    /**
     * Returns the parent of the folder holding this class's code source.
     *
     * @return the folder path with a trailing separator, or "" on error
     */
    private static String getIntallationPath() {

        // Takes the parent of the directory containing the code source: a jar at
        // /opt/app/lib/x.jar gives "/opt/app/", while a classes directory /opt/app/classes gives
        // "/opt/".
        String intallationPath;

        try {
            Class appClass = ActivationUI.class;
            ProtectionDomain pDomain = appClass.getProtectionDomain();
            CodeSource codeSource = pDomain.getCodeSource();
            URL libURL = codeSource.getLocation();
            URI uri = libURL.toURI();
            File f = new File(uri.getPath());
            String appWorkingDir = f.getParentFile().getParent();
            // Any "%20" left in the path is turned back into a space.
            appWorkingDir = appWorkingDir.replaceAll("%20", " ");
            intallationPath = appWorkingDir + File.separatorChar;
        } catch (URISyntaxException e) {
            LOG.severe("URISyntaxException:" + e.getMessage());
            intallationPath = "";
        }
        return intallationPath;
    }

    /**
     * Adds the activation listener which will be notified for any activation events.
     * @param aListener ActivationListener to be added as a listener for activation events
     */
    public void addActivationListener(ActivationListener aListener) {
        // Listeners are stored in the static list, so they are shared across all instances.
        aListeners.add(aListener);
    }

    /**
     * Gets the build version
     *
     * As the untitled build will have the "version.build" as <b>DEV</b>,
     * this will be converted to <b>-1</b> to result in a proper build number analysis.
     *
     * If the build number is different (e.g. =<b>154</b>),
     * then this build number will be concatenated after a "." to result in the proper build version.
     * For example, <b>1.0.154</b>.
     *
     * @return String in format as major.minor.buildnum
     */
    public static String getBuildVersion() {

        // Reads major, minor and build from the slas-versions bundle; major 1, minor 0 and build
        // "DEV" give "1.0.-1". A missing key throws MissingResourceException and a non-numeric
        // value NumberFormatException.
        ResourceBundle rb = ResourceBundle.getBundle("slas-versions");
        int versionMajor = Integer.parseInt(rb.getString("version.major"));
        int versionMinor = Integer.parseInt(rb.getString("version.minor"));
        int buildNumber = 0;

        if ("DEV".equalsIgnoreCase(rb.getString("version.build")))
            buildNumber = -1;
        else
            buildNumber = Integer.parseInt(rb.getString("version.build"));

        String version = versionMajor + "." + versionMinor + "." + buildNumber;

        return version;
    }

    /**
     * @return the deployment configuration file
     */
    public File getConfigFile() {
        return configFile;
    }

    public void setConfigFile(File configFile) {
        this.configFile = configFile;
    }

    /**
     * @return the license.dat location
     */
    public File getLicenseFile() {
        return licenseFile;
    }

    public void setLicenseFile(File licenseFile) {
        this.licenseFile = licenseFile;
    }

    public File getDeploymentStatusDir() {
        return deploymentStatusDir;
    }

    public void setDeploymentStatusDir(File sharedLcenseFileLocation) {
        this.deploymentStatusDir = sharedLcenseFileLocation;
    }

    /**
     * Runs "net use <location>" only when ActivationGuiUtils.isMac() is true, logs each line of
     * the command's error output as severe, and returns its exit value. Returns 0 when the command
     * is skipped or a Throwable is caught before it finishes.
     */
    public static int  mapSharedDrive(String location){
        int exitVal=0;
        LOG.info("OS Name: " + System.getProperty("os.name") );

        if (ActivationGuiUtils.isMac()) {
            try {

                Runtime rt = Runtime.getRuntime();
                Process proc = rt.exec("net use " + location );

                InputStream stderr = proc.getErrorStream();
                InputStreamReader isr = new InputStreamReader(stderr);
                BufferedReader br = new BufferedReader(isr);
                String line = null;

                LOG.info("<mapSharedDrive location="+location+" >");
                while ( (line = br.readLine()) != null)
                    LOG.severe(line);

                LOG.info("</mapSharedDrive>");

                exitVal = proc.waitFor();
                if(exitVal>0) LOG.severe("mapSharedDrive Process exitValue: " + exitVal);

            } catch (Throwable t){
                t.printStackTrace();
            }
        }
        return exitVal;
    }
    
    public static String getAppName() {
        return appName;
    }

    public static String getTrialPeriod() {
        return appTrialPeriod;
    }

    public static String getAppTitle() {
        return appTitle;
    }

    /**
     * With non-breaking hyphens, a title such as "A-B" is not wrapped at the hyphen in labels.
     */
    public static String getNonBreakingAppTitle() {
    	// replace hyphens with non-breaking hyphens
        return appTitle.replace('-', '\u2011');
    }

    public static String getAppId() {
        // An empty id is logged as severe but still returned; the constructor is what fills it.
        if("".equals(APP_ID)) LOG.severe("Please set the application id first by initializing ActivationUI object");
        return APP_ID;
    }

    /**
     * Set to false for a normal hands-on activation to start
     * Set to true *before* calling createActivationWizard to have a silent activation
     */
    public void setSilentActivation(boolean silentActivation) {
        // The flag makes isSilentActivation return true without looking for the configuration or
        // license files.
        this.silentActivation = silentActivation;
    }
}
