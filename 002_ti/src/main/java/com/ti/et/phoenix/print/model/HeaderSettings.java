/*
 * Holds the header checkbox and header text, with static fields that keep the last saved values
 * across instances; a new instance starts from the text stored by setSavedHeaderText when there is
 * one.
 */
package com.ti.et.phoenix.print.model;

/**
 * Stores the Print Dialog values for the page header.
 * 
 * 
 */
public class HeaderSettings implements Settings {

	public static Object mSavedShowHeader = null;
	public static String mSavedHeaderText = null;

	// member data members
	public boolean mShowHeader;
	public String mHeaderText;

	public HeaderSettings() {
		// Only the text is restored here; mShowHeader stays false in both branches.
		if(mSavedHeaderText != null){
			mHeaderText = mSavedHeaderText;
		}
		else{
		mShowHeader = false;
		mHeaderText = "";
		}
	}

	public Object getSavedValue() {
		return mSavedShowHeader;
	}

	public Boolean getValue() {
		return mShowHeader;
	}
	public void reset() {
		mShowHeader = false;
		mHeaderText = "";
	}

	public void setSavedValue() {
		mSavedShowHeader = mShowHeader;
	}

	public void setValue(Object newValue) {
		mShowHeader = (Boolean) newValue;
	}

	public String getHeaderText() {
		return mHeaderText;
	}

	public void setHeaderText(String text) {
		mHeaderText = text;
	}
	
	public String getSavedHeaderText() {
		return mSavedHeaderText;
	}

	public void setSavedHeaderText() {
		mSavedHeaderText = mHeaderText;
	}

}
