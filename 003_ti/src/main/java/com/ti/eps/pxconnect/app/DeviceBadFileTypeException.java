package com.ti.eps.pxconnect.app;

/**
 * The file operation attempted with a specified bad file type.
 */
public class DeviceBadFileTypeException extends DeviceException {

	/**
	 * Constructor with specified message.
	 * 
	 * @param msg
	 */
	public DeviceBadFileTypeException(String msg) {
		// The message is stored as given; no related file is recorded with this constructor.
		super(msg);
	}

	/**
	 * Default Constructor.
	 * 
	 */
	public DeviceBadFileTypeException() {
		// The default message is the fixed text "Error.DeviceBadFileType"; the file constructor
		// reuses it.
		this("Error.DeviceBadFileType");
	}

	/**
	 * Constructor with specified file.
	 * 
	 * @param file
	 */
	public DeviceBadFileTypeException(IPXFile file) {
		// The file is set after the default message is in place; a null file leaves relatedFile()
		// returning null.
		this();
		mRelatedFile = file;
	}

}
