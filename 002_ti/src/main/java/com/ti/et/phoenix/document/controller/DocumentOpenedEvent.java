/*
 * Carries the newly opened document's window and the previously focused one; DocumentMode compares
 * the current window with its own to decide whether to initialize boldness.
 */
package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

public class DocumentOpenedEvent extends AWTEvent {
	
	private static final long serialVersionUID = 4038517955578035798L;
	
	private DocController mCurrentNspireWindow;
	
	private DocController mLastNspireWindow;
		
	public DocumentOpenedEvent(Object source, int id, DocController currentNspireWindow, DocController lastNspireWindow) {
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
