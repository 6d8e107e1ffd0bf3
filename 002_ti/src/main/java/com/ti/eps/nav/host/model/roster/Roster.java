/*
 * Loads all class periods and one teacher from the data store when constructed, then publishes
 * itself as the shared instance. Later lookups and additions go through synchronized methods on
 * the in-memory list.
 */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.database.NavDataStoreService;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes and the teacher, loaded from the data store.
 */
public class Roster {

	private static Roster instance;

	private final NavDataStoreService dataStore;
	private final List<ClassPeriod> classPeriods = new ArrayList<ClassPeriod>();
	private Teacher teacher;

	/** Loads the roster from the data store; it becomes the current roster. */
	public Roster(NavDataStoreService dataStore) {
		this.dataStore = dataStore;
		for (NavDataStoreService.ClassPeriodRow row : dataStore.loadClassPeriods()) {
			classPeriods.add(new ClassPeriod(row, dataStore));
		}
		List<NavDataStoreService.PersonRow> teachers = dataStore.loadPersons(0);
		// With no teacher row stored, one is made from the OS user name (default "teacher") and
		// inserted, taking the id the store returns.
		if (teachers.isEmpty()) {
			NavDataStoreService.PersonRow row = new NavDataStoreService.PersonRow();
			row.userName = System.getProperty("user.name", "teacher");
			row.firstName = "";
			row.lastName = row.userName;
			row.password = "";
			row.teacher = true;
			row.id = dataStore.insertPerson(row);
			teachers.add(row);
		}
		teacher = new Teacher(teachers.get(0), dataStore);
		// Set last, so getInstance is null until a roster has loaded, and afterwards returns the
		// newest roster.
		instance = this;
	}

	public static Roster getInstance() {
		return instance;
	}

	public synchronized List<ClassPeriod> getClassPeriods() {
		return classPeriods;
	}

	public synchronized void add(ClassPeriod cp) {
		if (!classPeriods.contains(cp)) {
			classPeriods.add(cp);
		}
	}

	public Teacher getTeacher() {
		return teacher;
	}

	/** The student with this id in any class, or null. */
	public synchronized Student getStudentByUserId(int userID) {
		// Scans the classes in list order; a student in two classes is returned from the first.
		for (ClassPeriod cp : classPeriods) {
			for (Student s : cp.getStudents()) {
				if (s.getUserID() == userID) {
					return s;
				}
			}
		}
		return null;
	}

}
