package com.ti.education.nspirejdk.math;

/**
 * Thrown when a math engine cannot evaluate or release.
 */
public class TIMathException extends Exception {

	/**
	 * Fixed serial version; change it only when the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;

	public TIMathException(String message) {
		super(message);
	}

	public TIMathException(String message, Throwable cause) {
		super(message, cause);
	}
}
