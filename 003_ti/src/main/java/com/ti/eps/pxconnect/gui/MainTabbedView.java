/*
 * Builds the main window's three tab views, reopens the tab stored in the user properties and
 * keeps the menu bar showing only the items of the tab in front. Each selection change runs
 * swapMenuItems(), which removes the items of the tab recorded in mMenuTab, adds those of the new
 * one and tells the frame which of the explorer and capture icons to mark. persistUserSettings()
 * stores the tab index and asks each view to store its own settings.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupAndRestorePane;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceSelector.DeviceSelector;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.Component;

import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The three tabs of the main window: device explorer, screen capture, backup and restore. The tab
 * showing puts its items into the menus; the last tab shown is remembered.
 */
public class MainTabbedView extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	private static final String USER_PROPERTY_TAB = "MainTabbedView.SelectedTab";

	private final MainFrame mMainFrame;
	private final DeviceExplorer mDeviceExplorer;
	ScreenShotWindow mScreenShotWindow;
	private final BackupAndRestorePane mBackupAndRestorePane;
	/**
	 * The tab whose menu items are in the menu bar now; it is null before the first swap, so the
	 * first call always installs the items of the shown tab.
	 */
	private Component mMenuTab = null;

	public MainTabbedView(MainFrame mainFrame) {
		mMainFrame = mainFrame;
		mDeviceExplorer = new DeviceExplorer(mainFrame);
		mScreenShotWindow = new ScreenShotWindow(mainFrame);
		mBackupAndRestorePane = new BackupAndRestorePane(mainFrame);

		addTab(ResourceManagement.getString("MainTabbedView.DeviceExplorer"), mDeviceExplorer);
		addTab(ResourceManagement.getString("MainTabbedView.ScreenCapture"), mScreenShotWindow);
		addTab(ResourceManagement.getString("MainTabbedView.BackupRestore"), mBackupAndRestorePane);

		int tab = UserPropertyManagement.getInteger(USER_PROPERTY_TAB, 0);
		// A stored index outside the tabs, such as 5 with three tabs, is ignored and the first tab
		// stays selected.
		if (tab >= 0 && tab < getTabCount()) {
			setSelectedIndex(tab);
		}
		// Called directly because the change listener is added only below, so the selection above
		// fired no event it could see.
		swapMenuItems();

		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				swapMenuItems();
			}
		});
	}

	/**
	 * Takes the items of the tab shown before out of the menus and puts in those of the current
	 * one.
	 */
	private void swapMenuItems() {
		Component current = getSelectedComponent();
		// Nothing to do while the same tab is still in front, which keeps its items from being
		// added twice.
		if (current == mMenuTab) {
			return;
		}
		JMenuBar menuBar = mMainFrame.getJMenuBar();
		// Without a menu bar no items move, but the tab is still recorded and the icons are still
		// set.
		if (menuBar != null) {
			if (mMenuTab instanceof IMenuItemProvider) {
				((IMenuItemProvider) mMenuTab).removeMenuItems(menuBar);
			}
			if (current instanceof IMenuItemProvider) {
				((IMenuItemProvider) current).addMenuItems(menuBar);
			}
			menuBar.revalidate();
			menuBar.repaint();
		}
		mMenuTab = current;
		mMainFrame.setDevExpIconSelected(current == mDeviceExplorer);
		mMainFrame.setScrCapIconSelected(current == mScreenShotWindow);
	}

	public Component getCurrentTabComponent() {
		return getSelectedComponent();
	}

	public DeviceExplorer getDeviceExplorer() {
		return mDeviceExplorer;
	}

	public ScreenShotWindow getScreenShotWindow() {
		return mScreenShotWindow;
	}

	public BackupAndRestorePane getBackupAndRestorePane() {
		return mBackupAndRestorePane;
	}

	/**
	 * Lets the user choose one of the attached handhelds, selects it and shows its files.
	 */
	public void launchDeviceChooser() {
		PXDevice device = new DeviceSelector(mMainFrame).chooseADevice();
		// A null device, when no handheld was chosen, leaves everything as it is; otherwise the
		// device is connected before the explorer reads its files and the status is shown anew.
		if (device != null) {
			PXConnectApp.getInstance().connect(device);
			mDeviceExplorer.refresh();
			PXConnectApp.getInstance().updateStatus();
		}
	}

	public void persistUserSettings() {
		// Read back by the constructor on the next start.
		UserPropertyManagement.setInteger(USER_PROPERTY_TAB, getSelectedIndex());
		mDeviceExplorer.persistUserSettings();
		mScreenShotWindow.persistUserSettings();
		mBackupAndRestorePane.persistUserSettings();
	}
}
