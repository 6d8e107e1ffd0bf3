/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny.service;

/**
 * Service through which remote nodes send files to the hub.
 */
public interface ISyncV1 {
	public void sendFile(String filepath, byte[] content);

	public void workMyQueue();
}
