/*
 * Progress observer that ignores every report, never signals cancellation and answers every
 * confirmation request with 1, for callers that need no feedback.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

class NullProgressAdapter implements IProgressObserver
{
	public boolean hasBeenCanceled()
	{
		return false;
	}
	
	public void setPercentage(int percentage)
	{
	}
	
	public void setCurrentFile(IFile currentFile)
	{
	}
	
	public void setOverallCompletionCount( int itemsDone, int itemsInTotal )
	{
	}
	
	public void reportError(IFile file, IStatus error)
	{
	}
	
	// fixed answer for every confirmation request
	public int confirm(IFile file)
	{
		return 1; 
	}
	
}
