/*
 * Implements the file-management progress observer as a passive sink whose every callback only
 * writes to a logger. It never reports cancellation and answers each confirmation with 0.
 * Current-file, percentage and completion-count updates are logged at the finest level, and errors
 * at severe.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

import java.util.logging.Logger;

/**
 * Build a class that does nothing but report progress of files to a logger
 *
 */
class ProgressObserverAdapter implements IProgressObserver {
	private static final Logger LOG = Logger.getLogger("ProgressObserverAdapter");

	

	@Override
	public boolean hasBeenCanceled() {
		return false;
	}

	@Override
	public int confirm(IFile file) {
		LOG.finest("ProgressObserver: Confirming NO");
		return 0;
	}

	@Override
	public void setCurrentFile(IFile currentFile) {
		LOG.finest("ProgressObserver: Current file is: " + currentFile.getFullPath());
	}

	@Override
	public void setPercentage(int percentage) {
		LOG.finest("ProgressObserver: Current percentage is: " + percentage );

	}

	@Override
	public void reportError(IFile file, IStatus error) {
		// A null file is accepted and logged with a placeholder instead of a path.
		LOG.severe("ProgressObserver: Error with file "+ (file != null? file.getFullPath(): "NOT FILE SPECIFIC") +" error is: " + error.getError());
	}

	@Override
	public void setOverallCompletionCount(int itemsDone, int itemsInTotal) {
		LOG.finest("ProgressObserver: Completion count is " + itemsDone + " of " + itemsInTotal);

	}

}
