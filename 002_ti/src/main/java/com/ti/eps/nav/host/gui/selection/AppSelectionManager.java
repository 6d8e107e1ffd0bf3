package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;

/**
 * The class chosen in the class picker and the people selected in it.
 */
public class AppSelectionManager {

	private ClassPeriod selectedClassPeriod;
	/**
	 * Never null: setSelection turns a null selection into an EmptySelection.
	 */
	private Selection selection = new EmptySelection();

	public synchronized ClassPeriod getSelectedClassPeriod() {
		return selectedClassPeriod;
	}

	public synchronized void setSelectedClassPeriod(ClassPeriod cp) {
		selectedClassPeriod = cp;
	}

	public synchronized Selection getSelection() {
		return selection;
	}

	public synchronized void setSelection(Selection selection) {
		this.selection = selection == null ? new EmptySelection() : selection;
	}

	/** The selected people, or null when no people are selected. */
	public synchronized Person[] getSelectedPersons() {
		// PersonSelection gives a new array each call, so changing it leaves the selection as it
		// is.
		return selection instanceof PersonSelection ? ((PersonSelection) selection).getPersons() : null;
	}

	/** The selected students, or null when no people are selected. */
	public synchronized Student[] getSelectedStudents() {
		// People who are not students are left out; a person selection with no students gives an
		// empty array, not null.
		return selection instanceof PersonSelection ? ((PersonSelection) selection).getStudents().toArray(new Student[0]) : null;
	}
}
