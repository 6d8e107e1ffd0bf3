/*
 * Stand-in for the network of the older handhelds (NavNet hub, its keypad and link protocol):
 * no such hub is on this computer, so there are no addresses, nothing answers and nothing can be
 * sent.
 */
package com.ti.eps.nav.host.service;

import com.ti.eps.nav.host.navnet.NavnetAddress;

/**
 * The message service of the older handhelds.
 */
public final class MessageService {

	private MessageService() {
	}

	public static boolean isSubscribedToMessageService(NavnetAddress address) {
		return false;
	}
}
