/*
 * Status-bar event carrying the current Document, passed to statusBarSettingsItemUpdated; the
 * document can be replaced with setCurrentDoc.
 */
package com.ti.et.phoenix.statusBar.controller;

import com.ti.et.phoenix.document.model.Document;

public class StatusBarSettingsItemUpdated {

	private Document mCurrentDoc;

	public StatusBarSettingsItemUpdated(Document doc) {
		this.mCurrentDoc = doc;
	}

	public void setCurrentDoc(Document mCurrentDoc) {
		this.mCurrentDoc = mCurrentDoc;
	}

	public Document getCurrentDoc() {
		return mCurrentDoc;
	}
}
