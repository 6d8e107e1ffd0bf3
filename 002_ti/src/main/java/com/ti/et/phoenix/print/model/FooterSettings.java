package com.ti.et.phoenix.print.model;

/**
 * Stores the Print Dialog values for the Page Footer
 * 
 * 
 */
public class FooterSettings implements Settings {

	/**
	 * Static, so the saved footer choice is shared by every instance and outlives any single
	 * dialog. It stays null until setSavedValue is first called.
	 */
	private static Object mSavedShowFooter = null;

	// private data members
	private Boolean mShowFooter;

	/**
	 * Basic constructor
	 */
	public FooterSettings() {
		mShowFooter = true;
		reset();

	}

	/**
	 * Tells model to reset to original values
	 */
	public void reset() {
		mShowFooter = true;

	}

	/**
	 * Passes new value to model
	 * 
	 * @param val
	 *            New value
	 */
	public void setValue(Object val) {
		// Any non-Boolean value throws ClassCastException here. A null is stored as given and then
		// returned by getValue.
		mShowFooter = (Boolean) val;

	}

	/**
	 * Returns value from model
	 * 
	 * @return Value from model
	 */
	public Boolean getValue() {
		return mShowFooter;
	}

	// saved value stuff
	public Object getSavedValue() {
		return mSavedShowFooter;
	}

	public void setSavedValue() {
		mSavedShowFooter = mShowFooter;
	}
}
