package com.ti.et.phoenix.smartview.controller;

/**
 * The view mode of the on-screen handheld: handheld only, keypad plus side screen, or handheld
 * plus side screen.
 */
public class EmulatorView {

	/**
	 * The three flags are set independently; nothing here keeps only one of them true.
	 */
	private boolean mHandheldOnly;

	private boolean mKeypadSideScreen;

	private boolean mHandheldSideScreen;

	public boolean isHandhelOnly() {
		return mHandheldOnly;
	}

	public void setHandhelOnly(boolean handheldOnly) {
		mHandheldOnly = handheldOnly;
	}

	public boolean isKeypadSideScreen() {
		return mKeypadSideScreen;
	}

	public void setKeypadSideScreen(boolean keypadSideScreen) {
		mKeypadSideScreen = keypadSideScreen;
	}

	public boolean isHanheldSideScreen() {
		return mHandheldSideScreen;
	}

	public void setHanheldSideScreen(boolean handheldSideScreen) {
		mHandheldSideScreen = handheldSideScreen;
	}
}
