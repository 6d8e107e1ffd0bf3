/*
 * Checked exception that carries an IStatus together with its message. Each constructor builds the
 * message from status.getError(), adding a space and the context text when one is given, so status
 * must be non-null. The status is kept for getStatus.
 */
package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.IStatus;

public class WebException extends Exception {

	private static final long serialVersionUID = 1L;

	private IStatus status = null;
	
	/**
	 * Constructor
	 */
	public WebException(IStatus status, Exception e) {
		super(status.getError(), e);
		this.status = status;
	}
	
	/**
	 * Constructor
	 */
	public WebException(IStatus status, String contextError) {
		super(status.getError() + " " + contextError); //$NON-NLS-1$
		this.status = status;
	}
	
	/**
	 * Constructor
	 */
	public WebException(IStatus status, String contextError, Exception e) {
		super(status.getError() + " " + contextError, e); //$NON-NLS-1$
		this.status = status;
	}
	
	public IStatus getStatus(){
		return status;
	}
}
