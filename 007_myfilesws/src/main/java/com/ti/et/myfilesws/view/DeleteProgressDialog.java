/*
 * Confirms and shows progress for deleting files. configure takes the source files from the
 * settings map, and it must run before confirm, since confirm reads them. confirm asks the user
 * whether to go ahead and returns 1 to proceed or 0 to stop. init builds and shows a cancellable
 * progress dialog, and stop hides and disposes it later on the Swing event thread.
 */
package com.ti.et.myfilesws.view;

import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.fileManagement.exports.IFile;

import java.util.EnumMap;

import javax.swing.SwingUtilities;

class DeleteProgressDialog extends MyFilesProgressDialog {

	private IFile[] srcFiles;
	
	@Override
	public void configure(EnumMap<DialogSettings, Object> configurationMap) {
		super.configure(configurationMap);
		
		// retrieves the src files that needs to be deleted
		srcFiles = (IFile[]) configurationMap.get(DialogSettings.SRC_FILES);
	}
	
	/** A flag if the delete should be done in quiet mode or not */
	private boolean quiet = false;
	

	public final String DELETE_RECYCLE_CONFIRMATION_SINGLE = "DeleteFile.Recycle.Confirmation";

	public final String DELETE_RECYCLE_CONFIRMATION_MULTIPLE = "DeleteFile.Recycle.ConfirmationMultiple";

	public final String DELETE_CONFIRMATION_SINGLE = "DeleteFile.Confirmation";

	public final String DELETE_CONFIRMATION_MULTIPLE = "DeleteFile.ConfirmationMultiple";

	/** The resource key that represents the title of this progress dialog */
	public final String DELETE_PROGRESS_TITLE = "DeleteFile.Progress.Title";

	/** The resource key that represents the message on this progress dialog */
	public final String DELETE_PROGRESS_MESSAGE = "DeleteFile.Progress.Message";

	/** Constants */
	public final String DELETE_ANIMATION = "phx_delete_animation.gif";

	public int confirm(IFile file) {
		
		// An empty array returns 0 without prompting, the same result as a declined prompt.
		if(srcFiles.length <= 0){
			return 0;
		}
		
		// In quiet mode no prompt is shown and the method returns 1. The file argument is not
		// read; the message is built from srcFiles.
		if (!quiet) {
			String message;
			
			// Only the first file's device decides whether the recycle-bin wording is used; a null
			// device keeps the plain wording.
			boolean isRecycleBinAvailable = false;
			if(null != srcFiles[0].getDevice()){
				isRecycleBinAvailable = srcFiles[0].getDevice().isRecycleBinAvailable();
			}
			// A single file is named in the message, for example one file "a.txt" is formatted
			// into the single key; two or more files get a fixed message with no names.
			if (srcFiles.length == 1) {
				String key = DELETE_CONFIRMATION_SINGLE;
				if (isRecycleBinAvailable) {
					key = DELETE_RECYCLE_CONFIRMATION_SINGLE;
				}
				message = resMgmt.getFormattedString(key, new String[] { srcFiles[0]
						.getDisplayName() });
			} else {
				String key = DELETE_CONFIRMATION_MULTIPLE;
				if (isRecycleBinAvailable) {
					key = DELETE_RECYCLE_CONFIRMATION_MULTIPLE;
				}
				message = resMgmt.lookupMessage(key);
			}

			int rc = infoAndPrompt.displayYesNoWarning(message);

			// anything but "yes" cancels the delete
			if (IUserInfoAndPrompt.YES != rc) {
				return 0;
			}
		}
		return 1;

	}

	@Override
	protected String getTitle() {
		return resMgmt.lookupMessage(DELETE_PROGRESS_TITLE);
	}

	@Override
	protected String getMessage() {

		return resMgmt.getFormattedString(DELETE_PROGRESS_MESSAGE, new String[] { currentSrcFile
				.getDisplayName() });
	}

	@Override
	public void init() {
		progressDialog = new ProgressDialog(resMgmt, parentFrame, true,
				0, 100);
		progressDialog.setIndeterminate(true);
		String title = resMgmt.lookupMessage(DELETE_PROGRESS_TITLE);
		progressDialog.setTitle(title);
		progressDialog.setImage(resMgmt.createImageIcon(DELETE_ANIMATION));
		progressDialog.setSize(400, 300);
		progressDialog.setCancelable(true);
		progressDialog.setVisible(true);
	}

	@Override
	public void stop() {
		// Queued on the Swing event thread because stop is called from the worker thread that
		// performed the delete.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (null != progressDialog) {
					progressDialog.setVisible(false);
				}
				progressDialog.dispose();
			}
		});

	}

	@Override
	protected DialogType getType() {
		return DialogType.DELETE_DIALOG;
	}



}
