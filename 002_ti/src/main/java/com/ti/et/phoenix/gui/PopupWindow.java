/*
 * Shows one tooltip-style popup at a time at a point in a panel, optionally hiding it after a
 * delay. All state is static and shared, so a new call always replaces the popup on screen. The
 * tooltip is built on the first call that has text, and later calls only change its text. The
 * private instance exists only to listen to the dispose timer, and hidePopup stops that timer and
 * hides the current popup.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;

public class PopupWindow implements ActionListener {
	
	private static final Logger LOG = Logger.getLogger(PopupWindow.class
			.getSimpleName());
	
	private static PopupWindow INSTANCE;

	private static JToolTip tooltip;
	private static PopupFactory popupFactory;
	private static Popup popup;
	private static Timer disposeTimer;
	private static Point lastLocation;

	private static final int POINTER_WIDTH = 40;
	private static final int POINTER_HEIGHT = 10;

	private PopupWindow() {
		popupFactory = PopupFactory.getSharedInstance();
	}

	private static void createTooltip(JPanel panel, String text) {

		tooltip = panel.createToolTip();
		tooltip.setTipText(text);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Only the dispose timer is handled; it hides the popup and stops, since it was created
		// non-repeating.
		if (e.getSource() == disposeTimer) {
			if(popup != null)
				popup.hide();
			disposeTimer.stop();
		}

	}

	/**
	 * x and y are offsets from the panel's screen position and time is a delay in milliseconds;
	 * zero or less keeps the popup up until hidePopup or the next call.
	 */
	public static void showPopup(JPanel panel, String text, int x,
			int y, int time) {
		
		int realxPosition = x;
		int realyPosition = y;
		
		if (text == null || text.equals("")) {
			hidePopup();
			return;
		}

		if (tooltip != null) {
			if (!tooltip.getTipText().equals(text)) {
				tooltip.setTipText(text);
			}

		} else {
			INSTANCE = new PopupWindow();
			createTooltip(panel, text);
		}

		// The old timer is dropped so its delay cannot hide the new popup early.
		if (disposeTimer != null) {
			disposeTimer.stop();
			disposeTimer = null;
		}

		// The earlier popup is hidden whatever the time, so the new one replaces it on screen.
		try {
			if(popup != null)
				popup.hide();
		} catch (Exception e) {
			LOG.finer("Cannot hide the tooltip");
		}
		if (time > 0) {
			disposeTimer = new Timer(time, INSTANCE);
			disposeTimer.setRepeats(false);
			disposeTimer.start();

		}
		Rectangle r = Application.getINSTANCE().getMainFrame()
				.getGraphicsConfiguration().getBounds();
		PointerInfo pointerInfo = MouseInfo.getPointerInfo();
		// The pointer position, not x and y, decides the flip; with a 100 pixel wide tooltip and
		// the pointer at x 950 on a 1024 pixel screen, 950 + 100 + 40 = 1090 > 1024, so the offset
		// moves left by 140.
		lastLocation = pointerInfo.getLocation();

		// Calculates the window outbounds to display the
		// tooltip in the correct position.
		if (lastLocation.x + tooltip.getWidth() + POINTER_WIDTH > r.width 
				|| ProductConfig.isWebplayer()) {
			realxPosition = realxPosition - tooltip.getWidth() - POINTER_WIDTH;

		}
		if (lastLocation.y + tooltip.getHeight()
				+ POINTER_HEIGHT > r.height) {
			realyPosition = realyPosition - tooltip.getHeight()
					- POINTER_HEIGHT;

		}

		popup = popupFactory.getPopup(panel, tooltip,
				panel.getLocationOnScreen().x + realxPosition,
				panel.getLocationOnScreen().y + realyPosition);

		popup.show();

	}

	public static void hidePopup() {
		
		if (disposeTimer != null) {
			disposeTimer.stop();
		}
		try {
			if(popup != null)
				popup.hide();
		} catch (Exception e) {
			LOG.finer("Cannot hide the tooltip");
		}

	}

}
