package com.ti.et.phoenix.smartview.controller;

/**
 * Tells the emulator-view listeners which view mode the on-screen handheld switched to.
 */
public class EmulatorViewChangedEvent {

	private EmulatorView mEmulatorView;

	/**
	 * The view is held as given, so listeners share the same object.
	 */
	public EmulatorViewChangedEvent(EmulatorView emulatorView) {
		mEmulatorView = emulatorView;
	}

	public EmulatorView getEmulatorView() {
		return mEmulatorView;
	}
}
