/*
 * Keeps modify-node listeners in a Vector and calls each one in registration order when an event
 * is fired.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import java.util.Vector;

public class LeftTreeModifyNodeIterator {

	/**
	 * A Vector accepts duplicates, so a listener added twice is called twice per event.
	 */
	public Vector<LeftTreeModifyNodeListener> leftTreeModifyNodeListeners = new Vector<LeftTreeModifyNodeListener>();

	public void addLeftTreeModifyNodeListener(LeftTreeModifyNodeListener listener) {
		leftTreeModifyNodeListeners.add(listener);
	}

	public void removeLeftTreeModifyNodeListener(LeftTreeModifyNodeListener listener) {
		leftTreeModifyNodeListeners.remove(listener);
	}

	public void fireLeftTreeModifyNodeEvent(LeftTreeModifyNodeEvent e) {
		// Dispatch walks a snapshot array, so adding or removing listeners inside a callback does
		// not change the current round.
		Object[] listeners = leftTreeModifyNodeListeners.toArray();

		if (listeners != null) {
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] instanceof LeftTreeModifyNodeListener) {
					((LeftTreeModifyNodeListener) listeners[i]).leftTreeModifyNode(e);
				}
			}
		}
	}
}
