package com.ti.eps.nav.host.session;

import com.ti.eps.nav.host.model.database.NavDataStoreService;
import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeRequestListener;
import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class being held: the class, the people logged in to it from their handhelds, and the queue
 * of what is sent to and collected from them. One session at a time is the current one.
 */
public class ClassSession {

	private static final Logger LOG = Logger.getLogger(ClassSession.class.getName());

	/** How long ending the class waits at most for the handhelds to take the end message. */
	private static final long END_MESSAGE_WAIT_MS = 5000;

	/** Told when a class session opens and closes and when people log in and out. */
	public interface Listener {
		void open(ClassPeriod period);

		/** The session is about to close. */
		void close();

		/** The session has closed. */
		void closed();

		void addUserSession(UserSession us);

		void removeUserSession(UserSession us);
	}

	private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>();
	private static volatile ClassSession current;

	private final ClassPeriod period;
	private final NavDataStoreService dataStore;
	private final int id;
	private final List<UserSession> userSessions = new CopyOnWriteArrayList<UserSession>();
	private final QueueManager queueManager;
	private ICommProxy commProxy;
	/**
	 * Integer.MAX_VALUE means no seat limit; getSeatsAvailable passes it through unchanged.
	 */
	private int seats = Integer.MAX_VALUE;
	/**
	 * Ids start at 1 for each session because login returns 0 to refuse, so 0 is never a valid
	 * session id.
	 */
	private int nextUserSessionID = 1;
	private boolean closed = false;

	/** Keeps the files that the students send unasked. */
	private final INodeRequestListener nodeRequestListener = new INodeRequestListener() {
		public void requestFromDevice(NodeRequestEvent event) {
			// Only unasked sends are handled. A file that cannot be kept is logged and dropped, so
			// the hub never sees the exception.
			if (event instanceof UnpromptedSendEvent) {
				try {
					queueManager.unpromptedFileReceived((UnpromptedSendEvent) event);
				} catch (IOException e) {
					LOG.log(Level.WARNING, "cannot keep the file sent by " + event.getNodeID(), e);
				}
			}
		}
	};

	/** Records a new session of the class in the data store. */
	public ClassSession(ClassPeriod period, NavDataStoreService dataStore) {
		this.period = period;
		this.dataStore = dataStore;
		// The session row is written here, before start; a session that never starts still needs
		// close to record its end.
		this.id = dataStore.insertClassSession(period.getId());
		period.setLastClassSessionID(id);
		this.queueManager = new QueueManager(this);
	}

	public static ClassSession getCurrent() {
		return current;
	}

	public static void addListener(Listener l) {
		LISTENERS.add(l);
	}

	public static void removeListener(Listener l) {
		LISTENERS.remove(l);
	}

	/**
	 * Makes this the current session and opens it on the hub, letting up to seats people log in.
	 */
	public void start(ICommProxy commProxy, int seats) {
		// The check and the claim sit under one lock, so two sessions can never both become
		// current. The hub setup follows outside the lock.
		synchronized (ClassSession.class) {
			if (current != null) {
				throw new IllegalStateException("A class session is already open: " + current.period);
			}
			current = this;
		}
		this.commProxy = commProxy;
		this.seats = seats;
		// The temporary folder and the listener are set before the hub session starts, so they are
		// in place for its first events.
		commProxy.setTmpRootLocation(queueManager.getTmpRoot().getPath());
		commProxy.addNodeRequestListener(nodeRequestListener);
		commProxy.startClassSession(new Authenticator());
		LOG.info("class session " + id + " of " + period + " open");
		for (Listener l : LISTENERS) {
			l.open(period);
		}
	}

	/**
	 * Ends the session: tells the handhelds, logs everybody out, closes it on the hub and records
	 * its end.
	 */
	public void close() {
		// Only the first call goes on; later or concurrent calls return at once.
		synchronized (this) {
			if (closed) {
				return;
			}
			closed = true;
		}
		// A session that never became current only records its end, with no hub or listener work.
		boolean wasCurrent = current == this;
		if (wasCurrent) {
			for (Listener l : LISTENERS) {
				l.close();
			}
			// The end message goes out before the logouts and before endClassSession, which drops
			// whatever is still queued.
			sendSessionEnd();
			// userSessions is copy-on-write, so removing entries while looping over it is allowed.
			for (UserSession us : userSessions) {
				removeUserSession(us);
			}
			commProxy.endClassSession();
			commProxy.removeNodeRequestListener(nodeRequestListener);
		}
		dataStore.endClassSession(id);
		if (wasCurrent) {
			// Cleared only after the hub session has ended and the end is stored, so a new class
			// cannot begin while this one is still open on the hub.
			current = null;
			// The next class starts running even if this one ended paused.
			PauseManager.getInstance().reset();
			LOG.info("class session " + id + " of " + period + " closed");
			for (Listener l : LISTENERS) {
				l.closed();
			}
		}
	}

