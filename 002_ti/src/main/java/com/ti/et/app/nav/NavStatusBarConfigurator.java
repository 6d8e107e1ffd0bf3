/*
 * Keeps a label showing how many students of the current class are logged in, as a listener of the
 * class session. The constructor fills the label once and then registers itself. After that, each
 * open, closed, add or remove event recomputes the text from the current session. The text is
 * built on the calling thread and only set on the Swing event thread.
 */
package com.ti.et.app.nav;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.phoenix.app.controller.IStatusBarConfigurator;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Status bar of the classroom: how many students of the class are logged in.
 */
public class NavStatusBarConfigurator implements IStatusBarConfigurator, ClassSession.Listener {

	private final JPanel studentsLoggedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
	private final JLabel studentsLoggedLabel = new JLabel();
	/** Handhelds in the classroom: no computers connect, the panel stays empty. */
	private final JPanel noClientsPanel = new JPanel();

	public NavStatusBarConfigurator() {
		studentsLoggedPanel.setOpaque(false);
		noClientsPanel.setOpaque(false);
		studentsLoggedPanel.add(studentsLoggedLabel);
		update();
		ClassSession.addListener(this);
	}

	public JPanel getStudentsLoggedPanel() {
		return studentsLoggedPanel;
	}

	public JPanel getConnectedClientsPanel() {
		return noClientsPanel;
	}

	/** The text of the panel: logged in students out of the class's students, or nothing. */
	String getStudentsLoggedText() {
		ClassSession session = ClassSession.getCurrent();
		if (session == null) {
			return "";
		}
		int loggedIn = 0;
		// Only sessions whose person is on the class's student list count. With 3 of 25 students
		// logged in plus one other person, the text gets 3 and 25.
		for (UserSession us : session.getUserSessions()) {
			if (session.getPeriod().getStudents().contains(us.getPerson())) {
				loggedIn++;
			}
		}
		return MessageUtils.formatMessage("statusBar.studentsLogged.text",
				new Object[] { Integer.valueOf(loggedIn), Integer.valueOf(session.getPeriod().getStudents().size()) });
	}

	private void update() {
		// Computed before invokeLater, so the label shows the session as it was when the event
		// came.
		final String text = getStudentsLoggedText();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				studentsLoggedLabel.setText(text);
			}
		});
	}

	public void open(ClassPeriod period) {
		update();
	}

	/**
	 * Nothing to refresh yet; closed updates the label once the session has ended.
	 */
	public void close() {
	}

	public void closed() {
		update();
	}

	public void addUserSession(UserSession us) {
		update();
	}

	public void removeUserSession(UserSession us) {
		update();
	}
}
