/*
 * Passes the selected files to the current content pane's tree table, which builds a new lesson
 * bundle from them.
 */
package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public class CreateLBFromSelectedHandler {

	private MyFilesApplication mApp;
	private FileTreeTable treeTable;

	public CreateLBFromSelectedHandler(IResourceManagement resourceManager, MyFilesApplication mApp) {
		this.mApp = mApp;
	}

	public void createLessonBundleFromSelected(IFile[] selection) {
		// The cast runs before the null check, so the current pane's tree table must be a
		// FileTreeTable or null.
		treeTable = (FileTreeTable) mApp.getContentPaneManager().getCurrentPane().getTreeTable();
		if (treeTable != null) {
			treeTable.createLessonBundleFromSelected(selection);
		}
	}
}
