/*
 * Passes the files selected in the focused component to packageLb. Unlike the sibling actions, it
 * takes the focus manager interface directly instead of reading it from the application. It builds
 * one PackageLBHandler, with no arguments, in the constructor, and each event hands that handler
 * the focused selection cast to an IFile array.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.actions.controller.PackageLBHandler;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class PackageLBAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	private IFocusManager mFocusManager;
	private PackageLBHandler handler;
	
	public PackageLBAction (IResourceManagement 	resourceManagement,
							String 					resourceKey,
							IFocusManager			focusManager){
		super(resourceManagement, resourceKey);
		this.mFocusManager = focusManager;
		handler = new PackageLBHandler();
	}
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface) mFocusManager.getCurrentFocusedComponent();
		
		handler.packageLb((IFile[])comp.getSelection());
	}

}
