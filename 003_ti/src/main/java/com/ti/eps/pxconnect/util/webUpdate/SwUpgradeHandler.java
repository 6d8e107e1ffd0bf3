package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.gui.IMainFrame;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.utils.upgrade.DefaultUpgradeHandler;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

/**
 * Checks for, and downloads, a newer version of this application; the downloaded installer is
 * opened, and the upgrade menu items are enabled again when the check is done.
 */
public class SwUpgradeHandler extends DefaultUpgradeHandler {

	public SwUpgradeHandler() {
		// Downloads go to the application's downloads folder in the documents folder. The frame
		// parents the base handler's dialogs.
		super(ComputerLinkSoftware.getInstance(),
				new File(PlatformManagement.getApplicationDocumentsDownloadsFolder()),
				MainFrame.getJFrame());
	}

	@Override
	public void downloadComplete() {
		// The base handler finishes first. The installer is opened only when upgradeVersion is
		// set, and a failure to open it is logged, not thrown.
		super.downloadComplete();
		if (upgradeVersion != null) {
			try {
				PlatformManagement.open(upgradeVersion);
			} catch (IOException e) {
				LOG.log(Level.SEVERE, "Cannot open " + upgradeVersion, e);
			}
		}
	}

	@Override
	public void done() {
		super.done();
		IMainFrame mainFrame = MainFrame.getMainFrameInstance();
		// The main frame may not exist, and then there are no menu items to enable.
		if (mainFrame != null) {
			mainFrame.enableUpgradeMenuItems(true);
		}
	}
}
