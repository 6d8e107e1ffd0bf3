package com.ti.et.phoenix.WelcomeScreen.Controller;

import com.ti.et.phoenix.WelcomeScreen.UI.WelcomeDialog;
import com.ti.et.phoenix.app.Application;

/**
 * Shows and closes the welcome screen of the main window.
 */
public class WelcomeManager {

	private final Application mApp;
	private WelcomeDialog mDialog;

	public WelcomeManager(Application app) {
		mApp = app;
	}

	/**
	 * Shows the welcome screen (built anew with the current recent documents) and returns it.
	 */
	public WelcomeDialog getDialog() {
		// Any earlier dialog is disposed first, so only one exists, and each call builds a new
		// one.
		closeDialog();
		mDialog = new WelcomeDialog(mApp);
		mDialog.setVisible(true);
		return mDialog;
	}

	public boolean isDialogActive() {
		// False before the first show, after closeDialog, and once the user's close has disposed
		// the dialog.
		return mDialog != null && mDialog.isVisible();
	}

	public void closeDialog() {
		if (mDialog != null) {
			mDialog.dispose();
			mDialog = null;
		}
	}
}
