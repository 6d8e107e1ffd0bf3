package com.ti.et.phoenix.print.model;

import javax.print.attribute.standard.OrientationRequested;

/**
 * Class for holding paper layout settings
 * 
 * 
 */
public class LayoutSettings implements Settings {

	/**
	 * Static, so the saved layout is shared across instances. It is null until setSavedValue runs.
	 */
	static Integer mSavedPageLayout;
	private Integer mCurrentPageLayout;

	/**
	 * Constructor
	 */
	public LayoutSettings() {
		reset();
	}

	@Override
	public void reset() throws IllegalStateException {
		// Layout 1 is the default and maps to PORTRAIT in getOrientation.
		setValue(1);

	}

	@Override
	public Integer getValue() throws IllegalArgumentException {
		return mCurrentPageLayout;
	}

	@Override
	public void setValue(Object newValue) {
		this.mCurrentPageLayout = (Integer) newValue;
	}

	@Override
	public Integer getSavedValue() {
		return mSavedPageLayout;
	}

	@Override
	public void setSavedValue() {
		mSavedPageLayout = mCurrentPageLayout;

	}

	/**
	 * This selects the requested orientation based on the selection
	 * of the page layout. 
	 * @return PORTRAIT for layout 1, LANDSCAPE otherwise
	 */
	public javax.print.attribute.standard.OrientationRequested getOrientation() {
		//get the orientation according to the page layout
		if (mCurrentPageLayout == 1) {
			// Integer is unboxed for this comparison, so a null layout throws
			// NullPointerException. Any value other than 1, such as 2, yields LANDSCAPE.
			return OrientationRequested.PORTRAIT;
		} else {
			return OrientationRequested.LANDSCAPE;
		}
	}
}
