package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeleteProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.JarExtractor;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * Helper class containing the logic to perform the restore actions.
 */
public class RestoreProcessing {
	/**
	 * Instance state shared between restores; set again on every read of the map file.
	 */
	private boolean isOldBackupFile = false; // when the backup file has no map file
	private static RestoreProcessing sInstance = null;
	public static final Logger m_logger = Logger.getLogger(RestoreProcessing.class.getName());
	
	public static RestoreProcessing getInstance() {
		if (null == sInstance) {
			sInstance = new RestoreProcessing();
		}
		return sInstance;
	}

	private RestoreProcessing() {
	}

	/**
	 * Synchronized so two restores cannot run at the same time. A null source is ignored silently.
	 */
	public synchronized void doRestoreProcessing(final IPXFile srcFile) {

		final IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();
		final MainFrame mainFrame = (MainFrame) infoAndPrompt.getMainFrame();

		if (srcFile == null) {
			return;
		}
		try {

			// Create a temp folder on the device to copy the files and folders to
			final IPXFile temp = srcFile.getDevice().getTempFolder();
			// A uniquely named folder keeps this restore from colliding with other temp contents.
			final IPXFile tempfolder = temp.mkUniqueChildDir("restore");

			// the temp folder as a host file
			final File tmpFld = new File(tempfolder.getFullPath());

			// extract the zipped backup file to a temp folder on the host
			if (JarExtractor.extractBackupFileToTempFolder(new File(srcFile.getFullPath()), tmpFld) == false)// corrupted backup file
			{
				Object[] msgArgs = {srcFile.getFullPath()};
				String msg = ResourceManagement.getFormattedString("Error.CorruptedBackupFile", msgArgs);
				infoAndPrompt.displayError(msg);
				return;
			}
			BackupFilesMap bckFilesMap = null;
			
			FileInputStream fis = null; 
			ObjectInputStream in = null;  
			try {  
				//try to find the serializable file.
				fis = new FileInputStream(tmpFld.getAbsolutePath() +  File.separator + BackupAndRestoreProcessing.MAP_FILE_NAME + SupportedFileTypes.bckFileMapExt);  
				in = new ObjectInputStream(fis) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						String name = desc.getName();
						if (!BackupFilesMap.class.getName().equals(name)
								&& !HashMap.class.getName().equals(name)
								&& !ArrayList.class.getName().equals(name)
								&& !String.class.getName().equals(name)) {
							throw new InvalidClassException(name, "Unexpected class in backup map file");
						}
						return super.resolveClass(desc);
					}

					@Override
					protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
						throw new InvalidClassException("Unexpected proxy class in backup map file");
					}
				};  
				bckFilesMap = (BackupFilesMap) in.readObject();  
				in.close();
				isOldBackupFile = false;
			} catch (IOException ex) {  //no readable map file means an old backup file
				isOldBackupFile = true;
				m_logger.info("Backup file without map file!!!");
			} catch (ClassNotFoundException ex) {  
				ex.printStackTrace();   
			}  
			final IPXFile destFolder= PXConnectApp.getInstance().connectedDevice().getRoot(); 
			IPXFile tempF = tempfolder;
			IPXFile DocFolder= null;

			//check compatibility
			if(!isOldBackupFile)
			{
				//Retrieve the files of each folder
				File[] files = tmpFld.listFiles(new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						// Only document files at the top level of the extracted folder are
						// checked; their names are the map keys.
						return pathname.isFile()  && pathname.getName().endsWith(SupportedFileTypes.docExt);
					}
				});
				

				String[] filePaths = new String[files.length];
				for(int i = 0 ; i < files.length; i++) {
					// Each entry is the full path stored for that file name, or null if the name
					// has no entry.
					filePaths[i] = bckFilesMap.get(files[i].getName());
				}
				List<String> folderList = bckFilesMap.getFoldersKeysList();
				String[] folderPaths = new String[folderList.size()];
				int i = 0;
				for(String key : folderList ) {
					folderPaths[i] = bckFilesMap.get(key);
					i++;
				}
				BackupAndRestoreProcessing.getInstance().compatibilityCheckForRestore(filePaths, folderPaths, destFolder);
			}
			else
			{
					// Old backups are expected to hold exactly one folder; an empty extraction
					// here throws ArrayIndexOutOfBoundsException.
					DocFolder = tempF.listFiles()[0];//there should be only one folder: Document .
					IPXFile[] filesToCheck = DocFolder.listFiles();
					SendProcessing.getInstance().compatibilityCheck(filesToCheck, destFolder);
			}
			// user info 
			final String message = ResourceManagement.getRes().getString("Restore.RestoreConsequence.Message");
			int rc = infoAndPrompt.displayYesNoPrompt(message); 

			// action is canceled.
			if (IUserInfoAndPrompt.YES != rc) {
				notifyAll();
				return;
			} 

			// the destination folder exists, the old content is removed from the device before restore new content;
			if (destFolder.doesExist()) {
				// The whole device root is deleted before restoring, so the restore replaces the
				// existing content rather than merging with it.
				DeleteProcessing.getInstance().doDeleteProcessing(new IPXFile[] { destFolder }, null, true, true);
			}
			// progress runnable when set the options with the progress dialog
			Runnable successRunnable = new Runnable() {
				public void run() {
					String msg = ResourceManagement.getRes().getString("Restore.Success");
					infoAndPrompt.displayInfo(msg);
				}

			};

			// cleanup at completion when set the options with the progress dialog
			Runnable cleanup = new Runnable() {
				public void run() {
					try {
						DeleteProcessing.recursiveDeleteNoFeedback(new IPXFile[] { tempF }, true);
					} catch (DeviceException e2) {
						// the inability to remove files from the device is only reported
						e2.printStackTrace();

					}						
				}
			};

			// If the delete was cancelled, the device may be partly cleared; the browser is
			// refreshed and the temp files are removed without restoring.
			if (DeleteProcessing.getInstance().hasBeenCancelled()) { //delete was cancelled.
				mainFrame.getTabbedView().getDeviceExplorer().getDeviceFileBrowser().refresh();
				cleanup.run();
				return;
			}
			
			if(!isOldBackupFile)
			{
				// New-format backups use the map to send each item back to its original path.
				BackupAndRestoreProcessing.getInstance().doBackupAndRestoreProcessing(false, tempF.listFiles(), destFolder, mainFrame.getTabbedView().getDeviceExplorer()
						.getDeviceFileBrowser(), ResourceManagement.getRes().getString("Restore.Progress.Title"), successRunnable, cleanup, null,true, bckFilesMap);
			}
			else
			{
				SendProcessing.getInstance().doSendProcessing(DocFolder.listFiles(), destFolder, mainFrame.getTabbedView().getDeviceExplorer()
						.getDeviceFileBrowser(), ResourceManagement.getRes().getString("Restore.Progress.Title"), successRunnable, cleanup);
			}
		} catch (DeviceException e) {
			// The exception message is used as a resource key for the error text.
			infoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
		}

	}

}
