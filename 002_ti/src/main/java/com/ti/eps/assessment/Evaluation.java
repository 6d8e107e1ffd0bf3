package com.ti.eps.assessment;

import com.ti.util.CharBuffer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides static methods for the evaluation of student responses to
 * TI .tns assessment file questions.
 */
public class Evaluation {
	/*
	 * "ALT_SEPARATOR" - Separator that defines Alternative acceptable answers
	 * "AND_SEPARATOR" - Separator that delineates each value that must be matched with one of the answer choices
	 * "TOLERANCE_SEPARATOR" - Separator that denotes a numeric answer with a tolerance factor
	 */

	public static final char ALT_SEPARATOR = '\u2afd';
	/**
	 * AND_SEPARATOR and RANGE_SEPARATOR are the same comma, so a range answer such as "[1,5]" also
	 * splits into two tokens during string matching.
	 */
	public static final char AND_SEPARATOR = ',';
	public static final char TOLERANCE_SEPARATOR = '\u00B1';
	public static final char RANGE_SEPARATOR = ',';
	public static final char INCLUSIVE_RANGE_BEGIN = '[';
	public static final char EXCLUSIVE_RANGE_BEGIN = '(';
	public static final char INCLUSIVE_RANGE_END = ']';
	public static final char EXCLUSIVE_RANGE_END = ')';
	public static final char EXACT_MARKER = '\u2261';
	private static Pattern rangePattern;
	private static Pattern numericValuePattern;

	private static final DecimalFormat doubleFormat = new DecimalFormat("#0.#"); //$NON-NLS-1$

	static {
		// Note: This code is just below the defn of the special numerics because
		// the pattern strings are dependent on these values.
		String sep = getUnicodeString(RANGE_SEPARATOR);
		String incBegin = getUnicodeString(INCLUSIVE_RANGE_BEGIN);
		String excBegin = getUnicodeString(EXCLUSIVE_RANGE_BEGIN);
		String incEnd = getUnicodeString(INCLUSIVE_RANGE_END);
		String excEnd = getUnicodeString(EXCLUSIVE_RANGE_END);
		// Note the odd syntax "(?: )" for pseudo-nested groups so that we can later test the result groups
		// (caution: The following is a pattern  - do not allow warping of these lines!)

		String numericValuePatternString = "[+-]?(?:(?:\\d+.?\\d*)|(?:\\d*.?\\d+))(?:[eE][+-]?\\d+)?";
		numericValuePattern =
				Pattern.compile("^" + //$NON-NLS-1$
				                numericValuePatternString +
				                "$"); //$NON-NLS-1$

		// Groups: 1 is the opening bracket, 2 the minimum, 3 the maximum and 4 the closing
		// bracket. Inner groups are non-capturing so these numbers stay fixed.
		String rangePatternString =
				"^\\s*([" + //$NON-NLS-1$
				        incBegin + excBegin + "])" + //$NON-NLS-1$
				        "(" + numericValuePatternString + ")" + //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				        sep +
				        "(" + numericValuePatternString + ")" + //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				        "([" + incEnd + excEnd + "])\\s*$"; //$NON-NLS-1$ //$NON-NLS-2$
		rangePattern = Pattern.compile(rangePatternString);

		doubleFormat.setMinimumFractionDigits(0);
		// Prints every significant fraction digit with no trailing zeros, so 2.0 becomes "2" and
		// 2.5 stays "2.5".
		doubleFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
	}

	public static final char[] LABELS = new char[] {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
	};

	private static String getUnicodeString(final char c) {
		CharBuffer buff = new CharBuffer(6);
		buff.append("\\u"); //$NON-NLS-1$
		buff.append(Integer.toHexString(c));
		while (buff.length() < 6) {
			buff.insert(2, '0');
		}
		return buff.toString();
	}

