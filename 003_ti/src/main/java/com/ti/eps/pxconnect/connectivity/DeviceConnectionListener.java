package com.ti.eps.pxconnect.connectivity;

/**
 * Simple callback interface for us to be notified when a device is disconnected.
 *
 */
public interface DeviceConnectionListener
{
	/**
	 * callback for device connections/disconnections.
	 * @param device the device that has associated connection event.
	 * @param connected true if connecting, false is disconnecting. 
	 */
	void deviceConnectionEvent(DeviceAddress device, boolean connected);
}
