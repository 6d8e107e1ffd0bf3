/*
 * Stand-in for the native Windows helper that opens a file with its registered program.
 * The native library is not part of this build: the call fails with an
 * UnsatisfiedLinkError, as it does when the library is missing, and the caller
 * falls back to its own way of opening the file.
 */
package com.ti.et.windows.utilities;

import java.io.File;

public class CustomOpenFileProcess {

	public void createOpenFileProcess(File file) {
		throw new UnsatisfiedLinkError("native open-file helper not available: " + file);
	}
}
