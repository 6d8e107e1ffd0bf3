package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a supplied progress observer and records whether errors or
 * cancellations occurred, as well as the files whose confirmation was
 * answered negatively. All calls are forwarded to the wrapped observer.
 */ 

class ProgressAdapterForCatchingErrors implements IProgressObserver
{
	private boolean errorOccured  = false;
	private boolean cancelOccured = false;
	/**
	 * Filled from confirm() answers of 0; the returned list is the live list, not a copy.
	 */
	List<IFile> listOfNonDeletableFiles= new ArrayList<IFile>();
	IProgressObserver originalPO;
	
	ProgressAdapterForCatchingErrors  (IProgressObserver originalPO )
	{
		this.originalPO   = originalPO;
	}
	
	/**
	 * Cancellation is only recorded when this method is polled; a cancel that is never polled
	 * stays unrecorded.
	 */
	public boolean hasBeenCanceled()
	{
		boolean hasBeenCanceled = originalPO.hasBeenCanceled();
		if (hasBeenCanceled ) cancelOccured=true;
		return hasBeenCanceled;
	}
	public void setPercentage(int percentage)
	{
		originalPO.setPercentage(percentage);
	}
	public void setCurrentFile(IFile currentFile)
	{
		originalPO.setCurrentFile(currentFile);
	}
	public void setOverallCompletionCount   ( int itemsDone, int itemsInTotal )
	{
		originalPO.setOverallCompletionCount(itemsDone,itemsInTotal);
	}

	
	/**
	 * Records that an error occurred and forwards it to the wrapped observer.
	 */
	public void reportError(IFile file, IStatus error)
	{
		// Latched: once set, it is never cleared for the life of this adapter.
		errorOccured = true;
		originalPO.reportError (file,error );
	}
	
	/** 
	 * Forwards the confirmation request to the wrapped observer.
	 * A response of 0 marks the file as non-deletable,
	 * a response of 3 marks the operation as canceled.
	 */
	public int confirm(IFile file)
	{
		int userDecision = originalPO.confirm(file);
		if(userDecision==IProgressObserver.NO)   listOfNonDeletableFiles.add(file);
		if(userDecision==IProgressObserver.CANCEL) cancelOccured=true;
		return userDecision;
	}
	
	boolean errorOccured( )
	{
		return errorOccured;
	}
	
	boolean cancelOccured( )
	{
		return cancelOccured;
	}
	
	List<IFile> getListOfNonDeletableFiles( )
	{
		return listOfNonDeletableFiles;
	}
	
}
