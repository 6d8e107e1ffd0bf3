/*
 * Keeps the selectable pages-per-sheet choices 1, 4 and 8 and the current choice, which reset sets
 * to 4; setSavedValue copies the current choice into a static field shared by all instances.
 */
package com.ti.et.phoenix.print.model;

import java.util.ArrayList;

/**
 * Class for holding pages per sheet settings
 * 
 * 
 */
public class PagesPerSheetSettings implements Settings {

	private ArrayList<Integer> pagesPerSheet = new ArrayList<Integer>(3);
	static Integer mSavedPagesPerSheet;

	private Integer mCurrentPagesPerSheet;

	/**
	 * Constructor
	 */
	public PagesPerSheetSettings() {
		initializePagesPerSheet();

		reset();

	}

	/**
	 * Initializes the pages per sheet strings
	 */
	private void initializePagesPerSheet() {
		pagesPerSheet.add(1);
		pagesPerSheet.add(4);
		pagesPerSheet.add(8);
	}

	public ArrayList<Integer> getPagesPerSheetString() {
		return pagesPerSheet;
	}

	@Override
	public void reset() throws IllegalStateException {
		setValue(4);

	}

	@Override
	public Integer getValue() throws IllegalArgumentException {
		return mCurrentPagesPerSheet;
	}

	@Override
	public void setValue(Object newValue) {
		mCurrentPagesPerSheet = (Integer) newValue;

	}

	@Override
	public Integer getSavedValue() {
		return mSavedPagesPerSheet;
	}

	@Override
	public void setSavedValue() {
		mSavedPagesPerSheet = mCurrentPagesPerSheet;

	}

	/**
	 * Returns the position of the current value in the choice list, for example 8 gives 2; a value
	 * outside the list, or null, falls back to 1, the position of the reset default 4.
	 */
	public Integer getIndex() {
		for (int i = 0; i <= 2; i++) {
			if (pagesPerSheet.get(i) == mCurrentPagesPerSheet) {
				return i;
			}
		}
		return 1;
	}
}
