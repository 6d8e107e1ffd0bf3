package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.database.NavDataStoreService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The login of a person: user name and the salted hash of the password. An empty password hash
 * means the password is reset: the next login sets it.
 */
public class UserInfo {

	private static final String SALTED = "PBKDF2$";
	private static final int ITERATIONS = 600000;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final int personID;
	private final String userName;
	private String passwordCipherText;
	private final NavDataStoreService dataStore;

	UserInfo(int personID, String userName, String passwordCipherText, NavDataStoreService dataStore) {
		this.personID = personID;
		this.userName = userName;
		this.passwordCipherText = passwordCipherText == null ? "" : passwordCipherText;
		this.dataStore = dataStore;
	}

	public String getUserName() {
		return userName;
	}

	public String getPasswordCipherText() {
		return passwordCipherText;
	}

	public void setPasswordCipherText(String cipherText) {
		dataStore.updatePassword(personID, cipherText);
		passwordCipherText = cipherText;
	}

	public boolean isPasswordReset() {
		return passwordCipherText.length() == 0;
	}

	/**
	 * Checks a password typed at login. After a reset the first password typed becomes the
	 * person's password.
	 */
	public synchronized boolean checkPassword(String password) {
		if (password == null) {
			return false;
		}
		if (isPasswordReset()) {
			setPasswordCipherText(encipher(password));
			return true;
		}
		if (!passwordCipherText.startsWith(SALTED)) {
			// an unsalted hash from an older class data store still checks; the right password salts it
			boolean ok = passwordCipherText.equals(unsaltedHash(password));
			if (ok) {
				setPasswordCipherText(encipher(password));
			}
			return ok;
		}
		String[] parts = passwordCipherText.split("\\$");
		return passwordCipherText.equals(encipher(password, Base64.getDecoder().decode(parts[2]), Integer.parseInt(parts[1])));
	}

	/** The stored form of a password: "PBKDF2$iterations$salt$hash", with a new random salt. */
	public static String encipher(String password) {
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		return encipher(password, salt, ITERATIONS);
	}

	private static String encipher(String password, byte[] salt, int iterations) {
		try {
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 256)).getEncoded();
			return SALTED + iterations + "$" + Base64.getEncoder().encodeToString(salt) + "$" + Base64.getEncoder().encodeToString(hash);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String unsaltedHash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
