/*
 * Ties one logged-in person to the handheld node they use, with a session number handed out by the
 * class session.
 */
package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.roster.Person;
import com.ti.et.education.commproxy.INodeID;

/**
 * A person logged in to the class from a handheld.
 */
public class UserSession {

	private final int sessionID;
	private final Person person;
	private final INodeID nodeID;

	UserSession(int sessionID, Person person, INodeID nodeID) {
		this.sessionID = sessionID;
		this.person = person;
		this.nodeID = nodeID;
	}

	public int getSessionID() {
		return sessionID;
	}

	public Person getPerson() {
		return person;
	}

	public INodeID getNodeID() {
		return nodeID;
	}

	/**
	 * Read through the person's login; this is the name that class-session lookups compare,
	 * ignoring case.
	 */
	public String getUserName() {
		return person.getUserInfo().getUserName();
	}

	@Override
	public String toString() {
		return getUserName() + "@" + nodeID.getIDDisplayString();
	}
}
