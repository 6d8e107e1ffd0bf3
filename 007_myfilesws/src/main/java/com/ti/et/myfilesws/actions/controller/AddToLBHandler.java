/*
 * Lets the user pick files on disk and add them to the lesson bundle that the first selected item
 * is, or belongs to. It finds the host bundle from the selection, then shows a multi-select open
 * dialog. The dialog's start folder is read from the lesson bundle factory's resource management
 * and written back to it afterwards. Each chosen file goes to the bundle utility, and then the
 * current pane's tree table is notified and refreshed.
 */
package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleChildFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;

import javax.swing.JFileChooser;

public class AddToLBHandler {

	private MyFilesApplication mApp;

	private final String ADD_STRING = "LessonBundle.filechooser.addtext";

	public AddToLBHandler(IResourceManagement resourceManager, MyFilesApplication mApp) {
		this.mApp = mApp;
	}

	public void addToLessonBundle(IFile[] selection) {
		LessonBundleHostFile lb = null;
		// Only element 0 picks the bundle, so the selection must be non-null and non-empty; other
		// elements are ignored.
		if (selection[0] instanceof LessonBundleHostFile) {
			lb = (LessonBundleHostFile) selection[0];
		}
		if (selection[0] instanceof LessonBundleChildFile) {
			// A child item resolves to its parent, which must be a LessonBundleHostFile for this
			// cast to succeed.
			lb = (LessonBundleHostFile) ((LessonBundleChildFile) selection[0]).getParent();
		}
		// Any other file type leaves lb null, and the method returns without showing a dialog.
		if (lb != null) {
			final JFileChooser chooser = new JFileChooser();
			chooser.setApproveButtonText(mApp.getResourceManager().lookupMessage(ADD_STRING));
			chooser.setDialogTitle(mApp.getResourceManager().lookupMessage(ADD_STRING));
			chooser.setCurrentDirectory(LessonBundlePXFactory.getInstance().getResourceManagement()
					.getAddFileDialogStartingPath());
			chooser.setMultiSelectionEnabled(true);
			int returnVal = chooser.showOpenDialog(mApp.getMainFrame());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// The folder the dialog ended in becomes the start folder for the next add.
				LessonBundlePXFactory.getInstance().getResourceManagement()
						.setAddFileStartingPath(chooser.getCurrentDirectory());
				File[] files = chooser.getSelectedFiles();
				// Files are added one call at a time to the same bundle path.
				for (File file : files) {
					LessonBundlePXFactory
							.getInstance()
							.getLessonBundleUtil()
							.addFileToBundle(lb.getFullPath(), file, mApp.getMainFrame());
				}

				// Only a FileTreeTable is told that the bundle changed; any tree table is
				// refreshed below.
				if (mApp.getContentPaneManager().getCurrentPane().getTreeTable() instanceof FileTreeTable) {
					FileTreeTable mTreeTable = (FileTreeTable) mApp.getContentPaneManager().getCurrentPane()
							.getTreeTable();
					mTreeTable.fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED,
							new IFile[] { lb }, mTreeTable);
				}
				mApp.getContentPaneManager().getCurrentPane().getTreeTable().refresh();
			}
		}
	}
}
