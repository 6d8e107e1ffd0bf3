/*
 * Keeps the handheld-selection status label and the enabled state of the select and
 * save-as-to-handheld actions in step with the app's connected devices, and switches the connected
 * handheld on request. init registers the controller as a device-change listener and runs one
 * update at once, and each later device change repeats the label and enable-state refresh.
 * connectADevice connects a device and then notifies one of two listener lists: the
 * save-to-handheld list while that dialog is open, and the general list otherwise. Every update
 * goes through the action passed to the constructor, so that action must not be null.
 */
package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class SelectHandheldController implements ConnectedDevicesChangedListener {
	private SelectHandheldAction selectHandheldAction = null;
	
	public SelectHandheldController(SelectHandheldAction action) {
		this.selectHandheldAction = action;
	}
	
	/**
	 * Call this after construction; the immediate connectedDevicesChanged call brings the label up
	 * to date without waiting for the first device event.
	 */
	public void init() {
		PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
		connectedDevicesChanged();
	}
	
	public static interface SelectHandheldControllerListener {
		public void catchSelectHandheldControllerEvent(boolean isDeviceConnectedFromHandheldController);
	}
	
	/**
	 * Listeners told of a completed connect made outside the save-to-handheld dialog; duplicates
	 * are kept, so a listener added twice is called twice.
	 */
	List<SelectHandheldControllerListener> list = new ArrayList<SelectHandheldControllerListener> ();
	public void addSelectHandheldControllerListener (SelectHandheldControllerListener l) {
		list.add (l);
	}
	
	public void notifySelectHandheldControllerListener (boolean isDeviceConnectedFromHandheldController)
	{
		for (SelectHandheldControllerListener myListener : list) {
			myListener.catchSelectHandheldControllerEvent(isDeviceConnectedFromHandheldController);
		}
	}

	/**
	 * A separate list that is notified only for connects made while the save-to-handheld dialog is
	 * open, so it and the general list never hear about the same connect.
	 */
	List<SelectHandheldControllerListener> list2 = new ArrayList<SelectHandheldControllerListener> ();
	public void addListener_StH_Only (SelectHandheldControllerListener l) {
		list2.add (l);
	}
	
	public void notify_StH_OnlyListener (boolean isDeviceConnectedFromHandheldController)
	{
		for (SelectHandheldControllerListener myListener : list2) {
			myListener.catchSelectHandheldControllerEvent(isDeviceConnectedFromHandheldController);
		}
	}
	
	public void connectedDevicesChanged() {
		selectHandheldAction.getSelectHandheldStatusLabel().update(
				PXConnectApp.getInstance().connectedDevice(),
				PXConnectApp.getInstance().enumerateConnectedDevices().length);
		
		updateEnableState();
	}

	public void connectADevice(PXDevice device) {
		// Returns early when the requested device is already the connected one; connectedDevice()
		// must not return null here, since equals is called on its result.
		if (PXConnectApp.getInstance().connectedDevice().equals(device)) {
			// it is already selected
			// do nothing
			return;
		}
		
		PXConnectApp.getInstance().connect(device, true);
		
		// While the save-to-handheld dialog is open, remember the chosen handheld
		if ( PXConnectApp.getInstance().isSaveToHandheldOpen() 
		  && device != null &&
		   !device.equals(PXDevice.getDummyNonResponsiveDevice()))
			PXConnectApp.getInstance().setPreviousConnectedHandheld_STHH( device );
		
		// Outside the dialog, the device is checked, the main frame is marked busy, responsiveness
		// is rechecked, and the device explorer refresh is queued on the event thread; busy is
		// cleared again below, after the label update.
		if (!PXConnectApp.getInstance().isSaveToHandheldOpen()) {
			CheckDeviceThread.checkDevice(device);
			MainFrame.busy(true);
			PXConnectApp.getInstance().checkDeviceStillResponsive();
			if (DeviceExplorer.getInstance() != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DeviceExplorer.getInstance().refresh();
					}
				});
			}
		}
		
		// Exactly one of the two listener lists is notified per connect, chosen by whether the
		// save-to-handheld dialog is open.
		if (PXConnectApp.getInstance().isSaveToHandheldOpen()) {
			notify_StH_OnlyListener(true);
		} else {
			selectHandheldAction.getSelectHandheldStatusLabel().update(
					PXConnectApp.getInstance().connectedDevice(),
					PXConnectApp.getInstance().enumerateConnectedDevices().length);

			updateEnableState();
			MainFrame.busy(false);
			notifySelectHandheldControllerListener(true);
		}
	}
	
	/**
	 * Refreshes both actions whose enabled state depends on the connected device: this
	 * controller's select action and the external API's save-as-to-handheld action.
	 */
	private void updateEnableState() {
		selectHandheldAction.updateEnableState();
		PXConnectExternalAPI.getInstance().getSaveAsToHandheldAction().updateEnableState();
	}
}
