/*
 * Authenticates against two fixed user-password pairs and counts free seats: each login takes a
 * seat and returns the next session handle from an atomic counter, and each logout gives a seat
 * back.
 */
package com.ti.education.nav.shiny;

import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.INodeID;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A class session of the tests: class "Algebra", users amy/pw1 and bob/pw2.
 */
public class TestAuthenticator implements IAuthenticator {

	private final Map<String, String> users = new HashMap<String, String>();
	private final AtomicInteger handles = new AtomicInteger(100);
	volatile int seats = 30;

	public TestAuthenticator() {
		users.put("amy", "pw1");
		users.put("bob", "pw2");
	}

	public boolean authenticate(String username, String password) {
		// A null password fails at once. An unknown user gives null from the map, which never
		// equals a non-null password.
		return password != null && password.equals(users.get(username));
	}

	public String getName() {
		return "Algebra";
	}

	public boolean isTeacher(String username) {
		return false;
	}

	/**
	 * The counter starts at 100 and is incremented before it is returned, so the first login gets
	 * 101 and the next gets 102. Neither the user nor the seat count is checked first.
	 */
	public int login(String username, INodeID nodeID) {
		seats--;
		return handles.incrementAndGet();
	}

	public void logout(String username, INodeID nodeID) {
		seats++;
	}

	public boolean validateSession(String username, int sessionID, INodeID nodeID) {
		return true;
	}

	public boolean isNodeInSession(INodeID nodeID) {
		return false;
	}

	public boolean isSessionActive() {
		return true;
	}

	public int getSeatsAvailable() {
		return seats;
	}
}
