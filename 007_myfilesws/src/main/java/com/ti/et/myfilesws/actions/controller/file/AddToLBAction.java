/*
 * Adds the files selected in the focused component to a lesson bundle. The constructor reads the
 * application's focus manager and builds one AddToLBHandler from the application's resource
 * manager. Each action event takes the focused component's selection, casts it to an IFile array
 * and hands it to that handler.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.AddToLBHandler;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class AddToLBAction extends MyFilesBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	private MyFilesApplication mApp;
	private MyFilesFocusManager mFocusManager;
	private AddToLBHandler addToLBHandler;

	public AddToLBAction(IResourceManagement resourceManagement,
			String resourceKey, MyFilesApplication mApp) {
		super(resourceManagement, resourceKey);
		this.mApp = mApp;
		this.mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
		addToLBHandler = new AddToLBHandler(mApp.getResourceManager(), mApp);
	}

	public void actionPerformed(ActionEvent ae) {
		MyFilesSelectionInterface comp = (MyFilesSelectionInterface) mFocusManager
				.getCurrentFocusedComponent();

		// The focused component must implement the selection interface and return an IFile array.
		// The handler built in the constructor is reused for every event.
		addToLBHandler.addToLessonBundle((IFile[]) comp.getSelection());
	}
}
