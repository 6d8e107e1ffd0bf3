package com.ti.eps.nav.host.model.queue;

/**
 * An action cannot be queued.
 */
public class QueueException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown before any record or history element is made, for example when no files are given.
	 */
	public QueueException(String message) {
		super(message);
	}
}
