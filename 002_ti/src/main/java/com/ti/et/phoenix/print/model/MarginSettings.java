/*
 * Holds four page margins in two forms, doubles and integer pixels, plus static saved copies of
 * the doubles that every instance shares. reset(Object) fills all four margins of one form from a
 * single value, and getSavedValue(String) maps a spinner name to one saved margin. setSavedValue
 * copies the current double margins into the shared fields so a later instance can read them back;
 * the pixel margins are never saved.
 */
package com.ti.et.phoenix.print.model;

public class MarginSettings implements Settings {
	// these are static variables mean to store the values of the margins
	private static double mSavedRightMargin;
	private static double mSavedLeftMargin;
	private static double mSavedTopMargin;
	private static double mSavedBottomMargin;

	private double rightMargin;
	private double leftMargin;
	private double topMargin;
	private double bottomMargin;
	private int rightPixelMargin;
	private int leftPixelMargin;
	private int topPixelMargin;
	private int bottomPixelMargin;

	/**
	 * The runtime type picks the form: a Double such as 0.5 sets all four double margins to 0.5,
	 * an Integer such as 36 sets all four pixel margins to 36, and any other value or null changes
	 * nothing.
	 */
	public void reset(Object modelValue) {
		if (modelValue instanceof Double) {
			double value = ((Double) modelValue).doubleValue();
			setBottomMargin(value);
			setLeftMargin(value);
			setRightMargin(value);
			setTopMargin(value);
		}
		if (modelValue instanceof Integer) {
			int value = ((Integer) modelValue).intValue();
			setBottomPixelMargin(value);
			setLeftPixelMargin(value);
			setRightPixelMargin(value);
			setTopPixelMargin(value);
		}

	}

	
	/**
	 * Names match case-insensitively, so "SPINNERTOP" reads the saved top margin; an unknown name
	 * returns 0, and a null name throws NullPointerException.
	 */
	public double getSavedValue(String name) {
		if (name.equalsIgnoreCase("spinnerTop")) {
			return getSavedTopMargin();
		}
		if (name.equalsIgnoreCase("spinnerBottom")) {
			return getSavedBottomMargin();
		}
		if (name.equalsIgnoreCase("spinnerLeft")) {
			return getSavedLeftMargin();
		}
		if (name.equalsIgnoreCase("spinnerRight")) {
			return getSavedRightMargin();
		}
		return 0;
	}

	public double getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(double rightMargin) {
		this.rightMargin = rightMargin;
	}

	public double getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(double leftMargin) {
		this.leftMargin = leftMargin;
	}

	public double getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(double topMargin) {
		this.topMargin = topMargin;
	}

	public double getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(double bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public int getRightPixelMargin() {
		return rightPixelMargin;
	}

	public void setRightPixelMargin(int rightPixelMargin) {
		this.rightPixelMargin = rightPixelMargin;
	}

	public int getLeftPixelMargin() {
		return leftPixelMargin;
	}

	public void setLeftPixelMargin(int leftPixelMargin) {
		this.leftPixelMargin = leftPixelMargin;
	}

	public int getTopPixelMargin() {
		return topPixelMargin;
	}

	public void setTopPixelMargin(int topPixelMargin) {
		this.topPixelMargin = topPixelMargin;
	}

	public int getBottomPixelMargin() {
		return bottomPixelMargin;
	}

	public void setBottomPixelMargin(int bottomPixelMargin) {
		this.bottomPixelMargin = bottomPixelMargin;
	}

	

	public double getSavedRightMargin() {
		return mSavedRightMargin;
	}

	public void setSavedRightMargin(double savedRightMargin) {
		mSavedRightMargin = savedRightMargin;
	}

	public double getSavedLeftMargin() {
		return mSavedLeftMargin;
	}

	public void setSavedLeftMargin(double savedLeftMargin) {
		mSavedLeftMargin = savedLeftMargin;
	}

	public double getSavedTopMargin() {
		return mSavedTopMargin;
	}

	public void setSavedTopMargin(double savedTopMargin) {
		mSavedTopMargin = savedTopMargin;
	}

	public double getSavedBottomMargin() {
		return mSavedBottomMargin;
	}

	public void setSavedBottomMargin(double savedBottomMargin) {
		mSavedBottomMargin = savedBottomMargin;
	}

	/**
	 * These generic Settings methods carry no margin value: they return null or do nothing, and
	 * margins move only through the named getters and setters.
	 */
	@Override
	public Object getSavedValue() {
		return null;
	}

	@Override
	public Object getValue() throws IllegalArgumentException {
		return null;
	}

	@Override
	public void reset() throws IllegalStateException {
	}

	@Override
	public void setSavedValue() {
		mSavedBottomMargin = bottomMargin;
		mSavedTopMargin = topMargin;
		mSavedLeftMargin = leftMargin;
		mSavedRightMargin = rightMargin;

	}
	@Override
	public void setValue(Object newValue) {
		
	}
}
