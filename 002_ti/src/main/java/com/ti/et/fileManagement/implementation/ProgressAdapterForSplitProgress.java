/*
 * Forwards every call unchanged to the wrapped observer except setPercentage, which is rescaled
 * into a sub-range. This lets one step of a longer operation report its own 0 to 100 as a slice of
 * the overall bar.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;

/**
 * Maps reported percentages (0..100) onto the range between
 * startPercentageRange and endPercentageRange of the wrapped observer.
 */

class ProgressAdapterForSplitProgress implements IProgressObserver
{
	IProgressObserver originalPO = null;
	int startPercentageRange = 0;
	int endPercentageRange = 0;
	
	ProgressAdapterForSplitProgress(IProgressObserver originalPO, int startPercentageRange, int endPercentageRange)
	{
		this.originalPO            = originalPO;
		this.startPercentageRange  = startPercentageRange;
		this.endPercentageRange    = endPercentageRange;
	}
	
	public boolean hasBeenCanceled()
	{
		return originalPO.hasBeenCanceled();
	}
	
	public void setPercentage(int percentage)
	{
		// Integer arithmetic: with range 40 to 80 and 50 in, (40*50)/100+40 = 60. With range 0 to
		// 33 and 50 in, 1650/100 truncates to 16. Values outside 0 to 100 are not clamped.
		int adjustedPercentage = ((endPercentageRange-startPercentageRange)*percentage)/100+startPercentageRange;
		originalPO.setPercentage(adjustedPercentage);
	}
	public void setCurrentFile(IFile currentFile)
	{
		originalPO.setCurrentFile(currentFile);
	}
	public void setOverallCompletionCount   ( int itemsDone, int itemsInTotal )
	{
		originalPO.setOverallCompletionCount(itemsDone,itemsInTotal);
	}
	public void  reportError(IFile file, IStatus error)
	{
		originalPO.reportError(file, error);
	}
	
	public int confirm(IFile file)
	{
		return originalPO.confirm(file);
	}

}
