package com.ti.education.nspirejdk;

import com.ti.education.nspirejdk.activity.IActivityTypeConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point to the activity types: finds the converter of a student contribution.
 */
public final class NspireJDK {

	/**
	 * Copy-on-write lets one thread register a converter while another looks one up, without
	 * locking.
	 */
	private static final List<IActivityTypeConverter> CONVERTERS = new CopyOnWriteArrayList<IActivityTypeConverter>();

	private NspireJDK() {
	}

	public static void registerActivityTypeConverter(IActivityTypeConverter converter) {
		CONVERTERS.add(converter);
	}

	/**
	 * @return the converter handling the contribution, or null when no activity type claims it
	 */
	public static IActivityTypeConverter getActivityTypeConverterForContribution(String contribution) {
		if (contribution == null) {
			return null;
		}
		// Converters are asked in registration order; the first to claim the contribution wins, so
		// later ones never see it.
		for (IActivityTypeConverter converter : CONVERTERS) {
			if (converter.handlesContribution(contribution)) {
				return converter;
			}
		}
		return null;
	}

	/** A contribution is null when the student left nothing: no text or blanks only. */
	public static boolean isNullContribution(String contribution) {
		return contribution == null || contribution.trim().length() == 0;
	}
}
