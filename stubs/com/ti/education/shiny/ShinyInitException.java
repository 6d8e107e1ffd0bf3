/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

/**
 * Thrown when the hub cannot start.
 */
public class ShinyInitException extends Exception {

	private static final long serialVersionUID = 1L;

	public ShinyInitException(String message, Throwable cause) {
		super(message, cause);
	}
}
