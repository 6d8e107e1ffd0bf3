/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny.service;

/**
 * Service through which a remote node logs its user in to, and out of, a class.
 */
public interface ILoginV1 {
	/**
	 * @return the session handle, greater than 0 when the user is logged in
	 */
	public int login(String className);

	public void logout();
}
