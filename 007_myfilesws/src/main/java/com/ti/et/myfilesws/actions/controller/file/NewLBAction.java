/*
 * Starts a new lesson bundle in the focused content pane and follows the same shape as the
 * new-folder action. The action event runs only when isNewLessonBundleEnabled returns true, and
 * then calls doNewLessonBundle on the focused component. The focus manager and application are set
 * in the constructor and kept for the action's life.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class NewLBAction extends MyFilesBaseAbstractAction 
{
    private static final long serialVersionUID = 1L;

    private MyFilesFocusManager mFocusManager;
    private MyFilesApplication mApp;

	public NewLBAction(IResourceManagement resourceManagement,
					   String resourceKey,
					   MyFilesApplication mApp) 
	{
		super(resourceManagement,
			  resourceKey);
		
		this.mApp = mApp;
		// The focus manager is read once here. If it is null, the enabled check returns false and
		// actionPerformed does nothing.
		this.mFocusManager = (MyFilesFocusManager) this.mApp.getFocusManager();
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		// Focus is checked again when the action fires, so the cast on the next line runs only
		// while the focused component implements the content-pane interface.
		if (isNewLessonBundleEnabled()){
			MyFilesMyContentPaneActionsInterface comp = 
				(MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();
			
			if (null != comp && comp instanceof MyFilesMyContentPaneActionsInterface )
			{
				comp.doNewLessonBundle();
			}
		}
	}
	
	/**
	 * This checks the component type before casting, so a focused component of another type
	 * gives false rather than an exception.
	 */
	public boolean isNewLessonBundleEnabled() 
	{
		if ( mFocusManager != null )
		{
			JComponent comp = mFocusManager.getCurrentFocusedComponent();
			if (null != comp && comp instanceof MyFilesMyContentPaneActionsInterface )
			{
				return ((MyFilesMyContentPaneActionsInterface)comp).isNewLessonBundleEnabled();
			}
		}
		return false;
	}
}
