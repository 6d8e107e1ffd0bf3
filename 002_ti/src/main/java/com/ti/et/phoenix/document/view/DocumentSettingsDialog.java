/*
 * A settings dialog for one document with two pages, GeneralSettingsPage and GGSettingsPage, that
 * pushes the edited settings to the native layer. OK applies them to this document only, stores
 * them on the Document and notifies status bar listeners. The special button, after a
 * confirmation, also makes them the system settings and marks every open document dirty.
 */
package com.ti.et.phoenix.document.view;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.settings.GGSettingsPage;
import com.ti.et.phoenix.settings.GeneralSettingsPage;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.settings.SettingsDialog;
import com.ti.et.phoenix.settings.SettingsPage;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.JOptionPane;

public class DocumentSettingsDialog extends SettingsDialog {

    private static final long serialVersionUID = 6302152869266202787L;

    private Document mDoc;

    private DocController mWnd;

    public DocumentSettingsDialog(Document doc, DocController wnd) {
        super(Application.getINSTANCE().getMainFrame(), doc.getDocumentSettings(), doc);
        mDoc = doc;
        mWnd = wnd;
    }

    /**
     * Pages are added before the modal check, so when NspireModalManager.consumeAction returns
     * true the fully built dialog is dropped without being shown.
     */
    public static void createAndShowDialog(Document doc, DocController wnd) {
        SettingsDialog dialog = new DocumentSettingsDialog(doc, wnd);

        dialog.setName("DocumentSettingsDialog");

        dialog.addSettingsPage(new GeneralSettingsPage());
        dialog.addSettingsPage(new GGSettingsPage());
        
        // Check for modal action being processed before showing this dialog.
		// If consume action returns true then we dont show this dialog.
		
		if(NspireModalManager.consumeAction())
			return;
        
        dialog.showDialog();
    }

    @Override
    protected String getSpecialButtonName() {
        return MessageUtils.lookupMessage("settingsDialog.applyToSystemButton");
    }

    @Override
    protected void onOK() {
        // The base OK handling runs first, and the calls below use mSettings in the state the base
        // class leaves it.
        super.onOK();

        // The false flag is the document-only form of this call; invokeSpecialButtonAction passes
        // true.
        ApplWrapper.SetDocumentSettings(mWnd.getExecContext().getId(), mSettings, false);
        mDoc.setDocumentSettings(mSettings);

        ApplWrapper.SetIntegerProperty(mWnd.getExecContext().getId(), 0, 1, 0);
        // Listeners are told only after the document holds the new settings, so the status bar
        // reads the current values.
        Application.getINSTANCE().getDocumentApp().focusManager().getStatusBarItemListenerIterator()
                .fireStatusBarSettingsItemUpdate(new StatusBarSettingsItemUpdated(mDoc));
    }

    @Override
    protected void invokeSpecialButtonAction() {
        int returnVal = JOptionPane.showConfirmDialog(Application.getINSTANCE().getMainFrame(),
        MessageUtils.lookupMessage("settingsDialog.confirmDialog.applyToSystemMessage"),
        MessageUtils.lookupMessage("settingsDialog.confirmDialog.applyToSystemTitle"),
        JOptionPane.OK_CANCEL_OPTION);
        // Cancel, or closing the confirmation, leaves everything unchanged and the dialog open.
        if (returnVal != JOptionPane.OK_OPTION) {
            return;
        }

        // Each page writes its current controls into mSettings here, because this path does not go
        // through onOK.
        for (SettingsPage sp : mSettingsList) {
            sp.persistSettings(mSettings);
        }
        Settings docSettings = mDoc.getDocumentSettings();
        // The document's own settings object gets the current system locale before it becomes the
        // system settings, so applying a document's settings keeps the system locale.
        docSettings.setLocaleString(Application.getINSTANCE().getSystemSettings().getStringLocale());
        Application.getINSTANCE().setSystemSettings(docSettings);

        ApplWrapper.SetSystemSettings(mSettings);
        ApplWrapper.SetDocumentSettings(mWnd.getExecContext().getId(), mSettings, true);
        Application.getINSTANCE().markAllDocsDirty();

        setVisible(false);
    }
}
