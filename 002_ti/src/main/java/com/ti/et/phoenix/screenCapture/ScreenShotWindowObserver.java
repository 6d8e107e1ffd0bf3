/*
 * Callbacks that tell a screenshot which one is selected and the view mode.
 */
package com.ti.et.phoenix.screenCapture;

public interface ScreenShotWindowObserver {

	public void SelectionChanged(ScreenShot SelectedWindow);

	public void SingleViewWindow(boolean mode);
}
