/*
 * Keeps a list of quick poll listeners and tells each, in the order they were added, when a poll
 * starts or stops. A listener added twice is told twice, and remove drops one copy.
 */
package com.ti.et.app.nav.quickpoll;

import java.util.Vector;

/**
 * Tells the registered listeners that a quick poll started or stopped.
 */
public class QuickPollStartStopListenerIterator {

	public Vector<QuickPollStartStopListenerInterface> quickPollListeners = new Vector<QuickPollStartStopListenerInterface>();

	public void addQuickPollListenerInterface(QuickPollStartStopListenerInterface listener) {
		this.quickPollListeners.add(listener);
	}

	public void removeQuickPollListenerInterface(QuickPollStartStopListenerInterface listener) {
		this.quickPollListeners.remove(listener);
	}

	public void fireQuickPollStarted(QuickPollStartStopEvent e) {
		// Iterates a snapshot array, so a listener can unregister itself during the call without
		// breaking the loop.
		Object[] listeners = quickPollListeners.toArray();
		for (int j = 0; j < listeners.length; j++) {
			((QuickPollStartStopListenerInterface) listeners[j]).quickPollStarted(e);
		}
	}

	public void fireQuickPollStopped(QuickPollStartStopEvent e) {
		Object[] listeners = quickPollListeners.toArray();
		for (int j = 0; j < listeners.length; j++) {
			((QuickPollStartStopListenerInterface) listeners[j]).quickPollStoped(e);
		}
	}
}
