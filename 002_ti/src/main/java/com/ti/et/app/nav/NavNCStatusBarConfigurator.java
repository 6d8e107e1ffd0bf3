/*
 * Adds a second label to the class status bar, counting the nodes connected through the
 * communication proxy. It overrides the same class session events as its parent. Each override
 * lets the parent refresh the logged-in text first, then recounts the nodes. The text is built on
 * the calling thread and set on the Swing event thread.
 */
package com.ti.et.app.nav;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Status bar of the classroom with networked computers: the logged in students, and the
 * computers connected to the class.
 */
public class NavNCStatusBarConfigurator extends NavStatusBarConfigurator {

	private final JPanel connectedClientsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
	private final JLabel connectedClientsLabel = new JLabel();

	public NavNCStatusBarConfigurator() {
		connectedClientsPanel.setOpaque(false);
		connectedClientsPanel.add(connectedClientsLabel);
	}

	@Override
	public JPanel getConnectedClientsPanel() {
		return connectedClientsPanel;
	}

	private void updateClients() {
		// With no current class session the label is blanked. Otherwise the node count fills the
		// message: 3 connected nodes give "statusBar.connectedClients.text" with 3.
		final String text = ClassSession.getCurrent() == null ? ""
				: MessageUtils.formatMessage("statusBar.connectedClients.text",
						Integer.valueOf(NavCompLocator.getInstance().getCommProxy().getConnectedNodes().length));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				connectedClientsLabel.setText(text);
			}
		});
	}

	@Override
	public void addUserSession(com.ti.eps.nav.host.session.UserSession us) {
		super.addUserSession(us);
		updateClients();
	}

	@Override
	public void removeUserSession(com.ti.eps.nav.host.session.UserSession us) {
		super.removeUserSession(us);
		updateClients();
	}

	@Override
	public void closed() {
		super.closed();
		updateClients();
	}
}
