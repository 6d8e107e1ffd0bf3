/*
 * Sends the files selected in the focused component to connected handhelds through the
 * application's send2ConnectedHanhelds. It keeps the action disabled while the application's
 * transfer tool is sending.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class SendSelectedToTTAction extends MyFilesBaseAbstractAction  {

   private static final long serialVersionUID = 1L;
   private MyFilesApplication mApp;
   private MyFilesFocusManager mFocusManager;
   
	public SendSelectedToTTAction(IResourceManagement resourceManagement,
								  String 			  resourceKey,
								  MyFilesApplication  mApp) 
	{
		super(resourceManagement,
			  resourceKey);
		this.mApp = mApp;
		this.mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
	}
	
	public void actionPerformed(ActionEvent ae) 
	{
		IFile [] selectedFileList = null;
		
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface) mFocusManager.getCurrentFocusedComponent();
		if (null != comp)
		{
			selectedFileList = (IFile[])comp.getSelection();
			mApp.send2ConnectedHanhelds(selectedFileList);
		}
	}
	
	/**
	 * isEnabled and setEnabled both consult isTransferToolSending. The reported state is therefore
	 * false during a send even if it was enabled before, and enabling during a send stores false.
	 */
	public boolean isEnabled() 
	{
		return ( !mApp.getTransferTool().isTransferToolSending()
			   && super.isEnabled()
			   );
	}
	
	public void setEnabled(boolean aFlag)
	{
		super.setEnabled(aFlag 
				  		 &&
				  		 !mApp.getTransferTool().isTransferToolSending()
				  		);
			
		
	}

}
