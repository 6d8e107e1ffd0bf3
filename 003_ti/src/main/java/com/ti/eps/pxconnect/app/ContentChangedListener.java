package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when files changed, or one was renamed, through the application.
 */
public interface ContentChangedListener extends EventListener {
	public void contentChanged();

	/**
	 * The rename form: the file's old full path and its new name.
	 */
	public void contentChanged(String oldFullPath, String newFileName);
}
