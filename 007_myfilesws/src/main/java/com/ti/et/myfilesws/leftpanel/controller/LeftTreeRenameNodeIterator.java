/*
 * Keeps rename-node listeners in a Vector and calls each one in registration order when an event
 * is fired.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import java.util.Vector;

public class LeftTreeRenameNodeIterator {

	/**
	 * A Vector accepts duplicates, so a listener added twice is called twice per rename event.
	 */
	public Vector<LeftTreeRenameNodeListener> leftTreeRenameNodeListeners = new Vector<LeftTreeRenameNodeListener>();

	public void addLeftTreeRenameNodeListener(LeftTreeRenameNodeListener listener) {
		leftTreeRenameNodeListeners.add(listener);
	}

	public void removeLeftTreeRenameNodeListener(LeftTreeRenameNodeListener listener) {
		leftTreeRenameNodeListeners.remove(listener);
	}

	public void fireLeftTreeRenameNodeEvent(LeftTreeRenameNodeEvent e) {
		// Dispatch walks a snapshot array, and the node each listener returns is discarded.
		Object[] listeners = leftTreeRenameNodeListeners.toArray();

		if (listeners != null) {
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] instanceof LeftTreeRenameNodeListener) {
					((LeftTreeRenameNodeListener) listeners[i]).leftTreeRenameNode(e);
				}
			}
		}
	}
}
