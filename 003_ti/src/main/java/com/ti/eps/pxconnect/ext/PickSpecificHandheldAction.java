package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * This Action represent a particular handheld that the user can
 * choose among the possible devices connected, allowing
 * the user to pick one device out of the several connected.
 */
class PickSpecificHandheldAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private static final Icon icon = UIUtilities
			.createImageIcon("next_arrow-16.png");

	PXDevice device;

	SelectHandheldController controller;
	
	public PickSpecificHandheldAction(PXDevice device,
			SelectHandheldController controller) {
		// The arrow icon marks only the device that is connected when this action is built; it is
		// not updated later.
		if (PXConnectApp.getInstance().connectedDevice().equals(device))
			putValue(SMALL_ICON,
					icon);

		// Menu text shows the type plus a shortened electronic ID; the tooltip holds the full ID.
		putValue(
				NAME,
				device.getHandheldType() + " (..."
						+ SelectHandheldStatusLabel.getReducedEID(device.getElectronicID()) + ")");
		putValue(
				SHORT_DESCRIPTION,
				device.getHandheldType() + " " +  device.getElectronicID());

		this.device = device;
		this.controller = controller;
	}
	
	public void actionPerformed(ActionEvent e) {

		// Clear out any any transient transition state flags:
		device.clearNonResponsive();

		controller.connectADevice(device);
		
	    if (device.isNonResponsive()) {
	    	PXConnectApp.getInstance().getUserInfoAndPrompt()
			.displayError(ResourceManagement.getString("Error.DeviceNotConnected"));
	    	
	        // On a failed connection, falls back to the dummy device so no unresponsive device
	        // stays selected.
	        controller.connectADevice(PXDevice.getDummyNonResponsiveDevice());
	      
	    }
	}

}
