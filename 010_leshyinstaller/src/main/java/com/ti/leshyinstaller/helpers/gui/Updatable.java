package com.ti.leshyinstaller.helpers.gui;

import java.util.MissingResourceException;

/**
 * Require the implementation of methods for updating the
 * components.
 *
 */
public interface Updatable {
	
	/**
	 * Reloads every visible text from the current language bundle; a missing key throws
	 * MissingResourceException.
	 */
	public void updateComponents() throws MissingResourceException;
	
	/**
	 * This method will be used to set the status of components, either enabled or disabled
	 * depending i.e. if the software is installing.
	 */
	public void setBlockComponents(boolean block);
	
	/**
	 * This method will be used when is needed to automatically execute some functions.
	 * All these functions are intended to be called before object is used and will enable or disable some input fields
	 * of the GUI or the GUI itself to accomplish this task.
	 */
	public void autoExecuteSteps();
}
