package com.ti.eps.nav.host.model.roster;

import com.ti.eps.nav.host.model.database.NavDataStoreService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The login of a person: user name and the hash of the password. An empty password hash means
 * the password is reset: the next login sets it.
 */
public class UserInfo {

	private final int personID;
	private final String userName;
	private String passwordCipherText;
	private final NavDataStoreService dataStore;

	UserInfo(int personID, String userName, String passwordCipherText, NavDataStoreService dataStore) {
		this.personID = personID;
		this.userName = userName;
		// A null hash becomes empty, which reads as a reset password.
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
		// The store is written first, so if the update throws, the old hash stays in memory.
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
		// The method is synchronized, so of two first logins after a reset only one sets the
		// password; the other is checked against it.
		if (isPasswordReset()) {
			setPasswordCipherText(encipher(password));
			return true;
		}
		return passwordCipherText.equals(encipher(password));
	}

	public static String encipher(String password) {
		try {
			// Lowercase hex of SHA-256 over the UTF-8 bytes: always 64 characters, never empty, so
			// a stored hash never reads as a reset.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
