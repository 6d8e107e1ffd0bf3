package com.ti.et.phoenix.print.model;

/**
 * Stores the Print Dialog values for the Problem
 * 
 * 
 */
public class ProblemPageSettings implements Settings {

	/**
	 * Static, so the saved choice is shared by every instance. It stays null until setSavedValue
	 * is first called.
	 */
	private static Object mSavedShowProblem = null;

	// private data members
	private Boolean mShowProblem;

	/**
	 * Basic constructor
	 */
	public ProblemPageSettings() {
		mShowProblem = true;
		reset();

	}

	/**
	 * Tells model to reset to original values
	 */
	public void reset() {
		mShowProblem = true;

	}

	/**
	 * Passes new value to model
	 * 
	 * @param val
	 *            New value
	 */
	public void setValue(Object val) {
		// Any non-Boolean value throws ClassCastException here.
		mShowProblem = (Boolean) val;

	}

	/**
	 * Returns value from model
	 * 
	 * @return Value from model
	 */
	public Boolean getValue() {
		return mShowProblem;
	}

	//saved value stuff
	public Object getSavedValue() {
		return mSavedShowProblem;
	}

	public void setSavedValue() {
		mSavedShowProblem = mShowProblem;

	}

}
