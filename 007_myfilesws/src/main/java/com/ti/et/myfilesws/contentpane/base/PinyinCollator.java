package com.ti.et.myfilesws.contentpane.base;

import java.text.Collator;
import java.util.Locale;

/**
 * Collator that orders Chinese names by their pinyin reading.
 */
public class PinyinCollator {

	private PinyinCollator() {
	}

	/**
	 * @return the simplified Chinese collator of the platform, whose rules follow pinyin order, or
	 *         null when the platform has none
	 */
	public static Collator getPinyinCollator() {
		Locale locale = Locale.SIMPLIFIED_CHINESE;
		// Collator.getInstance falls back to another locale instead of failing, so availability is
		// checked first. Null lets the caller pick its own order.
		for (Locale available : Collator.getAvailableLocales()) {
			if (available.equals(locale)) {
				return Collator.getInstance(locale);
			}
		}
		return null;
	}
}
