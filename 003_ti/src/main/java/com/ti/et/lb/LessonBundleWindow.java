/*
 * Wraps the GUI lesson bundle window so callers can build one from an explorer file through the PX
 * factory and then show or hide it.
 */
package com.ti.et.lb;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

public class LessonBundleWindow {
	com.ti.et.lb.gui.LessonBundleWindow lbWindow;
	
	public LessonBundleWindow(final com.ti.et.lb.gui.LessonBundleWindow lbWindow) {
		this.lbWindow = lbWindow;
	}
	
	public void setVisible(final boolean isVisible) {
		lbWindow.setVisible(isVisible);
	}
	
	public static LessonBundleWindow createLessonBundleWindow(final IPXFile file) {
		// Any file that is not a PXHostFile gets null, so callers must check the result before
		// calling setVisible.
		if (file instanceof PXHostFile) {
			return new LessonBundleWindow(
							LessonBundlePXFactory.getInstance().createLessonBundleWindow(
									new LessonBundlePXHostFile((PXHostFile)file)));
		}
		return null;
	}
}
