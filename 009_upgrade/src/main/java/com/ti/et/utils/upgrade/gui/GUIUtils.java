package com.ti.et.utils.upgrade.gui;

import java.awt.Color;

import javax.swing.SwingUtilities;

public class GUIUtils {

	public static final Color LIGHTER_GRAY = new Color(215, 215, 215);
	public static final Color INDICATOR_RED = new Color(202,48, 48);
	public static final Color INDICATOR_YELLOW = new Color(240,242, 32);
	public static final Color INDICATOR_GREEN = new Color(3,172,3);
	public static final Color LIGHTER_BLUE = new Color(58,95,205);

	/**
	 * Makes sure runnable action is executed in the Swing event thread
	 * 
	 * @param task Runnable task
	 */
	public static void run(Runnable task) {

		// Off the event thread the task is only queued, so the caller returns before the task has
		// run.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
}
