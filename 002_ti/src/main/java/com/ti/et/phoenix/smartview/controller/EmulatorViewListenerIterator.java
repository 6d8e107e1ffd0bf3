package com.ti.et.phoenix.smartview.controller;

import java.util.Vector;

/**
 * Holds emulator-view listeners and passes view-change events on to each of them, in the order
 * they were added.
 */
public class EmulatorViewListenerIterator {

	public Vector<EmulatorViewListenerInterface> emulatorViewListeners = new Vector<EmulatorViewListenerInterface>();

	public void addEmulatorViewInterface(EmulatorViewListenerInterface listener) {
		// There is no duplicate check; a listener added twice is called twice.
		emulatorViewListeners.add(listener);
	}

	public void removeEmulatorViewInterface(EmulatorViewListenerInterface listener) {
		emulatorViewListeners.remove(listener);
	}

	public void fireEmulatorViewChanged(EmulatorViewChangedEvent event) {
		// Iterating a snapshot lets listeners add or remove listeners during the call without
		// changing who is called this round.
		Object[] listeners = emulatorViewListeners.toArray();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof EmulatorViewListenerInterface) {
				((EmulatorViewListenerInterface) listeners[i]).emulatorViewChanged(event);
			}
		}
	}
}
