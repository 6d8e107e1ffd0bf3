package com.ti.et.phoenix.publisher.model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * File helpers of the page-layout documents' temporary folders.
 */
public class FileUtilities {

	private static final Logger LOG = Logger.getLogger(FileUtilities.class.getSimpleName());

	/**
	 * Copies a file; a destination that is a folder receives the file under its own name.
	 *
	 * @return false when the copy failed
	 */
	public static boolean copy(String source, String destination) {
		File src = new File(source);
		File dst = new File(destination);
		// A folder destination takes the source's own name, so copying "a/x.png" to folder "b"
		// writes "b/x.png".
		if (dst.isDirectory()) {
			dst = new File(dst, src.getName());
		}
		// Source and destination naming the same file count as success, and nothing is copied.
		if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
			return true;
		}
		try {
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Could not copy " + source + " to " + destination, e);
			return false;
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Returns false for a missing path and for a folder; folders go through
		// deleteEntityRecursively.
		return file.isFile() && file.delete();
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static boolean deleteEntityRecursively(String path) {
		return deleteRecursively(new File(path));
	}

	private static boolean deleteRecursively(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or an unreadable folder, which is then deleted
		// directly.
		if (children != null) {
			for (File child : children) {
				// The children's results are ignored, but a child that stays makes the folder's
				// own delete fail, so the return value still reports it.
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/**
	 * @return the file's text (UTF-8), or null when it cannot be read
	 */
	public static String fileToString(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Could not read " + file, e);
			return null;
		}
	}
}
