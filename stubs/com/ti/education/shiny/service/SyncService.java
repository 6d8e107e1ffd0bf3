/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny.service;

import com.ti.education.shiny.ShinyServiceUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Keeps the files remote nodes send in a folder and tells the handler of them.
 */
public class SyncService implements ISyncV1 {

	private static ISyncHandler handler;

	public static void setHandler(ISyncHandler syncHandler) {
		handler = syncHandler;
	}

	public void sendFile(String filepath, byte[] content) {
		try {
			File folder = Files.createTempDirectory("shinySync").toFile();
			File file = new File(folder, new File(filepath).getName());
			Files.write(file.toPath(), content);
			if (null != handler) {
				handler.receivedFile(ShinyServiceUtils.getUserName(), file, filepath);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot keep the file " + filepath, e);
		}
	}

	public void workMyQueue() {
		if (null != handler) {
			handler.workMyQueue(ShinyServiceUtils.getUserName());
		}
	}
}
