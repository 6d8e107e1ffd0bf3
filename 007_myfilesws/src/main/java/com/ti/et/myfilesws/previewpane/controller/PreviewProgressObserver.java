/*
 * Implements every IProgressObserver callback as a no-op or a fixed answer, so work observed by it
 * gets no feedback and no cancel request.
 */
package com.ti.et.myfilesws.previewpane.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

/**
 * 
 * Progress observer that ignores all progress reports.
 *
 */
public class PreviewProgressObserver implements IProgressObserver {
	
	public PreviewProgressObserver() {

	}

	public int confirm(IFile file) {
		// Returns 0 for every confirmation request without asking anyone.
		return 0;
	}

	public boolean hasBeenCanceled() {
		// Never reports a cancel request.
		return false;
	}

	public void reportError(IFile file, IStatus error) {

	}

	public void setCurrentFile(IFile currentFile) {

	}

	public void setOverallCompletionCount(int itemsDone, int itemsInTotal) {

	}

	public void setPercentage(int percentage) {

	}
}
