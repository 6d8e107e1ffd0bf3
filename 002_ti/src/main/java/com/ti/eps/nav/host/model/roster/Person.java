/*
 * Holds one person read from a data-store row: names, display name, school ID and a UserInfo login
 * built from the same row. Identity is the id alone, and the text shown for a person depends on a
 * name format, either passed per call or, for toString, the app-wide current one.
 */
package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.model.database.NavDataStoreService;

/**
 * A person of the roster, student or teacher.
 */
public abstract class Person {

	private final int id;
	private final String firstName;
	private final String lastName;
	private final String displayName;
	private final String schoolStudentID;
	private final UserInfo userInfo;

	Person(NavDataStoreService.PersonRow row, NavDataStoreService dataStore) {
		this.id = row.id;
		// Null names and a null student ID become empty strings, so the formats below never show
		// "null"; the display name stays nullable.
		this.firstName = row.firstName == null ? "" : row.firstName;
		this.lastName = row.lastName == null ? "" : row.lastName;
		this.displayName = row.displayName;
		this.schoolStudentID = row.studentID == null ? "" : row.studentID;
		this.userInfo = new UserInfo(row.id, row.userName, row.password, dataStore);
	}

	/** The id of the person in the data store. */
	public int getId() {
		return id;
	}

	/** The id identifying the person's results; the same as getId. */
	public int getUserID() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getName() {
		return firstName + " " + lastName;
	}

	public String getSchoolStudentID() {
		return schoolStudentID;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * The identifier of the person in a name format (a NameFormat format type).
	 */
	public String getFormattedIdentifier(int formatType) {
		// Example: first "Ann", last "Lee" gives "Lee, Ann" here and "Ann Lee" for the full name;
		// an unmatched type returns the hidden name.
		if (formatType == NameFormat.LASTNAME_FIRSTNAME.getFormatType()) {
			return lastName + ", " + firstName;
		} else if (formatType == NameFormat.FULL_NAME.getFormatType()) {
			return getName();
		} else if (formatType == NameFormat.USERNAME.getFormatType()) {
			return userInfo.getUserName();
		} else if (formatType == NameFormat.DISPLAY_NAME.getFormatType()) {
			return displayName == null || displayName.length() == 0 ? firstName : displayName;
		} else if (formatType == NameFormat.STUDENT_ID.getFormatType()) {
			return schoolStudentID;
		}
		return NameFormat.HIDDEN_NAME;
	}

	@Override
	public boolean equals(Object o) {
		// The class must match exactly, so a Student and a Teacher with the same id are not equal.
		return o != null && o.getClass() == getClass() && ((Person) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		// Follows the app-wide current name format.
		return getFormattedIdentifier(com.ti.eps.nav.host.actionSupport.NameFormatManager.getCurrenNameFormat().getFormatType());
	}
}
