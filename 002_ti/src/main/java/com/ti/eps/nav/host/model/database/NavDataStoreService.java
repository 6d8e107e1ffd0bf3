/*
 * Keeps one JDBC connection to an embedded Derby database in the folder named by
 * NavDataStoreHelper, and creates the four tables on the first open. open must succeed before any
 * other call, since every query goes through connection(), which throws while the database is
 * closed. shutdownDatabase closes the connection and stops the database. The public methods are
 * synchronized on the instance, so callers take turns on the shared connection. SQL failures come
 * back as the unchecked NavDataStoreException, carrying the SQL or a description.
 */
package com.ti.eps.nav.host.model.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The classroom data store: an embedded Derby database in the program's data folder holding the
 * classes, the people in them and the class sessions held.
 */
public class NavDataStoreService {

	private static final Logger LOG = Logger.getLogger(NavDataStoreService.class.getName());

	/**
	 * Run in this order, since ENROLLMENT and CLASS_SESSION reference the tables made before them.
	 * All ids are identity columns, so no insert supplies one.
	 */
	private static final String[] SCHEMA = {
		"CREATE TABLE CLASS_PERIOD (ID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, NAME VARCHAR(256) NOT NULL, CLASS_TYPE INT NOT NULL, LAST_SESSION_ID INT DEFAULT 0 NOT NULL)",
		"CREATE TABLE PERSON (ID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, USER_NAME VARCHAR(64) NOT NULL UNIQUE, FIRST_NAME VARCHAR(128), LAST_NAME VARCHAR(128), DISPLAY_NAME VARCHAR(128), STUDENT_ID VARCHAR(64), PASSWORD VARCHAR(128), IS_TEACHER SMALLINT DEFAULT 0 NOT NULL)",
		"CREATE TABLE ENROLLMENT (CLASS_ID INT NOT NULL REFERENCES CLASS_PERIOD(ID), PERSON_ID INT NOT NULL REFERENCES PERSON(ID), PRIMARY KEY (CLASS_ID, PERSON_ID))",
		"CREATE TABLE CLASS_SESSION (ID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, CLASS_ID INT NOT NULL REFERENCES CLASS_PERIOD(ID), START_TIME TIMESTAMP NOT NULL, END_TIME TIMESTAMP)"
	};

	/** One row of the PERSON table. */
	public static class PersonRow {
		/**
		 * Filled in from a query; insertPerson ignores it because the database generates the id.
		 */
		public int id;
		public String userName;
		public String firstName;
		public String lastName;
		public String displayName;
		public String studentID;
		public String password;
		public boolean teacher;
	}

	/** One row of the CLASS_PERIOD table. */
	public static class ClassPeriodRow {
		public int id;
		public String name;
		public int classType;
		/**
		 * Id of the session most recently started by insertClassSession; 0 from the column default
		 * until then.
		 */
		public int lastSessionID;
	}

	private final NavDataStoreHelper helper;
	/**
	 * Null until open succeeds, and null again after a failed open or after shutdownDatabase.
	 */
	private Connection connection;

	public NavDataStoreService(NavDataStoreHelper helper) {
		this.helper = helper;
	}

	/**
	 * Opens the database, making it and its tables the first time.
	 *
	 * @throws NavDataStoreException when the database cannot be opened
	 */
	public synchronized void open() {
		File dir = helper.getDatastoreDataDirectory();
		dir.mkdirs();
		// Puts Derby's log in the data folder unless that property is already set, and does so
		// before the first connection is made.
		if (System.getProperty("derby.stream.error.file") == null) {
			System.setProperty("derby.stream.error.file", new File(dir, "derby.log").getPath());
		}
		try {
			// create=true makes the database if its folder is missing and otherwise just opens it.
			connection = DriverManager.getConnection("jdbc:derby:" + helper.getDatabaseDirectory().getPath() + ";create=true");
			DatabaseMetaData meta = connection.getMetaData();
			// Whether CLASS_PERIOD exists alone decides if the whole schema is created; the name
			// is upper case because Derby stores unquoted identifiers that way.
			ResultSet rs = meta.getTables(null, null, "CLASS_PERIOD", null);
			boolean exists = rs.next();
			rs.close();
			if (!exists) {
				Statement st = connection.createStatement();
				for (String sql : SCHEMA) {
					st.executeUpdate(sql);
				}
				st.close();
			}
		} catch (SQLException e) {
			// Cleared so that connection() reports the database as not open.
			connection = null;
			throw new NavDataStoreException("Cannot open the classroom database in " + dir, e);
		}
	}

	/** The open connection; throws when the database is not open. */
	protected Connection connection() {
		if (connection == null) {
			throw new NavDataStoreException("The classroom database is not open", null);
		}
		return connection;
	}

	/** Closes the database; Derby reports a clean shutdown with SQL state 08006. */
	public synchronized void shutdownDatabase() {
		// Does nothing when the database is not open, so a second call is harmless.
		if (connection == null) {
			return;
		}
		try {
			connection.close();
		} catch (SQLException e) {
			LOG.log(Level.WARNING, "closing the classroom database", e);
		}
		// Cleared even when close failed, so later calls see the database as closed.
		connection = null;
		try {
			// Shutting a named database down always ends in an SQLException; state 08006 means it
			// succeeded, and any other state is a real failure.
			DriverManager.getConnection("jdbc:derby:" + helper.getDatabaseDirectory().getPath() + ";shutdown=true");
		} catch (SQLException e) {
			if (!"08006".equals(e.getSQLState())) {
				throw new NavDataStoreException("Cannot shut the classroom database down", e);
			}
		}
	}

