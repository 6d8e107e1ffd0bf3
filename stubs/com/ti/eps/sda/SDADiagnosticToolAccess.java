package com.ti.eps.sda;

import javax.swing.JOptionPane;

/**
 * Stand-in for the licence manager's (a host's) diagnostic tool, an outside program that is not
 * here: it says so.
 */
public final class SDADiagnosticToolAccess {

	private SDADiagnosticToolAccess() {
	}

	public static void executeTool(SDAClientIdentifier client) {
		JOptionPane.showMessageDialog(null, "The license diagnostic tool is not installed.", String.valueOf(client.getAppName()),
				JOptionPane.INFORMATION_MESSAGE);
	}
}
