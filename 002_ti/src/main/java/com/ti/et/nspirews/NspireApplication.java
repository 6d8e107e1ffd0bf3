/*
 * NspireApplication is the document application for the Nspire perspective. Its constructor starts
 * the native palette, dialog, config-panel and menu subsystems, builds the helper managers (each
 * given this instance), registers the perspective with the parent Application and subscribes to
 * focus-manager events. Document and mode events keep docMode, the handheld/device flag read by
 * getAppDocMode, in step with the current window. Opening goes through the openDocument overloads,
 * which close the welcome dialog, refuse while a modal dialog is up, delegate to the superclass
 * and update the recent list. Closing runs willClose, which closes every window, then didClose,
 * which stores recent documents and unregisters.
 */
package com.ti.et.nspirews;

import com.ti.et.app.actions.controller.LoginLogoutAction;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.framework.IPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.color.ColorPickerManager;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.document.controller.DocumentSavedAsEvent;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerInterface;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.EmulatorColorSwitch;
import com.ti.et.phoenix.document.view.NspireDocComponent;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.DialogManager;
import com.ti.et.phoenix.jni.MenuFactory;
import com.ti.et.phoenix.jni.ToolPalette;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.toolpalette.ToolPanel;
import com.ti.et.phoenix.utils.AppLaunchUtils;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

import java.awt.Rectangle;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * 
 * NspireApplication extends ADocumentApplication and brings the Nspire specific logic related with the opened documents behaviors.
 * 
 */