	/**
	 * Single-point double parsing helper
	 * 
	 * @param str A string to convert to a double, as best possible
	 * @return dbl The double value of the string
	 * @throws NumberFormatException if the string cannot be converted to a double after special conversions!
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
		throw new NumberFormatException("String '" + str + "' cannot be converted to a numeric value");
	}

	/**
	 * Converts special numeric characters (soft hyphen, macron and minus sign)
	 * to '-' and the character U+F000 to "E", so that the result can be handed
	 * to Double.parseDouble(String).
	 * 
	 * @param str A string to (maybe) convert
	 * @return the (maybe updated) string representation
	 */
	private static String replaceNumericSpecials(String str) {
		if (str != null && str.length() > 0) {
			StringBuffer buf = new StringBuffer(str);
			String[] specials = new String[] { "\u00AD", "\u00AF", "\u2212", "\uF000" };
			// Values:         hyphen?      minus?   true negative   special Unicode block
			String[] replacements = new String[] { "-", "-", "-", "E" };
			for (int i = 0; i < specials.length; i++) {
				int pos = -1;
				// Replacements are one char each, so every special is turned into its replacement
				// in place without shifting the later positions.
				while ((pos = buf.indexOf(specials[i])) >= 0) {
					buf.replace(pos, pos + 1, replacements[i]);
				}
			}
			str = buf.toString();
		}
		return str;
	}

	/**
	 * Helper method to format double-based numeric answers
	 * 
	 * @param dbl A double value to to convert to a String representation
	 * @return the string representation of the value, minimum format.
	 */
	public static String formatDouble(final double dbl) {
		return doubleFormat.format(dbl);
	}

	/**
	 * Single-point double parsing helper
	 * 
	 * @param str The string to reformat
	 * @return the string representation of the value
	 * @throws NumberFormatException if the string cannot be converted to a double after special conversions!
	 */
	public static String reformatDouble(final String str) {
		return formatDouble(parseDouble(str));
	}

	/**
	 * Parses the student's response as a number and tests it against the correct answer.
	 * 
	 * @param sResp The student's text response
	 * @param cRespAlternative The correct text response
	 * @return true if the student response is numerically correct, false otherwise
	 */
	public static boolean isNumericAnswerMatch(String sResp, String cRespAlternative) {
		boolean isCorrect = false; // assume 
		try { // attempt
			final double sRespDbl = Evaluation.parseDouble(sResp);
			isCorrect = isNumericAnswerMatch(sRespDbl, sResp, cRespAlternative);
		} catch (NumberFormatException nfe) {
			// no-op = return false;
		}
		return isCorrect;
	}

