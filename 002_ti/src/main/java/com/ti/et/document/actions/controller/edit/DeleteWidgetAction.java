/*
 * Deletes a widget only when the native side reports the delete command as available (a non-zero
 * result), then clears any card stack tree selection. Focus returns to the card viewer even when
 * nothing was deleted.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;

import java.awt.event.ActionEvent;

public class DeleteWidgetAction extends NspireAbstractAction {

	private static final long serialVersionUID = -1630867447145187680L;

	public DeleteWidgetAction(ADocumentApplication app, String name) {
		super(app, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (ApplWrapper.IsCommandAvailable(mWnd.getExecContext().getId(), CommandClass.CMD_DELETE_WIDGET, 0) != 0) {
			DoCommand(CommandClass.CMD_DELETE_WIDGET, 0);
			// The card stack viewer may be absent, so its selection is cleared only when it
			// exists.
			if (mDoc.getCardStackViewer() != null)
				mDoc.getCardStackViewer().getCardStackTree().setSelectionPath(null);
		}
		mDoc.getCardViewer().requestFocusInWindow();
	}
}
