/*
 * Keeps the application and its focus manager for a cut action whose actionPerformed has an empty
 * body, so firing it changes neither the selection nor the clipboard.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class CutAction extends MyFilesBaseAbstractAction {
	private static final long serialVersionUID = 1L;
	private MyFilesFocusManager mFocusManager;
	private MyFilesApplication mApp;

	public CutAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication mApp) {
		super(resourceManagement, resourceKey);
		this.mApp = mApp;
		// The cast requires the application's focus manager to be a MyFilesFocusManager; another
		// type fails at construction.
		this.mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
	}

	public void actionPerformed(ActionEvent e) {
	}

}
