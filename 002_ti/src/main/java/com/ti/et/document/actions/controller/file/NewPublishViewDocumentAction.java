/*
 * Opens a document in the application's publish view whenever the action fires, without the
 * modal-dialog check or popup dismissal that the plain new-document action makes.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;

import java.awt.event.ActionEvent;

public class NewPublishViewDocumentAction extends NspireAbstractAction {
	private static final long serialVersionUID = 2813560380958451973L;

	public NewPublishViewDocumentAction(ADocumentApplication app, String key) {
		super(app, key);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Same null argument the plain new-document action passes, with the publish view added to
		// choose how the document is shown.
		mApp.openDocument(null, DocumentDesktopView.PUBLISH_VIEW);
	}
}
