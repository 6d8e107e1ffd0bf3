package com.ti.eps.nav.host.model.database;

/**
 * A failure of the classroom data store.
 */
public class NavDataStoreException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so callers of the data store need not declare it; the cause may be null.
	 */
	public NavDataStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
