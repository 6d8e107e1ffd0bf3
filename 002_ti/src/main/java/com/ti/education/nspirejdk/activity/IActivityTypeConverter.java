package com.ti.education.nspirejdk.activity;

/**
 * Turns the contribution of one activity type into the plain text that is compared and scored.
 */
public interface IActivityTypeConverter {

	/** @return true if this converter handles the contribution */
	boolean handlesContribution(String contribution);

	/**
	 * Expects a contribution that this converter claims through handlesContribution.
	 */
	String getSimplifiedContribution(String contribution);
}
