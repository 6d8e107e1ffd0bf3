/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

import java.io.Serializable;

/**
 * What goes over the wire: a request of a node, or the answer of the hub.
 */
class ShinyMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	static final String CALL = "CALL";
	static final String GET = "GET";
	static final String LOGOUT = "LOGOUT";

	// request
	String kind;
	String path;
	String method;
	String[] parameterTypes;
	Object[] arguments;
	String username;
	String password;
	byte[] clientID;

	// answer
	Object value;
	Throwable error;
	boolean refused;
}
