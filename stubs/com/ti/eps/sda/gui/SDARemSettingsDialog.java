package com.ti.eps.sda.gui;

import javax.swing.JOptionPane;

/**
 * Stand-in for the licence manager's (a host's) settings of the expiry reminder. With no licence
 * there is nothing to remind of: it says so.
 */
public final class SDARemSettingsDialog {

	private SDARemSettingsDialog() {
	}

	public static void showDialog() {
		JOptionPane.showMessageDialog(null, "No license: there is no expiry to be reminded of.", "Reminder Settings",
				JOptionPane.INFORMATION_MESSAGE);
	}
}
