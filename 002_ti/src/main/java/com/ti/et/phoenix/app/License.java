/*
 * Handles product licensing for the application through the SDALMAccess license manager. The
 * constructor runs initActivation, which verifies classes, loads the manager with
 * loadSDALicenseManager, and checks for a license with isLicenced; if none is found, it falls back
 * to the activation wizard. isLicenced classifies the loaded license, returns borrowed licenses,
 * and picks a language set by comparing the manager's last feature name with the configured one.
 * The manager reports periodic checks back through validationPerformed, and an invalid result
 * closes every window after an error dialog. The remaining queries turn license state into title,
 * about-panel and license-number text, and many failure paths release and shut down the manager
 * before calling System.exit.
 */
package com.ti.et.phoenix.app;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.client.ClientActivationUI;
import com.ti.eps.activation.wizard.ActivationWizardFactory;
import com.ti.eps.activation.wizard.CustomWizard;
import com.ti.eps.sda.SDAClientIdentifier;
import com.ti.eps.sda.SDALMAccess;
import com.ti.eps.sda.SDAManager;
import com.ti.eps.sda.SDAMessages;
import com.ti.eps.sda.SDAUtil;
import com.ti.eps.sda.SDAValidationEvent;
import com.ti.eps.sda.SDAValidationListener;
import com.ti.eps.sda.exception.SDAException;
import com.ti.eps.sda.exception.SDAExceptionHandler;
import com.ti.eps.sda.flow.messages.SDAResults;
import com.ti.eps.sda.gui.SDAReminderDialog;
import com.ti.et.host.SDAVerifier;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Image;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The instance passes itself to SDALMAccess.loadLicenseMgr as the validation listener, which is
 * how validationPerformed gets called.
 */
public class License implements SDAValidationListener {

    /**
     * Supplies the feature name, app id, executable name, product id and icons that identify this
     * client to the license manager and wizards.
     */
    private ProductConfig productConfig = new ProductConfig();
    private Logger LOG = Logger.getLogger("License");
    /**
     * The owning application, set once in the constructor, is used for the main frame, splash
     * screen, action manager and closing windows; all of these paths assume it is non-null.
     */
    private Application mApp = null;
    /**
     * Passed with the feature name to loadLicenseMgr and written to the log; it is not checked
     * anywhere else here.
     */
    private static final String FEATURE_VERSION = "1.0";

    /**
     * Construction runs the whole activation flow, so creating a License can show dialogs, launch
     * the wizard or end the process through System.exit.
     */
    protected License(Application app) {
        this.mApp = app;
        initActivation();
    }

    /**
     * SDA validation timer triggered this event to check validity of license
     */
    @Override
    public void validationPerformed(SDAValidationEvent validEvent) {

        // Only an invalid event acts; a valid one is just logged, so repeated valid checks have no
        // side effects.
        if (!validEvent.isValid()) {
            LOG.severe("License expired...shutting down!");
            closeWithPrompt();
        }
        else {
            LOG.info("Rx:License is valid event...");
        }
    }

