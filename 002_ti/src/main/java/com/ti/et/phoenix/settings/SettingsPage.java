package com.ti.et.phoenix.settings;

import java.awt.Component;

/**
 * The interface for displaying properties as part of the dialog.
 */
public interface SettingsPage {

	/**
	 * Get a string associated with the this page's title.
	 * 
	 * @return A String of this page's title.
	 */
	public String getTitle();

	/**
	 * Get the component to display in the main area when this page is selected.
	 * 
	 * @return A Component containing the graphical interface to select properties for this page.
	 */
	public Component getContents();

	/**
	 * Get the string to display on the list view corresponding to this page.
	 * 
	 * @return A String containing the name to display in the list view
	 */
	public String getName();

	/**
	 * This method should take the current values from the settings page and place them in a settings object. This
	 * does not necessarily have to be the same settings object that was previously loaded.
	 * 
	 * This is called only when the OK button is pressed.
	 * 
	 * @param settings
	 *          The Settings object to which the persisted values are placed.
	 * 
	 * @return A Settings object to be used for the next loadSettings call.
	 */
	public Settings persistSettings(Settings settings);

	/**
	 * This is called during initialization.
	 * 
	 * @param settings
	 *          the Settings object to reflect in the GUI
	 */
	public void loadSettings(Settings settings);
}
