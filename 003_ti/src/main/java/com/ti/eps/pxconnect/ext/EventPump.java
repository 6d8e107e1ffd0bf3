package com.ti.eps.pxconnect.ext;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

/**
 * Waits for a background job while the window events keep being handled: start() returns only
 * when stop() was called (also when stop() came first).
 */
public class EventPump {

	private final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
	/**
	 * Volatile because stop() comes from the background job while start() reads the flag on the
	 * event thread.
	 */
	private volatile boolean stopped = false;

	/**
	 * Handles events until stop() is called.
	 */
	public void start() {
		if (stopped) {
			return;
		}
		// a stop() that came between the check above and enter() ends the loop at once
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				if (stopped) {
					loop.exit();
				}
			}
		});
		// Blocks here, still handling events, until exit() comes from stop() or from the queued
		// check above.
		loop.enter();
	}

	public void stop() {
		// Set before exit(): a stop() before enter() makes exit() do nothing, so only the flag
		// ends start() then.
		stopped = true;
		loop.exit();
	}
}
