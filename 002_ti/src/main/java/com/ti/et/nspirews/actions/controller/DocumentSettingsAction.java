/*
 * Opens the document settings dialog for the current document after reloading that document's
 * settings from the native side for the current window's context.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.view.DocumentSettingsDialog;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

public class DocumentSettingsAction extends NspireAbstractAction {
    private static final long serialVersionUID = -3509169469759627329L;

    public DocumentSettingsAction(ADocumentApplication app, String name) {
        super(app, name);
    }

    public void actionPerformed(ActionEvent ae) {
        // Returns with no effect when the modal manager consumes the action, or when no document
        // is current, as after the last window closes.
        if (NspireModalManager.consumeAction()) {
            return;
        }

        if (mDoc == null) {
            return;
        }
        // Settings are stored on the document before the dialog is created from it.
        mDoc.setDocumentSettings(ApplWrapper.GetDocumentSettings(mWnd.getExecContext().getId()));
        DocumentSettingsDialog.createAndShowDialog(mDoc, mWnd);
    }
}
