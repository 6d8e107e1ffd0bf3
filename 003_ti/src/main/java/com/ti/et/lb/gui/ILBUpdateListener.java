package com.ti.et.lb.gui;

import com.ti.et.lb.exports.ILessonBundleFile;

/**
 * Told when a lesson bundle changed or was renamed.
 */
public interface ILBUpdateListener {

	/**
	 * Called after a change to the bundle; event names the change.
	 */
	public void lbUpdated(String event, ILessonBundleFile lb);

	/**
	 * originalFullPath is the path the bundle had before the rename.
	 */
	public void lbRenamed(String originalFullPath, ILessonBundleFile lb);
}
