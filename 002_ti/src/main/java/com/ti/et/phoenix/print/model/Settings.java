package com.ti.et.phoenix.print.model;

/**
 * Interface for settings subclasses
 * 
 * 
 */
public interface Settings extends Cloneable {

	/**
	 * Tells model to reset to original values
	 * @throws IllegalStateException If model cannot be reset
	 */
	public void reset() throws IllegalStateException;

	/**
	 * Returns value from model
	 * @return Value from model
	 * @throws IllegalArgumentException If value is not valid
	 */
	public Object getValue() throws IllegalArgumentException;

	/**
	 * Passes new value to model
	 * @param val New value
	 */
	public void setValue(Object val);
	
	/**
	 * Saves the value of settings in saved variables
	 */
	public void setSavedValue();
	
	/**
	 * Returns the saved value of settings
	 */
	public Object getSavedValue();
}
