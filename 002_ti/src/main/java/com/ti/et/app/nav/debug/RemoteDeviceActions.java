/*
 * Drives a connected device's screens by sending it keystroke events through the comm proxy.
 * getInstanceForDevice picks the implementation: the Iris subclass by default, or this base class
 * when cached node info reports a major version below 2. Each method wraps key tokens in
 * NspireVirtualKeyStroke and sends them to the stored device id in order. The navigation methods
 * build on goToHomeScreen, so changing it shifts every screen path. Proxy exceptions propagate,
 * and a failure skips the remaining keys of a sequence.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.NspireVirtualKeyStroke;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

public class RemoteDeviceActions {

	/**
	 * Major version threshold: devices with cached info below this value get the base class.
	 */
	private static int IRIS_DEVICE_MAJOR_BUILD_NUMBER = 2;

	public static RemoteDeviceActions getInstanceForDevice(INodeID deviceID) {
		// The subclass is created first so that a device with no cached info (sdi null) keeps it.
		RemoteDeviceActions rda = new IrisAndPostIrisDevicesRemoteDeviceActions(deviceID);
		INodeInfo sdi = NavCompLocator.getInstance().getCommProxy().getNodeInfoCached(deviceID);

		// Use IrisAndPostIrisDevicesRemoteDeviceActions if device has no cached info or if it's major number is >=2 (iris)
		if (null != sdi && sdi.getVersion().getMajor() < IRIS_DEVICE_MAJOR_BUILD_NUMBER) {
			// For example, a cached major version of 1 selects this base class, while 2 or 3 keeps
			// the subclass.
			rda = new RemoteDeviceActions(deviceID);
		}

		return rda;
	}

	protected ICommProxy rcp = null;
	protected INodeID deviceID = null;

	RemoteDeviceActions(INodeID deviceID) {
		this.deviceID = deviceID;
		// The proxy is looked up once, at construction, and reused for every send.
		rcp = NavCompLocator.getInstance().getCommProxy();
	}

    /*
     * Device interaction methods
     */

	public void doEnter() throws NodeNotResponsiveException, NodeCommException {
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~enter~"));
	}

	public void doEsc() throws NodeNotResponsiveException, NodeCommException {
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~esc~"));
	}

	public void doTab() throws NodeNotResponsiveException, NodeCommException {
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~tab~"));
	}

	public void doShift() throws NodeNotResponsiveException, NodeCommException {
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~shift~"));
	}

	public void doUp() throws NodeNotResponsiveException, NodeCommException {
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~up~"));
	}

	public void doDown() throws NodeNotResponsiveException, NodeCommException {
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~down~"));
	}

	public void doLeft() throws NodeNotResponsiveException, NodeCommException {
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~left~"));
	}

	public void doRight() throws NodeNotResponsiveException, NodeCommException {
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~right~"));
	}

	public void sendStringToDevice(String message) throws NodeNotResponsiveException, NodeCommException {
		// Each character is sent as its own keystroke, so "ab" makes two sendEventToNode calls. An
		// empty string sends nothing, and a null message throws NullPointerException.
		for (int i = 0; i < message.length(); i++) {
			String key = String.valueOf(message.charAt(i));
			rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke(key));

		}
	}

	public void goToLoginScreen() throws NodeNotResponsiveException, NodeCommException {
		// Login path: open the document browser, then send ctrl_home, then "7".
		goToDocumentBrowserScreen();
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~ctrl_home~"));
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("7"));
	}

	public void goToHomeScreen() throws NodeNotResponsiveException, NodeCommException {
		// Two Esc presses come before the home key. The new-document and browser paths both start
		// from this sequence.
		doEsc();
		doEsc();
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~home~"));

	}

	public void goToNewDocScreen() throws NodeNotResponsiveException, NodeCommException {
		goToHomeScreen();
		// Sends "6" once the home screen is reached.
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("6"));
	}

	public void goToDocumentBrowserScreen() throws NodeNotResponsiveException, NodeCommException {
		goToHomeScreen();

		NspireVirtualKeyStroke vks = new NspireVirtualKeyStroke("7");
		rcp.sendEventToNode(deviceID, vks);

	}

	public void goToTools() throws NodeNotResponsiveException, NodeCommException {
		// Sends only ctrl_home with no home navigation first, so where it lands depends on the
		// device's current screen.
		rcp.sendEventToNode(deviceID, new NspireVirtualKeyStroke("~ctrl_home~"));
	}

}
