package com.ti.et.lb.exports;

import com.ti.et.lb.gui.ILBUpdateListener;

/**
 * Tells the open lesson bundle views when a bundle changed or was renamed.
 */
public interface ILBFileRefreshMgmt {

	public void addLBListener(ILBUpdateListener listener);

	public void removeLBListener(ILBUpdateListener listener);

	/**
	 * Sends an event raised by a lesson bundle view to every other listener.
	 */
	public void sendEventFromLB(String message, ILessonBundleFile bundle, ILBUpdateListener excludeListener);

	/**
	 * Carries the bundle's old full path, so listeners can find what they showed under it. The
	 * sender is excluded.
	 */
	public void sendRenameEventFromLB(String originalFullPath, ILessonBundleFile bundle, ILBUpdateListener excludeListener);
}
