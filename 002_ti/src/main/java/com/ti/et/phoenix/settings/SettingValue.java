/*
 * Holds the option labels shown for each setting, resolved through MessageUtils once when the enum
 * class is initialized, so the arrays keep the messages and CAS state of that moment. A setting's
 * value is a position in its array, so the order of entries fixes what each stored or selected
 * index means on the settings pages. The two APP_ constants are built from earlier constants with
 * an extra leading "auto" label.
 */
package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

/**
 * Enum for the available settings. These names and values are what is shown to
 * the user.
 * 
 */
public enum SettingValue {
	EXPONENTIAL_FORMAT(new String[] { MessageUtils.lookupMessage("general.expFormat.normal"),
			MessageUtils.lookupMessage("general.expFormat.scientific"),
			MessageUtils.lookupMessage("general.expFormat.engineering") }),

	/**
	 * Holds 26 labels: 13 from the float keys followed by 13 from the fix keys. On the general
	 * page, index i is stored as i + 1.
	 */
	DISPLAY_DIGITS(new String[] { MessageUtils.lookupMessage("general.displayDigits.float"),
			MessageUtils.lookupMessage("general.displayDigits.float1"),
			MessageUtils.lookupMessage("general.displayDigits.float2"),
			MessageUtils.lookupMessage("general.displayDigits.float3"),
			MessageUtils.lookupMessage("general.displayDigits.float4"),
			MessageUtils.lookupMessage("general.displayDigits.float5"),
			MessageUtils.lookupMessage("general.displayDigits.float6"),
			MessageUtils.lookupMessage("general.displayDigits.float7"),
			MessageUtils.lookupMessage("general.displayDigits.float8"),
			MessageUtils.lookupMessage("general.displayDigits.float9"),
			MessageUtils.lookupMessage("general.displayDigits.float10"),
			MessageUtils.lookupMessage("general.displayDigits.float11"),
			MessageUtils.lookupMessage("general.displayDigits.float12"),
			MessageUtils.lookupMessage("general.displayDigits.fix0"),
			MessageUtils.lookupMessage("general.displayDigits.fix1"),
			MessageUtils.lookupMessage("general.displayDigits.fix2"),
			MessageUtils.lookupMessage("general.displayDigits.fix3"),
			MessageUtils.lookupMessage("general.displayDigits.fix4"),
			MessageUtils.lookupMessage("general.displayDigits.fix5"),
			MessageUtils.lookupMessage("general.displayDigits.fix6"),
			MessageUtils.lookupMessage("general.displayDigits.fix7"),
			MessageUtils.lookupMessage("general.displayDigits.fix8"),
			MessageUtils.lookupMessage("general.displayDigits.fix9"),
			MessageUtils.lookupMessage("general.displayDigits.fix10"),
			MessageUtils.lookupMessage("general.displayDigits.fix11"),
			MessageUtils.lookupMessage("general.displayDigits.fix12") }),

	ANGLE_FORMAT(new String[] { MessageUtils.lookupMessage("general.angleFormat.radian"),
			MessageUtils.lookupMessage("general.angleFormat.degree"),
			MessageUtils.lookupMessage("general.angleFormat.gradian") }),
	/**
	 * The length depends on CAS at class initialization: three entries with CAS, two without. The
	 * general page remaps indices based on this.
	 */
	EXACT_OR_APPROX(getExactOrApproxValues()),

	COMPLEX_FORMAT(new String[] { MessageUtils.lookupMessage("general.complexFormat.real"),
			MessageUtils.lookupMessage("general.complexFormat.rectangular"),
			MessageUtils.lookupMessage("general.complexFormat.polar") }),
	UNIT_SYSTEM(new String[] { MessageUtils.lookupMessage("general.unitSystem.si"),
			MessageUtils.lookupMessage("general.unitSystem.englishUS") }),
	VECTOR_FORMAT(new String[] { MessageUtils.lookupMessage("general.vectorFormat.rectangular"),
			MessageUtils.lookupMessage("general.vectorFormat.cylindrical"),
			MessageUtils.lookupMessage("general.vectorFormat.spherical") }),
	BASE(new String[] { MessageUtils.lookupMessage("general.base.decimal"),
			MessageUtils.lookupMessage("general.base.hex"),
			MessageUtils.lookupMessage("general.base.binary") }),
	LOCALE(new String[] { MessageUtils.lookupMessage("locale.en"), MessageUtils.lookupMessage("locale.de"),
			MessageUtils.lookupMessage("locale.da"), MessageUtils.lookupMessage("locale.no"),
			MessageUtils.lookupMessage("locale.fr"), MessageUtils.lookupMessage("locale.it") }),

	// Graph and Geometry variants: the shared values with a leading "auto" entry
	APP_DISPLAY_DIGITS(DISPLAY_DIGITS),
	/**
	 * Enum constants are initialized in declaration order, so DISPLAY_DIGITS and ANGLE_FORMAT
	 * already exist here. APP_DISPLAY_DIGITS ends up with 27 entries and APP_ANGLE_FORMAT with 4,
	 * each with auto at index 0.
	 */
	APP_ANGLE_FORMAT(ANGLE_FORMAT);

	private final String[] mName;

	SettingValue(String[] name) {
		// The passed array is cloned, so each constant keeps its own copy.
		mName = name.clone();
	}

	// copies the values of another setting, prefixed with the "auto" entry
	SettingValue(SettingValue sv) {
		// getValues returns the source constant's own array, which is copied behind the auto
		// label. For ANGLE_FORMAT's 3 labels, mName gets 4 slots, and indices 1 to 3 hold the
		// copied labels in their original order.
		String[] values = sv.getValues();
		final int length = values.length;
		mName = new String[length + 1];
		mName[0] = com.ti.et.phoenix.utils.MessageUtils.lookupMessage("settings.app.auto");
		System.arraycopy(values, 0, mName, 1, length);
	}

	/**
	 * Looks up the labels again and builds a new array on each call. The CAS check decides whether
	 * the list has 3 or 2 entries.
	 */
	public static String[] getExactOrApproxValues() {
		Application.getINSTANCE().productConfig();
		if (ProductConfig.isCASEnabled()) {
			return new String[] { MessageUtils.lookupMessage("general.exactOrApprox.automatic"),
					MessageUtils.lookupMessage("general.exactOrApprox.exact"),
					MessageUtils.lookupMessage("general.exactOrApprox.approximate") };
		}
		else
		{
			// no "exact" option without CAS
			return new String[] { MessageUtils.lookupMessage("general.exactOrApprox.automatic"),
					MessageUtils.lookupMessage("general.exactOrApprox.approximate") };
		}
	}

	/**
	 * Returns the internal array rather than a copy, so a caller that writes into it changes the
	 * labels every later caller sees.
	 */
	public String[] getValues() {
		return mName;
	}
}
