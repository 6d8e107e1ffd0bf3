package com.ti.et.myfilesws.view;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Progress dialog for copying files into a destination folder; configure must run before init,
 * since init reads srcFiles[0] and destFolder.
 */
class CopyProgressDialog extends MyFilesProgressDialog {

	/** Constants */
	public final String COPY_PROGRESS_DIALOG_INIT = "SendFile.Progress.PrepPhase.Title";

	/** Constants */
	public final String COMPUTER_TO_DEVICE_ANIMATION = "phx_xfer_animation.gif";
	public final String COMPUTER_TO_COMPUTER_ANIMATION = "phx_xfer_animation_folder.gif";
	public final String DEVICE_TO_COMPUTER_ANIMATION = "phx_xfer_animation.gif";
	public final String DEVICE_TO_DEVICE_ANIMATION = "phx_xfer_animation_folder.gif";

	/** The resource key that represents the title of this progress dialog */
	private final String SEND_PROGRESS_TITLE_KEY = "SendFile.Progress.Title";

	/** The resource key that represents the message on this progress dialog */
	private final String SEND_PROGRESS_KEY = "SendFile.Progress.Message";
	
	/** The destination folder where the file/files will be copied to */
	protected IFile destFolder;

	/** The single/multiple files that needs to be copied */
	protected IFile[] srcFiles;
	
	@Override
	public void configure(EnumMap<DialogSettings, Object> configurationMap) {
		// The superclass runs first so the shared settings (frame, prompt helper, resources) are
		// set before the copy-specific fields are read.
		super.configure(configurationMap);
		
		// retrieve the destination folder
		destFolder = (IFile) configurationMap.get(DialogSettings.DEST_FOLDER);
		// retrieves the src files that needs to be copied
		srcFiles = (IFile[]) configurationMap.get(DialogSettings.SRC_FILES);
		// The set is filled again on every configure and never cleared, so reusing one instance
		// keeps the earlier sources in it; a null SRC_FILES entry throws here.
		srcFilesSet.addAll(Arrays.asList(srcFiles));
	}
	/**
	 * HashSet used to find if a file being sent is in the src files array.
	 * If it is, the destination folder name is displayed; otherwise the
	 * name of the file's parent folder is displayed.
	 */
	protected HashSet<IFile> srcFilesSet = new HashSet<IFile>();
	
	public CopyProgressDialog() {
		// create a non-indeterminate progress bar
		isIndeterminate = false;
		// have the progress dialog show the file name
		showFileNames = true;
		// have the progress dialog not show the parent folder
		showParentFolder = false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.view.MyFilesProgressDialog#init()
	 */
	@Override
	public void init() {
		
		
		// the icon to delivered on the dialog - to give out the direction of upload/download
		String iconType = null;
		
		// Only the first source file's device decides the animation, so a mixed selection is shown
		// by its first entry.
		int srcType = srcFiles[0].getDevice().getDeviceType();
		int destType = destFolder.getDevice().getDeviceType();
		// Only HANDHELD_DEVICE is compared against here; the four branches cover every combination
		// of the two sides being a handheld or not.
		if((srcType != IDevice.HANDHELD_DEVICE) && (destType == IDevice.HANDHELD_DEVICE)){
			iconType = COMPUTER_TO_DEVICE_ANIMATION;
		} else if((srcType == IDevice.HANDHELD_DEVICE) && (destType != IDevice.HANDHELD_DEVICE)){
			iconType = DEVICE_TO_COMPUTER_ANIMATION;
		} else if((srcType != IDevice.HANDHELD_DEVICE) && (destType != IDevice.HANDHELD_DEVICE)){
			iconType = DEVICE_TO_DEVICE_ANIMATION;
		} else {
			iconType = COMPUTER_TO_COMPUTER_ANIMATION;
		}			
		
		// The icon name comes from one of the animation constants above, and only two distinct
		// file names are used among the four.
		ImageIcon icon = resMgmt.createImageIcon(iconType);

		// create a determinate progress dialog with cancel capability
		progressDialog = new ProgressDialog(resMgmt, parentFrame, true,
				0, 100);
		
		// The bar runs from 0 to 100 and is made determinate so it can show the copy's percentage.
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setSize(400, 320);
		progressDialog.setImage(icon);
		String title = resMgmt.lookupMessage(getProgressDialogInit());
		progressDialog.setTitle(title);
		// show the progress dialog
		progressDialog.setVisible(true);
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.view.MyFilesProgressDialog#stop()
	 */
	@Override
	public void stop() {
		// Hiding and disposing is posted to the Swing event thread because stop is called from the
		// worker thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (null != progressDialog) {
					progressDialog.setVisible(false);
					progressDialog.dispose();
				}
			}
		});
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.view.MyFilesProgressDialog#getTitle()
	 */
	@Override
	protected String getTitle() {
		// itemsDone counts finished items, so one is added to show the item in progress: with 2 of
		// 5 done the title shows 3 and 5.
		return resMgmt.getFormattedString(getProgressTitleKey(), new Object[] {Integer
				.toString(itemsDone + 1), Integer.toString(itemsInTotal) });
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.view.MyFilesProgressDialog#getMessage()
	 */
	@Override
	protected String getMessage() {
		/*
		 * If the source file exists in the src files array the destination
		 * folder name is used. If not, we must use the parent's name
		 */
		String destFolderName = srcFilesSet.contains(currentSrcFile) ? 
				destFolder.getDisplayName(): currentSrcFile.getParent().getDisplayName();
		// The second argument is the source's parent name, and the third is the destination name
		// for a top-level source or the source's own parent name for a nested one.
		return resMgmt.getFormattedString(getProgressKey(), 
				new String[] { currentSrcFile.getDisplayName(), currentSrcFile.getParentName(),
				destFolderName});
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.view.MyFilesProgressDialog#confirm(com.ti.et.fileManagement.exports.IFile)
	 */
	@Override
	public int confirm(IFile file) {
		String message = resMgmt.getFormattedString("SendFile.AlreadyPresent.Message",
				new String[] { file.getDisplayName() });

		// The prompt's return code is passed through unchanged, so the caller decides how each
		// choice is handled.
		return (infoAndPrompt.displayYesYesToAllNoCancelPrompt(message));
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ti.et.myfilesws.view.MyFilesProgressDialog#getType()
	 */
	@Override
	public DialogType getType() {
		return DialogType.COPY_DIALOG;
	}
	
	/**
	 * Subclasses override these three keys to reuse the dialog for other operations with their own
	 * wording.
	 */
	protected String getProgressKey(){
		return SEND_PROGRESS_KEY;
	}
	
	protected String getProgressTitleKey(){
		return SEND_PROGRESS_TITLE_KEY;
	}
	
	protected String getProgressDialogInit(){
		return COPY_PROGRESS_DIALOG_INIT;
	}
	
}