    public void closeWithPrompt() {
        // The dialog and window closing are posted to the Swing event thread, because the
        // validation event arrives from the license timer rather than from the UI.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A failure while building or showing the dialog is only logged, so the windows
                // are still closed afterwards.
                try {
                    String msg = SDAMessages.getMessage("c03")
                            + "\n\n" + MessageUtils.lookupMessage("app.license.expired");
                    CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(),
                        MessageUtils.wordWrap(msg),
                        ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"),
                        null);
                } catch (Exception e) {
                    LOG.log(Level.SEVERE, "", e);
                }
                // The delegate registered under Application.NSPIRE_APP is cast to
                // ADocumentApplication, and closeApp is called repeatedly until its window count
                // reaches zero; the loop relies on each closeApp lowering that count.
                while (((ADocumentApplication) mApp.getAppDelegateManager().getDelegate(Application.NSPIRE_APP)).getWindowCount() > 0) {
                    mApp.closeApp();
                }
            }
        });
    }

    /**
     * Returns true only when license checks are enabled, the manager reports an open app, and the
     * last feature name differs case-insensitively from the configured one. This is the same
     * comparison isLicenced uses to choose language set 3.
     */
    public boolean isChineseLicense() {
        boolean isChineseLicensed = false;

        if (!ApplWrapper.isLicenseCheckEnabled()) {
            return isChineseLicensed;
        }

        if (SDALMAccess.isAppOpened()) {
            if (SDALMAccess.getLastFeatureName().equalsIgnoreCase(productConfig.getFeatureName())) {
                isChineseLicensed = false;
            }
            else {
                LOG.info("Last fn does not match passed in fn..ZH");
                isChineseLicensed = true;
            }
        }
        return isChineseLicensed;
    }

    /**
     * Loads the license and decides whether the app may run. Trial returns false; otherwise
     * companion, single, volume and non-borrowed concurrent licenses are tried in that order.
     * Expected SDA error codes return early, and other failures end the process.
     */
    protected boolean isLicenced() {
        boolean isLicensed = false;
        String featureName = "";

        try {
            featureName = productConfig.getFeatureName();
            LOG.info("Acquiring license for: " + featureName
                    + " ver:" + FEATURE_VERSION);

            SDALMAccess.loadLicense();

            // Everything else sits in the else branch, so a trial license never triggers the
            // subscription reminder, borrowed return or locale setup.
            if (SDALMAccess.hasTrialLicense()) {
                LOG.info("Found trial license...");
                isLicensed = false;
            }
            else {

                if (SDALMAccess.hasCompanionLicense()) {
                    LOG.info("Found companion license...");
                    isLicensed = true;
                }
                else if (SDALMAccess.hasSingleLicense()) {
                    LOG.info("Found single seat license...");
                    isLicensed = true;
                }
                else if (SDALMAccess.hasVolumeLicense()) {
                    LOG.info("Found node locked volume/single seat license...");
                    isLicensed = true;
                }
                else if (SDALMAccess.hasConcurrentLicense() && !SDALMAccess.hasBorrowedLicense() ) {
                    //only acquire if not borrowed
                    LOG.info("Found concurrent license...");
                    isLicensed = true;
                }

                // The expiry reminder is shown only for an already accepted subscription license,
                // and it is marked as issued right after the dialog so the manager can track that
                // it was shown.
                if ( isLicensed && SDALMAccess.hasSubscriptionLicense()) {
                    LOG.info("Found subscription license...");
                    if (SDALMAccess.isExpirationPending()) {
                        SDAReminderDialog.showDialog();
                        SDALMAccess.setExpirationReminderIssued();
                    }
                }

                // A borrowed license is returned: silently when its expiration days are zero or
                // fewer, where failure shuts down and exits with -1, or through the GUI otherwise.
                // isLicensed is then forced true whatever the GUI return produced.
                if (SDALMAccess.hasBorrowedLicense()) {
                    LOG.info("Found Borrowed license...");
                    LOG.info("Doing Returning Routine...");

                    SDAResults result;
                    if (SDALMAccess.getLicenseExpirationDays() <= 0) {
                        result = SDAManager.executeReturnCommand();
                        if (result != SDAResults.SUCCESS) {
                            shutdownSDALicenseManager();
                            System.exit(-1);
                        }
                    }
                    else {
                        result = SDAManager.executeReturnCommandShowingGUI();
                    }

                    if (result == SDAResults.SUCCESS) {
                        // reloadLicense calls loadSDALicenseManager and then this method again, so
                        // a successful return re-enters isLicenced with the refreshed license
                        // state.
                        reloadLicense();
                    }
                    isLicensed = true;
                }

                // A matching last feature name selects language set 2, and a different one selects
                // set 3. In both cases configValidLocale reports whether the locale changed enough
                // to need a restart.
                if (isLicensed) {
                    boolean restartApp = false;

                    if (SDALMAccess.getLastFeatureName().equalsIgnoreCase(featureName)) {
                        LOG.info("Last fn matches passed in fn...ROW");
                        Settings.configLanguages(2);
                        restartApp = Settings.configValidLocale();
                    }
                    else {
                        LOG.info("Last fn does not match passed in fn..ZH");
                        Settings.configLanguages(3);
                        restartApp = Settings.configValidLocale();
                    }

                    // While the action manager exists, each pass shows the restart message and
                    // calls closeApp with restartApp still true. The loop therefore exits only
                    // through the else branch, once getActionManager returns null.
                    while (restartApp) {
                        LOG.info("Locale changed...checking if closing app necessary to apply locale changes...");
                        if (mApp.getActionManager() != null) {
                            //Prompt to save and close to apply locale changes
                            LOG.info("Prompting to save and close to apply locale changes...");
                            JOptionPane.showMessageDialog(mApp.getMainFrame(), MessageUtils.lookupMessage("app.license.restart"), ProductConfig.getAppTitle(),
                                    JOptionPane.INFORMATION_MESSAGE);
                            mApp.closeApp();
                        }
                        else {
                            //continue to launch after locale change...
                            LOG.info("Continuing to launch after locale change since app is not up yet...");
                            restartApp = false;
                        }
                    }
                }
            }
        }
        catch (SDAException se) {
            // For c24 the error dialog is shown, then closeApp repeats until the action manager is
            // gone. The method then returns whatever isLicensed held when the exception was
            // thrown.
            if ("c24".equalsIgnoreCase(se.getMsgCode())) {
                //Severe Time change detected...
                LOG.severe("Unexpected Date/Time change detected...");
                String msg = SDAMessages.getMessage(se.getMsgCode());
                CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(),
                    MessageUtils.wordWrap(msg),
                    ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"),
                    null);
                while (mApp.getActionManager() != null) {
                    LOG.info("Prompting to save and close:c24...");
                    mApp.closeApp();
                }
                return isLicensed;
            }
            else if ("c02".equalsIgnoreCase(se.getMsgCode()) || "c18".equalsIgnoreCase(se.getMsgCode())) {
                LOG.severe("Found expired license:" + se.getMsgCode());
                return isLicensed;
            }
            else if ("c22".equalsIgnoreCase(se.getMsgCode()) || "c23".equalsIgnoreCase(se.getMsgCode())) {
                //license migration errors show wizard error
                LOG.severe("License Migration failed:" + se.getMsgCode());
                String msg = SDAMessages.getMessage(se.getMsgCode());
                CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(),
                    MessageUtils.wordWrap(msg),
                    ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"),
                    null);
                return isLicensed;
            }

            // For any other code whose cause is not a missing file, the handler's message is shown
            // unless activation is silent or this is the classroom edition, and the method
            // returns. The exit path below runs only when building that message throws.
            String msg = null;
            if (!(se.getCause() instanceof java.io.FileNotFoundException)) {
                //cause is not a missing file
                try {
                    msg = SDAExceptionHandler.getMessage(se); //overrides the standard msg
                    LOG.log(Level.SEVERE, msg);
                    if (!isSilentActivation() && !ProductConfig.isClassroomEdition()) {
                        CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(),
                            MessageUtils.wordWrap(msg),
                            ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"),
                            null);
                    }
                    return isLicensed;
                } catch (Exception e) {
                    LOG.log(Level.SEVERE, msg, e);
                    // If the handler threw before assigning msg, it is still null, so the text
                    // becomes the missing-files message followed by "E:msg".
                    if (msg == null || "".equalsIgnoreCase(msg)) {
                        msg = MessageUtils.lookupMessage("app.run.error.missingFiles") + "E:msg";
                    }
                }
            }
            else {
                // A FileNotFoundException cause gets the missing-files message with "[E:ini]".
                // Both fallbacks then dispose the splash, show the dialog unless silent, shut down
                // the manager and exit with -1.
                msg = MessageUtils.lookupMessage("app.run.error.missingFiles") + "[E:ini]";
            }

            LOG.log(Level.SEVERE, msg, se);
            mApp.getSplashScreen().dispose(true);
            if (!isSilentActivation()) {
                CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(),
                    MessageUtils.wordWrap(msg),
                    ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"),
                    null);
            }
            shutdownSDALicenseManager();
            System.exit(-1);

        }

        return isLicensed;
    }

    /**
     * Builds the identifier used by the license manager and wizards; the executable name is split
     * on literal dots and only the first piece is kept. For example, "app.exe" becomes "app",
     * "a.b.exe" becomes "a", and a name with no dot is kept whole.
     */
    public SDAClientIdentifier getClientInfo() {
        String appId = productConfig.getAppID();
        //remove extension for wizard
        String exeName = productConfig.getProductExe();
        String appName[] = exeName.split("\\.");
        String appVer = ProductConfig.getVersionString();
        int prodId = productConfig.getProductID();
        Icon appImg = productConfig.getSplashScreenIcon();
        Image appIcon = productConfig.getAppImageIcon();

        return new SDAClientIdentifier(appId, appName[0], appVer, prodId, appImg, appIcon);
    }

    /**
     * Loads the SDA license manager
     *
     * @return whether the license manager was loaded
     */
    protected boolean loadSDALicenseManager() {
        boolean isLoaded = false;
        String featureName = "";

        featureName = productConfig.getFeatureName();
        LOG.info("Loading license manager for: " + featureName
                + " ver:" + FEATURE_VERSION);

        // On Mac the shorter overload is used. Elsewhere the relative library path "lib" +
        // separator + "phoenix.dll" and true are also passed.
        try {
            String sdaLibPath = "";
            if (PlatformManagement.isMac()) {
                SDALMAccess.loadLicenseMgr(featureName, FEATURE_VERSION,
                    this, getClientInfo());
            }
            else {
                sdaLibPath = "lib" + File.separator + "phoenix.dll";
                SDALMAccess.loadLicenseMgr(featureName, FEATURE_VERSION,
                    this, getClientInfo(),
                    sdaLibPath, true);
            }

            // Every SDAException in the catch below ends in System.exit, so whenever this method
            // returns to a caller, the result is true.
            isLoaded = true; //if gets here all is good

        } catch (SDAException se) {
            // Builds the same message as the fallback in isLicenced, but with no early return, so
            // any load failure terminates the process.
            String msg = null;
            if (!(se.getCause() instanceof java.io.FileNotFoundException)) {
                //cause is not a missing file
                try {
                    msg = SDAExceptionHandler.getMessage(se); //overrides the standard msg
                } catch (Exception e) {
                    LOG.log(Level.SEVERE, msg, e);
                    if (msg == null || "".equalsIgnoreCase(msg)) {
                        msg = MessageUtils.lookupMessage("app.run.error.missingFiles") + "E:msg";
                    }
                }
            }
            else {
                msg = MessageUtils.lookupMessage("app.run.error.missingFiles") + "[E:ini]";
            }

            LOG.log(Level.SEVERE, msg, se);
            mApp.getSplashScreen().dispose(true);
            if (!isSilentActivation()) {
                CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(),
                    MessageUtils.wordWrap(msg),
                    ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"),
                    null);
            }
            shutdownSDALicenseManager();
            System.exit(-1);
        }

        return isLoaded;
    }

    /**
     * The license is released only when checks are enabled and it is valid. Any Throwable from
     * releasing is logged, and shutdown is still attempted in finally; catching everything lets
     * exit paths reach System.exit.
     */
    protected void shutdownSDALicenseManager() {
        try {
            if (ApplWrapper.isLicenseCheckEnabled() && SDALMAccess.isValidLicense()) {
                LOG.info("Releasing license...");
                SDALMAccess.releaseLicense();
            }
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "LM shutdown", t);
        } finally {
            try {
                if (ApplWrapper.isLicenseCheckEnabled()) {
                    SDALMAccess.shutdown();
                }
            } catch (SDAException e) {
                LOG.log(Level.SEVERE, "LM shutdown", e);
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "LM shutdown", t);
            }
        }
    }

    /**
     * This Wizard is for Updating after license is installed. This method's
     * structure is similar to launchClientActivator.
     *
     * @return the result returned by the wizard
     */
    public int launchClientUpdateWizard() {
        // Starts as ACTIVATION_FAILED so that if wizard creation throws, the finally block
        // validates a failure rather than an unset value.
        Integer result = ClientActivationUI.ACTIVATION_FAILED;
        try {
            ActivationUI wizard = ActivationWizardFactory.createUpdateWizard(getClientInfo(),
                Locale.getDefault(), productConfig.getFeatureName(), PlatformManagement.getAppLogFolderPath());
            LOG.log(Level.INFO, "Create Update activation wizard...");
            result = wizard.createActivationWizard(this.mApp.getMainFrame(), true);
            LOG.log(Level.INFO, "Update Activation wizard returned:" + result);
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Update createActivationWizard", t);
        } finally {
            // Runs for both normal and failed wizard runs, so a successful update immediately
            // releases and re-acquires the license.
            validateActivationResults(result);
        }

        return result;
    }

    /**
     * Has the same shape as launchClientUpdateWizard, but the silent flag is passed to
     * createWizard. In the catch, the return value is fixed as ACTIVATION_FAILED, yet finally
     * still runs validateActivationResults before the method leaves.
     */
    public int launchClientActivator() {
        int result = ClientActivationUI.ACTIVATION_FAILED;
        try {
            ActivationUI wizard = ActivationWizardFactory.createWizard(getClientInfo(),
                Locale.getDefault(), productConfig.getFeatureName(), PlatformManagement.getAppLogFolderPath(),
                isSilentActivation());
            LOG.log(Level.INFO, "Create activation wizard...");
            result = wizard.createActivationWizard(this.mApp.getMainFrame(), true);
            LOG.log(Level.INFO, "Activation wizard returned:" + result);
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "createActivationWizard", t);
            return result;
        } finally {
            validateActivationResults(result);
        }

        return result;
    }

    /**
     * Acts on a wizard result. A trial continuation with days left only restores the splash, a
     * non-success is just logged, and a success releases and re-acquires the license, exiting with
     * -5 or -4 when that fails.
     */
    private void validateActivationResults(int result) {
        //110: user chose to continue in trial
        if (result == 110 && SDALMAccess.getTrialRemainingDays() != 0) {
            LOG.info("User chose to continue in trial license from wizard...");
            if (this.mApp.getActionManager() == null) {
                //if no action mgr then app not launched yet...
                if (!mApp.isNoSplash()) {
                    LOG.info("Setting splash screen visible while launching...");
                    mApp.getSplashScreen().setVisible(true);
                }
            }
            return;
        }

        if (result != ClientActivationUI.ACTIVATION_SUCCESSFUL) {
            LOG.log(Level.SEVERE, "Exiting Activation unsuccessful, returning to the application...");
        }
        else {
            LOG.info("Activation successful, Releasing license...");
            try {
                // The current license is released before isLicenced acquires a fresh one, so the
                // newly activated license is the one that ends up in use.
                SDALMAccess.releaseLicense();
            } catch (SDAException e) {
                LOG.log(Level.SEVERE, "releaseLicense error... exiting", e);
                System.exit(-5);
            }
            //real time check to re-acquire license
            if (isLicenced()) {
                LOG.info("Acquired license after Activation...");
                // A non-null action manager means the main UI is up, so the title is refreshed;
                // otherwise the splash is shown again for the rest of the launch unless splash is
                // disabled.
                if (this.mApp.getActionManager() != null) {
                    LOG.info("Setting title after activation...");
                    setTitleAfterActivation();
                }
                else {
                    //if no action mgr then app not launched yet...
                    if (!mApp.isNoSplash()) {
                        LOG.info("Setting splash screen visible while launching...");
                        mApp.getSplashScreen().setVisible(true);
                    }
                }
            }
            else {
                LOG.severe("Could not acquire license after successful activation, exiting");
                System.exit(-4);
            }
        }
    }

    /**
     * The system property takes precedence, and the environment variable is read only when the
     * property is absent. For example, a property of "false" gives false without consulting the
     * environment, while no property with the environment set to "TRUE" gives true; a missing
     * variable yields null, which the null check covers.
     */
    protected boolean isSilentActivation() {
        String silent = System.getProperty("app.nspire.silentActivation", "NOT_DEFINED");
        if (silent.equalsIgnoreCase("NOT_DEFINED")) {
            silent = System.getenv("appNspireSilentActivation");
        }
        if (silent != null && silent.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public boolean isSafenet() {
        // An unset property falls back to "NOT_DEFINED", which fails the comparison. Every isPaid*
        // query, getAppTitle, reloadLicense and initActivation are gated on this result.
        String vendor = System.getProperty("license.vendor", "NOT_DEFINED");
        if ("SAFENET".equalsIgnoreCase(vendor)) {
            return true;
        }
        return false;
    }

    public boolean hasAdminPrivileges() {
        boolean isWritable = false;
        try {
            // Passes null to the write-access check; an SDAException is logged and reported as no
            // privileges.
            isWritable = SDAUtil.hasWriteAccess(null);
        } catch (SDAException e) {
            LOG.log(Level.SEVERE, "check for admin privilege", e);
        }
        LOG.info("User has write SDF privileges:" + isWritable);
        return isWritable;
    }

    /**
     * Trial is checked first, so a trial license yields false even if other license types are also
     * reported. Otherwise any one of the five listed types yields true, and vendor mismatch always
     * yields false.
     */
    public boolean isPaidVersion() {
        boolean isPaid = false;
        if (isSafenet()) {
            if (SDALMAccess.hasTrialLicense()) {
                isPaid = false; //currently trial...
            }
            else if (SDALMAccess.hasSingleLicense() ||
                    SDALMAccess.hasVolumeLicense() ||
                    SDALMAccess.hasCompanionLicense() ||
                    SDALMAccess.hasSubscriptionLicense() ||
                    SDALMAccess.hasConcurrentLicense() ) {
                isPaid = true;
            }
        }
        return isPaid;
    }

    /**
     * This and the following five queries each return true only when isSafenet holds and the
     * matching SDALMAccess query is true.
     */
    public boolean isPaidSubsriptionLicense() {
        boolean isPaid = false;
        if (isSafenet() && SDALMAccess.hasSubscriptionLicense()) {
            isPaid = true;
        }
        return isPaid;
    }

    public boolean isPaidCompanionLicense() {
        boolean isPaid = false;
        if (isSafenet() && SDALMAccess.hasCompanionLicense()) {
            isPaid = true;
        }
        return isPaid;
    }

    public boolean isPaidBorrowedLicense() {
        boolean isPaid = false;
        if (isSafenet() && SDALMAccess.hasBorrowedLicense()) {
            isPaid = true;
        }
        return isPaid;
    }

    public boolean isPaidConcurrentLicense() {
        boolean isPaid = false;
        if (isSafenet() && SDALMAccess.hasConcurrentLicense()) {
            isPaid = true;
        }
        return isPaid;
    }

    public boolean isAllowBorrowLicense() {
        boolean isAllowed = false;
        if (isSafenet() && SDALMAccess.isAllowBorrowLicense()) {
            isAllowed = true;
        }
        return isAllowed;
    }

    public boolean isConnectedToServer() {
        boolean isConnected = false;
        if (isSafenet() && SDALMAccess.isConnectedToServer()) {
            isConnected = true;
        }
        return isConnected;
    }

    /**
     * Returns the suffix appended to the window title: a development marker when checks are
     * disabled, a bracketed trial label for a trial license, and an empty string otherwise.
     */
    protected String getAppTitle() {
        String title = "";
        if (ApplWrapper.isLicenseCheckEnabled()) {
            if (isSafenet()) {
                //if not Activated with key
                if (SDALMAccess.hasTrialLicense()) {
                    title = " [" + MessageUtils.lookupMessage("app.versionType.trial") + "]";
                }
            }

        }
        else {
            title = " [DEV BUILD - DO NOT DISTRIBUTE]";
        }

        return title;
    }

    /**
     * Builds HTML for the about panel. It returns a fixed developer string when checks are
     * disabled, and null when no trial, subscription or companion section applies.
     */
    public String getLicenseInfo() {
        //use an urgent color to catch attention on the panel.
        String expiryInfo = null;
        if (!ApplWrapper.isLicenseCheckEnabled()) {
            return "<html><center><font color=white>Developer Build [DISABLE_LICENSE_CHECK]</font></center></html>";
        }
        Calendar cal = null;
        if (!isPaidVersion() && isSafenet()) {
            cal = Calendar.getInstance();
            // The trial end date is today plus the remaining trial days, formatted yyyy-MM-dd; for
            // example, with 10 days remaining it shows the date ten days from today.
            cal.add(Calendar.DATE, SDALMAccess.getTrialRemainingDays());
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); //ISO
                String expiryMsg = MessageUtils.formatMessage("app.trial.expires", "" + SDALMAccess.getTrialPeriod());
                expiryMsg += " " + formatter.format(cal.getTime());
                if (expiryInfo == null) {
                    expiryInfo = "<html>";
                }
                expiryInfo += "<center><font color=red>" + expiryMsg + "</font></center>";
            } catch (Exception e) {
                expiryInfo = "<center>Problem retrieving Date</center>";
            }
        }
        cal = null;
        if (isPaidSubsriptionLicense()) {
            cal = Calendar.getInstance();
            cal.setTime(SDALMAccess.getLicenseExpirationDate());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String expiryMsg = "";
            // Resetting to null discards any trial text, so subscription text replaces trial text,
            // and the companion section below, which resets it too, replaces both.
            expiryInfo = null;
            expiryMsg = MessageUtils.lookupMessage("about.subscription.expires");
            expiryMsg += " " + formatter.format(cal.getTime());
            if (expiryInfo == null) {
                expiryInfo = "<html>";
            }
            expiryInfo += "<center><font color=red>" + expiryMsg + "</font></center>";
        }


        if (isPaidCompanionLicense()) {
            String expiryMsg = "";
            expiryInfo = null;
            expiryMsg = MessageUtils.lookupMessage("about.companionId");
            expiryMsg += SDALMAccess.getDeviceNumber();
            if (expiryInfo == null) {
                expiryInfo = "<html>";
            }
            expiryInfo += "<center><div style=font-family:arial><font color=white>" + expiryMsg + "</div></center>";
        }

        // The closing tag is added only when some section produced text; otherwise null is
        // returned as is.
        if (expiryInfo != null) {
            expiryInfo += "</html>";
        }

        return expiryInfo;
    }

    /**
     * Info is only available for paid versions
     */
    public String getLicenseNumber() {
        if (!ApplWrapper.isLicenseCheckEnabled()) {
            return "<html><center><font color=white>DEV Build [NO_LICENSE_NUM_AVAILABLE]</font></center></html>";
        }
        String licenseNumber = "";
        if (isPaidVersion() && !isPaidConcurrentLicense() && !isPaidBorrowedLicense()) {
            try {
                licenseNumber = SDALMAccess.getSingleMigrationLicense();
            } catch (IllegalStateException e) {
                LOG.log(Level.SEVERE, "Get License number failed");
            }
            if (!licenseNumber.equals("")) {
                licenseNumber = "<html><center><font color=white>License Number: " + licenseNumber + "</font></center></html>";
            }
        }
        return licenseNumber;
    }

    public void closeAbruptly(int why) {
        LOG.severe("Application closed abruptly " + why);
        // Exits with status 1 after logging the reason passed in.
        System.exit(1);
    }

    protected void verifyClasses() throws SecurityException {
        //verify compatibility with SDA dll
        SDAVerifier.verifyClasses();
    }

    /**
     * The result of isLicenced is discarded here; only its side effects, such as locale setup,
     * dialogs or exits, take effect.
     */
    public void reloadLicense() {
        if (ApplWrapper.isLicenseCheckEnabled() && isSafenet()) {
            loadSDALicenseManager();
            isLicenced();
        }
    }

    private void initActivation() {
        // All activation work is skipped unless checks are enabled and the vendor property
        // matches, so in that case the app starts without loading the license manager.
        if (ApplWrapper.isLicenseCheckEnabled() && isSafenet()) {
            if (!mApp.isNoSplash()) {
                // The splash is made visible with a minimum display time and an initial progress
                // value before the manager loads, and it is disposed again if activation is
                // needed.
                mApp.getSplashScreen().setMinVisibleTime(3000);
                mApp.getSplashScreen().setVisible(true);
                mApp.getSplashScreen().setProgressBarValue(5, MessageUtils.lookupMessage("app.splashScreen.progressTxt8"));
            }

            try {
                verifyClasses();
                // The laptop flag is set explicitly in both branches before the manager is loaded,
                // so that loadSDALicenseManager runs with the current setting.
                if (ProductConfig.isLaptopEnabled()) {
                    SDALMAccess.setLaptopEnabled(true);
                }
                else {
                    SDALMAccess.setLaptopEnabled(false);
                }

                loadSDALicenseManager();
                LOG.info("Loaded license manager...");
                // When no license is found, the splash is dropped and the activator runs; it may
                // exit the process itself. If it returns with a trial license, language set 2 is
                // applied.
                if (!isLicenced()) {
                    mApp.getSplashScreen().dispose(true);
                    launchClientActivatorApplicationStart();

                    if (SDALMAccess.hasTrialLicense()) {
                        Settings.configLanguages(2);
                        Settings.configValidLocale();
                    }

                }
                // With silent activation, the process exits with 0 after the licensing steps, so
                // it never reaches the main UI.
                if (isSilentActivation()) {
                    LOG.info("Exiting app since silent flag is present...");
                    System.exit(0);
                }
            }
            catch (SecurityException se) {
                LOG.log(Level.SEVERE, "Error verifying SDA classes.", se);
                if (!isSilentActivation()) {
                    String msg = MessageUtils.lookupMessage("app.run.error.missingFiles");
                    CustomWizard.displayStandardErrorWithContactTI(mApp.getMainFrame(),
                        MessageUtils.wordWrap(msg),
                        ProductConfig.getAppTitle() + " - " + MessageUtils.lookupMessage("app.error"),
                        null);
                }
                System.exit(-1);
            }
        }
    }

    public void launchClientActivatorApplicationStart() {
        int result = launchClientActivator();

        // A result of 1 or ACTIVATION_FAILED exits with -5, and 100 exits with 0; any other result
        // returns, and startup continues.
        if (result == 1 || result == ClientActivationUI.ACTIVATION_FAILED) {
            System.exit(-5);
        }
        else if (result == 100) {
            System.exit(0);
        }
    }

    /**
     * The parallel arrays pair the activate action key with a disabled state. The title is
     * refreshed only when the action manager exists, the action stays enabled for subscription
     * licenses, and any exception is only logged.
     */
    public void setTitleAfterActivation() {
        LOG.finer("setTitleAfterActivation...");
        //disable the Activate action once done without relaunch
        String[] actionKey = {"action.activate"};
        boolean[] state = {false};
        try {
            if (mApp.getActionManager() != null) {
                mApp.updateTitle();
                if (!isPaidSubsriptionLicense()) {
                    mApp.getActionManager().updateActions(actionKey, state);
                }
            }
        } catch (Exception e) {
            LOG.severe("Could not disable the action...");
        }
    }
}
