package com.ti.et.phoenix.smartview.controller;

/**
 * Listener of keypad model and color changes, called by KeypadModeListenerIterator.
 */
public interface KeypadModeListenerInterface {

	/**
	 * The type and color read from the event may be any int, because KeypadMode does not check
	 * them.
	 */
	public void keypadModeChanged(KeypadModeChangedEvent e);
}
