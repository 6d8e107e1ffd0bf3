package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.app.ContentChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.lb.exports.ILBFileRefreshMgmt;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.gui.ILBUpdateListener;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class publish events to all currently registered ILBUpdateListener instances
 */
class LBFileRefreshMgmtPXImp implements ILBFileRefreshMgmt, ContentChangedListener{

	/**
	 * Shared by all instances; access is not synchronized.
	 */
	public static HashSet<ILBUpdateListener> listeners = new HashSet<ILBUpdateListener>();
	/**
	 * Scratch copy reused by both notify methods so a listener may add or remove listeners while
	 * being notified without disturbing iteration. Because it is shared, notifications must not
	 * run concurrently or re-enter each other.
	 */
	public static HashSet<ILBUpdateListener> iteratorSet = new HashSet<ILBUpdateListener>();	
	
    private static LBFileRefreshMgmtPXImp sLessonBundleFileMgmt = null;
    
	private static Logger LOG = Logger.getLogger(LBFileRefreshMgmtPXImp.class.getName());
	
    /**
     * Registering here ties this singleton to pxconnect content events for the life of the
     * application.
     */
    private LBFileRefreshMgmtPXImp(){
    	PXConnectApp.getInstance().addContentChangedListener(this);
    }
    
    /**
     * @return singleton instance of the file refresh management.
     */
    public static LBFileRefreshMgmtPXImp getInstance() {   	
        // Double-checked locking without a volatile field, so a second thread may see a partially
        // built instance.
        if ( sLessonBundleFileMgmt == null ) {
            synchronized(LBFileRefreshMgmtPXImp.class) {
                if ( sLessonBundleFileMgmt == null ) {
                	sLessonBundleFileMgmt = new LBFileRefreshMgmtPXImp();
                }
            }
        }                
        return sLessonBundleFileMgmt;
    }

	@Override
	public void addLBListener(ILBUpdateListener listener) {
		listeners.add(listener);
		
	}
	@Override
	public void removeLBListener(ILBUpdateListener listener) {
		listeners.remove(listener);
		
	}
	/**
	 * Notifies all ILBUpdateListeners about a event sent form any of the lessonBundle session window
	 * @param msg The message
	 * @param bundle The source bundle
	 * @param excludeListener if provided, that listener is excluded 
	 */
	private void notifyLBListeners(String msg, ILessonBundleFile bundle, ILBUpdateListener excludeListener) {
		iteratorSet.clear();
		iteratorSet.addAll(listeners);
		Iterator<ILBUpdateListener> iterator = iteratorSet.iterator();	
		while (iterator.hasNext()) {
			ILBUpdateListener l = iterator.next();
			// The exclusion uses identity, not equals, so an equal but distinct listener is still
			// notified.
			if (excludeListener != null && (excludeListener == l)) {
				//Do nothing
			}
			else {
				l.lbUpdated(msg, bundle);
				}
		}
	}
	/**
	 * Notifies all ILBUpdateListeners about a event sent form any of the lessonBundle rename window
	 * @param originalFullPath The original full path of the bundle
	 * @param newBundle The renamed bundle
	 * @param excludeListener if provided, that listener is excluded 
	 */
	private void notifyRenameLBListeners(String originalFullPath, ILessonBundleFile newBundle, ILBUpdateListener excludeListener) {
		iteratorSet.clear();
		iteratorSet.addAll(listeners);
		Iterator<ILBUpdateListener> iterator = iteratorSet.iterator();	
		while (iterator.hasNext()) {
			ILBUpdateListener l = iterator.next();
			if (excludeListener != null && (excludeListener == l)) {
				//Do nothing
			}
			else {
				l.lbRenamed(originalFullPath, newBundle);				
			}
		}
	}

	/**
	 * Sends a event from the lesson bundle application to the LB edit sessions window and external Applications
	 * @param msg The event
	 * @param bundle The current bundle
	 * @param excludeListener if provided, that listener is excluded 
	 */
	 public void sendEventFromLB(String msg, ILessonBundleFile bundle, ILBUpdateListener excludeListener) {
	       
		 notifyLBListeners(msg, bundle, excludeListener);
		 // External applications are refreshed only after all listeners have run; a listener that
		 // throws stops both the remaining listeners and this refresh.
		 PXConnectExternalAPI.getInstance().refresh();		 
	 }
	/**
	 * Sends a rename event from the lesson bundle application to the LB edit sessions window
	 * @param originalFullPath The original full path of the bundle
	 * @param newBundle The renamed bundle
	 * @param excludeListener if provided, that listener is excluded 
	 */
	 public void sendRenameEventFromLB(String originalFullPath, ILessonBundleFile newBundle, ILBUpdateListener excludeListener) {
		 // Rename events notify listeners only; no pxconnect refresh follows.
		 notifyRenameLBListeners(originalFullPath, newBundle, excludeListener);
		//Here is not necessary to refresh PX files
	 }

	@Override
	public void contentChanged() {
		// A generic refresh with no bundle, so listeners must accept a null bundle here.
		notifyLBListeners("REFRESH", null, null);
	}
	
	@Override
	public void contentChanged(String oldFileName, String newFileName) {
		LOG.log(Level.INFO, "File" + oldFileName + " : " + newFileName);
		// Only lesson bundle renames are forwarded. The new path is the old parent path plus the
		// new name plus ".tilb"; for example "/a/x.tilb" renamed to "y" gives "/a/y.tilb".
		if (oldFileName.endsWith(LessonBundlePXHostFile.BUNDLE_EXTENSION)){
			notifyRenameLBListeners(oldFileName, new LessonBundlePXHostFile(new LessonBundlePXHostFile(oldFileName).getParentPath() + File.separator + newFileName + ".tilb"), null);
		}
	}
}
