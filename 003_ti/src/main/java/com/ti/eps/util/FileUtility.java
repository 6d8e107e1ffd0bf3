package com.ti.eps.util;

import java.io.File;

/**
 * File helpers: extensions, deleting folder trees, temporary folders.
 */
public class FileUtility {

	private FileUtility() {
	}

	/**
	 * @return the extension of the file name without the dot, or null when it has none
	 */
	public static String getExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// "a" and "a." have no extension, while ".profile" gives "profile".
		if (dot < 0 || dot == name.length() - 1) {
			return null;
		}
		return name.substring(dot + 1);
	}

	/**
	 * Deletes the files, and folders with everything in them.
	 * @return true when all of them are gone
	 */
	public static boolean recursiveDelete(File[] files) {
		boolean ok = true;
		// listFiles returns null for a non-folder or on an I/O error, and that is treated as
		// nothing to delete.
		if (files == null) {
			return true;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// The contents go first, because a folder that is not empty cannot be deleted.
				ok &= recursiveDelete(f.listFiles());
			}
			// A file that is already gone counts as deleted. The loop continues after a failure.
			ok &= (f.delete() || !f.exists());
		}
		return ok;
	}

	/**
	 * Makes a new empty folder in the system's temporary folder.
	 * @return its path
	 */
	public static String createTempFolder() {
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		File dir;
		int i = 0;
		do {
			// The counter makes the names distinct when several are tried within the same
			// millisecond.
			dir = new File(tmp, "pxconnect" + System.currentTimeMillis() + "_" + (i++));
		} while (!dir.mkdir() && i < 1000);
		return dir.getAbsolutePath();
	}
}
