/*
 * Keeps one shared instance that passes file changes on to lesson bundle listeners. Changes come
 * from MyFiles through the FileNotifier callbacks and from PXConnectApp through contentChanged.
 * Each change is mapped to the bundle it affects and sent to the registered ILBUpdateListeners as
 * lbUpdated with a message, or as lbRenamed with the old path; an optional excluded listener is
 * skipped. The lesson builder sends its own changes the other way with sendEventFromLB. configure
 * must supply the MyFilesRefreshMgmt before fileUpdatedNotify or sendEventFromLB runs, because
 * that field starts null.
 */
package com.ti.et.lb.implementation;

import com.ti.eps.pxconnect.app.ContentChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILBUpdateListener;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;

import java.io.File;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LBFileRefreshMgmt implements ILBFileRefreshMgmt, MyFilesRefreshMgmt.FileNotifier, ContentChangedListener {
    private static Logger LOG = Logger.getLogger(LBFileRefreshMgmt.class.getName());
    //lesson bundle updated listeners
    public static HashSet<ILBUpdateListener> listeners = new HashSet<ILBUpdateListener>();
    /**
     * Scratch copy of listeners, cleared and refilled at the start of each notification. The loop
     * walks this copy, so a listener may add or remove itself in listeners from inside its
     * callback.
     */
    public static HashSet<ILBUpdateListener> iteratorSet = new HashSet<ILBUpdateListener>();

    private MyFilesRefreshMgmt myFilesRefreshMgmt;
    private static LBFileRefreshMgmt sLessonBundleFileMgmt = null;

    /**
     * The constructor is private so only getInstance builds it, and registering here means the
     * single instance receives PXConnect content callbacks from the moment it exists.
     */
    private LBFileRefreshMgmt() {
        PXConnectApp.getInstance().addContentChangedListener(this);
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance, which would also register a second content listener.
     */
    public static LBFileRefreshMgmt getInstance() {
        if (sLessonBundleFileMgmt == null) {
            synchronized (LBFileRefreshMgmt.class) {
                if (sLessonBundleFileMgmt == null) {
                    sLessonBundleFileMgmt = new LBFileRefreshMgmt();
                }
            }
        }
        return sLessonBundleFileMgmt;
    }

    public void configure(MyFilesRefreshMgmt fileUpdate) {
        myFilesRefreshMgmt = fileUpdate;
    }


    public void addLBListener(ILBUpdateListener l) {
        listeners.add(l);
    }

    public void removeLBListener(ILBUpdateListener l) {
        listeners.remove(l);
    }

    /**
     * from MyFiles
     */
    public void fileRenamedMyFiles(String originalFullPath, IFile current) {
        // A renamed bundle yields lbRenamed with its old path. A renamed file inside a bundle goes
        // through fileUpdated, which sends REFRESH for the bundle when the file's parent is a
        // LessonBundleHostFile. A file that no longer exists, or is of another type, produces
        // nothing, and a failed existence check is only logged.
        try {
            if (current.doesExist() && current instanceof LessonBundleHostFile) {
                notifyRenameLBListeners(originalFullPath, (ILessonBundleFile) current, null);
            } else if (current.doesExist() && (current instanceof LessonBundleChildFile)) {
                fileUpdated(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[]{current});
            }
        } catch (FileManagementException e) {
            LOG.log(Level.SEVERE, "Rename Files event" + e);
        }
    }

    public void fileUpdated(MyFilesRefreshMgmt.MyFilesRefreshEvent event,
                            IFile[] fileArray) {
        // Changed files are folded into the bundles they belong to. An array holding bundle B and
        // two files inside B gives one entry for B, so each listener gets one message instead of
        // three, as far as the set's equality treats them as the same.
        HashSet<ILessonBundleFile> bundles = new HashSet<ILessonBundleFile>();
        for (IFile iFile : fileArray) {
            if (iFile instanceof LessonBundleHostFile) {
                bundles.add((LessonBundleHostFile) iFile);
            } else if (iFile instanceof HostFile && iFile.getParent() instanceof LessonBundleHostFile) {
                bundles.add((LessonBundleHostFile) iFile.getParent());
            }
        }

        for (ILessonBundleFile lb : bundles) {
            // Only FILE_UPDATED and FILE_DELETED produce a message; any other event leaves the
            // collected bundles unannounced.
            if (event.equals(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED)) {
                notifyLBListeners("REFRESH", lb, null);
            }

            if (event.equals(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_DELETED)) {
                notifyLBListeners("DELETE_FILE", lb, null);
            }
        }
    }

    private void notifyLBListeners(String message, ILessonBundleFile bundle, ILBUpdateListener excludeListener) {
        iteratorSet.clear();
        iteratorSet.addAll(listeners);

        for (ILBUpdateListener l : iteratorSet) {
            // The excluded listener is matched by identity, so whoever sent the event is not told
            // about its own change.
            if (excludeListener != null && excludeListener == l) {
                continue;
            }
            l.lbUpdated(message, bundle);
        }
    }

    private void notifyRenameLBListeners(String originalFullPath, ILessonBundleFile bundle, ILBUpdateListener excludeListener) {
        iteratorSet.clear();
        iteratorSet.addAll(listeners);

        for (ILBUpdateListener l : iteratorSet) {
            if (excludeListener != null && excludeListener == l) {
                continue;
            }
            l.lbRenamed(originalFullPath, bundle);
        }
    }

    /**
     * utility function for access in and from the lesson builder
     */
    public void sendEventFromLB(String message, ILessonBundleFile bundle, ILBUpdateListener excludeListener) {
        // The order is MyFiles listeners first, with this instance as notifier, then bundle
        // listeners, then a PXConnect refresh. The file is rebuilt from the bundle's path, and
        // that constructor unpacks the bundle when the path is a .tilb file on disk.
        fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[]{new LessonBundleHostFile(bundle.getFullPath())}, this);
        notifyLBListeners(message, bundle, excludeListener);
        PXConnectExternalAPI.getInstance().refresh();
    }

    public void sendRenameEventFromLB(String originalFullPath, ILessonBundleFile bundle, ILBUpdateListener excludeListener) {
        notifyRenameLBListeners(originalFullPath, bundle, excludeListener);
    }

    /**
     * just passing through for the rest
     */
    public void fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent event, IFile[] fileArray, MyFilesRefreshMgmt.FileNotifier notifier) {
        myFilesRefreshMgmt.notifyListeners(event, fileArray, notifier);
    }

    @Override
    public void contentChanged() {
        // No bundle is passed, so listeners receive REFRESH with a null bundle and must handle
        // that.
        notifyLBListeners("REFRESH", null, null);

    }

    @Override
    public void contentChanged(String oldFileName, String newFileName) {
        LOG.log(Level.INFO, "File" + oldFileName + " : " + newFileName);
        // Only a rename of a bundle is passed on. The new path is the old file's parent folder,
        // the new name and .tilb, so newFileName arrives without the extension: old /d/a.tilb with
        // new name b gives /d/b.tilb.
        IFile ifile = FileManagementFactory.hostFileFactory(oldFileName);
        if (ifile instanceof LessonBundleHostFile) {
            if (ifile instanceof LessonBundleHostFile) {
                notifyRenameLBListeners(oldFileName, (ILessonBundleFile) FileManagementFactory.hostFileFactory(ifile.getParentPath() + File.separator + newFileName + ".tilb"), null);
            }
        }
    }
}
