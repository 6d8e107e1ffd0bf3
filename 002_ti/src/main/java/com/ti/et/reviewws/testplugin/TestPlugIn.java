package com.ti.et.reviewws.testplugin;

import com.ti.education.nspirejdk.IPlugIn;
import com.ti.et.assessment.Participant;
import com.ti.et.reviewws.ActivityDocumentModel;

import java.util.logging.Logger;

/**
 * The response simulator (on with the system property ResponseSimulator): logs every answer that
 * comes in, so that simulated handhelds can be followed in the log.
 */
public class TestPlugIn implements IPlugIn, ActivityDocumentModel.Listener {

	private static final Logger LOG = Logger.getLogger(TestPlugIn.class.getName());

	public void init() {
		ActivityDocumentModel.addListener(this);
		LOG.info("Response simulator on");
	}

	public void responseAdded(String guid, Participant participant, String response, boolean workingStatus) {
		// "answer of" marks an answer still being changed, and "submitted answer of" marks a
		// submitted one.
		LOG.info((workingStatus ? "answer of " : "submitted answer of ") + participant.getDisplayID() + " to " + guid + ": " + response);
	}
}
