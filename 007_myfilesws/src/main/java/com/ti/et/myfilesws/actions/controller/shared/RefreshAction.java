/*
 * Refreshes the focused My Files content pane when that pane reports refresh as allowed.
 * isRefreshEnabled looks up the focused component on every call. It returns false when there is no
 * focus manager, no focused component, or a component that is not a content pane. actionPerformed
 * calls doRefresh only after that check passes.
 */
package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * 
 * @brief: Implementing Refresh fuctionality
 */

public class RefreshAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;
	private MyFilesFocusManager mFocusManager;
	private MyFilesApplication mApp;
	
	public RefreshAction(IResourceManagement resourceManagement,  String resourceKey, MyFilesApplication mApp){
		super(resourceManagement, resourceKey);
		this.mApp = mApp;
		// The cast happens once at construction; the focused component is looked up afresh on each
		// call.
		this.mFocusManager =   ( MyFilesFocusManager) this.mApp.getFocusManager();
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		if(isRefreshEnabled()) {
			// isRefreshEnabled has checked the focused component's type, so the cast holds.
			MyFilesMyContentPaneActionsInterface comp = (MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();			        
            if(null != comp && comp instanceof MyFilesMyContentPaneActionsInterface) {
                    comp.doRefresh();
            }	
        }
	}
	
	public boolean isRefreshEnabled() {
		// Starting from false makes every case except a content pane answering true yield a
		// disabled result.
		boolean enable = false;
		if( mFocusManager != null) {
			Object comp = mFocusManager.getCurrentFocusedComponent();
            if(null != comp && comp instanceof MyFilesMyContentPaneActionsInterface) {
                    enable = ((MyFilesMyContentPaneActionsInterface)comp).isRefreshEnabled();
            }			
        }
		return enable;
	}
	

}
