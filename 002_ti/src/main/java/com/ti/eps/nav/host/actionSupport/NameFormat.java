package com.ti.eps.nav.host.actionSupport;

/**
 * How student names are shown.
 */
public final class NameFormat {

	/** What a hidden name shows. */
	public static final String HIDDEN_NAME = "*****";

	/**
	 * These numbers are the format types that valueOf and setNameFormat(int) take; keep them
	 * unique.
	 */
	public static final NameFormat HIDDEN = new NameFormat(0);
	public static final NameFormat LASTNAME_FIRSTNAME = new NameFormat(1);
	public static final NameFormat FULL_NAME = new NameFormat(2);
	public static final NameFormat USERNAME = new NameFormat(3);
	public static final NameFormat DISPLAY_NAME = new NameFormat(4);
	public static final NameFormat STUDENT_ID = new NameFormat(5);

	/**
	 * valueOf only finds formats listed here.
	 */
	private static final NameFormat[] ALL = { HIDDEN, LASTNAME_FIRSTNAME, FULL_NAME, USERNAME, DISPLAY_NAME, STUDENT_ID };

	private final int formatType;

	private NameFormat(int formatType) {
		this.formatType = formatType;
	}

	public int getFormatType() {
		return formatType;
	}

	/** The format of a format type, or null for an unknown type. */
	public static NameFormat valueOf(int formatType) {
		for (NameFormat f : ALL) {
			if (f.formatType == formatType) {
				return f;
			}
		}
		return null;
	}
}
