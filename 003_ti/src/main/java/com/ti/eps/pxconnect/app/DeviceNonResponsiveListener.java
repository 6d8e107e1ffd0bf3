package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the selected handheld stopped answering while others are still attached.
 */
public interface DeviceNonResponsiveListener extends EventListener {
	/**
	 * Takes no argument; the handheld meant is the selected one.
	 */
	public void deviceNonResponsive();
}
