/*
 * JDialog that records when it has been disposed, so another thread can poll isDone to wait until
 * the dialog is finished.
 */
package com.ti.et.utils.upgrade.gui;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UpgradeDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private boolean isDone;
	
	public UpgradeDialog(JFrame parent) {
		super(parent);
	}
	
	public UpgradeDialog(JFrame parent, boolean b) {
		super(parent, b);
	}

	@Override
	public void dispose() {
		super.dispose();
		this.isDone = true;
	}
	
	public boolean isDone() {
		return this.isDone;
	}

	
}
