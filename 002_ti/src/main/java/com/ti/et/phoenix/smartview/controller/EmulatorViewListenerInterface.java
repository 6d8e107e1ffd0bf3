package com.ti.et.phoenix.smartview.controller;

/**
 * Listener of view mode changes of the on-screen handheld.
 */
public interface EmulatorViewListenerInterface {

	/**
	 * Called once per fired event, in the order the listeners were added.
	 */
	public void emulatorViewChanged(EmulatorViewChangedEvent e);
}
