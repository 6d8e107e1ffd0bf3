/*
 * Stand-in for the native file converter library (JNI) that turns older handheld file formats
 * into documents. It loads, but has no converter: every query answers "not supported" and every
 * conversion fails, so callers take their no-converter path.
 */
package com.ti.eps.fileConverter;

public class FileConverter {

	/** Result code of a successful call. */
	public static final int OK = 0;
	/** Result code when no converter serves the file type. */
	public static final int NO_CONVERTER = -1;

	private FileConverter() {
	}

	/**
	 * Loads the converters found in the folder; there are none to load.
	 * @return 0
	 */
	public static int CATInitialize(String convertersPath) {
		return OK;
	}

	/**
	 * @return 0 when a converter for the extension exists, here never
	 */
	public static int CATQueryOne(String extension, int flag) {
		return NO_CONVERTER;
	}

	/**
	 * @return 0 when the file was converted, here never
	 */
	public static int CCConvertFile(String fromPath, String toPath, String fromExtension, String toExtension) {
		return NO_CONVERTER;
	}
}
