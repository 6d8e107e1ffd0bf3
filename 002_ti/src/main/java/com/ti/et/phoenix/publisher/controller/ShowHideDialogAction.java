package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.ShowHideDialog;

import java.awt.event.ActionEvent;

/**
 * Opens the dialog that shows or hides the problem breaks and borders of the page-layout view.
 */
public class ShowHideDialogAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3085991968525172479L;

	public ShowHideDialogAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Works only in page-layout view, and every run opens a new dialog.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			new ShowHideDialog().show();
		}
	}
}
