/*
 * Debug auto-login that creates one simulated Phoenix device for each student left in studentSet
 * and logs it in, using the user name as both login and password.
 */
package com.ti.et.app.nav.debug;

import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;

import java.util.Iterator;

class AutoLoginDummyPhoenixDeviceAction extends AutoLoginPhoenixDeviceAction {

	private static final long serialVersionUID = 1L;

	protected AutoLoginDummyPhoenixDeviceAction() {
		super("Create and Login Dummy Phoenix Set");
	}

	@Override
	protected void logInDevices() {
		Iterator<String> it = studentSet.iterator();
		DummyPhoenixDevice device;
		while (it.hasNext()) {
			String username = it.next();
			device = new DummyPhoenixDevice(true);
			device.connectAndLogin(username,username);
		}
	}

}
