package com.ti.eps.nav.host.session;

import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Pauses and resumes the handhelds of the class: state 0 is running, 1 is paused. Handhelds that
 * log in while the class is paused are paused too.
 */
public final class PauseManager {

	private static final Logger LOG = Logger.getLogger(PauseManager.class.getName());

	public static final int RUNNING = 0;
	public static final int PAUSED = 1;

	/** Told when the class is paused or resumed. */
	public interface Listener {
		void classPaused(boolean classIsPaused);
	}

	private static final PauseManager INSTANCE = new PauseManager();
	private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>();

	/**
	 * Volatile because getState and userSessionAdded read it without the lock.
	 */
	private volatile int state = RUNNING;

	private PauseManager() {
	}

	public static PauseManager getInstance() {
		return INSTANCE;
	}

	public static void addListener(Listener l) {
		LISTENERS.add(l);
	}

	public int getState() {
		return state;
	}

	/** Pauses (true) or resumes (false) every handheld logged in to the session. */
	public synchronized void setPaused(ClassSession session, ICommProxy commProxy, boolean paused) {
		// Works on a snapshot of the logins. Handhelds that cannot be reached are logged and
		// skipped; the state and the listeners change anyway.
		for (UserSession us : session.getUserSessions()) {
			apply(commProxy, us.getNodeID(), paused);
		}
		state = paused ? PAUSED : RUNNING;
		for (Listener l : LISTENERS) {
			l.classPaused(paused);
		}
	}

	/** Brings a handheld that has just logged in to the class's state. */
	void userSessionAdded(ICommProxy commProxy, UserSession us) {
		// Only a paused class needs a command; a handheld that just logged in is already running.
		if (state == PAUSED) {
			apply(commProxy, us.getNodeID(), true);
		}
	}

	/** The class ended: the next one starts running. */
	void reset() {
		// Listeners are told only when the state actually changes; no handheld is sent a command.
		if (state != RUNNING) {
			state = RUNNING;
			for (Listener l : LISTENERS) {
				l.classPaused(false);
			}
		}
	}

	/**
	 * Failures are logged, not thrown, so one handheld cannot stop the rest from being paused or
	 * resumed.
	 */
	private static void apply(ICommProxy commProxy, INodeID node, boolean paused) {
		try {
			if (paused) {
				commProxy.pauseNodes(node);
			} else {
				commProxy.resumeNodes(node);
			}
		} catch (NodeNotResponsiveException e) {
			LOG.log(Level.WARNING, "handheld not responding: " + node, e);
		} catch (NodeCommException e) {
			LOG.log(Level.WARNING, "cannot pause or resume " + node, e);
		}
	}
}
