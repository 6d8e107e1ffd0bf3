package com.ti.eps.pxconnect.app;

/**
 * Error occurred while transferring a file to or from the device.
 * 
 */
public class DeviceFileXferException extends DeviceException {

	/**
	 * Constructor with specified message.
	 * 
	 * @param msg
	 */
	public DeviceFileXferException(String msg) {
		// This class has no default message, so every instance carries the caller's text.
		super(msg);
	}

	/**
	 * Constructor with specified arguments.
	 * 
	 * @param msg
	 * @param file
	 */
	public DeviceFileXferException(String msg, IPXFile file) {
		// The message comes from the caller; the file is recorded afterwards and may be null.
		this(msg);
		mRelatedFile = file;
	}

}
