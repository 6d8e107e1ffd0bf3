package com.ti.eps.pxconnect.gui.backupAndRestore;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileProcessingUtils;
import com.ti.eps.pxconnect.gui.deviceExplorer.IRefreshable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.lb.LessonBundleAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Processing of drag/drops or file/folder selections and folder file loads.
 * Process files/folders selected in Device Explorer in backup mode or restore mode
 * 
 */
public class BackupAndRestoreProcessing
{
	/** Progress dialog used to display status when sending files */
	private ProgressDialog progressDialog;
	/** Interface to PXConnect application */
	private IPXConnectApp app = PXConnectApp.getInstance();
	/** Interface to prompt user when needed */
	private IUserInfoAndPrompt infoAndPrompt;
	/** Tracks the state of the progress dialog. If true the bar is animated, no percent complete info known */
	private boolean isIndeterminate = false;
	/** Flag used in setting up message on the progress dialog */
	private boolean showFileNames = false;
	/** Flag used in setting up message on the progress dialog */
	private boolean showParentFolder = false;
	/** Map of the unique names given to backed up files and folders to their original paths */
	private BackupFilesMap bckFilesMap;
	/** Unique number given to a file (index of the file) */
	private long uniqueNumber = 0;
	/** Stores the current source file being backed up or restored independently because there are multiple threads */
	private IPXFile currentSrcFile = null;
	/** True from the start of a processing run until finalWrapup has run */
	private volatile boolean sendProcessing = false;

	public static final Logger m_logger = Logger.getLogger(BackupAndRestoreProcessing.class.getName());
	public static String MAP_FILE_NAME = "directory";
	/**
	 * The instance of this class.
	 */
	private static BackupAndRestoreProcessing sInstance = null;
	
	/**
	 *@brief Retrieves an instance of the singleton BackupAndRestoreProcessing.
	 *@ingroup group8
	 *
	 *Returns the singleton instance of the BackupAndRestoreProcessing class.
	 *
	 *@return An instance of the BackupAndRestoreProcessing object. 
	 */
    public static BackupAndRestoreProcessing getInstance()
    {
		if(null == sInstance)
		{
			sInstance = new BackupAndRestoreProcessing();
		}
		return sInstance;
	}
	
    /**
     * Singleton constructor, do not instantiate this class itself.
     */
    private BackupAndRestoreProcessing(){}
	
	/**
	 * Sets the backup map and runs the backup/restore processing of the files on a separate thread
	 * @param isBackup boolean, whether backup or restore process. If true backup, false restore
	 * @param fileArray a file array
	 * @param origDestFolder the destination folder
	 * @param refreshable interface implemented by objects being able to perform refresh tasks
	 * @param altProgTitle the title of the dialog
	 * @param runOnSuccessfulCompletion a Runnable object to run when all files were processed
	 * @param runCleanup a Runnable object to run in order to clean up
	 * @param altProgressMessage message to set to dialog
	 * @param canCancel whether the copy and rename process can be cancelled in the dialog
	 * @param bckFilesMap the map of information about the existing files with their unique names assigned
	 */
	public void doBackupAndRestoreProcessing(boolean isBackup,
											IPXFile[] fileArray,
											IPXFile origDestFolder,
											IRefreshable refreshable,
											String altProgTitle,
											Runnable runOnSuccessfulCompletion,
											Runnable runCleanup,
											String altProgressMessage,
											boolean canCancel,
											BackupFilesMap bckFilesMap)
	{
		this.bckFilesMap = bckFilesMap;

		doBackupAndRestoreProcessing(isBackup,
									fileArray,
									origDestFolder,
									refreshable,
									altProgTitle,
									runOnSuccessfulCompletion,
									runCleanup,
									altProgressMessage,
									canCancel);
	}
	
