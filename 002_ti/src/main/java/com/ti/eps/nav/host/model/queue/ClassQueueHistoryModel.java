package com.ti.eps.nav.host.model.queue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The class history: the class actions done, most recent last.
 */
public class ClassQueueHistoryModel {

	/** Told when an element is added or its status changes. */
	public interface Listener {
		void historyChanged(ClassQueueHistoryElement element);
	}

	private final List<ClassQueueHistoryElement> history = new ArrayList<ClassQueueHistoryElement>();
	/**
	 * Copy-on-write lets listeners be added while fire iterates. Listeners are called on the
	 * thread that changed the history.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public void addListener(Listener l) {
		listeners.add(l);
	}

	private void fire(ClassQueueHistoryElement e) {
		for (Listener l : listeners) {
			l.historyChanged(e);
		}
	}

	public void addRow(ClassQueueHistoryElement e) {
		// Listeners are told after the lock is released, so a listener may call back into the
		// model.
		synchronized (history) {
			history.add(e);
		}
		fire(e);
	}

	public List<ClassQueueHistoryElement> getQueueHistory() {
		synchronized (history) {
			return new ArrayList<ClassQueueHistoryElement>(history);
		}
	}

	/**
	 * Null when the id is not in the history, for example after clearQueueHistory.
	 */
	public ClassQueueHistoryElement findByElementId(int elementId) {
		synchronized (history) {
			for (ClassQueueHistoryElement e : history) {
				if (e.getElementId() == elementId) {
					return e;
				}
			}
		}
		return null;
	}

	public ClassQueueHistoryElement getMostRecentHistoryElement() {
		synchronized (history) {
			return history.isEmpty() ? null : history.get(history.size() - 1);
		}
	}

	public void refreshStatus(ClassQueueHistoryElement e) {
		fire(e);
	}

	/** Marks the person done in the element, and the element done when everyone is. */
	public void updateDoneRecipients(int elementId, String userName) {
		ClassQueueHistoryElement e = findByElementId(elementId);
		if (e != null) {
			e.setUserDone(userName);
			e.updateStatus();
			fire(e);
		}
	}

	/** Ends an element: it becomes history. */
	public void setHistory(ClassQueueHistoryElement e) {
		if (e != null) {
			e.setState(ClassQueueHistoryElement.STATE_DONE);
			fire(e);
		}
	}

	/**
	 * Listeners are not told of a clear.
	 */
	public void clearQueueHistory() {
		synchronized (history) {
			history.clear();
		}
	}
}