	private int insert(String sql, Object... values) {
		try {
			PreparedStatement ps = connection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1, hence i + 1; the values must match the ? marks in
				// number and order.
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			// The generated identity id, or 0 when no key comes back.
			int id = keys.next() ? keys.getInt(1) : 0;
			ps.close();
			return id;
		} catch (SQLException e) {
			throw new NavDataStoreException(sql, e);
		}
	}

	private void update(String sql, Object... values) {
		try {
			PreparedStatement ps = connection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			throw new NavDataStoreException(sql, e);
		}
	}

	public synchronized int insertClassPeriod(String name, int classType) {
		// Returns the new class id; LAST_SESSION_ID starts at its default of 0.
		return insert("INSERT INTO CLASS_PERIOD (NAME, CLASS_TYPE) VALUES (?, ?)", name, Integer.valueOf(classType));
	}

	public synchronized List<ClassPeriodRow> loadClassPeriods() {
		List<ClassPeriodRow> rows = new ArrayList<ClassPeriodRow>();
		try {
			PreparedStatement ps = connection().prepareStatement("SELECT ID, NAME, CLASS_TYPE, LAST_SESSION_ID FROM CLASS_PERIOD ORDER BY ID");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ClassPeriodRow row = new ClassPeriodRow();
				row.id = rs.getInt(1);
				row.name = rs.getString(2);
				row.classType = rs.getInt(3);
				row.lastSessionID = rs.getInt(4);
				rows.add(row);
			}
			ps.close();
		} catch (SQLException e) {
			throw new NavDataStoreException("loading the classes", e);
		}
		return rows;
	}

	public synchronized int insertPerson(PersonRow row) {
		// A USER_NAME already stored breaks the UNIQUE constraint, and the insert then throws
		// NavDataStoreException.
		return insert("INSERT INTO PERSON (USER_NAME, FIRST_NAME, LAST_NAME, DISPLAY_NAME, STUDENT_ID, PASSWORD, IS_TEACHER) VALUES (?, ?, ?, ?, ?, ?, ?)",
				row.userName, row.firstName, row.lastName, row.displayName, row.studentID, row.password,
				Short.valueOf(row.teacher ? (short) 1 : (short) 0));
	}

	public synchronized void updatePassword(int personID, String password) {
		update("UPDATE PERSON SET PASSWORD = ? WHERE ID = ?", password, Integer.valueOf(personID));
	}

	public synchronized void enroll(int classID, int personID) {
		// Enrolling the same person in the same class twice breaks the primary key, and ids absent
		// from CLASS_PERIOD or PERSON break the references; either way it throws.
		update("INSERT INTO ENROLLMENT (CLASS_ID, PERSON_ID) VALUES (?, ?)", Integer.valueOf(classID), Integer.valueOf(personID));
	}

	/** The people of a class, or all teachers when classID is 0. */
	public synchronized List<PersonRow> loadPersons(int classID) {
		// Identity ids start at 1, so 0 never names a class and is used to ask for the teachers;
		// the join query returns everyone enrolled, teachers included.
		String sql = classID == 0
				? "SELECT ID, USER_NAME, FIRST_NAME, LAST_NAME, DISPLAY_NAME, STUDENT_ID, PASSWORD, IS_TEACHER FROM PERSON WHERE IS_TEACHER = 1 ORDER BY ID"
				: "SELECT P.ID, P.USER_NAME, P.FIRST_NAME, P.LAST_NAME, P.DISPLAY_NAME, P.STUDENT_ID, P.PASSWORD, P.IS_TEACHER FROM PERSON P, ENROLLMENT E WHERE E.PERSON_ID = P.ID AND E.CLASS_ID = ? ORDER BY P.ID";
		List<PersonRow> rows = new ArrayList<PersonRow>();
		try {
			PreparedStatement ps = connection().prepareStatement(sql);
			// Only the join query has a parameter, so binding one to the teacher query would fail.
			if (classID != 0) {
				ps.setInt(1, classID);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				PersonRow row = new PersonRow();
				row.id = rs.getInt(1);
				row.userName = rs.getString(2);
				row.firstName = rs.getString(3);
				row.lastName = rs.getString(4);
				row.displayName = rs.getString(5);
				row.studentID = rs.getString(6);
				row.password = rs.getString(7);
				// Any nonzero IS_TEACHER counts as a teacher.
				row.teacher = rs.getShort(8) != 0;
				rows.add(row);
			}
			ps.close();
		} catch (SQLException e) {
			throw new NavDataStoreException("loading the people of class " + classID, e);
		}
		return rows;
	}

	/** Records the start of a session of the class and returns its id. */
	public synchronized int insertClassSession(int classID) {
		// The session row goes in first so its generated id can be stored on the class; for
		// example, class 3 receives session 17, and CLASS_PERIOD row 3 then holds LAST_SESSION_ID
		// 17.
		int id = insert("INSERT INTO CLASS_SESSION (CLASS_ID, START_TIME) VALUES (?, ?)", Integer.valueOf(classID),
				new Timestamp(System.currentTimeMillis()));
		update("UPDATE CLASS_PERIOD SET LAST_SESSION_ID = ? WHERE ID = ?", Integer.valueOf(id), Integer.valueOf(classID));
		return id;
	}

	public synchronized void endClassSession(int sessionID) {
		// Sets END_TIME to now; a sessionID that matches no row updates nothing and throws
		// nothing.
		update("UPDATE CLASS_SESSION SET END_TIME = ? WHERE ID = ?", new Timestamp(System.currentTimeMillis()), Integer.valueOf(sessionID));
	}
}
