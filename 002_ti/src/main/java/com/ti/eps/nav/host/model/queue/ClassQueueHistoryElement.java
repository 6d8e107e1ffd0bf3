package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.database.NavDataStoreService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One class action in the class history: what was done (its action code), for whom, and how far
 * it got for each of them.
 */
public class ClassQueueHistoryElement {

	public static final int ACTION_SEND = 1;
	public static final int ACTION_COLLECT = 2;
	public static final int ACTION_DELETE = 3;
	public static final int ACTION_REDISTRIBUTE = 4;
	public static final int ACTION_QUICK_POLL = 12;
	public static final int ACTION_AUTO_LOGIN = 14;

	public static final int STATE_PENDING = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_DONE = 2;

	/**
	 * Ids count up from 1 across all elements for the life of the program, so an id picks out one
	 * element in the history model.
	 */
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final int elementId;
	private final int action;
	private final String title;
	private final ClassRecordEvent classRecordEvent;
	/**
	 * Insertion order keeps getUserNames in the order the names were given; a name given twice is
	 * kept once.
	 */
	private final Map<String, Integer> userStatus = new LinkedHashMap<String, Integer>();
	/**
	 * Volatile because it is read and set without the lock, from the threads that run the action
	 * and the ones that show it.
	 */
	private volatile int state;

	/**
	 * @param classRecordEvent the record the action fills, or null
	 * @param userNames the people the action is for
	 * @param state STATE_ACTIVE while it runs
	 */
	public ClassQueueHistoryElement(int action, String title, ClassRecordEvent classRecordEvent, List<String> userNames,
			int state, NavDataStoreService dataStore) {
		this.elementId = NEXT_ID.getAndIncrement();
		this.action = action;
		this.title = title;
		this.classRecordEvent = classRecordEvent;
		this.state = state;
		if (userNames != null) {
			for (String u : userNames) {
				// Everyone starts pending. With null userNames the element has nobody, and
				// updateStatus then marks it done at once.
				userStatus.put(u, Integer.valueOf(STATE_PENDING));
			}
		}
	}

	public int getElementId() {
		return elementId;
	}

	public int getAction() {
		return action;
	}

	public String getTitle() {
		return title;
	}

	public ClassRecordEvent getClassRecordEvent() {
		return classRecordEvent;
	}

	/** The type of the record of the action: files sent when it has no record. */
	public ClassRecordEventType getClassRecordEventType() {
		if (classRecordEvent != null) {
			return classRecordEvent.getClassRecordEventType();
		}
		// Without a record, only a quick poll reports QUICK_POLL; every other action, delete
		// included, reports SEND_FILE.
		return action == ACTION_QUICK_POLL ? ClassRecordEventType.QUICK_POLL : ClassRecordEventType.SEND_FILE;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public synchronized List<String> getUserNames() {
		return new ArrayList<String>(userStatus.keySet());
	}

	/** STATE_PENDING or STATE_DONE for a person of the action, -1 for anyone else. */
	public synchronized int getUserStatus(String userName) {
		Integer s = userStatus.get(userName);
		return s == null ? -1 : s.intValue();
	}

	/**
	 * A name not given to the constructor is ignored, so nobody joins the action afterwards.
	 */
	public synchronized void setUserDone(String userName) {
		if (userStatus.containsKey(userName)) {
			userStatus.put(userName, Integer.valueOf(STATE_DONE));
		}
	}

	/** The action is done when it is done for everyone. */
	public synchronized void updateStatus() {
		// Runs under the same lock as setUserDone, so it sees every done mark already made. An
		// element with nobody is done at once.
		for (Integer s : userStatus.values()) {
			if (s.intValue() != STATE_DONE) {
				return;
			}
		}
		state = STATE_DONE;
	}

	/** Names the record of the action after the action when it has no name. */
	public void setDefaultPortfolioName() {
		if (classRecordEvent != null && (classRecordEvent.getPortfolioName() == null
				|| classRecordEvent.getPortfolioName().trim().length() == 0)) {
			classRecordEvent.setPortfolioName(title);
		}
	}

	@Override
	public String toString() {
		return title;
	}
}
