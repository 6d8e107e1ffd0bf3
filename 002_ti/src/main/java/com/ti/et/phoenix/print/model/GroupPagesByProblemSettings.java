package com.ti.et.phoenix.print.model;

/**
 * Stores the Print Dialog values for the Page Group By Problem
 * 
 * 
 */
public class GroupPagesByProblemSettings implements Settings {

	/**
	 * Static, so the saved grouping choice is shared across all instances. It stays null until
	 * setSavedValue is first called.
	 */
	private static Object mSavedGroupPages = null;

	private Boolean mGroupPages;

	/**
	 * Basic constructor
	 */
	public GroupPagesByProblemSettings() {
		mGroupPages = true;
		reset();
	}

	/**
	 * Tells model to reset to original values
	 */
	public void reset() {
		mGroupPages = true;
	}

	/**
	 * Passes new value to model
	 * 
	 * @param val
	 *            New value
	 */
	public void setValue(Object val) {
		// Any non-Boolean value throws ClassCastException here. A null is stored as given.
		mGroupPages = (Boolean) val;
	}

	/**
	 * Returns value from model
	 * 
	 * @return Value from model
	 */
	public Boolean getValue() {
		return mGroupPages;
	}

	//saved value stuff
	public Object getSavedValue() {
		return mSavedGroupPages;
	}

	public void setSavedValue() {
		mSavedGroupPages = mGroupPages;

	}

}
