/*
 * Tracks the chosen print service by name, with a static saved copy shared by all instances. The
 * constructor only fetches the PrintControl singleton, so getValue is null until reset or setValue
 * runs.
 */
package com.ti.et.phoenix.print.model;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.PlatformManagement;

import javax.print.PrintService;

/**
 * Class for holding the user selected print service
 * 
 * 
 */
public class PrintServiceSettings implements Settings {

	static String mSavedService;

	private String mCurrentService;
	private PrintControl mPrintControl;

	/**
	 * Constructor
	 */
	public PrintServiceSettings() {
		mPrintControl = PrintControl.getINSTANCE();
	}

	public void reset() throws IllegalStateException {
		PrintService defaultService = mPrintControl.getDefaultPrintService();
		// On a Mac with no default service any available printer is taken; if still none,
		// PrintControl gets the error flag and the current name is left unchanged.
		if ( PlatformManagement.isMac() && defaultService == null ) {
			defaultService = mPrintControl.getAvailablePrinter();
		}
		if ( defaultService != null ) {
			setValue(defaultService.getName());
		} else {
			mPrintControl.setPrintServiceError(true);
		}
	}

	public String getValue() throws IllegalArgumentException {
		return mCurrentService;
	}

	public void setValue(Object newValue) {
		mCurrentService = (String) newValue;
	}

	public String getSavedValue() {
		return mSavedService;
	}

	public void setSavedValue() {
		mSavedService = mCurrentService;

	}

}
