/*
 * Sets up the Navigator part of the host application and ties it to the shared application,
 * database and session services. The constructor reads the name-format preference, configures and
 * checks the Navigator datastore, then builds the poll controller, action manager and global
 * toolbar and registers session and transfer listeners. After that, the host drives the lifecycle:
 * willClose asks the class picker, didOpen finishes toolbar setup and binds debug keys, and
 * didClose saves preferences, shuts down and backs up the database, and saves properties. An inner
 * listener switches file and tool actions in the other workspaces on or off as a class session
 * opens or closes.
 */
package com.ti.et.app.nav;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.nav.integration.ResUtilsConfigurator;
import com.ti.et.app.nav.debug.DebugToolkit;
import com.ti.et.app.nav.quickpoll.QuickPollController;
import com.ti.et.app.nav.view.GlobalToolBar;
import com.ti.et.classws.gui.dialogs.ErrorStatusDialog;
import com.ti.et.framework.IPerspective;
import com.ti.et.myfilesws.actions.controller.file.SendSelectedFilesAction;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.controller.IStatusBarConfigurator;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.transfertool.TransferToolSendFilesListener;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * This is the main application class for the TI-Navigator classroom management
 * component. It owns the global toolbar, the action manager and the related
 * actions.
 */
public class NavigatorApplication extends AbstractApplication {
    /**
     * Created in the constructor and returned by getActionManager; didOpen uses it to register the
     * start/stop poll listeners.
     */
    protected NavigatorActionManager mActionManager;

    /**
     * Host application passed to the constructor; the main frame, the user property manager and
     * the delegate managers used by the session listener are all reached through it.
     */
    private Application parentApp;

    private IResourceManagement resourceManagement;
    private GlobalToolBar globalToolBar;
    private QuickPollController quickPollController;
    private IStatusBarConfigurator statusBarConfigurator;
    private static final Logger logger = Logger.getLogger(NavigatorApplication.class.getSimpleName());
    /**
     * Runs before the constructor body, so the preference read in the constructor already has a
     * manager; PREF_FILE_NAME is a compile-time constant, so its later declaration does not matter
     * here.
     */
    private IUserPropertyManagement userPropertiesManagement = UserPropertyManagementFactory
            .getUserPropertyManagement(ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);
    private static final String PREF_FILE_NAME = "NavigatorPreferences";
    private static final String NAV_4_NC_DB_FOLDER_NAME = "TI-Nspire Navigator for Networked Computers";

    public static final String SEND_TO_HAND_HELD = "action.myfiles.sendToHH";
    public static final String SAVE_SELECTED_TO_TRANSFER_TOOL = "action.myfiles.saveSelectedToTT";

    public NavigatorApplication(Application app) {
        // read the user preference for displayed name format
        int nameFormatType = userPropertiesManagement.getInteger("nav.app.name.format.type",
                NameFormatManager.DEFAULT_NAME_FORMAT.getFormatType());
        NameFormatManager.setNameFormat(nameFormatType);

        ResUtilsConfigurator.config(ResourceManagementFactory.getResourceManagement("classroomstrings",
                "/classroomicons/"));
        // configuring NavCompLocator with navigator specific components
        parentApp = app;

        // Must run before any NavCompLocator lookup, since it configures the locator from the
        // factory; parentApp is already set so the IAppUtils frame getter can reach the main
        // frame.
        initDataBase();

        // A missing datastore service stops construction with a runtime exception instead of
        // leaving a half-built application.
        if (NavCompLocator.getInstance().getNavDataStoreService() == null) {
            throw new NavigatorApplicationInitException("Cannot Initialize NavDataStoreService");
        }
        NavCompLocator.getInstance().getHostModelManager().loadAll();

        setName(Application.NAV_APP);

        this.resourceManagement = ResourceManagementFactory.getResourceManagement("navigatorstrings",
                "/navigatoricons/");

        // Default status bar configurator; it is replaced by the networked-computers variant when
        // laptop mode is enabled.
        IStatusBarConfigurator statusBarConfigurator2Use = new NavStatusBarConfigurator();
        if (ProductConfig.isLaptopEnabled()) {
            statusBarConfigurator2Use = new NavNCStatusBarConfigurator();
        }

        this.statusBarConfigurator = statusBarConfigurator2Use;
        // The controller, action manager and toolbar each receive this while construction is still
        // running, so fields assigned after them (for example globalToolBar, when the action
        // manager is made) are still null at that moment.
        this.quickPollController = new QuickPollController(this);

        this.mActionManager = new NavigatorActionManager(this);

        // add toolbars and menu bar
        this.globalToolBar = new GlobalToolBar(this);

        userPropertiesManagement = UserPropertyManagementFactory.getUserPropertyManagement(
                ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME, null);

        QuickPollManager.getInstance(); // called only to create the singleton

        NavOneHomeFactory.getInstance().setErrorStatusDialog(new ErrorStatusDialog());

        ResUtilsConfigurator.setNavAppRes(getResourceManager());
        // The configurator is published on the global Application singleton, not only kept in this
        // object's field.
        Application.getINSTANCE().setStatusBarConfigurator(statusBarConfigurator);
        
        // Listeners are added last, once the delegate lookups they rely on through parentApp can
        // work.
        ClassSession.addListener(new ClassSessionListener());
        TransferTool.addTransferToolFileSentListener(new TransferToolSendFilesListener());
    }

