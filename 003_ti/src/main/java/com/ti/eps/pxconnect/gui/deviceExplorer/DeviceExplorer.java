package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actionSupport.ACDualMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACRadioButtonMenuItem;
import com.ti.eps.pxconnect.gui.actionSupport.ACToggleButton;
import com.ti.eps.pxconnect.gui.actions.CaptureSelectedHandheldAction;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CopyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CreateFolderAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DeleteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DetailViewAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.HideTreeAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.ListViewAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.NewLessonBundleAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.OpenAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PackageLessonAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PasteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.RefreshAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.RenameAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.SelectAllAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.ShowTreeAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.ToParentFolderAction;
import com.ti.eps.pxconnect.gui.util.ButtonGroupGroup;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIContextMenu;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * The GUI component for displaying a file browser for both host computer as well as
 * attached device (when available).
 * 
 * This panel may be used in two different configurations, To open or save files. 
 * for opening files, this panel is used where a user may or may not be able switch tabs in
 * the owning component. 
 * The save mode is utilized for situations where multiple parts of the display should not change.
 */
public class DeviceExplorer extends JPanel implements CurrentPanelListener, IMenuItemProvider {

  private static final long serialVersionUID = 1L;
  private static String USER_PROPERTY_SPLITTER_LOCATION = "DeviceExplorerSplitterLoc";
  private static String USER_PROPERTY_HOST_PATH = "HostPath";
  private static String USER_PROPERTY_DEVICE_PATH = "DevicePath";
  private static String USER_PROPERTY_FILE_VIEW_TYPE = "FileViewType";
  private static String USER_PROPERTY_SELECTED_PANEL = "SelectedPanel";
  private static String USER_PROPERTY_SHOW_HIDE_TREE_STATE = "ShowHideTreeState";
  
  protected FileBrowser mComputerFileBrowser;
  protected FileBrowser mDeviceFileBrowser;
  private JToolBar mToolBar;
  private JSplitPane mSplitPane;
  private ACToggleButton mDetailViewButton;
  private ACToggleButton mListViewButton;
  private ButtonGroup mButtonGroup;
  private ISelectableView mPanelWithFocus = null;
  JFrame mMainFrame = null;

  private DetailViewAction mDetailViewAction = null;
  private ListViewAction mListViewAction = null;
  private RefreshAction mRefreshAction = null;
  private OpenAction mOpenAction = null;
  private CopyAction mCopyAction = null;
  private PasteAction mPasteAction = null;
  private DeleteAction mDeleteAction = null;
  private SelectAllAction mSelectAllAction = null;
  private PackageLessonAction mPackageLessonAction = null;
  private RenameAction mRenameAction = null;
  private CreateFolderAction mCreateFolderAction = null;
  private NewLessonBundleAction mNewLessonBundleAction = null;
  private ToParentFolderAction mToParentFolderAction = null;
  private ShowTreeAction mShowTreeAction = null;
  private HideTreeAction mHideTreeAction = null;
  private InstallOSAction mInstallOSAction = null;
  private CaptureSelectedHandheldAction captureSelectedHandheldAction = null;

  private JPopupMenu.Separator mSeparatorBeforeSelectAll = null;
  private ACMenuItem mSelectAllMenuItem = null;
  private ACMenuItem mPackageLessonItem = null;
  private ACMenuItem mToParentFolderMenuItem = null;
  private JPopupMenu.Separator mSeparatorAfterSelectAll = null;
  private ACMenuItem mCreateFolderMenuItem = null;
  private ACMenuItem mNewLessonBundleMenuItem = null;
  private ACMenuItem mRenameMenuItem = null;
  private ACMenuItem mCopyMenuItem = null;
  private ACMenuItem mPasteMenuItem = null;
  private ACMenuItem mDeleteMenuItem = null;
  private ACMenuItem mRefreshMenuItem = null;
  private ACRadioButtonMenuItem mDetailViewMenuItem = null;
  private ACRadioButtonMenuItem mListViewMenuItem = null;
  private JPopupMenu.Separator mSeparatorAfterDetails = null;
  private ACDualMenuItem mShowHideTreeMenuItem = null;
  private JPopupMenu.Separator mSeparatorAfterShowHideTree = null;
  private JPopupMenu mContextMenu = null;
  private static DeviceExplorer instance = null;
  private ACMenuItem createLessonBundle = null;
  private final boolean isSaveToHHDialog;
  private boolean handheldSpecificsAllow;


  /**
   * Returns the first explorer that finished init, or null if none has been constructed yet.
   */
  public static DeviceExplorer getInstance() {
    return instance;
  }

  /**
   * This is the normal browser mode for use with an application window.
   * @param mainFrame Represents the frame that submits this panel.
   */
  public DeviceExplorer(JFrame mainFrame) {
    // Main window mode: the full browser, with handheld features allowed.
    this.isSaveToHHDialog = false;
    this.handheldSpecificsAllow = true;
    init(mainFrame);
  }

