package com.ti.et.phoenix.app;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.classws.ClassApplication;
import com.ti.et.framework.IPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeManager;
import com.ti.et.phoenix.app.controller.AppActionManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.controller.IStatusBarConfigurator;
import com.ti.et.phoenix.app.controller.StatusBarConfigurator;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.SplashScreen;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ClipboardManager;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.resource.BaseResourceLoaderHelper;
import com.ti.et.phoenix.resource.IResourceLoaderHelper;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.upgrade.DocFrameworkUpgradeHandler;
import com.ti.et.phoenix.upgrade.TIDocFrameworkSoftware;
import com.ti.et.phoenix.utils.AppLaunchUtils;
import com.ti.et.phoenix.utils.LoggerUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.OpenFileListener;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.reviewws.PortfolioApplication;
import com.ti.et.reviewws.ReviewApplication;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;
import com.ti.et.utils.upgrade.UpgradeAPI;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * The desktop program: the main window, the application delegates (one per workspace) and the
 * services they share. main() sets up logging, the event queue, the look and feel, the splash
 * screen and the licence check; launch() holds every step after the licence check.
 */
public class Application implements IApplication, PerspectiveChangeListener {

	private static final Logger LOG = Logger.getLogger("Application");

	/* Delegate keys. Each equals the key of the delegate's perspective. */
	public static final String NSPIRE_APP = "nspire";
	public static final String MYFILES_APP = "myfiles";
	public static final String CLASS_APP = "class";
	public static final String REVIEW_APP = "review";
	public static final String PORTFOLIO_APP = "portfolio";
	/** The classroom host; it has no perspective of its own. */
	public static final String NAV_APP = "navigator";

	/* Perspective keys */
	public static final String NSPIRE_PERSPECTIVE = NSPIRE_APP;
	public static final String MYFILES_PERSPECTIVE = MYFILES_APP;
	public static final String CLASS_PERSPECTIVE = CLASS_APP;
	public static final String REVIEW_PERSPECTIVE = REVIEW_APP;
	public static final String PORTFOLIO_PERSPECTIVE = PORTFOLIO_APP;
	public static final String HANDHELD_ONLY_PERSPECTIVE = "handheldOnly";

	/** Name of the application log file in the log folder. */
	private static final String LOG_FILE_NAME = "phoenix.log";
	/** Name of the document engine's log file in the log folder. */
	private static final String ENGINE_LOG_FILE_NAME = "phoenix_c.log";
	/** System property with the local port on which a running program takes files to open. */
	private static final String OPEN_FILE_PORT_PROP = "openFileListenerPort";

	private static Application INSTANCE;
	/**
	 * Static, so it is shared by the whole program.
	 */
	private static boolean closingAll = false;
	private static IResourceLoaderHelper resourceLoader;

	private final String[] mCmdLineArgs;
	private final ProductConfig mProductConfig = new ProductConfig();
	private final AppDelegateManager mAppDelegateManager = new AppDelegateManager();
	private final Map<String, IApplication> mPerspectiveDelegates = new HashMap<String, IApplication>();

	License license;
	private SplashScreen mSplashScreen;
	private MainFrame mMainFrame;
	private AppActionManager mActionManager;
	private HostApplication mHostApplication;
	private ClipboardManager mClipboardManager;
	private NspireFolderManager mNspireFolderManager;
	private WelcomeManager mWelcomeManager;
	private OSXAppAdapter mOsxAppAdapter;
	private OpenFileListener mOpenFileListener;
	/** The status bar panels; the classroom workspace sets its own. */
	private IStatusBarConfigurator mStatusBarConfigurator = new StatusBarConfigurator();
	private IResourceManagement mResourceManager;
	private IUserPropertyManagement mUserPropertyManager;
	private Settings mSystemSettings;
	private IApplication mCurrentApp;
	private IFocusManager mFocusManager;
	private String mOpenSaveDirLocation;
	/**
	 * Counts up for the program's whole life; numbers are not reused when a document closes.
	 */
	private int mUntitledDocNumber = 0;
	private boolean mAppInitializing = true;
	private boolean mClosed = false;
	private boolean mEngineStarted = false;
	/**
	 * True only when the system property is the text "true", in any case.
	 */
	private final boolean mNoSplash = Boolean.getBoolean("nosplash");

	protected Application(String[] args) {
		// Null args become an empty array, so the argument loop in startUp and getAppCmdLineArgs
		// never see null.
		mCmdLineArgs = args == null ? new String[0] : AppLaunchUtils.decodeFileNames(args);
	}

