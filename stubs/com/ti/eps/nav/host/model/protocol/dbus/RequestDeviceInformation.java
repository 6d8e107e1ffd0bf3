/*
 * Stand-in for the network of the older handhelds (NavNet hub, its keypad and link protocol):
 * no such hub is on this computer, so there are no addresses, nothing answers and nothing can be
 * sent.
 */
package com.ti.eps.nav.host.model.protocol.dbus;

import com.ti.eps.nav.host.navnet.NavnetAddress;

/**
 * Asks a handheld of the older handheld network who it is.
 */
public final class RequestDeviceInformation {

	private RequestDeviceInformation() {
	}

	/** @return the handheld's information, or null when it does not answer */
	public static Object execute(NavnetAddress address) {
		return null;
	}
}
