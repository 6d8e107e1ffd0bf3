package com.ti.et.phoenix.print.model;

public class RangeSettings implements Settings {
	/**
	 * ALL_PAGES, RANGE or CURRENT. The mode starts as null because reset does not set it.
	 */
	public enum MODE {
		ALL_PAGES, RANGE, CURRENT
	};

	// private data members
	private IPrintItem mStartCard;
	private IPrintItem mEndCard;
	private MODE mode;

	/**
	 * Getter method for MODE
	 * 
	 * @return MODE
	 */
	public MODE getMode() {
		return mode;
	}

	/**
	 * Setter method for mode
	 * 
	 * @param mode
	 *            MODE
	 */
	public void setMode(MODE mode) {
		this.mode = mode;
	}

	public RangeSettings() {
		reset();

	}

	public void setFirst(IPrintItem start) {
		mStartCard = start;
	}

	/**
	 * Sets the the last card
	 * 
	 * @param end
	 *            last print item
	 */
	public void setLast(IPrintItem end) {
		mEndCard = end;
	}

	/**
	 * Getter method for the first card
	 * 
	 * @return IPrintItem first card
	 */
	public IPrintItem getFirst() {
		return mStartCard;
	}

	/**
	 * Getter for the last card
	 * 
	 * @return IPrintItem last card
	 */
	public IPrintItem getLast() {
		return mEndCard;
	}

	// fake settings methods

	public void reset() throws IllegalStateException {
		// reset sets only the range, to card (1, 1) at both ends, and leaves the mode unchanged.
		setFirst(new TICard(1, 1));
		setLast(new TICard(1, 1));

	}

	/**
	 * Generic Settings access is a no-op here. Use the first, last and mode accessors instead.
	 */
	public void setValue(Object val) throws IllegalArgumentException {
	}

	public Object getValue() throws IllegalArgumentException {
		return null;
	}

	public Object getSavedValue() {
		return null;
	}

	public void setSavedValue() {
	}
}
