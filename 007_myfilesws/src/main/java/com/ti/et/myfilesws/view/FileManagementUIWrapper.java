package com.ti.et.myfilesws.view;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.myfilesws.actions.controller.tools.InstallOSAction;
import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Frame;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * This class acts as a wrapper for the FileManagement layer to launch
 * progress dialogs, ui related stuff when it comes to copying files,deleting,
 * moving, etc.
 */
@SuppressWarnings("restriction")
public class FileManagementUIWrapper {
	/** A singleton instance of this class */
	private static FileManagementUIWrapper	instance;
	/** The file management instance that is in charge of handling files */
	private IFileManagement fileManagement;
	/** The parent frame that this will operate on */
	private Frame parentFrame;
	/** Helper class used to display information and prompt the user. */
	private IUserInfoAndPrompt infoAndPrompt;
	/** Handles localization */
	private IResourceManagement resMgmt;
	/** The Platform management instance. */
	private IPlatformManagement platMgmt;	

	/** A global logger for this class*/
	
	final static Logger LOGGER = Logger.getLogger(FileManagementUIWrapper.class.getName());
	
	/**
	 * A nested interface used to notify listeners who work with this UI Wrapper.
	 *
	 */
	public interface FileManagementUIWrapperListener {
		/**
		 * Triggered on any error.
		 * @param status
		 */
		public void errorOccurred(IStatus status);
	}
	
	/**
	 * An internal enumeration holding the different events for this UI Wrapper
	 *
	 */
	public enum FileManagementUIWrapperEvents{
		/** The error occurrence event */
		ERROR_OCCURRED, 
		/** Indicates that the process that was triggered has finished
		 * NOTE: Always triggered at the end of the process.
		 */
		PROCESS_FINISHED};
		
	/** A set of all the listeners to the events of the wrapper. */
	private HashSet<FileManagementUIWrapperListener> listeners =
		new HashSet<FileManagementUIWrapperListener>();
	
