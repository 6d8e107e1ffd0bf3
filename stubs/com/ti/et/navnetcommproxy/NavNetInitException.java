/*
 * Stand-in for the comm proxy of the handheld link library (native NavNet). It tells its
 * listeners of the handhelds the link library stand-in (com.ti.eps.navnet) reports attached,
 * and identifies them.
 */
package com.ti.et.navnetcommproxy;

/**
 * Thrown when the handheld link cannot start.
 */
public class NavNetInitException extends Exception {

	private static final long serialVersionUID = 1L;

	private final NavNetInitExceptionCause cause;

	public NavNetInitException(NavNetInitExceptionCause cause, String message) {
		super(message);
		this.cause = cause;
	}

	public NavNetInitExceptionCause getNavnetInitExceptionCause() {
		return cause;
	}
}
