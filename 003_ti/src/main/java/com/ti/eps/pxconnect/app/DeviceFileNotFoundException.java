package com.ti.eps.pxconnect.app;

/**
 * The specified file was not found.
 */
public class DeviceFileNotFoundException extends DeviceException {

	/**
	 * Constructor with specified message.
	 * 
	 * @param msg
	 */
	public DeviceFileNotFoundException(String msg) {
		// The message is stored as given; no related file is recorded with this constructor.
		super(msg);
	}

	/**
	 * Default Constructor
	 */
	public DeviceFileNotFoundException() {
		// The default message is the fixed text "Error.DeviceFileNotFound"; the file constructor
		// reuses it.
		this("Error.DeviceFileNotFound");
	}

	/**
	 * Constructor with specified file.
	 * 
	 * @param file
	 */
	public DeviceFileNotFoundException(IPXFile file) {
		// The file is set after the default message is in place; a null file leaves relatedFile()
		// returning null.
		this();
		mRelatedFile = file;
	}

}
