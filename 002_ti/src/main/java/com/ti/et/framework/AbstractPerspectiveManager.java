/*
 * Keeps an ordered list of perspectives, tracks the current one, switches between them by key and
 * tells registered listeners. addPerspective adds and initialises each distinct perspective once.
 * switchPerspective saves and deactivates the current perspective, then loads and activates the
 * target before firing a change event with both keys. Subclasses build the UI and share
 * _currentPerspective and _listenerList.
 */
package com.ti.et.framework;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public abstract class AbstractPerspectiveManager implements
		IPerspectiveManager {
	/**
	 * Created on the first addPerspective call; while it is null, lookups return -1 or null and
	 * getPerspectives returns an empty array. List order gives the index used by
	 * getIndexForPerspective and getPerspective(int).
	 */
	private ArrayList<IPerspective> _perspectives;
	protected IPerspective _currentPerspective;
	protected EventListenerList _listenerList;

	public AbstractPerspectiveManager() {
		_listenerList = new EventListenerList();
	}

	public boolean addPerspective(IPerspective perspective) {
		if (_perspectives == null) {
			_perspectives = new ArrayList<IPerspective>();
		}

		// Duplicates are judged by the perspective's equals; a repeat is neither added nor
		// initialised again, and the call returns false.
		if (!_perspectives.contains(perspective)) {
			_perspectives.add(perspective);
			perspective.init();
			return true;
		} else {

			return false;
		}
	}

	/**
	 * Returns the position of the first perspective whose key equals the argument, or -1 if there
	 * is none; e.g. keys [a, b, c] and "b" give 1.
	 */
	public int getIndexForPerspective(String perspectiveKey) {
		int count = 0;
		if (_perspectives != null) {
			for (IPerspective perspective : _perspectives) {
				if (perspective.getKey().equals(perspectiveKey)) {
					return count;
				}
				count++;
			}
		}
		return -1;
	}

	public boolean initPerspective(IPerspective perspective) {
		if (_perspectives != null && _perspectives.contains(perspective)) {
			perspective.init();
			return true;
		}
		return false;
	}

	/**
	 * Removes the perspective only from the list; if it is the current one it stays in
	 * _currentPerspective.
	 */
	public IPerspective removePerspective(String key) {
		if (_perspectives != null) {
			IPerspective p = getPerspective(key);
			if (p != null)
				_perspectives.remove(p);
			return p;
		}
		return null;
	}

	public String getCurrentPerspectiveKey() {
		return _currentPerspective.getKey();
	}

	public IPerspective getPerspective(String key) {
		if (_perspectives != null) {
			for (IPerspective perspective : _perspectives) {
				if (key.equals(perspective.getKey())) {
					return perspective;
				}
			}
		}
		return null;
	}

	
	public IPerspective getPerspective(int index) {
		if (_perspectives != null && index >= 0
				&& index < _perspectives.size()) {
			return _perspectives.get(index);
		}
		return null;
	}

	public IPerspective[] getPerspectives() {
		if (_perspectives == null) {
			return new IPerspective[0];
		}
		return _perspectives.toArray(new IPerspective[_perspectives.size()]);
	}

	
	public boolean loadPerspective(String key) {
		return switchPerspective(key);
	}

	
	/**
	 * Switching to the key already current returns true at once, with no save, load or event.
	 */
	public boolean switchPerspective(String perspectiveKey) {
		if (_currentPerspective != null) {
			if (perspectiveKey
					.equals(_currentPerspective.getKey()))
				return true;
		}
		if (_perspectives != null) {
			String oldKey = null;
			IPerspective oldPerspective = null;
			if (_currentPerspective != null) {
				// A current perspective that refuses to switch vetoes the change before anything
				// is saved.
				if (!_currentPerspective.canSwitchPerspective()) {
					return false;
				}
				oldKey = _currentPerspective.getKey();
				oldPerspective = _currentPerspective;
				_currentPerspective.save();

			}
			// The current perspective is replaced by the lookup result before the checks below, so
			// an unknown key leaves it null.
			_currentPerspective = getPerspective(perspectiveKey);
			if (_currentPerspective != null
					&& _currentPerspective.isLoaded()) {
				_currentPerspective.load();
				// The event fires only if the old perspective deactivates and the new one
				// activates; with no previous perspective only activate is needed.
				if (oldPerspective == null || oldPerspective.deactivate()) {
					if (_currentPerspective.activate()) {
						String newKey = _currentPerspective.getKey();
						firePerspectiveChangeEvent(oldKey, newKey);
						return true;
					}
				}

			}
		}
		return false;
	}

	public synchronized void addPerspectiveChangeListener(
			PerspectiveChangeListener listener) {
		if (listener == null) {
			return;
		}
		_listenerList.add(PerspectiveChangeListener.class, listener);
	}

	public synchronized void removePerspectiveChangeListener(
			PerspectiveChangeListener listener) {
		if (listener == null) {
			return;
		}
		_listenerList.remove(PerspectiveChangeListener.class, listener);
	}

	public synchronized PerspectiveChangeListener[] getPerspectiveChangeListeners() {
		return _listenerList
				.getListeners(PerspectiveChangeListener.class);
	}

	public void firePerspectiveChangeEvent(String perspectiveKeyFrom,
			String perspectiveKeyTo) {
		Object[] listeners = _listenerList.getListenerList();
		// EventListenerList keeps class/listener pairs in one flat array; walking it from the end
		// in steps of two notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == PerspectiveChangeListener.class) {
				((PerspectiveChangeListener) listeners[i + 1])
						.perspectiveChanged(perspectiveKeyFrom,
								perspectiveKeyTo);
			}
		}
	}

	/**
	 * Only the current perspective is saved here; the others were saved when they were switched
	 * away from.
	 */
	public void shutdown() {
		if (_currentPerspective != null) {
			_currentPerspective.save();
		}
	}

}
