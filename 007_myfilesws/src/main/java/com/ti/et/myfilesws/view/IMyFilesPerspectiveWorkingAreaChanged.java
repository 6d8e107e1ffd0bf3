package com.ti.et.myfilesws.view;

/**
 * Interface denotes that the component needs to listen for and handle My Files Perspective working 
 * area changes
 */
public interface IMyFilesPerspectiveWorkingAreaChanged {
	
	/**
	 * Handles the current MyFiles ws working nodes list change
	 * 
	 * @param oldStatus
	 * @param newStatus
	 */
	public void myFilesPerspectiveWorkingAreaChanged(final MyFilesWorkingArea oldStatus,
			final MyFilesWorkingArea newStatus);
}
