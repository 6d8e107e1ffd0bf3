/*
 * Clears the selection of the current content pane's tree table. It first makes that tree table
 * the focused component and then calls doDeselectAll on it, so the result does not depend on what
 * had focus before.
 */
package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

@Deprecated
public class DeselectAllAction extends MyFilesBaseAbstractAction {
	private static final long serialVersionUID = 1L;
	private MyFilesFocusManager mFocusManager;
	private MyFilesApplication mApp;

	public DeselectAllAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) {
		super(resourceManagement, resourceKey);
		this.mFocusManager = (MyFilesFocusManager) app.getFocusManager();
		this.mApp = app;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// Moving focus is a side effect, so after this action the tree table is the focused
		// component seen by other actions such as Copy or Paste.
		this.mFocusManager.setCurrentFocusedComponent(mApp.getContentPaneManager().getCurrentPane().getTreeTable());
		MyFilesActionsInterface comp = (MyFilesActionsInterface) this.mFocusManager.getCurrentFocusedComponent();
		
		// This check skips only a null tree table, since the cast before it already requires a
		// MyFilesActionsInterface.
		if (null != comp && comp instanceof MyFilesActionsInterface) {
			comp.doDeselectAll();
		}
	}
}
