package com.ti.et.phoenix.screenCapture;

/**
 * The ScreenShotObserver is observed by ScreenShot.
 * In this way, ScreenShot will send information to 
 * the owner of ScreenShotObserver.
 *
 */
public interface ScreenShotObserver {

	/**
	 * this method is called when a ScreenShot is selected by a plain mouse click.
	 * @param sc
	 *          is the selected ScreenShot object.
	 */
	public void selected(ScreenShot sc);

	/**
     * this method is called when a ScreenShot is control clicked.
	 * @param sc
	 *          is the selected ScreenShot object.
	 */
	public void ctrlSelected(ScreenShot sc);

	/**
	 * this method is called when a ScreenShot is shift clicked.
	 * @param sc
	 *          is the selected ScreenShot object.
	 */
	public void shiftSelected(ScreenShot sc);
}
