package com.ti.eps.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a file.
 */
public class FileCopy {

	private FileCopy() {
	}

	/**
	 * Copies the source file to the destination, replacing it if it exists.
	 */
	public static void copy(File src, File dest) throws IOException {
		// Without REPLACE_EXISTING, an existing destination would throw
		// FileAlreadyExistsException. File attributes are not copied.
		Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
