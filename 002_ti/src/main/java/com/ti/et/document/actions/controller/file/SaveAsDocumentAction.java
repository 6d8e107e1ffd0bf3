/*
 * Runs Save As for the action's document through a SaveDocumentHandler, unless an open modal
 * consumes the action. It disables the menu bar, shows the file save dialog, saves only when the
 * dialog returns true, and then enables the menu bar again.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class SaveAsDocumentAction extends NspireAbstractAction {

	private static final long serialVersionUID = 1621941685105618614L;
	
	private static final Logger LOG = Logger.getLogger(SaveAsDocumentAction.class.getSimpleName());
	
	public SaveAsDocumentAction(ADocumentApplication mApp, String text) {
		super(mApp, text);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// If nspire modal is opened then consume the action.
		if (NspireModalManager.consumeAction()) {
			return;
		}
		LOG.info("Saving Document: " + mDoc.getDocumentFileName());
		SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(mDoc);
		
		// The menu bar stays disabled through the dialog and the save so no menu command starts
		// meanwhile, and it is re-enabled whether or not the dialog was confirmed.
		mApp.getPerspective().getMenuBar().setEnabled(false);

		if (saveDocHandler.showFileSaveDialog())
			saveDocHandler.saveAsDocument(false, null);

		mApp.getPerspective().getMenuBar().setEnabled(true);
	}
	
}
