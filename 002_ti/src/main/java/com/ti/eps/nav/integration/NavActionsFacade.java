package com.ti.eps.nav.integration;

import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.PauseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * The class actions of the teacher: begin and end, pause and resume the class chosen in the
 * class picker, and send files to it.
 */
public class NavActionsFacade {

	private static final Logger LOG = Logger.getLogger(NavActionsFacade.class.getName());

	private final NavCompLocator locator;

	NavActionsFacade(NavCompLocator locator) {
		this.locator = locator;
	}

	/** Begins the selected class, letting up to seats students log in. */
	public void startSession(int seats) {
		ClassPeriod cp = locator.getAppSelectionManager().getSelectedClassPeriod();
		// Does nothing when no class is selected or one is already running. start checks again
		// under its lock and throws if another session began in between.
		if (cp == null || ClassSession.getCurrent() != null) {
			LOG.warning("no class to begin");
			return;
		}
		ClassSession session = new ClassSession(cp, locator.getNavDataStoreService());
		session.start(locator.getCommProxy(), seats);
	}

	public void stopSession() {
		ClassSession session = ClassSession.getCurrent();
		if (session != null) {
			session.close();
		}
	}

	public void pauseSession() {
		ClassSession session = ClassSession.getCurrent();
		if (session != null) {
			// The factory always hands out one shared proxy, so this is the proxy the session
			// started on.
			PauseManager.getInstance().setPaused(session, locator.getCommProxy(), true);
		}
	}

	public void resumeSession() {
		ClassSession session = ClassSession.getCurrent();
		if (session != null) {
			PauseManager.getInstance().setPaused(session, locator.getCommProxy(), false);
		}
	}

	/**
	 * Sends the files to the people (all students when persons is null) of the current class,
	 * into destFolder of their handhelds.
	 */
	public void sendFiles(SendableToClassList files, Person[] persons, String destFolder, boolean force) {
		ClassSession session = ClassSession.getCurrent();
		if (session == null) {
			LOG.warning("no class to send files to");
			return;
		}
		List<File> list = new ArrayList<File>();
		for (SendableToClass s : files) {
			// Files with names a handheld cannot take are left out without notice; the rest still
			// go, even if none remain.
			if (s.hasValidNameForHH()) {
				list.add(s.getFile());
			}
		}
		session.getQueueManager().addSendActionToQueue(list.toArray(new File[0]), persons, destFolder, force);
	}
}