	/**
	 * This method is called when the caller has already parsed the student's response
	 * into a double and can pass that value in along with the string.
	 * <p>
	 * Determines whether the student's numeric response is correct numerically or not.
	 * First checks if the tolerance character exists.  If it does, then parses the two
	 * values and determines whether the student's numeric response is within the specified
	 * tolerance range of the correct answer.  Otherwise checks if the correct answer is a
	 * range.  If it is, then parses the two values and determines whether the student's
	 * numeric response falls within the specified range of the correct answer.  The
	 * beginning and terminating characters of the range, square brackets or parenthesis,
	 * indicate whether the range is inclusive or exclusive of the endpoint numbers.
	 * If there is no tolerance or numeric range involved, the two numeric values are
	 * compared. Any value that cannot be parsed makes the result false.
	 * 
	 * @param sRespDbl The student's already numeric-parsed response
	 * @param sResp The student's text response
	 * @param cRespAlternative The correct text response
	 * @return true if the student response is correct, false otherwise.
	 * 
	 */
	public static boolean isNumericAnswerMatch(final double sRespDbl, String sResp, final String cRespAlternative) {
		boolean isCorrect = false;

		// The student's text is normalised again because BigDecimal below parses the string, not
		// sRespDbl.
		sResp = replaceNumericSpecials(sResp);
		try {
			final int pos;
			if ((pos = cRespAlternative.indexOf(TOLERANCE_SEPARATOR)) > -1) {
				// Tolerance
				if (cRespAlternative.length() > pos + 1) {
					String cNumStr = replaceNumericSpecials(cRespAlternative.substring(0, pos));
					final BigDecimal cNum = new BigDecimal(cNumStr);
					String toleranceStr = replaceNumericSpecials(cRespAlternative.substring(pos + 1));
					BigDecimal tolerance = new BigDecimal(toleranceStr);
					// The sign of the tolerance is ignored; "5±-0.5" accepts 4.5 through 5.5
					// inclusive.
					tolerance = tolerance.abs();
					final BigDecimal lowValue = cNum.subtract(tolerance);
					final BigDecimal highValue = cNum.add(tolerance);
					// BigDecimal does not accept every form the regex does, such as a trailing
					// '.', so those answers throw and count as incorrect.
					final BigDecimal sRespBD = new BigDecimal(sResp);
					if ((sRespBD.compareTo(lowValue) >= 0) && (sRespBD.compareTo(highValue) <= 0)) {
						isCorrect = true;
					}
				}
			} else {
				final Matcher m = rangePattern.matcher(cRespAlternative);
				if (m.matches()) {
					final boolean minInc = (m.group(1).charAt(0) == INCLUSIVE_RANGE_BEGIN);
					final double min = parseDouble(m.group(2));
					final double max = parseDouble(m.group(3));
					final boolean maxInc = (m.group(4).charAt(0) == INCLUSIVE_RANGE_END);
					// For "(1,5]", 1 is rejected and 5 accepted. If min is greater than max,
					// nothing matches.
					if (((sRespDbl > min) || ((minInc) && (sRespDbl == min)))
							&& ((sRespDbl < max) || ((maxInc) && (sRespDbl == max)))) {
						isCorrect = true;
					}
				} else {
					// presumably either not a range question (an exact answer)
					// or invalid format.
					// determine correctness the easy/traditional way.
					final double cRespDbl = parseDouble(cRespAlternative);
					if (cRespDbl == sRespDbl) {
						isCorrect = true;
					}
				}
			}
		} catch (NumberFormatException nfe) {
			// not parseable as a number: the answer does not match
		}
		return isCorrect;
	}