	/**
	 * Get a singleton instance
	 * @return the singleton instance
	 */
	public static FileManagementUIWrapper getInstance(){
		// Double-checked creation keeps only one wrapper once it exists.
		if(instance == null){
			synchronized (FileManagementUIWrapper.class) {
				if(instance == null){
					instance = new FileManagementUIWrapper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Configure the wrapper to set it up
	 * @param fileManagement The file management instance that is in charge of handling files
	 * @param parentFrame The parent frame that this will operate on
	 * @param resMgmt Handles localization
	 * @param platMgmt The Platform management instance
	 */
	public void configure(IFileManagement fileManagement, Frame parentFrame,
			IResourceManagement resMgmt, IPlatformManagement platMgmt){
		this.fileManagement = fileManagement;
		this.parentFrame = parentFrame;
		this.platMgmt = platMgmt;
		// The parent frame is cast to JFrame, so a plain Frame that is not a JFrame throws here.
		this.infoAndPrompt = new MyFilesUserInfoAndPrompt((JFrame) parentFrame, resMgmt, this.platMgmt);
		this.resMgmt = resMgmt;
	}
	
	/**
	 * Synchronized so only one file operation with its dialog runs at a time; returns true when no
	 * error was reported by the dialog.
	 */
	public synchronized boolean copyFiles(final IFile[] filesToCopy, 
			final IFile dest){
		//special behavior for OS
		if (checkAndHandleOSProcessing(filesToCopy, dest)){
			// An OS file for a type-3 device is installed instead of copied, and this counts as
			// success.
			return true;
		}
		
		final MyFilesProgressDialog progressObserverDialog = MyFilesProgressDialog.
		getMyFilesProgressDialog(MyFilesProgressDialog.DialogType.COPY_DIALOG);
		
		EnumMap<MyFilesProgressDialog.DialogSettings, Object> confMap =
			new EnumMap<MyFilesProgressDialog.DialogSettings, Object>(MyFilesProgressDialog.DialogSettings.class);
		confMap.put(MyFilesProgressDialog.DialogSettings.PARENT_FRAME, parentFrame);
		confMap.put(MyFilesProgressDialog.DialogSettings.DEST_FOLDER, dest);
		confMap.put(MyFilesProgressDialog.DialogSettings.SRC_FILES, filesToCopy);
		confMap.put(MyFilesProgressDialog.DialogSettings.PROMPT_HELPER, infoAndPrompt);
		confMap.put(MyFilesProgressDialog.DialogSettings.RESOURCE_MANAGEMENT, resMgmt);
		
		// configure the dialog
		progressObserverDialog.configure(confMap);
		
		
		// Dialog errors go to this wrapper's listeners while the copy runs.
		progressObserverDialog.addListener(new MyFilesProgressDialog.DialogEventListener(){

			public void errorOccurred(IStatus status) {
				LOGGER.log(Level.INFO, "ERROR ON UI WRAPPER");
				notifyListeners(FileManagementUIWrapperEvents.ERROR_OCCURRED, status);
			}
			
		});
		
		// create the copy thread
		Thread t = new Thread(new Runnable(){
			public void run() {
				/*
				 * Wait until the progress dialog has been initialized and
				 * is visible before starting the copy.
				 */
				LOGGER.log(Level.INFO, "THREAD TO COPY FILES");
				// The worker polls every 100 ms until init has shown the dialog, so progress never
				// goes to a dialog that is not yet on screen.
				while (!progressObserverDialog.isVisible()) {
					try {
						Thread.sleep(100);
						LOGGER.log(Level.FINE, "WAITING FOR INITIALIZATION");
					} catch (InterruptedException e) {
					}
				}
				try {
					// A single source with a file as destination is saved onto that file;
					// everything else is copied into a folder.
					if((filesToCopy != null)
							&& (filesToCopy.length == 1)
							&& (dest.isFile())){
						// copying a single file to a file
						fileManagement.saveSingleFileToFile(filesToCopy[0], dest, 
								progressObserverDialog);
					} else {
						// copying a multiple file to a folder
						fileManagement.copyFiles(filesToCopy, dest,
								false,
								progressObserverDialog);
					}
					
				} catch (FileManagementException e) {
					// A failed copy is logged only; stop still runs afterwards, so the dialog
					// always closes.
					LOGGER.log(Level.SEVERE, "Exception thrown in attempt to copy file(s)", e);
				}
				progressObserverDialog.stop();
			}
		});
		// The thread starts before init because init shows the dialog, which may block until stop
		// disposes it.
		t.start();
		// show the progress dialog
		progressObserverDialog.init();
		// Sending PROCESS_FINISHED also clears every listener, so callers must add theirs again
		// before each operation.
		notifyListeners(FileManagementUIWrapperEvents.PROCESS_FINISHED, progressObserverDialog.getStatus());
		
		return !progressObserverDialog.isErrorOcurred();
	}	
	
	public synchronized boolean moveFiles(final IFile[] filesToCopy, final IFile destFolder){
		if (checkAndHandleOSProcessing(filesToCopy, destFolder)){
			return true;
		}
		
		final MyFilesProgressDialog progressObserverDialog = MyFilesProgressDialog.
				getMyFilesProgressDialog(MyFilesProgressDialog.DialogType.MOVE_DIALOG);
		
		EnumMap<MyFilesProgressDialog.DialogSettings, Object> confMap =
			new EnumMap<MyFilesProgressDialog.DialogSettings, Object>(MyFilesProgressDialog.DialogSettings.class);
		confMap.put(MyFilesProgressDialog.DialogSettings.PARENT_FRAME, parentFrame);
		confMap.put(MyFilesProgressDialog.DialogSettings.DEST_FOLDER, destFolder);
		confMap.put(MyFilesProgressDialog.DialogSettings.SRC_FILES, filesToCopy);
		confMap.put(MyFilesProgressDialog.DialogSettings.PROMPT_HELPER, infoAndPrompt);
		confMap.put(MyFilesProgressDialog.DialogSettings.RESOURCE_MANAGEMENT, resMgmt);
		
		// configure the dialog
		progressObserverDialog.configure(confMap);
		progressObserverDialog.addListener(new MyFilesProgressDialog.DialogEventListener(){

			public void errorOccurred(IStatus status) {
				LOGGER.log(Level.INFO, "ERROR ON UI WRAPPER");
				notifyListeners(FileManagementUIWrapperEvents.ERROR_OCCURRED, status);
				
			}
			
		});
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				/*
				 * Wait until the progress dialog has been initialized and
				 * is visible before starting the move.
				 */
				LOGGER.log(Level.INFO, "THREAD TO COPY FILES");
				while (!progressObserverDialog.isVisible()) {
					try {
						Thread.sleep(100);
						LOGGER.log(Level.FINE, "WAITING FOR INITIALIZATION");
					} catch (InterruptedException e) {
					}
				}
				
				// The move has no catch, so an unchecked exception from it skips stop and leaves
				// the dialog open.
				fileManagement.moveFiles(filesToCopy, destFolder, progressObserverDialog);
				progressObserverDialog.stop();
			}
		});
		t.start();
	
		// show the progress dialog
		progressObserverDialog.init();
		notifyListeners(FileManagementUIWrapperEvents.PROCESS_FINISHED, progressObserverDialog.getStatus());
		return !progressObserverDialog.isErrorOcurred();
	}
	
	public synchronized boolean deleteFiles(final IFile[] filesToDelete){
		final MyFilesProgressDialog progressObserverDialog = 
			MyFilesProgressDialog.getMyFilesProgressDialog(MyFilesProgressDialog.DialogType.DELETE_DIALOG);
		
		EnumMap<MyFilesProgressDialog.DialogSettings, Object> confMap =
			new EnumMap<MyFilesProgressDialog.DialogSettings, Object>(MyFilesProgressDialog.DialogSettings.class);
		confMap.put(MyFilesProgressDialog.DialogSettings.PARENT_FRAME, parentFrame);
		confMap.put(MyFilesProgressDialog.DialogSettings.SRC_FILES, filesToDelete);
		confMap.put(MyFilesProgressDialog.DialogSettings.PROMPT_HELPER, infoAndPrompt);
		confMap.put(MyFilesProgressDialog.DialogSettings.RESOURCE_MANAGEMENT, resMgmt);
		
		// configure the dialog
		progressObserverDialog.configure(confMap);
		
		// Confirmation happens before any thread starts; on anything but 1 no dialog is shown and
		// nothing is deleted.
		int rc = progressObserverDialog.confirm(null);
		// 1 means the user confirmed the delete
		if (1 == rc) {
			progressObserverDialog.addListener(new MyFilesProgressDialog.DialogEventListener(){

				public void errorOccurred(IStatus status) {
					LOGGER.log(Level.INFO, "ERROR ON UI WRAPPER");
					notifyListeners(FileManagementUIWrapperEvents.ERROR_OCCURRED, status);
				}
				
			});
			
			Thread t = new Thread(new Runnable() {
				public void run() {
					/*
					 * Wait until the progress dialog has been initialized and
					 * is visible before starting the delete.
					 */
					LOGGER.log(Level.INFO, "THREAD TO COPY FILES");
					while (!progressObserverDialog.isVisible()) {
						try {
							Thread.sleep(100);
							LOGGER.log(Level.FINE, "WAITING FOR INITIALIZATION");
						} catch (InterruptedException e) {
						}
					}
					fileManagement.deleteFiles(filesToDelete, progressObserverDialog);
					progressObserverDialog.stop();
				}
			});
			t.start();
			
			// show the progress dialog
			progressObserverDialog.init();
		} 
		// PROCESS_FINISHED is sent even when the user declined, so listeners are cleared in both
		// cases.
		notifyListeners(FileManagementUIWrapperEvents.PROCESS_FINISHED, progressObserverDialog.getStatus());
		return !progressObserverDialog.isErrorOcurred();
	}
	
	public synchronized IFile[] dirListingPerSearchCriteria(final IFile folder,
			final ISearchCriteria searchCriteria){
		final MyFilesProgressDialog progressObserverDialog = MyFilesProgressDialog.
			getMyFilesProgressDialog(MyFilesProgressDialog.DialogType.SEARCH_DIALOG);

		EnumMap<MyFilesProgressDialog.DialogSettings, Object> confMap =
			new EnumMap<MyFilesProgressDialog.DialogSettings, Object>(MyFilesProgressDialog.DialogSettings.class);
		confMap.put(MyFilesProgressDialog.DialogSettings.PARENT_FRAME, parentFrame);
		confMap.put(MyFilesProgressDialog.DialogSettings.PROMPT_HELPER, infoAndPrompt);
		confMap.put(MyFilesProgressDialog.DialogSettings.RESOURCE_MANAGEMENT, resMgmt);
		
		// configure the dialog
		progressObserverDialog.configure(confMap);
		progressObserverDialog.addListener(new MyFilesProgressDialog.DialogEventListener(){

			public void errorOccurred(IStatus status) {
				LOGGER.log(Level.INFO, "ERROR ON UI WRAPPER");
				notifyListeners(FileManagementUIWrapperEvents.ERROR_OCCURRED, status);
				
			}
			
		});

		// the search results
		final ObjectHolder objHolder = new ObjectHolder();
		
		// The result is passed back through the holder, since a local variable cannot be assigned
		// from the inner class.
		Thread t = new Thread(new Runnable() {
			public void run() {
				/*
				 * Wait until the progress dialog has been initialized and
				 * is visible before starting the search.
				 */
				LOGGER.log(Level.INFO, "THREAD TO COPY FILES");
				while (!progressObserverDialog.isVisible()) {
					try {
						Thread.sleep(100);
						LOGGER.log(Level.FINE, "WAITING FOR INITIALIZATION");
					} catch (InterruptedException e) {
					}
				}
					
				objHolder.theObject = fileManagement.
					dirListingPerSearchCriteria(folder, progressObserverDialog, searchCriteria);
				progressObserverDialog.stop();
			}
 
		});
		t.start();
		
		// show the progress dialog
		progressObserverDialog.init();
		notifyListeners(FileManagementUIWrapperEvents.PROCESS_FINISHED, progressObserverDialog.getStatus());
		// retrieve the results of the search
		return (IFile[]) objHolder.theObject;
	}
	
	/**
	 * Only ERROR_OCCURRED reaches listener callbacks; PROCESS_FINISHED just removes all listeners
	 * afterwards.
	 */
	protected void notifyListeners(FileManagementUIWrapperEvents event, IStatus status){
		for(FileManagementUIWrapperListener l : listeners){
			switch(event){
				case ERROR_OCCURRED:{
					l.errorOccurred(status);
					break;
				}
			}
		}
		if(event == FileManagementUIWrapperEvents.PROCESS_FINISHED){
			listeners.clear();
		}
	}
	
	/**
	 * Add a listener to this {@link FileManagementUIWrapper} to get the 
	 * events that the wrapper has triggered.
	 * @param listener The listening object
	 */
	public void addListener(FileManagementUIWrapperListener listener){
		listeners.add(listener);
	}
	
	protected boolean checkAndHandleOSProcessing(IFile[] filesToCopy,
			IFile destFolder){
		try {
		// Every condition must hold: the destination's device is type 3 and there is exactly one
		// source, a file whose name SupportedFileTypes reports as an OS type.
		if ( (destFolder != null) && 
			     (destFolder.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE) &&
			     ( (filesToCopy != null) && 
			       (filesToCopy.length == 1) &&
			       (filesToCopy[0].isFile()) &&
			       (SupportedFileTypes.isOSType(filesToCopy[0].getName()) ))){
			    InstallOSAction.installOS(filesToCopy[0].getFullPath(), destFolder.getDevice());
			    return true;
			   }
			  return false;		  
		} catch (FileManagementException fme){
			// A file management failure while checking means normal processing is used.
			return false;
		}
	}	
}
