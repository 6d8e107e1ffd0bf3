package com.ti.et.phoenix.smartview.controller;

import com.ti.et.nspirews.NspireApplication;

import java.awt.Frame;

/**
 * Keeps the main frame, which shows the handheld alone in handheld-only view, above other
 * windows when asked to.
 */
public class AlwaysOnTopController {

	private NspireApplication mApp;

	private boolean mAlwaysOnTop;

	public AlwaysOnTopController(NspireApplication app) {
		mApp = app;
	}

	public boolean isAlwaysOnTop() {
		return mAlwaysOnTop;
	}

	public void setAlwaysOnTop(boolean alwaysOnTop) {
		// The flag is kept even without a frame, so isAlwaysOnTop reports the request rather than
		// the frame's state.
		mAlwaysOnTop = alwaysOnTop;
		Frame frame = mApp.getMainFrame();
		if (frame != null) {
			frame.setAlwaysOnTop(alwaysOnTop);
		}
	}
}
