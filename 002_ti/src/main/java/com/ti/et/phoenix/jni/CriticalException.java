/*
 * Checked exception that adds no state; each of its four constructors passes its arguments
 * unchanged to the matching Exception constructor.
 */
package com.ti.et.phoenix.jni;

public class CriticalException extends Exception {

	private static final long serialVersionUID = 1L;

	public CriticalException() {
		super();
	}
	public CriticalException(String message) {
		super(message);
	}
	public CriticalException(String message, Throwable cause) {
		super(message, cause);
	}
	public CriticalException(Throwable cause) {
		super(cause);
	}

}
