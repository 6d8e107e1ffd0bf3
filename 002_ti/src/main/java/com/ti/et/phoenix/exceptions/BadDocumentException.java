/*
 * Defines a checked exception that carries an optional reason message.
 */
package com.ti.et.phoenix.exceptions;

public class BadDocumentException extends Exception {

	private static final long serialVersionUID = 1L;
	public BadDocumentException(String reason) {
		super(reason);
	}
	
	public BadDocumentException() {
		super();
	}

}
