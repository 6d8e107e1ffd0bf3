package com.ti.et.phoenix.app.view;

import com.ti.et.phoenix.app.Application;

/**
 * Utility class to get information from the current view. For the moment only information
 * regarding the current workspace is used in the application.
 * 
 *
 */
public class WorkSpacePerspectiveUtils {
	private static final int MYFILES_WORKSPACE = 1;
	private static final int NSPIRE_WORKSPACE = 2;
	
	/**
	 * Any perspective other than Nspire, including an unknown key, reports the My Files workspace.
	 * A null current key throws.
	 */
	public static int getCurrentWorkSpace() {
		String currentPerspectiveKey = Application.getINSTANCE().getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey();
		if (currentPerspectiveKey.equals(Application.MYFILES_PERSPECTIVE)) {
			return MYFILES_WORKSPACE;
		}
		if (currentPerspectiveKey.equals(Application.NSPIRE_PERSPECTIVE)) {
			return NSPIRE_WORKSPACE;
		}
		return MYFILES_WORKSPACE;
	}
}
