package com.ti.et.myfilesws.actions.controller.tools;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.app.nav.alerts.ScreenCaptureAlert;
import com.ti.et.app.nav.alerts.ScreenCaptureAlertManager;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.IDeviceDrivenAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * 
 * CaptureSelectedHandheldWK1Action is an Action that enables screenshot capture
 * for a single selected handheld. The screen-shot capture action initiated is
 * asynchronous and the end result is either added to the ScreenShotWindow if
 * successful or shown in a dialog as error.
 * 
 */
public class CaptureSelectedHandheldWK1Action extends IDeviceDrivenAction {

	private static final long serialVersionUID = 9055148309534551649L;
	private IResourceManagement mResourceManagement;

	private BufferedImage mCurrentImage;

	/**
	 * Constructor for this instance.
	 * 
	 * @param application
	 *            top level entry point into the application
	 * @param resourceKey
	 *            resource String key for this instance
	 */
	public CaptureSelectedHandheldWK1Action(MyFilesApplication application,
			String resourceKey) {
		super(application, resourceKey);
		this.mResourceManagement = application.getResourceManager();
	}

	/**
	 * Captures the screen of the selected device. The capture itself is
	 * scheduled on the EventQueue and run as a longer task; the image is added
	 * to the ScreenShotWindow once it is ready.
	 * 
	 * @param ae
	 *            Action event delivered by system (to process)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// The device is resolved on the event thread to check its code; the queued task resolves
		// the selection again, so it acts on whatever is selected when it runs.
		final PXDevice d = (PXDevice) getSelectedDevice()
				.createFromIDevice();

		// Devices with code 13 are skipped silently, matching shouldBeEnabled4Device, which keeps
		// this action disabled for them.
		if (d.getDeviceInfo().getDeviceCode() == 13) {
			return;
		}
                
		// add Alert to indicate capture process
                ScreenCaptureAlert scAlert = new ScreenCaptureAlert(mResourceManagement);
                // The alert is posted before the capture is queued, so it shows even if the
                // capture later fails.
                ScreenCaptureAlertManager.addScreenCaptureAlert(scAlert.getCaptureScreenAlert());
		
		// Connecting and capturing are deferred to a later event so this handler returns at once.
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				final IPXConnectApp app = PXConnectApp.getInstance();

				final IUserInfoAndPrompt infoAndPrompt = app
						.getUserInfoAndPrompt();
				final PXStatus s = new PXStatus();
				PXDevice d = (PXDevice) getSelectedDevice()
						.createFromIDevice();

                                // The non-responsive flag is cleared before connecting, so a
                                // device marked earlier gets a new attempt.
                                d.clearNonResponsive();
                                
				// connect the selected device if it is not the connected one
				if (!app.connectedDevice().equals(d)) {
					app.connect(d);
				}

				MainFrame.busy(true);
                                
                                app.checkDeviceStillResponsive();
                                
				try {
					/*
					 * take screen shot and add to ScreenShotWindow in case of
					 * success
					 */
					new CouldTakeAwhile(new Runnable() {
						public void run() {
							// The status object s is filled by the capture call; a null image or
							// an error flag in s both lead to the error dialog.
							mCurrentImage = app.getScreenCaptureImage(s);
							if ((mCurrentImage == null) || s.errorOccured()) {
								infoAndPrompt
										.displayError(ResourceManagement
												.getRes()
												.getString(s.getError(),
														"unhandled exception."));
							} else {
								ScreenShotWindow.getInstance()
										.addScreenCapture(mCurrentImage);
							}
						}
					}).start();

				} catch (OutOfMemoryError t) {
					infoAndPrompt
							.displayError(ResourceManagement
									.getRes()
									.getString(
											"Error.OutOfMemory.TakeScreenShot",
											"Out of Memory"));
					System.gc();
					return;
				} finally {
					// The finally block runs as soon as the task has been started, so the busy
					// state may clear before the capture finishes.
					app.updateStatus();
					MainFrame.busy(false);
				}
			}
		});
	}

	@Override
	protected boolean shouldBeEnabled4Device(final IDevice myFilesDevice) {
		// Enabled only for a non-null device of type 3 with device info, device code other than
		// 13, and not marked non-responsive.
		boolean shouldEnabled = false;

		if ((null != myFilesDevice)
		// limit this action to a PXDevice type
                        && (myFilesDevice.getDeviceType() == IDevice.HANDHELD_DEVICE)
			// also verify that the device info is available ...
			&& myFilesDevice.getDeviceInfo() != null
			// .. and the device code is not 13
			&& myFilesDevice.getDeviceInfo().getDeviceCode() != 13
			&& !myFilesDevice.isNonResponsive()) {

			shouldEnabled = true;
		}
		return shouldEnabled;
	}
}
