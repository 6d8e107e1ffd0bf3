package com.ti.et.phoenix.smartview.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;

/**
 * The window of the on-screen handheld: a preview document controller whose card viewer shows the
 * execution context of the focused document on the handheld screen. Its own execution context,
 * made with it, is the one it goes back to when it is focused itself.
 */
public class EmulatorWindow extends DocController {

	private ExecutionContext mEmulatorExecContext;

	public EmulatorWindow(NspireApplication app) {
		super(app, true);
		setName("emulatorWindow");
		// Captured right after the super call, so this is the window's own context, kept for
		// returning to later.
		mEmulatorExecContext = getExecContext();
		createCardViewer();
	}

	public ExecutionContext getEmulatorExecContext() {
		return mEmulatorExecContext;
	}
}
