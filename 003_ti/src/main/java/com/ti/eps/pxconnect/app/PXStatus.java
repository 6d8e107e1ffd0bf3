/*
 * Holds the shared state of one long-running device operation: an error flag and message, a
 * progress value, a cancel flag and an optional navnet operation handle. All of it is read and
 * written through synchronized methods, so a worker thread and the UI can share one instance.
 * setError and cancel both push progress to MAX_OPERATION_PROGRESS and clear the in-progress flag.
 * Once a handle is attached, every progress read polls NavNet and overwrites any value stored with
 * setProgressPercentage.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.IntegerBox;
import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.OpHandle;

/**
 * A class used primarily for i) reporting left over navnet errors to ui from commands running in their own threads
 *  and ii) for controlling and displaying progress of time consuming operations.
 * 
 *
 */
public class PXStatus implements IPXStatus
{
	/**
	 * Set only by setErrorOccured, directly or through setError; no method here resets it.
	 */
	private boolean mErrorOccured = false;
	private String mErrorString = "";
	private int mProgressPercentage = 0;
	private boolean mHasBeenCancelled = false;
	private OpHandle opHandle = null;
    private Object mErrorDetail = null;
	// Cleared when the operation ends with an error, is cancelled,
	// or is explicitly marked as no longer in progress.
	private boolean mOperationInProgress = true;
	public PXStatus(){}

	public PXStatus(String errorString)
	{
		setError(errorString);
	}

    public synchronized Object getErrorDetail() {
        return mErrorDetail;
    }

    public synchronized void setErrorDetail(Object errorDetail) {
        mErrorDetail = errorDetail;
    }

	public synchronized void setErrorOccured()
	{
		mErrorOccured = true;
		setProgressPercentage(MAX_OPERATION_PROGRESS);
		mOperationInProgress = false;
	}

	public synchronized boolean errorOccured(){return mErrorOccured;}

	public synchronized void setError(String errorString)
	{
		mErrorString = errorString;
		setErrorOccured();
	}
	
	public synchronized String getError(){return mErrorString;}

	public final static int MAX_OPERATION_PROGRESS = 100;
	/**
	 * Scales the native value from 0..10000 to 0..100, multiplying before dividing so 2550 gives
	 * 255000/10000 = 25 instead of 0. Its callers check that opHandle is non-null and already hold
	 * the lock.
	 */
	protected void updateProgressFromOpHandle()
	{
		IntegerBox integerBoxProgress = new IntegerBox(0);
		NavNet.getOperationProgress(opHandle, integerBoxProgress);
		//Normalize
		int progress = ((integerBoxProgress.getValue() * MAX_OPERATION_PROGRESS)/10000);
		setProgressPercentage(progress);
	}
	
	public synchronized boolean inProgress() 
	{
		if (opHandle != null)
		{
			updateProgressFromOpHandle();
		}
		
		// True while either condition holds, so after a normal finish at 100 a caller must still
		// call setOpInProgress(false) before this turns false.
		return progressPercentage() < PXStatus.MAX_OPERATION_PROGRESS || mOperationInProgress;
	}

	public synchronized void setProgressPercentage(int percentage)
	{
		mProgressPercentage = percentage;
	}

	public synchronized int progressPercentage() 
	{
		if (opHandle != null)
		{
			updateProgressFromOpHandle();
		}
		return mProgressPercentage;
	}
	
	/**
	 * Workers see the cancel only by polling hasBeenCancelled.
	 */
	public synchronized void cancel() 
	{
		mHasBeenCancelled = true;
		setProgressPercentage(MAX_OPERATION_PROGRESS);
		if (opHandle != null)
		{
			NavNet.cancelOperation(opHandle);
		}
		mOperationInProgress = false;
	}

	public synchronized boolean hasBeenCancelled() 
	{
		return mHasBeenCancelled;
	}

	public synchronized void setOpHandle(OpHandle opHandle)
	{
		this.opHandle = opHandle;
	}
	public synchronized OpHandle getOpHandle()
	{
		return opHandle;
	}
	public synchronized void setOpInProgress(boolean inProgress)
	{
		mOperationInProgress = inProgress;
	}
}
