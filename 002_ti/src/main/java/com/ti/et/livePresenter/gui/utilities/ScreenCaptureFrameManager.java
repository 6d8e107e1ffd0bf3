/*
 * Keeps one shared list of window listeners and passes each closing or update notice to every one
 * of them, in the order they were added.
 */
package com.ti.et.livePresenter.gui.utilities;

import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of the class capture window.
 */
public final class ScreenCaptureFrameManager {

	/**
	 * With a copy-on-write list, a listener may add another listener during a notice; the running
	 * loop keeps using the list as it was when the notice began.
	 */
	private static final List<IWindowListener> LISTENERS = new CopyOnWriteArrayList<IWindowListener>();

	private ScreenCaptureFrameManager() {
	}

	public static void addWindowListener(IWindowListener l) {
		LISTENERS.add(l);
	}

	public static void fireWindowClosing(WindowEvent e) {
		for (IWindowListener l : LISTENERS) {
			l.windowClosing(e);
		}
	}

	public static void fireShouldUpdateState() {
		for (IWindowListener l : LISTENERS) {
			l.shouldUpdateState();
		}
	}
}
