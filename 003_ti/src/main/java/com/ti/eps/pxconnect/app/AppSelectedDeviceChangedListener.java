package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the application selects another handheld.
 */
public interface AppSelectedDeviceChangedListener extends EventListener {
	/**
	 * Takes no argument; the event does not carry the newly selected handheld.
	 */
	public void appSelectedDeviceChanged();
}
