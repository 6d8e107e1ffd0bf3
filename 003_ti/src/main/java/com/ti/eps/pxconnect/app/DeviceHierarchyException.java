package com.ti.eps.pxconnect.app;

/**
 * The file operation attempted would violate device file hierarchy rules.
 */
public class DeviceHierarchyException extends DeviceException {

	/**
	 * Constructor with specified message.
	 * 
	 * @param msg
	 */
	public DeviceHierarchyException(String msg) {
		// The message is stored as given; this exception never records a related file.
		super(msg);
	}

	/**
	 * Default Constructor.
	 */
	public DeviceHierarchyException() {
		// The default message is the fixed text "Error.DeviceHierarchyRule".
		this("Error.DeviceHierarchyRule");
	}
}