	/**
	 * Runs the backup/restore processing of the files on a separate thread
	 * @param isBackup boolean, whether backup or restore process. If true backup, false restore
	 * @param fileArray a file array
	 * @param origDestFolder the destination folder
	 * @param refreshable interface implemented by objects being able to perform refresh tasks
	 * @param altProgTitle the title of the dialog
	 * @param runOnSuccessfulCompletion a Runnable object to run when all files were processed
	 * @param runCleanup a Runnable object to run in order to clean up
	 * @param altProgressMessage message to set to dialog
	 * @param canCancel whether the copy process can be cancelled in the dialog
	 */
	public void doBackupAndRestoreProcessing(boolean isBackup,
											IPXFile[] fileArray,
											IPXFile origDestFolder,
											IRefreshable refreshable,
											String altProgTitle,
											Runnable runOnSuccessfulCompletion,
											Runnable runCleanup,
											String altProgressMessage,
											boolean canCancel)
	{
		//see if the user hasn't already set a destFolder (like when doing a drop action)
		//bail if the user hasn't
		if(null == origDestFolder){ return; }
		sendProcessing = true;

		//create and run a new thread to process files when the operation
		//is copying or moving between separate devices. If we have the
		//same PXConnectApp instance doing copies under different threads,
		//app.updateStatus() might be invoked before app.getStatus() can
		//be used for displaying progress on the dialog bar.
		new Thread(){
			public void run()
			{
				//this prevents the app from allowing duplicate transfers; i.e.
				//when two instances of the transferthread are trying to run
				//at the exact same time
				synchronized(BackupAndRestoreProcessing.this)
				{
					infoAndPrompt = app.getUserInfoAndPrompt();
					IPXFile firstElementOfArray = null;

					if(fileArray.length <= 0) {displayMessage(runOnSuccessfulCompletion);//if nothing was selected
					}else{
						//get object in case it's used later for dialog image. file==folder? folder icon : file icon
						firstElementOfArray = fileArray[0];
						// A folder icon is used when the first entry has the same class as the
						// destination folder, otherwise the file icon.
						ImageIcon icon = firstElementOfArray.getClass().equals(origDestFolder.getClass()) ?
										 UIUtilities.createImageIcon("phx_xfer_animation_folder.gif") :
										 UIUtilities.createImageIcon("phx_xfer_animation.gif");

						//create a progress dialog for display:
						initProgressDialog(icon);

						try{
							Vector<IPXFile> expandedFileVector = new Vector<IPXFile>();
							expandedFileVector = FileProcessingUtils.expandFoldersInFileArray(fileArray);
							IPXFile [] expandedFileArray = expandedFileVector.toArray(new IPXFile[expandedFileVector.size()]);
							IPXFile currentDestFolder = origDestFolder;
							
							/////////////////////////////////// Backup Process. ///////////////////////////////////
							if (isBackup)
							{
								m_logger.log(Level.INFO, "Start Backup Process...");
								
								// In backup mode a fresh map replaces any map that was passed in;
								// the map passed in matters only for restore.
								bckFilesMap = new BackupFilesMap();
								String srcParentFolder = null;
								IPXFile tempDestFolder = origDestFolder;

								//the busy symbol.
								MainFrame.busy(true);

								// expandFoldersInFileArray must return at least one entry here, or
								// this index throws.
								firstElementOfArray = expandedFileArray[0];
								int numOfFiles = expandedFileArray.length;
								
								//throws exception here if some meet devices don't support output targets with nested folder structures
								compatibilityCheck(expandedFileArray, origDestFolder);
	
								progressDialog.setCancelable(canCancel);
	
								//iterate over the files and send them individually:
								int currentFileIndex;
								for(currentFileIndex=0;
									currentFileIndex < numOfFiles
									&& !progressDialog.hasBeenCanceled();
								  	currentFileIndex++)
								{
									//grab the next sourceFile:
									currentSrcFile = expandedFileArray[currentFileIndex];
									// The source parent is fixed from the first expanded entry and
									// reused for every file, so destination folders are worked out
									// relative to that one root.
									if(null == srcParentFolder)
									{
										srcParentFolder = firstElementOfArray.getParentPath();
									}
									//figure out the destinationFolder for the current file:
									currentDestFolder = FileProcessingUtils
																.determineCurrentDestFolder
																	(srcParentFolder,
																	 currentSrcFile,
																	 origDestFolder);
	
									//sub-title
									String dialogTitle = altProgTitle;
									//parent folder name
									String sourceFileParentFolderName = currentSrcFile.getParent().getDisplayName();

									//the cool info dialog
									setCurrentFileOnTrasferInfoOnDialog(dialogTitle,
																		currentFileIndex,
																		numOfFiles,
																		currentSrcFile.getDisplayName(),
																		sourceFileParentFolderName,
																		currentDestFolder.getFullPath(),
																		altProgressMessage);
	
									//if current is a folder, save the path to map
									if (currentSrcFile.isFolder())
									{
										m_logger.log(Level.INFO, "... saving folder " + currentSrcFile.getFullPath());
										// Folders share the same counter as files, so keys never
										// collide: folders store the bare number, and files store
										// the number plus the extension.
										bckFilesMap.put(Long.toString(uniqueNumber), currentSrcFile.getFullPath());
										// The folder key is also listed separately so restore can
										// rebuild the folder structure in the same order in which
										// the folders were met.
										bckFilesMap.addFolderKey(Long.toString(uniqueNumber));
										
										uniqueNumber++;
										// Folders are not copied; only their path is stored, and
										// they are recreated from the map during restore.
										continue;
									}
									//if current is file, copy file:
									//allow changing of the "isCancelable" state of the progress dialog here
									setProgressDialogCancelButtonEnabled(canCancel);
									PXStatus status = new PXStatus();
									
									//rename the file to a number and copy to target folder on host
									String newFileName = Long.toString(uniqueNumber) + SupportedFileTypes.getDocExt();
									// The map entry is recorded before the copy starts, so the map written to disk
									// lists a file even when its copy later fails or is cancelled.
									bckFilesMap.put(newFileName, currentSrcFile.getFullPath());
									uniqueNumber++;
									copyProcess(isBackup,currentSrcFile, newFileName, tempDestFolder, status);
									
									// copyProcess returns at once because it runs on its own
									// thread; this call blocks the loop until the status is no
									// longer in progress, which keeps only one copy running at a
									// time.
									updateProgressDialog(status);

									//on error or cancel, jump out of this fun'n place
									if (errorHandling(status)) break;
								}

								FileOutputStream fos=null;
								ObjectOutputStream out=null;
								try
								{
									// The map is written even after a cancel or an error, so a
									// partial backup still lists the files that were sent before
									// the loop stopped.
									fos= new FileOutputStream(tempDestFolder.getFullPath() + File.separator + MAP_FILE_NAME + SupportedFileTypes.bckFileMapExt);
									out = new ObjectOutputStream(fos);
									out.writeObject(bckFilesMap);
									out.close();
								}
								catch(IOException e)
								{
									e.printStackTrace();
									infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.DeviceFileXfer.HostIOFailed"));
									// a backup without its map cannot be restored, so success is not reported
									currentFileIndex = -1;
								}
								
								//now that the loop is done and didn't bail for any reason,
								//invoke displayMessage() with the previously created Runnable:
								if(currentFileIndex >= numOfFiles)
									displayMessage(runOnSuccessfulCompletion);
							}
							/////////////////////////////////// Restore Process. ///////////////////////////////////
							else
							{
								m_logger.log(Level.INFO, "Start Restore Process...");

								//the busy symbol.
								MainFrame.busy(true);

								firstElementOfArray = null;
	
								progressDialog.setCancelable(canCancel);
								
								m_logger.log(Level.INFO,"Creating folder structure...");
								// create the folder structure
								List<String> folderKeysList = bckFilesMap.getFoldersKeysList();
								String[] foldersPaths = new String[bckFilesMap.getFoldersKeysList().size()];
								
								int i=0;
								for (Iterator<String> fkListItr = folderKeysList.iterator(); fkListItr.hasNext();)
								{
									if (progressDialog.hasBeenCanceled())
									{
										m_logger.log(Level.INFO,"Folder structure creation cancelled.");
										break;
									}
									// The first folder key is only stored and never created; it is
									// taken to be the top selected folder, which the restore
									// target already stands for.
									if (i==0)
									{
										foldersPaths[i] = bckFilesMap.get(fkListItr.next());
										i++;
										continue;
									}
										
									foldersPaths[i] = bckFilesMap.get(fkListItr.next());
									// Folders are created in the order their keys were listed,
									// which is the order they were met during backup, so each
									// parent is made before its children.
									PXFile fileOnTarget = new PXFile(currentDestFolder.getDevice(),foldersPaths[i]);
									m_logger.log(Level.INFO,"...creating " + fileOnTarget.getFullPath());
									fileOnTarget.mkDir();
									i++;
								}
								
								int currentFileIndex = 0;
								int numOfFiles = expandedFileArray.length;
								
								/*
								 * change file name from index + extension to real file name. Name is taken from backup map
								 * keys represent the current file name in the backup folder; values equal the file name
								 * to be used when copying from host to device.
								 */
								for (IPXFile file : expandedFileArray)
								{
									//figure out the real name and path of current file from the map
									String destFolder = bckFilesMap.get(file.getName());
									String rFileName = destFolder;
									// The map value is the full original path; keeping everything
									// up to and including the last "/" gives the folder, e.g.
									// "/a/b/x.doc" gives "/a/b/".
									destFolder = destFolder.substring(0,destFolder.lastIndexOf("/") + 1);

									//create destination folder object
									PXFile destinationFolder = new PXFile(currentDestFolder.getDevice(),destFolder);
									
									//get the name of the file as it was before being backed up
									String realFileName = rFileName.substring(rFileName.lastIndexOf("/") + 1,rFileName.length());

									String dialogTitle = altProgTitle;

									//the cool info dialog
									setCurrentFileOnTrasferInfoOnDialog(dialogTitle,
																		currentFileIndex,
																		numOfFiles,
																		realFileName,
																		file.getFullPath(),
																		destFolder,
																		altProgressMessage);

									//allow changing of the "isCancelable" state of the progress dialog here
									setProgressDialogCancelButtonEnabled(canCancel);
									PXStatus status = new PXStatus();
									copyProcess(isBackup, file, realFileName, destinationFolder, status);
									updateProgressDialog(status);

									//on error or cancel, jump out of this fun'n place
									if (errorHandling(status)) break;

									// The counter moves on only after a successful copy, so it
									// equals numOfFiles only when no break happened.
									currentFileIndex++;

								}
								//now that the loop is done and didn't bail for any reason,
								//invoke displayMessage() with the previously created Runnable:
								if(currentFileIndex >= numOfFiles)
									displayMessage(runOnSuccessfulCompletion);
							}
						}
						catch (DeviceException e)
						{
							m_logger.log(Level.SEVERE, (isBackup)?"Backup FAIL!!!":"Restore FAIL!!!");
							infoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
						}
						finally
						{
							//run the cleanup in any case
							if(null != runCleanup)
								runCleanup.run();
							// finalWrapup calls notifyAll on this instance, which is legal only
							// because the synchronized block still holds that lock here.
							finalWrapup(progressDialog, refreshable);
							//reset globals
							isIndeterminate = false;
							showFileNames = false;
							showParentFolder = false;
							// Fields are reset so the next run on this singleton starts from index
							// 0 with no leftover map.
							bckFilesMap = null;
							uniqueNumber = 0;
						}//end try/catch
					}
				}//end synchronized object
			}//end public void run
		}.start();//end inner class (Thread child thread)
	}

