/*
 * Opens lesson bundle files through the My Files application. doAction casts the manager's
 * selection to IFile[] and passes each file to openFiles in its own one-element array.
 * doOpenProcessing is the LBOpenFileHandler callback: it turns a java.io.File into a host IFile
 * through FileManagementFactory and opens it the same way. The action is enabled whenever the
 * selection is non-null and non-empty.
 */
package com.ti.et.lb.actions;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleAction;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

public class LBActionOpenFile implements ILessonBundleAction,
		OpenFileInWS1Action.LBOpenFileHandler {

	private IResourceManagement resMgmt;
	private static Logger LOG = Logger.getLogger(LBActionOpenFile.class
			.getName());
	public IPerspectiveManager perspectiveManager;

	private ILBActionManager actionManager;
	private MyFilesApplication mApp;

	public LBActionOpenFile(IResourceManagement resourceManagement,
			IPerspectiveManager perspectiveManager,
			ILBActionManager actionManager, MyFilesApplication mApp) {
		this.perspectiveManager = perspectiveManager;
		this.resMgmt = resourceManagement;
		this.actionManager = actionManager;
		this.mApp = mApp;
	}

	public void doOpenProcessing(File fileSelected) {

		LOG.log(Level.INFO, "Open processing in WS1 Action");
		IFile[] ifiles = new IFile[1];

		// The absolute path is passed, so a relative File is resolved against the working
		// directory before the factory sees it.
		ifiles[0] = FileManagementFactory
				.hostFileFactory(fileSelected.getAbsolutePath());

		mApp.openFiles(ifiles);
	}

	@Override
	public void doAction() throws Exception {
		// The manager returns an IFile array; each file is opened on its own.
		IFile[] fileSelected = (IFile[]) actionManager.getSelection();
		for (IFile f : fileSelected) {
			mApp.openFiles(new IFile[] { f });
		}
	}

	@Override
	public boolean isEnabled() {
		// With LBActionManager this is true once a container has focus, because its selection
		// falls back to the bundle itself.
		return (actionManager.getSelection() != null && actionManager
				.getSelection().length > 0);
	}

	@Override
	public Action getSwingAction() {
		return actionManager.getAction("action.myfiles.openSelected");
	}

	@Override
	public String getName() {
		return resMgmt.lookupMessage("action.myfiles.openSelected.text");
	}

}
