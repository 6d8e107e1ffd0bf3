package com.ti.et.phoenix.smartview.controller;

/**
 * Tells the keypad-mode listeners which keypad model and color to show.
 */
public class KeypadModeChangedEvent {

	private KeypadMode mKeypadMode;

	/**
	 * The mode is held as given, so all listeners share the same object.
	 */
	public KeypadModeChangedEvent(KeypadMode keypadMode) {
		mKeypadMode = keypadMode;
	}

	public KeypadMode getKeypadMode() {
		return mKeypadMode;
	}
}
