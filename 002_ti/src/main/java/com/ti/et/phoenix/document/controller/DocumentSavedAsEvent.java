/*
 * Carries the window whose document is being saved under a new name, along with the current
 * window.
 */
package com.ti.et.phoenix.document.controller;

import java.awt.AWTEvent;

public class DocumentSavedAsEvent extends AWTEvent {

	private static final long serialVersionUID = 302222949211648343L;

	private DocController mCurrentNspireWindow;
	
	private DocController mDocToSaveNspireWindow;
	
	/**
	 * Argument order differs from field order: the saved window comes before the current one.
	 */
	public DocumentSavedAsEvent(Object source, int id, DocController docToSaveNspireWindow, DocController currentNspireWindow) {
		super(source, id);
		mCurrentNspireWindow = currentNspireWindow;
		mDocToSaveNspireWindow = docToSaveNspireWindow;
	}
	
	public DocController getCurrentNspireWindow() {
		return mCurrentNspireWindow;
	}

	public DocController getDocToSaveNspireWindow() {
		return mDocToSaveNspireWindow;
	}


}