  /**
   * This is the restricted version of the browser for use as a modal file dialog box.
   * @param mainFrame Represents the frame that submits this panel.
   * @param isSaveToHHDialog
   *          whether to limit view to what can be saved to handheld folder structure.
   * @param handheldSpecificsAllow
   *          whether handheld features (such as OS install) are allowed.
   * 
   */
  public DeviceExplorer(JFrame mainFrame, boolean isSaveToHHDialog, boolean handheldSpecificsAllow) {
    // Dialog mode: isSaveToHHDialog is passed on to both browsers, and handheldSpecificsAllow
    // decides whether the install and capture context items exist.
    this.isSaveToHHDialog = isSaveToHHDialog;
    this.handheldSpecificsAllow = handheldSpecificsAllow;
    init(mainFrame);
  }


  /**
   * The order matters. The split pane must exist before setupBrowsers places the browsers in it.
   * All actions, buttons and menu items must exist before loadUserSettings, which selects buttons
   * and calls updateActionState.
   */
  public void init(JFrame mainFrame) {
    mContextMenu = new TIContextMenu();

    mMainFrame = mainFrame;
    setLayout(new BorderLayout());

    // Created before setupBrowsers, which adds both file browsers as its two components.
    mSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    add(mSplitPane, (BorderLayout.CENTER));
    // setup the table browser components
    setupBrowsers();

    mToolBar = new JToolBar();
    mToolBar.setRollover(true);
    
    // The handheld actions are created only when the external API was initialized. Otherwise these
    // fields stay null, so every later use of them is guarded by the same wasInitialized check.
    if (PXConnectExternalAPI.getInstance().wasInitialized()) {
      // Create handheld specific actions
      mInstallOSAction = new InstallOSAction(mMainFrame);

      // Create handheld specific actions
      captureSelectedHandheldAction = new CaptureSelectedHandheldAction(mMainFrame);

      // Create handheld specific actions
      mNewLessonBundleAction = new NewLessonBundleAction(mMainFrame, this);
    }

    // Create action objects
    mOpenAction = new OpenAction(mMainFrame, this);
    mCreateFolderAction = new CreateFolderAction(mMainFrame, this);
    // Create toolbar buttons
    mToolBar.add(new ACButton(mCreateFolderAction));
    mRenameAction = new RenameAction(mMainFrame, this);
    mToolBar.addSeparator();
    mCopyAction = new CopyAction(mMainFrame, this);
    mToolBar.add(new ACButton(mCopyAction));
    mPasteAction = new PasteAction(mMainFrame, this);
    mToolBar.add(new ACButton(mPasteAction));
    mDeleteAction = new DeleteAction(mMainFrame, this);
    mToolBar.add(new ACButton(mDeleteAction));
    mToolBar.addSeparator();

    // Create action objects
    mButtonGroup = new ButtonGroup();
    mListViewAction = new ListViewAction(mMainFrame, this);
    // add a button for the ListViewAction
    mListViewButton = new ACToggleButton(mListViewAction, mButtonGroup);
    mToolBar.add(mListViewButton);
    mDetailViewAction = new DetailViewAction(mMainFrame, this);
    mDetailViewButton = new ACToggleButton(mDetailViewAction, mButtonGroup);
    mToolBar.add(mDetailViewButton);
    mToolBar.addSeparator();

    // Create the tree related actions
    mShowTreeAction = new ShowTreeAction(mMainFrame, this);
    mHideTreeAction = new HideTreeAction(mMainFrame, this);
    mToParentFolderAction = new ToParentFolderAction(mMainFrame, this);
    mToolBar.add(new ACButton(mToParentFolderAction));

    mToolBar.addSeparator();
    mRefreshAction = new RefreshAction(mMainFrame, this);
    mToolBar.add(new ACButton(mRefreshAction));

    // Now, create the select all command, so it can only be accessed from the menu
    mSelectAllAction = new SelectAllAction(mMainFrame, this);
    mPackageLessonAction = new PackageLessonAction(mMainFrame, this);
    mSeparatorBeforeSelectAll = new JPopupMenu.Separator();
    mSelectAllMenuItem = new ACMenuItem(mSelectAllAction, true);
    mPackageLessonItem = new ACMenuItem(mPackageLessonAction, true);
    mToParentFolderMenuItem = new ACMenuItem(mToParentFolderAction, true);
    mSeparatorAfterSelectAll = new JPopupMenu.Separator();
    mCreateFolderMenuItem = new ACMenuItem(mCreateFolderAction, true);
    if (PXConnectExternalAPI.getInstance().wasInitialized()) {
      mNewLessonBundleMenuItem = new ACMenuItem(mNewLessonBundleAction, true);
    }
    mRenameMenuItem = new ACMenuItem(mRenameAction, true);
    mCopyMenuItem = new ACMenuItem(mCopyAction, true);
    mPasteMenuItem = new ACMenuItem(mPasteAction, true);
    mDeleteMenuItem = new ACMenuItem(mDeleteAction, true);
    mRefreshMenuItem = new ACMenuItem(mRefreshAction, true);
    
    // For the mutually exclusive view options, a button group is needed to
    // contain them. This allows toggle button behaviour with some menu items 
    ButtonGroup viewMenuGroup = new ButtonGroup();
    mListViewMenuItem = new ACRadioButtonMenuItem(mListViewAction, true);
    mDetailViewMenuItem = new ACRadioButtonMenuItem(mDetailViewAction, true);
    viewMenuGroup.add(mListViewMenuItem);
    viewMenuGroup.add(mDetailViewMenuItem);
    mSeparatorAfterDetails = new JPopupMenu.Separator();

    // Note, the showHideTree menu item is special in that it can display two different menu items,
    // depending on which state the component is currently in. 
    // That is, if it is visible, we need to show the "Hide Tree" command.
    // But, if the tree is hidden, then we need to show the "Show Tree" command.
    mShowHideTreeMenuItem = new ACDualMenuItem(mHideTreeAction, mShowTreeAction, true);
    mSeparatorAfterShowHideTree = new JPopupMenu.Separator();

    // Only create the context menu versions of actions in this section
    ACMenuItem install = null;
    ACMenuItem capture = null;
    // The install and capture items need both conditions. When either is false, install and
    // capture stay null.
    if (handheldSpecificsAllow && PXConnectExternalAPI.getInstance().wasInitialized()) {
      install = new ACMenuItem(mInstallOSAction, true);
      capture = new ACMenuItem(captureSelectedHandheldAction, true);
    }
    
    // Create menu versions of the actions here
    ACMenuItem open = new ACMenuItem(mOpenAction, true);
    ACMenuItem copy = new ACMenuItem(mCopyAction, true);
    ACMenuItem paste = new ACMenuItem(mPasteAction, true);
    ACMenuItem delete = new ACMenuItem(mDeleteAction, true);
    ACMenuItem selectall = new ACMenuItem(mSelectAllAction, true);
    ACMenuItem packagelesson = new ACMenuItem(mPackageLessonAction, true);
    ACMenuItem createfolder = new ACMenuItem(mCreateFolderAction, true);
    if (PXConnectExternalAPI.getInstance().wasInitialized()) {
      createLessonBundle = new ACMenuItem(mNewLessonBundleAction, true);
    }
    ACMenuItem rename = new ACMenuItem(mRenameAction, true);
    ACMenuItem refresh = new ACMenuItem(mRefreshAction, true);

    // Now, populate the context menu. Handheld specific items are only added when the
    // external API was initialized (and, for capture and install, when handheld features
    // are allowed).
    if (PXConnectExternalAPI.getInstance().wasInitialized()) {
      mContextMenu.add(open);
      mContextMenu.add(mToParentFolderMenuItem);
    }
    mContextMenu.add(createfolder);
    if (PXConnectExternalAPI.getInstance().wasInitialized()) {
      mContextMenu.add(createLessonBundle);
    }
    mContextMenu.add(rename);
    mContextMenu.add(new JPopupMenu.Separator());
    mContextMenu.add(copy);
    mContextMenu.add(paste);
    mContextMenu.add(delete);
    mContextMenu.add(selectall);
    if (PXConnectExternalAPI.getInstance().wasInitialized()) {
      mContextMenu.add(packagelesson);
    }
    mContextMenu.add(new JPopupMenu.Separator());
    mContextMenu.add(refresh);
    if (handheldSpecificsAllow && PXConnectExternalAPI.getInstance().wasInitialized()) {
      mContextMenu.add(new JPopupMenu.Separator());
      mContextMenu.add(capture);
      mContextMenu.add(install);
    }
    // On the Macintosh platform, the accelerator keys are removed from the context menu items,
    // so that the keys are left to the file panels.
    if (PlatformManagement.isMac()) {
      open.setAccelerator(null);
      mToParentFolderMenuItem.setAccelerator(null);
      copy.setAccelerator(null);
      paste.setAccelerator(null);
      delete.setAccelerator(null);
      selectall.setAccelerator(null);
      createfolder.setAccelerator(null);
      rename.setAccelerator(null);
      refresh.setAccelerator(null);
      // The same condition as the one that created install. Without it, setAccelerator would be
      // called on null. No accelerator is cleared on capture.
      if (handheldSpecificsAllow && PXConnectExternalAPI.getInstance().wasInitialized()) {
        install.setAccelerator(null);
      }
    }
    // Packed after all items are added, so the popup is sized for its final contents.
    mContextMenu.pack();

    // Register the context menu with the component
    setComponentPopupMenu(mContextMenu);

    // Create group of buttons for big button views and link them with the menu buttons
    new ButtonGroupGroup(viewMenuGroup, mButtonGroup);

    // Adding toolbar to the app
    add(mToolBar, (BorderLayout.NORTH));

    // Runs last, because it touches the browsers, toggle buttons, menu items and tree actions
    // created above.
    loadUserSettings();

    // Only the first explorer constructed becomes the shared instance. Explorers built later, such
    // as a dialog copy, never replace it.
    if (instance == null) {
      instance = this;
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.gui.IMenuItemProvider#addMenuItems(javax.swing.JMenuBar)
   */
  public void addMenuItems(JMenuBar menuBar) {
    // Assumes the menu bar has at least three menus at indexes 0, 1 and 2. removeMenuItems must
    // remove exactly the items added here, from the same menus.
    menuBar.getMenu(0).add(mCreateFolderMenuItem);
    menuBar.getMenu(0).add(mRenameMenuItem);
    menuBar.getMenu(1).add(mCopyMenuItem);
    menuBar.getMenu(1).add(mPasteMenuItem);
    menuBar.getMenu(1).add(mDeleteMenuItem);
    menuBar.getMenu(1).add(mSeparatorBeforeSelectAll);
    menuBar.getMenu(1).add(mSelectAllMenuItem);
    menuBar.getMenu(2).add(mListViewMenuItem);
    menuBar.getMenu(2).add(mDetailViewMenuItem);
    menuBar.getMenu(2).add(mSeparatorAfterDetails);
    menuBar.getMenu(2).add(mShowHideTreeMenuItem);
    menuBar.getMenu(2).add(mSeparatorAfterShowHideTree);
    menuBar.getMenu(2).add(mToParentFolderMenuItem);
    menuBar.getMenu(2).add(mRefreshMenuItem);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ti.eps.pxconnect.gui.IMenuItemProvider#removeMenuItems(javax.swing.JMenuBar)
   */
  public void removeMenuItems(JMenuBar menuBar) {
    // Mirrors addMenuItems item for item, so the shared menu bar is left as it was before.
    menuBar.getMenu(0).remove(mCreateFolderMenuItem);
    menuBar.getMenu(0).remove(mRenameMenuItem);
    menuBar.getMenu(1).remove(mCopyMenuItem);
    menuBar.getMenu(1).remove(mPasteMenuItem);
    menuBar.getMenu(1).remove(mDeleteMenuItem);
    menuBar.getMenu(1).remove(mSeparatorBeforeSelectAll);
    menuBar.getMenu(1).remove(mSelectAllMenuItem);
    menuBar.getMenu(2).remove(mListViewMenuItem);
    menuBar.getMenu(2).remove(mDetailViewMenuItem);
    menuBar.getMenu(2).remove(mSeparatorAfterDetails);
    menuBar.getMenu(2).remove(mShowHideTreeMenuItem);
    menuBar.getMenu(2).remove(mSeparatorAfterShowHideTree);
    menuBar.getMenu(2).remove(mToParentFolderMenuItem);
    menuBar.getMenu(2).remove(mRefreshMenuItem);
  }

  /**
   * This method set the state of the DeviceExplorer from a user properties file entry. Only the
   * file views of the browsers are set. This assumes that the file browsers have already been
   * constructed.
   */
  public void loadUserSettings() {
    // First, load the overall state of the table split position
    int splitterLocation = UserPropertyManagement.getInteger(
        USER_PROPERTY_SPLITTER_LOCATION, 300);
    mSplitPane.setDividerLocation(splitterLocation);

    // Falls back to the user's home directory when no host path was stored.
    String hostPath = UserPropertyManagement.getString(USER_PROPERTY_HOST_PATH,
        System.getProperty("user.home"));
    // Falls back to "/documents" on the device when no device path was stored.
    String devicePath = UserPropertyManagement.getString(USER_PROPERTY_DEVICE_PATH, "/documents");
    mComputerFileBrowser.selectFolderNode(hostPath);
    mDeviceFileBrowser.selectFolderNode(devicePath);

    // Now, set the file browser formats and view types, defaulting to the detail view
    String fileViewAction = UserPropertyManagement.getString(USER_PROPERTY_FILE_VIEW_TYPE,
        "DetailView");
    // Any stored value other than "DetailView" selects list view. The stored value is the action
    // command of the selected toolbar button, so the detail view action's command has to stay
    // "DetailView" for this check to restore it.
    if (fileViewAction.equals("DetailView")) {
      // then switch the browsers to a detail view
      mDetailViewButton.setSelected(true);
      mDetailViewMenuItem.setSelected(true);
      mListViewButton.setSelected(false);
      mListViewMenuItem.setSelected(false);
    }
    else {
      mDetailViewButton.setSelected(false);
      mDetailViewMenuItem.setSelected(false);
      // then switch the browsers to a list view
      mListViewButton.setSelected(true);
      mListViewMenuItem.setSelected(true);
    }

    // Now, establish the visible state of the tree view in the browsers
    int showHideTreeState = UserPropertyManagement.getInteger(USER_PROPERTY_SHOW_HIDE_TREE_STATE,
        0);
    // if it was invisible (state == 1), then change from the default state (visible).
    if (showHideTreeState != 0){
      // Updating the actions automatically reconfigures the menu.
      mHideTreeAction.setEnabled(false);
      mShowTreeAction.setEnabled(true);
    }

    // The empty default has no colon, so no panel gets focus. This must run before
    // updateActionState, which bases every action on the focused panel.
    setSelectedPanelFromString(UserPropertyManagement.getString(
        USER_PROPERTY_SELECTED_PANEL, ""));
    updateActionState();
  }

  /**
   * This method saves the state of the DeviceExplorer to a new entry in the UserProperties file.
   * This will cause information about the sizes of panels, displayed paths, and the active file
   * view to be retained.
   */
  public void persistUserSettings() {
    // Have each of the browsers persist their state
    mComputerFileBrowser.persistUserSettings();
    mDeviceFileBrowser.persistUserSettings();
    
    // Now, save off the location of the table splitter
    UserPropertyManagement.setInteger(USER_PROPERTY_SPLITTER_LOCATION, mSplitPane
        .getDividerLocation());

    // Persist the currently active path for the browsers
    FileNode compSelFolder = mComputerFileBrowser.getSelectedFolderNode();
    // Written only when a folder is selected. Otherwise the previously stored path is kept.
    if (compSelFolder != null) {
      UserPropertyManagement.setUserProperty(USER_PROPERTY_HOST_PATH, compSelFolder
          .getHierarchy());
    }
    FileNode devSelFolder = mDeviceFileBrowser.getSelectedFolderNode();
    if (devSelFolder != null) {
      UserPropertyManagement.setUserProperty(USER_PROPERTY_DEVICE_PATH, devSelFolder
          .getHierarchy());
    }

    // Now, save file view state
    UserPropertyManagement.setUserProperty(USER_PROPERTY_FILE_VIEW_TYPE, mButtonGroup
        .getSelection().getActionCommand());
    // Now, save the selected panel state
    UserPropertyManagement.setUserProperty(USER_PROPERTY_SELECTED_PANEL, selectedPanelAsString());
    // Now, save the visibility state of the tree.
    UserPropertyManagement.setInteger(USER_PROPERTY_SHOW_HIDE_TREE_STATE, 
        mHideTreeAction.isEnabled()? 0 : 1);
  }

  /**
   * Update the display information stored by the object to reflect any new information about the
   * file system.
   */
  public void refresh() {
    getComputerFileBrowser().refresh();
    getDeviceFileBrowser().refresh();
  }

  public FileBrowser getDeviceFileBrowser() {
    return mDeviceFileBrowser;
  }

  public FileBrowser getComputerFileBrowser() {
    return mComputerFileBrowser;
  }

  public JPopupMenu getContextualMenu() {
    return mContextMenu;
  }

  /**
   * Causes the current view to switch to list view
   */
  public void switchToListView() {
    mComputerFileBrowser.switchToListView();
    mDeviceFileBrowser.switchToListView();
  }

  /**
   * Causes the current view to switch to detail view
   */
  public void switchToDetailView() {
    mComputerFileBrowser.switchToDetailView();
    mDeviceFileBrowser.switchToDetailView();
  }

  /*-----------------------------------------------------------------------------
   * Methods: public, callback methods
   *---------------------------------------------------------------------------*/
  /**
   * Method called by the CurrentViewListener interface to indicate that the user has indicated a
   * new panel to receive focus. The context menu is assigned to the panel, the visual selection
   * moves from the previously selected panel to the new one, and the state of the available
   * actions is updated. Note that the parameter is of type ISelectableView, which allows tree
   * panels to be selected as well.
   * 
   * @param view
   *          The panel that has been selected.
   */
  public void panelChanged(ISelectableView view) {
    // Register the context menu with the current panel's component
    ((JComponent) view).setComponentPopupMenu(mContextMenu);
    // now, if the panel wasn't actually changed, we only still need to update the action state
    if (mPanelWithFocus == view) {
      updateActionState();
    }
    else {
      // Null only before any panel has had focus, for example when no stored panel was restored.
      if (null != mPanelWithFocus) {
        // turn off the visual selection indicators
        mPanelWithFocus.selectView(false);
      }
      // switch panels
      mPanelWithFocus = view;
      mPanelWithFocus.selectView(true);
      updateActionState();
    }
  }

  /*-----------------------------------------------------------------------------
   * Methods: public, for manipulating view display
   *---------------------------------------------------------------------------*/
  /**
   * Causes the tree panel to be hidden or shown based on the parameter 
   * @param show
   */
  public void showTreePanel(boolean show) {
    // Show or hide the tree panels
    mComputerFileBrowser.showTreePanel(show);
    mDeviceFileBrowser.showTreePanel(show);
    // if it was the panel that had focus, then we need to select the table
    if (!show && (mPanelWithFocus instanceof TreePanel)) {
      // get the parent file browser - if the tree lost focus, then the table has to gain it.
      FileBrowser fileBrowser = mPanelWithFocus.getFileBrowser();
      panelChanged(fileBrowser.getCurrentView());
    }
  }
  
  /*-----------------------------------------------------------------------------
   * Methods: public, for standard actions
   * For each of these, the call is passed to the currently select panel, if
   * it supports the operation in question. Otherwise, nothing will be done.
   *---------------------------------------------------------------------------*/
  /**
   * This method allows explicit copy action to be initiated. In order perform the copy operation
   * we call the copy method on the currently selected panel. If the panel doesn't allow copy,
   * then nothing is done.
   */
  public void copy() {
    if ((null != mPanelWithFocus) && (mPanelWithFocus instanceof ICopyPasteable)) {
      ((ICopyPasteable) mPanelWithFocus).copy();
    }
  }

  /**
   * This method allows explicit paste action to be initiated. In order perform the paste operation
   * we call the paste method on the currently selected panel. If the panel doesn't allow paste,
   * then a message is printed to the console.
   */
  public void paste() {
    if ((null != mPanelWithFocus) && (mPanelWithFocus instanceof ICopyPasteable)) {
      ((ICopyPasteable) mPanelWithFocus).paste();
    }
    else {
      System.out.println("Clipboard no null !!");
    }
  }

  /**
   * This method allows explicit delete action to be initiated. In order perform the delete
   * operation we call the delete method on the currently selected panel. If the panel doesn't
   * allow delete, then nothing is done.
   */
  public void delete() {
    if ((null != mPanelWithFocus) && (mPanelWithFocus instanceof ICopyPasteable)) {
      ((ICopyPasteable) mPanelWithFocus).delete();
    }
  }

  /**
   * This method allows explicit open action to be initiated. If the panel doesn't allow open,
   * then nothing is done.
   */
  public void open() {
    if ((null != mPanelWithFocus) && mPanelWithFocus instanceof IFileView) {
      ((IFileView) mPanelWithFocus).open();
    }
  }

  /**
   * This method allows explicit select action to be initiated. If the panel doesn't allow select,
   * then nothing is done.
   */
  public void selectAll() {
    if ((null != mPanelWithFocus) && mPanelWithFocus instanceof IFileView) {
      ((IFileView) mPanelWithFocus).selectAll();
    }
  }

  /**
   * Calls the lesson packaging operation of the currently selected panel.
   */
  public void packageLesson() {
    if ((null != mPanelWithFocus) && mPanelWithFocus instanceof IFileView) {
      ((ICreateFolderable) mPanelWithFocus).packageLesson();
    }
  }
  
  public void newLessonBundle() {
	    if ((null != mPanelWithFocus) && mPanelWithFocus instanceof ICreateFolderable) {
	      try {
            ((ICreateFolderable) mPanelWithFocus).createLessonBundle();
          } catch (DeviceHierarchyException e) {
            // The exception message is used as a resource key for the localized error text.
            PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(e.getMessage()));
          }
	    }
	  }

  /**
   * This method allows explicit rename action to be initiated. If the panel doesn't allow rename,
   * then nothing is done.
   */
  public void rename() {
    if ((null != mPanelWithFocus) && mPanelWithFocus instanceof IRenameable) {
      ((IRenameable) mPanelWithFocus).rename();
    }
  }

  /**
   * Create a new folder in the current folder. If the panel doesn't allow folder creation, then
   * nothing is done.
   */
  public void createFolder() {
    if ((null != mPanelWithFocus) && mPanelWithFocus instanceof ICreateFolderable) {
      try {
        ((ICreateFolderable) mPanelWithFocus).createFolder();
      } catch (DeviceHierarchyException e) {
        // As in newLessonBundle, the exception message is looked up as a resource key before it is
        // shown.
        PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(e.getMessage()));
      }
    }
  }

  /**
   * Move up to the containing directory from the currently active selection.
   */
  public void toParentFolder() {
    if ((null != mPanelWithFocus) && mPanelWithFocus instanceof ISelectableView) {
      mPanelWithFocus.toParentFolder();
    }
  }


  /*-----------------------------------------------------------------------------
   * Methods: public, for explicitly returning actions
   *---------------------------------------------------------------------------*/
  /** Returns the action for moving to a parent directory
   * @return Action for moving to parent folder
   */
  public ToParentFolderAction getToParentFolderAction() {
    return mToParentFolderAction;
  }

  /** Returns the action for creating a new folder
   * @return Action for creating a folder
   */
  public CreateFolderAction getCreateFolderAction() {
    return mCreateFolderAction;
  }
  
  public NewLessonBundleAction getNewLessonBundleAction(){
	  return mNewLessonBundleAction;
  }

  /** Returns the action for renaming an existing file or selection
   * @return Action for renaming a file
   */
  public RenameAction getRenameAction() {
    return mRenameAction;
  }

  /** Returns the action for opening a file or folder
   * @return Action for opening a file or folder
   */
  public OpenAction getOpenAction() {
    return mOpenAction;
  }

  /** Returns the action for copying a selection
   * @return Action for copying a selection
   */
  public CopyAction getCopyAction() {
    return mCopyAction;
  }

  /** Returns the action for pasting a selection
   * @return Action for pasting a selection
   */
  public PasteAction getPasteAction() {
    return mPasteAction;
  }

  /** Returns the action for deleting a selection
   * @return Action for deleting a selection
   */
  public DeleteAction getDeleteAction() {
    return mDeleteAction;
  }

  /** Returns the action for selecting all files
   * @return Action for selecting all files
   */
  public SelectAllAction getSelectAllAction() {
    return mSelectAllAction;
  }
  
  public PackageLessonAction getPackageLessonAction() {
	    return mPackageLessonAction;
  }

  /** Returns the action for refreshing the contents of the browser
   * @return Action for refreshing the browser
   */
  public RefreshAction getRefreshAction() {
    return mRefreshAction;
  }
  
  /**
   * Returns the action for OS install operation
   */
  public Action getInstallOSAction(){
    return mInstallOSAction;
  }
  
  /**
   * Returns the action for Capture operation
   */
  public Action getCapture(){
    return captureSelectedHandheldAction;
  }

  /**
   * Replaces the stored menu with one whose show does nothing. Components that already received
   * the old menu keep it. Only components registered afterwards, for example through panelChanged,
   * get the silent one.
   */
  public void turnOffContextMenu() {
    mContextMenu = new TIContextMenu() {
      @Override
      public void show() {
      }
    };
  }

  /**
   * Helper method for returning identification string that can be used to return to the current
   * focus panel on a new load. This actually returns two bits of information, which panel is in
   * focus, the computer browser of the handheld browser and whether or not the focus was on the
   * table panel or the tree panel.
   * 
   * @return A string that contains identifying, browser, panel info that is sufficient to recreate
   *         the current focus condition.
   */
  protected String selectedPanelAsString() {
    // The format is "browserName:panelClassName", which setSelectedPanelFromString splits at the
    // first colon. It is empty when no panel has focus.
    String str;
    if (mPanelWithFocus != null) {
      // First, get the component name of the selected file editor
      str = mPanelWithFocus.getFileBrowser().getName() + ":"
          + mPanelWithFocus.getClass().getName();
    }
    else {
      str = "";
    }
    return str;
  }

  /**
   * Helper method for selecting the current focus panel on startup. The string holds two bits
   * of information, which panel is in focus, the computer browser of the handheld browser and
   * whether or not the focus was on the table panel or the tree panel.
   * 
   * @param string
   *          A string containing identifying information to get the correct panel.
   */
  protected void setSelectedPanelFromString(String string) {
    // Focus is cleared first, so a null or malformed string leaves no panel focused.
    mPanelWithFocus = null;
    if (null == string) {
      return;
    }
    // First, parse the string to find the browser
    int colonIndex = string.indexOf(":");
    if (colonIndex == -1) {
      return;
    }
    // Splits at the first colon, so a colon inside the browser name would shift the split.
    String browserName = string.substring(0, colonIndex);
    String panelClass = string.substring(colonIndex + 1);
    // now, with the parts, get the appropriate browser
    FileBrowser fileBrowser = null;
    // Any name that does not match the computer browser, including a stale or renamed one, falls
    // back to the device browser.
    if (browserName.equals(mComputerFileBrowser.getName())) {
      fileBrowser = mComputerFileBrowser;
    }
    else {
      fileBrowser = mDeviceFileBrowser;
    }
    // now, match the panel
    if (panelClass.equals(TreePanel.class.getName())) {
      mPanelWithFocus = fileBrowser.getTreePanel();
    }
    else {
      mPanelWithFocus = fileBrowser.getCurrentView();
    }
    mPanelWithFocus.selectView(true);
  }

  /**
   * Method to create file browser objects needed for the dialog. The appropriate panels are added
   * to this container.
   */
  protected void setupBrowsers() {

    // Reads the same view property that loadUserSettings reads later, so each browser is built in
    // the stored view from the start.
    String fileViewAction = UserPropertyManagement.getString(USER_PROPERTY_FILE_VIEW_TYPE,
        "DetailView");
    // The host browser is the left (top, in this vertical split) component and the device browser
    // the right one. loadUserSettings and persistUserSettings assume these fields hold those
    // roles.
    mComputerFileBrowser = new FileBrowser(this, PXConnectApp.getInstance().hostAsDevice(),
        ResourceManagement.getRes().getString("DeviceExplorer.ComputerFileBrowser.Name"),
        UIUtilities.createImageIcon("pc24.png"), true, fileViewAction, isSaveToHHDialog);
    mDeviceFileBrowser = new FileBrowser(this, PXConnectApp.getInstance().connectedDevice(),
        ResourceManagement.getRes().getString("DeviceExplorer.DeviceFileBrowser.Name"),
        UIUtilities.createImageIcon("phxDevice24.png"), true, fileViewAction, isSaveToHHDialog);
    mSplitPane.setLeftComponent(mComputerFileBrowser);
    mSplitPane.setRightComponent(mDeviceFileBrowser);
    // assign the listeners to the table so we can manage focus changes
    mComputerFileBrowser.addCurrentViewListener(this);
    mDeviceFileBrowser.addCurrentViewListener(this);
    PXConnectApp.getInstance().updateStatus();
  }

  /**
   * This method will scan through all of the DeviceExplorer actions and enable or disable them,
   * based on the current focus which is indicated by mPanelWithFocus. If mPanelWithFocus is null
   * or its device is not responding, the file actions are disabled.
   */
  protected void updateActionState() {
    // This method mainly gets the class of the panel with focus and enables or disables individual
    // actions accordingly
    if (null != mPanelWithFocus && !mPanelWithFocus.getFileBrowser().getDevice().isNonResponsive()) {
      // set the value for the open action
      mOpenAction.setEnabled((mPanelWithFocus instanceof IFileView)
          && ((IFileView) mPanelWithFocus).canOpen());
      // set the value for the copy operation
      mCopyAction.setEnabled((mPanelWithFocus instanceof ICopyPasteable)
          && ((ICopyPasteable) mPanelWithFocus).canCopy());
      // set the value for the paste operation
      mPasteAction.setEnabled((mPanelWithFocus instanceof ICopyPasteable)
          && ((ICopyPasteable) mPanelWithFocus).canPaste());
      // set the value for the delete operation
      mDeleteAction.setEnabled((mPanelWithFocus instanceof ICopyPasteable)
          && ((ICopyPasteable) mPanelWithFocus).canDelete());
      // set the value for the rename operation
      mRenameAction.setEnabled((mPanelWithFocus instanceof IRenameable)
          && ((IRenameable) mPanelWithFocus).canRename());
      // set the value for the create folder operation
      if ((mPanelWithFocus instanceof FileTable) && !((FileTable) mPanelWithFocus).isHostPanel()
    	  && ((FileTable)mPanelWithFocus).getCurrentView() == ViewType.DEVICES_TABLE) {
        mCreateFolderAction.setEnabled(false);
      }
      else {
        mCreateFolderAction.setEnabled((mPanelWithFocus instanceof ICreateFolderable)
            && ((ICreateFolderable) mPanelWithFocus).canCreateFolder());
      }
      // set the value for the select all operation
      if ((mPanelWithFocus instanceof FileTable) && !((FileTable) mPanelWithFocus).isHostPanel()
          && ((FileTable)mPanelWithFocus).getCurrentView() == ViewType.DEVICES_TABLE) {
        mSelectAllAction.setEnabled(false);
      }
      else {
        mSelectAllAction.setEnabled((mPanelWithFocus instanceof IFileView));
      }
      // set the value for the to the parent folder operation
      if ((mPanelWithFocus instanceof FileTable) && !((FileTable) mPanelWithFocus).isHostPanel()
          && ((FileTable)mPanelWithFocus).getCurrentView() == ViewType.DEVICES_TABLE) {
        mToParentFolderAction.setEnabled(false);
      }
      else {
        mToParentFolderAction
          .setEnabled(mPanelWithFocus instanceof ISelectableView && mPanelWithFocus.canGoToParentFolder());
      }
      // These actions depend on the device browser's device, not the focused panel, so they follow
      // the handheld's state even when the host panel has focus.
      if (PXConnectExternalAPI.getInstance().wasInitialized()) {
        //Handheld specific, will be disabled for an non responsive device
        if (getDeviceFileBrowser().getDevice().isNonResponsive()) {
          mInstallOSAction.setEnabled(false);
          captureSelectedHandheldAction.setEnabled(false);
        } else {
          mInstallOSAction.setEnabled(true);
          // Capture is disabled only for a PXDevice whose device info reports code 13. Any other
          // device, or missing device info, leaves capture enabled.
          if(getDeviceFileBrowser().getDevice() != null && getDeviceFileBrowser().getDevice() instanceof PXDevice &&
            ((PXDevice)getDeviceFileBrowser().getDevice()).getDeviceInfo() != null &&
            ((PXDevice)getDeviceFileBrowser().getDevice()).getDeviceInfo().getDeviceCode() == DeviceInfo.UNIT_NSPIRE_LAB_CRADLE){
            captureSelectedHandheldAction.setEnabled(false);
          }else{
            captureSelectedHandheldAction.setEnabled(true);
          }
        }
        // set the value for the packagelesson operation		
        mPackageLessonAction.setEnabled((mPanelWithFocus instanceof ICreateFolderable)
            && ((ICreateFolderable) mPanelWithFocus).canPackageLesson());
       // set the value for the lesson bundle operation	
        mNewLessonBundleAction.setEnabled((mPanelWithFocus instanceof ICreateFolderable)
            && ((ICreateFolderable) mPanelWithFocus).canCreateLessonBundle());
      }
    }
    else {
      // no valid panel selected, disable the file actions.
      mOpenAction.setEnabled(false);
      mCopyAction.setEnabled(false);
      mPasteAction.setEnabled(false);
      mDeleteAction.setEnabled(false);
      mRenameAction.setEnabled(false);
      mCreateFolderAction.setEnabled(false);
      mSelectAllAction.setEnabled(false);
      mToParentFolderAction.setEnabled(false);
      // With no usable focused panel, install and capture still follow the device browser's
      // responsiveness, while the lesson actions are always disabled.
      if (PXConnectExternalAPI.getInstance().wasInitialized()) {
        //Handheld specific, will be disabled if the device is not responding
        if (getDeviceFileBrowser().getDevice().isNonResponsive()) {
          mInstallOSAction.setEnabled(false);
          captureSelectedHandheldAction.setEnabled(false);
        } else {
          mInstallOSAction.setEnabled(true);
          captureSelectedHandheldAction.setEnabled(true);
        }
        // disable package lesson action
        mPackageLessonAction.setEnabled(false);
        // disable lessonBundle Action
        mNewLessonBundleAction.setEnabled(false);
      }
    }
  }

  public JFrame getMainFrame() {
    return mMainFrame;
  }
  
}
