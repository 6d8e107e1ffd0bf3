/*
 * Handles mouse input on a file view so that a double-click opens the file or folder under the
 * pointer and a slow second click on the selected file starts a rename. Press, release and click
 * events arrive in that order, and the inner adapter carries state across them. The press records
 * which file is selected and whether it was already selected. The click then either opens that
 * file, or starts a 500 ms one-shot timer that calls rename unless a second click stops it first.
 * The outer mFile field holds the last pressed file between events.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.Timer;

// Mouse handling shared by the file views: opens files and folders on double-click
// and starts a delayed rename when an already selected file is clicked again
public class FileViewAdapter {
	protected IFileView mFileView = null;
	/**
	 * Created once in the constructor and returned by getFileViewMouseAdapter, so every caller
	 * registers the same instance and shares its timer and flags.
	 */
	protected FileViewAdapter.FileViewMouseAdapter mFileViewMouseAdapter = null;
	protected static final Logger LOG = Logger.getLogger("FileViewCommon Content Pane");
	protected boolean isOpenFileEnabled = true;
	public boolean mDoRenameOnNextClick;
	public IFile curFile;
	public IFile mFile;
	private MyFilesApplication mApp;
	private FileTreeTable.WillCollapseStateTreeTable collapseState;

	public FileViewAdapter(IFileView fileView, MyFilesApplication mApp,
			FileTreeTable.WillCollapseStateTreeTable collapseState) {
		this.mFileView = fileView;
		this.mApp = mApp;
		this.collapseState = collapseState;
		this.mFileViewMouseAdapter = new FileViewAdapter.FileViewMouseAdapter();
	}

	public FileViewAdapter.FileViewMouseAdapter getFileViewMouseAdapter() {
		return mFileViewMouseAdapter;
	}

	/**
	 * This class declares its own curFile and mDoRenameOnNextClick, which hide the outer fields of
	 * the same names, so the rename decision inside it reads only its own flag.
	 */
	class FileViewMouseAdapter extends MouseAdapter {
		Timer mTimer = null;

		boolean mDoRenameOnNextClick = false;
		public IFile curFile;

		public FileViewMouseAdapter() {
		}

		public void mousePressed(MouseEvent e) {

			if (e.isPopupTrigger()) {
				if (PlatformManagement.isMac()) {
					if (mFileView.getComponentPopupMenu() != null) {
						mFileView.getComponentPopupMenu().show(
								(Component) e.getSource(), e.getX(), e.getY());
					}
				}

			}
			// Comparing with mFile, the file seen on the previous press, tells a first click on a
			// file from a repeat click on the file that is already selected.
			curFile = mFileView.getSelectedFile();
			mDoRenameOnNextClick = false;
			if (mFile == curFile) {
				// A pending rename timer is cancelled by the next press on the same file. For
				// example, in a quick double-click on selected file A, the first click starts the
				// timer, the second press stops it here, and click count 2 then opens A instead of
				// renaming it.
				if (mTimer != null) {
					mTimer.stop();
					mTimer = null;
				}
				if (mFileView.isEditing()) {
					mDoRenameOnNextClick = false;
				} else {
					// the same file was already selected on the previous
					// press, so this click may start a rename
					mDoRenameOnNextClick = true;
				}
			} else {
				mFile = curFile;
			}
			super.mousePressed(e);
		}

		// --------------------------------------
		public void mouseReleased(MouseEvent e) {
			// Any release clears the outer flag; mouseClicked arrives after the release and reads
			// the inner field set on press.
			FileViewAdapter.this.mDoRenameOnNextClick = false;
			super.mouseReleased(e);
		}

		// --------------------------------------
		// Called to deal with a click or two clicks
		// --------------------------------------
		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);
			try {
				// The stale-row check runs only when the modifiers are exactly BUTTON1_MASK. If
				// the pressed file's device does not respond, or the file is unreadable or gone,
				// its row is removed and the click is not handled any further.
				switch (e.getModifiers()) {
				case InputEvent.BUTTON1_MASK:
					if (mFile != null
							&& (mFile.getDevice().isNonResponsive()
									|| !mFile.isReadable() || !mFile
									.doesExist())) {
						mFileView.getTreeTable().removeSelectedRow();
						LOG.info("Removed Row because File not longer available");
						if (mFileView.getTreeTable() instanceof FileTreeTable)
							((FileTreeTable) mFileView.getTreeTable())
									.refresh();
						return;
					}
					break;
				}
				if (e.getClickCount() == 2) {

					// Double-clicks are ignored while the tree's collapse state is changing, so a
					// click that toggled a node does not also open it.
					if (!collapseState.isCollapseStateChanging()) {
						if (mTimer != null) {
							mTimer.stop();
							mTimer = null;
						}
						// The branches are tried in order: lesson bundle host folder, readable
						// file, device root, then plain folder. Setting mFile to null after
						// opening a folder makes the next press count as a new selection, not a
						// rename click.
						if (mFile.isFolder()
								&& mFile instanceof LessonBundleHostFile) {
							LessonBundlePXFactory.getInstance()
									.getLessonBundleUI()
									.showWindow((ILessonBundleFile) mFile);
							mFileView.expandFolderAtPoint(e.getPoint());
							mFile = null;
						} else if (mFile.isFile() && mFile.isReadable()) {
							IFile[] files = new IFile[1];
							files[0] = mFile;
							mApp.openFiles(files);
						} else if (mFile.getDevice().getRoot().equals(mFile)) {
							mFileView.selectDeviceInLeftPane(mFile);
						} else if (mFile.isFolder()) {
							mFileView.openFolderAtPoint(e.getPoint());
							mFile = null;
						}
					}
				} else if (e.getClickCount() == 1) {
					// A rename starts only on a plain left click with no Ctrl, Shift or Meta held,
					// and only if the press found the file already selected.
					if (e.getButton() == MouseEvent.BUTTON1
							&& (e.getModifiers() & (MouseEvent.CTRL_MASK
									| MouseEvent.SHIFT_MASK | MouseEvent.META_MASK)) == 0) {
						if (mDoRenameOnNextClick) {

							mTimer = new Timer(500, new ActionListener() {
								// receive timer
								// ticks
								public void actionPerformed(ActionEvent e) {
									mTimer.stop();
									mFileView.rename();
								}
							});

							mTimer.setRepeats(false);
							mTimer.start();

						}
					}
				}
				// The flag is cleared after every click, so each rename needs a fresh press on the
				// already selected file.
				mDoRenameOnNextClick = false;
			} catch (Exception ea) {
				// Every exception from the file checks or the open actions is caught and only
				// logged, so a failing file never escapes into the Swing event thread.
				LOG.warning("CP mouseClicked error " + ea);
			}
		} // end MouseClicked
	}

}
