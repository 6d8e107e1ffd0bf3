/*
 * Menu action that gets a Saveable for the current document from the host's SaveableFactory and
 * runs the singleton API's saveAsToHandheld flow. updateEnableState enables it only while at least
 * one connected device is enumerated.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 * Implements a Save-As-To-Handheld type operation
 */

public class SaveAsToHandheldAction extends ACAction {

	private static final long serialVersionUID = 1L;

	private SaveableFactory saveableFactory = null;

	protected static final String ACTIONID = "SaveAsToHandheld";

	public SaveAsToHandheldAction(JFrame mainFrame,
			SaveableFactory saveableFactory) {
		super(ACTIONID, mainFrame);

		this.saveableFactory = saveableFactory;
	}

	@Override
	public void action(ActionEvent e) {

		// Get a Saveable to acting on from the API client's factory
		Saveable saveable = saveableFactory.createSaveableForCurrentDoc();

		// The API disconnects the current handheld while its dialog shows; the boolean result is
		// ignored.
		PXConnectExternalAPI.getInstance().saveAsToHandheld(saveable);
	}

	public void updateEnableState() {
		setEnabled(PXConnectApp.getInstance().enumerateConnectedDevices().length > 0);
	}
}
