package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class DeleteAction extends MyFilesBaseAbstractAction {
	private static final long serialVersionUID = 1L;
	private MyFilesFocusManager mFocusManager;
	private MyFilesApplication mApp;

	public DeleteAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication mApp) {
		super(resourceManagement, resourceKey);
		this.mApp = mApp;
		this.mFocusManager = (MyFilesFocusManager) this.mApp.getFocusManager();
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// Re-checks the enable state at run time, because the action may still fire after focus
		// has moved since the button was last updated.
		if (this.isDeleteEnabled() == true) {
			MyFilesMyContentPaneActionsInterface comp;
			Object focusedComponent = this.mFocusManager.getCurrentFocusedComponent();
			if (null != focusedComponent && focusedComponent instanceof MyFilesMyContentPaneActionsInterface) {
				comp = (MyFilesMyContentPaneActionsInterface) focusedComponent;
				comp.doDelete();
			}
		}
	}

	/* 
	 * Tell if the action is enabled or not. It is NOT used to see if 
	 * everything is ok for a delete. That method is used to say if the 
	 * delete is possible so the associated button must be enabled or not
	 */
	public boolean isDeleteEnabled() {
		if (this.mFocusManager != null) {
            // The instanceof test comes before the cast, so a different focused type gives false
            // here rather than throwing.
            if(mFocusManager.getCurrentFocusedComponent() instanceof MyFilesMyContentPaneActionsInterface){
    			MyFilesMyContentPaneActionsInterface comp = (MyFilesMyContentPaneActionsInterface) this.mFocusManager.getCurrentFocusedComponent();
    			if (null != comp && comp instanceof MyFilesMyContentPaneActionsInterface) {
    				return comp.isDeleteEnabled();
    			}
            }
		}
		return false;
	}

	/**
	 * Enablement follows the focused component each time it is queried, rather than a stored flag.
	 */
	public boolean isEnabled() {

		return this.isDeleteEnabled();

	}

}
