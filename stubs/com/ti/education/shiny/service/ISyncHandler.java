/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny.service;

import java.io.File;

/**
 * Told by the sync service of what remote nodes send.
 */
public interface ISyncHandler {
	/**
	 * @param username the user who sent the file
	 * @param file where the received file is now
	 * @param filepath the path the node gave the file
	 */
	public void receivedFile(String username, File file, String filepath);

	/**
	 * The node of the user asks for its queued work to be done.
	 */
	public void workMyQueue(String username);
}
