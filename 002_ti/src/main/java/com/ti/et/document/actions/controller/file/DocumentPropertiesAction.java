/*
 * Opens the document properties dialog for this action's document, unless the modal manager
 * consumes the action or no document is set.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.gui.DocumentPropertiesDialog;

import java.awt.event.ActionEvent;

public class DocumentPropertiesAction extends NspireAbstractAction {

	private static final long serialVersionUID = -8041590581444098434L;

	public DocumentPropertiesAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		if (NspireModalManager.consumeAction())
	        return;

		if (mDoc != null) {
			// The new dialog is not stored, so this action keeps no reference to it after the
			// call.
			new DocumentPropertiesDialog(mDoc);
		}
	}
}
