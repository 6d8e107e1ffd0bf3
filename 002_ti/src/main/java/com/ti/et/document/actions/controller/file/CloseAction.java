/*
 * Closes the document window unless the modal manager consumes the action, using a flag to drop
 * close requests that arrive while a close is still running.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;

import java.awt.event.ActionEvent;

public class CloseAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3351744285379198064L;

    private boolean processingClose = false;

	public CloseAction(ADocumentApplication app, String name){
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (NspireModalManager.consumeAction())
	        return;

        // Ignore re-entrant close requests
        if (this.processingClose) {
            return;
        }
        // The flag stays true for the whole close call, so a close fired from inside it returns
        // early.
        this.processingClose = true;

		mWnd.close();

        this.processingClose = false;
	}
}
