package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Use this listener to keep track of devices connected to the PC.
 */
public interface ConnectedDevicesChangedListener extends EventListener {
	/**
	 * This event type tells if a device has been added or removed.
	 */
	public void connectedDevicesChanged();
}
