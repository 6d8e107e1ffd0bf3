package com.ti.et.phoenix.app.controller;

import javax.swing.JPanel;

/**
 * Default configuration in which neither status bar panel is provided.
 */
public class StatusBarConfigurator implements IStatusBarConfigurator
{

	/**
	 * returns no "students logged" panel
	 * @return null
	 */
	public JPanel getStudentsLoggedPanel()
	{
		return null;
	}


	/**
	 * returns no connected clients panel
	 * @return null
	 */
	public JPanel getConnectedClientsPanel()
	{
		return null;
	}


}