	/**
	 * Tells each handheld logged in that the class has ended and waits until they have taken it,
	 * as endClassSession() drops what is still queued for them. A handheld takes its messages in
	 * order, so its answer to a request sent after the end message shows that it has it.
	 */
	private void sendSessionEnd() {
		// One thread per handheld, so the waits overlap; END_MESSAGE_WAIT_MS bounds the whole
		// wait, not each handheld.
		List<Thread> waits = new ArrayList<Thread>();
		for (UserSession us : userSessions) {
			final INodeID node = us.getNodeID();
			commProxy.sendSessionEndMessage(node);
			if (!commProxy.isConnected(node)) {
				// the message took it off the hub at once
				continue;
			}
			Thread t = new Thread("Class end to " + node) {
				@Override
				public void run() {
					try {
						commProxy.getNodeInfo(node);
					} catch (NodeNotResponsiveException e) {
						LOG.log(Level.FINE, "handheld not responding: " + node, e);
					} catch (NodeCommException e) {
						LOG.log(Level.FINE, "handheld not responding: " + node, e);
					}
				}
			};
			// Daemon threads, so a handheld that never answers does not keep the program alive
			// after the wait.
			t.setDaemon(true);
			t.start();
			waits.add(t);
		}
		long end = System.currentTimeMillis() + END_MESSAGE_WAIT_MS;
		try {
			for (Thread t : waits) {
				// All joins share one deadline. At least 1 ms is passed because join(0) waits
				// forever. For example, if the first join takes 4200 ms, the next gets at most
				// 800.
				t.join(Math.max(1, end - System.currentTimeMillis()));
			}
		} catch (InterruptedException e) {
			// An interrupt ends the wait for every remaining handheld; closing goes on.
			LOG.fine("stopped waiting for the handhelds to take the end of the class");
		}
	}

	public int getID() {
		return id;
	}

	public ClassPeriod getPeriod() {
		return period;
	}

	public QueueManager getQueueManager() {
		return queueManager;
	}

	public ICommProxy getCommProxy() {
		return commProxy;
	}

	public List<UserSession> getUserSessions() {
		// A copy, so callers may loop over it while people log in and out.
		return new ArrayList<UserSession>(userSessions);
	}

	public UserSession findUserSession(UserInfo userInfo) {
		return findUserSessionByUserName(userInfo.getUserName());
	}

	public UserSession findUserSessionByUserName(String userName) {
		for (UserSession us : userSessions) {
			// User names match regardless of case, as in findPerson.
			if (us.getUserName().equalsIgnoreCase(userName)) {
				return us;
			}
		}
		return null;
	}

	public UserSession findUserSessionByDeviceID(INodeID nodeID) {
		for (UserSession us : userSessions) {
			if (us.getNodeID().equals(nodeID)) {
				return us;
			}
		}
		return null;
	}

	private Person findPerson(String userName) {
		Person p = period.findStudentByUserName(userName);
		if (p == null) {
			// Students are searched first, so a student sharing the teacher's user name is found
			// as the student. With no roster loaded, only students can log in.
			Teacher t = Roster.getInstance() == null ? null : Roster.getInstance().getTeacher();
			if (t != null && t.getUserInfo().getUserName().equalsIgnoreCase(userName)) {
				p = t;
			}
		}
		return p;
	}

	private void removeUserSession(UserSession us) {
		// Listeners hear only of sessions actually removed, so removing one twice reports it once.
		if (userSessions.remove(us)) {
			for (Listener l : LISTENERS) {
				l.removeUserSession(us);
			}
		}
	}

	/** Checks the logins coming from the handhelds against the class. */
	private class Authenticator implements IAuthenticator {

		public boolean authenticate(String username, String password) {
			Person p = findPerson(username);
			boolean ok = p != null && p.getUserInfo().checkPassword(password);
			if (!ok) {
				LOG.info("login refused for " + username);
			}
			return ok;
		}

		public String getName() {
			return period.getNameString();
		}

		public boolean isTeacher(String username) {
			return findPerson(username) instanceof Teacher;
		}

		public int login(String username, INodeID nodeID) {
			Person p = findPerson(username);
			// 0 refuses the login; nobody may join a session that is closing.
			if (p == null || closed) {
				return 0;
			}
			UserSession old = findUserSessionByUserName(username);
			// Logging in again replaces the old session, even from another handheld, and needs no
			// free seat. Teachers never need a seat.
			if (old != null) {
				removeUserSession(old);
			} else if (!(p instanceof Teacher) && getSeatsAvailable() <= 0) {
				return 0;
			}
			UserSession us;
			synchronized (ClassSession.this) {
				us = new UserSession(nextUserSessionID++, p, nodeID);
			}
			userSessions.add(us);
			for (Listener l : LISTENERS) {
				l.addUserSession(us);
			}
			// Listeners hear of the login first, then the handheld is paused if the class is
			// paused, then the queue is told.
			PauseManager.getInstance().userSessionAdded(commProxy, us);
			queueManager.userSessionAdded(us);
			return us.getSessionID();
		}

		public void logout(String username, INodeID nodeID) {
			UserSession us = findUserSessionByUserName(username);
			// Only the handheld holding the session can log it out; a logout from a replaced
			// handheld is ignored.
			if (us != null && us.getNodeID().equals(nodeID)) {
				removeUserSession(us);
			}
		}

		public boolean validateSession(String username, int sessionID, INodeID nodeID) {
			UserSession us = findUserSessionByUserName(username);
			// The id from a replaced login no longer validates, as each login gets a new id.
			return us != null && us.getSessionID() == sessionID && us.getNodeID().equals(nodeID);
		}

		public boolean isNodeInSession(INodeID nodeID) {
			return findUserSessionByDeviceID(nodeID) != null;
		}

		public boolean isSessionActive() {
			return !closed && current == ClassSession.this;
		}

		public int getSeatsAvailable() {
			int students = 0;
			for (UserSession us : userSessions) {
				if (!(us.getPerson() instanceof Teacher)) {
					students++;
				}
			}
			// For example, 30 seats with 28 students and the teacher logged in leaves 2. The
			// result never falls below 0 when fewer seats remain than students.
			return seats == Integer.MAX_VALUE ? seats : Math.max(0, seats - students);
		}
	}
}
