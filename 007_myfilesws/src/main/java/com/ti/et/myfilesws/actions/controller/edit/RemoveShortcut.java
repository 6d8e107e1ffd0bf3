/*
 * Removes a shortcut by passing the left viewer's current node to the left viewer's content
 * manager.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class RemoveShortcut extends MyFilesBaseAbstractAction {
	private static final long serialVersionUID = 4055554870515223323L;
	private MyFilesApplication mApp = null;
	
	public RemoveShortcut(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) {
		super(resourceManagement, resourceKey);
		mApp = app;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// The node is not checked here, so how a null or non-shortcut node is handled depends
		// entirely on removeShortcut.
		mApp.getLeftViewer().getMyContentManager().removeShortcut(mApp.getLeftViewer().getCurrentNode());
	}

	
}
