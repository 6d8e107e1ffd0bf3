/*
 * Immutable AWT event announcing that a document switched between device (handheld) and desktop
 * mode, carrying the DocumentMode that changed.
 */
package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

public class DocumentModeChangedEvent extends AWTEvent{
	private static final long serialVersionUID = -7481969511891999821L;
	
	private DocumentMode mCurrentDocumentMode;
	
	private DocController mCurrentNspireWindow;
	
	private DocController mLastNspireWindow;
	
	/**
	 * DocumentMode passes its card viewer as source, id 0, its own window as current, and the
	 * focus manager's last controller as last.
	 */
	public DocumentModeChangedEvent(Object source, int id, DocController currentNspireWindow, DocController lastNspireWindow, DocumentMode mode) {
		super(source, id);
		mCurrentDocumentMode = mode;
		mCurrentNspireWindow = currentNspireWindow;
		mLastNspireWindow = lastNspireWindow;
	}
	
	public DocumentMode getDocumentMode() {
		return mCurrentDocumentMode;
	}
	
	public DocController getCurrentNspireWindow() {
		return mCurrentNspireWindow;
	}
	
	public DocController getLastNspireWindow() {
		return mLastNspireWindow;
	}
}
