package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

public class NewDocumentAction extends NspireAbstractAction {
	private static final long serialVersionUID = 2813560380958451973L;

	public NewDocumentAction(ADocumentApplication app, String key) {
		super(app, key);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Popups are dismissed before the modal check, so even a suppressed click closes handheld
		// popups; with no window open there are none.
		if (mWnd != null) {
			ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
		}

		if (NspireModalManager.consumeAction()) { // Ignore action if modal activated.
			return;
		}
		// A null file makes openDocument create a new, unsaved document.
		mApp.openDocument(null);
	}
}
