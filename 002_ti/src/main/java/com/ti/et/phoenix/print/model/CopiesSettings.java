package com.ti.et.phoenix.print.model;

/**
 * Holds the number of copies, starting at 1. setValue accepts any Integer, including null, zero or
 * negative values, without checking.
 */
public class CopiesSettings{

	//private data members
	private Integer mCopies = 1;
	
	/**
	 * Resets the copy count to 1.
	 */
	public void reset() throws IllegalStateException {
		setValue(1);
	}

	/**
	 * Sets the copy count
	 * @param val Integer copy count
	 */
	public void setValue(Integer val)
			throws IllegalArgumentException {
		mCopies = val;
		
	}

	/**
	 * Getter method for copy count
	 * @return Integer copies count
	 */
	public Integer getValue() throws IllegalArgumentException {
		return mCopies;
	}
}
