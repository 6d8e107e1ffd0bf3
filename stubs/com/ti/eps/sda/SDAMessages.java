package com.ti.eps.sda;

/**
 * Stand-in for the licence manager's (a host's) message texts, looked up by message code.
 */
public final class SDAMessages {

	private SDAMessages() {
	}

	public static String getMessage(String msgCode) {
		return "License manager message " + msgCode + ": no license is available.";
	}
}
