/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

import java.util.List;

/**
 * Decides which remote users the hub serves.
 */
public interface IShinyAuthenticator {
	/**
	 * @return the roles of the user; empty when the user is refused
	 */
	public List<String> authenticate(String username, String password, String host, byte[] clientID);

	public void logout(String username);

	public boolean reauthenticate(String username);
}