	/**
	 * Waits for sendProcessing to finish with a maximum waiting time of milleseconds.
	 * If the wait is interrupted, waiting continues for the remaining time.
	 * @param milleseconds long
	 */
	public synchronized void waitForSendProcessingToFinish(long milleseconds)
	{
		long diff = 0;
		long end = System.currentTimeMillis() + milleseconds;
		try
		{
			// Waits on the singleton's monitor, which this synchronized method already holds,
			// while processing is still marked as running; finalWrapup clears the mark and its
			// notifyAll() on the same instance ends the wait early. A value of 0
			// waits with no time limit.
			while(sendProcessing)
			{
				diff = end - System.currentTimeMillis();
				if(milleseconds != 0 && diff <= 0) break;
				getInstance().wait(milleseconds == 0 ? 0 : diff);
			}
		}
		catch(InterruptedException e)
		{
			m_logger.log(Level.SEVERE, "InterruptedException occured!");

			// On interrupt the wait resumes for whatever time is left, measured from the original
			// deadline, so the total wait never exceeds the requested milliseconds.
			diff = end - System.currentTimeMillis();
			if(diff > 0)
			{
				waitForSendProcessingToFinish(diff);
			}
		}
	}
	
	/**
	 * Copy process
	 * @param isBackup boolean, whether backup or restore process. If true backup, false restore
	 * @param currentSrcFile the current file being backed up/restored
	 * @param newFileName the new name of the file, in case of backup is a number, and restore is the original name
	 * @param destFolder destination folder
	 * @param status PXStatus object. This holds progress info for given file.
	 */
	private void copyProcess(boolean isBackup, IPXFile currentSrcFile, String newFileName, IPXFile destFolder, PXStatus status)
	{
		//create and run new thread for copy process
		new Thread()
		{
			public void run()
			{
				if (isBackup)
				{
					m_logger.log(Level.INFO, "... saving file: " + currentSrcFile.getName() + " AS: " +newFileName);
					
					app.copyFileWithNewName(currentSrcFile, newFileName, destFolder, status);
					
				}
				else
				{
					m_logger.log(Level.INFO, ".. restoring file: " + currentSrcFile.getName() + " AS: " + newFileName);
					app.copyFileWithNewName(currentSrcFile, newFileName, destFolder, status);
				}
			}
		}.start();
	}
	
