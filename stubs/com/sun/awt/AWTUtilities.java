/*
 * Stand-in for com.sun.awt.AWTUtilities, the window-shape helper of older JDKs that
 * JDK 17 no longer has. Hands on to the public java.awt.Window API.
 */
package com.sun.awt;

import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {

	private AWTUtilities() {
	}

	public static void setWindowShape(Window window, Shape shape) {
		window.setShape(shape);
	}
}
