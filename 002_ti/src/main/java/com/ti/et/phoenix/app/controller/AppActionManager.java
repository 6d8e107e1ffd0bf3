/*
 * Builds the application's menu and tool actions, registers them under string keys in the
 * inherited actionsMap, and binds F6 and Shift+F6 on the main frame to navigation actions. The
 * constructor fixes the order. It stores the application, initActions creates the actions and sets
 * their license-dependent enabled states, and addActionsToVector registers them. It then binds the
 * navigation keys, builds the help menu factory with this manager, and finally adds
 * edition-specific actions. Teacher-edition actions are created by reflection from class names, so
 * a class that cannot be loaded is only logged and leaves a null entry. The registered keys are
 * the ones that enableActions, disableActions and updateActions look up.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.AboutAction;
import com.ti.et.app.actions.controller.ActivateAction;
import com.ti.et.app.actions.controller.ActivitiesExchangeAction;
import com.ti.et.app.actions.controller.BorrowReturnLicenseAction;
import com.ti.et.app.actions.controller.CheckHandheldOSUpdatesAction;
import com.ti.et.app.actions.controller.CheckSoftwareUpdatesAction;
import com.ti.et.app.actions.controller.DownloadGuidebookAction;
import com.ti.et.app.actions.controller.EducationTIComAction;
import com.ti.et.app.actions.controller.HelpAction;
import com.ti.et.app.actions.controller.KnowledgeBaseAction;
import com.ti.et.app.actions.controller.LoginLogoutAction;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.actions.controller.NavigationBackward;
import com.ti.et.app.actions.controller.NavigationForward;
import com.ti.et.app.actions.controller.PurchaseNowAction;
import com.ti.et.app.actions.controller.RegisterAction;
import com.ti.et.app.actions.controller.ReminderSettingsAction;
import com.ti.et.app.actions.controller.ResetPerspectiveAction;
import com.ti.et.app.actions.controller.RunDiagnosticsToolAction;
import com.ti.et.app.actions.controller.SendFileToTeacherAction;
import com.ti.et.app.actions.controller.SwitchPerspectiveAction;
import com.ti.et.app.actions.controller.UpdateLicenseAction;
import com.ti.et.app.actions.controller.WelcomeScreenAction;
import com.ti.et.app.actions.view.HelpMenuFactory;
import com.ti.et.app.nav.actions.CaptureSelectedHandheldNavEmptyAction;
import com.ti.et.document.actions.controller.file.ExitAction;
import com.ti.et.document.actions.controller.tools.InstallOSAction;
import com.ti.et.document.actions.controller.tools.StandardScreenCaptureAction;
import com.ti.et.document.actions.controller.tools.ViewScreenCaptureAction;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ChangeLocaleAction;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class AppActionManager extends ActionManagerAdapter
{
    
    // Logger
    private static final Logger LOG = Logger.getLogger(AppActionManager.class.getSimpleName());
    
    /**
     * Created only after the base actions are registered and the navigation keys are bound.
     */
    private HelpMenuFactory helpMenuFactory;
    
    /*********************************************************************************************
    *
    * Help Menu actions
    **********************************************************************************************/
    
    /** action to show the help window */
    private HelpAction helpAction;
    
    /** Action used to display the activation (license) window */
    private ActivateAction activateAction;
    /**
     * The enabled states of this action and the three below depend on license checks made in
     * initActions.
     */
    private UpdateLicenseAction updateLicenseAction;
    private PurchaseNowAction purchaseNowAction;
    private ReminderSettingsAction reminderSettingsAction;
    private BorrowReturnLicenseAction borrowReturnLicenseAction;
    
    /** Action used to display the register product (license) window */
    private RegisterAction registerAction;
    
    /** action to display guide book */
    private DownloadGuidebookAction downloadGuidebookAction;
    
    /** action for the education@ti web page */
    private EducationTIComAction educationTIComAction;
    
    /** action for the activities exchange web site */
    private ActivitiesExchangeAction activitiesExchangeAction;
    
    /** action for the knowledge base web site */
    private KnowledgeBaseAction knowledgeBaseAction;
    private RunDiagnosticsToolAction runDiagnosticsToolAction;
    private CheckSoftwareUpdatesAction checkSoftwareUpdatesAction;
    private CheckHandheldOSUpdatesAction checkHandheldOSUpdatesAction;
    
    /** action to show the about window */
    private AboutAction aboutAction;
    private WelcomeScreenAction welcomeAction;
    
    private ChangeLocaleAction changeLocaleAction;
    private ExitAction exitAction;
    
    /**
     * Install OS action
     */
    private InstallOSAction installOSAction;
    
    // Resets the perspective
    private ResetPerspectiveAction resetPerspectiveAction;
    
    /**
     * Unlike the five perspective actions below, this one gets no key value in initActions.
     */
    private SwitchPerspectiveAction switchPerspectiveAction;
    
    /**
     * Each of these five receives, under the value name key, the perspective constant of
     * Application that it switches to.
     */
    private SwitchPerspectiveAction switchToNspirePerspectiveAction;
    private SwitchPerspectiveAction switchToMyFilesPerspectiveAction;
    private SwitchPerspectiveAction switchToClassPerspectiveAction;
    private SwitchPerspectiveAction switchToReviewPerspectiveAction;
    private SwitchPerspectiveAction switchToPortfolioPerspectiveAction;
    
    /**
     * Protected so that subclasses can reach it directly as well as through actionsMap.
     */
    protected ViewScreenCaptureAction viewScreenCaptureAction;
    
    /**
     * Both stay null unless the teacher edition loads them, and they are also null if loading by
     * reflection failed.
     */
    private MasterBaseAbstractAction launchTransferToolAction;
    private MasterBaseAbstractAction installDictionaryAction;
    
    /**
     * Public key constants shared by the constructor call and the map entry, so that lookups by
     * constant always match.
     */
    public static final String STANDARD_SCREEN_CAPTURE_ACTION = "action.standardScreenCapture";
    public static final String CAPTURE_SELECTED_HH_ACTION = "action.captureSelectedHandheld";
    
    public static final String VIEW_SCREEN_CAPTURE_WINDOW_ACTION = "action.viewScreenCapture";
    public static final String INSTALL_DICTIONARY_ACTION = "action.installDictionary";
    
    protected StandardScreenCaptureAction standardScreenCaptureAction;
    protected CaptureSelectedHandheldNavEmptyAction captureSelectedHHAction;
    
    /**
     * Must be set before initActions and addNavigationActions run, because both dereference it.
     */
    private Application mApp;

    /**
     * Keys of the help related actions
     */
    public static String[] HelpActions =
        {"action.help",
            "action.activate",
            "action.updateLicense",
            "action.register",
            "action.guideBook",
            "action.educationAtTI",
            "action.activitiesExchange",
            "action.runDiagnosticsTool",
            "action.checkSoftwareUpdates",
            "action.checkHandheldOSUpdates",
            "action.about",
            "action.welcome",
            "action.purchaseNow",
            "action.license",
            "action.reminderSettings",
            "action.knowledgeBase",
            "action.reminderSettings",
            "action.license"};
    
    /**
     * Creates the application actions
     */
    public AppActionManager(Application app)
    {
        // Assigned first because every step below reads the application.
        mApp = app;
        
        // Creating the actions must come before registering them, or addActionsToVector would
        // store null values.
        initActions();
        addActionsToVector();
        addNavigationActions();
        // The factory receives this manager only after the base actions are in actionsMap.
        helpMenuFactory = new HelpMenuFactory(mApp, this);
        
        // The edition checks are independent ifs, so if both returned true, both sets of actions
        // would be added.
        if (ProductConfig.isTeacherEdition())
        {
            loadAppActionWhenInTE();
        }
        // Student edition: the workspace's Tools menu offers logging in to a class and sending a
        // file to the teacher.
        if (ProductConfig.isStudentEdition())
        {
            actionsMap.put("action.login", new LoginLogoutAction(mApp, "action.login"));
            actionsMap.put("action.sendfile2class", new SendFileToTeacherAction(mApp, "action.sendfile2class"));
        }
    }
    
    /**
     * Binds on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the keys work wherever
     * focus sits inside the main frame. These two actions are not put in actionsMap, so the enable
     * and disable calls cannot reach them.
     */
    public void addNavigationActions()
    {
        InputMap inputMap = mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke F6 = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0);
        KeyStroke ShiftF6 = KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.SHIFT_DOWN_MASK);
        NavigationForward forwardAction = new NavigationForward(mApp);
        NavigationBackward backwardAction = new NavigationBackward(mApp);
        // The input map maps a keystroke to a binding key, and the action map maps that key to an
        // action. Here the action object itself serves as the key on both sides, so each lookup
        // finds the same action.
        inputMap.put(F6, forwardAction);
        inputMap.put(ShiftF6, backwardAction);
        mApp.getMainFrame().getRootPane().getActionMap().put(forwardAction, forwardAction);
        mApp.getMainFrame().getRootPane().getActionMap().put(backwardAction, backwardAction);
    }
    
    public HelpMenuFactory getHelpMenuFactory()
    {
        return helpMenuFactory;
    }
    
    /**
     * Add custom behavior to the actions
     */
    @Override
    public void initActions()
    {
        // Keeps the hook chain intact for any behavior added in the superclass.
        super.initActions();
        
        changeLocaleAction = new ChangeLocaleAction(mApp, "action.changeLocale");
        exitAction = new ExitAction(mApp, "action.exit");
        
        helpAction = new HelpAction(mApp, "action.help");
        activateAction = new ActivateAction(mApp, "action.activate");
        updateLicenseAction = new UpdateLicenseAction(mApp, "action.updateLicense");
        purchaseNowAction = new PurchaseNowAction(mApp, "action.purchaseNow");
        borrowReturnLicenseAction = new BorrowReturnLicenseAction(mApp, "action.license");
        reminderSettingsAction = new ReminderSettingsAction(mApp, "action.reminderSettings");
        registerAction = new RegisterAction(mApp, "action.register");
        downloadGuidebookAction = new DownloadGuidebookAction(mApp, "action.guideBook");
        educationTIComAction = new EducationTIComAction(mApp, "action.educationAtTI");
        activitiesExchangeAction = new ActivitiesExchangeAction(mApp, "action.activitiesExchange");
        knowledgeBaseAction = new KnowledgeBaseAction(mApp, "action.knowledgeBase");
        runDiagnosticsToolAction = new RunDiagnosticsToolAction(mApp, "action.runDiagnosticsTool");
        checkSoftwareUpdatesAction = new CheckSoftwareUpdatesAction(mApp, "action.checkSoftwareUpdates");
        checkHandheldOSUpdatesAction = new CheckHandheldOSUpdatesAction(mApp, "action.checkHandheldOSUpdates");
        aboutAction = new AboutAction(mApp, "action.about");
        welcomeAction = new WelcomeScreenAction(mApp, "action.welcome");
        installOSAction = new InstallOSAction(mApp, "action.installOS");
        
        resetPerspectiveAction = new ResetPerspectiveAction(mApp, "action.resetPerspective");
        switchPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.switchPerspective");
        
        switchToNspirePerspectiveAction = new SwitchPerspectiveAction(mApp, "action.nspirePerspective");
        switchToMyFilesPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.myfilesPerspective");
        switchToClassPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.classPerspective");
        switchToReviewPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.reviewPerspective");
        switchToPortfolioPerspectiveAction = new SwitchPerspectiveAction(mApp, "action.portfolioPerspective");
        
        viewScreenCaptureAction = new ViewScreenCaptureAction(mApp, VIEW_SCREEN_CAPTURE_WINDOW_ACTION);
        // Unlike the others, this action is built from the resource manager rather than from the
        // application.
        standardScreenCaptureAction = new StandardScreenCaptureAction(mApp.getResourceManager(), STANDARD_SCREEN_CAPTURE_ACTION);
        captureSelectedHHAction = new CaptureSelectedHandheldNavEmptyAction(mApp, CAPTURE_SELECTED_HH_ACTION);
        
        switchToNspirePerspectiveAction.putValue("key", Application.NSPIRE_PERSPECTIVE);
        switchToMyFilesPerspectiveAction.putValue("key", Application.MYFILES_PERSPECTIVE);
        switchToClassPerspectiveAction.putValue("key", Application.CLASS_PERSPECTIVE);
        switchToReviewPerspectiveAction.putValue("key", Application.REVIEW_PERSPECTIVE);
        switchToPortfolioPerspectiveAction.putValue("key", Application.PORTFOLIO_PERSPECTIVE);
       
        // With the license check off, only activation is disabled, and every other license action
        // keeps the state its constructor gave it.
        if (ApplWrapper.isLicenseCheckEnabled())
        {
            // A paid subscription that is neither concurrent nor borrowed always allows
            // activation. Any other case, such as a borrowed subscription, falls to the else
            // branch, where activation is enabled only when isPaidVersion is false.
            if (mApp.license().isPaidSubsriptionLicense() && (!mApp.license().isPaidConcurrentLicense() && !mApp.license().isPaidBorrowedLicense() ) )
            {
                activateAction.setEnabled(true);
            }
            else
            {
                activateAction.setEnabled(!mApp.license().isPaidVersion());
            }
            
            // Borrowed or concurrent licenses disable license updates. Otherwise the constructed
            // state is kept.
            if (mApp.license().isPaidBorrowedLicense() || mApp.license().isPaidConcurrentLicense())
            {
                updateLicenseAction.setEnabled(false);
            }
            
            purchaseNowAction.setEnabled(mApp.license().hasAdminPrivileges());
            
            // License borrowing or returning is offered only while the license reports a server
            // connection.
            borrowReturnLicenseAction.setEnabled(mApp.license().isConnectedToServer());
            
            reminderSettingsAction.setEnabled(mApp.license().hasAdminPrivileges());
        }
        else
        {
            activateAction.setEnabled(false);
        }
        
    }
    
    @Override
    public void addActionsToVector()
    {
        // Runs the superclass registration first, then registers every action created in
        // initActions under the same key passed to its constructor.
        super.addActionsToVector();
        
        actionsMap.put("action.changeLocale", changeLocaleAction);
        actionsMap.put("action.exit", exitAction);
        actionsMap.put("action.installOS", installOSAction);
        actionsMap.put("action.resetPerspective", resetPerspectiveAction);
        actionsMap.put("action.switchPerspective", switchPerspectiveAction);
        actionsMap.put("action.nspirePerspective", switchToNspirePerspectiveAction);
        actionsMap.put("action.myfilesPerspective", switchToMyFilesPerspectiveAction);
        actionsMap.put("action.classPerspective", switchToClassPerspectiveAction);
        actionsMap.put("action.reviewPerspective", switchToReviewPerspectiveAction);
        actionsMap.put("action.portfolioPerspective", switchToPortfolioPerspectiveAction);
        
        actionsMap.put("action.help", helpAction);
        actionsMap.put("action.activate", activateAction);
        actionsMap.put("action.updateLicense", updateLicenseAction);
        actionsMap.put("action.purchaseNow", purchaseNowAction);
        actionsMap.put("action.license", borrowReturnLicenseAction);
        actionsMap.put("action.reminderSettings", reminderSettingsAction);
        
        actionsMap.put("action.register", registerAction);
        actionsMap.put("action.guideBook", downloadGuidebookAction);
        actionsMap.put("action.educationAtTI", educationTIComAction);
        actionsMap.put("action.activitiesExchange", activitiesExchangeAction);
        actionsMap.put("action.knowledgeBase", knowledgeBaseAction);
        actionsMap.put("action.runDiagnosticsTool", runDiagnosticsToolAction);
        actionsMap.put("action.checkSoftwareUpdates", checkSoftwareUpdatesAction);
        actionsMap.put("action.checkHandheldOSUpdates", checkHandheldOSUpdatesAction);
        actionsMap.put("action.about", aboutAction);
        actionsMap.put("action.welcome", welcomeAction);
        
        // Uses the public constants, so callers that look these actions up by constant find them.
        actionsMap.put(VIEW_SCREEN_CAPTURE_WINDOW_ACTION, viewScreenCaptureAction);
        actionsMap.put(STANDARD_SCREEN_CAPTURE_ACTION, standardScreenCaptureAction);
        actionsMap.put(CAPTURE_SELECTED_HH_ACTION, captureSelectedHHAction);
    }
    
    /**
     * If loadClass returns null, that null is still stored, and getAction then returns null for
     * that key.
     */
    public void loadAppActionWhenInTE()
    {
        launchTransferToolAction = loadClass("com.ti.et.myfilesws.actions.controller.tools.LaunchTransferToolAction", "action.launchTransferTool");
        actionsMap.put("action.launchTransferTool", launchTransferToolAction);
        
        installDictionaryAction = loadClass("com.ti.et.myfilesws.actions.controller.tools.InstallDictionaryAction", INSTALL_DICTIONARY_ACTION);
        actionsMap.put(INSTALL_DICTIONARY_ACTION, installDictionaryAction);
        
    }
    
    /**
     * Finds the class by its fully qualified name, requires a constructor taking
     * IResourceManagement and String, and calls it with the application's resource manager and the
     * given key. It returns null on any failure. A class missing from the classpath is logged as a
     * warning. A missing constructor, an inaccessible constructor, a constructor that throws, or a
     * result that is not a MasterBaseAbstractAction is logged as severe.
     */
    private MasterBaseAbstractAction loadClass(String classActionName, String parameter)
    {
        MasterBaseAbstractAction action = null;
        
        try
        {
            Class<?> ClassObject = Class.forName(classActionName);
            Constructor<?> ctor = ClassObject.getDeclaredConstructor(IResourceManagement.class, String.class);
            action = (MasterBaseAbstractAction) ctor.newInstance(mApp.getResourceManager(), parameter);
        }
        catch (ClassNotFoundException e)
        {
            LOG.warning("Couldn't load action: " + parameter);
        }
        catch (Exception e)
        {
            LOG.log(Level.SEVERE, "Exception while loading action: " + classActionName, e);
        }
        
        return action;
    }
    
}