    /**
     * Return the QuickPollController object
     * 
     * @return The QuickPollController object
     */
    public QuickPollController getQuickPollController() {
        return quickPollController;
    }

    /**
     * Return the global top tool bar
     * 
     * @return The global top tool bar
     */
    public GlobalToolBar getGlobalToolBar() {
        return globalToolBar;
    }

    /**
     * Return the default action manager
     * 
     * @return The default action manager
     */
    public IActionManager getActionManager() {
        return mActionManager;
    }

    /**
     * Return the default focus manager
     * 
     * @return The default focus manager
     */
    public IFocusManager getFocusManager() {
        // Returns null, so callers of this manager must handle a missing focus manager.
        return null;
    }

    public MainFrame getMainFrame() {
        return parentApp.getMainFrame();
    }

    public Application getParentApp() {
        return parentApp;
    }

    /**
     * Return the default perspective
     * 
     * @return The default perspective
     */
    public IPerspective getPerspective() {
        // Returns null; callers must not assume a perspective exists.
        return null;
    }

    /**
     * Return the default resource manager
     * 
     * @return The default resource manager
     */
    public IResourceManagement getResourceManager() {
        return resourceManagement;
    }

    /**
     * Returns the user's preferences manager
     * 
     * @return the user preference manger
     */
    public IUserPropertyManagement getUserPropertyManager() {
        // Returns the host's manager, not this class's own userPropertiesManagement, which holds
        // the Navigator preference file.
        return parentApp.getUserPropertyManager();
    }

    /**
     * Completely initialize the RMS database.
     */
    public void initDataBase() {
        String dbName = "navNspireTSDB";
        String bkDbName = "bkNavNspireTSDB";
        // The database folder is the platform's Navigator name unless the product is both
        // classroom edition and laptop-enabled; for example classroom edition with laptop off
        // keeps the platform name.
        String navDBFolder = PlatformManagementFactory.getNavAppTxt();
        if (ProductConfig.isClassroomEdition() && ProductConfig.isLaptopEnabled()) {
            navDBFolder = NAV_4_NC_DB_FOLDER_NAME;
        }

        final String defaultAppName = ProductConfig.getAppPrefsFolder();

        NavCompLocator.config(NavOneHomeFactory.getInstance());

        // Keys DBNAME, BACKUP_DBNAME and NAV_FOLDER hand the live and backup database names and
        // folder to the factory; didClose later reads the same names back to copy the live file
        // onto the backup.
        HashMap<String, String> configMap = new HashMap<String, String>();
        configMap.put("DBNAME", dbName);
        configMap.put("BACKUP_DBNAME", bkDbName);
        configMap.put("NAV_FOLDER", navDBFolder);

        // The IAppUtils callback supplies folders, frame and shutdown to the Navigator services;
        // the final argument passes the laptop flag.
        NavOneHomeFactory.getInstance().config(configMap, new IAppUtils() {
            public File getDocumentsDirectory() {
                return new File(PlatformManagement.getApplicationDocumentsFolder());
            }

            public File getAppDataDirectory() {
                return new File(PlatformManagement.getApplicationPreferencesFolder());
            }

            public String getAppName() {
                return defaultAppName;
            }

            // Resolved on each call, so it returns whatever main frame the host has at that time.
            public javax.swing.JFrame getAppFrame() {
                return parentApp.getMainFrame();
            }

            // Interactive shell, iconified and shutting-down queries always answer false, and
            // setIconified ignores its argument.
            public boolean isRunningInteractiveShell() {
                return false;
            }

            public boolean isIconified() {
                return false;
            }

            public void setIconified(boolean isIconified) {
            }

            public boolean isShuttingDown() {
                return false;
            }

            // Temporary files go to the same preferences folder as getAppDataDirectory.
            public File getTmpDir() {
                return new File(PlatformManagement.getApplicationPreferencesFolder());
            }

            public IPlatformManagement getPlatformManagement() {
                return PlatformManagementFactory.getInstance(this.getAppName(), null);
            };

            // A shutdown request from the Navigator services closes the whole host application.
            public void shutDown() {
                Application.getINSTANCE().closeApp();
            }
        }, new FileMngService(), ProductConfig.isLaptopEnabled());

        NavCompLocator.config(NavOneHomeFactory.getInstance());
    }

