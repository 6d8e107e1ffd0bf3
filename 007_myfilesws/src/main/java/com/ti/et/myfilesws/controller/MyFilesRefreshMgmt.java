/*
 * Relays file save and delete events between My Files listeners and the lesson bundle refresh
 * manager through a lazily created singleton. configure must run before notifyListeners or
 * notifyLBRename, since both dereference the manager and application it stores. notifyListeners
 * calls the registered listeners only while the My Files perspective is current. It then forwards
 * the event to the lesson bundle manager unless that manager sent it, which keeps events from
 * bouncing back.
 */
package com.ti.et.myfilesws.controller;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.implementation.LBFileRefreshMgmt;
import com.ti.et.myfilesws.previewpane.PreviewPaneManager;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Helps handle coordination between IFile Save/Delete and interested parties (like content pane's)
 */
@SuppressWarnings({"PMD.ClassNamingConventions"})
public class MyFilesRefreshMgmt {
	public static enum MyFilesRefreshEvent {
		FILE_UPDATED, FILE_DELETED
	}

	public static interface FileUpdateListener {
		public void fileUpdated(MyFilesRefreshEvent event, IFile[] files,
				FileNotifier notifier);
	}

	public static interface FileNotifier {
		public void fileUpdatedNotify(MyFilesRefreshEvent event, IFile[] files,
				FileNotifier notifier);
	}

	// Public and static. addListener removes any earlier PreviewPaneManager before adding a new
	// one, and HashSet ignores a second add of an equal listener.
	public static HashSet<FileUpdateListener> listeners = new HashSet<FileUpdateListener>();
	public static HashSet<FileUpdateListener> iteratorSet = new HashSet<FileUpdateListener>();
	
	private static MyFilesRefreshMgmt sMyFilesRefreshMgmt;

    public static MyFilesRefreshMgmt getInstance() {
        if (sMyFilesRefreshMgmt == null) {
            synchronized (MyFilesRefreshMgmt.class) {
                if (sMyFilesRefreshMgmt == null) {
                	sMyFilesRefreshMgmt = new MyFilesRefreshMgmt();
                }
            }
       }
        return sMyFilesRefreshMgmt;
    }
	
	private LBFileRefreshMgmt fileMgmt;
	private AbstractApplication mApp;

	public void configure(LBFileRefreshMgmt fileMgmt, AbstractApplication app) {
		this.fileMgmt = fileMgmt;
		this.mApp = app;
	}

	public void addListener(FileUpdateListener listener) {
		// remove duplicates
		ArrayList<FileUpdateListener> toRemove = new ArrayList<FileUpdateListener>();
		if (listener instanceof PreviewPaneManager) {
			for (FileUpdateListener l : listeners) {
				if (l instanceof PreviewPaneManager) {
					toRemove.add(l);
				}
			}
		}
		for (FileUpdateListener l : toRemove) {
			listeners.remove(l);
		}

		listeners.add(listener);
	}

	public void removeListener(FileUpdateListener listener) {
		listeners.remove(listener);
	}
	
	public void notifyLBRename(String originalFullPath, IFile current) {
		fileMgmt.fileRenamedMyFiles(originalFullPath, current);
	}

	public void notifyListeners(MyFilesRefreshEvent event, IFile[] files,
			FileNotifier notifier) {
		if (mApp
				.getMainFrame()
				.getPerspectiveManager()
				.getCurrentPerspectiveKey()
				.equals(Application.MYFILES_APP)) {
			// The loop runs over a snapshot, so a listener that adds or removes listeners during
			// its callback does not change the set being iterated.
			iteratorSet.clear();
			iteratorSet.addAll(listeners);
			for (FileUpdateListener l : iteratorSet) {
				l.fileUpdated(event, files, notifier);
			}
		}
		// let LB know, if needed
		if (!(notifier instanceof LBFileRefreshMgmt)) {
			fileMgmt.fileUpdated(event, files);
		}
	}
}
