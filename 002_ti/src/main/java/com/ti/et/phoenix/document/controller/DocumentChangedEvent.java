package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

/**
 * Indicates that user has switch document window focus (by a mouse click or keyboard switch)
 *
 */
public class DocumentChangedEvent extends AWTEvent {

	/**
	 * Carries the window gaining focus and the one that held it before; the previous one may be
	 * null.
	 */
	private static final long serialVersionUID = -4726331722112088144L;
	private DocController mCurrentNspireWindow;
	private DocController mLastNspireWindow;

	public DocumentChangedEvent(Object source, int id, DocController currentNspireWindow, DocController lastNspireWindow) {
		super(source, id);
		mCurrentNspireWindow = currentNspireWindow;
		mLastNspireWindow = lastNspireWindow;
	}

	public DocController getCurrentNspireWindow() {
		return mCurrentNspireWindow;
	}

	public DocController getLastNspireWindow() {
		return mLastNspireWindow;
	}
}
