package com.ti.eps.nav.host.actionSupport;

/**
 * Told when the name format changes.
 */
public interface INameFormatListener {

	/**
	 * Called on the thread that sets the format, after the new format is already current.
	 */
	void nameFormatChanged(NameFormat newNameFormat);
}
