/*
 * Backs up the connected device into one file chosen by the caller. doBackupProcessing makes a
 * unique temp folder and asks the shared backup-and-restore copier to copy the device root into
 * it. It also passes two runnables: one zips that folder into the destination and reports the
 * outcome, the other deletes the temp folder. getInstance creates the single instance on first
 * use.
 */
package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeleteProcessing;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.JarExtractor;

/**
 * Helper class containing the logic to perform the backup actions.
 */
public class BackupProcessing {
	private static BackupProcessing sInstance = null;

	public static BackupProcessing getInstance() {
		if (null == sInstance) {
			sInstance = new BackupProcessing();
		}

		return sInstance;
	}

	private BackupProcessing() {

	}

	public synchronized void doBackupProcessing(final IPXFile destFile) {
		final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		
		// A null destination returns before any prompt or folder creation.
		if(destFile == null) {
			return;
		}

		try {
			// An existing destination needs a Yes before it is overwritten, except on Mac, where
			// no prompt is shown here.
			if(destFile.doesExist() && !PlatformManagement.isMac()) {
				Object[] msgArgs = {destFile.getName()};
				String msg = ResourceManagement.getFormattedString("Error.FileAlreadyExists", msgArgs);
				int rc = infoAndPrompt.displayYesNoPrompt(msg);
				if(IUserInfoAndPrompt.YES != rc) {
					return;
				}
			}

			// Create a new folder on the host to copy the files to
			final IPXFile temp = destFile.getDevice().getTempFolder();
			final IPXFile tempfolder = temp.mkUniqueChildDir("backup");
			// The same path wrapped as a host file, so the zip step reads it from the host file
			// system.
			final IPXFile tmpFolder = new PXHostFile(tempfolder.getFullPath());

			Runnable successRunnable = new Runnable() {
				public void run() {
					if(JarExtractor.CreateBackupZipFile(new IPXFile[] { tmpFolder }, destFile)) {
						String msg = ResourceManagement.getRes().getString("Backup.Success");
						infoAndPrompt.displayInfo(msg);
					} else {
						Object[] msgArgs = {destFile.getFullPath()};
						String msg = ResourceManagement.getFormattedString("Error.CreateBackupFileError", msgArgs);
						infoAndPrompt.displayError(msg);
					}
				}
			};

			// cleanup after the backup logic completes
			Runnable cleanup = new Runnable() {
				public void run() {
					try {
						// remove all files in the new folder
						DeleteProcessing.recursiveDeleteNoFeedback(new IPXFile[] { tempfolder }, true);
					} catch (DeviceException e) {
						// ignore the inability to remove files from the device
					}
				}
			};
			
			// Zipping and temp-folder removal happen only through the runnables handed to the
			// copier here, not in this method.
			BackupAndRestoreProcessing.getInstance().doBackupAndRestoreProcessing(true, new IPXFile[] { PXConnectApp.getInstance().connectedDevice().getRoot() }, tempfolder, null, ResourceManagement.getRes().getString("Backup.Progress.Title"), successRunnable, cleanup, null, true);
		} catch (DeviceException e2) {
			String msg = ResourceManagement.getRes().getString("Error.TempFolderNotReadOnly");
			infoAndPrompt.displayError(msg);
		}
	}
}
