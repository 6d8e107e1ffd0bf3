/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

import java.security.Principal;

/**
 * A remote user as the hub knows it: name, node address and client ID.
 */
class ShinyPrincipal implements Principal {

	private final String name;
	private final String host;
	private final byte[] clientID;

	ShinyPrincipal(String name, String host, byte[] clientID) {
		this.name = name;
		this.host = host;
		this.clientID = clientID;
	}

	public String getName() {
		return name;
	}

	String getHost() {
		return host;
	}

	byte[] getClientID() {
		return clientID;
	}

	/**
	 * @return the key of the session of this user on this node
	 */
	String getKey() {
		return name + "@" + ShinyServiceUtils.fromClientIDAsBytes(clientID);
	}
}
