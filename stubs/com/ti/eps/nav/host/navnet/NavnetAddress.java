/*
 * Stand-in for the network of the older handhelds (NavNet hub, its keypad and link protocol):
 * no such hub is on this computer, so there are no addresses, nothing answers and nothing can be
 * sent.
 */
package com.ti.eps.nav.host.navnet;

import com.ti.et.education.commproxy.INodeID;

/**
 * The address of a handheld on the older handheld network.
 */
public final class NavnetAddress implements INodeID {

	private final int address;

	public NavnetAddress(int address) {
		this.address = address;
	}

	public Object getHandle() {
		return Integer.valueOf(address);
	}

	public String getIDDisplayString() {
		return toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NavnetAddress && ((NavnetAddress) o).address == address;
	}

	@Override
	public int hashCode() {
		return address;
	}

	@Override
	public String toString() {
		return "navnet:" + address;
	}
}