public class NspireApplication extends ADocumentApplication implements PerspectiveChangeListener,
    StatusBarItemListenerInterface,	DocumentListenerInterface, DocumentSavedAsListenerInterface, DocumentModeListenerInterface {
	
	/**
	 * Logger named by the simple class name, so records appear under "NspireApplication".
	 */
	private static final Logger LOG = Logger.getLogger(NspireApplication.class.getSimpleName());
	private DocViewerManager mDocViewerManager;

	private ToolPanel mToolPanel;
	private EmulatorWindow mEmulatorWindow;
	private NspireEmulatorDevice mEmulatorDevice;

	private NspireFocusManager mFocusManager;
	private NspireActionManager mActionManager;

	//Nspire's specific logic documents modes
	private Boolean docMode = true;

	private OpenedDocumentsManager mOpenedDocumentsManager;
	private NspirePerspective nspirePerspective; 
	public NspireKeyboardManager mNspireKeyboardManager;
	public DocumentRecentManager mDocumentRecentManager;
	public IUserPropertyManagement userPropertyManagement;
	private NspireModalManager mModalDialogManager;
	
	/**
	 * Preferences file name, combined with the product's app-prefs folder when the user property
	 * manager is created.
	 */
	private static final String PREF_FILE_NAME = "NspirePreferences";

	private IResourceManagement resourceManagement;
	private Application parentApp;
	private EmulatorColorSwitch mEmulatorColorSwitch;
	private ColorPickerManager colorPickerManager;
	private ConfigPanelManager configPanelManager;

	/**
	 * Only changed through setLatestAppDocMode; unlike docMode, no document event updates it.
	 */
	private boolean latestDocMode;
	
	/**
	 * The native Init calls run before any manager object is built. The whole body is guarded by a
	 * catch of Throwable that only prints the stack trace, so a failure part-way through still
	 * returns an instance whose later fields stay null.
	 */
	public NspireApplication(Application app) {
		super();
		setName(Application.NSPIRE_APP);

		try {
			this.parentApp = app;

			ToolPalette.TP_ManagerInit();
			DialogManager.DM_Init();
			ConfigPanelManager.CP_ManagerInit();
			MenuFactory.Init();
			
			//user properties manager init

			this.resourceManagement = ResourceManagementFactory.getResourceManagement("strings","/nspireicons/");
			// The preferences store lives in the product's app-prefs folder under PREF_FILE_NAME;
			// the third argument is null.
			this.userPropertyManagement = UserPropertyManagementFactory.getUserPropertyManagement(ProductConfig.getAppPrefsFolder(), PREF_FILE_NAME,null);

			mDocumentRecentManager = new DocumentRecentManager(this);
			mDocViewerManager = new DocViewerManager(this);
			mToolPanel = new ToolPanel();
			mFocusManager = new NspireFocusManager(this);
			mActionManager = new NspireActionManager(this);

			//Nspire specific from here below!
			docMode = getAppDocModeFromPrefFile();
			// The adapter receives this instance, so the opened-documents manager can call back
			// into the Nspire document logic.
			mOpenedDocumentsManager = new OpenedDocumentsManager(new NspireOpenedDocumentsAdapter(this)); // this is related with Nspire's logic regarding documents
			mNspireKeyboardManager = new NspireKeyboardManager(this);
			mModalDialogManager = new NspireModalManager(this);
			colorPickerManager = new ColorPickerManager(this);
			nspirePerspective = new NspirePerspective(this);
			configPanelManager = new ConfigPanelManager(this);

			mEmulatorColorSwitch = new EmulatorColorSwitch(this);
			
			mEmulatorWindow = new EmulatorWindow(this);
			mEmulatorDevice = new NspireEmulatorDevice(this);

			// A fresh EmulatorColorSwitch, not the one held in mEmulatorColorSwitch, is registered
			// to receive keypad mode changes.
			mFocusManager.getKeypadModeListenerIterator().addKeypadModeListenerInterface(new EmulatorColorSwitch(this));


			// Must follow creation of nspirePerspective above; the parent application is handed
			// both this application and its perspective.
			app.registerPerspective(this, nspirePerspective);
			
			createAppFolderSupport();
			// Runs last because getMainFrame goes through parentApp, and the focus manager must
			// already exist to hand out its listener iterators.
			registerListeners();
		}catch (Throwable t){
			t.printStackTrace();
		}
	}

	public ColorPickerManager colorPickerManager() {
		return colorPickerManager;
	}


	/**
	 * Creates the platform support folder and any missing parent folders; the mkdirs result is not
	 * checked.
	 */
	private void createAppFolderSupport() {
		File appSupport = new File(PlatformManagement.getApplicationSupportFolder());
		if (!appSupport.exists()) {
			appSupport.mkdirs();
		}
	}



	/**
	 * Subscribes to perspective changes, status bar items, and document open/close/change, mode
	 * and saved-as events. unregisterListeners removes only the three document subscriptions.
	 */
	private void registerListeners() {

		getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);

		mFocusManager.getStatusBarItemListenerIterator().addStatusBarItemListenerInterface(this);

		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
		mFocusManager.getDocumentModeListenerIterator().addDocumentModeListenerInterface(this);
		mFocusManager.getDocumentSavedAsListenerIterator().addDocumentSavedAsListenerInterface(this);

	}

	private void unregisterListeners() {
		mFocusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
		mFocusManager.getDocumentModeListenerIterator().removeDocumentModeListenerInterface(this);
		mFocusManager.getDocumentSavedAsListenerIterator().removeDocumentSavedAsListenerInterface(this);
	}

	public IActionManager getActionManager() {
		return mActionManager;
	}

	public IFocusManager getFocusManager() {
		return mFocusManager;
	}

	/**
	 * The main frame belongs to the parent application, so this only works after the constructor
	 * has stored parentApp.
	 */
	public MainFrame getMainFrame() {
		return getParentApp().getMainFrame();
	}

	public Application getParentApp() {
		return parentApp;
	}

	public IResourceManagement getResourceManager() {
		return resourceManagement;
	}

	@Override
	public DocViewerManager getDocViewerManager() {
		return mDocViewerManager;
	}

	public OpenedDocumentsManager getOpenedDocumentsManager() {
		return mOpenedDocumentsManager;
	}

	public EmulatorWindow getEmulatorWindow(){
		return mEmulatorWindow;
	}

	/**
	 * Reads the "view" user property: null or "handheld" gives true, any other value (e.g.
	 * "normal") gives false. Besides returning the flag, it overwrites docMode.
	 * saveAppDocModeToPrefFile writes the values read here.
	 */
	public boolean getAppDocModeFromPrefFile() {
		String view = UserPropertyManagement.getUserProperty("view");
		if ((view != null) && !view.equals("handheld")){
			docMode = false;
		}else{
			docMode = true;
		}
		return docMode;
	}

	@Override
	public void didClose() {
		// Recent documents are saved first, then this object, the action manager and the
		// opened-documents manager drop their listeners, and finally the perspective is shut down.
		mDocumentRecentManager.storeRecentDocuments();
		unregisterListeners();
		this.mActionManager.unregisterListeners();
		this.mOpenedDocumentsManager.unregisterListeners();
		nspirePerspective.shutdown();

	}

	/**
	 * The application-state, page/problem and settings status bar events are received but ignored.
	 */
	public void statusBarApplicationStateItemUpdated(final StatusBarApplicationStateItemUpdated e) {
	}

	public void statusBarPageProbItemUpdated(final StatusBarPageProbItemUpdated e) {
	}

	public void statusBarBoldItemUpdated(final StatusBarBoldItemUpdated e) {
		// Stores the new boldness in the inherited field.
		mBoldnessValue = e.getBoldValue();
	}

	public void statusBarScaleItemUpdated(final StatusBarScaleItemUpdated e) {
		// Stores the new handheld scale in the inherited field.
		mHandheldScale = e.getScaleValue();
	}

	public void statusBarSettingsItemUpdated(final StatusBarSettingsItemUpdated e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.phoenix.document.controller.DocumentListenerInterface#documentChanged(com.ti.et.phoenix.document.controller.DocumentChangedEvent)
	 */
	public void documentChanged(final DocumentChangedEvent e) {
		// Refreshes action enablement, takes docMode from the current window's document mode,
		// updates the title, then revalidates and repaints the tool palette so it reflects the new
		// document.
		mActionManager.updateNoDocumentsOpenedActions();
		docMode = e.getCurrentNspireWindow().getDocumentMode().isDeviceMode();
		getParentApp().updateTitle();
		getToolPanel().getmToolPalette().validate();
		getToolPanel().getmToolPalette().repaint();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ti.et.phoenix.document.controller.DocumentListenerInterface#documentClosed(com.ti.et.phoenix.document.controller.DocumentClosedEvent)
	 */
	public void documentClosed(final DocumentClosedEvent e) {
		mActionManager.updateNoDocumentsOpenedActions();
		getParentApp().updateTitle();
		boolean show = false;
		// The welcome screen logic runs only when no document windows remain, the emulator isn't
		// set to handheld only, and the parent app isn't closing. Any value of "showWelcomeScreen"
		// except exactly "no", including null, shows the welcome dialog on a later event-queue
		// turn; otherwise the perspective's left panel is activated instead.
		if (0 == getWindowCount() && !isHandheldOnly() && !getParentApp().isClosed()) {
			//if there are no document windows left, show/hide the welcome screen depending on the user preference
			if (!"no".equals(UserPropertyManagement.getUserProperty("showWelcomeScreen")))
				show = true;
			if (show) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						getParentApp().getWelcomeManager().getDialog();
					}
				});
			}else {
				nspirePerspective.activateLeftPanel();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ti.et.phoenix.document.controller.DocumentListenerInterface#documentOpened(com.ti.et.phoenix.document.controller.DocumentOpenedEvent)
	 */
	public void documentOpened(final DocumentOpenedEvent e) {
		// A newly opened window sets docMode from its own document mode before the title is
		// refreshed.
		docMode = e.getCurrentNspireWindow().getDocumentMode().isDeviceMode();
		getParentApp().updateTitle();
	}

	public void documentModeChanged(final DocumentModeChangedEvent e) {
		this.docMode = e.getDocumentMode().isDeviceMode();
	}

	public void documentSavedAs(final DocumentSavedAsEvent e) {
		getParentApp().updateTitle();
	}

	@Override
	public boolean getAppDocMode() {
		return this.docMode;
	}

	public boolean getLatestAppDocMode() {
		return latestDocMode;
	}


	public void setLatestAppDocMode(boolean lastDocMode) {
		this.latestDocMode = lastDocMode;
	}

	/**
	 * @return true if the emulator's options panel is set to handheld only; false if there is no emulator device or
	 *         options panel.
	 */
	public boolean isHandheldOnly() {
		// Returns false when either the emulator device or its switching panel is null, so it is
		// callable before the device is built.
		final NspireEmulatorDevice mEmulatorDevice = getEmulatorDevice();
		boolean mHandheldOnly = false;
		if (mEmulatorDevice != null) {
			final SmartViewOptionsPanel emulatorPanel = mEmulatorDevice.getSwitchingPanel();
			if (emulatorPanel != null) {
				mHandheldOnly = emulatorPanel.isHandheldOnly();
			}
		}
		return mHandheldOnly;
	}

	public boolean isClassicKeypad(){
		final NspireEmulatorDevice mEmulatorDevice = getEmulatorDevice();
		boolean mClassicKeypad = false;
		if (mEmulatorDevice != null) {
			final SmartViewOptionsPanel emulatorPanel = mEmulatorDevice.getSwitchingPanel();
			if (emulatorPanel != null) {
				// Only a keypad type of 1 counts as classic; any other value, or a missing device
				// or panel, yields false.
				int type = emulatorPanel.getKeypadType();
				if(type == 1)
					mClassicKeypad = true;
			}
		}
		return mClassicKeypad;

	}

	@Override
	public void saveAppDocModeToPrefFile(final DocController wnd) {
		// Writes "handheld" for device mode and "normal" otherwise; getAppDocModeFromPrefFile maps
		// these back to true and false.
		if (wnd.getDocumentMode().isDeviceMode()) {
			UserPropertyManagement.setUserProperty("view", "handheld");
		} else {
			UserPropertyManagement.setUserProperty("view", "normal");
		}
	}


	@Override
	public boolean willOpen() {
		// Opening is never vetoed.
		return true;
	}


	@Override
	public void didOpen() {
		((NspireActionManager)this.actionManager()).appDidOpen();
		// After the action manager has been told the app opened, files named on the command line
		// are opened; with no arguments openDocument is called with null. The stored tab selection
		// is restored afterwards.
		if(getParentApp().getAppCmdLineArgs().length >0)
		{
			this.openDocuments(getParentApp().getAppCmdLineArgs());
		}
		else
		{			
			this.openDocument(null);
		}
		nspirePerspective.readUserStoredSelectedTab();
	}


	@Override
	public boolean willClose() {
		// if the modal dialog is showing, don't continue
		if (NspireModalManager.consumeAction())
			return false;
		// In the student edition a close also needs the login action to log out; if the user
		// declines, the close is cancelled. A registered action that isn't a LoginLogoutAction
		// doesn't block the close.
		if (ProductConfig.isStudentEdition()) {
			final MasterBaseAbstractAction action = this.getActionManager().getAction("action.login");
			if (null != action) {
				if (action instanceof LoginLogoutAction) {
					final boolean logout = ((LoginLogoutAction) action).attempt2Logout();
					if (!logout) {
						return false;
					}
				}
			}
		}
		
		// The loop runs over a copy so it is not affected if closing a window changes mWindows.
		@SuppressWarnings("unchecked")
		final Vector<DocController> mWindowsCopy = (Vector<DocController>) mWindows.clone();

		//disable events handling
		try {
			// The closing-all flag stays set while windows close; the finally block clears it on
			// every exit, including the early return when a window refuses. A RuntimeException is
			// logged and swallowed, so the method then still returns true.
			Application.setClosingAll(true);
			for (DocController window :  mWindowsCopy) {
				//We need to set the active document of the document viewer manually
				getDocViewerManager().getActiveDocViewer().setActiveDocument(window.getName());
				// The first window that refuses to close stops the loop and cancels the
				// application close; windows already closed stay closed.
				boolean isClosed = window.close();
				if (!isClosed)
				{
					return false;
				}
			}
		}
		catch (RuntimeException runtimeException)
		{
			Application.setClosingAll(false);
			LOG.severe(MessageUtils.throwableToString(runtimeException));
		}
		finally
		{
			//reenable events handling
			Application.setClosingAll(false);
		}

		return true;	
	}



	public NspireEmulatorDevice getEmulatorDevice() {
		return mEmulatorDevice;
	}

	public NspireModalManager getModalManager() {
		return mModalDialogManager;
	}

	public ToolPanel getToolPanel() {
		return mToolPanel;
	}

	/**
	 * Closes the welcome dialog if it is open, then opens the document unless a modal dialog is showing.
	 * 
	 * @param fileDoc
	 * @param docDesktopview
	 * @return
	 */
	@Override
	public boolean openDocument(final File fileDoc, final int docDesktopview) {
		// Same guards as the File/boolean overload, but always read-write and passes the caller's
		// desktop view through; no recent-list update happens here.
		if (getParentApp().getWelcomeManager()!= null && getParentApp().getWelcomeManager().isDialogActive())
			getParentApp().getWelcomeManager().closeDialog();
		if (getParentApp().modalDialogIsUp(true)) {
			LOG.warning("Not opening document because modal dialog is showing.");
			getMainFrame().toFront();
			return false;
		}
		return super.openDocument(fileDoc, false, false, docDesktopview);
	}
	
	@Override
	public boolean openDocument(final File fileDoc) {
		// Opens read-write, then adds the file to the recent list only if the open succeeded and
		// the document is saved.
		boolean openDocSuccess = openDocument(fileDoc, false);
		this.updateRecentDocs(fileDoc, openDocSuccess);
		return openDocSuccess;
	}
	
	
	/**
	 * When a modal dialog is up, nothing opens and the main frame is brought to the front instead.
	 * A null file skips the publisher-header check and takes the NORMAL_VIEW path.
	 */
	public boolean openDocument(final File fileDoc, final boolean isReadOnlyMode) {
		if (getParentApp().getWelcomeManager() != null && getParentApp().getWelcomeManager().isDialogActive())
			getParentApp().getWelcomeManager().closeDialog();
		if (getParentApp().modalDialogIsUp(true)) {
			LOG.warning("Not opening document because modal dialog is showing.");
			getMainFrame().toFront();
			return false;
		}
		// Files with a publisher header are opened with read-only forced off and a final argument
		// of PUBLISH_VIEW. All other files pass NORMAL_VIEW and respect isReadOnlyMode.
		if (fileDoc != null && ZipPublisherHandler.isTIPUBHeaderFile(fileDoc.getAbsolutePath()))
		{
			return super.openDocument(fileDoc, false, false, false, DocumentDesktopView.PUBLISH_VIEW);
		}
		return super.openDocument(fileDoc, false, false, isReadOnlyMode, DocumentDesktopView.NORMAL_VIEW);
	}

	/**
	 * If the file is already open in a window, that window is activated and false is returned even
	 * though the document is shown. Otherwise the current window is reused: its old document is
	 * removed, a closed event is fired for it, and a new Document built from the file is set into
	 * the same window.
	 */
	public synchronized boolean openDocumentFromEmulator(final File fileDoc) {
		Document doc = null;

		if (fileDoc != null) {
			doc = this.getDocumentForFile(fileDoc);
			if (doc != null) {
				final DocController wnd = doc.getWnd();
				if (wnd != null) {
					wnd.activate();
					getDocViewerManager().getActiveDocViewer().setActiveDocument(wnd.getName());
					return false;
				}
			}
		}

		try {
			final DocController wnd = mFocusManager.getCurrentDocController();
			// Without a current window there is nothing to load into, so the open fails.
			if (wnd == null) {
				LOG.severe("Error Opening Document");
				return false;
			}
			if (wnd != null && wnd.getDocument() != null) {
				Document oldDoc = wnd.getDocument();
				mDocuments.remove(oldDoc);

				DocumentClosedEvent docClosedEvent = new DocumentClosedEvent(wnd, 0, wnd, mFocusManager.getLastDocController(), true);
				mFocusManager.getDocumentListenerIterator().fireDocumentClosed(docClosedEvent);

				if (oldDoc.getCardStackViewer() != null) {
					// The old document's card stack viewer is shut down before the window receives
					// the new document.
					oldDoc.getCardStackViewer().shutdown();
				}
			}

			// wnd is not null here. Without a current window the open fails above and returns
			// false.
			doc = new Document(this, wnd, false);
			// A BadDocumentException thrown here or later is caught below, logged, and turned into
			// false.
			doc.initDocWithFile(fileDoc, false, false);
			mDocuments.add(doc);
			wnd.setDocument(doc);
			wnd.activate();
			wnd.open();
			wnd.getDocumentMode().adjustViewModeOpenedDoc(true);
			// Scrolling the card stack tree to its top-left corner is deferred to the event queue
			// and skipped if the window has closed by then.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (wnd.isClosed()) {
						LOG.warning("not activating doc for closed wnd: " + wnd.getName());
						return;
					}
					if (wnd.getDocument().getCardStackViewer() != null) {
						wnd.getDocument().getCardStackViewer().getCardStackTree().scrollRectToVisible(new Rectangle(0, 0, 0, 0));
					}
				}
			});

			LOG.finest("Opened document " + doc.getDocumentFileName());
			this.updateRecentDocs(fileDoc, true);
			return true;
		} catch (final BadDocumentException e) {
			LOG.severe("Error Opening Document");
			return false;
		}

	}

	/**
	 * @param cmdLineArgs
	 */
	public synchronized void openDocuments(final String[] cmdLineArgs) {
		// openDocSuccess holds only the result of the last file. If exactly one window existed
		// beforehand and the last open succeeded, that first window is closed when its document is
		// neither dirty nor saved. For example, with one untitled, unchanged window and "a.tns"
		// opened successfully, window 0 is closed and a.tns remains.
		final File[] filesToLoad = AppLaunchUtils.parseCmdLineArgs(cmdLineArgs);

		final int oldNoWnds = mWindows.size();
		boolean openDocSuccess = false;
		if ((filesToLoad != null) && (filesToLoad.length > 0)) {
			LOG.finest("Opening document(s)");
			for (int i = 0; i < filesToLoad.length; ++i) {
				openDocSuccess = this.openDocument(filesToLoad[i]);
			}
		}
		if (openDocSuccess && (oldNoWnds == 1)) {
			final DocController wnd = mWindows.get(0);
			final Document doc = wnd.getDocument();
			if (null != doc) {
				if (!doc.isDirty() && !doc.isSavedFile()) {
					doc.getWnd().close();
				}
			}
		}
	}
	/**
	 * Adds the document to the recent document list only if it was opened successfully and is a saved file.
	 */
	public void updateRecentDocs(final File fileDoc, boolean openDocSuccess) {
		// Looks the file up among open documents; nothing happens if the open failed, the file
		// isn't open, or the document was never saved. Otherwise the file is added to the recent
		// list, the welcome-screen images are renamed and saved, and the list is written out.
		Document doc = this.getDocumentForFile(fileDoc);
		if (doc != null && openDocSuccess && doc.isSavedFile()){
			this.getParentApp().getDocumentApp().getDocumentRecentManager().addToRecentDocumentList(fileDoc);
			WelcomeScreenRecentManager.renameImages();
			WelcomeScreenRecentManager.saveImage();
			this.getParentApp().getDocumentApp().getDocumentRecentManager().storeRecentDocuments();
		}
	}
	

	
	/**
	 * This method will allow to open a document in quickpoll mode from the student perspective.
	 * 
	 * @param qpFile file quickpoll file
	 * @return 
	 */
	
	public Document openDocumentInStudentQuickPollMode(final File qpFile){
		// If the open did not succeed, getDocumentForFile returns null and null is returned.
		super.openDocument(qpFile, true, false,false, true, DocumentDesktopView.NORMAL_VIEW,GuiUtils.createImageIcon("polling16.png"));
		// The superclass open result is ignored; the open is judged by whether a document for the
		// file now exists.
		final Document newDoc = getDocumentForFile(qpFile);
		if (newDoc == null) {
			return null;
		}
		final DocController docWnd = newDoc.getWnd();
		final NspireDocComponent nDC = docWnd.getDocComponent();
		// The document component is updated before the desktop view is recorded against the
		// window's execution context id.
		nDC.update();
		
		newDoc.setDesktopViewN(docWnd.getExecContext().getId(), 2);
		return newDoc;
	}
	//disable all the other opened docs except for the active one

	public synchronized void setEnableAllDocsExceptActive(final boolean enable) {
		// Each window other than the current one gets its viewer entry, card viewer
		// enabled/focusable state, and card viewer and component listeners switched together.
		// Disabling removes the listeners; enabling adds them again.
		for (final DocController tmpWnd : mWindows) {
			if (tmpWnd != ((NspireFocusManager)this.getFocusManager()).getCurrentDocController()) {
				getDocViewerManager().getActiveDocViewer().setDocumentEnabled(tmpWnd.getName(), enable);
				tmpWnd.getCardViewer().setEnabled(enable);
				tmpWnd.getCardViewer().setFocusable(enable);
				if (enable) {
					tmpWnd.getCardViewer().addListeners();
					tmpWnd.getDocComponent().registerListeners();
				} else {
					tmpWnd.getCardViewer().removeListeners();
					tmpWnd.getDocComponent().unregisterListeners();
				}
			}
		}
	}

	public void perspectiveChanged(final String oldPerspective, final String newPerspective) {
		// The heartbeat timer is switched on when entering either Nspire perspective; nothing here
		// switches it off.
		if (newPerspective.equals(Application.NSPIRE_PERSPECTIVE) || newPerspective.equals(Application.HANDHELD_ONLY_PERSPECTIVE))
			getParentApp().toggleHeartBeatTimer(true);
	}

	@Override
	public String getTitle() {
		// Returns "" when there is no focus manager, no window, no current window, or the current
		// window is the emulator. Otherwise returns the window title plus " - ", e.g. "Doc1 - ",
		// with the read-only label inserted only when the document is read-only and
		// getWillBeReadOnly is also true.
		String title = "";
		if (null == getFocusManager()) {
			return title;
		} else if (getWindowCount() > 0) {
			final DocController wnd = ((NspireFocusManager)this.getFocusManager()).getCurrentDocController();
			if (wnd != null && !(wnd instanceof EmulatorWindow)) {
				if (wnd.getDocument() != null && wnd.getDocument().isReadOnly() && wnd.getDocument().getWillBeReadOnly())
					title += ((NspireFocusManager)this.getFocusManager()).getCurrentDocController().getTitle()+ " "
							+ MessageUtils.lookupMessage("readonly.title") + " - ";
				else
					title += ((NspireFocusManager)this.getFocusManager()).getCurrentDocController().getTitle() + " - ";
			}
		}

		return title;
	}

	public NspireKeyboardManager getNspireKeyboardManager() {

		return mNspireKeyboardManager;
	}

	public DocumentRecentManager getDocumentRecentManager() {
		return mDocumentRecentManager;
	}

	public IUserPropertyManagement getUserPropertyManager() {
		return userPropertyManagement;
	}

	public IPerspective getPerspective() {
		return this.nspirePerspective;
	}
}
