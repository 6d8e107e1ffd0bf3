/*
 * Stand-in for the network of the older handhelds (NavNet hub, its keypad and link protocol):
 * no such hub is on this computer, so there are no addresses, nothing answers and nothing can be
 * sent.
 */
package com.ti.eps.nav.host.navnet;

import java.net.SocketException;

/**
 * A socket on the older handheld network.
 */
public class NavnetSocket {

	public NavnetSocket() throws SocketException {
	}

	public void close() {
	}
}
