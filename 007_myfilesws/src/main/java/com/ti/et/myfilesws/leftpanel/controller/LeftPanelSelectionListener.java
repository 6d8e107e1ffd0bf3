package com.ti.et.myfilesws.leftpanel.controller;

/**
 * 
 * @file LeftPanelSelectionListener.java
 * 
 * @description Listener for left panel selection.
 * 
 */
public interface LeftPanelSelectionListener {
	/**
	 * Called once per fire, with the same event instance given to every listener.
	 */
	public void leftPanelSelectionChanged(LeftPanelSelectionChangedEvent e);
}
