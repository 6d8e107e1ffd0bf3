package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.TitledPanel;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Represents a generic file browser.
 */
public class FileBrowser extends TitledPanel implements CurrentPanelListener, IRefreshable {
	private static final long serialVersionUID = 1L;
	private static String USER_PROPERTY_SPLITTER_LOCATION = "FileBrowserSplitterLoc";
	private IPXDevice mDevice;
	private JSplitPane mSplitPane;
	private IFileView mCurrentView;
	private IFileView mListView;
	private IFileView mTableView;
	private TreePanel mTreePanel;
	private boolean mShowRoot;

	private DeviceExplorer mDeviceExplorer;
	
	/**
	 * Must be set before init runs, because init passes it to the FileTable constructor.
	 */
	private boolean isSaveToHHDialog = false;

	/**
	 * Creates a file browser.
	 * 
	 * @param device The device for which file tree TreeController should be displayed.
	 *        Examples for classes that implement IPXDevice are:
	 *       	<li> ftp://ftp.example/ftpdir/
	 *        	<li> c:/system folder 
	 *        	<li> internal memory
	 *        	<li> SDCard 
	 * @param title The servers title.
	 * @param showRoot Flag indicating root node should be shown.
	 * 
	 */
	public FileBrowser(IPXDevice device, String title, boolean showRoot) {
		this(device, title, null, showRoot);
	}

	/**
	 * Creates a file browser.
	 * 
	 * @param device The device for which file tree TreeController should be displayed.
	 *        Examples for classes that implement IPXDevice are:
	 *       	<li> ftp://ftp.example/ftpdir/
	 *        	<li> c:/system folder 
	 *        	<li> internal memory
	 *        	<li> SDCard 
	 *        	
	 * @param title The servers title.
	 * @param icon The image shown for this browser.
	 * @param showRoot Flag indicating root node should be shown.
	 */
	public FileBrowser(IPXDevice device, String title, Icon icon, boolean showRoot) {
		// A null DeviceExplorer makes updateActionState do nothing.
		init(null, device, title, icon, showRoot, "DetailView");
	}

	/**
	 * Creates a file browser.
	 * 
	 * @param devEx The Device Explorer
	 * @param device The device for which file tree TreeController should be displayed.
	 * @param title The servers title.
	 * @param icon The image shown for this browser.
	 * @param showRoot Flag indicating root node should be shown.
	 * @param viewTypeActionID The View mode to use in a case of selecting the first device: "DetailView" 
	 * correlates to the FileTable, anything else correlates to FileList.
	 * @param isSaveToHHDialog Identifies if the dialog is the Save to Handheld Dialog
	 */
	public FileBrowser(DeviceExplorer devEx, IPXDevice device, String title, Icon icon, boolean showRoot, String viewTypeActionID, boolean isSaveToHHDialog) {
		this.isSaveToHHDialog = isSaveToHHDialog;
		init(devEx, device, title, icon, showRoot, viewTypeActionID);
	}
	
	/**
	 * Creates a file browser.
	 * 
	 * @param devEx The Device Explorer
	 * @param device The device for which file tree TreeController should be displayed.
	 * @param title The servers title.
	 * @param icon The image shown for this browser.
	 * @param showRoot Flag indicating root node should be shown.
	 * @param viewTypeActionID The View mode to use in a case of selecting the first device: "DetailView" 
	 * correlates to the FileTable, anything else correlates to FileList.
	 */
	public FileBrowser(DeviceExplorer devEx, IPXDevice device, String title, Icon icon, boolean showRoot, String viewTypeActionID) {
		init(devEx, device, title, icon, showRoot, viewTypeActionID);
	}
	
	/**
	 * Both views are built and registered as tree listeners up front, so a later switch only swaps
	 * the component and keeps each view's contents current. viewTypeActionID must not be null;
	 * "DetailView" chooses the table view and any other value chooses the list view.
	 */
	public void init(DeviceExplorer devEx, IPXDevice device, String title, Icon icon, boolean showRoot, String viewTypeActionID) {
		mDeviceExplorer = devEx;
		mShowRoot = showRoot;
		mDevice = device;
		mSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		mTreePanel = new TreePanel(this, mDevice, mShowRoot);
		mTreePanel.setName(device.getTypeName());
		setName(device.getTypeName());
		mSplitPane.setLeftComponent(mTreePanel);

		mTableView = new FileTable(this, mTreePanel, isSaveToHHDialog);
		mListView = new FileList(this, mTreePanel);
		mCurrentView = viewTypeActionID.equals("DetailView") ? mTableView : mListView;

		mTreePanel.addSelectionChangedListener(mTableView);
		mTreePanel.addSelectionChangedListener(mListView);
		mSplitPane.setRightComponent((JComponent) mCurrentView);

		setContentPane(mSplitPane);
		setTitle(title);
		setIcon(icon);
		// Needs mDevice and mSplitPane, so it must run after they are assigned.
		loadUserSettings();

		((FileList) mListView).addCurrentPanelListener(this);
		mListView.selectView(false);
		((FileTable) mTableView).addCurrentPanelListener(this);
		mTableView.selectView(false);
		mTreePanel.addCurrentPanelListener(this);
		mTreePanel.selectView(false);
	}

