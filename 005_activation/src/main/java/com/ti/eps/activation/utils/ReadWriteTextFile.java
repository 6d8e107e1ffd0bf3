package com.ti.eps.activation.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Reads a whole text file.
 */
public final class ReadWriteTextFile {

	private static final Logger LOG = Logger.getLogger("ReadWriteTextFile");

	private ReadWriteTextFile() {
	}

	/**
	 * @return the file's lines, each followed by the line separator; what was read so far when
	 *         reading fails
	 */
	public static String getContents(File file) {
		StringBuilder contents = new StringBuilder();
		// FileReader uses the default charset.
		try (BufferedReader input = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = input.readLine()) != null) {
				contents.append(line);
				// Every line ends with the separator, the last one too, so the result can differ
				// from the file in its line endings or in a trailing newline.
				contents.append(System.getProperty("line.separator"));
			}
		} catch (IOException e) {
			// The failure is only logged; a file that cannot be opened gives an empty string.
			LOG.severe("Could not read " + file + ": " + e.getMessage());
		}
		return contents.toString();
	}
}
