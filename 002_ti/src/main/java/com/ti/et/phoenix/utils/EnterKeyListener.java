/*
 * Turns an Enter key press in any listened-to component into a synthetic Space press and release
 * sent through an AWT Robot, so Enter triggers whatever Space does for the focused component; key
 * releases and typed keys are ignored.
 */
package com.ti.et.phoenix.utils;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class EnterKeyListener implements KeyListener {
	private Robot robot;

	public EnterKeyListener() {
		try {
			// If the Robot cannot be created, robot stays null and keyPressed does nothing.
			robot = new Robot();
		} catch (AWTException awtEx) {
			// Do nothing.
		}

	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && robot != null) {
			robot.keyPress(KeyEvent.VK_SPACE);
			robot.keyRelease(KeyEvent.VK_SPACE);
		}
	}

	public void keyReleased(KeyEvent e) {
		// NOOP
	}

	public void keyTyped(KeyEvent e) {
		// NOOP
	}

}
