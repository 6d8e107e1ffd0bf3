/*
 * Saves the action's document in place through a SaveDocumentHandler, unless an open modal
 * consumes the action, with the menu bar disabled during the save.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class SaveDocumentAction extends NspireAbstractAction {

	private static final long serialVersionUID = -5734560515750556059L;
	private static final Logger LOG = Logger.getLogger(SaveDocumentAction.class.getSimpleName());

	public SaveDocumentAction(ADocumentApplication mApp, String text) {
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

		// Popups open in the handheld for this window's execution context are dismissed before
		// saving, keyed by that context's id.
		ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
		
		LOG.info("Saving Document: " + mDoc.getDocumentFileName());
		SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(mDoc);
		// Disabling the menu bar keeps other menu commands from starting while saveDocument runs;
		// it is enabled again right after.
		mApp.getPerspective().getMenuBar().setEnabled(false);
		saveDocHandler.saveDocument();
		mApp.getPerspective().getMenuBar().setEnabled(true);
		
	}
	
}