	/**
	 * Compares the student's response with a correct answer as text.
	 * 
	 * @param sResp The student's text response
	 * @param cRespAlternative The correct text response
	 * @return true if the student response matches the correct answer
	 */
	public static boolean isStringAnswerMatch(String sResp,
			String cRespAlternative) {
		cRespAlternative = dumbChars(cRespAlternative);
		sResp = dumbChars(sResp);
		// A leading EXACT_MARKER asks for a case-sensitive exact match of the rest. Both the
		// correct answer and the student's response are normalised by dumbChars.
		if (cRespAlternative.startsWith("\u2261") && cRespAlternative.length() > 1) { //$NON-NLS-1$
			return cRespAlternative.substring(1).equals(sResp);
		}
		if (cRespAlternative.equalsIgnoreCase(sResp)) {
			// Incredibly simple matches!
			return true;
		}
		// off to the long-form:
		// each correct option must be found among the student's options
		final StringTokenizer cRespOptions = new StringTokenizer(cRespAlternative, AND_SEPARATOR + ""); //$NON-NLS-1$
		// Single-token answers that failed the case-insensitive test are wrong here. Multi-token
		// answers need the same count and every correct token present, in any order and
		// case-sensitive. For example "a,b" matches "b,a". Duplicate student tokens can satisfy
		// duplicate correct tokens without being paired one to one.
		final int cRespCount = cRespOptions.countTokens();
		if (cRespCount > 1) {
			LookingForAMatch: while (cRespOptions.hasMoreElements()) {
				final String cRespOption = cRespOptions.nextToken();
				final StringTokenizer sRespOptions = new StringTokenizer(
						sResp, AND_SEPARATOR + ""); //$NON-NLS-1$
				final int sRespCount = sRespOptions.countTokens();
				// Vitally important that the number of responses be the same as
				// the number of answers for
				// this to win.
				if (sRespCount != cRespCount) {
					return false;
				}
				// Loop the student's answers strings testing against the current
				// option.
				while (sRespOptions.hasMoreElements()) {
					if (cRespOption.equals(sRespOptions.nextToken())) {
						continue LookingForAMatch;
					}
				}
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Replaces typographic quotes and dashes with their plain ASCII forms
	 * 
	 * @param cResp The string to convert, may be null
	 * @return the converted string
	 */
	public static String dumbChars(String cResp) {
		if (cResp == null) {
			return null;
		}
		char c;
		// The buffer is created only once a replacement is needed; otherwise the same string
		// object is returned.
		StringBuffer buff = null;
		for (int i = 0; i < cResp.length(); i++) {
			c = cResp.charAt(i);
			if (c == '\u201c' || c == '\u201d' || c == '\u201e') { // LEFT/RIGHT DOUBLE QUOTE or DOUBLE LOW-9 QUOTE
				if (buff == null) {
					buff = new StringBuffer(cResp.length());
					if (i > 0) {
						buff.append(cResp.substring(0, i));
					}
				}
				buff.append('"');
			} else if (c == '\u2018' || c == '\u2019' || c == '\u201a') { // LEFT/RIGHT SINGLE QUOTE SINGLE LOW-9 QUOTE
				if (buff == null) {
					buff = new StringBuffer(cResp.length());
					if (i > 0) {
						buff.append(cResp.substring(0, i));
					}
				}
				buff.append('\'');
			} else if (c == '\u2013' || c == '\u2014' || c == '\u2212' || c == '\u00AD') { // EN DASH, EM DASH, MINUS and SOFT HYPHEN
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

	public static boolean isCorrect(final String sResp, String cResp) {
		// Each ALT_SEPARATOR alternative is tried in turn, string match first and then numeric
		// match; the first success wins.
		if (sResp == null || "".equals(sResp) || cResp == null) { //$NON-NLS-1$
			// No response is never correct
			return false;
		}
		boolean isCorrect = false;
		final StringTokenizer alternates = new StringTokenizer(cResp, ALT_SEPARATOR + ""); //$NON-NLS-1$
		while (alternates.hasMoreElements()) {
			cResp = alternates.nextToken();
			if (isCorrect = isStringAnswerMatch(sResp, cResp)) {
				break;
				// straight-up string matches. Not too many of these to check, but let's do it first.
			} else if (isCorrect = isNumericAnswerMatch(sResp, cResp)) {
				break;
				// numeric matches, for whatever forms are possible.
			}
		}
		return isCorrect;
	}

	/**
	 * 
	 * @param sResp The students response
	 * @param cResp The correct response option(s)
	 * @return The correct response option matching the student's response, or
	 *         the student's response unchanged if isCorrect would return false
	 */
	public static String getNormalizedResponse(final String sResp, String cResp) {
		if (sResp == null || "".equals(sResp) || cResp == null) { //$NON-NLS-1$
			return sResp;
		}
		final StringTokenizer alternates = new StringTokenizer(cResp, ALT_SEPARATOR + ""); //$NON-NLS-1$
		// Test the potentials. If equality, return the potential. Otherwise, default to the students response.
		while (alternates.hasMoreElements()) {
			cResp = alternates.nextToken();
			if (isStringAnswerMatch(sResp, cResp)) {
				// Obvious case. The string was what we asked for.
				return (cResp.startsWith("\u2261") && cResp.length() > 1 ? cResp.substring(1) : cResp.toUpperCase()); //$NON-NLS-1$
			} else {
				try {
					final double sRespDbl = parseDouble(sResp);
					if (isNumericAnswerMatch(sRespDbl, sResp, cResp)) {
						return formatDouble(sRespDbl);
					}
				} catch (NumberFormatException nfe) {
					// the student's response is not numeric
				}
			}
		}
		// Not a match? Go with what they sent.
		return sResp;
	}
}
