package com.ti.eps.pxconnect.gui;

import java.awt.Color;

import javax.swing.JProgressBar;

/**
 * A level bar whose color goes smoothly from green at the minimum to red at the maximum (the
 * battery level: 0 full, the maximum unknown).
 */
public class SmoothColorChangingProgressBar extends JProgressBar {

	private static final long serialVersionUID = 1L;

	public SmoothColorChangingProgressBar(int min, int max) {
		super(min, max);
	}

	@Override
	public void setValue(int value) {
		super.setValue(value);
		// At least 1, so equal minimum and maximum do not divide by zero.
		int range = Math.max(1, getMaximum() - getMinimum());
		float f = Math.min(1f, Math.max(0f, (getValue() - getMinimum()) / (float) range));
		// Red grows and green fades with f: halfway gives (127, 90, 0).
		setForeground(new Color((int) (255 * f), (int) (180 * (1 - f)), 0));
	}
}
