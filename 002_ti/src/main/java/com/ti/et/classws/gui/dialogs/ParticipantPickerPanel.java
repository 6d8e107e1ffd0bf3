/*
 * A wizard step that lists a class's students for multiple selection, with options beneath. The
 * shorter constructors chain to the six-argument one, which decides which options appear. The
 * selection is read back as it is, through getPersonSelection and getResult. Or it is read
 * filtered, through getBiasedPersonSelection, which widens an empty selection to the whole class
 * and, with "logged in only" checked, drops students without a user session. The handheld folder
 * row shows the shared HandheldFolderComboBox.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

/**
 * Picks students of a class: a list of the students, "logged in only", and as asked a repeat
 * count, a force option and the folder of the handhelds.
 */
public class ParticipantPickerPanel extends SimpleWizardPanel {

	private static final long serialVersionUID = 1L;

	private final List<Student> students;
	private final JList list;
	private final JCheckBox loggedInOnly = new JCheckBox(MessageUtils.lookupMessage("participantPicker.loggedInOnly.text"));
	private final JCheckBox force = new JCheckBox();
	/**
	 * Starts at 1 and ranges from 1 to 100 in steps of 1.
	 */
	private final JSpinner repeatCount = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));

	/** Picks students of the current class for the class capture. */
	public ParticipantPickerPanel(boolean isWorkingArea) {
		// With no current class session the list is empty. isWorkingArea only sets the "logged in
		// only" box, and there is no preselection and no repeat count.
		this(ClassSession.getCurrent() == null ? null : ClassSession.getCurrent().getPeriod(), null, isWorkingArea, false);
	}

	public ParticipantPickerPanel(ClassPeriod period, Person[] selected, boolean loggedInOnlyChecked, boolean showRepeatCount) {
		this(period, selected, loggedInOnlyChecked, showRepeatCount, false, false);
	}

	public ParticipantPickerPanel(ClassPeriod period, Person[] selected, boolean loggedInOnlyChecked, boolean showRepeatCount,
			boolean showForce, boolean showHandheldFolder) {
		// The list model is filled in this list's order, so a list row index is also an index into
		// students.
		students = period == null ? new ArrayList<Student>() : period.getStudents();
		DefaultListModel model = new DefaultListModel();
		for (Student s : students) {
			model.addElement(s);
		}
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Selects by index each student found in the given array. Students not in the class are
		// ignored.
		if (selected != null) {
			List<Person> sel = Arrays.asList(selected);
			for (int i = 0; i < students.size(); i++) {
				if (sel.contains(students.get(i))) {
					list.addSelectionInterval(i, i);
				}
			}
		}
		loggedInOnly.setSelected(loggedInOnlyChecked);
		add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel options = new JPanel(new GridLayout(0, 1));
		options.add(loggedInOnly);
		// The force box has no text until setForceText gives it one.
		if (showForce) {
			options.add(force);
		}
		if (showRepeatCount) {
			JPanel p = new JPanel(new BorderLayout());
			p.add(new JLabel(MessageUtils.lookupMessage("participantPicker.repeatCount.text")), BorderLayout.WEST);
			p.add(repeatCount, BorderLayout.CENTER);
			options.add(p);
		}
		if (showHandheldFolder) {
			JPanel p = new JPanel(new BorderLayout());
			p.add(new JLabel(MessageUtils.lookupMessage("sendWizard.handheldFolder.text")), BorderLayout.WEST);
			// The combo box is one shared instance, and a Swing component has one parent, so
			// adding it here takes it out of any panel that held it before.
			p.add(HandheldFolderComboBox.getInstance(), BorderLayout.CENTER);
			options.add(p);
		}
		add(options, BorderLayout.SOUTH);
	}

	public void setForceText(String text) {
		force.setText(text);
	}

	public boolean isForce() {
		return force.isSelected();
	}

	public boolean isLoggedInOnly() {
		return loggedInOnly.isSelected();
	}

	public int getRepeatCount() {
		return ((Number) repeatCount.getValue()).intValue();
	}

	/** The students selected in the list. */
	public Person[] getPersonSelection() {
		List<Person> sel = new ArrayList<Person>();
		// Each selected row maps back to the student at the same index.
		for (int i : list.getSelectedIndices()) {
			sel.add(students.get(i));
		}
		return sel.toArray(new Person[0]);
	}

	/**
	 * The students picked: those selected, or all when none is, less those not logged in to the
	 * session when "logged in only" is checked.
	 */
	public Person[] getBiasedPersonSelection(ClassSession session) {
		Person[] picked = getPersonSelection();
		// With nothing selected, every student counts as picked: no selection in a class of 20
		// gives all 20.
		if (picked.length == 0) {
			picked = students.toArray(new Person[0]);
		}
		if (!isLoggedInOnly()) {
			return picked;
		}
		List<Person> loggedIn = new ArrayList<Person>();
		for (Person p : picked) {
			// Keeps only students with a user session: 5 picked with 3 logged in gives 3. With no
			// session, no one passes and the result is empty.
			if (session != null && session.findUserSession(p.getUserInfo()) != null) {
				loggedIn.add(p);
			}
		}
		return loggedIn.toArray(new Person[0]);
	}

	@Override
	public Object getResult() throws CantContinueException {
		// Ignores "logged in only" and never throws; an empty selection gives an empty array.
		return getPersonSelection();
	}
}
