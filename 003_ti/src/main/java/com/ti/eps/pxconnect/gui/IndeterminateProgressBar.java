package com.ti.eps.pxconnect.gui;

import javax.swing.JProgressBar;

/**
 * A progress bar that shows its text and animates while it has nothing to show (such as while the
 * link is looking for a handheld).
 */
public class IndeterminateProgressBar extends JProgressBar {

	private static final long serialVersionUID = 1L;

	public IndeterminateProgressBar(int min, int max) {
		super(min, max);
		setStringPainted(true);
		// An empty painted text, so the bar shows no percent until a text is set.
		setString("");
		setIndeterminate(true);
	}
}
