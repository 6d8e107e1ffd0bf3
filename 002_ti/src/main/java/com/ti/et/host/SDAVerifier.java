package com.ti.et.host;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.logging.Logger;

/**
 * Tool to verify whether SDA classes have been properly signed (by an
 * authorized developer) and not tampered with per sda-dist.store. For
 * this feature to work, a sda-dist.store file must have been created 
 * with a "ca" alias that has the authorized SDA cert for verification. 
 * The store should be in the ks folder of each client.  
 */
public final class SDAVerifier {

	private final static Logger LOG = 
			Logger.getLogger(SDAVerifier.class.getName());

	// constants
	private final static String CERT_ALIAS = "ca";
	private final static String KS_PATH = "ks" + File.separator
			+ "sda-dist.store";

	private SDAVerifier () {
	}

	/**
	 * Entry point to verify classes.
	 * 
	 * @throws SecurityException
	 */
	public static void verifyClasses()
			throws SecurityException {

		// load the CA's public key that signed EP certificate
		try {
			// The path is relative, so the keystore is read from a "ks" folder under the process
			// working directory.
			PublicKey pk = getPublicKeyByAlias(KS_PATH, CERT_ALIAS);
			ClassLoader cl = new SDAVerificationClassLoader(pk);

			LOG.fine("Load and verify SDA classes");

			// Each class in the SDA package is checked against the key. A class that is renamed or
			// added must also be listed here, or it is never verified.
			cl.loadClass("com.ti.eps.sda.exception.SDAException");
			cl.loadClass("com.ti.eps.sda.exception.SDAExceptionHandler");
			cl.loadClass("com.ti.eps.sda.exception.SDAExpirationException");
			cl.loadClass("com.ti.eps.sda.exception.SDALoaderException");
			cl.loadClass("com.ti.eps.sda.exception.SDAMigrationException");
			cl.loadClass("com.ti.eps.sda.exception.SDAPreferencesException");
			cl.loadClass("com.ti.eps.sda.gui.LicensePanel");
			cl.loadClass("com.ti.eps.sda.gui.SDADialog");
			cl.loadClass("com.ti.eps.sda.gui.SDAEULADialog");
			cl.loadClass("com.ti.eps.sda.gui.SDATestDialogs");
			cl.loadClass("com.ti.eps.sda.gui.WizardPanel");
			cl.loadClass("com.ti.eps.sda.license.SDACompanionLicense");
			cl.loadClass("com.ti.eps.sda.license.SDAConcurrentLicense");
			cl.loadClass("com.ti.eps.sda.license.SDALicense");
			cl.loadClass("com.ti.eps.sda.license.SDALocalLicense");
			cl.loadClass("com.ti.eps.sda.license.SDARemoteLicense");
			cl.loadClass("com.ti.eps.sda.license.SDASingleLicense");
			cl.loadClass("com.ti.eps.sda.license.SDATrialLicense");
			cl.loadClass("com.ti.eps.sda.license.SDAVolumeLicense");
			cl.loadClass("com.ti.eps.sda.migrate.SDAMigrator");
			cl.loadClass("com.ti.eps.sda.migrate.SDAProgress");
			cl.loadClass("com.ti.eps.sda.prefs.SDAAdminLicensePrefs");
			cl.loadClass("com.ti.eps.sda.prefs.SDALicensePrefs");
			cl.loadClass("com.ti.eps.sda.prefs.SDAPrefRules");
			cl.loadClass("com.ti.eps.sda.prefs.SDAUserLicensePrefs");
			cl.loadClass("com.ti.eps.sda.SDAClientIdentifier");
			cl.loadClass("com.ti.eps.sda.SDAFactory");
			cl.loadClass("com.ti.eps.sda.SDAHeartbeatThread");
			cl.loadClass("com.ti.eps.sda.SDAHeartbeatTimerTask");
			cl.loadClass("com.ti.eps.sda.SDAInstallerProperties");
			cl.loadClass("com.ti.eps.sda.SDALicenseMgr");
			cl.loadClass("com.ti.eps.sda.SDALMAccess");
			cl.loadClass("com.ti.eps.sda.SDALoader");
			cl.loadClass("com.ti.eps.sda.SDALogConfig");
			cl.loadClass("com.ti.eps.sda.SDAMessages");
			cl.loadClass("com.ti.eps.sda.SDAProperties");
			cl.loadClass("com.ti.eps.sda.SDAStatus");
			cl.loadClass("com.ti.eps.sda.SDAUtil");
			cl.loadClass("com.ti.eps.sda.SDAValidationEvent");
			cl.loadClass("com.ti.eps.sda.SDAValidationListener");
			cl.loadClass("com.ti.eps.sda.vendor1.SDAStatus");
			cl.loadClass("com.ti.eps.sda.vendor1.SDAVendor1FactoryImpl");
			cl.loadClass("com.ti.eps.sda.vendor1.SDAVendor1Impl");
			// This class is outside the SDA package prefix, so the loader only checks that it can
			// be found and does not check its signer.
			cl.loadClass("com.telbevo.rms.LSAPIHelper");

		} catch (CertificateException ce) {
			LOG.severe("Class failed verification: " + ce.getMessage());
			throw new SecurityException(ce);
		} catch (ClassNotFoundException cnfe) {
			LOG.severe("Class not found: " + cnfe.getMessage());
			throw new SecurityException(cnfe);
		}
	}

	/**
	 * Get the public key from keystore specified by the alias. 
	 * Throws CertificateException if not found.
	 * 
	 * @param path
	 * @param alias
	 * @return
	 * @throws CertificateException
	 */
	private static PublicKey getPublicKeyByAlias(String path,
			String alias)
			throws CertificateException {
		// Reads the keystore at path with no password and returns the public key of the
		// certificate under alias. A missing file, an unreadable store, a missing alias, or a
		// certificate without a key is reported as CertificateException.
		PublicKey pk = null;
		KeyStore ks = null;

		LOG.fine("Get public key for alias");

		if (alias == null || alias.length() == 0) {
			throw new IllegalArgumentException("alias must be specified");
		}

		try {
			ks = KeyStore.getInstance(KeyStore.getDefaultType());
			FileInputStream fis = new FileInputStream(path);
			// A null password loads the store without checking its integrity. Certificates can
			// still be read.
			ks.load(fis, null);
		} catch (Exception e) {
			throw new CertificateException("Invalid keystore");
		}

		try {
			// if cert exists with this alias, get its public key
			Certificate cert = ks.getCertificate(alias);
			if (cert != null) {
				PublicKey key = cert.getPublicKey();
				if (key != null) {
					pk = key;
					LOG.fine("Public key for alias: " + pk);
				}
			}
			if (pk == null) {
				throw new CertificateException("Certificate not found for alias");
			}
		} catch (KeyStoreException kse) {
			throw new CertificateException("Invalid keystore");
		}

		return pk;
	}

}
