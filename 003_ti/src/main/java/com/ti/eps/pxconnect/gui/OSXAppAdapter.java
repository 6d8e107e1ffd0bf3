package com.ti.eps.pxconnect.gui;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

/**
 * Connects the application menu of Mac OS X to the main frame: About shows the about dialog,
 * Quit exits as the Exit action does.
 */
public class OSXAppAdapter extends ApplicationAdapter {

	private final MainFrame mMainFrame;
	private final com.apple.eawt.Application mMacApp;

	public OSXAppAdapter(MainFrame mainFrame) {
		// Checked here so a missing frame fails at once instead of on the first About or Quit.
		if (mainFrame == null) {
			throw new IllegalArgumentException("The main frame is not valid to register");
		}
		mMainFrame = mainFrame;
		mMacApp = new com.apple.eawt.Application();
	}

	@Override
	public void handleAbout(ApplicationEvent ae) {
		// Handled, so the system shows no about box of its own.
		ae.setHandled(true);
		mMainFrame.doAboutDialog();
	}

	@Override
	public void handleQuit(ApplicationEvent ae) {
		// not handled: exitApp decides whether the application ends
		ae.setHandled(false);
		mMainFrame.exitApp();
	}

	public void registerMacOSXApplication() {
		// Until this is called no application menu event reaches the handlers.
		mMacApp.addApplicationListener(this);
	}
}
