/*
 * Deletes the files selected in the lesson bundle view, then tells the tree view about it.
 * doAction copies the selection into an IFile array and registers an error listener on the shared
 * FileManagementUIWrapper. It then calls deleteFiles and fires a FILE_DELETED event through
 * MyFilesRefreshMgmt, naming itself as the notifier. isEnabled always returns true.
 */
package com.ti.et.lb.actions;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleAction;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.logging.Logger;

import javax.swing.Action;

public class LBActionDelete implements ILessonBundleAction,
		MyFilesRefreshMgmt.FileNotifier {

	private static Logger LOG = Logger.getLogger(LBActionCreate.class
			.getSimpleName());
	private IResourceManagement resMgmt;
	private ILBActionManager actionManager;

	public LBActionDelete(IResourceManagement resMgmt,
			ILBActionManager actionManager) {
		this.resMgmt = resMgmt;
		this.actionManager = actionManager;
	}

	public void doAction() throws Exception {
		/*
		 * 1. Get Selection of file -> multiple 2. Delete all the files. 3.
		 * direct assign listener for clean handling further 4. Notify to Tree
		 * about the deletion
		 */

		IFile[] selectedFiles = new IFile[actionManager.getSelection().length];
		// An entry that is not an IFile leaves a null slot at the same index. The array handed to
		// deleteFiles therefore keeps the selection's length and positions: two items where the
		// second is not an IFile give [file, null].
		for (int i = 0; i < actionManager.getSelection().length; i++) {
			if (actionManager.getSelection()[i] instanceof IFile) {
				selectedFiles[i] = (IFile) actionManager.getSelection()[i];
			}
		}

		FileManagementUIWrapper uiWrapper = FileManagementUIWrapper
				.getInstance();
		// A new listener is added on every call, and its errorOccurred ignores the reported
		// status.
		uiWrapper
				.addListener(new FileManagementUIWrapper.FileManagementUIWrapperListener() {

					public void errorOccurred(IStatus status) {
						// Do nothing
					}

				});

		// The notification below is sent only after deleteFiles returns, and it carries the same
		// array, null slots included.
		uiWrapper.deleteFiles(selectedFiles);
		fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_DELETED,
				selectedFiles, this);
	}

	@Override
	public String getName() {
		return resMgmt.lookupMessage("action.myfiles.delete.text");
	}

	@Override
	public Action getSwingAction() {
		return actionManager.getAction("action.myfiles.delete");
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	// Notify to Tree view
	public void fileUpdatedNotify(
			MyFilesRefreshMgmt.MyFilesRefreshEvent event, IFile[] file,
			MyFilesRefreshMgmt.FileNotifier fileNotifier) {

		// Implements FileNotifier by passing the event, the files and the notifier to
		// notifyListeners on the MyFilesRefreshMgmt singleton.
		MyFilesRefreshMgmt.getInstance().notifyListeners(event, file,
				fileNotifier);
	}

	private boolean isFileResponsive(IFile[] selectedFiles) {

		for (IFile iFile : selectedFiles) {
			try {
				if (iFile.getDevice().isNonResponsive()
						|| !iFile.isReadable() || !iFile.doesExist()) {
					LOG.info(" One of the selected files not longer available ");
					return false;
				}
			} catch (FileManagementException e) {
				LOG.info(" One of the selected files not longer available " + e);
				return false;
			}
		}

		return true;

	}
}
