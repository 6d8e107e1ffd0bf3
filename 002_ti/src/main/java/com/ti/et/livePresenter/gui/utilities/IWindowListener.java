package com.ti.et.livePresenter.gui.utilities;

import java.awt.event.WindowEvent;

/**
 * Told when the class capture window closes or its state may have changed.
 */
public interface IWindowListener {

	void windowClosing(WindowEvent e);

	/**
	 * Called after each refresh and once the window has closed.
	 */
	void shouldUpdateState();
}
