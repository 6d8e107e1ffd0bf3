/*
 * Stand-in for com.jidesoft.status.ProgressStatusBarItem (commercial JIDE status bar): a
 * status bar cell that shows either a status label or, while work is in progress, a progress
 * bar with its own progress text.
 */
package com.jidesoft.status;

import java.awt.CardLayout;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressStatusBarItem extends StatusBarItem {

	private static final long serialVersionUID = 1L;

	private static final String STATUS = "status";
	private static final String PROGRESS = "progress";

	private final CardLayout cards = new CardLayout();
	private final JLabel statusLabel = new JLabel();
	private final JProgressBar progressBar = new JProgressBar(0, 100);

	public ProgressStatusBarItem() {
		setLayout(cards);
		progressBar.setStringPainted(true);
		progressBar.setString("");
		add(statusLabel, STATUS);
		add(progressBar, PROGRESS);
		cards.show(this, STATUS);
	}

	@Override
	public String getItemName() {
		return "Progress";
	}

	public JLabel getStatusLabel() {
		return statusLabel;
	}

	/** Shows the status text in place of the progress bar. */
	public void setStatus(String status) {
		statusLabel.setText(status);
		cards.show(this, STATUS);
	}

	/** Shows the progress bar at the given percentage. */
	public void setProgress(int progress) {
		progressBar.setValue(progress);
		cards.show(this, PROGRESS);
	}

	public void setProgressStatus(String status) {
		progressBar.setString(status == null ? "" : status);
	}

	public void setIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
		if (indeterminate) {
			cards.show(this, PROGRESS);
		}
	}
}