	public static void main(String[] args) {
		final Application app = createInstance(args);
		// Logging and the splash must exist before the licence check, which may show its own
		// dialogs.
		app.startUp();
		app.checkLicense();
		try {
			// runOnEventThread turns any failure inside launchOnEventThread into this
			// IllegalStateException.
			app.launch();
		} catch (IllegalStateException e) {
			// shows the error and closes the program
			CriticalErrorAPIs.displayMissingFilesError();
		}
	}

	/**
	 * Creates the one instance of the program.
	 */
	public static Application createInstance(String[] args) {
		// A second call replaces the instance; getINSTANCE is null before the first.
		INSTANCE = new Application(args);
		return INSTANCE;
	}

	public static Application getINSTANCE() {
		return INSTANCE;
	}

	/**
	 * Logging, the command line, the file listener, the event queue, the look and feel and the
	 * splash screen: everything before the licence check.
	 */
	public void startUp() {
		try {
			// A failed mkdirs or log setup only warns; the start goes on with the default logging.
			new File(PlatformManagement.getAppLogFolderPath()).mkdirs();
			LoggerUtils.setupLogging(PlatformManagement.getAppLogFolderPath() + LOG_FILE_NAME);
		} catch (IOException e) {
			LOG.log(Level.WARNING, "Could not set up the log file", e);
		}
		LOG.info("Starting " + ProductConfig.getAppTitle() + " " + ProductConfig.getVersionString());
		for (int i = 0; i < mCmdLineArgs.length; i++) {
			LOG.fine("Cmd line args[" + i + "]:" + mCmdLineArgs[i]);
		}
		// Null when the property is absent or not a number; then no listener runs.
		Integer port = Integer.getInteger(OPEN_FILE_PORT_PROP);
		if (port != null) {
			mOpenFileListener = new OpenFileListener(port.intValue());
			// A daemon thread, so the listener never keeps the program alive on its own.
			mOpenFileListener.setDaemon(true);
			mOpenFileListener.start();
		}
		// ApplWrapper hands events to the native side through this queue.
		if (!(Toolkit.getDefaultToolkit().getSystemEventQueue() instanceof PhxEventQueue)) {
			Toolkit.getDefaultToolkit().getSystemEventQueue().push(new PhxEventQueue());
		}
		new NspireLookAndFeelFactory().setLookAndFeel();
		// Created even with nosplash, since launch sets its progress and disposes it.
		mSplashScreen = new SplashScreen(mProductConfig.getSplashScreenIcon());
		// The splash is a dialog: were it the active window, the delegates would take it for a
		// modal dialog and open no documents.
		mSplashScreen.setFocusableWindowState(false);
		if (!mNoSplash) {
			mSplashScreen.setVisible(true);
		}
	}

	/**
	 * The licence check. License ends the program when no licence is granted and the activation
	 * wizard does not grant one.
	 */
	public void checkLicense() {
		// The program is licensed through the SDA licence manager; License checks only for it.
		System.setProperty("license.vendor", "SAFENET");
		license = new License(this);
	}

	/**
	 * Every step after the licence check: the document engine, the main window, the actions, the
	 * delegates and the perspectives; then the window shows and each delegate opens.
	 *
	 * @throws IllegalStateException when a step fails
	 */
	public void launch() {
		// The window and delegates are Swing components, so they are built on the event thread.
		runOnEventThread(new Runnable() {
			public void run() {
				launchOnEventThread();
			}
		});
	}

