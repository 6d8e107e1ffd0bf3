/*
 * Action under the screen capture key that asks the LivePresenterApplication singleton to open the
 * class capture window, or to bring an already open one to the front and refresh its tiles.
 */
package com.ti.et.livePresenter.actions;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Opens the class capture window on the students picked for it.
 */
public class ScreenCaptureAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1L;

	public ScreenCaptureAction(IResourceManagement resourceManagement, String resourceKey) {
		super(resourceManagement, resourceKey);
	}

	public void actionPerformed(ActionEvent e) {
		LivePresenterApplication.getInstance().openScreenCaptureFrame();
	}
}
