/*
 * Implements IProgressObserver by logging only: confirm returns 0, hasBeenCanceled always returns
 * false, errors go to SEVERE, and current file, percentage and completion counts go to FINE, so no
 * progress is shown to the user.
 */
package com.ti.et.myfilesws.previewpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

import java.util.logging.Logger;

class ProgressObserverAdapter implements IProgressObserver {

    private static final Logger LOG = Logger.getLogger("ProgressObserverAdapter");

    /**
     * Returns 0 without asking anyone; the log message calls this answer NO.
     */
    public int confirm( IFile file ) {
        LOG.fine("ProgressObserver: Confirming NO");
        return 0;
    }

    public boolean hasBeenCanceled() {
        return false;
    }

    public void reportError( IFile file, IStatus error ) {
        // A null file is logged as not file specific, but error must be non-null because getError
        // is called on it.
        LOG.severe("ProgressObserver: Error with file "
                + (file != null ? file.getFullPath() : "NOT FILE SPECIFIC" )
                + " error is: " + error.getError());        
    }

    public void setCurrentFile( IFile currentFile ) {
        LOG.fine("ProgressObserver: Current file is: " + currentFile.getFullPath());
    }

    public void setPercentage( int percentage ) {
        LOG.fine("ProgressObserver: Current percentage is: " + percentage);      
    }

    public void setOverallCompletionCount( int itemsDone, int itemsInTotal ) {
        LOG.fine("ProgressObserver: Completion count is "
                + itemsDone + " of " + itemsInTotal );        
    }
}
