package com.ti.et.myfilesws.leftpanel.controller;

import java.util.Vector;

/**
 * 
 * @file LeftPanelSelectionIterator.java
 * 
 * @description List of left panel selection listeners to fire the appropriate event
 *              when a selection occurs on the left tree.
 * 
 */
public class LeftPanelSelectionIterator {

	/**
	 * Public and mutable, so code outside this class can add or remove listeners directly.
	 */
	public Vector<LeftPanelSelectionListener> leftPanelSelectionListeners = new Vector<LeftPanelSelectionListener>();

	public void addLeftPanelSelectionListener(LeftPanelSelectionListener listener) {
		leftPanelSelectionListeners.add(listener);
	}

	public void removeLeftPanelSelectionListener(LeftPanelSelectionListener listener) {
		leftPanelSelectionListeners.remove(listener);
	}

	public void fireLeftPanelSelectionListener(LeftPanelSelectionChangedEvent e) {
		// Copying to an array first lets a listener add or remove listeners during the fire
		// without disturbing this loop.
		Object[] listeners = leftPanelSelectionListeners.toArray();

		if (listeners != null) {
			for (int i = 0; i < listeners.length; i++) {
				// Listeners are called in the order they were added; the instanceof check also
				// skips any null entry that was added.
				if (listeners[i] instanceof LeftPanelSelectionListener) {
					((LeftPanelSelectionListener) listeners[i]).leftPanelSelectionChanged(e);
				}
			}
		}
	}
}
