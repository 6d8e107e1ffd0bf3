/*
 * Shows memory in use and total memory on a bar that paints its text; each setter stores its value
 * and redraws through update().
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.BoxLayout;
import javax.swing.Box;
import javax.swing.JProgressBar;

/**
 * Shows how much of a handheld's memory is in use, in KB.
 */
public class MemoryIndicator extends Box {

	private static final long serialVersionUID = 1L;

	private final JProgressBar mProgressBar = new JProgressBar();
	private int mTotalKB = 0;
	private int mInUseKB = 0;

	public MemoryIndicator() {
		super(BoxLayout.X_AXIS);
		mProgressBar.setStringPainted(true);
		add(mProgressBar);
		update();
	}

	public void setTotalMem(int memInKB) {
		mTotalKB = memInKB;
		update();
	}

	public void setMemInUse(int memInKB) {
		mInUseKB = memInKB;
		update();
	}

	private void update() {
		mProgressBar.setMaximum(Math.max(mTotalKB, 0));
		// The bar value stays between 0 and the total, so 150 KB in use of 100 fills it; the text
		// keeps the raw numbers.
		mProgressBar.setValue(Math.max(0, Math.min(mInUseKB, mTotalKB)));
		mProgressBar.setString(ResourceManagement.getFormattedString("MemoryIndicator.text",
				new Object[] { Integer.valueOf(mInUseKB), Integer.valueOf(mTotalKB) }, false));
	}
}
