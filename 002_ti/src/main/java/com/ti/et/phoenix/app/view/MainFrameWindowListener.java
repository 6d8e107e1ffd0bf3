/*
 * Reacts to the main frame's window and component events. A close request first goes to the modal
 * manager, which may consume it; otherwise the application is closed. Iconifying records the
 * frame's position and size in fields, and deiconifying puts them back. Deactivation and showing
 * bring the lesson bundle flyout to the front, while most other events hide it, each call passing
 * the event's paramString.
 */
package com.ti.et.phoenix.app.view;

import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Logger;

/**
 * Class used as a Window listener for Main UI components.
 * 
 */
public class MainFrameWindowListener implements WindowListener, ComponentListener {

	private Application	myApp;
	private static final Logger LOG = Logger.getLogger("MainFrameWindowListener");
	
	/**
	 * Frame bounds saved on iconify; they stay 0 until the first iconify.
	 */
	int width = 0;
	int height = 0;
	int posx = 0;
	int posy = 0;

	protected MainFrameWindowListener(Application app) {
		myApp = app;

	}

	public void windowClosing(WindowEvent e) {

		// a pending modal action consumes the close request
		if (NspireModalManager.consumeAction() == true) {
			return;
		}
		myApp.closeApp();
	}

	public void windowClosed(WindowEvent e) {
		LessonBundleAPI.hideFlyoutRegardless(e.paramString());
	}

	public void windowDeiconified(WindowEvent e) {
		LessonBundleAPI.hideFlyoutRegardless(e.paramString());
		// Brings back the size and location recorded when the frame was iconified.
		Application.getINSTANCE().getMainFrame().setSize(width, height);
		Application.getINSTANCE().getMainFrame().setLocation(posx, posy);
	}

	public void windowIconified(WindowEvent e) {
		LessonBundleAPI.hideFlyoutRegardless(e.paramString());
		posx = Application.getINSTANCE().getMainFrame().getX();
		posy = Application.getINSTANCE().getMainFrame().getY();
		width = Application.getINSTANCE().getMainFrame().getWidth();
		height = Application.getINSTANCE().getMainFrame().getHeight();
	}

	public void windowActivated(WindowEvent e) {
		LessonBundleAPI.hideFlyoutRegardless(e.paramString());
	}

	public void windowDeactivated(WindowEvent e) {
		LessonBundleAPI.bringToFrontFlyout(e.paramString());
	}

	public void windowOpened(WindowEvent e) {
		LessonBundleAPI.hideFlyoutRegardless(e.paramString());
	}

	public void windowStateChanged(WindowEvent e) {		
		LessonBundleAPI.hideFlyoutRegardless(e.paramString());
	}

	public void componentHidden(ComponentEvent e) {
		
	}

	/**
	 * Moves are ignored, so the flyout is not hidden while the frame is dragged.
	 */
	public void componentMoved(ComponentEvent e) {		
	}

	public void componentResized(ComponentEvent e) {
		LessonBundleAPI.hideFlyoutRegardless(e.paramString());	
	}

	public void componentShown(ComponentEvent e) {
		LessonBundleAPI.bringToFrontFlyout(e.paramString());
		
	}
	

}
