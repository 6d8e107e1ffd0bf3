package com.ti.et.phoenix.network;

import com.ti.education.nav.shiny.NullIClientHandler;
import com.ti.et.phoenix.app.Application;

import java.awt.Toolkit;
import java.util.logging.Logger;

/**
 * What this computer does for the host while nobody is logged in: it identifies itself and takes
 * the host's login request; everything else waits for a login.
 */
public class NotLoggedInClientModude extends NullIClientHandler {

	private static final Logger LOG = Logger.getLogger("NotLoggedInClientModude");

	/**
	 * Null until set. Until then a login request is only logged, and host lost or back is ignored.
	 */
	private ILoginLogoutHandler loginLogoutHandler;

	public void setLoginLogoutHandler(ILoginLogoutHandler handler) {
		loginLogoutHandler = handler;
	}

	@Override
	public void login(String courseName, String userName, String loginParam) {
		LOG.info("Login asked by the host for " + userName);
		if (loginLogoutHandler != null) {
			loginLogoutHandler.login(courseName, userName, loginParam);
		}
	}

	@Override
	public void identify(boolean flash) {
		// Acts only when flash is set and the main window exists: it brings the window to the
		// front and beeps.
		if (flash && Application.getINSTANCE() != null && Application.getINSTANCE().getMainFrame() != null) {
			Application.getINSTANCE().getMainFrame().toFront();
			Toolkit.getDefaultToolkit().beep();
		}
	}

	@Override
	public void hostLost() {
		if (loginLogoutHandler != null) {
			loginLogoutHandler.hostLost();
		}
	}

	@Override
	public void hostBack() {
		if (loginLogoutHandler != null) {
			loginLogoutHandler.hostBack();
		}
	}
}
