package com.ti.et.app.nav.alerts;

import com.jidesoft.alert.Alert;

import java.util.LinkedList;
import java.util.Queue;

public class ScreenCaptureAlertManager {

	// Initializes a Queue to keep a list of alerts
	private static Queue<Alert> alerts = new LinkedList<>();

	private static Alert currentAlert;

	private static int _displayLocation = 4;

	/**
	 * Adds alert to queue
	 * 
	 * @param alert
	 */
	public static void addScreenCaptureAlert(Alert alert) {
		alerts.add(alert);
		startProcessingAlerts();
	}

	/**
	 * Gets the alerts out of the queue and starts showing them
	 */
	private static void startProcessingAlerts() {

		System.out.println("Initial Size of Queue :" + alerts.size());
		// Every branch polls the queue and shows the result, so after each add one alert from the
		// queue is shown.
		if (currentAlert == null) {// first time visiting processing alerts
			currentAlert = alerts.poll();
			currentAlert.showPopup(_displayLocation);
		} else if (((currentAlert.isShowing()) && (alerts.peek() != null))) { // alert
																				// still
																				// showing
																				// and
																				// more
																				// alerts
																				// in
																				// queue
			currentAlert.hidePopupImmediately();
			currentAlert = alerts.poll();
			currentAlert.showPopup(_displayLocation);
		} else { // current alert no longer showing
			// When the current alert has finished, the next queued alert is shown.
			currentAlert = null;
			currentAlert = alerts.poll();
			currentAlert.showPopup(_displayLocation);
		}
	}
}
