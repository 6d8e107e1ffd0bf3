/*
 * Keeps a list of quick poll option listeners. Each fire method passes a document access or
 * resubmit state to every registered listener, in the order they were added. add does not check
 * for duplicates, so a listener added twice is told twice.
 */
package com.ti.et.app.nav.quickpoll;

import java.util.Vector;

/**
 * Tells the registered listeners that a quick poll option (document access, resubmit) changed.
 */
public class QuickPollOptionsListenerIterator {

	public Vector<QuickPollOptionsListenerInterface> quickPollOptionsListeners = new Vector<QuickPollOptionsListenerInterface>();

	public void addQuickPollOptionsListenerInterface(QuickPollOptionsListenerInterface listener) {
		this.quickPollOptionsListeners.add(listener);
	}

	public void removeQuickPollOptionsListenerInterface(QuickPollOptionsListenerInterface listener) {
		this.quickPollOptionsListeners.remove(listener);
	}

	public void fireAllowResubmitState(AllowResubmitState e) {
		// Copied to an array first, so a listener may add or remove listeners while being told
		// without disturbing the loop.
		Object[] listeners = quickPollOptionsListeners.toArray();
		for (int j = 0; j < listeners.length; j++) {
			((QuickPollOptionsListenerInterface) listeners[j]).statusAllowResubmit(e);
		}
	}

	public void fireAllowDocumentAccessState(AllowDocumentAccessState e) {
		Object[] listeners = quickPollOptionsListeners.toArray();
		for (int j = 0; j < listeners.length; j++) {
			((QuickPollOptionsListenerInterface) listeners[j]).statusAllowDocumentAccessState(e);
		}
	}
}
