/*
 * Opens whatever is selected in the focused component by one of three routes. Handheld tree tables
 * open through their own doOpenSelected. A preview of an unsupported file or folder that belongs
 * to a handheld device is sent to the handheld content pane's tree table. Every other selection is
 * cast to an IFile array and opened by the application.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.hh.HHParentTreeTable;
import com.ti.et.myfilesws.contentpane.hh.HHTreeTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.previewpane.view.PreviewUnsupportedFileAndFolder;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class OpenSelectedAction extends MyFilesBaseAbstractAction  
{
    private static final long serialVersionUID = 1L;

    private MyFilesApplication 	mApp;
    private MyFilesFocusManager mFocusManager;
    
	public OpenSelectedAction(IResourceManagement resourceManagement,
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
		// The focused component must implement the selection interface or this cast fails. A null
		// focus is ignored below.
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface) mFocusManager.getCurrentFocusedComponent();
		if (null != comp)
		{
			if (((comp instanceof HHParentTreeTable) || (comp instanceof HHTreeTable))){
			 	
				((MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent()).doOpenSelected();
			}else {
				// For a handheld file shown in this preview, opening is handed to the handheld
				// content pane's tree table rather than to the application.
				if ((comp instanceof PreviewUnsupportedFileAndFolder) && (((PreviewUnsupportedFileAndFolder) comp).getSelectedFile().getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE)){
					((FileTreeTable) mApp.getContentPaneManager().getContentPane(ContentPaneManager.HandheldCP).getTreeTable()).doOpenSelected();
				}else{
					// Any other component, and a preview of a non-handheld file, reaches
					// openFiles, which needs the selection to be an IFile array.
					mApp.openFiles((IFile[])comp.getSelection());
				}
			}
					
		}
	}
}
