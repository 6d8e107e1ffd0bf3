package com.ti.et.fileConversion.implementation;

/**
 * Raised when a file can not be converted.
 */
public class FileConversionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * This carries only a message; no cause is kept.
	 */
	public FileConversionException(String message) {
		super(message);
	}
}
