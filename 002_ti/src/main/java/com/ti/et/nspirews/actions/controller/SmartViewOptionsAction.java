/*
 * Shows the smart view options dialog. It creates the dialog on the first run that the modal
 * manager does not consume and reuses that same instance afterward.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.gui.SmartViewOptionsDialog;

import java.awt.event.ActionEvent;

/**
 * Show Smart View Options dialog.
 */
public class SmartViewOptionsAction extends NspireAbstractAction {
	private static final long serialVersionUID = 3351744285379198064L;

	private boolean mBInitialized = false;
	/**
	 * Holds the NspireApplication type that the dialog constructor needs; it hides the inherited
	 * mApp of the wider type.
	 */
	private NspireApplication mApp;
	private SmartViewOptionsDialog mSmartViewDialog;

	public SmartViewOptionsAction(NspireApplication app, String resourceKey) {
		super(app, resourceKey);
		mApp = app;
	}

	/**
	 * The action is performed by means of invoking the Dialog.
	 * 
	 */
	public void actionPerformed(ActionEvent e) {
		if (NspireModalManager.consumeAction()) {
			return;
		}

		if (!mBInitialized) {
			mSmartViewDialog = new SmartViewOptionsDialog(mApp);
			mBInitialized = true;
		}
		
		mSmartViewDialog.showDialog();
	}

}
