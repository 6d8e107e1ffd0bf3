/*
 * Holds the people picked by the teacher. getPersons returns a new array on each call, and
 * getStudents keeps only the Student instances, in selection order.
 */
package com.ti.eps.nav.host.gui.selection;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Selected people.
 */
public class PersonSelection implements Selection {

	private final List<Person> persons;

	public PersonSelection(Person[] persons) {
		// Copied into its own list, so later writes to the caller's array leave the selection
		// unchanged.
		this.persons = new ArrayList<Person>(Arrays.asList(persons));
	}

	public Person[] getPersons() {
		return persons.toArray(new Person[0]);
	}

	/** The selected people who are students. */
	public List<Student> getStudents() {
		List<Student> students = new ArrayList<Student>();
		for (Person p : persons) {
			if (p instanceof Student) {
				students.add((Student) p);
			}
		}
		return students;
	}
}
