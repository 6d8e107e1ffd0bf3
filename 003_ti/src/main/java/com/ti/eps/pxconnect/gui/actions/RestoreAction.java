/*
 * Restores a device from a backup archive the user picks, or unpacks that archive onto the
 * computer when it is too large for the device. The action shows a file chooser limited to the
 * backup extension, checks that the chosen file exists and qualifies as a backup, then reads
 * device info to compare the archive size with the device's document memory. If it fits, the main
 * frame is marked busy while RestoreProcessing runs. If not, the user may pick a host folder, and
 * extractBackupFileToUserSelectedFolder prepares it and extracts on a separate thread.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestoreProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.util.FileUtility;
import com.ti.eps.util.JarExtractor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class RestoreAction extends ACAction {
	private static final long	serialVersionUID				= 1L;

	// constants
	protected static final String	ACTIONID						= "Restore";

	// app members
	protected static String lastBrowsedRestoreDir = PlatformManagement.getApplicationDocumentsBackupFolder();
	
	/**
	 * Folder where the directory chooser opens when the archive does not fit on the device.
	 */
	protected static String defaultTempFolderWhenDiskFullOnDevice = PlatformManagement.getApplicationDocumentsRestoreFolder();
	
	/**
	 * Kept only as the parent for the second chooser; the first chooser takes its parent from the
	 * app's prompt object.
	 */
	MainFrame			mParentFrame					= null;
	
	public RestoreAction(MainFrame parentFrame)
	{
		super(ACTIONID, parentFrame);
		mParentFrame = parentFrame;
	}

	/**
	 * Every failure is reported through infoAndPrompt and ends the method early, so a restore
	 * starts only after all checks pass.
	 */
	public void action(ActionEvent e)
	{
		IPXConnectApp app = PXConnectApp.getInstance();
		IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
		String filepath = "";
		TIFileChooser fileChooser = new TIFileChooser(lastBrowsedRestoreDir, 0, PlatformManagement.isMac());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.addFilter(ResourceManagement.getRes().getString("Backup.Type.Description"), SupportedFileTypes.backupExt);
        // Disable the "All files" option.
        fileChooser.setAcceptAllFileFilterUsed(false);
        
        fileChooser.setDialogTitle(ResourceManagement.getRes().getString("Restore.Dialog.Title"));
        fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("Restore.Accept.Text"));

        //Show it.
		int returnCode = fileChooser.showDialog((MainFrame)app.getUserInfoAndPrompt().getMainFrame());

		// Process the results.
		if (returnCode == JFileChooser.APPROVE_OPTION) {
			filepath = fileChooser.getSelectedFile().getAbsolutePath();
			// Static, so the next Restore chooser from any instance opens in this file's folder.
			lastBrowsedRestoreDir = fileChooser.getSelectedFile().getParent();
			File f = new File (filepath); 
			// The chooser can return a typed path that does not exist, so it is checked before it
			// is read.
			if (!f.exists()){
				Object[] msgArgs = { filepath };
				String msg = ResourceManagement.getFormattedString("Error.FileNotExist", msgArgs);
				infoAndPrompt.displayError(msg);
				return;
			}
			
			//Check that the file is a qualified backup file
			if(SupportedFileTypes.isQualifiedBackupFile(f)) {
				IPXFile srcfile = new PXHostFile(filepath.toString());
				
				/*
				 *  Check if there is enough free space on the Doc folder on device.
				 *  if not, give user the options of extracting the backup file to user
				 *  selected folder on host computer.
				 */
				try {
					// Any DeviceException thrown in this block goes to the catch below, which uses
					// its message as a resource key.
					app.checkDeviceStillResponsive();
					DeviceInfo devInfo = new DeviceInfo();
					PXStatus status = new PXStatus();
					PXConnectApp.getInstance().getDeviceInfo(devInfo, status);
		 			// The status error string is looked up as a resource key rather than shown as
		 			// is.
		 			if (status.errorOccured()) 
		 			{
						infoAndPrompt.displayError(ResourceManagement.getRes().getString(status.getError()));
						return;
		 			}

 					// Integer division plus one rounds up and never yields zero; for example, a
 					// zip size of 5000 gives 4 + 1 = 5, which is then compared with the device's
 					// total document memory.
 					long BackupFileSize = JarExtractor.getZipFileSize(f)/1024 + 1; 
					long DocfolderSizeOnDevice = devInfo.getTotalDocMemory();
					
					// Equality also counts as not fitting, so a size exactly equal to the memory
					// takes the extraction path.
					if (BackupFileSize >= DocfolderSizeOnDevice) {
						/* Give user option to extract the archive file to selected folder on host computer */
						infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.DeviceRestore.DiskFull"));
						int rval = infoAndPrompt.displayYesNoPrompt(ResourceManagement.getRes().getString("Error.DeviceRestore.DiskFullPart2"));
						if (rval == JOptionPane.YES_OPTION) {
							{
								String chooserTitle = ResourceManagement.getRes().getString("Restore.WhenDiskFull.Title");
								// Second chooser, for directories only, opened on the default
								// restore folder.
								fileChooser = new TIFileChooser(defaultTempFolderWhenDiskFullOnDevice, 1, false);
						        fileChooser.setAccessory();
								fileChooser.setAcceptAllFileFilterUsed (false);
						        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						        fileChooser.setDialogTitle(chooserTitle);
								int returnVal = fileChooser.showDialog(mParentFrame);

								if (returnVal == JFileChooser.APPROVE_OPTION) {
								    File file = fileChooser.getSelectedFile();
								    String filename = file.getAbsolutePath();
								    //Create a dir with Backup Archive name under selected dir
								    filename = filename + File.separator + f.getName(); 
								    filename = SupportedFileTypes.getFileNameNoExt(filename);
								    extractBackupFileToUserSelectedFolder(filename,srcfile);
								}
							}
						}
						// Returns whatever the user answers, so no device restore is tried for an
						// archive judged too large.
						return;
					}
				} catch (DeviceException de) {
					infoAndPrompt.displayError(ResourceManagement.getRes().getString(de.getMessage()));
					return;
				}
				// The busy state is turned off however the restore ends.
				MainFrame.busy(true);
				// The finally clears the busy flag even when the responsiveness check or the
				// restore throws.
				try {
		            // check it just before it is used:
		            PXConnectApp.getInstance().checkDeviceStillResponsive();
					// Do the resource restore processing
					RestoreProcessing.getInstance().doRestoreProcessing(srcfile);
				} finally {
					MainFrame.busy(false);
				}
			} else {
				// Reached when the file exists but does not pass the qualified backup check.
				Object[] msgArgs = { filepath };
				String msg = ResourceManagement.getFormattedString("Error.CorruptedBackupFile", msgArgs);
				infoAndPrompt.displayError(msg);
			}
		}
	}
	
	/**
	 * Prepares an empty target folder, asking before it overwrites an existing one, then extracts
	 * the archive into it in the background; any refusal or failure in preparation returns without
	 * extracting.
	 */
	protected void extractBackupFileToUserSelectedFolder(String foldername, IPXFile backup_f)
	{
		int n;
		String msg;
		File tempfolder = new File(foldername);
		// Final copy that the Runnable below reads.
		final IPXFile backup_file = backup_f;
		IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		if(tempfolder.exists()) {
			Object[] msgArgs = { tempfolder.getName()};
			msg = ResourceManagement.getFormattedString("Error.FileAlreadyExists", msgArgs);
			n = infoAndPrompt.displayYesNoPrompt(msg);
			if (n != JOptionPane.YES_OPTION) {
				return;
			} else {
				// Deletes the existing folder and its contents before it is recreated; if the
				// delete fails, the error names that folder.
				if (!FileUtility.recursiveDelete(new File[] { tempfolder })) {
					msg = ResourceManagement.getFormattedString("Error.TempFolderNotReadOnly", msgArgs);
					infoAndPrompt.displayError(msg);
					return;
				}
			}
		}
		
		// mkdirs also fails when the parent cannot be written, so the error names the parent path.
		if (!tempfolder.mkdirs()) {
			Object[] msgArgs = { tempfolder.getParent() };
			msg = ResourceManagement.getFormattedString("Error.TempFolderNotReadOnly", msgArgs);
			infoAndPrompt.displayError(msg);
			return;
		}
		
		// Extraction runs on a new thread so this method returns at once; the success or
		// corruption message is shown from that thread when it finishes.
		new Thread(new Runnable() {
			 public void run() {
				 String msg;
				 if (!JarExtractor.extractBackupFileToTempFolder(
		        		new File(backup_file.getFullPath()), tempfolder)) {
					 Object[] msgArgs = { backup_file.getFullPath() };
					 msg = ResourceManagement.getFormattedString("Error.CorruptedBackupFile", msgArgs);
					 infoAndPrompt.displayError(msg);
		        } 
	        	else {
	        		msg = ResourceManagement.getRes().getString("Restore.ExtractToComputerSuccess");
		        	infoAndPrompt.displayInfo(msg);
		        }
			 }
		}).start();
	}

}
