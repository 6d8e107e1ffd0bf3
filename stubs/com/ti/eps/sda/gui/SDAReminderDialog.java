package com.ti.eps.sda.gui;

import com.ti.eps.sda.SDALMAccess;

import javax.swing.JOptionPane;

/**
 * Stand-in for the licence manager's (a host's) reminder that a subscription licence expires
 * soon: a message with the days left.
 */
public final class SDAReminderDialog {

	private SDAReminderDialog() {
	}

	public static void showDialog() {
		JOptionPane.showMessageDialog(null, "Your license expires in " + SDALMAccess.getLicenseExpirationDays() + " days.",
				"License", JOptionPane.WARNING_MESSAGE);
	}
}
