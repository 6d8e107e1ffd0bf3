package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.actionSupport.ACMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACRadioButtonMenuItem;
import com.ti.eps.pxconnect.gui.actions.AboutAction;
import com.ti.eps.pxconnect.gui.actions.ActivitiesExchangeMenuAction;
import com.ti.eps.pxconnect.gui.actions.BackupAction;
import com.ti.eps.pxconnect.gui.actions.ChangeLocaleAction;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.actions.CheckSWUpdateAction;
import com.ti.eps.pxconnect.gui.actions.DeviceExplorerAction;
import com.ti.eps.pxconnect.gui.actions.DeviceInfoDialogAction;
import com.ti.eps.pxconnect.gui.actions.ExitAction;
import com.ti.eps.pxconnect.gui.actions.GuidebookAction;
import com.ti.eps.pxconnect.gui.actions.HelpAction;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.actions.KBaseMenuAction;
import com.ti.eps.pxconnect.gui.actions.OneClickBackupAction;
import com.ti.eps.pxconnect.gui.actions.RegisterAction;
import com.ti.eps.pxconnect.gui.actions.RestoreAction;
import com.ti.eps.pxconnect.gui.actions.ScreenCaptureAction;
import com.ti.eps.pxconnect.gui.actions.SelectDeviceAction;
import com.ti.eps.pxconnect.gui.actions.TIWebSiteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;
import com.ti.eps.pxconnect.gui.screenCapture.Utils;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/** 
* Title:        PXConnectGUI
* Description:  Application level frame.  The top level window for the application GUI.
* 
*/

