/*
 * Keeps select-node listeners in a Vector and calls each one in registration order when an event
 * is fired.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import java.util.Vector;

public class LeftTreeSelectNodeIterator {

	/**
	 * A Vector accepts duplicates, so a listener added twice is called twice per select event.
	 */
	public Vector<LeftTreeSelectNodeListener> leftTreeSelectNodeListeners = new Vector<LeftTreeSelectNodeListener>();

	public void addLeftTreeSelectNodeListener(LeftTreeSelectNodeListener listener) {
		leftTreeSelectNodeListeners.add(listener);
	}

	public void removeLeftTreeSelectNodeListener(LeftTreeSelectNodeListener listener) {
		leftTreeSelectNodeListeners.remove(listener);
	}

	public void fireLeftTreeSelectNodeEvent(LeftTreeSelectNodeEvent e) {
		// Dispatch walks a snapshot array, and the node each listener returns is discarded.
		Object[] listeners = leftTreeSelectNodeListeners.toArray();

		if (listeners != null) {
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] instanceof LeftTreeSelectNodeListener) {
					((LeftTreeSelectNodeListener) listeners[i]).leftTreeSelectNode(e);
				}
			}
		}
	}	
}
