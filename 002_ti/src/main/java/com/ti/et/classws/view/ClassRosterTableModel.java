package com.ti.et.classws.view;

import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The students of the class in the class workspace: the class in session, else the class chosen
 * in the class picker; each with the name in the current name format, the user name and whether
 * the student is logged in. Refreshed as the class opens, closes and students log in or out.
 */
public class ClassRosterTableModel extends AbstractTableModel implements ClassSession.Listener {

	private static final long serialVersionUID = 1L;
	private static final String[] COLUMNS = { "Student", "User Name", "Logged In" };

	private List<Student> students = new ArrayList<Student>();

	public ClassRosterTableModel() {
		// The model stays registered for its whole life. The constructor reads no students, so the
		// table is empty until the first refresh or session event.
		ClassSession.addListener(this);
	}

	/** Reads the students of the class again. */
	public void refresh() {
		Runnable update = new Runnable() {
			public void run() {
				ClassSession session = ClassSession.getCurrent();
				ClassPeriod period = session != null ? session.getPeriod()
						: NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
				// The rows are a copy, so later changes to the period's list do not show until the
				// next refresh. No period gives an empty table.
				students = period == null ? new ArrayList<Student>() : new ArrayList<Student>(period.getStudents());
				fireTableDataChanged();
			}
		};
		// Session callbacks may arrive off the event dispatch thread. The list swap and
		// fireTableDataChanged must run on it, so the update runs at once there and is queued
		// otherwise.
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();
		} else {
			SwingUtilities.invokeLater(update);
		}
	}

	public int getRowCount() {
		return students.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// The logged-in column is Boolean so JTable draws it as a check box.
		return column == 2 ? Boolean.class : String.class;
	}

	public Object getValueAt(int row, int column) {
		Student s = students.get(row);
		switch (column) {
		case 0:
			return s.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
		case 1:
			return s.getUserInfo().getUserName();
		default:
			ClassSession session = ClassSession.getCurrent();
			// This is worked out on every read from the current session; with no session, no
			// student is logged in.
			return Boolean.valueOf(session != null && session.findUserSession(s.getUserInfo()) != null);
		}
	}

	// ClassSession.Listener

	public void open(ClassPeriod period) {
		refresh();
	}

	/**
	 * Nothing is read yet; the rows are refreshed once closed() is called.
	 */
	public void close() {
	}

	public void closed() {
		refresh();
	}

	public void addUserSession(UserSession us) {
		refresh();
	}

	public void removeUserSession(UserSession us) {
		refresh();
	}
}
