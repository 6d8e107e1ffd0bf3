/*
 * Runs one quick poll at a time for the open class through a single shared instance, which
 * registers for class session events when it is first created. start stores the poll document and
 * options, raises the poll number, empties the submitted set and sends the poll to every student
 * handheld. Each answer from a handheld is checked against the running poll and the submitted set,
 * then handed to ActivityDocumentModel. Closing the class stops the poll, and a student who logs
 * in while it runs gets it through addUserSession.
 */
package com.ti.et.reviewws;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.assessment.Participant;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the quick poll of the class: sends the poll document to the students' handhelds, starts
 * and stops the poll on them and passes their answers to the review workspace. Students who log
 * in while a poll runs get it too.
 */
public final class QuickPollManager implements IResponseChangeListener, ClassSession.Listener {

	private static final Logger LOG = Logger.getLogger(QuickPollManager.class.getName());

	private static QuickPollManager instance;

	/**
	 * Volatile because response and addUserSession read it without holding the lock.
	 */
	private volatile boolean active = false;
	private File pollDocument;
	private boolean allowDocAccess;
	private boolean resubmit;
	/**
	 * Raised by one on each start, so the first poll goes out as 1 and the next as 2.
	 */
	private int pollID = 0;
	/**
	 * The comm proxy this manager already listens to, so start adds the listener only once per
	 * proxy instance.
	 */
	private ICommProxy listenedProxy;
	/** guid + user name of the answers submitted in this poll */
	private final Set<String> submitted = new HashSet<String>();

	private QuickPollManager() {
		ClassSession.addListener(this);
	}

	public static synchronized QuickPollManager getInstance() {
		if (instance == null) {
			instance = new QuickPollManager();
		}
		return instance;
	}

	public boolean isActiveQuickPoll() {
		return active;
	}

	/**
	 * Starts a poll of the document on the handhelds of the students logged in to the class.
	 *
	 * @throws IOException when no class is open
	 */
	public synchronized void start(File document, boolean allowDocAccess, boolean resubmit) throws IOException {
		ClassSession session = ClassSession.getCurrent();
		if (session == null) {
			throw new IOException("No class is open to poll");
		}
		// Register before the poll goes out, so no answer arrives unheard.
		ICommProxy proxy = NavCompLocator.getInstance().getCommProxy();
		if (proxy != listenedProxy) {
			proxy.addReponseChangeListener(this);
			listenedProxy = proxy;
		}
		this.pollDocument = document;
		this.allowDocAccess = allowDocAccess;
		this.resubmit = resubmit;
		// The submitted set is emptied here, so answers from the previous poll do not block this
		// one.
		pollID++;
		submitted.clear();
		active = true;
		for (UserSession us : session.getUserSessions()) {
			startOn(us);
		}
	}

	private void startOn(UserSession us) {
		// Teachers are skipped: only students get the poll.
		if (us.getPerson() instanceof Teacher) {
			return;
		}
		ICommProxy proxy = NavCompLocator.getInstance().getCommProxy();
		try {
			// The document is sent before the poll is started on the node. A failure on one node
			// is logged and the loop in start goes on with the next.
			proxy.sendFileToNode(us.getNodeID(), pollDocument.getAbsolutePath(), pollDocument.getName());
			proxy.startQuickPoll(us.getNodeID(), resubmit, allowDocAccess, pollID);
		} catch (NodeNotResponsiveException e) {
			LOG.log(Level.WARNING, "cannot start the poll on " + us, e);
		} catch (NodeCommException e) {
			LOG.log(Level.WARNING, "cannot start the poll on " + us, e);
		}
	}

	/** Stops the poll on the handhelds. */
	public synchronized void stop() {
		if (!active) {
			return;
		}
		// The flag is cleared even when no class is open, so later answers are dropped either way.
		active = false;
		ClassSession session = ClassSession.getCurrent();
		if (session == null) {
			return;
		}
		ICommProxy proxy = NavCompLocator.getInstance().getCommProxy();
		for (UserSession us : session.getUserSessions()) {
			if (us.getPerson() instanceof Teacher) {
				continue;
			}
			try {
				proxy.stopQuickPoll(us.getNodeID());
			} catch (NodeNotResponsiveException e) {
				LOG.log(Level.WARNING, "cannot stop the poll on " + us, e);
			} catch (NodeCommException e) {
				LOG.log(Level.WARNING, "cannot stop the poll on " + us, e);
			}
		}
	}

	// IResponseChangeListener

	public void responseChanged(INodeID node, String guid, String response) {
		response(node, guid, response, true);
	}

	public void responseSubmitted(INodeID node, String guid, String response) {
		response(node, guid, response, false);
	}

	private void response(INodeID node, String guid, String response, boolean working) {
		ClassSession session = ClassSession.getCurrent();
		UserSession us = session == null ? null : session.findUserSessionByDeviceID(node);
		// Answers that come after stop, or from a node with no user session, are dropped.
		if (!active || us == null) {
			LOG.info("answer outside a poll or from a handheld not logged in: " + node);
			return;
		}
		// Example: guid "abc" and user "s1" give the key "abc\ns1".
		String key = guid + "\n" + us.getUserName();
		synchronized (this) {
			// Without resubmit, once an answer is submitted every later message for that key is
			// dropped, working changes included.
			if (submitted.contains(key) && !resubmit) {
				LOG.info(us + " has already submitted an answer to " + guid);
				return;
			}
			// Working changes never enter the set, so a student may change an answer freely until
			// submitting it.
			if (!working) {
				submitted.add(key);
			}
		}
		Participant participant = ReviewWSAPI.findPersonParticipant(us.getUserName());
		if (participant != null) {
			// A user name with no participant is dropped without a log entry.
			ActivityDocumentModel.addResponse(guid, participant, response, working);
		}
	}

	// ClassSession.Listener

	public void open(ClassPeriod period) {
	}

	public void close() {
		stop();
	}

	public void closed() {
	}

	public void addUserSession(UserSession us) {
		if (active) {
			synchronized (this) {
				// Holds the lock so the node gets the same document, options and poll number that
				// start set.
				startOn(us);
			}
		}
	}

	public void removeUserSession(UserSession us) {
	}
}
