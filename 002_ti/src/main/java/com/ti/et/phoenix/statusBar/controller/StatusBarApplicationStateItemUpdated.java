/*
 * Immutable status-bar event holding a text status and an integer status, passed to
 * StatusBarItemListenerInterface.statusBarApplicationStateItemUpdated.
 */
package com.ti.et.phoenix.statusBar.controller;

public class StatusBarApplicationStateItemUpdated {

	private String textStatus;
	private int intStatus;

	public StatusBarApplicationStateItemUpdated(String textProgressStatus,
			int intProgressStatus) {
		textStatus = textProgressStatus;
		intStatus = intProgressStatus;
	}

	public int getIntProgressStatus() {
		return intStatus;

	}

	public String getTextProgressStatus() {
		return textStatus;
	}
}
