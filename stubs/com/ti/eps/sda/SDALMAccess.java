package com.ti.eps.sda;

import com.ti.eps.sda.exception.SDAException;

import java.util.Date;
import java.util.logging.Logger;

/**
 * Stand-in for the licence manager (a host) that the application asks for its licence. It fails
 * closed: the manager loads, but no licence of any kind is found, no trial is left, nothing is
 * valid, borrowed or connected, and releasing a licence that was never acquired fails.
 */
public final class SDALMAccess {

	private static final Logger LOG = Logger.getLogger(SDALMAccess.class.getName());

	private static String featureName;
	private static SDAValidationListener validationListener;

	private SDALMAccess() {
	}

	public static void loadLicenseMgr(String feature, String version, SDAValidationListener listener, SDAClientIdentifier client)
			throws SDAException {
		featureName = feature;
		validationListener = listener;
		LOG.info("License manager stand-in loaded for " + feature + " " + version + " (" + client + ")");
	}

	public static void loadLicenseMgr(String feature, String version, SDAValidationListener listener, SDAClientIdentifier client,
			String libraryPath, boolean loadLibrary) throws SDAException {
		loadLicenseMgr(feature, version, listener, client);
	}

	/** Looks for a licence for the loaded feature; the stand-in never finds one. */
	public static void loadLicense() throws SDAException {
		LOG.info("No license found for " + featureName);
	}

	public static void releaseLicense() throws SDAException {
		throw new SDAException("c02");
	}

	public static void shutdown() throws SDAException {
		featureName = null;
		validationListener = null;
	}

	public static boolean isAppOpened() {
		return false;
	}

	public static String getLastFeatureName() {
		return "";
	}

	public static boolean isValidLicense() {
		return false;
	}

	public static boolean hasTrialLicense() {
		return false;
	}

	public static boolean hasCompanionLicense() {
		return false;
	}

	public static boolean hasSingleLicense() {
		return false;
	}

	public static boolean hasVolumeLicense() {
		return false;
	}

	public static boolean hasConcurrentLicense() {
		return false;
	}

	public static boolean hasBorrowedLicense() {
		return false;
	}

	public static boolean hasSubscriptionLicense() {
		return false;
	}

	public static boolean isAllowBorrowLicense() {
		return false;
	}

	public static boolean isConnectedToServer() {
		return false;
	}

	public static boolean isExpirationPending() {
		return false;
	}

	public static void setExpirationReminderIssued() {
	}

	public static void setLaptopEnabled(boolean enabled) {
	}

	public static int getLicenseExpirationDays() {
		return 0;
	}

	/** @return no licence, so no expiration date */
	public static Date getLicenseExpirationDate() {
		return null;
	}

	public static int getTrialRemainingDays() {
		return 0;
	}

	public static int getTrialPeriod() {
		return 0;
	}

	public static String getDeviceNumber() {
		return "";
	}

	/** @throws IllegalStateException no licence number exists */
	public static String getSingleMigrationLicense() {
		throw new IllegalStateException("no license");
	}
}
