package com.ti.et.livePresenter.actions;

import com.ti.et.education.commproxy.INodeID;

/**
 * Starts the presentation of a student's screen in a way of its own (networked computers).
 */
public interface IPresentationViewActionHandler {

	/**
	 * Called just before startPresenter, with the selected student's user ID.
	 */
	void setUserID(int userID);

	void startPresenter(INodeID nodeID);
}
