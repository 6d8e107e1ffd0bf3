package com.ti.eps.sda.exception;

import com.ti.eps.sda.SDAMessages;

/**
 * Stand-in for the licence manager's (a host's) error texts: the message of an error's code.
 */
public final class SDAExceptionHandler {

	private SDAExceptionHandler() {
	}

	public static String getMessage(SDAException e) {
		return SDAMessages.getMessage(e.getMsgCode());
	}
}