	/**  
	 * Gets the tree panel.
	 * @return The tree panel.
	 */
	public ISelectableView getTreePanel() {
		return mTreePanel;
	}

	/**
	 * The stored device is overwritten on every call while it is a PXDevice, so the result follows
	 * the currently connected device.
	 */
	public IPXDevice getDevice() {
		// A PXDevice is replaced by the currently connected device.
		if (mDevice instanceof PXDevice)
			mDevice = PXConnectApp.getInstance().connectedDevice();
			
		return mDevice;
	}

	/**   
	 * Selects a folder denoted by the given path. 
	 * @param folderNode The path to folder.
	 */
	public void selectFolderNode(String folderNode) {
		mTreePanel.selectFolderNode(folderNode);
	}

	/**  
	 * Gets the currently selected folder node.
	 * @return The folder node or <code>null</code> if no folder node is selected.
	 */
	public FileNode getSelectedFolderNode() {
		return mTreePanel.getSelectedFolderNode();
	}

	public void loadUserSettings() {
		// The key includes the device's separator, so devices with different separators keep
		// separate splitter positions. The default is 250.
		int splitterLocation = UserPropertyManagement.getInteger(USER_PROPERTY_SPLITTER_LOCATION + mDevice.getSeparator(), 250);
		mSplitPane.setDividerLocation(splitterLocation);
	}

	public void persistUserSettings() {
		mListView.persistUserSettings();
		mTableView.persistUserSettings();
		UserPropertyManagement.setInteger(USER_PROPERTY_SPLITTER_LOCATION + mDevice.getSeparator(), mSplitPane.getDividerLocation());
	}

	public void switchToListView() {
		if (mCurrentView != mListView) {
			switchToNewView(mListView);
		}
	}

	public void switchToDetailView() {
		if (mCurrentView != mTableView) {
			switchToNewView(mTableView);
		}
	}

	/** 
	 * Refreshes the contents of this file browser. 
	 */
	public void refresh() {
		mTreePanel.refresh();
	}

	/**
	 * Gets the current view which must implement IFileView.
	 * 	 
	 * @return The current view.
	 */
	public IFileView getCurrentView() {
		return mCurrentView;
	}

	/**
	 * Row selection and divider position are captured before the old view is removed and then
	 * restored on the new one. Listeners are told about the change only if the old view was the
	 * selected panel.
	 */
	private synchronized void switchToNewView(IFileView newView) {
		int[] selectedRows = mCurrentView.getSelectedRows();
		int dividerLocation = mSplitPane.getDividerLocation();

		mSplitPane.remove((JComponent) mCurrentView);
		boolean currentViewWasSelected = mCurrentView.isViewSelected();
		mCurrentView = newView;
		mCurrentView.setSelectedRows(selectedRows);
		mSplitPane.setRightComponent((JComponent) mCurrentView);
		mSplitPane.setDividerLocation(dividerLocation);
		if (currentViewWasSelected) {
			panelChanged(mCurrentView);
		}
	}

	public void panelChanged(ISelectableView view) {
		fireCurrentPanelChanged(view);
	}

	public void updateActionState() {
		if(null != mDeviceExplorer)
			mDeviceExplorer.updateActionState();
	}

	public void showTreePanel(boolean show) {
		if (show) {
			// Any position below 10 counts as hidden and is restored to the default 250.
			if (mSplitPane.getDividerLocation() < 10)
				mSplitPane.setDividerLocation(250);
		} else {
			if (mSplitPane.getDividerLocation() > 0)
				mSplitPane.setDividerLocation(0);
		}
	}

	/**
	 * Adds a listener on changed views.
	 * @param listener
	 */
	public void addCurrentViewListener(CurrentPanelListener listener) {
		listenerList.add(CurrentPanelListener.class, listener);
	}

	/**
	 * Remove a listener on changed views.
	 * @param listener
	 */
	public void removeCurrentViewListener(CurrentPanelListener listener) {
		listenerList.remove(CurrentPanelListener.class, listener);
	}

	/**
	 * Gets the device explorer.
	 * @return The DeviceExplorer object being used by the FileBrowser
	 */
	public DeviceExplorer getDeviceExplorer(){
		return mDeviceExplorer;
	}

	/**
	 * Only CurrentPanelListener entries in listenerList are notified.
	 */
	private void fireCurrentPanelChanged(ISelectableView view) {
		CurrentPanelListener[] listeners = listenerList.getListeners(CurrentPanelListener.class);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].panelChanged(view);
	}
}
