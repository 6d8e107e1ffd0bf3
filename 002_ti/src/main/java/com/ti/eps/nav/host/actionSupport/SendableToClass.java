package com.ti.eps.nav.host.actionSupport;

import java.io.File;

/**
 * A file to be sent to the handhelds of a class.
 */
public class SendableToClass {

	/** Characters a handheld does not take in a file name. */
	private static final String INVALID_HH_CHARS = "\\/:*?\"<>|";

	private final File file;

	public SendableToClass(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public boolean hasValidNameForHH() {
		String name = file.getName();
		// A blank name such as "   " is not valid.
		if (name.trim().length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			// Control characters below space, such as a tab, are refused too.
			if (INVALID_HH_CHARS.indexOf(name.charAt(i)) >= 0 || name.charAt(i) < ' ') {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return file.getName();
	}
}
