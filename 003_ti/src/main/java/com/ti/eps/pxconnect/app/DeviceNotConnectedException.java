package com.ti.eps.pxconnect.app;

/**
 * A handheld device or cradle for Navigator is not connected or does not exist.
 */
public class DeviceNotConnectedException extends DeviceException {

	/**
	 * Constructor with specified message.
	 * 
	 * @param msg
	 */
	public DeviceNotConnectedException(String msg) {
		// The message is stored as given; no related file is ever recorded.
		super(msg);
	}

	/**
	 * Default Constructor.
	 * 
	 */
	public DeviceNotConnectedException() {
		// The default message is the fixed text "Error.DeviceNotConnected".
		this("Error.DeviceNotConnected");
	}

}
