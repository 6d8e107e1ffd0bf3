package com.ti.eps.nav.host.session;

import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.nav.host.navnet.NavnetAddress;

import java.util.HashSet;
import java.util.Set;

/**
 * Who is logged in to the current class session.
 */
public final class SessionUtils {

	/** The program the older handhelds run to log in to a class. */
	private static final String NAVNET_PROGRAM = "NAVNET";

	private SessionUtils() {
	}

	/**
	 * A new DeviceString on each call.
	 */
	public static DeviceString getExecuteNavNetProgramName() {
		return new DeviceString(NAVNET_PROGRAM);
	}

	/** The user names of the people logged in to the current session. */
	public static Set<String> getSessionUserNames() {
		// With no current session the set is empty, never null.
		Set<String> names = new HashSet<String>();
		ClassSession session = ClassSession.getCurrent();
		if (session != null) {
			for (UserSession us : session.getUserSessions()) {
				names.add(us.getUserName());
			}
		}
		return names;
	}

	/** The older-network addresses of the handhelds logged in to the current session. */
	public static Set<NavnetAddress> getSessionAddresses() {
		Set<NavnetAddress> addresses = new HashSet<NavnetAddress>();
		ClassSession session = ClassSession.getCurrent();
		if (session != null) {
			for (UserSession us : session.getUserSessions()) {
				// Only handhelds whose node id is a NavnetAddress are included; others are left
				// out.
				if (us.getNodeID() instanceof NavnetAddress) {
					addresses.add((NavnetAddress) us.getNodeID());
				}
			}
		}
		return addresses;
	}
}
