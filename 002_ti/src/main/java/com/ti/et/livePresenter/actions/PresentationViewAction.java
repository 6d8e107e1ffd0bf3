/*
 * Presents the screen of the student selected in the class capture window. The action is enabled
 * only while the class is started, a tile is selected and no presentation is running. When used,
 * it passes the student's node either to a registered handler or to the hub's comm proxy, then
 * marks the frame's presentation as active.
 */
package com.ti.et.livePresenter.actions;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

/**
 * Presents the screen of the student selected in the class capture window to the class.
 */
public class PresentationViewAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(PresentationViewAction.class.getName());

	/**
	 * Static, so one handler applies to every frame's action; when set, it replaces the hub viewer
	 * for all of them.
	 */
	private static IPresentationViewActionHandler handler;

	private final ScreenCaptureFrame frame;
	private boolean classStarted = true;

	public PresentationViewAction(ScreenCaptureFrame frame) {
		super(MessageUtils.lookupMessage("screenCapture.present.text"));
		this.frame = frame;
	}

	/** The handler that starts presentations, or null to start them on the hub. */
	public static void setPresentationViewActionHandler(IPresentationViewActionHandler h) {
		handler = h;
	}

	public void setClassStarted(boolean started) {
		classStarted = started;
	}

	/**
	 * setClassStarted does not call this, so callers must call it after changing that flag; the
	 * frame calls it whenever its selection or presentation state changes.
	 */
	public void updateEnableState() {
		setEnabled(classStarted && frame.getSelectedUserSession() != null && !frame.isPresentationActive());
	}

	public void actionPerformed(ActionEvent e) {
		UserSession us = frame.getSelectedUserSession();
		if (us == null) {
			return;
		}
		String name = us.getPerson().toString();
		if (handler != null) {
			handler.setUserID(us.getPerson().getUserID());
			handler.startPresenter(us.getNodeID());
		} else {
			try {
				NavCompLocator.getInstance().getCommProxy().startLivePresenterViewer(us.getNodeID(), name);
			} catch (IOException ex) {
				LOG.log(Level.SEVERE, "cannot present the screen of " + us, ex);
				// Returning here leaves the frame not presenting, so Present stays enabled for
				// another try.
				return;
			}
		}
		frame.setPresentationActive(true);
	}
}
