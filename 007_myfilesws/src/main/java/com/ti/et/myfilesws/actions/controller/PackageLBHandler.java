/*
 * Packages the lesson bundle that the first selected item is, or belongs to, by handing its host
 * file to the bundle utility.
 */
package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleChildFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;

import java.io.File;

public class PackageLBHandler {

	/**
	 * Start directory for adding files
	 */
	protected File addFileDialogStartingPath = new File(System.getProperty("user.dir"));

	public PackageLBHandler() {
	}

	/**
	 * Packages the lesson bundle the selection belongs to
	 * 
	 * @param selection
	 *            The selected files
	 */
	public void packageLb(IFile[] selection) {
		if (selection != null) {
			// A null or empty selection, or one whose first item is not a bundle file, returns
			// without doing anything.
			if (selection.length > 0
					&& (selection[0] instanceof LessonBundleHostFile || selection[0] instanceof LessonBundleChildFile)) {
				LessonBundleHostFile lb = null;
				if (selection[0] instanceof LessonBundleHostFile) {
					lb = (LessonBundleHostFile) selection[0];
				}
				if (selection[0] instanceof LessonBundleChildFile) {
					// A child item resolves to its parent, which must be a LessonBundleHostFile
					// for the cast to succeed.
					lb = (LessonBundleHostFile) ((LessonBundleChildFile) selection[0]).getParent();
				}
				// This is false when a child item's parent is null, and then nothing is packaged.
				if (lb != null) {
					LessonBundlePXFactory.getInstance().getLessonBundleUtil().packageBundle(lb);
				}
			}
		}
	}
}
