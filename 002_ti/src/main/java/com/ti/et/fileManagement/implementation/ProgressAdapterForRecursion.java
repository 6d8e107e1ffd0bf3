package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

/**
 * Keeps an overall file count across nested calls and remembers an answer of 2 from confirm() so
 * later files are not asked again.
 */
class ProgressAdapterForRecursion implements IProgressObserver
{
	private int totalFiles = 0;
	private int lastItemsDoneValue = 0;
	private IProgressObserver originalPO = null;
	private boolean yesToAll = false;
	
	ProgressAdapterForRecursion(int totalFiles, IProgressObserver originalPO)
	{
		this.totalFiles = totalFiles;
		this.originalPO = originalPO;
	}
	
	public boolean hasBeenCanceled()
	{
		return originalPO.hasBeenCanceled();
	}
	public void setPercentage(int percentage)
	{
		originalPO.setPercentage(percentage);
	}
	public void setCurrentFile(IFile currentFile)
	{
		originalPO.setCurrentFile(currentFile);
	}
	
	/**
	 * The supplied values are ignored. The total reported is the fixed
	 * value given at construction, and the items completed value is
	 * incremented by one on each call.
	 */
	public void setOverallCompletionCount   ( int itemsDone, int itemsInTotal )
	{
		// Counts calls, not reported values. For example, with totalFiles 5 the third call reports
		// 3 of 5, whatever the inner operation passed in.
		lastItemsDoneValue++;
		originalPO.setOverallCompletionCount(lastItemsDoneValue,totalFiles);
	}
	public void reportError(IFile file, IStatus error)
	{
		originalPO.reportError(file, error);
	}
	
	// once the wrapped observer answered 2, every later request gets 2 as well
	public int confirm(IFile file)
	{
		if (yesToAll)
		{
			return IProgressObserver.YESTOALL;
		}
		else
		{
			int result = originalPO.confirm(file);
			if (result == IProgressObserver.YESTOALL) yesToAll = true;
			return result;
		}
	}
}
