package com.ti.et.phoenix.app.controller;

import javax.swing.JPanel;

/**
 * Each getter may return null to mean that no such panel is shown, as StatusBarConfigurator does.
 */
public interface IStatusBarConfigurator {

	//return a JPanel with the 'students logged' info
	public JPanel getStudentsLoggedPanel ();
	
	//return a JPanel with the connected clients info
	public JPanel getConnectedClientsPanel();
}
