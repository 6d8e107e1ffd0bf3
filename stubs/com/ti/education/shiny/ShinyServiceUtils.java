/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

import java.security.Principal;

/**
 * Tells a service which remote node and user made the call it is serving.
 */
public final class ShinyServiceUtils {

	private static final ThreadLocal<ShinyPrincipal> CALLER = new ThreadLocal<ShinyPrincipal>();

	private ShinyServiceUtils() {
	}

	static void setCaller(ShinyPrincipal caller) {
		CALLER.set(caller);
	}

	/**
	 * @return the address of the calling node, or null outside a call
	 */
	public static String getUserHost() {
		ShinyPrincipal caller = CALLER.get();
		return null == caller ? null : caller.getHost();
	}

	/**
	 * @return the client ID of the calling node, or null outside a call
	 */
	public static byte[] getUserClientID() {
		ShinyPrincipal caller = CALLER.get();
		return null == caller ? null : caller.getClientID();
	}

	/**
	 * @return the user name of the caller, or null when the call is not authenticated
	 */
	public static String getUserName() {
		ShinyPrincipal caller = CALLER.get();
		return null == caller ? null : caller.getName();
	}

	/**
	 * @return the principal of the caller, or null when the call is not authenticated
	 */
	public static Principal getUserPrincipal() {
		ShinyPrincipal caller = CALLER.get();
		return null == caller || null == caller.getName() ? null : caller;
	}

	/**
	 * @return the client ID written in hexadecimal; empty for null
	 */
	public static String fromClientIDAsBytes(byte[] clientID) {
		StringBuilder hex = new StringBuilder();
		if (null != clientID) {
			for (byte b : clientID) {
				hex.append(String.format("%02X", b & 0xff));
			}
		}
		return hex.toString();
	}
}