	/**
	 * Generic handling of errors or cancellation reported in the Status object
	 * so the file sending thread can react:
	 * @param status
	 * @return true if an error occurred or the operation was cancelled
	 */
	private boolean errorHandling(PXStatus status){
		//handle errors possibly displayed in Status object:
		if(status.errorOccured()){
			infoAndPrompt.displayError(ResourceManagement.getRes()
									   .getString(status.getError()));
			//since the DeviceExplorer needs to be refreshed, use the event queue:
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					DeviceExplorer deviceExplorer = DeviceExplorer.getInstance();
					String error = status.getError();
					// Only bad-path and host-IO errors refresh a browser, chosen by whether the
					// current source is on the device or on the host.
					if(error.equals("Error.DeviceFileXfer.Get.BadPath") ||
					   error.equals("Error.DeviceFileXfer.HostIOFailed"))
					{
						if(currentSrcFile instanceof PXFile) {
							deviceExplorer.getDeviceFileBrowser().refresh();
						}else if(currentSrcFile instanceof PXHostFile) {
							deviceExplorer.getComputerFileBrowser().refresh();
						}
					}
				}//end run
			});//end SwingUtilities.invokeLater();
			//give the SwingUtilities.invokeLater(); a little time to work:
			sleep(250);
			//return true so the main part of the thread knows to bail:
			return true;
		}

		else if(status.hasBeenCancelled()) {
			infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.OperationCancelled"));
			//return true so the main part of the thread knows to bail:
			return true;
		}else{
			//no error or cancel action was performed:
			//return false so the main thread knows to continue:
			return false;
		}
	}//end errorHandling()
	
	/**
	 * Runs the Runnable passed in (if any) and refreshes the Device Explorer
	 * @param runOnSuccessfulCompletion
	 */
	private void displayMessage(Runnable runOnSuccessfulCompletion){
		if(null != runOnSuccessfulCompletion)
		{
			runOnSuccessfulCompletion.run();
		}

		//finally, refresh the fileBrowsers:
		DeviceExplorer deviceExplorer = DeviceExplorer.getInstance();
		deviceExplorer.refresh();
	}//end displayMessage()
	
	/**
	 * updateProgressDialog(): Monitors the status of the sent stream and then updates
	 * the progress dialog accordingly:
	 * @param status
	 */
	private void updateProgressDialog(final PXStatus status){
		//loop until finished sending file:
		while(status.inProgress()){
			//when the progress dialog's 'Cancel' button is pushed, cancel the status:
			if(progressDialog.hasBeenCanceled()){
				// The counter is reset on cancel; the finally block resets it again after the run.
				uniqueNumber = 0;
				status.cancel();
			}
			
			//within this while loop, use the event queue to update the display when the percent received changes:
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					// The status is read again on the event thread, so the bar may show a value
					// newer than the one this loop checked.
					progressDialog.setProgress(status.progressPercentage());
					progressDialog.setIndeterminate(isIndeterminate);
				}
			});
			
			//go to sleep for a short while to allow for other threads to work:
			//without this, in a multi-threaded parsing application, the one thread
			//would be hogging the CPU
			sleep(10);
		}//end while inProgress:
	}//end updateProgressDialog()
	
	/**
	 * Initialize a progress dialog.
	 * @param icon
	 */
	private void initProgressDialog(ImageIcon icon){
		//create a progress dialog to show that the file is being sent:
		progressDialog = new ProgressDialog(infoAndPrompt.getMainFrame(),
											true,
											0,
											100);
		progressDialog.setIndeterminate(true);//make the dialog 'busy' animated
		progressDialog.setCancelable(true);//initially, the dialog may be cancelled
		progressDialog.setSize(400,300);
		progressDialog.setImage(icon);
		
		//set the title and show the dialog on the event queue
		String title = ResourceManagement.getRes().getString("SendFile.Progress.PrepPhase.Title");
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				progressDialog.setTitle(title);
				//show the dialog:
				progressDialog.setVisible(true);
			}
		});
		
		//give the GUI update a chance to happen:
		while(!progressDialog.isVisible()){
			sleep(100);
		}
		
	}//end initProgressDialog();
	
	/**
	 * Updates the info dialog to show the current file being sent
	 * and the number of the file within the total
	 * @param dialogTitle
	 * @param fileNumber
	 * @param totalFiles
	 * @param fileDisplayName
	 * @param sourceFileParentFolderName
	 * @param currentDestFolderName
	 * @param altMessage 
	 */
	private void setCurrentFileOnTrasferInfoOnDialog(final String dialogTitle,
													final int fileNumber,
													final int totalFiles,
													final String fileDisplayName,
													final String sourceFileParentFolderName,
													final String currentDestFolderName,
													final String altMessage)
	{
		//set the title of the ProgressDialog to show which file is currently being sent:
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				
				//title
				String title = dialogTitle;
				if (showFileNames)
				{
					title = ResourceManagement.getFormattedString("OpenFile.Progress.Title",
																		new String[]{
																		currentSrcFile.getDisplayName()});
				}
				if(null == title) {
					title = ResourceManagement.getRes().getString("SendFile.Progress.Title");
				}
				// The title pattern gets a 1-based file number and the total, e.g. index 0 of 5
				// shows as "1" and "5".
				title = MessageFormat.format(title, new String[]{Integer.toString(fileNumber + 1),Integer.toString(totalFiles)});
				
				progressDialog.setTitle(title);
				//message
				String message = null;
				if(showParentFolder)
				{
					Object[] htmlArgs =
					{
						" <strong>" + currentSrcFile.getDisplayName() + "</strong><br>",
						" <strong>" + currentSrcFile.getParentPath() + "</strong>"
					};
					message = "<html>" + ResourceManagement.getFormattedString("OpenFile.Progress.Message", htmlArgs) + "</html>";
				}
				else
				{
					message = (altMessage != null) ?
							   altMessage :
							   ResourceManagement.getFormattedString(
							   "SendFile.Progress.Message", new String[]{fileDisplayName,
							   									     sourceFileParentFolderName,
							   									     currentDestFolderName});
				}

				progressDialog.setMessage(message);
				progressDialog.setIndeterminate(isIndeterminate);

			}
		});//end SwingUtilities.invokeLater();
	}//end setCurrentFileOnTrasferInfoOnDialog();
	
	/**
	 * Enables/disables the progress dialog's 'Cancel' button on the event queue
	 * and waits for the change to be applied.
	 * @param enableCancelButton
	 */
	private void setProgressDialogCancelButtonEnabled(final boolean enableCancelButton)
	{
		try
		{
			// invokeAndWait makes the button change take effect before the copy starts; interrupts
			// and errors from it are ignored.
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run(){
					progressDialog.enableCancelButton(enableCancelButton);
				}
			});
		}catch(InterruptedException e){
		}catch(java.lang.reflect.InvocationTargetException e){}
	}
	
	/**
	 * Sleeps for specified time
	 * @param msecs long
	 */
	protected static void sleep(long msecs)
	{
		try
		{
			Thread.sleep(msecs);
		}
		catch(InterruptedException e) {}
	}
	
	/**
	 * Final cleanup command
	 * @param dlgProg
	 * @param refreshable
	 */
	protected void finalWrapup(final ProgressDialog dlgProg, final IRefreshable refreshable)
	{
		//do the final display work on the event queue
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if(null != dlgProg) {
					dlgProg.setVisible(false);
				}
				//update the status to zero out any leftover progress values:
				PXConnectApp.getInstance().updateStatus();
				//update the source and destination list panes if refreshable is not null:
				if(null != refreshable) {
					refreshable.refresh();
				}
				//return mouse to normal
				MainFrame.busy(false);
			}
		});
		//wake up threads waiting for the processing to finish
		sendProcessing = false;
		notifyAll();
	}//end finalWrapup()
	
	/**
	 * Generates a folder name that is unique by testing for folder existence with a numbered
	 * addition to the prefix of the folder name. Gives up after 998 attempts and returns null.
	 * @param prefix1 String
	 * @param prefix2 String
	 * @param folder IPXFile
	 * @return IPXFile
	 * @throws DeviceException
	 */
	protected IPXFile mkUniqueCopyFolder(String prefix1, String prefix2, IPXFile folder) throws DeviceException
	{
		IPXFile file = null;
		int num = 1;
		String folderName = folder.isBundle() ?
				(folder.getDisplayName() + LessonBundleAPI.LESSON_BUNDLE_EXT) : folder.getDisplayName();

		// Tries numbers 1 through 998; the first try has no number in its name, and later tries
		// put "(n)" after prefix1.
		while (null == file && num < 999)
		{
			if (num == 1)
				file = folder.getDevice().getFile(folder.getParentPath(),
						prefix1 + " " + prefix2 + " " + folderName);
			else
				file = folder.getDevice().getFile(folder.getParentPath(),
						prefix1 + " (" + num + ") " + prefix2 + " " + folderName);

			if (file.doesExist()){
				num++;
				file = null;
			}
		}
		// Returns null when all 998 names are already taken.
		return file;
	}
	
	/**
	 * Tests if the destFolder is the parentFolder of the srcFiles:
	 * @param srcFile IPXFile
	 * @param destFolder IPXFile
	 * @return boolean
	 */
	protected boolean srcParentEqualsDest(IPXFile srcFile, IPXFile destFolder)
	{
		if(	srcFile != null &&
			destFolder != null &&
			srcFile.getParentPath().equals(destFolder.getFullPath()) ){
			return true;
		}
		return false;
	}

	/**
	 * Tests if the source and destination relationship is invalid, i.e. if the destination exists within
	 * the hierarchical structure of the source.
	 * @param srcFile IPXFile
	 * @param destFolder IPXFile
	 * @return boolean
	 */
	protected boolean badSrcDestRelationship(IPXFile srcFile, IPXFile destFolder)
	{
		boolean badRelationship = false;

		try
		{
			if(	null != destFolder &&
				null != srcFile &&
				srcFile.getDevice() == destFolder.getDevice() &&
				srcFile.isFolder() &&
				destFolder.getFullPath().indexOf(srcFile.getFullPath()) == 0 )
			{
				badRelationship = true;
			}
		}
		catch(DeviceException e) {}

		return badRelationship;
	}
	
	/**
	 * Tests for hierarchy rule violation where a device supports standard folders but not supporting
	 * nested folder structures.  Standard folders are those that are visually at the root level but
	 * may include bundle folders.
	 * @param eptFile IPXFile[]
	 * @param destFolder destFolder IPXFile
	 * @return boolean
	 */
	protected boolean hierarchyRuleViolated(IPXFile[] eptFile, IPXFile destFolder)
		throws DeviceException
	{
		boolean ruleViolated = false;
		
		//do nothing if the source file array is null or empty or the destination is not a device
		if(eptFile != null && eptFile.length >= 1 && destFolder.getDevice() instanceof PXDevice) {
			PXDevice device = (PXDevice)destFolder.getDevice();
			IPXFile root = device.getRoot();
			IPXFile srcParent = eptFile[0].getDevice().getFile(eptFile[0].getParentPath());

			//get the src hierarchy depth total
			int srcParentPathLevels = srcParent.getHierarchy().length;

			//system is based on root being at zero depth
			int folderLevelsAllowed = (root == destFolder) ? 1 : 0;

			IPXFile srcFile = null;

			//check the depth of each source file relative to the source parent
			for(int i=0; i < eptFile.length && !ruleViolated; i++) {
				srcFile = eptFile[i];
				// A file adds one level for itself, so a file directly in an allowed folder does
				// not break the rule.
				int addOne = (srcFile.isFolder()) ? 0 : 1;
				if((srcFile.getHierarchy().length - srcParentPathLevels) > (folderLevelsAllowed + addOne)) {
					ruleViolated = true;
				}
			}
		}
		return ruleViolated;
	}

	/**
	 * Tests for PX compatibility with source and target file exchanges.  Only targets that support
	 * nested folder structure can support dropping files/folders on that target that are hierarchical
	 * in nature.
	 * @param fileArray IPXFile[]
	 * @param destFolder IPXFile
	 */
	public void compatibilityCheck(IPXFile[] fileArray, IPXFile destFolder)
		throws DeviceException
	{
		if(destFolder.getDevice() instanceof PXDevice)
		{
			if(!((PXDevice)destFolder.getDevice()).isNestedFoldersSupported())
			{
				m_logger.log(Level.INFO, "Nested folders are not supported");
				Vector<IPXFile> expandedFileVector = FileProcessingUtils.expandFoldersInFileArray(fileArray);
				IPXFile [] expandedFileArray = expandedFileVector.toArray(new IPXFile[expandedFileVector.size()]);
				
				if(hierarchyRuleViolated(expandedFileArray, destFolder))
				{
					throw new DeviceHierarchyException("Error.DeviceVersionHierarchyRule");
				}
			}
			else m_logger.log(Level.INFO, "Nested folders are supported");
		}
	}
	
	/**
	 * Checks restore path(s) for conflicts against PX hierarchy rules
	 * @param filePathsJustNames - files in restore folder without the map file
	 * @param foldersPaths - folders path
	 * @param destFolder destination device
	 * @throws DeviceException
	 */
	public void compatibilityCheckForRestore(String[] filePathsJustNames, String[] foldersPaths, IPXFile destFolder)
		throws DeviceException
	{ 
		if(destFolder.getDevice() instanceof PXDevice)
		{
			if(!((PXDevice)destFolder.getDevice()).isNestedFoldersSupported())
			{
				//the targeted device does not support nested folders
				//check the hierarchy of folders
				//check the files on the first level of the folder
				//(that is actually checked in the files in the backup directory)
				for(int i=0; i < foldersPaths.length; i++)
				{
					String s = foldersPaths[i];
					// Drops everything up to the first separator; any "/" or "\" left after that
					// means a nested folder, which this device does not support.
					s = s.substring(s.indexOf(destFolder.getDevice().getSeparator())+1);
					if(s.replaceAll("[^\\\\/]", "").length() >= 1)
					{
						throw new DeviceHierarchyException("Error.DeviceVersionHierarchyRule");
					}
				}
				for(int i=0; i < filePathsJustNames.length; i++)
				{
					String filePath = filePathsJustNames[i];

					//a file stands at the root or in one folder, e.g. "/b.tns" or "/Unit1/a.tns"
					filePath = filePath.replaceAll("[^/]", "");
					if(filePath.length() > 2)
					{
						throw new DeviceHierarchyException("Error.DeviceVersionHierarchyRule");
					}
				}
			}
			else
			{
				m_logger.log(Level.INFO, "Nested folders are supported");
			}
		}
	}
}//end class BackupAndRestoreProcessing
