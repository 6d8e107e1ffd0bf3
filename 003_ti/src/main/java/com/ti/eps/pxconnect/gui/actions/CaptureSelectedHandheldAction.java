/*
 * Action that asks the application to fire a capture event for the selected handheld. It is
 * enabled only while a responsive device other than the lab cradle is connected. As a
 * selected-device listener, it recomputes that enabled state on every change.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.AppSelectedDeviceChangedListener;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class CaptureSelectedHandheldAction extends ACAction implements
		AppSelectedDeviceChangedListener {
	private static final long serialVersionUID = 6816952979116620761L;
	private PXDevice mDevice;
	JFrame              mParentFrame = null;
	protected static final String ACTIONID = "CaptureSelectedHandheld";
	
	public CaptureSelectedHandheldAction(JFrame parentFrame) 
	{
		super(ACTIONID, parentFrame);
		mParentFrame = parentFrame;
	}

	/**
	 * Requires getInstance() to return a PXConnectApp, because of the cast.
	 */
	public void action(ActionEvent e) {
		((PXConnectApp)PXConnectApp.getInstance()).fireICaptureSelectedHandheldEvent();
	}

	/**
	 * Updates the enabled state of this action based on the currently selected
	 * device
	 */
	protected void   updateEnabledState(){
		// Stays false when no device is connected, when it has no device info, when it is the lab
		// cradle, or when it is marked non-responsive.
		boolean shouldEnable = false;
		PXDevice  currentDevice = PXConnectApp.getInstance().connectedDevice();
		if (null != currentDevice && currentDevice.getDeviceInfo()!=null)
		{
			if(currentDevice.getDeviceInfo().getDeviceCode()!=DeviceInfo.UNIT_NSPIRE_LAB_CRADLE){
				shouldEnable = !currentDevice.isNonResponsive();
			}
		}
		setEnabled(shouldEnable);
	}
	
	/**
	 * Stores the newly connected device in mDevice and recomputes the enabled state, whether or
	 * not the device has an address.
	 */
	@Override
	public void appSelectedDeviceChanged() {
		mDevice = PXConnectApp.getInstance().connectedDevice();

		if (mDevice != null && mDevice.getDeviceAddress() != null)
		{
			updateEnabledState();
		} else
		{
			updateEnabledState();
		}

	}
}
