package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the application's status (device, memory, battery) should be shown anew.
 */
public interface UpdateStatusListener extends EventListener {
	/**
	 * Takes no argument; no status values come with the event.
	 */
	public void updateStatus();
}
