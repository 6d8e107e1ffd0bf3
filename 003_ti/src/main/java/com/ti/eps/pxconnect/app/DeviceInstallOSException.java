package com.ti.eps.pxconnect.app;

/**
 * Installing an OS on the device failed.
 */
public class DeviceInstallOSException extends DeviceException {

	/**
	 * Constructor with specified message.
	 * 
	 * @param msg
	 */
	public DeviceInstallOSException(String msg) {
		// This exception has no default message and never records a related file.
		super(msg);
	}

}