	private void launchOnEventThread() {
		// The progress steps 20, 40, 60 and 80 mark the four stages of the start.
		mSplashScreen.setProgressBarValue(20);
		mResourceManager = ResourceManagementFactory.getResourceManagement(MessageUtils.DEFAULT_BUNDLE_NAME, "/nspireicons/");
		mUserPropertyManager = UserPropertyManagementFactory.getUserPropertyManagement(ProductConfig.getAppPrefsFolder(), "AppPreferences", null);
		mSystemSettings = Settings.getSystemSettings();
		new ApplWrapper().ApplicationInit(mSystemSettings, new File(UserPropertyManagement.getInstallPath() + "res").getAbsolutePath(),
				PlatformManagement.getAppLogFolderPath() + ENGINE_LOG_FILE_NAME, 0,
				PlatformManagement.getApplicationSupportFolder(), PlatformManagement.getApplicationDocumentsFolder(),
				PlatformManagement.getApplicationProgramLibraryFolder());
		// Set only once ApplicationInit has returned; closeDelegates shuts the engine down only
		// then.
		mEngineStarted = true;
		mClipboardManager = new ClipboardManager();
		mNspireFolderManager = new NspireFolderManager();
		mNspireFolderManager.validateFolder();
		// The open and save dialogs start in the documents folder until one of them is closed.
		mOpenSaveDirLocation = PlatformManagement.getApplicationDocumentsFolder();

		mSplashScreen.setProgressBarValue(40);
		mMainFrame = new MainFrame(this);
		// The connectivity part (files on the computer and the handhelds) works in this window.
		PXConnectExternalAPI.getInstance().init(mMainFrame, ProductConfig.getAppTitle(),
				new File(PlatformManagement.getApplicationSupportFolder()),
				new File(UserPropertyManagement.getInstallPath() + "lib" + File.separator + "fileconverter"),
				new MySaveableFactory(), new File(PlatformManagement.getAppLogFolderPath()), true);
		// It takes the handheld link's connectivity once the network has started it.
		getNetwork().addNspireNetworkInterfaceAvailabilityListener((PXConnectExternalAPI) PXConnectExternalAPI.getInstance());
		// The delegates' action managers take the application's actions.
		mActionManager = new AppActionManager(this);
		createDelegates();

		mSplashScreen.setProgressBarValue(60);
		new PlugInManager().init();
		mMainFrame.addPerspectivesToMainFrame();
		// Registered before the perspective manager is initialized, so a change it reports then is
		// not missed.
		mMainFrame.getPerspectiveManager().addPerspectiveChangeListener(this);
		// The engine's host works on the document workspace's panels, made with its perspective.
		mHostApplication = new HostApplication();
		ApplWrapper.RegisterHostApplication(mHostApplication);
		mMainFrame.initializePerspectiveManager(NSPIRE_PERSPECTIVE);
		mMainFrame.initToolBars();
		if (PlatformManagement.isMac()) {
			mOsxAppAdapter = new OSXAppAdapter(this);
			mOsxAppAdapter.registerMacOSXApplication();
		}
		new LogViewer(this).addLogViewer();
		mWelcomeManager = new WelcomeManager(this);

		mSplashScreen.setProgressBarValue(80);
		mMainFrame.setDefaultFrameSize();
		mMainFrame.setLocationRelativeTo(null);
		mMainFrame.setVisible(true);
		// The splash goes only once the main window is shown.
		mSplashScreen.dispose(true);
		// The update check at start, as the connectivity program starts it; when it is done the
		// handler enables Help > Check for Software Updates.
		UpgradeAPI.autoUpgrade(new DocFrameworkUpgradeHandler(TIDocFrameworkSoftware.getInstance(), null, mMainFrame));
		// and the handheld OS check of a chosen handheld, which waits for it
		PXConnectExternalAPI.getInstance().allowDeviceUpgradeChecks();
		// Delegates open in registration order; one refusing willOpen only skips its own didOpen.
		for (String key : mAppDelegateManager.getAppDelegates()) {
			IApplication delegate = mAppDelegateManager.getDelegate(key);
			if (delegate.willOpen()) {
				delegate.didOpen();
			}
		}
		// Stays true when any earlier step throws.
		mAppInitializing = false;
		updateTitle();
		// The welcome dialog shows unless the property is exactly "no", so an unset property shows
		// it; it also needs at most one document window open.
		if (!"no".equals(UserPropertyManagement.getUserProperty("showWelcomeScreen"))
				&& getDocumentApp().getWindowCount() <= 1) {
			mWelcomeManager.getDialog();
		}
	}

