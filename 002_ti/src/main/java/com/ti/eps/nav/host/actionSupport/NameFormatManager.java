package com.ti.eps.nav.host.actionSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the name format in use and tells its listeners when it changes.
 */
public final class NameFormatManager {

	public static final NameFormat DEFAULT_NAME_FORMAT = NameFormat.FULL_NAME;

	private static NameFormat current = DEFAULT_NAME_FORMAT;

	/**
	 * Copy-on-write so a listener may add or remove listeners while being notified.
	 */
	private static final List<INameFormatListener> LISTENERS = new CopyOnWriteArrayList<INameFormatListener>();

	private NameFormatManager() {
	}

	public static NameFormat getCurrenNameFormat() {
		return current;
	}

	public static void setNameFormat(NameFormat nameFormat) {
		// Null is ignored: the format stays as it is and no listener is told.
		if (nameFormat == null) {
			return;
		}
		current = nameFormat;
		// Listeners are told even when the format is the one already in use.
		for (INameFormatListener l : LISTENERS) {
			l.nameFormatChanged(nameFormat);
		}
	}

	/** Sets the format of a format type; an unknown type leaves the default format. */
	public static void setNameFormat(int formatType) {
		NameFormat f = NameFormat.valueOf(formatType);
		setNameFormat(f == null ? DEFAULT_NAME_FORMAT : f);
	}

	public static void addNameFormatListener(INameFormatListener listener) {
		LISTENERS.add(listener);
	}

	public static void removeNameFormatListener(INameFormatListener listener) {
		LISTENERS.remove(listener);
	}
}
