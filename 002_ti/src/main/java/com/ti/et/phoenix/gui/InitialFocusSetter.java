package com.ti.et.phoenix.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Gives a component the focus when its window opens (at once when the window already shows).
 */
public class InitialFocusSetter {

	public static void setInitialFocus(Window w, final Component c) {
		if (w.isShowing()) {
			c.requestFocusInWindow();
			return;
		}
		w.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				c.requestFocusInWindow();
				// The listener removes itself, so opening the window again does not pull the focus
				// back to c.
				e.getWindow().removeWindowListener(this);
			}
		});
	}
}
