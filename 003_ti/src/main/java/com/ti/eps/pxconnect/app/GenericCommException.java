package com.ti.eps.pxconnect.app;

/**
 * Exception thrown when the general communication using a connect API for a device fails.
 */
public class GenericCommException extends DeviceException {

	/**
	 * Constructor with specified message.
	 * 
	 * @param msg
	 */
	public GenericCommException(String msg) {
		// The message is stored as given; no related file is recorded with this constructor.
		super(msg);
	}

	/**
	 * Default Constructor.
	 * 
	 */
	public GenericCommException() {
		// The default message is the fixed text "Error.GenericCommFailure"; the file constructor
		// reuses it.
		this("Error.GenericCommFailure");
	}

	/**
	 * Constructor with specified file.
	 * 
	 * @param file
	 */
	public GenericCommException(IPXFile file) {
		// The file is set after the default message is in place; a null file leaves relatedFile()
		// returning null.
		this();
		mRelatedFile = file;
	}

}
