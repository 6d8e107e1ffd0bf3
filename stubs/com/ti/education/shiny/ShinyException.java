/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

/**
 * Thrown to a remote node when a call to the hub fails: the hub cannot be reached, or it
 * refused the user.
 */
public class ShinyException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final boolean refused;

	ShinyException(String message, Throwable cause, boolean refused) {
		super(message, cause);
		this.refused = refused;
	}

	/**
	 * @return true when the hub refused the user, false when it could not be reached
	 */
	public boolean isRefused() {
		return refused;
	}
}