    @Override
    public boolean willClose() {
        // Closing may be vetoed by the class picker; globalToolBar is always set by the
        // constructor, so this does not hit null.
        return globalToolBar.getClassPicker().shouldClose();
    }

    @Override
    public void didOpen() {
        // The superclass runs first, then toolbar init, which needs the main frame the host has
        // created by now.
        super.didOpen();
        this.globalToolBar.init();
        // read the user preference for displayed name format
        int nameFormatType = userPropertiesManagement.getInteger("nav.app.name.format.type",
                NameFormatManager.DEFAULT_NAME_FORMAT.getFormatType());
        NameFormatManager.setNameFormat(nameFormatType);
        // Poll listeners are registered here rather than in the constructor, after the toolbar has
        // been initialized.
        mActionManager.getStartStopPollAction().registerListenersToStartStopPollAction();

        // Each call rebinds the same keys; InputMap and ActionMap put replaces existing entries,
        // so repeated opens do not stack bindings.
        initializeDebugToolkit();
    }

    @Override
    public void didClose() {
        super.didClose();
        // write user preferences
        userPropertiesManagement.setInteger("nav.app.name.format.type", NameFormatManager.getCurrenNameFormat()
                .getFormatType());
        // show the wait cursor while the database is shut down and backed up
        Application.getINSTANCE().setWaitCursor();
        try {
            // Deleting the transfer temp folder runs on its own thread and is not joined, so it
            // overlaps the database shutdown and backup below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    logger.info("Deleting tmp folder:" + FileUtils.getTransfersTmpRootLocation());
                    FileUtils.deleteDirTree(FileUtils.getTransfersTmpRootLocation());
                    logger.info("Deleting tmp folder:done");
                }
            }).start();
            // The backup source and target are built from the datastore directory plus the names
            // configured in initDataBase.
            final String dataDirPath = NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatastoreDataDirectory().getPath();
            final String src = dataDirPath + File.separator + NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDBName();
            final String dest = dataDirPath + File.separator + NavOneHomeFactory.getInstance().getNavDataStoreHelper().getBackupDBName();
            logger.log(Level.INFO, "Calling shutdownDatabase()");
            // The database is shut down before the copy so the live file is closed while it is
            // copied.
            NavCompLocator.getInstance().getNavDataStoreService().shutdownDatabase();
            logger.info("Backing up DB:\nFrom:" + src + "\nTo:" + dest);
            // A failed copy is logged on its own, so a copy error is not reported as a shutdown
            // failure.
            try {
                FileUtils.copyFiles(new File(src), new File(dest));
            }catch (Exception e) {
                logger.log(Level.SEVERE, "can't backup database",e);
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "can't shutdown the database", e);
        }
        // Restored after both try blocks, so the wait cursor is cleared even when shutdown or
        // backup fails.
        Application.getINSTANCE().setDefaultCursor();
        // Saving properties has its own try so a database failure above cannot skip it and its
        // failure only logs.
        try {
            NavCompLocator.getInstance().getPropertyManager().saveAppProperties();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "cant't save nav application properties", e);
        }

    }

    public void initializeDebugToolkit() {
        // Ctrl+Alt+Shift+D opens the debug toolkit and Ctrl+Alt+Shift+L opens the log folder.
        KeyStroke debugKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D,
                InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        Action debugAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                DebugToolkit.showToolkit();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes the keys work wherever focus is inside the main frame; the
        // input-map key "Debug" must match the action-map key below.
        parentApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(debugKeyStroke, "Debug");
        parentApp.getMainFrame().getRootPane().getActionMap().put("Debug", debugAction);
        
        KeyStroke logFolderKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_L,
                InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        Action logFolderAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                PlatformManagementFactory.getInstance().open(new File(PlatformManagement.getAppLogFolderPath()));
            }
        };

        parentApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(logFolderKeyStroke, "LogFolder");
        parentApp.getMainFrame().getRootPane().getActionMap().put("LogFolder", logFolderAction);
        
    }

    /**
     * Is the return true, the session has started in class mode and false for
     * the session mode.
     * 
     * @return true for the session running and false for the session mode
     */
    static public boolean isNavSessionStarted() {
        // A non-null current class session means a session is running; null means none has
        // started.
        return ClassSession.getCurrent() != null;
    }
    
     /**
      * Reuses one map per batch: it is cleared, filled with action-id to enabled pairs, and passed
      * to one workspace's updateActions, so each workspace only sees its own entries.
      */
     private class ClassSessionListener implements ClassSession.Listener {
         private Hashtable<String, Boolean> actions = new Hashtable<String, Boolean>();

         public ClassSessionListener() {
            actions.clear();
         }

         /**
          * When a session opens, sending to handhelds, saving to the transfer tool, launching it
          * and installing dictionaries are turned off in My Files, and launching the transfer tool
          * is turned off in the Class and Review workspaces.
          */
         public void open( ClassPeriod period ) {
            IActionManager actionManager = parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.MYFILES_APP).getActionManager();
            actions.clear();
            actions.put(SEND_TO_HAND_HELD, false);
            actions.put(SAVE_SELECTED_TO_TRANSFER_TOOL, false);
            actions.put("action.navigatorws.file.launchTT", false);
            actions.put("action.navigatorws.tools.installDictionary", false);
            // Send-to-class depends on the current selection and session; the action must be a
            // SendSelectedFilesAction or the cast throws ClassCastException.
            actions.put("action.navigatorws.file.sendToClass", ((SendSelectedFilesAction)
                    actionManager.getAction("action.navigatorws.file.sendToClass")).checkForValidSelectionAndSession());
            parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.MYFILES_APP).getActionManager().updateActions(actions);
            
            actions.clear();
            actions.put("action.navigatorws.file.launchTT", false);
            parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.CLASS_APP).getActionManager().updateActions(actions);
            actions.clear();
            actions.put("action.navigatorws.file.launchTT", false);
            parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.REVIEW_APP).getActionManager().updateActions(actions);
        }

        /**
         * Empty, as are the user-session callbacks below; action states change only in open and
         * closed.
         */
        public void close() {
        }

        public void removeUserSession( UserSession s ) {
            
        }

        public void addUserSession(UserSession us) {
            
            
        }

        /**
         * When the session is closed, send and save to the transfer tool take their actions'
         * current enabled state and dictionary install is turned on, while launching the transfer
         * tool stays off in My Files but is turned on in Class and Review.
         */
        public void closed() {
            IActionManager actionManager = parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.MYFILES_APP).getActionManager();
            actions.clear();
            actions.put(SEND_TO_HAND_HELD, actionManager.getAction(SEND_TO_HAND_HELD).isEnabled());
            actions.put(SAVE_SELECTED_TO_TRANSFER_TOOL, actionManager.getAction(SAVE_SELECTED_TO_TRANSFER_TOOL).isEnabled());
            actions.put("action.navigatorws.file.launchTT", false);
            actions.put("action.navigatorws.tools.installDictionary", true);
            actions.put("action.navigatorws.file.sendToClass", ((SendSelectedFilesAction)actionManager.getAction("action.navigatorws.file.sendToClass")).checkForValidSelectionAndSession());
            parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.MYFILES_APP).getActionManager().updateActions(actions);
            
            actions.clear();
            actions.put("action.navigatorws.file.launchTT", true);
            parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.CLASS_APP).getActionManager().updateActions(actions);
            actions.clear();
            actions.put("action.navigatorws.file.launchTT", true);
            parentApp.getParentApp().getAppDelegateManager().getDelegate(Application.REVIEW_APP).getActionManager().updateActions(actions);
        }
    }
}
