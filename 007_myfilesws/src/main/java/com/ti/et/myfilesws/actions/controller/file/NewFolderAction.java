/*
 * Creates a new folder in the focused content pane. Each action event first calls
 * isNewFolderEnabled, which looks up the focus manager's current component and defers to that
 * component's own enabled check. Only when that check agrees does the handler cast the same
 * component and call its new-folder method.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class NewFolderAction extends MyFilesBaseAbstractAction 
{
    private static final long serialVersionUID = 1L;
    private MyFilesFocusManager mFocusManager;
    private MyFilesApplication mApp;

	public NewFolderAction(IResourceManagement resourceManagement,
						   String resourceKey,
						   MyFilesApplication mApp) 
	{
		super(resourceManagement,
			  resourceKey);
		
		this.mApp = mApp;
		this.mFocusManager = (MyFilesFocusManager) this.mApp.getFocusManager();
	}
	
	public void actionPerformed(ActionEvent ae) 
	{
		// When no content-pane component has focus this returns with no effect, because the
		// enabled check gives false for any other type and for a null focus manager.
		if (isNewFolderEnabled())
		{
			MyFilesMyContentPaneActionsInterface comp = 
				(MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();
			if (null != comp && comp instanceof MyFilesMyContentPaneActionsInterface )
			{
				comp.doNewFolder();
			}
		}
	}

	
	public boolean isNewFolderEnabled() 
	{
		if ( mFocusManager != null )
		{
			Object focused = mFocusManager.getCurrentFocusedComponent();
			// instanceof is false for null, so a null focused component falls through to false.
			if (focused instanceof MyFilesMyContentPaneActionsInterface)
			{
				return ((MyFilesMyContentPaneActionsInterface) focused).isNewFolderEnabled();
			}
		}
		return false;
	}
}
