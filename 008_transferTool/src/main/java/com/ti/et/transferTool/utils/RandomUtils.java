package com.ti.et.transferTool.utils;

import java.util.Random;

/**
 * The Class RandomUtils.
 * 
 * Random values for temporary names.
 */
public class RandomUtils {

	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final Random random = new Random();

	/**
	 * Generate random string.
	 *
	 * @param length the number of characters
	 * @return a string of random letters and digits
	 */
	public static String generateRandomString(int length) {
		// Each character is one of the 62 letters and digits. Length 0 gives an empty string.
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		return sb.toString();
	}
}
