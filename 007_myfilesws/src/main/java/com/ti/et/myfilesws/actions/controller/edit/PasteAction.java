package com.ti.et.myfilesws.actions.controller.edit;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class PasteAction extends MyFilesBaseAbstractAction {
	private static final long serialVersionUID = 1L;
	
	private MyFilesFocusManager mFocusManager;
	private MyFilesApplication mApp;

    public PasteAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication mApp) {
		super(resourceManagement, resourceKey);
		this.mApp = mApp;
		this.mFocusManager = (MyFilesFocusManager) this.mApp.getFocusManager();
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
	    
	    // Re-checks the enable state at run time, so a stale button cannot paste into a pane that
	    // no longer allows it.
	    if (this.isPasteEnabled() == true) {
			MyFilesMyContentPaneActionsInterface comp;
			Object focusedComponent = this.mFocusManager.getCurrentFocusedComponent();
			if (null != focusedComponent && focusedComponent instanceof MyFilesMyContentPaneActionsInterface) {
				comp = (MyFilesMyContentPaneActionsInterface) focusedComponent;
				comp.doPaste();
			}
		}
	}

	/* 
	 * Tell if the action is enabled or not. It is NOT used to see if 
	 * everything is ok for a paste. That method is used to say if the 
	 * paste is possible so the associated button must be enabled or not
	 */
	public boolean isPasteEnabled() {
		if (this.mFocusManager != null) {
    			// As in DeleteAction, the instanceof test comes before the cast, so a focused
    			// component of another type returns false.
    			Object comp = mFocusManager.getCurrentFocusedComponent();
    			if (null != comp && comp instanceof MyFilesMyContentPaneActionsInterface) {
    				return ((MyFilesMyContentPaneActionsInterface) comp).isPasteEnabled();
    			}
		}
		return false;
	}
}