public class MainFrame extends JFrame implements IMainFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * tabbed view is logically part of the main frame. We
	 * keep the reference here mostly for convenience but
	 * also to allow users of the main frame to save and
	 * restore user settings as well as allow menu items
	 * to initiate functions in the tabbed view.
	 */
	private MainTabbedView mMainTabbedView;

	/**
	 * The status bar is part of the main frame.  We keep
	 * references for the same reasons as the tabbed view
	 * reference is retained.
	 */
	private ConnectionStatusPane mStatusBar;

	/**
	 * Is the application busy? 
	 * The cursor is changed to wait whenever busy is requested.
	 */
	private boolean mBusy = false;

	private static IMainFrame   singletonMainFrame = null; // for static access to data and methods of this class
	private static JFrame       singletonJFrame = null;

	/**
	 * Both references should point at the same window. busy() reads the state from the IMainFrame
	 * but sets the cursor on the JFrame.
	 */
	public static void SetAlternativeFrame(IMainFrame mainFrame, JFrame jFrame) {
		singletonMainFrame = mainFrame;
		singletonJFrame = jFrame;
	}

	/**
	 * Used to persist and restore user settings
	 */
	private static String USER_PROPERTY_WIDTH  = "MainFrame.width";
	private static String USER_PROPERTY_HEIGHT = "MainFrame.height"; 
	private static String USER_PROPERTY_LEFT   = "MainFrame.left";
	private static String USER_PROPERTY_TOP    = "MainFrame.top";
	private static String USER_PROPERTY_STATE  = "MainFrame.state";

	/*
	 * assorted actions....
	 */
	private ChangeLocaleAction mChangeLocaleAction = null;
	private ExitAction mExitAction = null;
	private HelpAction mHelpAction = null;
	private AboutAction mAboutAction = null;

	private CheckSWUpdateAction mCheckSWUpdateAction = null;
	private CheckOSUpdateAction mCheckOSUpdateAction = null;
	private TIWebSiteAction mTIWebSiteAction = null;

	private SelectDeviceAction mSelectDeviceAction = null;
	private InstallOSAction mInstallOSAction = null;
	private OneClickBackupAction mOneClickBackupAction = null;
	private BackupAction mBackupAction = null;
	private RestoreAction mRestoreAction = null;
	private javax.swing.JPopupMenu.Separator mSeparatorAfterScreenView = null;

	private DeviceExplorerAction mDeviceExplorerAction = null;
	private ScreenCaptureAction mScreenCaptureAction = null;

	private javax.swing.JPopupMenu.Separator mSeparatorBeforeExit = null;
	private ACMenuItem mExitMenuItem = null;
	private ACMenuItem mChangeLocaleMenuItem = null;

	private JMenuBar mMenuBar = null;

	ACRadioButtonMenuItem it_dev_exp = null;
	ACRadioButtonMenuItem it_scr_cap = null;

	private DeviceInfoDialogAction mDeviceInfoDialog;
	private ActivitiesExchangeMenuAction mActExchangeAction;
	private KBaseMenuAction mKBaseAction;
	private RegisterAction mRegisterAction;
	private GuidebookAction mGuidebookAction;

	/**
	 * Constructor for the PrxConnect application.
	 */
	public MainFrame()  {
		super();
		// The latest constructed frame replaces any reference set earlier through
		// SetAlternativeFrame.
		singletonMainFrame = this;
		singletonJFrame = this;

		// the frame icon
		ImageIcon image = UIUtilities.createImageIcon("phxConnect32.png");
		// A missing icon leaves the platform default icon.
		if (image != null) { setIconImage(image.getImage()); }

		// Create the actions
		mChangeLocaleAction = new ChangeLocaleAction(this);
		mExitAction = new ExitAction(this);
		mHelpAction = new HelpAction(this);
		mAboutAction = new AboutAction(this);

		mCheckSWUpdateAction = new CheckSWUpdateAction();
		mCheckOSUpdateAction = new CheckOSUpdateAction();
		mDeviceInfoDialog = new DeviceInfoDialogAction(this);
		mTIWebSiteAction = new TIWebSiteAction(this);

		mSelectDeviceAction = new SelectDeviceAction(this);
		mInstallOSAction = new InstallOSAction(this);
		mBackupAction = new BackupAction(this);
		mRestoreAction = new RestoreAction(this);

		mOneClickBackupAction = new OneClickBackupAction(this); 

		mDeviceExplorerAction = new DeviceExplorerAction(this);
		mScreenCaptureAction = new ScreenCaptureAction(this);

		mActExchangeAction = new ActivitiesExchangeMenuAction(this);
		mKBaseAction = new KBaseMenuAction(this);
		mRegisterAction = new RegisterAction(this);
		mGuidebookAction = new GuidebookAction(this);

		// Set up menu. Has 5 top level menus.
		setJMenuBar(createMenuBar());

		// make some menu items we will later need to tweak...
		// the change locale command goes in the File menu
		mMenuBar  = this.getJMenuBar();
		mChangeLocaleMenuItem = new ACMenuItem(mChangeLocaleAction,false);
		// Menu indices 0 to 4 follow the order in createMenuBar: File, Edit, View, Window, Help.
		// Reordering that method breaks every getMenu(n) call in this class.
		mMenuBar.getMenu(0).add(mChangeLocaleMenuItem);
		// For non-Mac, the exit command goes in the file menu as well
		if (!PlatformManagement.isMac()) {
			mSeparatorBeforeExit = new JPopupMenu.Separator();
			mExitMenuItem = new ACMenuItem(mExitAction,false);
			mMenuBar.getMenu(0).add(mSeparatorBeforeExit);
			mMenuBar.getMenu(0).add(mExitMenuItem);
		}

		// Tools menu items
		mMenuBar.getMenu(3).add(new ACMenuItem(mSelectDeviceAction,true));

		mMenuBar.getMenu(3).add(new ACMenuItem(mInstallOSAction,true));
		mMenuBar.getMenu(3).add(new ACMenuItem(mBackupAction,true));
		mMenuBar.getMenu(3).add(new ACMenuItem(mRestoreAction,true));		
		mMenuBar.getMenu(3).add(new ACMenuItem(mOneClickBackupAction,true));
		mMenuBar.getMenu(3).add(new ACMenuItem(mDeviceInfoDialog,true));

		/*
		 * Make two radiobutton menu items which are interlocked. One for the device explorer and 
		 * one for the screen capture UI.
		 */
		it_dev_exp = new ACRadioButtonMenuItem(mDeviceExplorerAction,true);
		it_scr_cap = new ACRadioButtonMenuItem(mScreenCaptureAction,true);
		ButtonGroup scr_views = new ButtonGroup();
		scr_views.add(it_dev_exp);
		scr_views.add(it_scr_cap);

		mSeparatorAfterScreenView = new JPopupMenu.Separator();
		mMenuBar.getMenu(2).add(it_dev_exp);
		mMenuBar.getMenu(2).add(it_scr_cap);
		mMenuBar.getMenu(2).add(mSeparatorAfterScreenView);

		ACMenuItem help_menu = new ACMenuItem(mHelpAction,false); // add it to help menu
		mMenuBar.getMenu(4).add(help_menu);
		if (PlatformManagement.isMac()) {
			// For Mac, global accelerator which shadows the command in the menu.
			KeyStroke help_accel = initMacHelpAccelerator(getRootPane(),
					mHelpAction);
			help_menu.setAccelerator(help_accel);
		}
		mMenuBar.getMenu(4).add(new JPopupMenu.Separator());
		mMenuBar.getMenu(4).add(new ACMenuItem(mRegisterAction,false));
		mMenuBar.getMenu(4).add(new JPopupMenu.Separator());
		mMenuBar.getMenu(4).add(new ACMenuItem(mCheckSWUpdateAction,false));
		mMenuBar.getMenu(4).add(new ACMenuItem(mCheckOSUpdateAction,false));
		mMenuBar.getMenu(4).add(new ACMenuItem(mGuidebookAction,false));
		mMenuBar.getMenu(4).add(new JPopupMenu.Separator());
		mMenuBar.getMenu(4).add(new ACMenuItem(mTIWebSiteAction,false));
		mMenuBar.getMenu(4).add(new ACMenuItem(mActExchangeAction,false));

		// knowledge base item only for English
		String localeLanguage = Locale.getDefault().getLanguage();
		if (localeLanguage.toLowerCase().equals("en")){
			mMenuBar.getMenu(4).add(new ACMenuItem(mKBaseAction,false));
		}

		mMenuBar.getMenu(4).add(new JPopupMenu.Separator());

		// For non-Mac platforms, put the about command in the help menu.
		if (!PlatformManagement.isMac()) {
			mMenuBar.getMenu(4).add(new ACMenuItem(mAboutAction,false));
		}

		// The main screen for the app.
		this.setContentPane(createContentPane());

		// Correctly fill the screen capture or device explorer toggle buttons.
		Component current = mMainTabbedView.getCurrentTabComponent();
		if ( current instanceof DeviceExplorer ){
			setDevExpIconSelected(true);
		} else if (current instanceof ScreenShotWindow) {
			setScrCapIconSelected(true);
		}

		addKeyActions();
		guaranteeMenuItemLocations();
		// pack runs before loadUserSettings, so the saved or default size overrides the packed
		// size.
		pack();
		loadUserSettings();

	}

	public void setDevExpIconSelected(Boolean selected){
		this.it_dev_exp.setSelected(selected);
	}

	public void setScrCapIconSelected(Boolean selected){
		this.it_scr_cap.setSelected(selected);
	}

	/**
	 * Check the expiration date based on the build date string and exit the application
	 * if the date is too old.
	 */
	protected void checkExpiration() {
		try {
		  String buildDateAsString = ResourceManagement.getRes().getString("builddate");
		  if (buildDateAsString==null || buildDateAsString.length()==0) {
		  	return;
		  }

		  // The build date is read as yyyyMMdd: characters 0-3 are the year, 4-5 the month and 6-7
		  // the day. A string shorter than 8 characters or with non-digits throws, and the catch
		  // below skips the check silently.
		  int year = Integer.parseInt(buildDateAsString.substring(0,4));
		  int month = Integer.parseInt(buildDateAsString.substring(4,6));
		  int day = Integer.parseInt(buildDateAsString.substring(6,8)); // 0..8  = 8 characters

		  // GregorianCalendar months are zero-based, hence month-1.
		  Date buildDate = new GregorianCalendar(year,month-1,day).getTime();
		  Date now = new Date();

		  long diffMillis = now.getTime() - buildDate.getTime();
		  // Integer division truncates, so 61 days and 23 hours still counts as 61. Only a
		  // difference outside 0..61 whole days triggers the exit.
		  long diffDays = diffMillis / (24*3600*1000);

		  // just in case the build date is way off 
		  if (diffDays < 0 || diffDays > 61) {
			  	IUserInfoAndPrompt prompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		  	String message =
		  		ResourceManagement.getRes().getString("ExpirationMessage");
		  	prompt.displayError(message);  
		  	// Exits without persisting settings or calling shutDown, unlike exitApp.
		  	System.exit(1);
		  }

		}
		catch (Exception e) {
			// here if a bad date format string is used for the build date.
		}
	}

	/**
	 * Process window events for this class. The close box exits the application.
	 * 
	 * @param e	 the window event.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Closing is not passed to super, so the default close operation never runs. If exitApp
		// returns, for example on cancel, the window stays open.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			exitApp();
		} else {
			super.processWindowEvent(e);
		}
	}

	/**
	 * Make sure that the change locale and exit items are at the end of the file menu.
	 */
	public void guaranteeMenuItemLocations() {
		// Removing and re-adding an item moves it to the end of the menu. Call this after anything
		// else adds to the File menu, so change locale and exit stay last.
		mMenuBar.getMenu(0).remove(mChangeLocaleMenuItem);
		mMenuBar.getMenu(0).add(mChangeLocaleMenuItem);
		// exit cmd only exists for non mac
		if (mExitMenuItem != null ) {
			mMenuBar.getMenu(0).remove(mSeparatorBeforeExit);
			mMenuBar.getMenu(0).add(mSeparatorBeforeExit);
			mMenuBar.getMenu(0).remove(mExitMenuItem);
			mMenuBar.getMenu(0).add(mExitMenuItem);
		}
	}//-- end of guaranteeMenuItems

	/**
	 * Set up the application-wide action for the question mark key so that help always comes up,
	 * wherever the focus is in the main frame.
	 * 
	 * @param parentPane  The pane that the action look up will be set up for
	 * @param helpAction  The action to be run when the user presses an appropriate key combination 
	 * @return  A keystroke for the menu item representation of the help key.
	 */
	private static KeyStroke initMacHelpAccelerator (JComponent parentPane,
			AbstractAction helpAction) {
		// get the raw info to construct the keystrokes.
		Character dispQuestMark = new Character('?');
		// The real bindings use the key code looked up from resources. The displayed accelerator
		// uses the '?' character, so the menu shows "?" whatever physical key produces it.
		int questMarkStroke = KeyStroke.getKeyStroke(ResourceManagement.getRes().getString("key.question_mark")).
		getKeyCode();
		int menuMaskStroke  = java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		// Construct the keystroke objects: one for display, the real ones with and without shift.
		KeyStroke dispHelpAccel = KeyStroke.getKeyStroke(dispQuestMark,menuMaskStroke);
		KeyStroke menuHelpAccel = KeyStroke.getKeyStroke(questMarkStroke,menuMaskStroke);
		// On layouts where '?' needs shift, the shifted stroke is bound as well, so either
		// combination opens help.
		KeyStroke menuHelpAccel2 = KeyStroke.getKeyStroke(questMarkStroke,
				menuMaskStroke | InputEvent.SHIFT_MASK);
		helpAction.putValue(Action.ACCELERATOR_KEY,dispHelpAccel);
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane makes the binding fire wherever
		// focus is inside the frame.
		InputMap inputMap = parentPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(menuHelpAccel,helpAction);
		inputMap.put(menuHelpAccel2,helpAction); // shift too for mac
		ActionMap actionMap = parentPane.getActionMap(); // look up
		// The action object itself is the ActionMap key, matching the value stored in the InputMap
		// above.
		actionMap.put(helpAction,helpAction);

		// Returned so that the output of this method can be used for the menu item.
		return dispHelpAccel; 
	}

	/**
	 * Create the menu bar for the main frame
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		menuBar.add(createViewMenu());
		menuBar.add(createWindowMenu());
		menuBar.add(createHelpMenu());
		return menuBar;
	}

	/**
	 * Create the file menu
	 */
	private JMenu createFileMenu() {
		JMenu fileMenu = new JMenu(ResourceManagement.getRes().
				getString("MainFrame.FileMenu.Name"));
		// Mnemonics are skipped on the Mac. Elsewhere the first character of the resource string
		// is used, and an empty string would throw.
		if (!PlatformManagement.isMac()) { // no mnemonics on mac
			fileMenu.setMnemonic(ResourceManagement.getRes().
					getString("MainFrame.FileMenu.Mnemonic").charAt(0));
		}
		return fileMenu;
	}

	/**
	 * Create the edit menu.
	 */
	private JMenu createEditMenu() {
		JMenu editMenu = new JMenu(ResourceManagement.getRes().
				getString("MainFrame.EditMenu.Name"));
		if (!PlatformManagement.isMac()) { // no mnemonics on mac
			editMenu.setMnemonic(ResourceManagement.getRes().
					getString("MainFrame.EditMenu.Mnemonic").charAt(0));
		}
		return editMenu;
	}

	/**
	 * Create the view menu.
	 */
	private JMenu createViewMenu() {
		JMenu viewMenu = new JMenu(ResourceManagement.getRes().
				getString("MainFrame.ViewMenu.Name"));
		if (!PlatformManagement.isMac()) { // no mnemonics on mac
			viewMenu.setMnemonic(ResourceManagement.getRes().
					getString("MainFrame.ViewMenu.Mnemonic").charAt(0));
		}
		return viewMenu;
	}

	/**
	 * Create the window menu.
	 */
	private JMenu createWindowMenu() {
		JMenu windowMenu = new JMenu(ResourceManagement.getRes().
				getString("MainFrame.WindowMenu.Name"));
		if (!PlatformManagement.isMac()) { // no mnemonics on mac
			windowMenu.setMnemonic(ResourceManagement.getRes().
					getString("MainFrame.WindowMenu.Mnemonic").charAt(0));
		}
		return windowMenu;
	}

	/**
	 * Create the help menu.
	 */
	private JMenu createHelpMenu() {
		JMenu helpMenu = new JMenu(ResourceManagement.getRes().
				getString("MainFrame.HelpMenu.Name"));
		if (!PlatformManagement.isMac()) { // no mnemonics on mac
			helpMenu.setMnemonic(ResourceManagement.getRes().
					getString("MainFrame.HelpMenu.Mnemonic").charAt(0));
		}
		return helpMenu;
	}

	/**
	 * Create the main content pane for the frame.  This hold all other panes.
	 */
	private Container createContentPane() {
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.setOpaque(true);

		// Tabs are the main view
		mMainTabbedView = new MainTabbedView(this);
		contentPane.add(mMainTabbedView, BorderLayout.CENTER);

		// Status bar on bottom. This has the status area
		mStatusBar = new ConnectionStatusPane(this);
		contentPane.add(mStatusBar, BorderLayout.SOUTH);

		// frame title
		setTitle(ResourceManagement.getRes().getString("Prompt.Title"));

		return contentPane;
	}

	/**
	 * Save this frame's settings in the user properties.
	 */
	public void persistUserSettings() {
		UserPropertyManagement.setInteger(USER_PROPERTY_WIDTH , getWidth());
		UserPropertyManagement.setInteger(USER_PROPERTY_HEIGHT, getHeight());

		Point location = getLocation();
		UserPropertyManagement.setInteger(USER_PROPERTY_LEFT,  location.x);
		UserPropertyManagement.setInteger(USER_PROPERTY_TOP,   location.y);
		UserPropertyManagement.setInteger(USER_PROPERTY_STATE, getExtendedState());

		// now let the tabbed view save itself
		mMainTabbedView.persistUserSettings();
	}

	/**
	 * Load from persistent storage the user settings for this frame.
	 */
	public void loadUserSettings() {

		int extendedState = UserPropertyManagement.getInteger(USER_PROPERTY_STATE, Frame.NORMAL);
		// Extended-state bits from Frame: 1 is ICONIFIED, 2 and 4 are the horizontal and vertical
		// maximized bits. A saved state of 7 (iconified and maximized) restores as 6, so the
		// window comes back maximized, never iconified. The default size and location are set
		// first, so un-maximizing later lands on a sane 800x600 centered window.
		if ( (extendedState & Frame.MAXIMIZED_BOTH) != 0 ) {
			makeDefaultLocSize();
			setExtendedState( extendedState & Frame.MAXIMIZED_BOTH );  // maximize the window as last time
		} else if ((extendedState & Frame.ICONIFIED) != 0) {
			makeDefaultLocSize();
		} else {

			int width  = UserPropertyManagement.getInteger(USER_PROPERTY_WIDTH , 800);
			int height = UserPropertyManagement.getInteger(USER_PROPERTY_HEIGHT, 600);
			int left   = UserPropertyManagement.getInteger(USER_PROPERTY_LEFT,   0);
			int top    = UserPropertyManagement.getInteger(USER_PROPERTY_TOP,    0);

			setSize(width,height);
			// use default if no loc
			if ((left==0 || top==0)) {
				UIUtilities.centerWindow(this);
			} else {
				setLocation(left,top);    	
				// Only the default toolkit's screen size is checked. A window on a secondary
				// monitor beyond that width or height falls back to the default.
				guaranteeOnScreen();  // sanity check for moved screen sizes etc.
			}
		}


	}

	/**
	 * Exit the application.
	 */
	public void exitApp() {
		// persistUserSettings regardless of whether shutdown is vetoed.
		persistUserSettings();

		//		Check if we have unsaved image, if yes then it will prompt the user accordingly
		ScreenShotWindow singleScreen = mMainTabbedView.getScreenShotWindow();
		if(singleScreen.scrToBeSaved()){
			IPXConnectApp app = PXConnectApp.getInstance();
			IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
			String message = ResourceManagement.getRes().getString("ScreenCapture.SaveScreenShotsConfirmation");
			int rc = infoAndPrompt.displayYesNoCancelPrompt(message);
			// The prompt result is 0 for yes (save, then exit), 1 for no (exit without saving) and
			// anything else for cancel. A failed export also aborts the exit.
			if (IUserInfoAndPrompt.YES == rc) {
				if(!singleScreen.exportAllScreens(false, true)) {
					return; // Do not shutdown
				} 
			}else if (IUserInfoAndPrompt.NO == rc) {
				// shut down without saving
			}else{
				return; // Do not shutdown
			}
		}

		PXConnectApp.getInstance().shutDown();
		System.exit(0);
	}

	/**
	 * Get the main frame's main tabbed view object
	 */
	public MainTabbedView getTabbedView() {
		return mMainTabbedView;
	}

	/**
	 * Get the select device action
	 */
  public SelectDeviceAction getSelectDeviceAction() {
      return mSelectDeviceAction;
  }

	public ConnectionStatusPane getStatusPane() {
		return mStatusBar;
	}

	// -------------------------------------------------------------------------
	// Busy Methods
	//
	// -------------------------------------------------------------------------

	/**
	 * Set the application busy cursor
	 */
	public static synchronized void busy(boolean makeBusy) {

		// Before any frame exists this is a no-op. The cursor only changes when the requested
		// state differs, so repeated busy(true) calls do not nest.
		if ( singletonMainFrame != null && makeBusy != singletonMainFrame.getBusyState() ) {
			if ( makeBusy ) {
				singletonJFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) ;
			}
			else {
				singletonJFrame.setCursor(Cursor.getDefaultCursor()) ;
			}
			singletonMainFrame.setBusyState(makeBusy);
		}
	}

	/**
	 * Test the application busy cursor
	 */
	public static synchronized boolean isBusy() {
		if ( singletonMainFrame == null ) {
			return false;
		}
		return singletonMainFrame.getBusyState();
	}

	/** Called in the MainFrame.busy() static method */
	public boolean getBusyState() {
		return mBusy;
	}

	/** Called in the MainFrame.busy() static method */
	public void setBusyState(boolean busy) {
		mBusy = busy;
	}

	// -----------------------------------------------------------------------
	// private methods
	// ----------------------------------------------------------------------

	/**
	 * If the window is not completely on the screen, fall back to the
	 * default location and size.
	 */
	private void guaranteeOnScreen() {
		Dimension size =  getSize();
		Point loc = getLocation();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (loc.x+size.width>screenSize.width ||
				loc.y+size.height>screenSize.height ||
				loc.x<0 || loc.y<0) {
			makeDefaultLocSize();
		}
	}

	/**
	 * Sets the size to 800,600 and centers the window. Handy for sanity
	 */
	private void makeDefaultLocSize() {
		this.setSize(800, 600);
		UIUtilities.centerWindow(MainFrame.this);
	}

	/**
	 * Show the about dialog by running its action.
	 */
	public void doAboutDialog() {
		// Passes a null event, so the about action must not depend on its argument.
		mAboutAction.actionPerformed(null);
	}

	/**
	 * Get the static reference to the JFrame.
	 */
	public static JFrame getJFrame() { return singletonJFrame; }

	/**
	 * Get the static reference to the IMainFrame
	 */
	public static IMainFrame getMainFrameInstance() { return singletonMainFrame; }

	/** 
	 * Enable/Disable the Tools menu items after the first one
	 * and switch the screen capture window's mode accordingly.
	 * @param enabled whether or not to enable
	 */
	public void enableToolsMenuItems(boolean enabled) {
		int state;

		JMenu toolsMenu = getJMenuBar().getMenu(3);
		int itemCount = toolsMenu.getItemCount();

		// Item 0 of the Tools menu, select device, is always left enabled. Null entries such as
		// separators are skipped.
		if ( itemCount > 1 ) {
			for ( int i=1; i<itemCount; i++ ) {
				JMenuItem mi = toolsMenu.getItem(i);
				if ( mi != null ) {
					mi.setEnabled(enabled);
				}
			}
		}
		if (enabled){
			state = Utils.DEVICE_CONNECTED_STATE;
		}else{
			state = Utils.NO_DEVICE_CONNECTED_STATE;
		}

		this.getTabbedView().mScreenShotWindow.updateGUIState(state);

	}//enableToolsMenuItems

	/** 
	 * Enable/Disable the software and OS update actions.
	 * @param enabled whether or not to enable
	 */
	public void enableUpgradeMenuItems(boolean enabled) {

		// Null checks allow the call even if the actions were never created.
		if (null != mCheckOSUpdateAction)
			mCheckOSUpdateAction.setEnabled(enabled);

		if (null != mCheckSWUpdateAction)		
			mCheckSWUpdateAction.setEnabled(enabled);
	}

	/**
	 * Gets the reference to the CheckOSUpdateAction
	 * @return the OS update action
	 */
	public CheckOSUpdateAction getCheckOSUpdateAction(){

		return mCheckOSUpdateAction;
	}

	/**
	 * Adds a mapping to the InputMap and ActionMap for cmd M making the
	 * app minimize to the dock/icon bar. 
	 */
	private void addKeyActions() {
		// minimize command cmd-M, mac only and only when the external API was not initialized
		if ( !PXConnectExternalAPI.getInstance().wasInitialized() && PlatformManagement.isMac()) {
			String iconifyKey = "ICONIFIED_WINDOW";
			KeyStroke iconifyTrigger = KeyStroke.getKeyStroke("meta M");
			Action minimizedAction = new  AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent  e) {
					setState(Frame.ICONIFIED);
				}
			};
			// WHEN_IN_FOCUSED_WINDOW makes cmd-M work from any component in this window.
			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(iconifyTrigger,iconifyKey);
			getRootPane().getActionMap().put(iconifyKey,minimizedAction);
		}
	}

}//-- end of class MainFrame