	/**
	 * The delegates of this edition, each registered under its key. The main window must exist:
	 * each delegate registers its perspective with it.
	 */
	private void createDelegates() {
		// the classroom host first: the action managers of the others take its actions
		if (ProductConfig.isClassroomEdition()) {
			mAppDelegateManager.addDelegate(NAV_APP, new NavigatorApplication(this));
			mAppDelegateManager.addDelegate(CLASS_APP, new ClassApplication(this));
			mAppDelegateManager.addDelegate(REVIEW_APP, new ReviewApplication(this));
			mAppDelegateManager.addDelegate(PORTFOLIO_APP, new PortfolioApplication(this));
		}
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			mAppDelegateManager.addDelegate(MYFILES_APP, new MyFilesApplication(this));
		}
		mAppDelegateManager.addDelegate(NSPIRE_APP, new NspireApplication(this));
		// The document workspace is current until a perspective change says otherwise.
		mCurrentApp = mAppDelegateManager.getDelegate(NSPIRE_APP);
	}

	private static void runOnEventThread(Runnable r) {
		// On the event thread already, the launch runs directly and its exceptions pass through
		// unwrapped.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			LOG.log(Level.SEVERE, "Start failed", e.getCause());
			// The cause is kept, so the log and the caller see the real failure.
			throw new IllegalStateException("Start failed", e.getCause());
		}
	}

	/**
	 * Registers the delegate's perspective: selecting the perspective makes the delegate the
	 * current one.
	 */
	public void registerPerspective(IApplication app, IPerspective perspective) {
		// A second registration under the same perspective key replaces the first delegate.
		mPerspectiveDelegates.put(perspective.getKey(), app);
	}

	public void perspectiveChanged(String oldPerspectiveKey, String newPerspectiveKey) {
		IApplication app = mPerspectiveDelegates.get(newPerspectiveKey);
		// Keys with no registered delegate, such as the navigator's, leave the current delegate as
		// it is; the title is still refreshed.
		if (app != null) {
			mCurrentApp = app;
		}
		updateTitle();
	}

	/**
	 * Asks each delegate whether it may close (any may refuse), then closes them, the document
	 * engine and the main window, and ends the program.
	 */
	public void closeApp() {
		if (!closeDelegates()) {
			return;
		}
		// Reached only when every delegate agreed to close.
		System.exit(0);
	}

	/**
	 * The steps of closeApp before the program ends. False when a delegate refuses to close.
	 */
	boolean closeDelegates() {
		// Copied once so both passes below see the same delegates, even if one changes the
		// registry while closing.
		List<IApplication> delegates = new ArrayList<IApplication>();
		for (String key : mAppDelegateManager.getAppDelegates()) {
			delegates.add(mAppDelegateManager.getDelegate(key));
		}
		for (IApplication delegate : delegates) {
			// The first refusal stops the close: later delegates are not asked and nothing has
			// been closed yet.
			if (!delegate.willClose()) {
				LOG.info("Close refused by " + delegate.getName());
				return false;
			}
		}
		// Set only after every delegate has agreed, before anything is torn down.
		mClosed = true;
		if (mHostApplication != null) {
			// The heartbeat stops before the delegates close.
			mHostApplication.toggleHeartBeatTimer(false);
		}
		for (IApplication delegate : delegates) {
			delegate.didClose();
		}
		if (mOpenFileListener != null) {
			mOpenFileListener.setKeepListening(false);
		}
		if (mEngineStarted) {
			ApplWrapper.appShutdown();
		}
		// Null when checkLicense never ran.
		if (license != null) {
			license.shutdownSDALicenseManager();
		}
		// getActionManager returns null from here on.
		mActionManager = null;
		if (mMainFrame != null) {
			mMainFrame.close();
		}
		return true;
	}

	public void updateTitle() {
		if (mMainFrame != null) {
			mMainFrame.setTitle(getTitle());
		}
	}

	/**
	 * The current delegate's part (e.g. the document name), then the program's name and licence
	 * state.
	 */
	public String getTitle() {
		// Plain concatenation with no separator added, so a delegate's part must end with its own
		// separator.
		String title = mCurrentApp == null ? "" : mCurrentApp.getTitle();
		title += ProductConfig.getAppTitle();
		if (license != null) {
			title += license.getAppTitle();
		}
		return title;
	}

	public void updateApp() {
		if (mMainFrame != null) {
			mMainFrame.repaint();
		}
	}

	public void setWaitCursor() {
		if (mMainFrame != null) {
			mMainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public void setDefaultCursor() {
		if (mMainFrame != null) {
			mMainFrame.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * True while a dialog of the program or of the document engine is up; beeps then when asked
	 * to.
	 */
	public boolean modalDialogIsUp(boolean beep) {
		// Either test alone counts as a dialog being up.
		boolean up = ApplWrapper.isModalDialogShowing() || ApplWrapper.getModalDialogCount() > 0;
		if (up && beep) {
			Toolkit.getDefaultToolkit().beep();
		}
		return up;
	}

	public void toggleHeartBeatTimer(boolean flag) {
		if (mHostApplication != null) {
			mHostApplication.toggleHeartBeatTimer(flag);
		}
	}

	public DocController getNspireWndFromExecId(int execId) {
		// The first match in registration order wins; null when no delegate knows the id.
		for (ADocumentApplication app : getDocumentApps()) {
			DocController wnd = app.getNspireWndFromExecContextId(execId);
			if (wnd != null) {
				return wnd;
			}
		}
		return null;
	}

	/**
	 * Marks each open document of every document delegate as changed.
	 */
	public void markAllDocsDirty() {
		for (ADocumentApplication app : getDocumentApps()) {
			for (DocController wnd : app.getWindows()) {
				// Windows without a document are skipped.
				if (wnd.getDocument() != null) {
					wnd.getDocument().setDirty(true);
				}
			}
		}
	}

	/**
	 * The current delegate when it holds documents, else the document workspace.
	 */
	public IDocumentApplication getDocumentApp() {
		if (mCurrentApp instanceof IDocumentApplication) {
			return (IDocumentApplication) mCurrentApp;
		}
		// Null before createDelegates has run; the cast fails when the document workspace's
		// delegate is not an IDocumentApplication.
		return (IDocumentApplication) mAppDelegateManager.getDelegate(NSPIRE_APP);
	}

	public ADocumentApplication[] getDocumentApps() {
		List<ADocumentApplication> apps = new ArrayList<ADocumentApplication>();
		for (String key : mAppDelegateManager.getAppDelegates()) {
			IApplication app = mAppDelegateManager.getDelegate(key);
			if (app instanceof ADocumentApplication) {
				apps.add((ADocumentApplication) app);
			}
		}
		return apps.toArray(new ADocumentApplication[apps.size()]);
	}

	/** The current delegate. */
	public IApplication getApp() {
		return mCurrentApp;
	}

	public IPerspective getPerspective() {
		return mCurrentApp == null ? null : mCurrentApp.getPerspective();
	}

	public boolean isHandheldOnly() {
		IApplication nspire = mAppDelegateManager.getDelegate(NSPIRE_APP);
		// False before createDelegates or when the delegate is not a NspireApplication.
		return nspire instanceof NspireApplication && ((NspireApplication) nspire).isHandheldOnly();
	}

	public int getNextUntitledDocNumber() {
		// Pre-increment: the first call returns 1.
		return ++mUntitledDocNumber;
	}

	public static boolean isDebug() {
		// Read on every call, so changing the property takes effect at once.
		return Boolean.getBoolean("phoenix.debug");
	}

	public static void setClosingAll(boolean closing) {
		closingAll = closing;
	}

	public static boolean isClosingAll() {
		return closingAll;
	}

	public static IResourceLoaderHelper getResourceLoader() {
		if (resourceLoader == null) {
			// Made on first use and kept for every later call.
			resourceLoader = new BaseResourceLoaderHelper(UserPropertyManagement.getInstallPath(), UserPropertyManagement.getInstallPath() + "res");
		}
		return resourceLoader;
	}

	public License license() {
		return license;
	}

	public ProductConfig productConfig() {
		return mProductConfig;
	}

	public Image getAppImageIcon() {
		return mProductConfig.getAppImageIcon();
	}

	public MainFrame getMainFrame() {
		return mMainFrame;
	}

	public Application getParentApp() {
		return this;
	}

	public IFocusManager getFocusManager() {
		return mFocusManager;
	}

	/** Null until launch() has created the actions. */
	public IActionManager getActionManager() {
		return mActionManager;
	}

	public void didOpen() {
	}

	public void didClose() {
	}

	public boolean willClose() {
		return true;
	}

	public boolean willOpen() {
		return true;
	}

	public String getName() {
		return ProductConfig.getAppTitle();
	}

	public IResourceManagement getResourceManager() {
		return mResourceManager;
	}

	public IUserPropertyManagement getUserPropertyManager() {
		return mUserPropertyManager;
	}

	public AppDelegateManager getAppDelegateManager() {
		return mAppDelegateManager;
	}

	public ClipboardManager getClipboardManager() {
		return mClipboardManager;
	}

	public WelcomeManager getWelcomeManager() {
		return mWelcomeManager;
	}

	public Network getNetwork() {
		return Network.getInstance();
	}

	public NspireFolderManager getNspireFolderManager() {
		return mNspireFolderManager;
	}

	public SplashScreen getSplashScreen() {
		return mSplashScreen;
	}

	public boolean isNoSplash() {
		return mNoSplash;
	}

	public Settings getSystemSettings() {
		return mSystemSettings;
	}

	public void setSystemSettings(Settings settings) {
		mSystemSettings = settings;
	}

	public String getOpenSaveDirLocation() {
		return mOpenSaveDirLocation;
	}

	public void setOpenSaveDirLocation(String location) {
		mOpenSaveDirLocation = location;
	}

	public boolean isClosed() {
		return mClosed;
	}

	public String[] getAppCmdLineArgs() {
		return mCmdLineArgs;
	}

	public OSXAppAdapter getOsxAppAdapter() {
		return mOsxAppAdapter;
	}

	public IStatusBarConfigurator getStatusBarConfigurator() {
		return mStatusBarConfigurator;
	}

	public void setStatusBarConfigurator(IStatusBarConfigurator configurator) {
		mStatusBarConfigurator = configurator;
	}

	public boolean isAppInitializing() {
		return mAppInitializing;
	}
}
