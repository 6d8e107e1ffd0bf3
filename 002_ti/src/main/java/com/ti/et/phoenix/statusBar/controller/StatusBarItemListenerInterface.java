/*
 * Callback contract for status-bar changes, with one method per event type: page and problem,
 * settings, application state, scale and bold. An implementation must handle all five.
 */
package com.ti.et.phoenix.statusBar.controller;

public interface StatusBarItemListenerInterface {
	/**
	 * The page and settings events carry only the current Document.
	 */
	public void statusBarPageProbItemUpdated(
			StatusBarPageProbItemUpdated pageProbItem);

	public void statusBarSettingsItemUpdated(
			StatusBarSettingsItemUpdated settingsItem);

	public void statusBarApplicationStateItemUpdated(
			StatusBarApplicationStateItemUpdated applicationStateItem);

	public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated scaleItem);

	public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated boldItem);

}
