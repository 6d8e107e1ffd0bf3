package com.ti.eps.nav.host;

import com.ti.eps.nav.integration.ResUtilsConfigurator;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.text.MessageFormat;

/**
 * The classroom host's messages, looked up in the bundle set by ResUtilsConfigurator.
 */
public final class MessageUtils {

	private MessageUtils() {
	}

	private static IResourceManagement res() {
		return ResUtilsConfigurator.getResourceManagement();
	}

	/** The message of a key; the key itself when no bundle is set. */
	public static String lookupMessage(String key) {
		IResourceManagement res = res();
		return res == null ? key : res.lookupMessage(key);
	}

	public static int lookupMnemonic(String key) {
		IResourceManagement res = res();
		return res == null ? 0 : res.lookupMnemonic(key);
	}

	public static String formatMessage(String key, Object arg) {
		// The single argument fills {0} in the message.
		return formatMessage(key, new Object[] { arg });
	}

	public static String formatMessage(String key, Object[] args) {
		// MessageFormat rules apply to the message: {n} takes args[n], and a single quote must be
		// doubled to show.
		return MessageFormat.format(lookupMessage(key), args);
	}
}
