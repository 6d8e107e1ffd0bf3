package com.ti.eps.nav.host.model.queue;

/**
 * The part of a queued class action that concerns one participant.
 */
public class ParticipantQueueItem {

	/**
	 * Equal to ClassQueueHistoryElement.getElementId of the action. All the people of one action
	 * share this id, one item each.
	 */
	private final int queueElementId;
	private final String userName;

	public ParticipantQueueItem(int queueElementId, String userName) {
		this.queueElementId = queueElementId;
		this.userName = userName;
	}

	/** The id of the history element of the action. */
	public int getQueueElementId() {
		return queueElementId;
	}

	public String getUserName() {
		return userName;
	}
}
