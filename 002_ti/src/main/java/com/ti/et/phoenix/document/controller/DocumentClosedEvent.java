/*
 * Carries the window being closed, the previously focused window, and a flag saying whether its
 * document component is kept; DocController.close() fires it with the closing window as both
 * source and current window, and with the flag false.
 */
package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

/**
 * Indicates that a document window has been closed.
 */
public class DocumentClosedEvent extends AWTEvent{

	private static final long serialVersionUID = -4657548445123071506L;
	private DocController mCurrentNspireWindow;
	private DocController mLastNspireWindow;
	private boolean mKeepingDocComp;

	public DocumentClosedEvent(Object source, int id, DocController currentNspireWindow, DocController lastNspireWindow, boolean keepingDocComp) {
		super(source, id);
		mCurrentNspireWindow = currentNspireWindow;
		mLastNspireWindow = lastNspireWindow;
		mKeepingDocComp = keepingDocComp;
	}

	public DocController getCurrentNspireWindow() {
		return mCurrentNspireWindow;
	}

	public DocController getLastNspireWindow() {
		return mLastNspireWindow;
	}
	
	public boolean keepingDocComp() {
	    return mKeepingDocComp;
	}
}
