/*
 * Opens the create-shortcut dialog for the left viewer on every invocation. Unlike CreateShortcut,
 * it makes no check of focus, selection or event source first.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.leftpanel.CreateShortcutDialog;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class CreateShortcutLeftViewer extends MyFilesBaseAbstractAction {
    private static final long serialVersionUID = 4055554870515223323L;
    private MyFilesApplication mApp = null;

    public CreateShortcutLeftViewer(IResourceManagement resourceManagement,
	    String resourceKey, MyFilesApplication app) {
	super(resourceManagement, resourceKey);
	mApp = app;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    public void actionPerformed(ActionEvent ae) {

			// A new dialog is built for each invocation and disposed right after setVisible
			// returns, so no dialog instance is kept between calls.
			CreateShortcutDialog mMyContentDialog = new CreateShortcutDialog(mApp);
			mMyContentDialog.setVisible(true);
			mMyContentDialog.dispose();
			

    }

}
