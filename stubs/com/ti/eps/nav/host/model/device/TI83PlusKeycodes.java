/*
 * Stand-in for the network of the older handhelds (NavNet hub, its keypad and link protocol):
 * no such hub is on this computer, so there are no addresses, nothing answers and nothing can be
 * sent.
 */
package com.ti.eps.nav.host.model.device;

/**
 * Keys of the older handhelds that the host presses remotely.
 */
public final class TI83PlusKeycodes {

	public static final int KQUIT = 1;
	public static final int KCLEAR = 2;

	private TI83PlusKeycodes() {
	}
}
