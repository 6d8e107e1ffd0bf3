package com.ti.eps.pxconnect.app;

/**
 * Class to represent a device communication exception.
 * 
 */
public class DeviceException extends Exception {
	/** The associated file. */
	protected IPXFile mRelatedFile = null;

	/**
	 * Constructor with specified message to use for this new exception.
	 * 
	 * @param message the message describing exception.
	 */
	public DeviceException(String message) {
		// Subclasses set mRelatedFile directly after this call; it stays null unless a constructor
		// taking a file is used.
		super(message);
	}

	/**
	 * @return Returns the file associated with this exception.
	 */
	public IPXFile relatedFile() {
		// May be null when the exception was built without a file.
		return mRelatedFile;
	}

}
