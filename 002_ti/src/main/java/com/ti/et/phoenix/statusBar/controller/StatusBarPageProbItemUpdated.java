/*
 * Status-bar event carrying the current Document for page and problem display, passed to
 * statusBarPageProbItemUpdated.
 */
package com.ti.et.phoenix.statusBar.controller;

import com.ti.et.phoenix.document.model.Document;

public class StatusBarPageProbItemUpdated {

	private static final long serialVersionUID = 5112567965407301218L;
	private Document mCurrentDoc;

	/**
	 * The constructor stores the document through setCurrentDoc.
	 */
	public StatusBarPageProbItemUpdated(Document currentDoc) {
		setCurrentDoc(currentDoc);
	}

	public void setCurrentDoc(Document mDoc) {
		mCurrentDoc = mDoc;
	}

	public Document getCurrentDoc() {
		return mCurrentDoc;
	}
}
