/*
 * Stand-in for the network of the older handhelds (NavNet hub, its keypad and link protocol):
 * no such hub is on this computer, so there are no addresses, nothing answers and nothing can be
 * sent.
 */
package com.ti.eps.nav.host.navnet;

import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;

/**
 * Keys sent to the handhelds of the older handheld network.
 */
public final class NavhostUtils {

	private NavhostUtils() {
	}

	/** The addresses handed out to handhelds: none without a hub. */
	public static Set<NavnetAddress> getAssignedAddresses() {
		return new HashSet<NavnetAddress>();
	}

	public static void sendKey(NavnetAddress address, int keycode, NavnetSocket socket, int timeoutMillis) throws SocketException {
		throw new SocketException("No handheld at " + address);
	}

	public static void sendKeys(NavnetAddress address, int[] keycodes, NavnetSocket socket, int timeoutMillis) throws SocketException {
		throw new SocketException("No handheld at " + address);
	}
}
