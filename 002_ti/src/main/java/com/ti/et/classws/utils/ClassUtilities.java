package com.ti.et.classws.utils;

import com.ti.eps.nav.integration.NavCompLocator;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Checks of the classroom: the network is there when the hub runs on this computer or a network
 * interface other than the loopback is up.
 */
public final class ClassUtilities implements IClassUtilities {

	private static final Logger LOG = Logger.getLogger(ClassUtilities.class.getName());
	private static final ClassUtilities INSTANCE = new ClassUtilities();

	private ClassUtilities() {
	}

	public static IClassUtilities getInstance() {
		return INSTANCE;
	}

	public boolean isNetworkAvailable() {
		// With the hub on this computer the handhelds need no network interface here, so the
		// interfaces are not checked.
		if (NavCompLocator.getInstance().getCommProxy().isUsingLocalHost()) {
			return true;
		}
		try {
			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces returns null when no interface is found; that counts as no
			// network.
			while (e != null && e.hasMoreElements()) {
				NetworkInterface ni = e.nextElement();
				if (ni.isUp() && !ni.isLoopback()) {
					return true;
				}
			}
		} catch (SocketException ex) {
			// A failed listing is only logged and is treated as no network.
			LOG.log(Level.WARNING, "cannot list the network interfaces", ex);
		}
		return false;
	}

	public String getNoNetworkAvailableResorceKey() {
		return "dialog.class.noNetwork";
	}
}
