package com.ti.eps.nav.host.model.roster;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.model.database.NavDataStoreService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A class: its name, its type and its students, kept in the data store.
 */
public class ClassPeriod {

	/** The extension of the documents the handhelds take. */
	private static final String[] SUPPORTED_EXTENSIONS = { "tns" };

	private final int id;
	private final ClassPeriodName name;
	private final int classType;
	private final NavDataStoreService dataStore;
	private int lastClassSessionID;
	private final List<Student> students = new ArrayList<Student>();

	/** Makes a new class in the data store. */
	public ClassPeriod(ClassPeriodName name, int classType, NavDataStoreService dataStore) {
		this.name = name;
		this.classType = classType;
		this.dataStore = dataStore;
		// The id comes from the data store insert. equals and hashCode rest on it, so two objects
		// for one stored class are equal.
		this.id = dataStore.insertClassPeriod(name.getName(), classType);
	}

	ClassPeriod(NavDataStoreService.ClassPeriodRow row, NavDataStoreService dataStore) {
		this.id = row.id;
		this.name = new ClassPeriodName(row.name);
		this.classType = row.classType;
		this.lastClassSessionID = row.lastSessionID;
		this.dataStore = dataStore;
		for (NavDataStoreService.PersonRow p : dataStore.loadPersons(id)) {
			// Teachers are left out, so students holds only persons who are not teachers.
			if (!p.teacher) {
				students.add(new Student(p, dataStore));
			}
		}
	}

	public int getId() {
		return id;
	}

	public ClassPeriodName getName() {
		return name;
	}

	public String getNameString() {
		return name.getName();
	}

	/** The kind of handheld of the class. */
	public DBUSDeviceCode getDeviceCode() {
		// Always the same code, whatever the class type.
		return DBUSDeviceCode.UNIT_NSPIRE;
	}

	/** Whether the handhelds of the class take this file: their documents. */
	public boolean isFileSupported(File file) {
		String name = file.getName().toLowerCase();
		for (String ext : SUPPORTED_EXTENSIONS) {
			// Matched on the lowercased name, so the extension passes in any case.
			if (name.endsWith("." + ext)) {
				return true;
			}
		}
		return false;
	}

	public int getClassType() {
		return classType;
	}

	public synchronized List<Student> getStudents() {
		// A copy, so callers can iterate over it while students are added.
		return Collections.unmodifiableList(new ArrayList<Student>(students));
	}

	/**
	 * Adds a new student to the class and to the data store.
	 */
	public synchronized Student addStudent(String userName, String firstName, String lastName, String schoolStudentID) {
		NavDataStoreService.PersonRow row = new NavDataStoreService.PersonRow();
		row.userName = userName;
		row.firstName = firstName;
		row.lastName = lastName;
		row.studentID = schoolStudentID;
		// New students get an empty password.
		row.password = "";
		row.id = dataStore.insertPerson(row);
		// The person is inserted before enrolment because enroll needs the id the insert returns.
		dataStore.enroll(id, row.id);
		Student s = new Student(row, dataStore);
		students.add(s);
		return s;
	}

	public synchronized Student findStudentByUserName(String userName) {
		for (Student s : students) {
			// Case is ignored here, unlike the user name matching in QueueManager.
			if (s.getUserInfo().getUserName().equalsIgnoreCase(userName)) {
				return s;
			}
		}
		return null;
	}

	public int getLastClassSessionID() {
		return lastClassSessionID;
	}

	public void setLastClassSessionID(int id) {
		lastClassSessionID = id;
	}

	@Override
	public boolean equals(Object o) {
		// Equal by id only; name, type and students are not compared.
		return o instanceof ClassPeriod && ((ClassPeriod) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return getNameString();
	}
}
