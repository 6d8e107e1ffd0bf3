package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class SelectAllAction extends MyFilesBaseAbstractAction {
	private static final long serialVersionUID = 1L;
	private MyFilesFocusManager mFocusManager;
	private MyFilesApplication mApp;

	public SelectAllAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) {
		super(resourceManagement, resourceKey);
		this.mFocusManager = (MyFilesFocusManager) app.getFocusManager();
		this.mApp = app;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// Forces focus to the current pane's tree table, so the selection always lands there
		// whatever was focused before.
		this.mFocusManager.setCurrentFocusedComponent(mApp.getContentPaneManager().getCurrentPane().getTreeTable());
		MyFilesActionsInterface comp = (MyFilesActionsInterface) this.mFocusManager.getCurrentFocusedComponent();
		
		if (null != comp && comp instanceof MyFilesActionsInterface) {
			comp.doSelectAll();
		}
	}
	
	/* 
	 * Tell if the action is enabled or not. It is NOT used to see if 
	 * everything is ok for a Select All. That method is used to say if the 
	 * Select All is possible or not to the associated button in order to see if button must be enabled
	 */
	public boolean isSelectAllEnabled() {
		if (this.mFocusManager != null) {
    			// The instanceof test comes before the cast, so a focused component of another
    			// type returns false.
    			Object comp = mFocusManager.getCurrentFocusedComponent();
    			if (null != comp && comp instanceof MyFilesActionsInterface) {
    				return ((MyFilesActionsInterface) comp).isSelectAllEnabled();
    			}
		}
		return false;
	}

}
