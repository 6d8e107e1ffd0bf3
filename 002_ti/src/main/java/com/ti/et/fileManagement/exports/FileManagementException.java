package com.ti.et.fileManagement.exports;

/**
 * The objects of this exception class are used to report the failure of the operation
 *
 */
public class FileManagementException extends Exception {

	private static final long serialVersionUID = -2378924406438575986L;
	
	private IStatus status = null;

	/**
	 * Constructor - the status provides the reason for the failure
	 * @param status
	 */
	public FileManagementException ( IStatus status ) {
		// The no-argument super call leaves the message and cause unset, so the status is the only
		// carrier of the failure reason.
		super();
		this.status = status;
	}
	
	/**
	 * returns the related status associated wth the exception
	 * @return the related status
	 */
	public IStatus getStatus() {
		// Returns whatever was passed to the constructor, which may be null.
		return status;
	}
}
