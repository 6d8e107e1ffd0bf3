/*
 * Moves an Iris-or-later device to named screens by remote key presses: each method first calls
 * goToHomeScreen and then sends digit keystrokes through the inherited rcp to deviceID.
 */
package com.ti.et.app.nav.debug;

import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.NspireVirtualKeyStroke;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

class IrisAndPostIrisDevicesRemoteDeviceActions extends RemoteDeviceActions {
	
	IrisAndPostIrisDevicesRemoteDeviceActions(INodeID deviceID) {
		super(deviceID);
	}

	@Override
	public void goToLoginScreen() throws NodeNotResponsiveException, NodeCommException {
		// Starting from the home screen makes the following digit key act on a known menu; here
		// the same key is sent twice.
		goToHomeScreen();
		NspireVirtualKeyStroke vks = new NspireVirtualKeyStroke("5");
		rcp.sendEventToNode(deviceID, vks);
		rcp.sendEventToNode(deviceID, vks);
	}

	@Override
	public void goToDocumentBrowserScreen() throws NodeNotResponsiveException, NodeCommException {
		goToHomeScreen();
		NspireVirtualKeyStroke vks = new NspireVirtualKeyStroke("2");
		rcp.sendEventToNode(deviceID, vks);
		
	}

	@Override
	public void goToNewDocScreen() throws NodeNotResponsiveException, NodeCommException {
		goToHomeScreen();
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("1"));
	}
}
