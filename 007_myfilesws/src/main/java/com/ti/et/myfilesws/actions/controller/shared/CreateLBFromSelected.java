/*
 * Builds a lesson bundle from the files selected in the focused My Files view, passing the work to
 * a CreateLBFromSelectedHandler made once in the constructor. Both enablement and execution depend
 * on whichever component currently has focus. isEnabled asks that component through
 * isCreateLBFromSelected, and actionPerformed repeats the same check before it reads the
 * selection.
 */
package com.ti.et.myfilesws.actions.controller.shared;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.CreateLBFromSelectedHandler;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * @brief: Implements Create lesson bundle from selected items
 */

public class CreateLBFromSelected extends MyFilesBaseAbstractAction
{
	private static final long serialVersionUID = -667771607058764013L;

    private MyFilesFocusManager mFocusManager;
    private MyFilesApplication mApp;
    private CreateLBFromSelectedHandler createLBFromSelected;

    public CreateLBFromSelected(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) 
    {
        super(resourceManagement, resourceKey);
        this.mApp = app;
        // The focus manager is cast once here, and every later lookup of the focused component
        // goes through it.
        this.mFocusManager =   ( MyFilesFocusManager) app.getFocusManager();
        this.createLBFromSelected = new CreateLBFromSelectedHandler(mApp.getResourceManager(), mApp);

    }

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {

        // The check is repeated here so that a direct invocation also does nothing when the
        // focused pane refuses.
        if(isCreateLBFromSelected())
        {        	
    		// The action only runs when the focused component implements the selection interface.
    		Object focused = (null != mFocusManager) ? mFocusManager.getCurrentFocusedComponent() : null;
    		if(focused instanceof MyFilesSelectionInterface)
    		{
    			MyFilesSelectionInterface comp = (MyFilesSelectionInterface)focused;
    			// The selection is fetched with an explicit IFile type argument and cast to
    			// IFile[] before it is passed to the handler.
    			createLBFromSelected.createLessonBundleFromSelected((IFile[]) comp.<IFile>getSelection());
    		}
        }
        	
	}

	/**
	 * When a content pane has focus, its own answer is returned. Otherwise the method falls back
	 * to the inherited enabled flag, so the result is whatever setEnabled last stored.
	 */
	private boolean isCreateLBFromSelected() {
		
		if(null !=  mFocusManager && mFocusManager.getCurrentFocusedComponent() instanceof MyFilesMyContentPaneActionsInterface)
		{
			MyFilesMyContentPaneActionsInterface comp = (MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();
			
			if(null != comp && comp instanceof MyFilesMyContentPaneActionsInterface)
			{
				return comp.isCreateLBFromSelected();
			}
		}
			return super.isEnabled();
	}

	/**
	 * Overriding isEnabled makes the state computed from the current focus on every query rather
	 * than read from a stored flag.
	 */
	@Override
	public boolean isEnabled()
	{
		return isCreateLBFromSelected();
	}
}
