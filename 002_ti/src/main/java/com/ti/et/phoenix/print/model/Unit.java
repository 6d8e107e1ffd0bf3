/*
 * Lists the units of measure offered for printing, each with a localization key for its full name
 * and one for its abbreviation. toString shows the localized abbreviation, and getLocExpectedUnit
 * picks inches or centimetres from the user's locale.
 */
package com.ti.et.phoenix.print.model;

import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.util.logging.Logger;

/**
 * Units of measure used for printing, with their localization keys.
 */
public enum Unit {
	INCH("printDialog.units.inch.desc", "printDialog.units.inch.abbrev"),
	CM("printDialog.units.cm.desc", "printDialog.units.cm.abbrev"),
	/**
	 * Uses the same keys as INCH, so it shows the same labels as INCH in any list.
	 */
	INCH_1_72("printDialog.units.inch.desc", "printDialog.units.inch.abbrev");

        private final static Logger LOG = Logger.getLogger("Unit");

	private String mLocKey;
	private String mAbbrevKey;

	Unit(String nameKey, String abbrevKey) {
		mLocKey = nameKey;
		mAbbrevKey = abbrevKey;
	}

	public String getLocKey() { return mLocKey; }
	public String getAbbrevKey(){ return mAbbrevKey; }

	/**
	 * Shows the abbreviation, not the full name; if the lookup throws, the exception is logged and
	 * the result is "".
	 */
	public String toString() {
		String locName = "";
		try{
                     locName = MessageUtils.lookupMessage(mAbbrevKey);
                } catch (Exception ex) {
                  LOG.warning("Issue looking unit name " + ex);
                }
                return locName;
	}

        /**
         * A locale of "US" or "EN", in any case, gives INCH and every other value gives CM.
         */
        public static Unit getLocExpectedUnit() {
            Unit returnUnit = null;
            String country = UserPropertyManagement.getLocale();

            if(!(country.equalsIgnoreCase("US") || country.equalsIgnoreCase("EN"))) {
                returnUnit = CM;
            } else {
                returnUnit = INCH;
            }

            return returnUnit;
        }
}
