/*
 * Stand-in for the network of the older handhelds (NavNet hub, its keypad and link protocol):
 * no such hub is on this computer, so there are no addresses, nothing answers and nothing can be
 * sent.
 */
package com.ti.eps.nav.host.model.protocol.dbus;

import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.nav.host.navnet.NavnetAddress;

/**
 * Starts a program on a handheld of the older handheld network.
 */
public final class ExecuteProgramLink {

	private ExecuteProgramLink() {
	}

	/** @return whether the program was started */
	public static boolean execute(NavnetAddress address, DeviceString program) {
		return false;
	}
}
