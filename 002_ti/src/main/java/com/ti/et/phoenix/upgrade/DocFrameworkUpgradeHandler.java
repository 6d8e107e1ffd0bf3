/*
 * Extends the upgrade library's default handler so the parent frame shows a wait cursor while the
 * update check runs. The software-updates action is disabled on connect. Each result or failure
 * callback restores the default cursor, and done also re-enables the action. When a download
 * completes on Mac, the downloaded file is opened, the code waits for the mounted volume to expose
 * a package, and that package is opened later on the Swing event thread. On other platforms the
 * downloaded file itself is opened. The static upgradeFile carries the installer path from
 * downloadComplete to that deferred runnable.
 */
package com.ti.et.phoenix.upgrade;

import com.ti.et.app.actions.controller.CheckSoftwareUpdatesAction;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * This is the upgrade handler class. In here developers can communicate with
 * the upgrades LIB and present the user with information about the upgrades and
 * the state of the upgrade as well as control some functionality of the
 * upgrades.
 * 
 */
public class DocFrameworkUpgradeHandler extends DefaultUpgradeHandler {


	public static boolean AutoCheckDone = false;
	/**
	 * Held so the callbacks below can change the cursor; the same frame is also passed to the
	 * superclass.
	 */
	private JFrame parentFrame;
	public DocFrameworkUpgradeHandler(TIDesktopSoftware upgradeableSoftware, File downloadsFolder, JFrame parentFrame) {
		super(upgradeableSoftware, downloadsFolder, parentFrame, new UpgradePropertyManagement());
		this.parentFrame=parentFrame;
	}

	/**
	 * Written by downloadComplete before the runnable that reads it is queued; it keeps its
	 * previous value if opening the image fails.
	 */
	public static File upgradeFile = null;

	@Override
	public void connecting() {
		CheckSoftwareUpdatesAction.setState(false);
		// The wait cursor set here stays until one of the closing callbacks below resets it.
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		super.connecting();
	}
	
	public void downloadComplete() {
		try {

			if (PlatformManagement.isMac()) {
				PlatformManagement.open(upgradeVersion);
				String name = Filename.getName(upgradeVersion);

				// Both the volume folder and the package file use the same name from
				// Filename.getName, so for a name N the path is /Volumes/N/N.pkg.
				File f = new File("/Volumes/" + name + File.separator + name + ".pkg");

				// Wait until the mounted image exposes the installer package
				while (!f.exists()) {
					// Polls once a second on the calling thread; an interrupt jumps to the
					// InterruptedException branch, and nothing is opened.
					Thread.sleep(1000);
				}

				upgradeFile = f;

			} else {
				upgradeFile = upgradeVersion;
			}
			// Opening is deferred to the event thread and skipped if upgradeFile is still null.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					if (upgradeFile != null) {
						try {

							PlatformManagement.open(upgradeFile);
						} catch (IOException e) {
							LOG.severe("can't open intaller");
						}
					}
					
				}
			});

		} catch (IOException e) {

			LOG.log(Level.SEVERE, e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void done() {
		// The superclass finishes first; only then are the cursor and the updates action restored.
		super.done();
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		CheckSoftwareUpdatesAction.setState(true);
	}
	
	@Override
	public void cantConnect() {
		// Each outcome callback resets the cursor before delegating, so the wait cursor from
		// connecting never outlives the check.
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.cantConnect();
	}
	
	@Override
	public void connectionError() {
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.connectionError();
	}
	
	@Override
	public void unknownErrorOccurred(Exception unexpectedException) {
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.unknownErrorOccurred(unexpectedException);
	}
	
	@Override
	public void updateFound() {
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.updateFound();
	}
	
	@Override
	public void versionUptoDate() {
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		super.versionUptoDate();
	}
}
