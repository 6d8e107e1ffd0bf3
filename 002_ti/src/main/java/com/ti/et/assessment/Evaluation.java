package com.ti.et.assessment;

import com.ti.util.CharBuffer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Evaluation {

	/**
	 * Character used as the answer separator.
	 */
	public static final char ALT_SEPARATOR = (char) 0x2AFD;

	/**
	 * The same character as RANGE_SEPARATOR, so a range like [1,2] also looks like a comma list to
	 * the string matcher.
	 */
	public static final char AND_SEPARATOR = (char) 0x002c;

	public static final char TOLERANCE_SEPARATOR = (char) 0x00b1;

	public static final char RANGE_SEPARATOR = (char) 0x002c;

	public static final char INCLUSIVE_RANGE_BEGIN = (char) 0x005b;

	public static final char EXCLUSIVE_RANGE_BEGIN = (char) 0x0028;

	public static final char INCLUSIVE_RANGE_END = (char) 0x005d;

	public static final char EXCLUSIVE_RANGE_END = (char) 0x0029;

	public static final char EXACT_MARKER = (char) 0x2261;

	private static Pattern rangePattern;

	private static Pattern numericValuePattern;

	private static final DecimalFormat doubleFormat = new java.text.DecimalFormat(
			"#0.#");

	/**
	 * Labels for multiple-choice options.
	 */
	public static final char[] LABELS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', '0' };

	static {
		final String sep = getUnicodeString(RANGE_SEPARATOR);
		final String incBegin = getUnicodeString(INCLUSIVE_RANGE_BEGIN);
		final String excBegin = getUnicodeString(EXCLUSIVE_RANGE_BEGIN);
		final String incEnd = getUnicodeString(INCLUSIVE_RANGE_END);
		final String excEnd = getUnicodeString(EXCLUSIVE_RANGE_END);
		// The unescaped '.' matches any character, so a string such as 1x5 passes this pattern and
		// then fails in Double.parseDouble with NumberFormatException.
		final String numericValuePatternString = "[+-]?(?:(?:\\d+.?\\d*)|(?:\\d*.?\\d+))(?:[eE][+-]?\\d+)?";
		numericValuePattern = Pattern.compile("^" + numericValuePatternString
				+ "$");
		final String rangePatternString = "^\\s*([" + incBegin + excBegin
				+ "])(" + numericValuePatternString + ")" + sep + "("
				+ numericValuePatternString + ")" + "([" + incEnd + excEnd
				+ "])\\s*$";
		rangePattern = Pattern.compile(rangePatternString);
		doubleFormat.setMinimumFractionDigits(0);
		// With no cap on fraction digits, no rounding happens. For example 2.50 formats as 2.5 and
		// 3.0 as 3.
		doubleFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
	}

	// builds a regex escape of the form \\uXXXX for the given character
	private static String getUnicodeString(char c) {
		CharBuffer buff = new CharBuffer(6);
		buff.append("\\u");
		buff.append(Integer.toHexString(c));
		while (buff.length() < 6)
			buff.insert(2, '0');
		return buff.toString();
	}

	/**
	 * <p>
	 * A utility method convert the specified string into a numeric value.
	 * </p>
	 * 
	 * <p>
	 * Note: the environment expects numeric values to follow the rules
	 * established by Java except that a few Unicode variants of the 'minus'
	 * character are translated as shown below.
	 * </p>
	 * 
	 * 
	 * <pre>
	 *  Character Name            Java  Unicode
	 *  ---------------          ----- -------
	 *  Soft Hyphen 			 &#45; &#173;
	 *  Macron					 &#45; &#175;
	 *  Minus Sign				 &#45; &#8722;
	 *  Exponentiate			 E  &#61440; 
	 * </pre>
	 * 
	 * @param str
	 *            a string representing a numeric value
	 * @return the numeric value
	 * @throws NumberFormatException
	 */
	public static double parseDouble(String str) {
		// Null or empty input falls through to the NumberFormatException.
		if (str != null && str.length() > 0) {
			str = replaceNumericSpecials(str);
			Matcher m = numericValuePattern.matcher(str);
			if (m.matches()) {
				return Double.parseDouble(str);
			}
		}
		throw new NumberFormatException("String '" + str
				+ "' cannot be converted to a numeric value");
	}

	private static String replaceNumericSpecials(String str) {
		if (str != null && str.length() > 0) {
			StringBuffer buf = new StringBuffer(str);
			String[] specials = {
					new String(new char[] { (char) 173 }),
					new String(new char[] { (char) 175 }),
					new String(new char[] { (char) 8722 }),
					new String(new char[] { (char) 61440 }) };
			String[] replacements = { "-", "-", "-", "E" };

			for (int i = 0; i < specials.length; i++) {
				int pos = -1;
				// Replaces every occurrence, scanning from the start again each time; each special
				// is one char, so the length is unchanged.
				while ((pos = buf.indexOf(specials[i])) >= 0) {
					buf.replace(pos, pos + 1, replacements[i]);
				}
			}
			str = buf.toString();
		}
		return str;
	}

	public static String formatDouble(final double dbl) {
		return doubleFormat.format(dbl);
	}

	public static String reformatDouble(final String str) {
		return formatDouble(parseDouble(str));
	}

	public static boolean isNumericAnswerMatch(final String sResp,
			final String cRespAlternative) {
		boolean isCorrect = false;
		try {
			// see if the student's response looks like a numeric value
			double sRespDbl = parseDouble(sResp);

			// if we get here, we assume that the student's response is numeric
			// and more also that the correct response is numeric as well
			isCorrect = isNumericAnswerMatch(sRespDbl, sResp,
					cRespAlternative);
		} catch (NumberFormatException nfe) {
			// ignore and assume student response is not numeric
		}
		return isCorrect;
	}

	public static boolean isNumericAnswerMatch(double sRespDbl,
			final String sResp, final String cRespAlternative) {

		boolean isCorrect = false;

		String sRespAlt = replaceNumericSpecials(sResp);

		try {
			// see if the correct response has a tolerance defined
			int pos;

			// Tolerance form "c±t": the tolerance's sign is ignored and both bounds are inclusive.
			// For example "5±0.1" accepts 4.9 to 5.1. BigDecimal avoids binary rounding at the
			// bounds. A trailing ± with nothing after it never matches.
			if ((pos = cRespAlternative.indexOf(TOLERANCE_SEPARATOR)) > -1) {

				if (cRespAlternative.length() > pos + 1) {
					String cNumStr = replaceNumericSpecials(cRespAlternative
							.substring(0, pos));
					BigDecimal cNum = new BigDecimal(cNumStr);
					String toleranceStr = replaceNumericSpecials(cRespAlternative
							.substring(pos + 1));
					BigDecimal tolerance = new BigDecimal(toleranceStr);
					tolerance = tolerance.abs();
					BigDecimal lowValue = cNum.subtract(tolerance);
					BigDecimal highValue = cNum.add(tolerance);

					// BigDecimal rejects strings that parseDouble accepts, such as a trailing '.';
					// the exception then counts as no match.
					BigDecimal sRespBD = new BigDecimal(sRespAlt);

					if (sRespBD.compareTo(lowValue) >= 0
							&& sRespBD.compareTo(highValue) <= 0) {
						isCorrect = true;
					}
				}
			} else {
				// see if the correct response is defined as a range
				Matcher m = rangePattern
						.matcher(cRespAlternative);
				if (m.matches()) {
					boolean minInc = m.group(1).charAt(0) == INCLUSIVE_RANGE_BEGIN;
					double min = parseDouble(m.group(2));
					double max = parseDouble(m.group(3));
					boolean maxInc = m.group(4).charAt(0) == INCLUSIVE_RANGE_END;
					// Inclusive or exclusive per bracket. For example (1,2] accepts 2 but not 1.
					if (((sRespDbl > min) || (minInc && sRespDbl == min))
							&& ((sRespDbl < max) || (maxInc && sRespDbl == max))) {
						isCorrect = true;
					}
				} else {
					// the correct response is either a numeric value or an
					// invalid
					// range definition
					double cRespDbl = parseDouble(cRespAlternative);
					// Exact double equality: 0.1 and 1e-1 match, but values that differ only past
					// double precision count as equal too.
					if (cRespDbl == sRespDbl) {
						isCorrect = true;
					}
				}
			}
		}

		catch (NumberFormatException nfe) {
			// ignore and assume student response is not numeric
		}
		return isCorrect;
	}

	public static boolean isStringAnswerMatch(String sResp,
			String cRespAlternative) {

		// Both the correct answer and the student response are normalized, so smart quotes typed
		// by a student still match.
		cRespAlternative = dumbChars(cRespAlternative);
		sResp = dumbChars(sResp);

		// an answer prefixed with the exact marker must match case-sensitively
		if (cRespAlternative.startsWith(String.valueOf(EXACT_MARKER))
				&& cRespAlternative.length() > 1) {
			return cRespAlternative.substring(1).equals(sResp);
		}

		// do a quick compare to see if we have an exact match
		if (cRespAlternative.equalsIgnoreCase(sResp)) {
			return true;
		}
		// attempt to extract any ',' separated items and see if they are
		// present in the student response
		StringTokenizer cRespOptions = new StringTokenizer(cRespAlternative,
				String.valueOf(AND_SEPARATOR));

		// Comma lists match as unordered sets of the same size. For example "a,b" matches "b,a"
		// case-sensitively, while a single token only matches through the ignore-case test above.
		int cRespCount = cRespOptions.countTokens();
		if (cRespCount > 1) {

			while (cRespOptions.hasMoreElements()) {
				String cRespOption = cRespOptions.nextToken();
				StringTokenizer sRespOptions = new StringTokenizer(sResp, ",");
				int sRespCount = sRespOptions.countTokens();

				// if the number of tokens differs, the responses cannot match
				if (sRespCount != cRespCount) {
					return false;
				}

				// otherwise
				boolean done = true;
				while (sRespOptions.hasMoreElements()) {
					if (cRespOption.equals(sRespOptions.nextToken())) {
						done = false;
						break;
					}
				}

				if (done) {
					return false;
				}
			}
			// everything matched so yes its same string
			return true;
		}

		return false;
	}

	/**
	 * utility for translating smart-typed chars to dumb - double quotes
	 * '“/”/„', single quotes '‘/’/‚', en dash, em dash, minus sign and soft
	 * hyphen
	 * 
	 * @param cResp
	 *            the text to translate
	 * @return the translated text, or <code>null</code> if cResp is
	 *         <code>null</code>
	 */
	public static String dumbChars(String cResp) {
		if (cResp == null) {
			return null;
		}
		StringBuffer buff = null;
		for (int i = 0; i < cResp.length(); i++) {
			char c = cResp.charAt(i);
			// The buffer is created lazily, copying the untouched prefix, so input without special
			// characters is returned as the same instance.
			if (c == 0x201C || c == 0x201D || c == 0x201E) { // 'smart double
																// quotes'
				if (buff == null) {
					buff = new StringBuffer(cResp.length());
					if (i > 0) {
						buff.append(cResp.substring(0, i));
					}
				}
				buff.append('\"');
			} else if (c == 0x2018 || c == 0x2019 || c == 0x201A) { // 'smart
																		// single
																		// quotes'
				if (buff == null) {
					buff = new StringBuffer(cResp.length());
					if (i > 0) {
						buff.append(cResp.substring(0, i));
					}
				}
				buff.append('\'');
			} else if (c == 0x2013 || c == 0x2014 || c == 0x2212 || c == 0xAD) { // en
																					// dash,
																					// em
																					// dash,
																					// minus
																					// sign,
																					// soft
																					// hyphen
				if (buff == null) {
					buff = new StringBuffer(cResp.length());
					if (i > 0) {
						buff.append(cResp.substring(0, i));
					}
				}
				buff.append('-');
			} else if (buff != null) {
				buff.append(c);
			}
		}

		if (buff != null) {
			cResp = buff.toString();
		}
		return cResp;
	}

	/**
	 * <p>
	 * Evaluates a response against the set of correct answers.
	 * </p>
	 * 
	 * 
	 */
	public static boolean isCorrect(final String sResp, String cResp) {

		// An empty student response is never correct, even if an alternative is empty.
		if (sResp == null || "".equals(sResp) || cResp == null) {
			return false;
		}

		boolean isCorrect = false;

		StringTokenizer alternates = new StringTokenizer(cResp, String
				.valueOf(ALT_SEPARATOR));

		while (alternates.hasMoreElements()) {
			cResp = alternates.nextToken();

			// first attempts to match as a string then as a numeric;
			// short circuit evaluation skips the numeric check on a string match
			if ((isCorrect = isStringAnswerMatch(sResp, cResp))
					|| (isCorrect = isNumericAnswerMatch(sResp, cResp))) {
				break;
			}
		}

		return isCorrect;
	}

	/**
	 * Returns a normalized form of the student's response, using the same
	 * matching rules as the evaluation of the answer.
	 * 
	 */
	public static String getNormalizedResponse(final String sResp, String cResp) {
		// No correct response to compare against
		if (sResp == null || "".equals(sResp) || cResp == null) {
			return sResp;
		}

		// Go into alternates. Okay to modify cResp since we aren't using it
		// after this
		StringTokenizer alternates = new StringTokenizer(cResp, String
				.valueOf(ALT_SEPARATOR));

		// cycle through the variations and try to match one
		while (alternates.hasMoreElements()) {
			cResp = alternates.nextToken();

			// first attempts to match as a string it if is a match then return
			// cResp uppercase.
			if (isStringAnswerMatch(sResp, cResp)) {
				// On a string match, the canonical form of the correct answer is returned rather
				// than the student's text: without the exact marker, or uppercased.
				return cResp.startsWith(String.valueOf(EXACT_MARKER)) && cResp.length() > 1 ? cResp
						.substring(1)
						: cResp.toUpperCase();
			}
			// See if the student's response is a matches as numeric but be
			// aware of the tolerance any tolerance and reformat the number to
			// standard containing no pointless decimals.
			try {
				double sRespDbl = Evaluation.parseDouble(sResp);
				if (Evaluation.isNumericAnswerMatch(sRespDbl, sResp, cResp)) {
					// A numeric match returns the student's value reformatted. For example 2.50
					// becomes 2.5.
					return formatDouble(sRespDbl);
				}
			} catch (NumberFormatException nfe) {
				// not numeric; try the next alternative
			}
		}
		// If it isn't a match to anything at this point, just return the
		// student response
		return sResp;
	}

}
