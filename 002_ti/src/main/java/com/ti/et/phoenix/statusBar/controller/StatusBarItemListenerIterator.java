/*
 * Holds status bar item listeners in a Vector and passes five kinds of update to them: page and
 * problem, settings, application state, scale and bold. Each kind has its own fire method, which
 * calls the matching listener method.
 */
package com.ti.et.phoenix.statusBar.controller;

import java.util.Vector;

/**
 * Listener list for status bar item updates. Each fire method calls the listeners registered at
 * the time of the call, in registration order.
 */
public class StatusBarItemListenerIterator {

	private final Vector<StatusBarItemListenerInterface> statusBarItemListeners = new Vector<StatusBarItemListenerInterface>();

	/**
	 * Duplicates are kept: a listener added twice is called twice per fire, and one remove takes
	 * out only its first copy.
	 */
	public void addStatusBarItemListenerInterface(StatusBarItemListenerInterface listener) {
		statusBarItemListeners.add(listener);
	}

	public void removeStatusBarItemListenerInterface(StatusBarItemListenerInterface listener) {
		statusBarItemListeners.remove(listener);
	}

	/**
	 * The Vector is copied to an array, so a listener that adds or removes listeners during a fire
	 * changes the list only for later fires, and the running loop does not see the change.
	 */
	private StatusBarItemListenerInterface[] listeners() {
		return statusBarItemListeners.toArray(new StatusBarItemListenerInterface[0]);
	}

	public void fireStatusBarPageProbItemUpdate(StatusBarPageProbItemUpdated e) {
		for (StatusBarItemListenerInterface l : listeners()) {
			l.statusBarPageProbItemUpdated(e);
		}
	}

	public void fireStatusBarSettingsItemUpdate(StatusBarSettingsItemUpdated e) {
		for (StatusBarItemListenerInterface l : listeners()) {
			l.statusBarSettingsItemUpdated(e);
		}
	}

	public void fireStatusBarApplicationStateItemUpdate(StatusBarApplicationStateItemUpdated e) {
		for (StatusBarItemListenerInterface l : listeners()) {
			l.statusBarApplicationStateItemUpdated(e);
		}
	}

	public void fireStatusBarScaleItemUpdate(StatusBarScaleItemUpdated e) {
		for (StatusBarItemListenerInterface l : listeners()) {
			l.statusBarScaleItemUpdated(e);
		}
	}

	public void fireStatusBarBoldItemUpdate(StatusBarBoldItemUpdated e) {
		for (StatusBarItemListenerInterface l : listeners()) {
			l.statusBarBoldItemUpdated(e);
		}
	}
}
