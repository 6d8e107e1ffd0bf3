package com.ti.et.fileManagement.exports;

/**
 * This observer is used for reporting on the progress of long running file
 * manager requests.
 * 
 *  
 */
public interface IProgressObserver {
 
	/**
	 * Used to test to see if the operation being observed has been canceled.
	 * 
	 * @return true if the operation has been cancelled.
	 */
	public boolean hasBeenCanceled();
	
	/**
	 * Set the percentage complete of the operation being observed.
	 * 
	 * @param perCent
	 *            The percentage complete.
	 */
	public void setPercentage(int perCent);
	
	/**
	 * Sets the current file being operated on.
	 * 
	 * @param iFile
	 *            The files being operated on.
	 */
	public void setCurrentFile(IFile iFile);
	
	/**
	 * Set the overall completion as number of items completed out of the total
	 * number of items.
	 * 
	 * @param numCompleted
	 *            Number of items completed.
	 * @param total
	 *            Total number of items.
	 */
	public void setOverallCompletionCount(int numCompleted, int total);
	
	/**
	 * Error reporting utility
	 * 
	 * @param iFile
	 * @param status
	 */
	public void reportError(IFile iFile, IStatus status);
	
	/**
	 * Implements a simple confirm observer.
	 * @param iFile 
	 * 
	 * 
	 * @return returns cancel or no/yes/yestoall.
	 */
	public int confirm(IFile iFile);
	/**
	 * These fields are implicitly final in an interface, and confirm returns one of these four
	 * values.
	 */
	public static int NO = 0;
	public static int YES = 1;
	/**
	 * YESTOALL lets a caller stop asking for the remaining files of the same operation.
	 */
	public static int YESTOALL = 2;
	/**
	 * CANCEL is 3, not negative, so callers must compare against the constant rather than test for
	 * a sign.
	 */
	public static int CANCEL = 3;
}
