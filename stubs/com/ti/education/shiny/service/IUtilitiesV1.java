/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny.service;

/**
 * Service open to any remote node.
 */
public interface IUtilitiesV1 {
	/**
	 * @return the name of the class session running on the hub, or null
	 */
	public String getClassName();
}
