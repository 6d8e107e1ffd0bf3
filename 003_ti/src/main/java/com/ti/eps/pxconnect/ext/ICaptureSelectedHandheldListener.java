package com.ti.eps.pxconnect.ext;

import java.util.EventListener;

/**
 * Told when the handheld chosen for screen capture changed.
 */
public interface ICaptureSelectedHandheldListener extends EventListener {
	/**
	 * Carries no handheld; it tells only that the choice changed.
	 */
	public void captureSelectedHanheldChanged();
}
