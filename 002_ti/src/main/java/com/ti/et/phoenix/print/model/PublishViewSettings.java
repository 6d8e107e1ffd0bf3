/*
 * Holds four print flags, problem breaks, headers, footers and borders, each true on a new
 * instance. The flags move only through their own getters and setters; the Settings methods return
 * null or do nothing, so reset keeps the current flags and no saved copy exists.
 */
package com.ti.et.phoenix.print.model;

public class PublishViewSettings implements Settings {

	private boolean mPrintProblemBreaks = true;

	private boolean mPrintHeaders = true;
	
	private boolean mPrintFooters = true;

	private boolean mPrintBorders = true;
	
	public boolean getPrintBorders() {
		return mPrintBorders;
	}


	public void setPrintBorders(boolean printBorders) {
		this.mPrintBorders = printBorders;
	}


	public boolean getPrintProblemBreaks() {
		return mPrintProblemBreaks;
	}


	public void setPrintProblemBreaks(boolean mPrintProblemBreaks) {
		this.mPrintProblemBreaks = mPrintProblemBreaks;
	}


	public boolean getPrintHeaders() {
		return mPrintHeaders;
	}


	public void setPrintHeaders(boolean mPrintHeaders) {
		this.mPrintHeaders = mPrintHeaders;
	}


	public boolean getPrintFooters() {
		return mPrintFooters;
	}


	public void setPrintFooters(boolean mPrintFooters) {
		this.mPrintFooters = mPrintFooters;
	}


	public Object getSavedValue() {
		return null;
	}


	public Object getValue() throws IllegalArgumentException {
		return null;
	}


	public void reset() throws IllegalStateException {
		
	}


	public void setSavedValue() {
		
	}


	public void setValue(Object newValue) {
		
	}
	

}
