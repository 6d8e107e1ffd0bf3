/*
 * Stand-in for the handheld link library (native NavNet, JNI). It simulates one connected
 * handheld whose files live in a folder on this computer (system property
 * "navnet.handheld.dir", default <tmpdir>/navnet-handheld) and whose screen is an image
 * ("screen.png" in that folder if present, else a drawn test picture).
 */
package com.ti.eps.navnet;

/**
 * Attributes of a handheld file, filled in by the link library; the date is in seconds.
 */
public class FileAttributes {
	long date;
	boolean directory;
	long size;

	public FileAttributes() {
	}

	public long getDate() {
		return date;
	}

	public boolean isDirectory() {
		return directory;
	}

	public long getSize() {
		return size;
	}
}
