/*
 * Moves the current My Files content pane up one level. When the action fires it asks the content
 * pane manager for the pane shown now and that pane's tree table. It calls doUpLevel only when the
 * table implements the content-pane actions interface, and otherwise does nothing.
 */
package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * 
 * @brief: Implemeting the UpLevel Feature in the My files
 */

public class UpLevelAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = -667771607058764013L;

	/** main application */
	private MyFilesApplication mApp;
	
	public UpLevelAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) {
	   super(resourceManagement, resourceKey);
	   this.mApp = app;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		
		// Each link in this chain is dereferenced directly, so the content pane manager and its
		// current pane must exist when the action fires.
		JComponent currentComp = mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		if (currentComp instanceof MyFilesMyContentPaneActionsInterface) {
	         ((MyFilesMyContentPaneActionsInterface)	currentComp).doUpLevel();
	    }		
	}	
}
