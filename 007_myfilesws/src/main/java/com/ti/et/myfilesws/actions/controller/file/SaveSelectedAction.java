/*
 * Saves the files selected in the focused component. The constructor takes the focus manager from
 * the application and creates one SaveSelectedHandler from the application's resource manager.
 * Each action event reads the focused selection, casts it to an IFile array and passes it to
 * saveSelectedFiles.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.actions.controller.SaveSelectedHandler;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class SaveSelectedAction extends MyFilesBaseAbstractAction  
{
    private static final long serialVersionUID = 1L;
    private MyFilesFocusManager mFocusManager;
    private MyFilesApplication mApp;
    private SaveSelectedHandler saveSelectedHandler;

	public SaveSelectedAction(IResourceManagement resourceManagement,
							  String resourceKey,
							  MyFilesApplication mApp) 
	{
		super(resourceManagement,
			  resourceKey);
		this.mApp = mApp;
		this.mFocusManager = (MyFilesFocusManager) this.mApp.getFocusManager();
		saveSelectedHandler = new SaveSelectedHandler(mApp.getResourceManager(), mApp);
	}
	
	public void actionPerformed(ActionEvent ae) 
	{
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface) mFocusManager.getCurrentFocusedComponent();
		
		// With no focused component nothing is saved and the handler is not called.
		if (null != comp)
		{
			saveSelectedHandler.saveSelectedFiles((IFile[])comp.getSelection());
		}
	}			
	
}
