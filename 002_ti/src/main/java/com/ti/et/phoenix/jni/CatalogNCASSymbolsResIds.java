/*
 * Holds the numbers behind a symbols catalog. It has private int constants for Unicode code points
 * and for numbered string ids, one public two-dimensional table that ties code points to those
 * ids, and two static getters that return fixed category ids. Each table row has four ints: a code
 * point, a small value from 2 to 10, an id that in many rows equals a named *_HELP constant, and
 * an id from 463 to 472 that equals one of the CL_STR_SYMB_CTGRY_* values. The row for 0x3C0, for
 * example, carries 1346, the small pi help id. Rows are neither sorted nor unique: 0x3C0 opens the
 * table and appears again among the Greek rows with identical values. No code in the class changes
 * any value.
 */
package com.ti.et.phoenix.jni;

/**
 * Every member is static, and every constant is private. Outside code therefore sees only
 * ID_CATALOGSYMBOLSRESIDS, getSubcategoriesStart and getMathOpSubcategory. The table and both
 * getters are written with literal numbers, not these names. Editing a constant here changes
 * nothing a caller observes. Any new or moved id has to be typed into the table or getter by hand
 * so that the two keep the same value.
 */
public class CatalogNCASSymbolsResIds {

	/**
	 * The UTF16_ run from 0x20 to 0x7E has one constant for each printable ASCII character, 95 in
	 * all, in code point order. Each value is the code point itself, so (char) UTF16_SPACE is ' '.
	 * The quoted glyph after each line is only a visual aid; the number is what counts.
	 */
	private static final int UTF16_SPACE = 0x20;//" "
	private static final int UTF16_EXCLAMATION_MARK = 0x21;//"!"
	private static final int UTF16_QUOTATION_MARK = 0x22;//"""
	private static final int UTF16_NUMBER_SIGN = 0x23;//"#"
	private static final int UTF16_DOLLAR_SIGN = 0x24;//"$"
	private static final int UTF16_PERCENT_SIGN = 0x25;//"%"
	private static final int UTF16_AMPERSAND = 0x26;//"&"
	private static final int UTF16_APOSTROPHE = 0x27;//"'"
	private static final int UTF16_LEFT_PARENTHESIS = 0x28;//"("
	private static final int UTF16_RIGHT_PARENTHESIS = 0x29;//")"
	/**
	 * The asterisk 0x2A and the plus sign 0x2B also appear in the table, with help ids 992 and
	 * 993. In the ASCII rows of the table the help id is the code point plus 950: 0x2A is 42, and
	 * 42 + 950 = 992.
	 */
	private static final int UTF16_ASTERISK = 0x2a;//"*"
	private static final int UTF16_PLUS_SIGN = 0x2b;//"+"
	private static final int UTF16_COMMA = 0x2c;//","
	/**
	 * HYPHEN_MINUS 0x2D is the ASCII minus. UTF16_MINUS_SIGN 0x2212 further down is a different
	 * code point with its own table row: 1445 against 995 for 0x2D. Treating the two as one would
	 * merge two catalog entries.
	 */
	private static final int UTF16_HYPHEN_MINUS = 0x2d;//"-"
	private static final int UTF16_FULL_STOP = 0x2e;//"."
	private static final int UTF16_SOLIDUS = 0x2f;//"/"
	/**
	 * Digits run from 0x30 to 0x39 without gaps, so a digit's numeric value is its constant minus
	 * UTF16_DIGIT_ZERO: 0x37 - 0x30 = 7. The table's digit rows use ids 998 to 1007 in the same
	 * order, again the code point plus 950 (0x30 is 48, and 48 + 950 = 998).
	 */
	private static final int UTF16_DIGIT_ZERO = 0x30;//"0"
	private static final int UTF16_DIGIT_ONE = 0x31;//"1"
	private static final int UTF16_DIGIT_TWO = 0x32;//"2"
	private static final int UTF16_DIGIT_THREE = 0x33;//"3"
	private static final int UTF16_DIGIT_FOUR = 0x34;//"4"
	private static final int UTF16_DIGIT_FIVE = 0x35;//"5"
	private static final int UTF16_DIGIT_SIX = 0x36;//"6"
	private static final int UTF16_DIGIT_SEVEN = 0x37;//"7"
	private static final int UTF16_DIGIT_EIGHT = 0x38;//"8"
	private static final int UTF16_DIGIT_NINE = 0x39;//"9"
	/**
	 * Colon through commercial at (0x3A to 0x40) fill the space between the digits and the capital
	 * letters. A digit test over 0x30..0x39 ends just before them, and a letter test over
	 * 0x41..0x5A starts just after them.
	 */
	private static final int UTF16_COLON = 0x3a;//":"
	private static final int UTF16_SEMICOLON = 0x3b;//";"
	private static final int UTF16_LESS_THAN_SIGN = 0x3c;//"<"
	private static final int UTF16_EQUALS_SIGN = 0x3d;//"="
	private static final int UTF16_GREATER_THAN_SIGN = 0x3e;//">"
	/**
	 * The question mark 0x3F has table help id 1013, which is 63 + 950. This is the same offset
	 * the digits use, so the rule holds across the whole ASCII run, punctuation included.
	 */
	private static final int UTF16_QUESTION_MARK = 0x3f;//"?"
	private static final int UTF16_COMMERCIAL_AT = 0x40;//"@"
	/**
	 * Capital letters run from 0x41 to 0x5A, twenty-six values with no gap. A letter's alphabet
	 * index is its value minus 0x41; 0x4B (K), for example, gives 10. Each small letter further
	 * down is its capital plus 0x20: 0x41 + 0x20 = 0x61.
	 */
	private static final int UTF16_LATIN_CAPITAL_LETTER_A = 0x41;//"A"
	private static final int UTF16_LATIN_CAPITAL_LETTER_B = 0x42;//"B"
	private static final int UTF16_LATIN_CAPITAL_LETTER_C = 0x43;//"C"
	private static final int UTF16_LATIN_CAPITAL_LETTER_D = 0x44;//"D"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E = 0x45;//"E"
	private static final int UTF16_LATIN_CAPITAL_LETTER_F = 0x46;//"F"
	private static final int UTF16_LATIN_CAPITAL_LETTER_G = 0x47;//"G"
	private static final int UTF16_LATIN_CAPITAL_LETTER_H = 0x48;//"H"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I = 0x49;//"I"
	private static final int UTF16_LATIN_CAPITAL_LETTER_J = 0x4a;//"J"
	private static final int UTF16_LATIN_CAPITAL_LETTER_K = 0x4b;//"K"
	private static final int UTF16_LATIN_CAPITAL_LETTER_L = 0x4c;//"L"
	private static final int UTF16_LATIN_CAPITAL_LETTER_M = 0x4d;//"M"
	private static final int UTF16_LATIN_CAPITAL_LETTER_N = 0x4e;//"N"
	private static final int UTF16_LATIN_CAPITAL_LETTER_O = 0x4f;//"O"
	private static final int UTF16_LATIN_CAPITAL_LETTER_P = 0x50;//"P"
	private static final int UTF16_LATIN_CAPITAL_LETTER_Q = 0x51;//"Q"
	private static final int UTF16_LATIN_CAPITAL_LETTER_R = 0x52;//"R"
	private static final int UTF16_LATIN_CAPITAL_LETTER_S = 0x53;//"S"
	private static final int UTF16_LATIN_CAPITAL_LETTER_T = 0x54;//"T"
	private static final int UTF16_LATIN_CAPITAL_LETTER_U = 0x55;//"U"
	private static final int UTF16_LATIN_CAPITAL_LETTER_V = 0x56;//"V"
	private static final int UTF16_LATIN_CAPITAL_LETTER_W = 0x57;//"W"
	private static final int UTF16_LATIN_CAPITAL_LETTER_X = 0x58;//"X"
	private static final int UTF16_LATIN_CAPITAL_LETTER_Y = 0x59;//"Y"
	private static final int UTF16_LATIN_CAPITAL_LETTER_Z = 0x5a;//"Z"
	/**
	 * Six punctuation values, 0x5B to 0x60, lie between Z (0x5A) and a (0x61). A letter test must
	 * use the two ranges 0x41..0x5A and 0x61..0x7A rather than one range 0x41..0x7A, or these six
	 * would be taken for letters.
	 */
	private static final int UTF16_LEFT_SQUARE_BRACKET = 0x5b;//"["
	private static final int UTF16_REVERSE_SOLIDUS = 0x5c;//"\"
	private static final int UTF16_RIGHT_SQUARE_BRACKET = 0x5d;//"]"
	private static final int UTF16_CIRCUMFLEX_ACCENT = 0x5e;//"^"
	private static final int UTF16_LOW_LINE = 0x5f;//"_"
	/**
	 * Grave accent 0x60 is the value just below small a. Its table row carries help id 1046, which
	 * fits the code point plus 950 rule (96 + 950).
	 */
	private static final int UTF16_GRAVE_ACCENT = 0x60;///"`"
	/**
	 * Small letters 0x61 to 0x7A mirror the capitals at an offset of 0x20. Clearing bit 0x20 turns
	 * a small letter into its capital: 0x71 & ~0x20 = 0x51. This works only for letters, not for
	 * the brackets and signs next to them.
	 */
	private static final int UTF16_LATIN_SMALL_LETTER_A = 0x61;//"a"
	private static final int UTF16_LATIN_SMALL_LETTER_B = 0x62;//"b"
	private static final int UTF16_LATIN_SMALL_LETTER_C = 0x63;//"c"
	private static final int UTF16_LATIN_SMALL_LETTER_D = 0x64;//"d"
	private static final int UTF16_LATIN_SMALL_LETTER_E = 0x65;//"e"
	private static final int UTF16_LATIN_SMALL_LETTER_F = 0x66;//"f"
	private static final int UTF16_LATIN_SMALL_LETTER_G = 0x67;//"g"
	private static final int UTF16_LATIN_SMALL_LETTER_H = 0x68;//"h"
	private static final int UTF16_LATIN_SMALL_LETTER_I = 0x69;//"i"
	private static final int UTF16_LATIN_SMALL_LETTER_J = 0x6a;//"j"
	private static final int UTF16_LATIN_SMALL_LETTER_K = 0x6b;//"k"
	private static final int UTF16_LATIN_SMALL_LETTER_L = 0x6c;//"l"
	private static final int UTF16_LATIN_SMALL_LETTER_M = 0x6d;//"m"
	private static final int UTF16_LATIN_SMALL_LETTER_N = 0x6e;//"n"
	private static final int UTF16_LATIN_SMALL_LETTER_O = 0x6f;//"o"
	private static final int UTF16_LATIN_SMALL_LETTER_P = 0x70;//"p"
	private static final int UTF16_LATIN_SMALL_LETTER_Q = 0x71;//"q"
	private static final int UTF16_LATIN_SMALL_LETTER_R = 0x72;//"r"
	private static final int UTF16_LATIN_SMALL_LETTER_S = 0x73;//"s"
	private static final int UTF16_LATIN_SMALL_LETTER_T = 0x74;//"t"
	private static final int UTF16_LATIN_SMALL_LETTER_U = 0x75;//"u"
	private static final int UTF16_LATIN_SMALL_LETTER_V = 0x76;//"v"
	private static final int UTF16_LATIN_SMALL_LETTER_W = 0x77;//"w"
	private static final int UTF16_LATIN_SMALL_LETTER_X = 0x78;//"x"
	private static final int UTF16_LATIN_SMALL_LETTER_Y = 0x79;//"y"
	private static final int UTF16_LATIN_SMALL_LETTER_Z = 0x7a;//"z"
	/**
	 * Curly brackets, vertical line and tilde close the ASCII run at 0x7E. No constant is declared
	 * for 0x7F to 0x9F, so the next one, 0xA0, is 34 code points further on. The table's help ids
	 * stay consecutive across that jump: 0x7E gets 1076 and 0xA0 gets 1077. The offset from code
	 * point to help id therefore drops from 950 to 917.
	 */
	private static final int UTF16_LEFT_CURLY_BRACKET = 0x7b;//"{"
	private static final int UTF16_VERTICAL_LINE = 0x7c;//"|"
	private static final int UTF16_RIGHT_CURLY_BRACKET = 0x7d;//"}"
	private static final int UTF16_TILDE = 0x7e;//"~"
	/**
	 * Latin-1 Supplement starts here at 0xA0 and runs to 0xFF with no gap, 96 constants. The
	 * no-break space and the soft hyphen (0xAD) print as blank or as nothing. The quoted glyph
	 * after them looks empty even though each names a real code point.
	 */
	private static final int UTF16_NO_BREAK_SPACE = 0xa0;//" "
	private static final int UTF16_INVERTED_EXCLAMATION_MARK = 0xa1;//"¡"
	private static final int UTF16_CENT_SIGN = 0xa2;//"¢"
	private static final int UTF16_POUND_SIGN = 0xa3;//"£"
	private static final int UTF16_CURRENCY_SIGN = 0xa4;//"¤"
	private static final int UTF16_YEN_SIGN = 0xa5;//"¥"
	private static final int UTF16_BROKEN_BAR = 0xa6;//"¦"
	private static final int UTF16_SECTION_SIGN = 0xa7;//"§"
	/**
	 * Diaeresis, macron, acute accent and cedilla (0xA8, 0xAF, 0xB4, 0xB8) are the spacing forms
	 * that stand alone, not combining marks. Placing one after a letter prints it as a separate
	 * character and does not change the letter before it.
	 */
	private static final int UTF16_DIAERESIS = 0xa8;//"¨"
	private static final int UTF16_COPYRIGHT_SIGN = 0xa9;//"©"
	/**
	 * The feminine and masculine ordinal indicators 0xAA and 0xBA appear in the table among the
	 * superscript rows, next to superscript i and n. There they keep the Latin-1 category 464 and
	 * their Latin-1 help ids 1087 and 1103.
	 */
	private static final int UTF16_FEMININE_ORDINAL_INDICATOR = 0xaa;//"ª"
	/**
	 * The double angle quotation marks 0xAB and 0xBB are in Latin-1, with table ids 1088 and 1104.
	 * The single angle marks 0x2039 and 0x203A are in general punctuation, with ids 1362 and 1363.
	 * The two pairs are separate entries.
	 */
	private static final int UTF16_LEFT_POINTING_DOUBLE_ANGLE_QUOTATION_MARK = 0xab;//"«"
	private static final int UTF16_NOT_SIGN = 0xac;//"¬"
	private static final int UTF16_SOFT_HYPHEN = 0xad;//"­"
	private static final int UTF16_REGISTERED_SIGN = 0xae;//"®"
	private static final int UTF16_MACRON = 0xaf;//"¯"
	/**
	 * The degree sign 0xB0 is the code point the table uses for the degree mark. Its help id is
	 * 1093, which is 176 + 917, one of the Latin-1 ids that follow the code point plus 917 rule.
	 */
	private static final int UTF16_DEGREE_SIGN = 0xb0;//"°"
	private static final int UTF16_PLUS_MINUS_SIGN = 0xb1;//"±"
	/**
	 * Superscript two and three (0xB2, 0xB3) and superscript one (0xB9) live in Latin-1, not next
	 * to superscript zero at 0x2070. Adding a digit to 0x2070 is therefore wrong for 1, 2 and 3:
	 * 0x2070 + 2 is 0x2072, but the value used for superscript two is 0xB2.
	 */
	private static final int UTF16_SUPERSCRIPT_TWO = 0xb2;//"²"
	private static final int UTF16_SUPERSCRIPT_THREE = 0xb3;//"³"
	private static final int UTF16_ACUTE_ACCENT = 0xb4;//"´"
	/**
	 * The micro sign 0xB5 is a different code point from Greek small mu 0x3BC declared further
	 * down. The table keeps both, with help ids 1098 and 1342, so typing one does not find the
	 * other.
	 */
	private static final int UTF16_MICRO_SIGN = 0xb5;//"µ"
	private static final int UTF16_PILCROW_SIGN = 0xb6;//"¶"
	/**
	 * The middle dot 0xB7, the bullet 0x2022 and the bullet operator 0x2219 look alike but are
	 * three code points. Their table help ids are 1100, 1366 and 1448.
	 */
	private static final int UTF16_MIDDLE_DOT = 0xb7;//"·"
	private static final int UTF16_CEDILLA = 0xb8;//"¸"
	private static final int UTF16_SUPERSCRIPT_ONE = 0xb9;//"¹"
	private static final int UTF16_MASCULINE_ORDINAL_INDICATOR = 0xba;//"º"
	private static final int UTF16_RIGHT_POINTING_DOUBLE_ANGLE_QUOTATION_MARK = 0xbb;//"»"
	/**
	 * The vulgar fractions 0xBC to 0xBE are single characters, not a digit, slash and digit. Their
	 * table rows carry help ids 1105 to 1107, in the same order as the code points.
	 */
	private static final int UTF16_VULGAR_FRACTION_ONE_QUARTER = 0xbc;//"¼"
	private static final int UTF16_VULGAR_FRACTION_ONE_HALF = 0xbd;//"½"
	private static final int UTF16_VULGAR_FRACTION_THREE_QUARTERS = 0xbe;//"¾"
	private static final int UTF16_INVERTED_QUESTION_MARK = 0xbf;//"¿"
	/**
	 * Latin-1 capitals 0xC0 to 0xDE line up with the small letters 0xE0 to 0xFE at an offset of
	 * 0x20, as in ASCII. For example, 0xC0 (A with grave) + 0x20 = 0xE0 (a with grave), and 0xD0
	 * (capital eth) + 0x20 = 0xF0 (small eth).
	 */
	private static final int UTF16_LATIN_CAPITAL_LETTER_A_WITH_GRAVE = 0xc0;//"À"
	private static final int UTF16_LATIN_CAPITAL_LETTER_A_WITH_ACUTE = 0xc1;//"Á"
	private static final int UTF16_LATIN_CAPITAL_LETTER_A_WITH_CIRCUMFLEX = 0xc2;//"Â"
	private static final int UTF16_LATIN_CAPITAL_LETTER_A_WITH_TILDE = 0xc3;//"Ã"
	private static final int UTF16_LATIN_CAPITAL_LETTER_A_WITH_DIAERESIS = 0xc4;//"Ä"
	private static final int UTF16_LATIN_CAPITAL_LETTER_A_WITH_RING_ABOVE = 0xc5;//"Å"
	private static final int UTF16_LATIN_CAPITAL_LETTER_AE = 0xc6;//"Æ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_C_WITH_CEDILLA = 0xc7;//"Ç"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E_WITH_GRAVE = 0xc8;//"È"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E_WITH_ACUTE = 0xc9;//"É"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E_WITH_CIRCUMFLEX = 0xca;//"Ê"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E_WITH_DIAERESIS = 0xcb;//"Ë"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I_WITH_GRAVE = 0xcc;//"Ì"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I_WITH_ACUTE = 0xcd;//"Í"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I_WITH_CIRCUMFLEX = 0xce;//"Î"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I_WITH_DIAERESIS = 0xcf;//"Ï"
	private static final int UTF16_LATIN_CAPITAL_LETTER_ETH = 0xd0;//"Ð"
	private static final int UTF16_LATIN_CAPITAL_LETTER_N_WITH_TILDE = 0xd1;//"Ñ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_O_WITH_GRAVE = 0xd2;//"Ò"
	private static final int UTF16_LATIN_CAPITAL_LETTER_O_WITH_ACUTE = 0xd3;//"Ó"
	private static final int UTF16_LATIN_CAPITAL_LETTER_O_WITH_CIRCUMFLEX = 0xd4;//"Ô"
	private static final int UTF16_LATIN_CAPITAL_LETTER_O_WITH_TILDE = 0xd5;//"Õ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_O_WITH_DIAERESIS = 0xd6;//"Ö"
	/**
	 * The multiplication sign 0xD7 sits inside the capital run. Adding 0x20 gives 0xF7, the
	 * division sign, not a letter. Any case mapping built on the 0x20 offset has to skip this
	 * position.
	 */
	private static final int UTF16_MULTIPLICATION_SIGN = 0xd7;//"×"
	private static final int UTF16_LATIN_CAPITAL_LETTER_O_WITH_STROKE = 0xd8;//"Ø"
	private static final int UTF16_LATIN_CAPITAL_LETTER_U_WITH_GRAVE = 0xd9;//"Ù"
	private static final int UTF16_LATIN_CAPITAL_LETTER_U_WITH_ACUTE = 0xda;//"Ú"
	private static final int UTF16_LATIN_CAPITAL_LETTER_U_WITH_CIRCUMFLEX = 0xdb;//"Û"
	private static final int UTF16_LATIN_CAPITAL_LETTER_U_WITH_DIAERESIS = 0xdc;//"Ü"
	private static final int UTF16_LATIN_CAPITAL_LETTER_Y_WITH_ACUTE = 0xdd;//"Ý"
	private static final int UTF16_LATIN_CAPITAL_LETTER_THORN = 0xde;//"Þ"
	/**
	 * Sharp s 0xDF is a small letter placed at the end of the capital run. 0xDF + 0x20 is 0xFF, y
	 * with diaeresis, which is not its capital. The capital of 0xFF is 0x178, declared further
	 * down in Latin Extended-A.
	 */
	private static final int UTF16_LATIN_SMALL_LETTER_SHARP_S = 0xdf;//"ß"
	private static final int UTF16_LATIN_SMALL_LETTER_A_WITH_GRAVE = 0xe0;//"à"
	private static final int UTF16_LATIN_SMALL_LETTER_A_WITH_ACUTE = 0xe1;//"á"
	private static final int UTF16_LATIN_SMALL_LETTER_A_WITH_CIRCUMFLEX = 0xe2;//"â"
	private static final int UTF16_LATIN_SMALL_LETTER_A_WITH_TILDE = 0xe3;//"ã"
	private static final int UTF16_LATIN_SMALL_LETTER_A_WITH_DIAERESIS = 0xe4;//"ä"
	private static final int UTF16_LATIN_SMALL_LETTER_A_WITH_RING_ABOVE = 0xe5;//"å"
	private static final int UTF16_LATIN_SMALL_LETTER_AE = 0xe6;//"æ"
	private static final int UTF16_LATIN_SMALL_LETTER_C_WITH_CEDILLA = 0xe7;//"ç"
	private static final int UTF16_LATIN_SMALL_LETTER_E_WITH_GRAVE = 0xe8;//"è"
	private static final int UTF16_LATIN_SMALL_LETTER_E_WITH_ACUTE = 0xe9;//"é"
	private static final int UTF16_LATIN_SMALL_LETTER_E_WITH_CIRCUMFLEX = 0xea;//"ê"
	private static final int UTF16_LATIN_SMALL_LETTER_E_WITH_DIAERESIS = 0xeb;//"ë"
	private static final int UTF16_LATIN_SMALL_LETTER_I_WITH_GRAVE = 0xec;//"ì"
	private static final int UTF16_LATIN_SMALL_LETTER_I_WITH_ACUTE = 0xed;//"í"
	private static final int UTF16_LATIN_SMALL_LETTER_I_WITH_CIRCUMFLEX = 0xee;//"î"
	private static final int UTF16_LATIN_SMALL_LETTER_I_WITH_DIAERESIS = 0xef;//"ï"
	private static final int UTF16_LATIN_SMALL_LETTER_ETH = 0xf0;//"ð"
	private static final int UTF16_LATIN_SMALL_LETTER_N_WITH_TILDE = 0xf1;//"ñ"
	private static final int UTF16_LATIN_SMALL_LETTER_O_WITH_GRAVE = 0xf2;//"ò"
	private static final int UTF16_LATIN_SMALL_LETTER_O_WITH_ACUTE = 0xf3;//"ó"
	private static final int UTF16_LATIN_SMALL_LETTER_O_WITH_CIRCUMFLEX = 0xf4;//"ô"
	private static final int UTF16_LATIN_SMALL_LETTER_O_WITH_TILDE = 0xf5;//"õ"
	private static final int UTF16_LATIN_SMALL_LETTER_O_WITH_DIAERESIS = 0xf6;//"ö"
	/**
	 * The division sign 0xF7 mirrors the multiplication sign at 0xD7. The table lists both, with
	 * help ids 1164 and 1132, which are 247 + 917 and 215 + 917.
	 */
	private static final int UTF16_DIVISION_SIGN = 0xf7;//"÷"
	private static final int UTF16_LATIN_SMALL_LETTER_O_WITH_STROKE = 0xf8;//"ø"
	private static final int UTF16_LATIN_SMALL_LETTER_U_WITH_GRAVE = 0xf9;//"ù"
	private static final int UTF16_LATIN_SMALL_LETTER_U_WITH_ACUTE = 0xfa;//"ú"
	private static final int UTF16_LATIN_SMALL_LETTER_U_WITH_CIRCUMFLEX = 0xfb;//"û"
	private static final int UTF16_LATIN_SMALL_LETTER_U_WITH_DIAERESIS = 0xfc;//"ü"
	private static final int UTF16_LATIN_SMALL_LETTER_Y_WITH_ACUTE = 0xfd;//"ý"
	private static final int UTF16_LATIN_SMALL_LETTER_THORN = 0xfe;//"þ"
	/**
	 * y with diaeresis 0xFF ends the one-byte range. Every UTF16_ constant after this needs more
	 * than eight bits. Storing one in a byte would cut it down; 0x100, for example, would become
	 * 0.
	 */
	private static final int UTF16_LATIN_SMALL_LETTER_Y_WITH_DIAERESIS = 0xff;//"ÿ"
	/**
	 * Latin Extended-A starts at 0x100. Up to 0x137, each capital is even and its small letter is
	 * the next odd value (0x100 is A with macron, 0x101 is a with macron). In this range the small
	 * letter is the capital plus 1, not the capital plus 0x20.
	 */
	private static final int UTF16_LATIN_CAPITAL_LETTER_A_WITH_MACRON = 0x100;//"Ā"
	private static final int UTF16_LATIN_SMALL_LETTER_A_WITH_MACRON = 0x101;//"ā"
	private static final int UTF16_LATIN_CAPITAL_LETTER_A_WITH_BREVE = 0x102;//"Ă"
	private static final int UTF16_LATIN_SMALL_LETTER_A_WITH_BREVE = 0x103;//"ă"
	private static final int UTF16_LATIN_CAPITAL_LETTER_A_WITH_OGONEK = 0x104;//"Ą"
	private static final int UTF16_LATIN_SMALL_LETTER_A_WITH_OGONEK = 0x105;//"ą"
	private static final int UTF16_LATIN_CAPITAL_LETTER_C_WITH_ACUTE = 0x106;//"Ć"
	private static final int UTF16_LATIN_SMALL_LETTER_C_WITH_ACUTE = 0x107;//"ć"
	private static final int UTF16_LATIN_CAPITAL_LETTER_C_WITH_CIRCUMFLEX = 0x108;//"Ĉ"
	private static final int UTF16_LATIN_SMALL_LETTER_C_WITH_CIRCUMFLEX = 0x109;//"ĉ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_C_WITH_DOT_ABOVE = 0x10a;//"Ċ"
	private static final int UTF16_LATIN_SMALL_LETTER_C_WITH_DOT_ABOVE = 0x10b;//"ċ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_C_WITH_CARON = 0x10c;//"Č"
	private static final int UTF16_LATIN_SMALL_LETTER_C_WITH_CARON = 0x10d;//"č"
	private static final int UTF16_LATIN_CAPITAL_LETTER_D_WITH_CARON = 0x10e;//"Ď"
	private static final int UTF16_LATIN_SMALL_LETTER_D_WITH_CARON = 0x10f;//"ď"
	/**
	 * D with stroke 0x110 and the Latin-1 capital eth 0xD0 look alike but are different code
	 * points. Each has its own table row, with ids 1189 and 1125.
	 */
	private static final int UTF16_LATIN_CAPITAL_LETTER_D_WITH_STROKE = 0x110;//"Đ"
	private static final int UTF16_LATIN_SMALL_LETTER_D_WITH_STROKE = 0x111;//"đ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E_WITH_MACRON = 0x112;//"Ē"
	private static final int UTF16_LATIN_SMALL_LETTER_E_WITH_MACRON = 0x113;//"ē"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E_WITH_BREVE = 0x114;//"Ĕ"
	private static final int UTF16_LATIN_SMALL_LETTER_E_WITH_BREVE = 0x115;//"ĕ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E_WITH_DOT_ABOVE = 0x116;//"Ė"
	private static final int UTF16_LATIN_SMALL_LETTER_E_WITH_DOT_ABOVE = 0x117;//"ė"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E_WITH_OGONEK = 0x118;//"Ę"
	private static final int UTF16_LATIN_SMALL_LETTER_E_WITH_OGONEK = 0x119;//"ę"
	private static final int UTF16_LATIN_CAPITAL_LETTER_E_WITH_CARON = 0x11a;//"Ě"
	private static final int UTF16_LATIN_SMALL_LETTER_E_WITH_CARON = 0x11b;//"ě"
	private static final int UTF16_LATIN_CAPITAL_LETTER_G_WITH_CIRCUMFLEX = 0x11c;//"Ĝ"
	private static final int UTF16_LATIN_SMALL_LETTER_G_WITH_CIRCUMFLEX = 0x11d;//"ĝ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_G_WITH_BREVE = 0x11e;//"Ğ"
	private static final int UTF16_LATIN_SMALL_LETTER_G_WITH_BREVE = 0x11f;//"ğ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_G_WITH_DOT_ABOVE = 0x120;//"Ġ"
	private static final int UTF16_LATIN_SMALL_LETTER_G_WITH_DOT_ABOVE = 0x121;//"ġ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_G_WITH_CEDILLA = 0x122;//"Ģ"
	private static final int UTF16_LATIN_SMALL_LETTER_G_WITH_CEDILLA = 0x123;//"ģ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_H_WITH_CIRCUMFLEX = 0x124;//"Ĥ"
	private static final int UTF16_LATIN_SMALL_LETTER_H_WITH_CIRCUMFLEX = 0x125;//"ĥ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_H_WITH_STROKE = 0x126;//"Ħ"
	private static final int UTF16_LATIN_SMALL_LETTER_H_WITH_STROKE = 0x127;//"ħ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I_WITH_TILDE = 0x128;//"Ĩ"
	private static final int UTF16_LATIN_SMALL_LETTER_I_WITH_TILDE = 0x129;//"ĩ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I_WITH_MACRON = 0x12a;//"Ī"
	private static final int UTF16_LATIN_SMALL_LETTER_I_WITH_MACRON = 0x12b;//"ī"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I_WITH_BREVE = 0x12c;//"Ĭ"
	private static final int UTF16_LATIN_SMALL_LETTER_I_WITH_BREVE = 0x12d;//"ĭ"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I_WITH_OGONEK = 0x12e;//"Į"
	private static final int UTF16_LATIN_SMALL_LETTER_I_WITH_OGONEK = 0x12f;//"į"
	private static final int UTF16_LATIN_CAPITAL_LETTER_I_WITH_DOT_ABOVE = 0x130;//"İ"
	private static final int UTF16_LATIN_SMALL_LETTER_DOTLESS_I = 0x131;//"ı"
	/**
	 * The ligatures IJ and ij at 0x132 and 0x133 are each a single code point. The two-letter
	 * glyphs in their trailing comments show how they print, not two characters.
	 */
	private static final int UTF16_LATIN_CAPITAL_LIGATURE_IJ = 0x132;//"IJ"
	private static final int UTF16_LATIN_SMALL_LIGATURE_IJ = 0x133;//"ij"
	private static final int UTF16_LATIN_CAPITAL_LETTER_J_WITH_CIRCUMFLEX = 0x134;//"Ĵ"
	private static final int UTF16_LATIN_SMALL_LETTER_J_WITH_CIRCUMFLEX = 0x135;//"ĵ"

	/**
	 * Class to store Unicode Code points.
	 *
	 */
	private final static int UTF16_LATIN_CAPITAL_LETTER_K_WITH_CEDILLA = 0x0136;
	/**
	 * From 0x136 to the integral, the UTF16_ constants use the order private final static and
	 * four-digit hex, which mean the same in Java. The case pairing changes after 0x138, kra,
	 * which has no capital. From 0x139 to 0x148 each capital is odd and its small letter even: L
	 * with acute is 0x139 and l with acute is 0x13A.
	 */
	private final static int UTF16_LATIN_SMALL_LETTER_K_WITH_CEDILLA = 0x0137;
	private final static int UTF16_LATIN_SMALL_LETTER_KRA = 0x0138;
	private final static int UTF16_LATIN_CAPITAL_LETTER_L_WITH_ACUTE = 0x0139;
	private final static int UTF16_LATIN_SMALL_LETTER_L_WITH_ACUTE = 0x013A;
	private final static int UTF16_LATIN_CAPITAL_LETTER_L_WITH_CEDILLA = 0x013B;
	private final static int UTF16_LATIN_SMALL_LETTER_L_WITH_CEDILLA = 0x013C;
	private final static int UTF16_LATIN_CAPITAL_LETTER_L_WITH_CARON = 0x013D;
	private final static int UTF16_LATIN_SMALL_LETTER_L_WITH_CARON = 0x013E;
	private final static int UTF16_LATIN_CAPITAL_LETTER_L_WITH_MIDDLE_DOT = 0x013F;
	private final static int UTF16_LATIN_SMALL_LETTER_L_WITH_MIDDLE_DOT = 0x0140;
	private final static int UTF16_LATIN_CAPITAL_LETTER_L_WITH_STROKE = 0x0141;
	private final static int UTF16_LATIN_SMALL_LETTER_L_WITH_STROKE = 0x0142;
	private final static int UTF16_LATIN_CAPITAL_LETTER_N_WITH_ACUTE = 0x0143;
	private final static int UTF16_LATIN_SMALL_LETTER_N_WITH_ACUTE = 0x0144;
	private final static int UTF16_LATIN_CAPITAL_LETTER_N_WITH_CEDILLA = 0x0145;
	private final static int UTF16_LATIN_SMALL_LETTER_N_WITH_CEDILLA = 0x0146;
	private final static int UTF16_LATIN_CAPITAL_LETTER_N_WITH_CARON = 0x0147;
	private final static int UTF16_LATIN_SMALL_LETTER_N_WITH_CARON = 0x0148;
	/**
	 * n preceded by apostrophe at 0x149 stands alone, like kra. After it the pairing returns to
	 * even capital and odd small letter, starting with Eng at 0x14A and 0x14B and lasting through
	 * Y with circumflex at 0x176 and 0x177.
	 */
	private final static int UTF16_LATIN_SMALL_LETTER_N_PRECEDED_BY_APOSTROPHE = 0x0149;
	private final static int UTF16_LATIN_CAPITAL_LETTER_ENG = 0x014A;
	private final static int UTF16_LATIN_SMALL_LETTER_ENG = 0x014B;
	private final static int UTF16_LATIN_CAPITAL_LETTER_O_WITH_MACRON = 0x014C;
	private final static int UTF16_LATIN_SMALL_LETTER_O_WITH_MACRON = 0x014D;
	private final static int UTF16_LATIN_CAPITAL_LETTER_O_WITH_BREVE = 0x014E;
	private final static int UTF16_LATIN_SMALL_LETTER_O_WITH_BREVE = 0x014F;
	private final static int UTF16_LATIN_CAPITAL_LETTER_O_WITH_DOUBLE_ACUTE = 0x0150;
	private final static int UTF16_LATIN_SMALL_LETTER_O_WITH_DOUBLE_ACUTE = 0x0151;
	private final static int UTF16_LATIN_CAPITAL_LIGATURE_OE = 0x0152;
	private final static int UTF16_LATIN_SMALL_LIGATURE_OE = 0x0153;
	private final static int UTF16_LATIN_CAPITAL_LETTER_R_WITH_ACUTE = 0x0154;
	private final static int UTF16_LATIN_SMALL_LETTER_R_WITH_ACUTE = 0x0155;
	private final static int UTF16_LATIN_CAPITAL_LETTER_R_WITH_CEDILLA = 0x0156;
	private final static int UTF16_LATIN_SMALL_LETTER_R_WITH_CEDILLA = 0x0157;
	private final static int UTF16_LATIN_CAPITAL_LETTER_R_WITH_CARON = 0x0158;
	private final static int UTF16_LATIN_SMALL_LETTER_R_WITH_CARON = 0x0159;
	private final static int UTF16_LATIN_CAPITAL_LETTER_S_WITH_ACUTE = 0x015A;
	private final static int UTF16_LATIN_SMALL_LETTER_S_WITH_ACUTE = 0x015B;
	private final static int UTF16_LATIN_CAPITAL_LETTER_S_WITH_CIRCUMFLEX = 0x015C;
	private final static int UTF16_LATIN_SMALL_LETTER_S_WITH_CIRCUMFLEX = 0x015D;
	private final static int UTF16_LATIN_CAPITAL_LETTER_S_WITH_CEDILLA = 0x015E;
	private final static int UTF16_LATIN_SMALL_LETTER_S_WITH_CEDILLA = 0x015F;
	private final static int UTF16_LATIN_CAPITAL_LETTER_S_WITH_CARON = 0x0160;
	private final static int UTF16_LATIN_SMALL_LETTER_S_WITH_CARON = 0x0161;
	private final static int UTF16_LATIN_CAPITAL_LETTER_T_WITH_CEDILLA = 0x0162;
	private final static int UTF16_LATIN_SMALL_LETTER_T_WITH_CEDILLA = 0x0163;
	private final static int UTF16_LATIN_CAPITAL_LETTER_T_WITH_CARON = 0x0164;
	private final static int UTF16_LATIN_SMALL_LETTER_T_WITH_CARON = 0x0165;
	private final static int UTF16_LATIN_CAPITAL_LETTER_T_WITH_STROKE = 0x0166;
	private final static int UTF16_LATIN_SMALL_LETTER_T_WITH_STROKE = 0x0167;
	private final static int UTF16_LATIN_CAPITAL_LETTER_U_WITH_TILDE = 0x0168;
	private final static int UTF16_LATIN_SMALL_LETTER_U_WITH_TILDE = 0x0169;
	private final static int UTF16_LATIN_CAPITAL_LETTER_U_WITH_MACRON = 0x016A;
	private final static int UTF16_LATIN_SMALL_LETTER_U_WITH_MACRON = 0x016B;
	private final static int UTF16_LATIN_CAPITAL_LETTER_U_WITH_BREVE = 0x016C;
	private final static int UTF16_LATIN_SMALL_LETTER_U_WITH_BREVE = 0x016D;
	private final static int UTF16_LATIN_CAPITAL_LETTER_U_WITH_RING_ABOVE = 0x016E;
	private final static int UTF16_LATIN_SMALL_LETTER_U_WITH_RING_ABOVE = 0x016F;
	private final static int UTF16_LATIN_CAPITAL_LETTER_U_WITH_DOUBLE_ACUTE = 0x0170;
	private final static int UTF16_LATIN_SMALL_LETTER_U_WITH_DOUBLE_ACUTE = 0x0171;
	private final static int UTF16_LATIN_CAPITAL_LETTER_U_WITH_OGONEK = 0x0172;
	private final static int UTF16_LATIN_SMALL_LETTER_U_WITH_OGONEK = 0x0173;
	private final static int UTF16_LATIN_CAPITAL_LETTER_W_WITH_CIRCUMFLEX = 0x0174;
	private final static int UTF16_LATIN_SMALL_LETTER_W_WITH_CIRCUMFLEX = 0x0175;
	private final static int UTF16_LATIN_CAPITAL_LETTER_Y_WITH_CIRCUMFLEX = 0x0176;
	private final static int UTF16_LATIN_SMALL_LETTER_Y_WITH_CIRCUMFLEX = 0x0177;
	/**
	 * Y with diaeresis 0x178 is a capital whose small letter is 0xFF in Latin-1, so it has no
	 * partner here and shifts the pairing again. From 0x179 to 0x17E capitals are odd: Z with
	 * acute is 0x179 and z with acute is 0x17A.
	 */
	private final static int UTF16_LATIN_CAPITAL_LETTER_Y_WITH_DIAERESIS = 0x0178;
	private final static int UTF16_LATIN_CAPITAL_LETTER_Z_WITH_ACUTE = 0x0179;
	private final static int UTF16_LATIN_SMALL_LETTER_Z_WITH_ACUTE = 0x017A;
	private final static int UTF16_LATIN_CAPITAL_LETTER_Z_WITH_DOT_ABOVE = 0x017B;
	private final static int UTF16_LATIN_SMALL_LETTER_Z_WITH_DOT_ABOVE = 0x017C;
	private final static int UTF16_LATIN_CAPITAL_LETTER_Z_WITH_CARON = 0x017D;
	private final static int UTF16_LATIN_SMALL_LETTER_Z_WITH_CARON = 0x017E;
	/**
	 * Long s 0x17F is the last code point of Latin Extended-A. The table's help ids for Latin-1
	 * and Latin Extended-A follow the code point plus 917 rule up to here (383 + 917 = 1300). The
	 * next declared letter jumps to 0x1CE.
	 */
	private final static int UTF16_LATIN_SMALL_LETTER_LONG_S = 0x017F;
	/**
	 * These four small letters with caron take every other value: 0x1CE, 0x1D0, 0x1D2 and 0x1D4.
	 * In Unicode the odd values between them (0x1CD, 0x1CF and so on) are the matching capitals.
	 */
	private final static int UTF16_LATIN_SMALL_LETTER_A_WITH_CARON = 0x01CE;
	private final static int UTF16_LATIN_SMALL_LETTER_I_WITH_CARON = 0x01D0;
	private final static int UTF16_LATIN_SMALL_LETTER_O_WITH_CARON = 0x01D2;
	private final static int UTF16_LATIN_SMALL_LETTER_U_WITH_CARON = 0x01D4;
	/**
	 * The pairs from 0x1FA to 0x1FF go back to even capital and odd small letter. The table gives
	 * them help ids 1301 to 1306, which carry on from 1300 for long s instead of keeping the
	 * plus-917 rule; 0x1FA is 506, and 506 + 917 would be 1423.
	 */
	private final static int UTF16_LATIN_CAPITAL_LETTER_A_WITH_RING_ABOVE_AND_ACUTE = 0x01FA;
	private final static int UTF16_LATIN_SMALL_LETTER_A_WITH_RING_ABOVE_AND_ACUTE = 0x01FB;
	private final static int UTF16_LATIN_CAPITAL_LETTER_AE_WITH_ACUTE = 0x01FC;
	private final static int UTF16_LATIN_SMALL_LETTER_AE_WITH_ACUTE = 0x01FD;
	private final static int UTF16_LATIN_CAPITAL_LETTER_O_WITH_STROKE_AND_ACUTE = 0x01FE;
	private final static int UTF16_LATIN_SMALL_LETTER_O_WITH_STROKE_AND_ACUTE = 0x01FF;

	/**
	 * The letters alpha and open o at 0x251 and 0x254 look like Greek alpha and Latin o but are
	 * distinct code points. A lookup by value keeps them apart from UTF16_GREEK_SMALL_LETTER_ALPHA
	 * at 0x3B1 and from 0x6F.
	 */
	private final static int UTF16_LATIN_SMALL_LETTER_ALPHA = 0x0251;
	private final static int UTF16_LATIN_SMALL_LETTER_OPEN_O = 0x0254;

	private final static int UTF16_LATIN_SMALL_LETTER_OPEN_E = 0x025B;
	private final static int UTF16_LATIN_LETTER_SMALL_CAPITAL_I = 0x026A;

	private final static int UTF16_LATIN_SMALL_LETTER_ESH = 0x0283;

	private final static int UTF16_LATIN_SMALL_LETTER_UPSILON = 0x028A;

	/**
	 * The triangular colon 0x2D0 is a modifier letter, distinct from the ASCII colon 0x3A even
	 * though the two look much the same.
	 */
	private final static int UTF16_MODIFIER_LETTER_TRIANGULAR_COLON = 0x02D0;

	/**
	 * Greek capitals run from 0x391 to 0x3A9 with one skip: 0x3A2 is unassigned in Unicode. Sigma
	 * is therefore 0x3A3, and every letter after rho sits one higher than a count from alpha
	 * gives. Tau, the 19th letter, is 0x3A4, not 0x391 + 18 = 0x3A3.
	 */
	private final static int UTF16_GREEK_CAPITAL_LETTER_ALPHA = 0x0391;
	private final static int UTF16_GREEK_CAPITAL_LETTER_BETA = 0x0392;
	private final static int UTF16_GREEK_CAPITAL_LETTER_GAMMA = 0x0393;
	private final static int UTF16_GREEK_CAPITAL_LETTER_DELTA = 0x0394;
	private final static int UTF16_GREEK_CAPITAL_LETTER_EPSILON = 0x0395;
	private final static int UTF16_GREEK_CAPITAL_LETTER_ZETA = 0x0396;
	private final static int UTF16_GREEK_CAPITAL_LETTER_ETA = 0x0397;
	private final static int UTF16_GREEK_CAPITAL_LETTER_THETA = 0x0398;
	private final static int UTF16_GREEK_CAPITAL_LETTER_IOTA = 0x0399;
	private final static int UTF16_GREEK_CAPITAL_LETTER_KAPPA = 0x039A;
	private final static int UTF16_GREEK_CAPITAL_LETTER_LAMDA = 0x039B;
	private final static int UTF16_GREEK_CAPITAL_LETTER_MU = 0x039C;
	private final static int UTF16_GREEK_CAPITAL_LETTER_NU = 0x039D;
	private final static int UTF16_GREEK_CAPITAL_LETTER_XI = 0x039E;
	private final static int UTF16_GREEK_CAPITAL_LETTER_OMICRON = 0x039F;
	private final static int UTF16_GREEK_CAPITAL_LETTER_PI = 0x03A0;
	private final static int UTF16_GREEK_CAPITAL_LETTER_RHO = 0x03A1;
	private final static int UTF16_GREEK_CAPITAL_LETTER_SIGMA = 0x03A3;
	private final static int UTF16_GREEK_CAPITAL_LETTER_TAU = 0x03A4;
	private final static int UTF16_GREEK_CAPITAL_LETTER_UPSILON = 0x03A5;
	private final static int UTF16_GREEK_CAPITAL_LETTER_PHI = 0x03A6;
	private final static int UTF16_GREEK_CAPITAL_LETTER_CHI = 0x03A7;
	private final static int UTF16_GREEK_CAPITAL_LETTER_PSI = 0x03A8;
	private final static int UTF16_GREEK_CAPITAL_LETTER_OMEGA = 0x03A9;
	/**
	 * Each small Greek letter is its capital plus 0x20 (0x391 + 0x20 = 0x3B1). Final sigma 0x3C2
	 * is skipped here just as 0x3A2 is among the capitals, so the offset holds for every pair
	 * declared: 0x3A3 + 0x20 = 0x3C3.
	 */
	private final static int UTF16_GREEK_SMALL_LETTER_ALPHA = 0x03B1;
	private final static int UTF16_GREEK_SMALL_LETTER_BETA = 0x03B2;
	private final static int UTF16_GREEK_SMALL_LETTER_GAMMA = 0x03B3;
	private final static int UTF16_GREEK_SMALL_LETTER_DELTA = 0x03B4;
	private final static int UTF16_GREEK_SMALL_LETTER_EPSILON = 0x03B5;
	private final static int UTF16_GREEK_SMALL_LETTER_ZETA = 0x03B6;
	private final static int UTF16_GREEK_SMALL_LETTER_ETA = 0x03B7;
	private final static int UTF16_GREEK_SMALL_LETTER_THETA = 0x03B8;
	private final static int UTF16_GREEK_SMALL_LETTER_IOTA = 0x03B9;
	private final static int UTF16_GREEK_SMALL_LETTER_KAPPA = 0x03BA;
	private final static int UTF16_GREEK_SMALL_LETTER_LAMDA = 0x03BB;
	private final static int UTF16_GREEK_SMALL_LETTER_MU = 0x03BC;
	private final static int UTF16_GREEK_SMALL_LETTER_NU = 0x03BD;
	private final static int UTF16_GREEK_SMALL_LETTER_XI = 0x03BE;
	private final static int UTF16_GREEK_SMALL_LETTER_OMICRON = 0x03BF;
	private final static int UTF16_GREEK_SMALL_LETTER_PI = 0x03C0;
	private final static int UTF16_GREEK_SMALL_LETTER_RHO = 0x03C1;
	private final static int UTF16_GREEK_SMALL_LETTER_SIGMA = 0x03C3;
	private final static int UTF16_GREEK_SMALL_LETTER_TAU = 0x03C4;
	private final static int UTF16_GREEK_SMALL_LETTER_UPSILON = 0x03C5;
	private final static int UTF16_GREEK_SMALL_LETTER_PHI = 0x03C6;
	private final static int UTF16_GREEK_SMALL_LETTER_CHI = 0x03C7;
	private final static int UTF16_GREEK_SMALL_LETTER_PSI = 0x03C8;
	private final static int UTF16_GREEK_SMALL_LETTER_OMEGA = 0x03C9;

	/**
	 * General punctuation runs from 0x2009 to 0x203B. The thin space differs from the ASCII space
	 * 0x20. The en and em dashes at 0x2013 and 0x2014 are separate from both the hyphen-minus 0x2D
	 * and the minus sign 0x2212.
	 */
	private final static int UTF16_THIN_SPACE = 0x2009;
	private final static int UTF16_EN_DASH = 0x2013;
	private final static int UTF16_EM_DASH = 0x2014;
	/**
	 * Quotation marks come in left and right forms (0x2018/0x2019 and 0x201C/0x201D) and in low-9
	 * forms (0x201A and 0x201E). The ASCII apostrophe 0x27 and quotation mark 0x22 stay separate
	 * values with their own table rows, ids 989 and 984.
	 */
	private final static int UTF16_LEFT_SINGLE_QUOTATION_MARK = 0x2018;
	private final static int UTF16_RIGHT_SINGLE_QUOTATION_MARK = 0x2019;
	private final static int UTF16_SINGLE_LOW_9_QUOTATION_MARK = 0x201A;
	private final static int UTF16_LEFT_DOUBLE_QUOTATION_MARK = 0x201C;
	private final static int UTF16_RIGHT_DOUBLE_QUOTATION_MARK = 0x201D;
	private final static int UTF16_DOUBLE_LOW_9_QUOTATION_MARK = 0x201E;
	private final static int UTF16_BULLET = 0x2022;
	private final static int UTF16_TRIANGULAR_BULLET = 0x2023;
	/**
	 * The horizontal ellipsis 0x2026 is one code point, not three full stops. Its table row has
	 * help id 1368 and category 467, where three 0x2E characters would each map to 996.
	 */
	private final static int UTF16_HORIZONTAL_ELLIPSIS = 0x2026;
	private final static int UTF16_PER_MILLE_SIGN = 0x2030;
	private final static int UTF16_SINGLE_LEFT_POINTING_ANGLE_QUOTATION_MARK = 0x2039;
	private final static int UTF16_SINGLE_RIGHT_POINTING_ANGLE_QUOTATION_MARK = 0x203A;
	private final static int UTF16_REFERENCE_MARK = 0x203B;
	/**
	 * Superscripts 0x2070 and 0x2071 are followed directly by 0x2074, because superscripts one to
	 * three live in Latin-1. 0x2070 plus a digit gives the right value only for 0 and for 4 to 9;
	 * 0x2070 + 1 is 0x2071, the superscript small i.
	 */
	private final static int UTF16_SUPERSCRIPT_ZERO = 0x2070;
	private final static int UTF16_SUPERSCRIPT_LATIN_SMALL_LETTER_I = 0x2071;
	private final static int UTF16_SUPERSCRIPT_FOUR = 0x2074;
	private final static int UTF16_SUPERSCRIPT_FIVE = 0x2075;
	private final static int UTF16_SUPERSCRIPT_SIX = 0x2076;
	private final static int UTF16_SUPERSCRIPT_SEVEN = 0x2077;
	private final static int UTF16_SUPERSCRIPT_EIGHT = 0x2078;
	private final static int UTF16_SUPERSCRIPT_NINE = 0x2079;
	/**
	 * Superscript plus and minus are at 0x207A and 0x207B, and the superscript parentheses at
	 * 0x207D and 0x207E. No constant is declared for 0x207C between them, and 0x207F is
	 * superscript small n.
	 */
	private final static int UTF16_SUPERSCRIPT_PLUS_SIGN = 0x207A;
	private final static int UTF16_SUPERSCRIPT_MINUS = 0x207B;
	private final static int UTF16_SUPERSCRIPT_LEFT_PARENTHESIS = 0x207D;
	private final static int UTF16_SUPERSCRIPT_RIGHT_PARENTHESIS = 0x207E;
	private final static int UTF16_SUPERSCRIPT_LATIN_SMALL_LETTER_N = 0x207F;
	/**
	 * Subscript digits 0x2080 to 0x2089 have no gap, so 0x2080 plus the digit gives the subscript:
	 * 0x2080 + 7 = 0x2087. After them come plus 0x208A and minus 0x208B. 0x208C is skipped, and
	 * the parentheses are 0x208D and 0x208E.
	 */
	private final static int UTF16_SUBSCRIPT_ZERO = 0x2080;
	private final static int UTF16_SUBSCRIPT_ONE = 0x2081;
	private final static int UTF16_SUBSCRIPT_TWO = 0x2082;
	private final static int UTF16_SUBSCRIPT_THREE = 0x2083;
	private final static int UTF16_SUBSCRIPT_FOUR = 0x2084;
	private final static int UTF16_SUBSCRIPT_FIVE = 0x2085;
	private final static int UTF16_SUBSCRIPT_SIX = 0x2086;
	private final static int UTF16_SUBSCRIPT_SEVEN = 0x2087;
	private final static int UTF16_SUBSCRIPT_EIGHT = 0x2088;
	private final static int UTF16_SUBSCRIPT_NINE = 0x2089;
	private final static int UTF16_SUBSCRIPT_PLUS_SIGN = 0x208A;
	private final static int UTF16_SUBSCRIPT_MINUS = 0x208B;
	private final static int UTF16_SUBSCRIPT_LEFT_PARENTHESIS = 0x208D;
	private final static int UTF16_SUBSCRIPT_RIGHT_PARENTHESIS = 0x208E;
	/**
	 * The euro sign 0x20AC is the only currency constant outside the Latin blocks. The dollar at
	 * 0x24, and cent, pound, currency and yen at 0xA2 to 0xA5, are declared above.
	 */
	private final static int UTF16_EURO_SIGN = 0x20AC;
	/**
	 * The double-struck capitals and the Planck constant sit at scattered values in the Letterlike
	 * Symbols block (0x2102, 0x210E, 0x2115, 0x2119, 0x211A, 0x211D, 0x2124), so none can be
	 * derived from another. OHM_SIGN 0x2126 is a different code point from the Greek capital omega
	 * 0x3A9.
	 */
	private final static int UTF16_DOUBLE_STRUCK_CAPITAL_C = 0x2102;
	private final static int UTF16_PLANCK_CONSTANT = 0x210E;
	private final static int UTF16_DOUBLE_STRUCK_CAPITAL_N = 0x2115;
	private final static int UTF16_DOUBLE_STRUCK_CAPITAL_P = 0x2119;
	private final static int UTF16_DOUBLE_STRUCK_CAPITAL_Q = 0x211A;
	private final static int UTF16_DOUBLE_STRUCK_CAPITAL_R = 0x211D;
	/**
	 * The trade mark sign 0x2122 and the registered sign 0xAE are in different blocks. The table
	 * gives them help ids 1412 and 1091 and categories 469 and 464.
	 */
	private final static int UTF16_TRADE_MARK_SIGN = 0x2122;
	private final static int UTF16_DOUBLE_STRUCK_CAPITAL_Z = 0x2124;
	private final static int UTF16_OHM_SIGN = 0x2126;

	/**
	 * The four single arrows 0x2190 to 0x2193 are contiguous, in the order left, up, right, down;
	 * 0x2194 and 0x2195 are the two-headed forms. The double arrows take every other value
	 * (0x21D0, 0x21D2, 0x21D4), because in Unicode the odd values between them are the up and down
	 * double arrows.
	 */
	private final static int UTF16_LEFTWARDS_ARROW = 0x2190;
	private final static int UTF16_UPWARDS_ARROW = 0x2191;
	private final static int UTF16_RIGHTWARDS_ARROW = 0x2192;
	private final static int UTF16_DOWNWARDS_ARROW = 0x2193;
	private final static int UTF16_LEFT_RIGHT_ARROW = 0x2194;
	private final static int UTF16_UP_DOWN_ARROW = 0x2195;
	private final static int UTF16_RIGHTWARDS_ARROW_FROM_BAR = 0x21A6;
	private final static int UTF16_DOWNWARDS_ARROW_WITH_CORNER_LEFTWARDS = 0x21B5;
	private final static int UTF16_LEFTWARDS_DOUBLE_ARROW = 0x21D0;
	private final static int UTF16_RIGHTWARDS_DOUBLE_ARROW = 0x21D2;
	private final static int UTF16_LEFT_RIGHT_DOUBLE_ARROW = 0x21D4;
	private final static int UTF16_RIGHTWARDS_ARROW_TO_BAR = 0x21E5;
	private final static int UTF16_UPWARDS_WHITE_ARROW = 0x21E7;

	/**
	 * Mathematical Operators from 0x2200 are not contiguous. Values such as 0x2201 and 0x2210 are
	 * left out, so a position in this run cannot be worked out from the code point. The table's
	 * help ids for these operators follow the declaration order here: 0x2200 gets 1429, 0x2202
	 * gets 1430 and 0x2203 gets 1431.
	 */
	private final static int UTF16_FOR_ALL = 0x2200;
	private final static int UTF16_PARTIAL_DIFFERENTIAL = 0x2202;
	private final static int UTF16_THERE_EXISTS = 0x2203;
	private final static int UTF16_THERE_DOES_NOT_EXIST = 0x2204;
	/**
	 * The empty set 0x2205 looks like the Latin-1 capital O with stroke 0xD8 but is a separate
	 * entry, with table ids 1433 and 1133.
	 */
	private final static int UTF16_EMPTY_SET = 0x2205;
	/**
	 * INCREMENT 0x2206 and Greek capital delta 0x394 look alike but are separate code points. The
	 * table gives them help ids 1434 and 1310, and categories 471 and 466.
	 */
	private final static int UTF16_INCREMENT = 0x2206;
	private final static int UTF16_NABLA = 0x2207;
	private final static int UTF16_ELEMENT_OF = 0x2208;
	private final static int UTF16_NOT_AN_ELEMENT_OF = 0x2209;
	private final static int UTF16_SMALL_ELEMENT_OF = 0x220A;
	private final static int UTF16_CONTAINS_AS_MEMBER = 0x220B;
	private final static int UTF16_DOES_NOT_CONTAIN_AS_MEMBER = 0x220C;
	private final static int UTF16_SMALL_CONTAINS_AS_MEMBER = 0x220D;
	private final static int UTF16_END_OF_PROOF = 0x220E;
	/**
	 * N-ary product and summation (0x220F and 0x2211) are separate code points from Greek capital
	 * pi 0x3A0 and sigma 0x3A3. The table has rows for both pairs with different help ids: 1443
	 * and 1444, against 1322 and 1324.
	 */
	private final static int UTF16_N_ARY_PRODUCT = 0x220F;
	private final static int UTF16_N_ARY_SUMMATION = 0x2211;
	private final static int UTF16_MINUS_SIGN = 0x2212;
	/**
	 * MINUS_OR_PLUS_SIGN 0x2213 is the reverse of PLUS_MINUS_SIGN 0xB1 in Latin-1. The table gives
	 * them help ids 1446 and 1094.
	 */
	private final static int UTF16_MINUS_OR_PLUS_SIGN = 0x2213;
	private final static int UTF16_RING_OPERATOR = 0x2218;
	private final static int UTF16_BULLET_OPERATOR = 0x2219;
	/**
	 * From 0x221A to 0x222B the declared values skip 0x221B, 0x221C and 0x2222. The table's help
	 * ids still rise by one per declared constant: 0x221A is 1449, 0x221D is 1450, 0x2221 is 1454
	 * and 0x2223 is 1455.
	 */
	private final static int UTF16_SQUARE_ROOT = 0x221A;
	private final static int UTF16_PROPORTIONAL_TO = 0x221D;
	private final static int UTF16_INFINITY = 0x221E;
	private final static int UTF16_RIGHT_ANGLE = 0x221F;
	private final static int UTF16_ANGLE = 0x2220;
	private final static int UTF16_MEASURED_ANGLE = 0x2221;
	private final static int UTF16_DIVIDES = 0x2223;
	private final static int UTF16_DOES_NOT_DIVIDE = 0x2224;
	private final static int UTF16_PARALLEL_TO = 0x2225;
	private final static int UTF16_NOT_PARALLEL_TO = 0x2226;
	private final static int UTF16_LOGICAL_AND = 0x2227;
	private final static int UTF16_LOGICAL_OR = 0x2228;
	private final static int UTF16_INTERSECTION = 0x2229;
	private final static int UTF16_UNION = 0x222A;
	/**
	 * The integral 0x222B closes the UTF16_ constants. In the table its help id is 1465, which
	 * comes after 1463 and 1464 for therefore (0x2234) and because (0x2235). At this point help
	 * ids stop following code point order.
	 */
	private final static int UTF16_INTEGRAL = 0x222B;

	/**
	 * Integer resource identifiers for the help strings of math catalog entries,
	 * for catalog categories and for display labels.
	 */

	private static final int CL_STR_logisticB_HELP = 0x000000ce;
	private static final int CL_STR_Loop_HELP = 0x000000cf;
	private static final int CL_STR_LUB_HELP = 0x000000d0;
	private static final int CL_STR_mat2listP_HELP = 0x000000d1;
	private static final int CL_STR_matrixP_HELP = 0x000000d2;
	private static final int CL_STR_maxP_HELP = 0x000000d3;
	private static final int CL_STR_meanP_HELP = 0x000000d4;
	private static final int CL_STR_medianP_HELP = 0x000000d5;
	private static final int CL_STR_medmedB_HELP = 0x000000d6;
	private static final int CL_STR_midP_HELP = 0x000000d7;
	private static final int CL_STR_minP_HELP = 0x000000d8;
	private static final int CL_STR_mirrP_HELP = 0x000000d9;
	private static final int CL_STR_modP_HELP = 0x000000da;
	private static final int CL_STR_mRowP_HELP = 0x000000db;
	private static final int CL_STR_mRowAddP_HELP = 0x000000dc;
	private static final int CL_STR_multregB_HELP = 0x000000dd;
	private static final int CL_STR_mrintB_HELP = 0x000000de;
	private static final int CL_STR_mrtestsB_HELP = 0x000000df;
	private static final int CL_STR_nCrP_HELP = 0x000000e0;
	private static final int CL_STR_nDerivP_HELP = 0x000000e1;
	private static final int CL_STR_nDerivativeP_HELP = 0x000000e2;
	private static final int CL_STR_newListP_HELP = 0x000000e3;
	private static final int CL_STR_newMatP_HELP = 0x000000e4;
	private static final int CL_STR_nIntP_HELP = 0x000000e5;
	private static final int CL_STR_nIntegral_HELP = 0x000000e6;
	private static final int CL_STR_nfMaxP_HELP = 0x000000e7;
	private static final int CL_STR_nfMinP_HELP = 0x000000e8;
	private static final int CL_STR_nomP_HELP = 0x000000e9;
	private static final int CL_STR_normP_HELP = 0x000000ea;
	private static final int CL_STR_normLineP_HELP = 0x000000eb;
	private static final int CL_STR_normcdfP_HELP = 0x000000ec;
	private static final int CL_STR_normpdfP_HELP = 0x000000ed;
	private static final int CL_STR_notB_HELP = 0x000000ee;
	private static final int CL_STR_nPrP_HELP = 0x000000ef;
	private static final int CL_STR_npvP_HELP = 0x000000f0;
	private static final int CL_STR_nSolveP_HELP = 0x000000f1;
	private static final int CL_STR_OneVarB_HELP = 0x000000f2;
	private static final int CL_STR_or_HELP = 0x000000f3;
	private static final int CL_STR_ordP_HELP = 0x000000f4;
	private static final int CL_STR_P2RxP_HELP = 0x000000f5;
	private static final int CL_STR_P2RyP_HELP = 0x000000f6;
	private static final int CL_STR_PassErr_HELP = 0x000000f7;
	private static final int CL_STR_piecewiseP_HELP = 0x000000f8;
	private static final int CL_STR_poisscdfP_HELP = 0x000000f9;
	private static final int CL_STR_poisspdfP_HELP = 0x000000fa;
	private static final int CL_STR_2Polar_HELP = 0x000000fb;
	private static final int CL_STR_polyCoeffsP_HELP = 0x000000fc;
	private static final int CL_STR_polyDegreeP_HELP = 0x000000fd;
	private static final int CL_STR_polyEvalP_HELP = 0x000000fe;
	private static final int CL_STR_polyGcdP_HELP = 0x000000ff;
	private static final int CL_STR_polyQuotientP_HELP = 0x00000100;
	private static final int CL_STR_polyRemainderP_HELP = 0x00000101;
	private static final int CL_STR_polyRoots_HELP = 0x00000102;
	private static final int CL_STR_powerregB_HELP = 0x00000103;
	private static final int CL_STR_Prgm_HELP = 0x00000104;
	private static final int CL_STR_prod_HELP = 0x00000105;
	/**
	 * The alias entries prodP_alias2 (0x106) and summationP_alias2 (0x14b) have ids of their own.
	 * These differ from prod_HELP 0x105 and summation_HELP 0x146.
	 */
	private static final int CL_STR_prodP_alias2_HELP = 0x00000106;
	private static final int CL_STR_productP_HELP = 0x00000107;
	private static final int CL_STR_propFracP_HELP = 0x00000108;
	private static final int CL_STR_QRB_HELP = 0x00000109;
	private static final int CL_STR_quadregB_HELP = 0x0000010a;
	private static final int CL_STR_quartregB_HELP = 0x0000010b;
	private static final int CL_STR_R2PthetaP_HELP = 0x0000010c;
	private static final int CL_STR_R2PrP_HELP = 0x0000010d;
	private static final int CL_STR_2Rad_HELP = 0x0000010e;
	private static final int CL_STR_rand83P_HELP = 0x0000010f;
	private static final int CL_STR_randbinP_HELP = 0x00000110;
	private static final int CL_STR_randintP_HELP = 0x00000111;
	private static final int CL_STR_randMatP_HELP = 0x00000112;
	private static final int CL_STR_randnormP_HELP = 0x00000113;
	private static final int CL_STR_randPolyP_HELP = 0x00000114;
	private static final int CL_STR_randsampP_HELP = 0x00000115;
	private static final int CL_STR_RandSeedB_HELP = 0x00000116;
	private static final int CL_STR_realP_HELP = 0x00000117;
	private static final int CL_STR_2Rect_HELP = 0x00000118;
	private static final int CL_STR_refP_HELP = 0x00000119;
	private static final int CL_STR_remainP_HELP = 0x0000011a;
	private static final int CL_STR_RequestB_HELP = 0x0000011b;
	private static final int CL_STR_RequestStrB_HELP = 0x0000011c;
	private static final int CL_STR_ReturnB_HELP = 0x0000011d;
	private static final int CL_STR_rightP_HELP = 0x0000011e;
	private static final int CL_STR_rk23P_HELP = 0x0000011f;
	private static final int CL_STR_rootP_HELP = 0x00000120;
	private static final int CL_STR_rotateP_HELP = 0x00000121;
	private static final int CL_STR_roundP_HELP = 0x00000122;
	private static final int CL_STR_rowAddP_HELP = 0x00000123;
	private static final int CL_STR_rowDimP_HELP = 0x00000124;
	private static final int CL_STR_rowNormP_HELP = 0x00000125;
	private static final int CL_STR_rowSwapP_HELP = 0x00000126;
	private static final int CL_STR_rrefP_HELP = 0x00000127;
	private static final int CL_STR_secP_HELP = 0x00000128;
	private static final int CL_STR_asecP_HELP = 0x00000129;
	private static final int CL_STR_sechP_HELP = 0x0000012a;
	private static final int CL_STR_asechP_HELP = 0x0000012b;
	private static final int CL_STR_seqP_HELP = 0x0000012c;
	private static final int CL_STR_seqnP_HELP = 0x0000012d;
	private static final int CL_STR_seqGenP_HELP = 0x0000012e;
	private static final int CL_STR_seriesP_HELP = 0x0000012f;
	private static final int CL_STR_setModeP_HELP = 0x00000130;
	private static final int CL_STR_shiftP_HELP = 0x00000131;
	private static final int CL_STR_signP_HELP = 0x00000132;
	private static final int CL_STR_simultP_HELP = 0x00000133;
	private static final int CL_STR_sinP_HELP = 0x00000134;
	private static final int CL_STR_asinP_HELP = 0x00000135;
	private static final int CL_STR_2Sin_HELP = 0x00000136;
	private static final int CL_STR_sinhP_HELP = 0x00000137;
	private static final int CL_STR_asinhP_HELP = 0x00000138;
	private static final int CL_STR_sinregB_HELP = 0x00000139;
	private static final int CL_STR_solveP_HELP = 0x0000013a;
	private static final int CL_STR_solve_SoLEP_HELP = 0x0000013b;
	private static final int CL_STR_SortAB_HELP = 0x0000013c;
	private static final int CL_STR_SortDB_HELP = 0x0000013d;
	private static final int CL_STR_2Sphere_HELP = 0x0000013e;
	private static final int CL_STR_sqrtP_HELP = 0x0000013f;
	private static final int CL_STR_RSV_STATMAT_HELP = 0x00000140;
	private static final int CL_STR_stDevPopP_HELP = 0x00000141;
	private static final int CL_STR_stDevSampP_HELP = 0x00000142;
	private static final int CL_STR_Stop_HELP = 0x00000143;
	private static final int CL_STR_stringP_HELP = 0x00000144;
	private static final int CL_STR_subMatP_HELP = 0x00000145;
	private static final int CL_STR_summation_HELP = 0x00000146;
	private static final int CL_STR_sumP_HELP = 0x00000147;
	private static final int CL_STR_sumIfP_HELP = 0x00000148;
	private static final int CL_STR_sumintP_HELP = 0x00000149;
	private static final int CL_STR_sumprnP_HELP = 0x0000014a;
	private static final int CL_STR_summationP_alias2_HELP = 0x0000014b;
	private static final int CL_STR_systemP_HELP = 0x0000014c;
	private static final int CL_STR_transpose_HELP = 0x0000014d;
	private static final int CL_STR_traceP_HELP = 0x0000014e;
	private static final int CL_STR_tanP_HELP = 0x0000014f;
	private static final int CL_STR_atanP_HELP = 0x00000150;
	private static final int CL_STR_tanhP_HELP = 0x00000151;
	private static final int CL_STR_atanhP_HELP = 0x00000152;
	private static final int CL_STR_tanLineP_HELP = 0x00000153;
	private static final int CL_STR_taylorP_HELP = 0x00000154;
	private static final int CL_STR_tcdfP_HELP = 0x00000155;
	private static final int CL_STR_tCollectP_HELP = 0x00000156;
	private static final int CL_STR_tExpandP_HELP = 0x00000157;
	private static final int CL_STR_TextB_HELP = 0x00000158;
	private static final int CL_STR_tintB_HELP = 0x00000159;
	private static final int CL_STR_tint2sB_HELP = 0x0000015a;
	private static final int CL_STR_tmpCnvP_HELP = 0x0000015b;
	private static final int CL_STR_DeltaTmpCnvP_HELP = 0x0000015c;
	private static final int CL_STR_tpdfP_HELP = 0x0000015d;
	private static final int CL_STR_Try_HELP = 0x0000015e;
	private static final int CL_STR_ttestB_HELP = 0x0000015f;
	private static final int CL_STR_ttest2sB_HELP = 0x00000160;
	private static final int CL_STR_tvmFVP_HELP = 0x00000161;
	private static final int CL_STR_tvmIP_HELP = 0x00000162;
	private static final int CL_STR_tvmNP_HELP = 0x00000163;
	private static final int CL_STR_tvmPmtP_HELP = 0x00000164;
	private static final int CL_STR_tvmPVP_HELP = 0x00000165;
	private static final int CL_STR_TwoVarB_HELP = 0x00000166;
	private static final int CL_STR_undef_HELP = 0x00000167;
	private static final int CL_STR_unitVP_HELP = 0x00000168;
	private static final int CL_STR_Unlock_HELP = 0x00000169;
	private static final int CL_STR_varPopP_HELP = 0x0000016a;
	private static final int CL_STR_varSampP_HELP = 0x0000016b;
	private static final int CL_STR_warnCodesP_HELP = 0x0000016c;
	private static final int CL_STR_whenP_HELP = 0x0000016d;
	private static final int CL_STR_WhileB_HELP = 0x0000016e;
	private static final int CL_STR_xor_HELP = 0x0000016f;
	private static final int CL_STR_zerosP_HELP = 0x00000170;
	private static final int CL_STR_zintB_HELP = 0x00000171;
	private static final int CL_STR_zint1pB_HELP = 0x00000172;
	private static final int CL_STR_zint2pB_HELP = 0x00000173;
	private static final int CL_STR_zint2sB_HELP = 0x00000174;
	private static final int CL_STR_ztestB_HELP = 0x00000175;
	private static final int CL_STR_ztest1pB_HELP = 0x00000176;
	private static final int CL_STR_ztest2pB_HELP = 0x00000177;
	private static final int CL_STR_ztest2sB_HELP = 0x00000178;
	/**
	 * From store_HELP 0x179 to seconds_HELP 0x19f, the names are operator and mark symbols rather
	 * than named functions. They share the same one-per-line numbering with the function help ids
	 * above, so nothing in the value marks where one kind ends.
	 */
	private static final int CL_STR_store_HELP = 0x00000179;
	private static final int CL_STR_store_alias_HELP = 0x0000017a;
	private static final int CL_STR_assign_HELP = 0x0000017b;
	private static final int CL_STR_underscore_HELP = 0x0000017c;
	private static final int CL_STR_convert_HELP = 0x0000017d;
	private static final int CL_STR_degree_HELP = 0x0000017e;
	private static final int CL_STR_radian_HELP = 0x0000017f;
	private static final int CL_STR_gradian_HELP = 0x00000180;
	private static final int CL_STR_prime_HELP = 0x00000181;
	private static final int CL_STR_anglesym_HELP = 0x00000182;
	/**
	 * The six comparison help ids EQ, SCNE, LT, SCLE, GT and SCGE (0x183 to 0x188) come in the
	 * same order as their *_DISPLAY ids 773 to 778 further down. The two runs match by a fixed
	 * offset: 0x183 is 387, and 773 - 387 = 386 for each of the six.
	 */
	private static final int CL_STR_EQ_HELP = 0x00000183;
	private static final int CL_STR_SCNE_HELP = 0x00000184;
	private static final int CL_STR_LT_HELP = 0x00000185;
	private static final int CL_STR_SCLE_HELP = 0x00000186;
	private static final int CL_STR_GT_HELP = 0x00000187;
	private static final int CL_STR_SCGE_HELP = 0x00000188;
	private static final int CL_STR_negate_HELP = 0x00000189;
	private static final int CL_STR_plus_HELP = 0x0000018a;
	private static final int CL_STR_minus_HELP = 0x0000018b;
	private static final int CL_STR_multiply_HELP = 0x0000018c;
	private static final int CL_STR_divide_HELP = 0x0000018d;
	private static final int CL_STR_power_HELP = 0x0000018e;
	/**
	 * The element-wise operator help ids dotAdd to dotPower (0x18f to 0x193, that is 399 to 403)
	 * match their display ids 601 to 605 by a fixed offset of 202. For example, 601 - 399 = 202.
	 */
	private static final int CL_STR_dotAdd_HELP = 0x0000018f;
	private static final int CL_STR_dotSub_HELP = 0x00000190;
	private static final int CL_STR_dotMul_HELP = 0x00000191;
	private static final int CL_STR_dotDiv_HELP = 0x00000192;
	private static final int CL_STR_dotPower_HELP = 0x00000193;
	private static final int CL_STR_sqrtsym_HELP = 0x00000194;
	private static final int CL_STR_factorial_HELP = 0x00000195;
	private static final int CL_STR_comment_HELP = 0x00000196;
	private static final int CL_STR_indirection_HELP = 0x00000197;
	private static final int CL_STR_concatenate_HELP = 0x00000198;
	private static final int CL_STR_percent_HELP = 0x00000199;
	private static final int CL_STR_bar_HELP = 0x0000019a;
	private static final int CL_STR_alogP_HELP = 0x0000019b;
	private static final int CL_STR_square_HELP = 0x0000019c;
	private static final int CL_STR_pow_neg_one_HELP = 0x0000019d;
	private static final int CL_STR_minutes_HELP = 0x0000019e;
	private static final int CL_STR_seconds_HELP = 0x0000019f;
	/**
	 * The first-level math categories run from 0x1a0 to 0x1b1 (416 to 433), eighteen ids.
	 * getMathOpSubcategory returns the literal 433, the value of CL_STR_MATH_CTGRY_MATH_OPS.
	 */
	private static final int CL_STR_MATH_CTGRY_NUMBER = 0x000001a0;
	private static final int CL_STR_MATH_CTGRY_ANGLE = 0x000001a1;
	private static final int CL_STR_MATH_CTGRY_LIST = 0x000001a2;
	private static final int CL_STR_MATH_CTGRY_MATRIX = 0x000001a3;
	private static final int CL_STR_MATH_CTGRY_VECTOR = 0x000001a4;
	private static final int CL_STR_MATH_CTGRY_ALGEBRA = 0x000001a5;
	private static final int CL_STR_MATH_CTGRY_TRIG = 0x000001a6;
	private static final int CL_STR_MATH_CTGRY_HYPERBOLIC = 0x000001a7;
	private static final int CL_STR_MATH_CTGRY_CALCULUS = 0x000001a8;
	private static final int CL_STR_MATH_CTGRY_CALCULATIONS = 0x000001a9;
	private static final int CL_STR_MATH_CTGRY_PROBABILITY = 0x000001aa;
	private static final int CL_STR_MATH_CTGRY_STATISTICS = 0x000001ab;
	private static final int CL_STR_MATH_CTGRY_FINANCE = 0x000001ac;
	private static final int CL_STR_MATH_CTGRY_TEST = 0x000001ad;
	private static final int CL_STR_MATH_CTGRY_BASE = 0x000001ae;
	private static final int CL_STR_MATH_CTGRY_FUNCTSPROGRS = 0x000001af;
	private static final int CL_STR_MATH_CTGRY_STRING = 0x000001b0;
	private static final int CL_STR_MATH_CTGRY_MATH_OPS = 0x000001b1;
	/**
	 * The unit catalog ids are one operator help id at 0x1b2 (434), then 28 unit categories from
	 * 0x1b3 to 0x1ce (435 to 462). The next id, 463, is where the symbol categories begin.
	 */
	private static final int CL_STR_UNIT_CONVERSION_OPERATOR_HELP = 0x000001b2;
	private static final int CL_STR_UNIT_CTGRY_CONSTANTS = 0x000001b3;
	private static final int CL_STR_UNIT_CTGRY_LENGTH = 0x000001b4;
	private static final int CL_STR_UNIT_CTGRY_AREA = 0x000001b5;
	private static final int CL_STR_UNIT_CTGRY_VOLUME = 0x000001b6;
	private static final int CL_STR_UNIT_CTGRY_TIME = 0x000001b7;
	private static final int CL_STR_UNIT_CTGRY_VELOCITY = 0x000001b8;
	private static final int CL_STR_UNIT_CTGRY_ACCEL = 0x000001b9;
	private static final int CL_STR_UNIT_CTGRY_TEMP = 0x000001ba;
	private static final int CL_STR_UNIT_CTGRY_LUM_INTENSE = 0x000001bb;
	private static final int CL_STR_UNIT_CTGRY_AMT_SUBSTNC = 0x000001bc;
	private static final int CL_STR_UNIT_CTGRY_MASS = 0x000001bd;
	private static final int CL_STR_UNIT_CTGRY_FORCE = 0x000001be;
	private static final int CL_STR_UNIT_CTGRY_ENERGY = 0x000001bf;
	private static final int CL_STR_UNIT_CTGRY_POWER = 0x000001c0;
	private static final int CL_STR_UNIT_CTGRY_PRESSURE = 0x000001c1;
	private static final int CL_STR_UNIT_CTGRY_VISC_KINEM = 0x000001c2;
	private static final int CL_STR_UNIT_CTGRY_VISC_DYNAM = 0x000001c3;
	private static final int CL_STR_UNIT_CTGRY_FREQUENCY = 0x000001c4;
	private static final int CL_STR_UNIT_CTGRY_ELEC_CURR = 0x000001c5;
	private static final int CL_STR_UNIT_CTGRY_CHARGE = 0x000001c6;
	private static final int CL_STR_UNIT_CTGRY_POTENTIAL = 0x000001c7;
	private static final int CL_STR_UNIT_CTGRY_RESISTANCE = 0x000001c8;
	private static final int CL_STR_UNIT_CTGRY_CONDUCTANCE = 0x000001c9;
	private static final int CL_STR_UNIT_CTGRY_CAPACITANCE = 0x000001ca;
	private static final int CL_STR_UNIT_CTGRY_MAG_FLD_STR = 0x000001cb;
	private static final int CL_STR_UNIT_CTGRY_MAG_FLX_DEN = 0x000001cc;
	private static final int CL_STR_UNIT_CTGRY_MAG_FLX = 0x000001cd;
	private static final int CL_STR_UNIT_CTGRY_INDUCTANCE = 0x000001ce;
	/**
	 * The symbol categories run from 0x1cf to 0x1d8 (463 to 472). These ten values are exactly the
	 * numbers found in the table's fourth column: Basic Latin rows carry 463, Greek rows 466 and
	 * arrow rows 470. Renumbering them here leaves the table unchanged.
	 */
	private static final int CL_STR_SYMB_CTGRY_BASIC_LATIN = 0x000001cf;
	private static final int CL_STR_SYMB_CTGRY_LATIN_1 = 0x000001d0;
	private static final int CL_STR_SYMB_CTGRY_LATIN_EXTEND_A = 0x000001d1;
	private static final int CL_STR_SYMB_CTGRY_BASIC_GREEK = 0x000001d2;
	private static final int CL_STR_SYMB_CTGRY_GEN_PUNCT = 0x000001d3;
	private static final int CL_STR_SYMB_CTGRY_CURRENCY = 0x000001d4;
	private static final int CL_STR_SYMB_CTGRY_LETTERLIKE = 0x000001d5;
	private static final int CL_STR_SYMB_CTGRY_ARROWS = 0x000001d6;
	private static final int CL_STR_SYMB_CTGRY_MATH_OPS = 0x000001d7;
	/**
	 * TI_CUSTOM 0x1d8 (472) is the highest value the table's fourth column uses. The private-use
	 * rows from 0xF000 upward, the geometric shapes, the star and the check mark all carry it.
	 */
	private static final int CL_STR_SYMB_CTGRY_TI_CUSTOM = 0x000001d8;
	/**
	 * CTGRY2_START 0x1d9 (473) separates the CTGRY ids below it from the CTGRY2 ids above it,
	 * which start at 0x1da (474). getSubcategoriesStart returns this same 473 as a literal.
	 */
	private static final int CL_STR_CTGRY2_START = 0x000001d9;
	/**
	 * The second-level categories run from 0x1da to 0x1fe (474 to 510), 37 ids. They are grouped
	 * by the first-level name in each prefix (NUMBER, LIST, MATRIX, ALGEBRA, CALCULUS, PROB,
	 * STATS, FINANCE, FUNCTSPROGRS), in the same order as those first-level ids.
	 */
	private static final int CL_STR_MATH_CTGRY2_NUMBER_FRACTOOLS = 0x000001da;
	private static final int CL_STR_MATH_CTGRY2_NUMBER_NUMTOOLS = 0x000001db;
	private static final int CL_STR_MATH_CTGRY2_NUMBER_COMPLEX = 0x000001dc;
	private static final int CL_STR_MATH_CTGRY2_LIST_MATH = 0x000001dd;
	private static final int CL_STR_MATH_CTGRY2_LIST_OPERATIONS = 0x000001de;
	private static final int CL_STR_MATH_CTGRY2_LIST_LOGIC = 0x000001df;
	private static final int CL_STR_MATH_CTGRY2_MATRIX_CREATE = 0x000001e0;
	private static final int CL_STR_MATH_CTGRY2_MATRIX_NORMS = 0x000001e1;
	private static final int CL_STR_MATH_CTGRY2_MATRIX_DIMEN = 0x000001e2;
	private static final int CL_STR_MATH_CTGRY2_MATRIX_ROWOPS = 0x000001e3;
	private static final int CL_STR_MATH_CTGRY2_MATRIX_ELEMOPS = 0x000001e4;
	private static final int CL_STR_MATH_CTGRY2_MATRIX_ADVANCED = 0x000001e5;
	private static final int CL_STR_MATH_CTGRY2_ALGEBRA_SSoE = 0x000001e6;
	private static final int CL_STR_MATH_CTGRY2_ALGEBRA_POLYTOOLS = 0x000001e7;
	private static final int CL_STR_MATH_CTGRY2_ALGEBRA_FRACTOOLS = 0x000001e8;
	private static final int CL_STR_MATH_CTGRY2_ALGEBRA_CONVERT = 0x000001e9;
	private static final int CL_STR_MATH_CTGRY2_ALGEBRA_TRIG = 0x000001ea;
	private static final int CL_STR_MATH_CTGRY2_ALGEBRA_COMPLEX = 0x000001eb;
	private static final int CL_STR_MATH_CTGRY2_ALGEBRA_EXTRACT = 0x000001ec;
	private static final int CL_STR_MATH_CTGRY2_CALCULUS_SERIES = 0x000001ed;
	private static final int CL_STR_MATH_CTGRY2_CALCULUS_NUMCALC = 0x000001ee;
	private static final int CL_STR_MATH_CTGRY2_PROB_RANDOM = 0x000001ef;
	private static final int CL_STR_MATH_CTGRY2_PROB_DISTRIB = 0x000001f0;
	private static final int CL_STR_MATH_CTGRY2_STATS_STATCALCS = 0x000001f1;
	private static final int CL_STR_MATH_CTGRY2_STATS_LISTMATH = 0x000001f2;
	private static final int CL_STR_MATH_CTGRY2_STATS_LISTOPS = 0x000001f3;
	private static final int CL_STR_MATH_CTGRY2_STATS_DISTRIB = 0x000001f4;
	private static final int CL_STR_MATH_CTGRY2_STATS_CONFINT = 0x000001f5;
	private static final int CL_STR_MATH_CTGRY2_STATS_TESTS = 0x000001f6;
	private static final int CL_STR_MATH_CTGRY2_FINANCE_TVMF = 0x000001f7;
	private static final int CL_STR_MATH_CTGRY2_FINANCE_AMOR = 0x000001f8;
	private static final int CL_STR_MATH_CTGRY2_FINANCE_CF = 0x000001f9;
	private static final int CL_STR_MATH_CTGRY2_FINANCE_INT = 0x000001fa;
	private static final int CL_STR_MATH_CTGRY2_FUNCTSPROGRS_CONTROL = 0x000001fb;
	private static final int CL_STR_MATH_CTGRY2_FUNCTSPROGRS_TRANSFER = 0x000001fc;
	private static final int CL_STR_MATH_CTGRY2_FUNCTSPROGRS_IO = 0x000001fd;
	private static final int CL_STR_MATH_CTGRY2_FUNCTSPROGRS_MODE = 0x000001fe;
	/**
	 * Display ids start at 0x1ff (511). One entry can have a help id and a display id with
	 * unrelated values: remainP has 0x11a (282) for help and 0x206 (518) for display. The suffix,
	 * not the number, says which kind a constant is.
	 */
	private static final int CL_STR_approxP_DISPLAY = 0x000001ff;
	private static final int CL_STR_NULL_DISPLAY = 0x00000200;
	private static final int CL_STR_2Fraction_DISPLAY = 0x00000201;
	private static final int CL_STR_2Decimal_DISPLAY = 0x00000202;
	private static final int CL_STR_2FractionP_DISPLAY = 0x00000203;
	private static final int CL_STR_lcmP_DISPLAY = 0x00000204;
	private static final int CL_STR_gcdP_DISPLAY = 0x00000205;
	/**
	 * 0x206 (518) is the last hex value. The next block carries on at 519 in decimal, so the
	 * numbering has no gap or overlap where the notation changes.
	 */
	private static final int CL_STR_remainP_DISPLAY = 0x00000206;

	/**
	 * String identifier constants used for the catalog symbols.
	 */

    private final static int CL_STR_propFracP_DISPLAY = 519;
    private final static int CL_STR_getNumP_DISPLAY = 520;
    private final static int CL_STR_getDenP_DISPLAY = 521;
    private final static int CL_STR_comDenomP_DISPLAY = 522;
    private final static int CL_STR_roundP_DISPLAY = 523;
    private final static int CL_STR_iPartP_DISPLAY = 524;
    private final static int CL_STR_fPartP_DISPLAY = 525;
    private final static int CL_STR_signP_DISPLAY = 526;
    private final static int CL_STR_modP_DISPLAY = 527;
    private final static int CL_STR_floorP_DISPLAY = 528;
    private final static int CL_STR_ceilingP_DISPLAY = 529;
    private final static int CL_STR_conjP_DISPLAY = 530;
    private final static int CL_STR_realP_DISPLAY = 531;
    private final static int CL_STR_imagP_DISPLAY = 532;
    private final static int CL_STR_angleP_DISPLAY = 533;
    private final static int CL_STR_absP_DISPLAY = 534;
    /**
     * The display ids for degree, radian, gradian, minutes and seconds (535 to 539) sit next to
     * one another. Their help ids are split into two groups: 0x17e to 0x180 for the first three,
     * and 0x19e and 0x19f at the very end of the hex help run for the last two.
     */
    private final static int CL_STR_degree_DISPLAY = 535;
    private final static int CL_STR_radian_DISPLAY = 536;
    private final static int CL_STR_gradian_DISPLAY = 537;
    private final static int CL_STR_minutes_DISPLAY = 538;
    private final static int CL_STR_seconds_DISPLAY = 539;
    private final static int CL_STR_2D_DMS_DISPLAY = 540;
    private final static int CL_STR_P2RxP_DISPLAY = 541;
    private final static int CL_STR_P2RyP_DISPLAY = 542;
    private final static int CL_STR_R2PrP_DISPLAY = 543;
    private final static int CL_STR_R2PthetaP_DISPLAY = 544;
    private final static int CL_STR_anglesym_DISPLAY = 545;
    private final static int CL_STR_2DMS_DISPLAY = 546;
    private final static int CL_STR_2DD_DISPLAY = 547;
    private final static int CL_STR_2Grad_DISPLAY = 548;
    private final static int CL_STR_2Rad_DISPLAY = 549;
    private final static int CL_STR_minP_DISPLAY = 550;
    private final static int CL_STR_maxP_DISPLAY = 551;
    private final static int CL_STR_meanP_DISPLAY = 552;
    private final static int CL_STR_medianP_DISPLAY = 553;
    private final static int CL_STR_sumP_DISPLAY = 554;
    private final static int CL_STR_productP_DISPLAY = 555;
    private final static int CL_STR_stDevSampP_DISPLAY = 556;
    private final static int CL_STR_varSampP_DISPLAY = 557;
    private final static int CL_STR_stDevPopP_DISPLAY = 558;
    private final static int CL_STR_varPopP_DISPLAY = 559;
    private final static int CL_STR_polyEvalP_DISPLAY = 560;
    private final static int CL_STR_SortAB_DISPLAY = 561;
    private final static int CL_STR_SortDB_DISPLAY = 562;
    private final static int CL_STR_cumulativeSumP_DISPLAY = 563;
    private final static int CL_STR_FillB_DISPLAY = 564;
    private final static int CL_STR_seqP_DISPLAY = 565;
    private final static int CL_STR_DeltaListP_DISPLAY = 566;
    private final static int CL_STR_augP_DISPLAY = 567;
    private final static int CL_STR_list2matP_DISPLAY = 568;
    private final static int CL_STR_mat2listP_DISPLAY = 569;
    private final static int CL_STR_leftP_DISPLAY = 570;
    private final static int CL_STR_midP_DISPLAY = 571;
    private final static int CL_STR_rightP_DISPLAY = 572;
    private final static int CL_STR_ifFnP_DISPLAY = 573;
    private final static int CL_STR_countP_DISPLAY = 574;
    private final static int CL_STR_countIfP_DISPLAY = 575;
    private final static int CL_STR_sumIfP_DISPLAY = 576;
    private final static int CL_STR_frequencyP_DISPLAY = 577;
    private final static int CL_STR_transpose_DISPLAY = 578;
    private final static int CL_STR_detP_DISPLAY = 579;
    private final static int CL_STR_refP_DISPLAY = 580;
    private final static int CL_STR_rrefP_DISPLAY = 581;
    private final static int CL_STR_simultP_DISPLAY = 582;
    private final static int CL_STR_Matrix_DISPLAY = 583;
    private final static int CL_STR_newMatP_DISPLAY = 584;
    private final static int CL_STR_identityP_DISPLAY = 585;
    private final static int CL_STR_diagP_DISPLAY = 586;
    private final static int CL_STR_randMatP_DISPLAY = 587;
    private final static int CL_STR_subMatP_DISPLAY = 588;
    private final static int CL_STR_colAugmentP_DISPLAY = 589;
    private final static int CL_STR_constrMatP_DISPLAY = 590;
    private final static int CL_STR_normP_DISPLAY = 591;
    private final static int CL_STR_rowNormP_DISPLAY = 592;
    private final static int CL_STR_colNormP_DISPLAY = 593;
    private final static int CL_STR_dimP_DISPLAY = 594;
    private final static int CL_STR_rowDimP_DISPLAY = 595;
    private final static int CL_STR_colDimP_DISPLAY = 596;
    private final static int CL_STR_rowSwapP_DISPLAY = 597;
    private final static int CL_STR_rowAddP_DISPLAY = 598;
    private final static int CL_STR_mRowP_DISPLAY = 599;
    private final static int CL_STR_mRowAddP_DISPLAY = 600;
    private final static int CL_STR_dotAdd_DISPLAY = 601;
    private final static int CL_STR_dotSub_DISPLAY = 602;
    private final static int CL_STR_dotMul_DISPLAY = 603;
    private final static int CL_STR_dotDiv_DISPLAY = 604;
    private final static int CL_STR_dotPower_DISPLAY = 605;
    private final static int CL_STR_traceP_DISPLAY = 606;
    private final static int CL_STR_eigVlP_DISPLAY = 607;
    private final static int CL_STR_eigVcP_DISPLAY = 608;
    private final static int CL_STR_LUB_DISPLAY = 609;
    private final static int CL_STR_QRB_DISPLAY = 610;
    private final static int CL_STR_charPoly_DISPLAY = 611;
    private final static int CL_STR_unitVP_DISPLAY = 612;
    private final static int CL_STR_crossProdP_DISPLAY = 613;
    private final static int CL_STR_dotProdP_DISPLAY = 614;
    private final static int CL_STR_2Polar_DISPLAY = 615;
    private final static int CL_STR_2Rect_DISPLAY = 616;
    private final static int CL_STR_2Cylind_DISPLAY = 617;
    private final static int CL_STR_2Sphere_DISPLAY = 618;
    private final static int CL_STR_solveP_DISPLAY = 619;
    private final static int CL_STR_solvesystemP_DISPLAY = 620;
    private final static int CL_STR_LinSolve_DISPLAY = 621;
    private final static int CL_STR_factorP_DISPLAY = 622;
    private final static int CL_STR_expandP_DISPLAY = 623;
    private final static int CL_STR_zerosP_DISPLAY = 624;
    private final static int CL_STR_completeSquareP_DISPLAY = 625;
    private final static int CL_STR_nSolveP_DISPLAY = 626;
    private final static int CL_STR_SolveSoE_DISPLAY = 627;
    private final static int CL_STR_SolveSoLE_DISPLAY = 628;
    private final static int CL_STR_findRoots_DISPLAY = 629;
    private final static int CL_STR_polyRoots_DISPLAY = 630;
    private final static int CL_STR_cPolyRoots_DISPLAY = 631;
    private final static int CL_STR_polyRemainderP_DISPLAY = 632;
    private final static int CL_STR_polyQuotientP_DISPLAY = 633;
    private final static int CL_STR_polyGcdP_DISPLAY = 634;
    private final static int CL_STR_polyCoeffsP_DISPLAY = 635;
    private final static int CL_STR_polyDegreeP_DISPLAY = 636;
    private final static int CL_STR_2ln_DISPLAY = 637;
    private final static int CL_STR_2logbaseP_DISPLAY = 638;
    private final static int CL_STR_2Exp_DISPLAY = 639;
    private final static int CL_STR_2Sin_DISPLAY = 640;
    private final static int CL_STR_2Cos_DISPLAY = 641;
    private final static int CL_STR_tExpandP_DISPLAY = 642;
    private final static int CL_STR_tCollectP_DISPLAY = 643;
    private final static int CL_STR_cSolveP_DISPLAY = 644;
    private final static int CL_STR_cFactorP_DISPLAY = 645;
    private final static int CL_STR_cZerosP_DISPLAY = 646;
    private final static int CL_STR_sinP_DISPLAY = 647;
    private final static int CL_STR_cosP_DISPLAY = 648;
    private final static int CL_STR_tanP_DISPLAY = 649;
    private final static int CL_STR_cscP_DISPLAY = 650;
    private final static int CL_STR_secP_DISPLAY = 651;
    private final static int CL_STR_cotP_DISPLAY = 652;
    private final static int CL_STR_asinP_DISPLAY = 653;
    private final static int CL_STR_acosP_DISPLAY = 654;
    private final static int CL_STR_atanP_DISPLAY = 655;
    private final static int CL_STR_acscP_DISPLAY = 656;
    private final static int CL_STR_asecP_DISPLAY = 657;
    private final static int CL_STR_acotP_DISPLAY = 658;
    private final static int CL_STR_sinhP_DISPLAY = 659;
    private final static int CL_STR_coshP_DISPLAY = 660;
    private final static int CL_STR_tanhP_DISPLAY = 661;
    private final static int CL_STR_cschP_DISPLAY = 662;
    private final static int CL_STR_sechP_DISPLAY = 663;
    private final static int CL_STR_cothP_DISPLAY = 664;
    private final static int CL_STR_asinhP_DISPLAY = 665;
    private final static int CL_STR_acoshP_DISPLAY = 666;
    private final static int CL_STR_atanhP_DISPLAY = 667;
    private final static int CL_STR_acschP_DISPLAY = 668;
    private final static int CL_STR_asechP_DISPLAY = 669;
    private final static int CL_STR_acothP_DISPLAY = 670;
    private final static int CL_STR_diff_DISPLAY = 671;
    private final static int CL_STR_diff_at_point_DISPLAY = 672;
    private final static int CL_STR_diff_point_DISPLAY = 673;
    private final static int CL_STR_integral_DISPLAY = 674;
    private final static int CL_STR_limitP_DISPLAY = 675;
    private final static int CL_STR_summation_DISPLAY = 676;
    private final static int CL_STR_prod_DISPLAY = 677;
    private final static int CL_STR_fMinP_DISPLAY = 678;
    private final static int CL_STR_fMaxP_DISPLAY = 679;
    private final static int CL_STR_tanLineP_DISPLAY = 680;
    private final static int CL_STR_normLineP_DISPLAY = 681;
    private final static int CL_STR_arcLenP_DISPLAY = 682;
    private final static int CL_STR_taylorP_DISPLAY = 683;
    private final static int CL_STR_seriesP_DISPLAY = 684;
    private final static int CL_STR_dominantTermP_DISPLAY = 685;
    private final static int CL_STR_deSolveP_DISPLAY = 686;
    private final static int CL_STR_impDifP_DISPLAY = 687;
    private final static int CL_STR_nDerivP_DISPLAY = 688;
    private final static int CL_STR_nDerivativeP_DISPLAY = 689;
    private final static int CL_STR_nIntP_DISPLAY = 690;
    private final static int CL_STR_centralDiffP_DISPLAY = 691;
    private final static int CL_STR_nfMinP_DISPLAY = 692;
    private final static int CL_STR_nfMaxP_DISPLAY = 693;
    private final static int CL_STR_factorial_DISPLAY = 694;
    private final static int CL_STR_nPrP_DISPLAY = 695;
    private final static int CL_STR_nCrP_DISPLAY = 696;
    private final static int CL_STR_rand83P_DISPLAY = 697;
    private final static int CL_STR_randintP_DISPLAY = 698;
    private final static int CL_STR_randbinP_DISPLAY = 699;
    private final static int CL_STR_randnormP_DISPLAY = 700;
    private final static int CL_STR_randsampP_DISPLAY = 701;
    private final static int CL_STR_RandSeedB_DISPLAY = 702;
    private final static int CL_STR_normpdfP_DISPLAY = 703;
    private final static int CL_STR_normcdfP_DISPLAY = 704;
    private final static int CL_STR_invnormP_DISPLAY = 705;
    private final static int CL_STR_tpdfP_DISPLAY = 706;
    private final static int CL_STR_tcdfP_DISPLAY = 707;
    private final static int CL_STR_invtP_DISPLAY = 708;
    private final static int CL_STR_chi2pdfP_DISPLAY = 709;
    private final static int CL_STR_chi2cdfP_DISPLAY = 710;
    private final static int CL_STR_invchi2P_DISPLAY = 711;
    private final static int CL_STR_fpdfP_DISPLAY = 712;
    private final static int CL_STR_fcdfP_DISPLAY = 713;
    private final static int CL_STR_invfP_DISPLAY = 714;
    private final static int CL_STR_binompdfP_DISPLAY = 715;
    private final static int CL_STR_binomcdfP_DISPLAY = 716;
    private final static int CL_STR_geompdfP_DISPLAY = 717;
    private final static int CL_STR_geomcdfP_DISPLAY = 718;
    private final static int CL_STR_poisspdfP_DISPLAY = 719;
    private final static int CL_STR_poisscdfP_DISPLAY = 720;
    private final static int CL_STR_OneVarB_DISPLAY = 721;
    private final static int CL_STR_TwoVarB_DISPLAY = 722;
    private final static int CL_STR_linregaxB_DISPLAY = 723;
    private final static int CL_STR_linregbxB_DISPLAY = 724;
    private final static int CL_STR_medmedB_DISPLAY = 725;
    private final static int CL_STR_quadregB_DISPLAY = 726;
    private final static int CL_STR_CubicRegB_DISPLAY = 727;
    private final static int CL_STR_quartregB_DISPLAY = 728;
    private final static int CL_STR_powerregB_DISPLAY = 729;
    private final static int CL_STR_ExpRegB_DISPLAY = 730;
    private final static int CL_STR_lnregB_DISPLAY = 731;
    private final static int CL_STR_sinregB_DISPLAY = 732;
    private final static int CL_STR_logistic83B_DISPLAY = 733;
    private final static int CL_STR_logisticB_DISPLAY = 734;
    private final static int CL_STR_multregB_DISPLAY = 735;
    private final static int CL_STR_corrmatP_DISPLAY = 736;
    private final static int CL_STR_zintB_DISPLAY = 737;
    private final static int CL_STR_tintB_DISPLAY = 738;
    private final static int CL_STR_zint2sB_DISPLAY = 739;
    private final static int CL_STR_tint2sB_DISPLAY = 740;
    private final static int CL_STR_zint1pB_DISPLAY = 741;
    private final static int CL_STR_zint2pB_DISPLAY = 742;
    private final static int CL_STR_lrtintB_DISPLAY = 743;
    private final static int CL_STR_mrintB_DISPLAY = 744;
    private final static int CL_STR_ztestB_DISPLAY = 745;
    private final static int CL_STR_ttestB_DISPLAY = 746;
    private final static int CL_STR_ztest2sB_DISPLAY = 747;
    private final static int CL_STR_ttest2sB_DISPLAY = 748;
    private final static int CL_STR_ztest1pB_DISPLAY = 749;
    private final static int CL_STR_ztest2pB_DISPLAY = 750;
    private final static int CL_STR_chi2gofB_DISPLAY = 751;
    private final static int CL_STR_chi22wayB_DISPLAY = 752;
    private final static int CL_STR_ftest2sB_DISPLAY = 753;
    private final static int CL_STR_lrttestB_DISPLAY = 754;
    private final static int CL_STR_mrtestsB_DISPLAY = 755;
    private final static int CL_STR_anova1wyB_DISPLAY = 756;
    private final static int CL_STR_anova2wyB_DISPLAY = 757;
    private final static int CL_STR_tvmNP_DISPLAY = 758;
    private final static int CL_STR_tvmIP_DISPLAY = 759;
    private final static int CL_STR_tvmPVP_DISPLAY = 760;
    private final static int CL_STR_tvmPmtP_DISPLAY = 761;
    private final static int CL_STR_tvmFVP_DISPLAY = 762;
    private final static int CL_STR_amortTblP_DISPLAY = 763;
    private final static int CL_STR_balP_DISPLAY = 764;
    private final static int CL_STR_sumintP_DISPLAY = 765;
    private final static int CL_STR_sumprnP_DISPLAY = 766;
    private final static int CL_STR_npvP_DISPLAY = 767;
    private final static int CL_STR_irrP_DISPLAY = 768;
    private final static int CL_STR_mirrP_DISPLAY = 769;
    private final static int CL_STR_nomP_DISPLAY = 770;
    private final static int CL_STR_effP_DISPLAY = 771;
    private final static int CL_STR_dbdP_DISPLAY = 772;
    private final static int CL_STR_EQ_DISPLAY = 773;
    private final static int CL_STR_SCNE_DISPLAY = 774;
    private final static int CL_STR_LT_DISPLAY = 775;
    private final static int CL_STR_SCLE_DISPLAY = 776;
    private final static int CL_STR_GT_DISPLAY = 777;
    private final static int CL_STR_SCGE_DISPLAY = 778;
    private final static int CL_STR_and_DISPLAY = 779;
    private final static int CL_STR_notB_DISPLAY = 780;
    private final static int CL_STR_or_DISPLAY = 781;
    private final static int CL_STR_xor_DISPLAY = 782;
    private final static int CL_STR_isPrimeP_DISPLAY = 783;
    private final static int CL_STR_2Bin_DISPLAY = 784;
    private final static int CL_STR_2Dec_DISPLAY = 785;
    private final static int CL_STR_2Hex_DISPLAY = 786;
    private final static int CL_STR_negate_DISPLAY = 787;
    private final static int CL_STR_shiftP_DISPLAY = 788;
    private final static int CL_STR_rotateP_DISPLAY = 789;
    private final static int CL_STR_Func_DISPLAY = 790;
    private final static int CL_STR_Prgm_DISPLAY = 791;
    private final static int CL_STR_LocalB_DISPLAY = 792;
    private final static int CL_STR_IfB_DISPLAY = 793;
    private final static int CL_STR_Then_DISPLAY = 794;
    private final static int CL_STR_Else_DISPLAY = 795;
    private final static int CL_STR_ElseIfB_DISPLAY = 796;
    private final static int CL_STR_ForB_DISPLAY = 797;
    private final static int CL_STR_WhileB_DISPLAY = 798;
    private final static int CL_STR_Loop_DISPLAY = 799;
    private final static int CL_STR_Try_DISPLAY = 800;
    private final static int CL_STR_ClrErr_DISPLAY = 801;
    private final static int CL_STR_PassErr_DISPLAY = 802;
    private final static int CL_STR_ErrCode_DISPLAY = 803;
    private final static int CL_STR_warnCodesP_DISPLAY = 804;
    private final static int CL_STR_ReturnB_DISPLAY = 805;
    private final static int CL_STR_Cycle_DISPLAY = 806;
    private final static int CL_STR_Exit_DISPLAY = 807;
    private final static int CL_STR_LblB_DISPLAY = 808;
    private final static int CL_STR_GotoB_DISPLAY = 809;
    private final static int CL_STR_Stop_DISPLAY = 810;
    private final static int CL_STR_DispB_DISPLAY = 811;
    private final static int CL_STR_RequestB_DISPLAY = 812;
    private final static int CL_STR_RequestStrB_DISPLAY = 813;
    private final static int CL_STR_TextB_DISPLAY = 814;
    private final static int CL_STR_setModeP_DISPLAY = 815;
    private final static int CL_STR_getModeP_DISPLAY = 816;
    private final static int CL_STR_getLangInfoP_DISPLAY = 817;
    private final static int CL_STR_stringP_DISPLAY = 818;
    private final static int CL_STR_exprP_DISPLAY = 819;
    private final static int CL_STR_stringdimP_DISPLAY = 820;
    private final static int CL_STR_concatenate_DISPLAY = 821;
    private final static int CL_STR_inStringP_DISPLAY = 822;
    private final static int CL_STR_formatP_DISPLAY = 823;
    private final static int CL_STR_charP_DISPLAY = 824;
    private final static int CL_STR_ordP_DISPLAY = 825;
    /**
     * The SDT_ forms of fpdf, fcdf, invf and ftest2s get ids 826 to 829. These differ from fpdfP
     * 712, fcdfP 713, invfP 714 and ftest2sB 753, so the same function name has two display ids.
     */
    private final static int CL_STR_SDT_fpdfP_DISPLAY = 826;
    private final static int CL_STR_SDT_fcdfP_DISPLAY = 827;
    private final static int CL_STR_SDT_invfP_DISPLAY = 828;
    private final static int CL_STR_SDT_ftest2sB_DISPLAY = 829;
    /**
     * UNIT_convert_DISPLAY 830 is followed directly by convert_UNITS_HELP 831. Display and help
     * ids share one number space, and a value alone does not say which kind it is. UNIT_*_HELP ids
     * follow from 832.
     */
    private final static int CL_STR_UNIT_convert_DISPLAY = 830;
    private final static int CL_STR_convert_UNITS_HELP = 831;
    private final static int CL_STR_UNIT_A_HELP = 832;
    private final static int CL_STR_UNIT_acre_HELP = 833;
    private final static int CL_STR_UNIT_amu_HELP = 834;
    /**
     * Ang_HELP 835 is the last constant in this run. The next named id is 1293, in the help block
     * below.
     */
    private final static int CL_STR_UNIT_Ang_HELP = 835;

	// Integer ids of the help-text constants for Latin, Greek, punctuation, script, currency,
	// symbol and mathematical entries, from 1293 to 1516.
	private static final int CL_STR_LATIN_SMALL_LETTER_A_WITH_RING_ABOVE_AND_ACUTE_HELP     = 1302;
	/**
	 * Y with diaeresis takes 1293, matching table row 0x178. With the Z letters at 1294 to 1299
	 * and long s at 1300, these ids equal the code point plus 917: 0x178 is 376, and 376 + 917 =
	 * 1293.
	 */
	private static final int CL_STR_LATIN_CAPITAL_LETTER_Y_WITH_DIAERESIS_HELP              = 1293;
	
	private static final int CL_STR_LATIN_CAPITAL_LETTER_Z_WITH_ACUTE_HELP                  = 1294;
	private static final int CL_STR_LATIN_SMALL_LETTER_Z_WITH_ACUTE_HELP                    = 1295;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_Z_WITH_DOT_ABOVE_HELP              = 1296;
	private static final int CL_STR_LATIN_SMALL_LETTER_Z_WITH_DOT_ABOVE_HELP                = 1297;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_Z_WITH_CARON_HELP                  = 1298;
	private static final int CL_STR_LATIN_SMALL_LETTER_Z_WITH_CARON_HELP                    = 1299;
	private static final int CL_STR_LATIN_SMALL_LETTER_LONG_S_HELP                          = 1300;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_AE_WITH_ACUTE_HELP                 = 1303;
	private static final int CL_STR_LATIN_SMALL_LETTER_AE_WITH_ACUTE_HELP                   = 1304;
	private static final int CL_STR_LATIN_CAPITAL_LETTER_O_WITH_STROKE_AND_ACUTE_HELP       = 1305;
	private static final int CL_STR_LATIN_SMALL_LETTER_O_WITH_STROKE_AND_ACUTE_HELP         = 1306;
	/**
	 * The highest value in this group is 1306, for small o with stroke and acute, not the 1301
	 * written on this last line. To find the next free id in this block, look at the values rather
	 * than the line order.
	 */
	private static final int CL_STR_LATIN_CAPITAL_LETTER_A_WITH_RING_ABOVE_AND_ACUTE_HELP   = 1301;
	
	/**
	 * Greek capitals take 1307 to 1330, 24 ids with no gap, even though their code points skip
	 * 0x3A2: rho 0x3A1 gets 1323 and sigma 0x3A3 gets 1324. The help id is 1307 plus the letter's
	 * position, not the code point minus a fixed number.
	 */
	private static final int CL_STR_GREEK_CAPITAL_LETTER_ALPHA_HELP      = 1307;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_BETA_HELP       = 1308;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_GAMMA_HELP      = 1309;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_DELTA_HELP      = 1310;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_EPSILON_HELP    = 1311;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_ZETA_HELP       = 1312;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_ETA_HELP        = 1313;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_THETA_HELP      = 1314;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_IOTA_HELP       = 1315;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_KAPPA_HELP      = 1316;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_LAMBDA_HELP     = 1317;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_MU_HELP         = 1318;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_NU_HELP         = 1319;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_XI_HELP         = 1320;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_OMICRON_HELP    = 1321;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_PI_HELP         = 1322;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_RHO_HELP        = 1323;

	/**
	 * Sigma 1324 is used by two table rows with identical content, both for 0x3A3. A search of the
	 * table that stops at the first match gets the same values as one that stops at the last.
	 */
	private static final int CL_STR_GREEK_CAPITAL_LETTER_SIGMA_HELP      = 1324;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_TAU_HELP        = 1325;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_UPSILON_HELP    = 1326;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_PHI_HELP        = 1327;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_CHI_HELP        = 1328;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_PSI_HELP        = 1329;

	private static final int CL_STR_GREEK_CAPITAL_LETTER_OMEGA_HELP      = 1330;

	/**
	 * The small Greek ids 1331 to 1354 are the capital ids plus 24: alpha is 1307 + 24 = 1331, and
	 * omega is 1330 + 24 = 1354.
	 */
	private static final int CL_STR_GREEK_SMALL_LETTER_ALPHA_HELP        = 1331;

	private static final int CL_STR_GREEK_SMALL_LETTER_BETA_HELP         = 1332;

	private static final int CL_STR_GREEK_SMALL_LETTER_GAMMA_HELP        = 1333;

	private static final int CL_STR_GREEK_SMALL_LETTER_DELTA_HELP        = 1334;

	private static final int CL_STR_GREEK_SMALL_LETTER_EPSILON_HELP      = 1335;

	private static final int CL_STR_GREEK_SMALL_LETTER_ZETA_HELP         = 1336;

	private static final int CL_STR_GREEK_SMALL_LETTER_ETA_HELP          = 1337;

	/**
	 * Theta 1338 appears on an early table row for 0x3B8 and again in the Greek run, with the same
	 * four values both times.
	 */
	private static final int CL_STR_GREEK_SMALL_LETTER_THETA_HELP        = 1338;

	private static final int CL_STR_GREEK_SMALL_LETTER_IOTA_HELP         = 1339;

	private static final int CL_STR_GREEK_SMALL_LETTER_KAPPA_HELP        = 1340;

	private static final int CL_STR_GREEK_SMALL_LETTER_LAMBDA_HELP       = 1341;

	private static final int CL_STR_GREEK_SMALL_LETTER_MU_HELP           = 1342;

	private static final int CL_STR_GREEK_SMALL_LETTER_NU_HELP           = 1343;

	private static final int CL_STR_GREEK_SMALL_LETTER_XI_HELP           = 1344;

	private static final int CL_STR_GREEK_SMALL_LETTER_OMICRON_HELP      = 1345;

	/**
	 * The table's first row is small pi 0x3C0 with this id. The same row appears again among the
	 * small Greek letters.
	 */
	private static final int CL_STR_GREEK_SMALL_LETTER_PI_HELP           = 1346;

	private static final int CL_STR_GREEK_SMALL_LETTER_RHO_HELP          = 1347;

	private static final int CL_STR_GREEK_SMALL_LETTER_SIGMA_HELP        = 1348;

	private static final int CL_STR_GREEK_SMALL_LETTER_TAU_HELP          = 1349;

	private static final int CL_STR_GREEK_SMALL_LETTER_UPSILON_HELP      = 1350;

	private static final int CL_STR_GREEK_SMALL_LETTER_PHI_HELP          = 1351;

	private static final int CL_STR_GREEK_SMALL_LETTER_CHI_HELP          = 1352;

	private static final int CL_STR_GREEK_SMALL_LETTER_PSI_HELP          = 1353;

	private static final int CL_STR_GREEK_SMALL_LETTER_OMEGA_HELP        = 1354;

	/**
	 * The punctuation ids 1355 to 1365 do not follow code point order. The angle quotes 0x2039 and
	 * 0x203A take 1362 and 1363, before the low-9 marks 0x201A (1364) and 0x201E (1365), whose
	 * code points are smaller.
	 */
	private static final int CL_STR_THIN_SPACE_HELP               = 1355;

	private static final int CL_STR_EN_DASH_HELP                  = 1356;

	private static final int CL_STR_EM_DASH_HELP                  = 1357;

	private static final int CL_STR_LEFT_SINGLE_QUOTATION_MARK_HELP = 1358;

	private static final int CL_STR_RIGHT_SINGLE_QUOTATION_MARK_HELP  = 1359;

	private static final int CL_STR_LEFT_DOUBLE_QUOTATION_MARK_HELP   = 1360;

	private static final int CL_STR_RIGHT_DOUBLE_QUOTATION_MARK_HELP = 1361;

	private static final int CL_STR_SINGLE_LEFT_POINTING_ANGLE_QUOTATION_MARK_HELP = 1362;

	private static final int CL_STR_SINGLE_RIGHT_POINTING_ANGLE_QUOTATION_MARK_HELP = 1363;

	private static final int CL_STR_SINGLE_LOW_9_QUOTATION_MARK_HELP = 1364;

	private static final int CL_STR_DOUBLE_LOW_9_QUOTATION_MARK_HELP = 1365;
	/**
	 * Bullet, triangular bullet and ellipsis (1366 to 1368) belong to 0x2022, 0x2023 and 0x2026.
	 * In the table they share category 467 with the quotation marks and dashes.
	 */
	private static final int CL_STR_BULLET_HELP          = 1366;
	private static final int CL_STR_TRIANGULAR_BULLET_HELP          = 1367;
	
	private static final int CL_STR_HORIZONTAL_ELLIPSIS_HELP      = 1368;
	/**
	 * The superscript ids 1369 to 1381 are consecutive while the code points are not: 0x2070 is
	 * 1369, 0x2071 is 1370 and 0x2074 is 1371. In the table, superscripts one to three use the
	 * Latin-1 ids 1102, 1095 and 1096 instead.
	 */
	private static final int CL_STR_SUPERSCRIPT_ZERO_HELP                           = 1369;
	
	private static final int CL_STR_SUPERSCRIPT_LATIN_SMALL_LETTER_I_HELP           = 1370;
	private static final int CL_STR_SUPERSCRIPT_FOUR_HELP           = 1371;
	private static final int CL_STR_SUPERSCRIPT_FIVE_HELP           = 1372;
	private static final int CL_STR_SUPERSCRIPT_SIX_HELP           = 1373;
	private static final int CL_STR_SUPERSCRIPT_SEVEN_HELP           = 1374;
	private static final int CL_STR_SUPERSCRIPT_EIGHT_HELP           = 1375;
	private static final int CL_STR_SUPERSCRIPT_NINE_HELP           = 1376;
	private static final int CL_STR_SUPERSCRIPT_PLUS_SIGN_HELP           = 1377;
	private static final int CL_STR_SUPERSCRIPT_MINUS_HELP           = 1378;
	private static final int CL_STR_SUPERSCRIPT_LEFT_PARENTHESIS_HELP           = 1379;
	private static final int CL_STR_SUPERSCRIPT_RIGHT_PARENTHESIS_HELP           = 1380;
	private static final int CL_STR_SUPERSCRIPT_LATIN_SMALL_LETTER_N_HELP           = 1381;
	
	/**
	 * For the digits, plus and minus, a subscript id is 1382 plus the offset from 0x2080; minus at
	 * 0x208B gives 1382 + 11 = 1393. The skipped 0x208C breaks this, so the left parenthesis
	 * 0x208D is 1394, not 1395.
	 */
	private static final int CL_STR_SUBSCRIPT_ZERO_HELP           = 1382;
	private static final int CL_STR_SUBSCRIPT_ONE_HELP           = 1383;
	private static final int CL_STR_SUBSCRIPT_TWO_HELP           = 1384;
	private static final int CL_STR_SUBSCRIPT_THREE_HELP           = 1385;
	private static final int CL_STR_SUBSCRIPT_FOUR_HELP           = 1386;
	private static final int CL_STR_SUBSCRIPT_FIVE_HELP           = 1387;
	private static final int CL_STR_SUBSCRIPT_SIX_HELP           = 1388;
	private static final int CL_STR_SUBSCRIPT_SEVEN_HELP           = 1389;
	private static final int CL_STR_SUBSCRIPT_EIGHT_HELP           = 1390;
	private static final int CL_STR_SUBSCRIPT_NINE_HELP           = 1391;
	private static final int CL_STR_SUBSCRIPT_PLUS_SIGN_HELP           = 1392;
	private static final int CL_STR_SUBSCRIPT_MINUS_HELP           = 1393;
	private static final int CL_STR_SUBSCRIPT_LEFT_PARENTHESIS_HELP           = 1394;
	private static final int CL_STR_SUBSCRIPT_RIGHT_PARENTHESIS_HELP           = 1395;
	/**
	 * EURO_SIGN_HELP 1396 goes with the euro row 0x20AC, whose fourth column is 468. The dollar,
	 * cent and other currency rows use their Latin block categories, 463 and 464.
	 */
	private static final int CL_STR_EURO_SIGN_HELP           = 1396;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_C_HELP           = 1397;
	private static final int CL_STR_DEGREE_CELSIUS_HELP           = 1398;
	private static final int CL_STR_DEGREE_FAHRENHEIT_HELP           = 1399;
	private static final int CL_STR_PLANCK_CONSTANT_HELP           = 1400;
	/**
	 * The TI_ ids 1401 to 1407 belong to table rows whose code points, 0xF100 to 0xF106, lie in
	 * the Unicode Private Use Area and carry no standard meaning. The two runs move in step:
	 * 0xF100 + n gets 1401 + n, so 0xF104 has 1405.
	 */
	private static final int CL_STR_TI_TOOL_HELP           = 1401;
	private static final int CL_STR_TI_CLICK_HELP           = 1402;
	private static final int CL_STR_TI_GRAB_HELP           = 1403;
	private static final int CL_STR_TI_FLAG_HELP           = 1404;
	private static final int CL_STR_TI_CATALOG_HELP           = 1405;
	private static final int CL_STR_TI_CONTRAST_DARKER_HELP           = 1406;
	private static final int CL_STR_TI_CONTRAST_LIGHTER_HELP           = 1407;
	/**
	 * Double-struck N to Z and the ohm sign take 1408 to 1414, after the TI_ run, although
	 * double-struck C is 1397. Help ids do not follow code point order across groups: 0x2102 is
	 * 1397, but 0x2115 is 1408.
	 */
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_N_HELP           = 1408;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_P_HELP           = 1409;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_Q_HELP           = 1410;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_R_HELP           = 1411;
	private static final int CL_STR_TRADE_MARK_SIGN_HELP           = 1412;
	private static final int CL_STR_DOUBLE_STRUCK_CAPITAL_Z_HELP           = 1413;
	private static final int CL_STR_OHM_SIGN_HELP           = 1414;
	
	/**
	 * The arrow ids 1415 to 1426 follow arrow code point order from 0x2190 to 0x21E5. TI_STEP 1427
	 * sits between them and UPWARDS_WHITE_ARROW 1428. In the table, 1427 belongs to the
	 * private-use row 0xF112 and 1428 to 0x21E7.
	 */
	private static final int CL_STR_LEFTWARDS_ARROW_HELP           = 1415;
	
	private static final int CL_STR_UPWARDS_ARROW_HELP           = 1416;
	
	private static final int CL_STR_RIGHTWARDS_ARROW_HELP           = 1417;
	
	private static final int CL_STR_DOWNWARDS_ARROW_HELP           = 1418;
	
	private static final int CL_STR_LEFT_RIGHT_ARROW_HELP           = 1419;
	
	private static final int CL_STR_UP_DOWN_ARROW_HELP           = 1420;
	
	private static final int CL_STR_RIGHTWARDS_ARROW_FROM_BAR_HELP           = 1421;
	
	private static final int CL_STR_DOWNWARDS_ARROW_WITH_CORNER_LEFTWARDS_HELP           = 1422;
	
	private static final int CL_STR_LEFTWARDS_DOUBLE_ARROW_HELP           = 1423;
	
	private static final int CL_STR_RIGHTWARDS_DOUBLE_ARROW_HELP           = 1424;
	
	private static final int CL_STR_LEFT_RIGHT_DOUBLE_ARROW_HELP           = 1425;
	
	private static final int CL_STR_RIGHTWARDS_ARROW_TO_BAR_HELP           = 1426;
	
	private static final int CL_STR_TI_STEP_HELP           = 1427;
	
	private static final int CL_STR_UPWARDS_WHITE_ARROW_HELP           = 1428;
	/**
	 * FOR_ALL starts the operator ids at 1429. Through 1462 they match the UTF16_ operator
	 * constants one for one, in order, 34 values in all: 0x2200 is 1429 and 0x222A is 1462.
	 */
	private static final int CL_STR_FOR_ALL_HELP           = 1429;
	
	private static final int CL_STR_PARTIAL_DIFFERENTIAL_HELP           = 1430;
	
	private static final int CL_STR_THERE_EXISTS_HELP           = 1431;
	
	private static final int CL_STR_THERE_DOES_NOT_EXIST_HELP           = 1432;
	
	private static final int CL_STR_EMPTY_SET_HELP           = 1433;
	
	/**
	 * INCREMENT 1434 is used by two table rows for 0x2206, one near the top and one in the
	 * operator run, both with identical values.
	 */
	private static final int CL_STR_INCREMENT_HELP           = 1434;
	
	private static final int CL_STR_NABLA_HELP           = 1435;
	
	private static final int CL_STR_ELEMENT_OF_HELP           = 1436;
	
	private static final int CL_STR_NOT_AN_ELEMENT_OF_HELP           = 1437;
	
	private static final int CL_STR_SMALL_ELEMENT_OF_HELP           = 1438;
	
	private static final int CL_STR_CONTAINS_AS_MEMBER_HELP           = 1439;
	
	private static final int CL_STR_DOES_NOT_CONTAIN_AS_MEMBER_HELP           = 1440;
	
	private static final int CL_STR_SMALL_CONTAINS_AS_MEMBER_HELP           = 1441;
	
	private static final int CL_STR_END_OF_PROOF_HELP           = 1442;
	
	private static final int CL_STR_N_ARY_PRODUCT_HELP           = 1443;
	
	private static final int CL_STR_N_ARY_SUMMATION_HELP           = 1444;
	
	private static final int CL_STR_MINUS_SIGN_HELP           = 1445;
	
	private static final int CL_STR_MINUS_OR_PLUS_SIGN_HELP           = 1446;
	
	private static final int CL_STR_RING_OPERATOR_HELP           = 1447;
	
	private static final int CL_STR_BULLET_OPERATOR_HELP           = 1448;
	
	private static final int CL_STR_SQUARE_ROOT_HELP           = 1449;
	
	
	private static final int CL_STR_PROPORTIONAL_TO_HELP           = 1450;
	
	private static final int CL_STR_INFINITY_HELP           = 1451;
	
	private static final int CL_STR_RIGHT_ANGLE_HELP           = 1452;
	
	private static final int CL_STR_ANGLE_HELP           = 1453;
	
	private static final int CL_STR_MEASURED_ANGLE_HELP           = 1454;
	
	private static final int CL_STR_DIVIDES_HELP           = 1455;
	
	private static final int CL_STR_DOES_NOT_DIVIDE_HELP           = 1456;
	
	private static final int CL_STR_PARALLEL_TO_HELP           = 1457;
	
	private static final int CL_STR_NOT_PARALLEL_TO_HELP           = 1458;
	
	private static final int CL_STR_LOGICAL_AND_HELP           = 1459;
	
	private static final int CL_STR_LOGICAL_OR_HELP           = 1460;
	
	private static final int CL_STR_INTERSECTION_HELP           = 1461;
	
	private static final int CL_STR_UNION_HELP           = 1462;
	
	/**
	 * Therefore and because (1463, 1464) come before INTEGRAL_HELP 1465, although their code
	 * points 0x2234 and 0x2235 are above 0x222B. From this point the ids follow a different order
	 * from the UTF16_ constants.
	 */
	private static final int CL_STR_THEREFORE_HELP           = 1463;
	
	private static final int CL_STR_BECAUSE_HELP           = 1464;
	
	private static final int CL_STR_INTEGRAL_HELP           = 1465;
	
	/**
	 * The equality-like relations 1466 to 1474 go with table rows 0x2243, 0x2245, 0x2248, 0x225F,
	 * 0x2260, 0x2261, 0x2262, 0x2264 and 0x2265, in that code point order. NOT_EQUAL_TO 1470
	 * therefore falls between QUESTIONED_EQUAL_TO 1469 and IDENTICAL_TO 1471.
	 */
	private static final int CL_STR_ASYMPTOTICALLY_EQUAL_TO_HELP           = 1466;
	
	private static final int CL_STR_APPROXIMATELY_EQUAL_TO_HELP           = 1467;
	
	private static final int CL_STR_ALMOST_EQUAL_TO_HELP           = 1468;
	
	private static final int CL_STR_QUESTIONED_EQUAL_TO_HELP           = 1469;
	
	/**
	 * The not-equal row near the top of the table uses 1470. The ASCII comparison rows there
	 * (0x3D, 0x3C, 0x3E) use 1011, 1010 and 1012, so the comparisons come in two sets of symbols
	 * with separate ids.
	 */
	private static final int CL_STR_NOT_EQUAL_TO_HELP           = 1470;
	
	private static final int CL_STR_IDENTICAL_TO_HELP           = 1471;
	
	private static final int CL_STR_NOT_IDENTICAL_TO_HELP           = 1472;
	
	private static final int CL_STR_LESS_THAN_OR_EQUAL_TO_HELP           = 1473;
	
	private static final int CL_STR_GREATER_THAN_OR_EQUAL_TO_HELP           = 1474;
	
	/**
	 * Subset of and subset of or equal to (1475, 1476) go with 0x2282 and 0x2286. Circled dot 1477
	 * and up tack 1478 go with 0x2299 and 0x22A5, so these four follow code point order.
	 */
	private static final int CL_STR_SUBSET_OF_HELP           = 1475;
	
	private static final int CL_STR_SUBSET_OF_OR_EQUAL_TO_HELP           = 1476;
	
	private static final int CL_STR_CIRCLED_DOT_OPERATOR_HELP           = 1477;
	
	private static final int CL_STR_UP_TACK_HELP           = 1478;
	
	/**
	 * The geometric shape ids 1479 to 1491 do not follow code point order: the triangles 0x25B2,
	 * 0x25B3 and 0x25B4 get 1484, 1482 and 1483. Right triangle 1479 belongs to 0x22BF, which lies
	 * outside that block.
	 */
	private static final int CL_STR_RIGHT_TRIANGLE_HELP           = 1479;
	
	private static final int CL_STR_BLACK_SMALL_SQUARE_HELP           = 1480;
	
	private static final int CL_STR_WHITE_SMALL_SQUARE_HELP           = 1481;
	private static final int CL_STR_WHITE_UP_POINTING_TRIANGLE_HELP           = 1482;
	
	
	private static final int CL_STR_BLACK_UP_POINTING_SMALL_TRIANGLE_HELP           = 1483;
	
	
	private static final int CL_STR_BLACK_UP_POINTING_TRIANGLE_HELP           = 1484;
	
	/**
	 * BLACK_RIGHT_POINTING_TRIANGLE 1485 appears on two table rows for 0x25B6 with identical
	 * values, one early in the table and one among the triangular marks.
	 */
	private static final int CL_STR_BLACK_RIGHT_POINTING_TRIANGLE_HELP           = 1485;
	
	private static final int CL_STR_BLACK_RIGHT_POINTING_SMALL_TRIANGLE_HELP           = 1486;
	
	private static final int CL_STR_BLACK_DOWN_POINTING_TRIANGLE_HELP           = 1487;
	
	private static final int CL_STR_BLACK_DOWN_POINTING_SMALL_TRIANGLE_HELP           = 1488;
	
	private static final int CL_STR_BLACK_LEFT_POINTING_TRIANGLE_HELP           = 1489;
	
	private static final int CL_STR_BLACK_LEFT_POINTING_SMALL_TRIANGLE_HELP           = 1490;
	
	private static final int CL_STR_BLACK_DIAMOND_HELP           = 1491;
	
	/**
	 * Smiling face, star, check mark and double solidus (1492 to 1495) go with 0x263A, 0x2605,
	 * 0x2713 and 0x2AFD. All four rows carry category 472, as the shapes above do.
	 */
	private static final int CL_STR_WHITE_SMILING_FACE_HELP           = 1492;
	
	private static final int CL_STR_BLACK_STAR_HELP           = 1493;
	
	private static final int CL_STR_CHECK_MARK_HELP           = 1494;
	
	private static final int CL_STR_DOUBLE_SOLIDUS_OPERATOR_HELP         = 1495;
	
	/**
	 * The TI_ ids 1496 to 1510 are the third-column ids of the private-use rows from 0xF000 to
	 * 0xF044. They are not in code point order: 0xF000 has 1496 and 0xF03F has 1505, while 0xF043
	 * has 1509 and 0xF044 has 1510. Match a row to a constant by its id.
	 */
	private static final int CL_STR_TI_EE_SCIENTIFIC_NOTATION_EXPONENT_HELP         = 1496;
	
	private static final int CL_STR_TI_SUPERSCRIPT_SMALL_R_RADIANS_HELP         = 1497;
	
	private static final int CL_STR_TI_SUPERSCRIPT_CAPITAL_T_MATRIX_TRANSPOSE_HELP         = 1498;
	
	private static final int CL_STR_TI_X_BAR_MEAN_OF_X_HELP         = 1499;
	
	private static final int CL_STR_TI_Y_BAR_MEAN_OF_Y_HELP         = 1500;
	
	private static final int CL_STR_TI_SUPERSCRIPT_MINUS_ONE_INVERSE_HELP         = 1501;
	
	private static final int CL_STR_TI_ITALIC_D_DIFFERENTIAL_OPERATOR_HELP         = 1502;
	
	private static final int CL_STR_TI_CAPITAL_F_FISHER_IDEAL_INDEX_HELP         = 1503;
	
	private static final int CL_STR_TI_ITALIC_I_IMAGINARY_SQUARE_ROOT_OF_MINUS_ONE_HELP         = 1504;
	
	private static final int CL_STR_TI_ITALIC_E_LOG_BASE_E_HELP         = 1505;
	
	private static final int CL_STR_TI_SUPERSCRIPT_SMALL_G_GRADS_HELP         = 1506;
	
	private static final int CL_STR_TI_ITALIC_SMALL_C_ANY_CONSTANT_HELP         = 1507;
	
	private static final int CL_STR_TI_ITALIC_SMALL_N_ANY_INTEGER_HELP         = 1508;
	
	
	private static final int CL_STR_TI_SUBSCRIPT_LATIN_SMALL_LETTER_N_HELP         = 1509;
	
	private static final int CL_STR_TI_SMALL_P_WITH_CIRCUMFLEX_HELP         = 1510;
	
	/**
	 * The 2D_ ids from 1511 to 1516 run straight on into the next group at 1517, so the two blocks
	 * form one run from 1511 to 1534.
	 */
	private static final int CL_STR_2D_FRACTION_HELP         = 1511;
	
	private static final int CL_STR_2D_EXPONENT_HELP         = 1512;
	
	private static final int CL_STR_2D_SQROOT_HELP         = 1513;
	
	private static final int CL_STR_2D_NTHROOT_HELP         = 1514;
	
	private static final int CL_STR_2D_EEXPONENT_HELP         = 1515;
	
	private static final int CL_STR_2D_LOG_HELP         = 1516;

	// Resource id constants for the 2D help strings, a table of symbol entries, and two accessors.

    // Ids of the help strings
    private static final int CL_STR_2D_SYSTEM_HELP = 1517;
    private static final int CL_STR_2D_NPIECESYSTEM_HELP = 1518;
    private static final int CL_STR_2D_PIECEWISE_HELP = 1519;
    private static final int CL_STR_2D_NPIECEPIECEWISE_HELP = 1520;
    private static final int CL_STR_2D_ABSOLUTEVALUE_HELP = 1521;
    private static final int CL_STR_2D_MATRIX_HELP = 1522;
    private static final int CL_STR_2D_1X2MATRIX_HELP = 1523;
    private static final int CL_STR_2D_2X1MATRIX_HELP = 1524;
    private static final int CL_STR_2D_NXNMATRIX_HELP = 1525;
    private static final int CL_STR_2D_SUM_HELP = 1526;
    private static final int CL_STR_2D_PRODUCT_HELP = 1527;
    private static final int CL_STR_2D_DERIVATIVE_HELP = 1528;
    private static final int CL_STR_2D_2ND_DERIVATIVE_HELP = 1529;
    private static final int CL_STR_2D_NTH_DERIVATIVE_HELP = 1530;
    private static final int CL_STR_2D_INTEGRAL_HELP = 1531;
    private static final int CL_STR_2D_INDEF_INTEGRAL_HELP = 1532;
    private static final int CL_STR_2D_LIMIT_HELP = 1533;
    private static final int CL_STR_2D_DMS_HELP = 1534;
    /**
     * EMPTY_STRING through USE_WIZARD (1535 to 1538) continue the same numbering right after the
     * help ids, although their names do not end in _HELP. 1538 is the highest id declared in the
     * class.
     */
    private static final int CL_STR_EMPTY_STRING = 1535;
    private static final int CL_STR_FILE_ACCESS_ERROR = 1536;
    private static final int CL_STR_ACCESS_TAB_DATA = 1537;
    private static final int CL_STR_USE_WIZARD = 1538;

    // Data for the key symbols catalog
    // { unicode, nDataFormat, nTabString, nHelpString }
    public static final int ID_CATALOGSYMBOLSRESIDS [][] = { 
 
    { 0x3C0,7,1346,466 }, // pi
    { 0xF03F,8,1505,472 }, // PieceWise(n)
    { 0xF02F,9,1504,472 }, // System(n)
    { 0xF000,8,1496,472 }, // NPiece:Piece-wise [...]
    { 0x221E,7,1451,471 }, // infinity
    { 0x3B8,8,1338,466 }, // theta
    { 0x2192,5,1417,470 }, // right arrow
    { 0x5F,8,1045,463 }, // underscore
    { 0x25B6,7,1485,472 }, // triangle
    { 0xB0,9,1093,464 }, // deg. degree mark
    { 0xF001,9,1497,472 }, // NPiece:System {...}
    { 0xF040,9,1506,472 }, // AbsoluteValue
    { 0x27,10,989,463 }, // minutes mark
    { 0x2220,5,1453,471 }, // angle
    { 0x3D,7,1011,463 }, // equal =
    { 0x2260,7,1470,471 }, // not equal !=
    { 0x3C,7,1010,463 }, // less <
    { 0x2264,7,1473,471 }, // less equal
    { 0x3E,7,1012,463 }, // > greater
    { 0x2265,7,1474,471 }, // greater equal
    { 0x2212,9,1445,471 }, // minus sign (unary)
    { 0x2B,7,993,463 }, // plus +
    { 0x2D,7,995,463 }, // minus -
    { 0x2A,9,992,463 }, // times *
    { 0xB7,9,1100,464 }, // multiplication dot
    { 0xD7,7,1132,464 }, // times
    { 0x2F,9,997,463 }, // division /
    { 0xF7,7,1164,464 }, // divide, obelus
    { 0x5E,8,1044,463 }, // circumflex
    { 0xB1,7,1094,464 }, // plus minus
    { 0xF002,9,1498,472 }, // function (2) f(x,y)
    { 0x221A,5,1449,471 }, // radical
    { 0x220F,6,1443,471 }, // capital product
    { 0x2211,7,1444,471 }, // capital sum
    { 0xF008,8,1502,472 }, // matrix(2x2)
    { 0x222B,8,1465,471 }, // integral
    { 0x21,9,983,463 }, // exclamation !
    { 0xA9,6,1086,464 }, // copyright mark
    { 0x40,5,1014,463 }, // @
    { 0x23,8,985,463 }, // number sign
    { 0x24,8,986,463 }, // dollar sign
    { 0x25,5,987,463 }, // percent %
    { 0x26,7,988,463 }, // ampersand
    { 0x7C,10,1074,463 }, // vertical bar
    { 0x22,9,984,463 }, // quotation mark
    { 0x3A,9,1008,463 }, // colon
    { 0x3B,9,1009,463 }, // semicolon
    { 0x2C,9,994,463 }, // comma
    { 0x2E,9,996,463 }, // period
    { 0x3F,8,1013,463 }, // question mark
    { 0x28,9,990,463 }, // opening parentheses (
    { 0x29,9,991,463 }, // closing parentheses )
    { 0x7B,9,1073,463 }, // { opening braces
    { 0x7D,9,1075,463 }, // } closing braces
    { 0x5B,9,1041,463 }, // [ opening bracket
    { 0x5D,9,1043,463 }, // ] closing bracket
    { 0xF003,8,1499,472 }, // int(1) f(x)
    { 0xF004,8,1500,472 }, // func(1) f(x)
    { 0x3A3,7,1324,466 }, // sigma
    { 0x3C3,7,1348,466 }, // small sigma
    { 0xF021,7,1503,472 }, // matrix(1x2)
    { 0x3C7,8,1352,466 }, // chi
    { 0xB2,9,1095,464 }, // superscript 2 squared
    { 0xF005,8,1501,472 }, // derivative(1) f(x)
    { 0x2081,9,1383,467 }, // sub 1
    { 0x2082,9,1384,467 }, // sub 2
    { 0x2083,9,1385,467 }, // sub 3
    { 0xF044,8,1510,472 }, // two-side limit
    { 0x177,8,1292,465 }, // y with circumflex
    { 0xF041,8,1507,472 }, // matrix(2x1)
    { 0xF042,8,1508,472 }, // matrix(nxn)
    { 0x2206,7,1434,471 }, // increment
    { 0xB5,8,1098,464 }, // greek mu (micro) sign
    { 0x2126,6,1414,469 }, // ohm sign
    { 0x391,7,1307,466 }, // Alpha
    { 0x392,7,1308,466 }, // Beta
    { 0x393,8,1309,466 }, // Gamma
    { 0x394,7,1310,466 }, // Delta
    { 0x395,7,1311,466 }, // Epsilon
    { 0x396,7,1312,466 }, // Zeta
    { 0x397,7,1313,466 }, // Eta
    { 0x398,6,1314,466 }, // Theta
    { 0x399,9,1315,466 }, // Iota
    { 0x39A,7,1316,466 }, // Kappa
    { 0x39B,7,1317,466 }, // Lambda
    { 0x39C,6,1318,466 }, // Mu
    { 0x39D,7,1319,466 }, // Nu
    { 0x39E,7,1320,466 }, // Xi
    { 0x39F,6,1321,466 }, // Omicron
    { 0x3A0,7,1322,466 }, // Pi
    { 0x3A1,7,1323,466 }, // Rho
    { 0x3A3,7,1324,466 }, // Sigma
    { 0x3A4,7,1325,466 }, // Tau
    { 0x3A5,7,1326,466 }, // Upsilon
    { 0x3A6,6,1327,466 }, // Phi
    { 0x3A7,7,1328,466 }, // Chi
    { 0x3A8,6,1329,466 }, // Psi
    { 0x3A9,6,1330,466 }, // Omega
    { 0x3B1,7,1331,466 }, // alpha
    { 0x3B2,8,1332,466 }, // beta
    { 0x3B3,8,1333,466 }, // gamma
    { 0x3B4,8,1334,466 }, // small delta
    { 0x3B5,8,1335,466 }, // epsilon
    { 0x3B6,8,1336,466 }, // zeta
    { 0x3B7,8,1337,466 }, // eta
    { 0x3B8,8,1338,466 }, // theta
    { 0x3B9,10,1339,466 }, // iota
    { 0x3BA,8,1340,466 }, // kappa
    { 0x3BB,8,1341,466 }, // lambda
    { 0x3BC,8,1342,466 }, // mu
    { 0x3BD,8,1343,466 }, // nu
    { 0x3BE,8,1344,466 }, // xi
    { 0x3BF,8,1345,466 }, // omicron
    { 0x3C0,7,1346,466 }, // pi
    { 0x3C1,8,1347,466 }, // rho
    { 0x3C3,7,1348,466 }, // small sigma
    { 0x3C4,9,1349,466 }, // tau
    { 0x3C5,8,1350,466 }, // upsilon
    { 0x3C6,7,1351,466 }, // phi
    { 0x3C7,8,1352,466 }, // chi
    { 0x3C8,7,1353,466 }, // small psi
    { 0x3C9,6,1354,466 }, // small omega
    { 0x2190,5,1415,470 }, // left arrow
    { 0x2191,8,1416,470 }, // up arrow
    { 0x2192,5,1417,470 }, // right arrow
    { 0x2193,8,1418,470 }, // down arrow
    { 0x2194,5,1419,470 }, // left-right arrow
    { 0x2195,8,1420,470 }, // up-down arrow
    { 0x21A6,7,1421,470 }, // arrow from bar
    { 0x21B5,7,1422,470 }, // perpendicular arrow
    { 0x21D0,5,1423,470 }, // left double arrow
    { 0x21D2,5,1424,470 }, // right double arrow
    { 0x21D4,5,1425,470 }, // left-right double arrow
    { 0x21E5,7,1426,470 }, // right arrow to bar
    { 0x21E7,7,1428,470 }, // up white arrow
    { 0xF112,7,1427,472 }, // private arrow symbol
    { 0x22BF,7,1479,472 }, // right triangle
    { 0x25AA,9,1480,472 }, // small black square
    { 0x25AB,7,1481,472 }, // small white square
    { 0x25B2,5,1484,472 }, // triangular mark
    { 0x25B3,5,1482,472 }, // triangular mark
    { 0x25B4,7,1483,472 }, // triangular mark
    { 0x25B6,7,1485,472 }, // triangular mark
    { 0x25B8,7,1486,472 }, // triangular mark
    { 0x25BC,5,1487,472 }, // triangular mark
    { 0x25BE,7,1488,472 }, // triangular mark
    { 0x25C0,7,1489,472 }, // triangular mark
    { 0x25C2,7,1490,472 }, // triangular mark
    { 0x25C6,7,1491,472 }, // black diamond
    { 0x263A,6,1492,472 }, // smiling face
    { 0x2605,5,1493,472 }, // big star
    { 0x2713,6,1494,472 }, // check
    { 0x2AFD,5,1495,472 }, // double solidus
    { 0x24,8,986,463 }, // dollar sign
    { 0xA2,8,1079,464 }, // cent sign
    { 0xA3,8,1080,464 }, // pound sign
    { 0x20AC,8,1396,468 }, // euro sign
    { 0xA5,8,1082,464 }, // yen sign
    { 0xA4,8,1081,464 }, // currency
    { 0x2200,7,1429,471 }, // for all
    { 0x2203,7,1431,471 }, // exists 
    { 0x2204,7,1432,471 }, // doesn't exist
    { 0x2205,6,1433,471 }, // empty set
    { 0x2206,7,1434,471 }, // increment
    { 0x2207,7,1435,471 }, // nabla
    { 0x2208,8,1436,471 }, // element of (small)
    { 0x2209,8,1437,471 }, // not an element of
    { 0x220A,8,1438,471 }, // small element of
    { 0x220B,8,1439,471 }, // contains as member
    { 0x220C,8,1440,471 }, // not contains as member
    { 0x220D,8,1441,471 }, // small contains, such that
    { 0x220E,8,1442,471 }, // tombstone, end QED
    { 0x2202,8,1430,471 }, // curly d
    { 0x2213,8,1446,471 }, // minus-plus
    { 0x2218,8,1447,471 }, // Ring operator
    { 0x2219,10,1448,471 }, // bullet operator
    { 0x221D,8,1450,471 }, // proportional to
    { 0x221F,5,1452,471 }, // right angle verticle
    { 0x2220,5,1453,471 }, // angle
    { 0x2221,5,1454,471 }, // measured angle
    { 0x2223,8,1455,471 }, // divides
    { 0x2224,8,1456,471 }, // does not divide
    { 0x2225,8,1457,471 }, // parrallel to
    { 0x2226,8,1458,471 }, // not parrallel to
    { 0x2227,8,1459,471 }, // and
    { 0x2228,8,1460,471 }, // or
    { 0x2229,7,1461,471 }, // intersection
    { 0x222A,8,1462,471 }, // union
    { 0x2234,7,1463,471 }, // therefore
    { 0x2235,7,1464,471 }, // because
    { 0x2243,7,1466,471 }, // asymptotically equal to
    { 0x2245,7,1467,471 }, // approximately equal to
    { 0x2248,7,1468,471 }, // approximately equal to
    { 0x225F,7,1469,471 }, // questioned equal
    { 0x2261,7,1471,471 }, // identical as
    { 0x2262,7,1472,471 }, // not identical as
    { 0x2282,8,1475,471 }, // subset of
    { 0x2286,8,1476,471 }, // subset of or equal to
    { 0x2299,6,1477,471 }, // circled dot
    { 0x22A5,8,1478,471 }, // perpendicular
    { 0xBC,7,1105,464 }, // 1/4
    { 0xBD,7,1106,464 }, // 1/2
    { 0xBE,7,1107,464 }, // 3/4
    { 0xBF,7,1108,464 }, // inverted question mark
    { 0xAC,7,1089,464 }, // not sign
    { 0x2102,7,1397,468 }, // complex number
    { 0x2115,7,1408,468 }, // naturals
    { 0x2119,8,1409,468 }, // primes
    { 0x211A,7,1410,468 }, // rationals
    { 0x211D,7,1411,468 }, // reals
    { 0x2124,7,1413,469 }, // integers
    { 0x210E,8,1400,468 }, // plank
    { 0xF100,5,1401,472 }, // ]-oo,oo[
    { 0xF101,5,1402,472 }, // ]-oo,oo]
    { 0xF102,5,1403,472 }, // [-oo,oo[
    { 0xF103,5,1404,472 }, // [-oo,oo]
    { 0xF104,2,1405,472 }, // oo
    { 0xF105,4,1406,472 }, // -oo
    { 0xF106,5,1407,472 }, // union
    { 0x30,8,998,463 }, // 0
    { 0x31,8,999,463 }, // 1
    { 0x32,8,1000,463 }, // 2
    { 0x33,8,1001,463 }, // 3
    { 0x34,8,1002,463 }, // 4
    { 0x35,8,1003,463 }, // 5
    { 0x36,8,1004,463 }, // 6
    { 0x37,8,1005,463 }, // 7
    { 0x38,8,1006,463 }, // 8
    { 0x39,8,1007,463 }, // 9
    { 0x20,9,982,463 }, // space
    { 0x41,7,1015,463 }, // A
    { 0x42,7,1016,463 }, // B
    { 0x43,7,1017,463 }, // C
    { 0x44,7,1018,463 }, // D
    { 0x45,7,1019,463 }, // E
    { 0x46,7,1020,463 }, // F
    { 0x47,6,1021,463 }, // G
    { 0x48,7,1022,463 }, // H
    { 0x49,9,1023,463 }, // I
    { 0x4A,8,1024,463 }, // J
    { 0x4B,7,1025,463 }, // K
    { 0x4C,8,1026,463 }, // L
    { 0x4D,6,1027,463 }, // M
    { 0x4E,7,1028,463 }, // N
    { 0x4F,6,1029,463 }, // O
    { 0x50,7,1030,463 }, // P
    { 0x51,6,1031,463 }, // Q
    { 0x52,7,1032,463 }, // R
    { 0x53,7,1033,463 }, // S
    { 0x54,7,1034,463 }, // T
    { 0x55,7,1035,463 }, // U
    { 0x56,7,1036,463 }, // V
    { 0x57,5,1037,463 }, // W
    { 0x58,7,1038,463 }, // X
    { 0x59,7,1039,463 }, // Y
    { 0x5A,7,1040,463 }, // Z
    { 0x61,8,1047,463 }, // a
    { 0x62,8,1048,463 }, // b
    { 0x63,8,1049,463 }, // c
    { 0x64,8,1050,463 }, // d
    { 0x65,8,1051,463 }, // e
    { 0x66,9,1052,463 }, // f
    { 0x67,8,1053,463 }, // g
    { 0x68,8,1054,463 }, // h
    { 0x69,10,1055,463 }, // i
    { 0x6A,10,1056,463 }, // j
    { 0x6B,8,1057,463 }, // k
    { 0x6C,10,1058,463 }, // l
    { 0x6D,6,1059,463 }, // m
    { 0x6E,8,1060,463 }, // n
    { 0x6F,8,1061,463 }, // o
    { 0x70,8,1062,463 }, // p
    { 0x71,8,1063,463 }, // q
    { 0x72,9,1064,463 }, // r
    { 0x73,8,1065,463 }, // s
    { 0x74,9,1066,463 }, // t
    { 0x75,8,1067,463 }, // u
    { 0x76,8,1068,463 }, // v
    { 0x77,7,1069,463 }, // w
    { 0x78,8,1070,463 }, // x
    { 0x79,8,1071,463 }, // y
    { 0x7A,8,1072,463 }, // z
    { 0xC0,7,1109,464 }, // A with grave
    { 0xC1,7,1110,464 }, // A with acute
    { 0xC2,7,1111,464 }, // A with circumflex
    { 0xC3,7,1112,464 }, // A with tilde
    { 0xC4,7,1113,464 }, // A with double dots
    { 0xC5,7,1114,464 }, // A with circle on top
    { 0xC6,5,1115,464 }, // AE
    { 0xC7,7,1116,464 }, // C with tail
    { 0xC8,7,1117,464 }, // E with grave
    { 0xC9,7,1118,464 }, // E with acute
    { 0xCA,7,1119,464 }, // E with circumflex
    { 0xCB,7,1120,464 }, // E with double dots
    { 0xCC,9,1121,464 }, // I with grave
    { 0xCD,9,1122,464 }, // I with acute
    { 0xCE,9,1123,464 }, // I with circumflex
    { 0xCF,9,1124,464 }, // I with double dots
    { 0xD0,7,1125,464 }, // Icelandic capital eth
    { 0xD1,7,1126,464 }, // N with tilde
    { 0xD2,6,1127,464 }, // O with grave
    { 0xD3,6,1128,464 }, // O with acute
    { 0xD4,6,1129,464 }, // O with circumflex
    { 0xD5,6,1130,464 }, // O with tilde
    { 0xD6,6,1131,464 }, // O with double dots
    { 0xD8,6,1133,464 }, // O with out dash
    { 0xD9,7,1134,464 }, // U with grave
    { 0xDA,7,1135,464 }, // U with acute
    { 0xDB,7,1136,464 }, // U with circumflex
    { 0xDC,7,1137,464 }, // U with double dots
    { 0xDD,7,1138,464 }, // Y with acute
    { 0xDE,7,1139,464 }, // capital thorn, Icelandic
    { 0xDF,7,1140,464 }, // eszett or double s (German)
    { 0xE0,8,1141,464 }, // a with grave
    { 0xE1,8,1142,464 }, // a with acute
    { 0xE2,8,1143,464 }, // a with circumflex
    { 0xE3,8,1144,464 }, // a with tilde
    { 0xE4,8,1145,464 }, // a with double dots
    { 0xE5,8,1146,464 }, // a with circle on top
    { 0xE6,5,1147,464 }, // ae
    { 0xE7,8,1148,464 }, // c with tail
    { 0xE8,8,1149,464 }, // e with grave
    { 0xE9,8,1150,464 }, // e with acute
    { 0xEA,8,1151,464 }, // e with circumflex
    { 0xEB,8,1152,464 }, // e with double dots
    { 0xEC,9,1153,464 }, // i with grave
    { 0xED,9,1154,464 }, // i with acute
    { 0xEE,9,1155,464 }, // i with circumflex
    { 0xEF,9,1156,464 }, // i with double dots
    { 0xF0,8,1157,464 }, // small Icelandic eth (d with a bar)
    { 0xF1,8,1158,464 }, // n with tilde
    { 0xF2,8,1159,464 }, // o with grave
    { 0xF3,8,1160,464 }, // o with acute
    { 0xF4,8,1161,464 }, // o with circumflex
    { 0xF5,8,1162,464 }, // o with tilde
    { 0xF6,8,1163,464 }, // o with double dots
    { 0xF8,7,1165,464 }, // o with out dash
    { 0xF9,8,1166,464 }, // u with grave
    { 0xFA,8,1167,464 }, // u with acute
    { 0xFB,8,1168,464 }, // u with circumflex
    { 0xFC,8,1169,464 }, // u with double dots
    { 0xFD,8,1170,464 }, // y with acute
    { 0xFE,8,1171,464 }, // small thorn, Icelandic
    { 0xFF,8,1172,464 }, // y with double dots
    { 0x100,7,1173,465 }, // A with macron
    { 0x101,8,1174,465 }, // a with macron
    { 0x102,7,1175,465 }, // A with breve
    { 0x103,8,1176,465 }, // a with breve
    { 0x104,7,1177,465 }, // A with ogonek
    { 0x105,8,1178,465 }, // a with ogonek
    { 0x106,7,1179,465 }, // C with acute
    { 0x107,8,1180,465 }, // c with acute
    { 0x108,7,1181,465 }, // C with circumflex
    { 0x109,8,1182,465 }, // c with circumflex
    { 0x10A,7,1183,465 }, // C with dot above
    { 0x10B,8,1184,465 }, // c with dot above
    { 0x10C,7,1185,465 }, // C with caron
    { 0x10D,8,1186,465 }, // c with caron
    { 0x10E,7,1187,465 }, // D with caron
    { 0x10F,7,1188,465 }, // d with caron
    { 0x110,7,1189,465 }, // D with stroke or crossbar
    { 0x111,8,1190,465 }, // d with stroke or crossbar
    { 0x112,7,1191,465 }, // E with macron
    { 0x113,8,1192,465 }, // e with macron
    { 0x114,7,1193,465 }, // E with breve
    { 0x115,8,1194,465 }, // e with breve
    { 0x116,7,1195,465 }, // E with dot above
    { 0x117,8,1196,465 }, // e with dot above
    { 0x118,7,1197,465 }, // E with ogonek
    { 0x119,8,1198,465 }, // e with ogonek
    { 0x11A,7,1199,465 }, // E with caron
    { 0x11B,8,1200,465 }, // e with caron
    { 0x11C,6,1201,465 }, // G with circumflex
    { 0x11D,8,1202,465 }, // g with circumflex
    { 0x11E,6,1203,465 }, // G with breve
    { 0x11F,8,1204,465 }, // g with breve
    { 0x120,6,1205,465 }, // G with dot above
    { 0x121,8,1206,465 }, // g with dot above
    { 0x122,6,1207,465 }, // G with cedilla
    { 0x123,8,1208,465 }, // g with cedilla
    { 0x124,7,1209,465 }, // H with circumflex
    { 0x125,8,1210,465 }, // h with circumflex
    { 0x126,7,1211,465 }, // H with stroke
    { 0x127,8,1212,465 }, // h with stroke
    { 0x128,9,1213,465 }, // I with tilde
    { 0x129,9,1214,465 }, // i with tilde
    { 0x12A,9,1215,465 }, // I with macron
    { 0x12B,9,1216,465 }, // i with macron
    { 0x12C,9,1217,465 }, // I with breve
    { 0x12D,9,1218,465 }, // i with breve
    { 0x12E,9,1219,465 }, // I with ogonek
    { 0x12F,10,1220,465 }, // i with ogonek
    { 0x130,9,1221,465 }, // I with dot above
    { 0x131,9,1222,465 }, // dotless i
    { 0x132,6,1223,465 }, // IJ
    { 0x133,8,1224,465 }, // ij
    { 0x134,8,1225,465 }, // J with circumflex
    { 0x135,10,1226,465 }, // j with circumflex
    { 0x136,7,1227,465 }, // K with cedilla
    { 0x137,8,1228,465 }, // k with cedilla
    { 0x138,8,1229,465 }, // kra, kappa
    { 0x139,8,1230,465 }, // L with acute
    { 0x13A,10,1231,465 }, // l with acute
    { 0x13B,8,1232,465 }, // L with cedilla
    { 0x13C,10,1233,465 }, // l with cedilla
    { 0x13D,8,1234,465 }, // L with caron
    { 0x13E,9,1235,465 }, // l with caron
    { 0x13F,8,1236,465 }, // L with middle dot
    { 0x140,9,1237,465 }, // small l with middle dot
    { 0x141,8,1238,465 }, // L with stroke
    { 0x142,10,1239,465 }, // l with stroke
    { 0x143,7,1240,465 }, // N with acute
    { 0x144,8,1241,465 }, // n with acute
    { 0x145,7,1242,465 }, // N with cedilla
    { 0x146,8,1243,465 }, // n with cedilla
    { 0x147,7,1244,465 }, // N with caron
    { 0x148,8,1245,465 }, // n with caron
    { 0x149,7,1246,465 }, // apostrophe + n
    { 0x14A,7,1247,465 }, // Eng (Lapp)
    { 0x14B,8,1248,465 }, // eng (Lapp)
    { 0x14C,6,1249,465 }, // O with macron
    { 0x14D,8,1250,465 }, // o with macron
    { 0x14E,6,1251,465 }, // O with breve
    { 0x14F,8,1252,465 }, // o with breve
    { 0x150,6,1253,465 }, // O with double acute
    { 0x151,8,1254,465 }, // o with double acute
    { 0x152,5,1255,465 }, // ligature OE
    { 0x153,5,1256,465 }, // ligature oe
    { 0x154,7,1257,465 }, // R with acute
    { 0x155,9,1258,465 }, // r with acute
    { 0x156,7,1259,465 }, // R with cedilla
    { 0x157,9,1260,465 }, // r with cedilla
    { 0x158,7,1261,465 }, // R with caron
    { 0x159,9,1262,465 }, // r with caron
    { 0x15A,7,1263,465 }, // S with acute
    { 0x15B,8,1264,465 }, // s with acute
    { 0x15C,7,1265,465 }, // S with circumflex
    { 0x15D,8,1266,465 }, // s with circumflex
    { 0x15E,7,1267,465 }, // S with cedilla
    { 0x15F,8,1268,465 }, // s with cedilla
    { 0x160,7,1269,465 }, // S with caron
    { 0x161,8,1270,465 }, // s with caron
    { 0x162,7,1271,465 }, // T with cedilla
    { 0x163,9,1272,465 }, // t with cedilla
    { 0x164,7,1273,465 }, // T with caron
    { 0x165,9,1274,465 }, // t with caron
    { 0x166,7,1275,465 }, // T with stroke
    { 0x167,9,1276,465 }, // t with stroke
    { 0x168,7,1277,465 }, // U with tilde
    { 0x169,8,1278,465 }, // u with tilde
    { 0x16A,7,1279,465 }, // U with macron
    { 0x16B,8,1280,465 }, // u with macron
    { 0x16C,7,1281,465 }, // U with breve
    { 0x16D,8,1282,465 }, // u with breve
    { 0x16E,7,1283,465 }, // U with ring above
    { 0x16F,8,1284,465 }, // u with ring above
    { 0x170,7,1285,465 }, // U with double acute
    { 0x171,8,1286,465 }, // u with double acute
    { 0x172,7,1287,465 }, // U with ogonek
    { 0x173,8,1288,465 }, // u with ogonek
    { 0x174,5,1289,465 }, // W with circumflex
    { 0x175,7,1290,465 }, // w with circumflex
    { 0x176,7,1291,465 }, // Y with circumflex
    { 0x177,8,1292,465 }, // y with circumflex
    { 0x178,7,1293,465 }, // Y with dots
    { 0x179,7,1294,465 }, // Z with acute
    { 0x17A,8,1295,465 }, // z with acute
    { 0x17B,7,1296,465 }, // Z with dot above
    { 0x17C,8,1297,465 }, // z with dot above
    { 0x17D,7,1298,465 }, // Z with caron
    { 0x17E,8,1299,465 }, // z with caron
    { 0x17F,10,1300,465 }, // long s (with a dash)
    { 0x1FA,7,1301,465 }, // A with ring above and acute
    { 0x1FB,8,1302,465 }, // a with ring above and acute
    { 0x1FC,5,1303,465 }, // AE with acute
    { 0x1FD,5,1304,465 }, // ae with acute
    { 0x1FE,6,1305,465 }, // O with stroke and acute
    { 0x1FF,7,1306,465 }, // o with stroke and acute
    { 0x2070,9,1369,467 }, // sup 0
    { 0xB9,9,1102,464 }, // sup 1
    { 0xB2,9,1095,464 }, // sup 2
    { 0xB3,9,1096,464 }, // sup 3
    { 0x2074,9,1371,467 }, // sup 4
    { 0x2075,9,1372,467 }, // sup 5
    { 0x2076,9,1373,467 }, // sup 6
    { 0x2077,9,1374,467 }, // sup 7
    { 0x2078,9,1375,467 }, // sup 8
    { 0x2079,9,1376,467 }, // sup 9
    { 0x207A,9,1377,467 }, // sup +
    { 0x207B,9,1378,467 }, // sup -
    { 0xF005,8,1501,472 }, // derivative(1) f(x)
    { 0x207D,9,1379,467 }, // sup (
    { 0x207E,9,1380,467 }, // sup)
    { 0xAA,9,1087,464 }, // ordinal indicator, feminine
    { 0x2071,10,1370,467 }, // superiscript i
    { 0x207F,9,1381,467 }, // superinscript n
    { 0xBA,9,1103,464 }, // ordinal indicator, masculine
    { 0x2080,9,1382,467 }, // sub 0
    { 0x2081,9,1383,467 }, // sub 1
    { 0x2082,9,1384,467 }, // sub 2
    { 0x2083,9,1385,467 }, // sub 3
    { 0x2084,9,1386,467 }, // sub 4
    { 0x2085,9,1387,467 }, // sub 5
    { 0x2086,9,1388,467 }, // sub 6
    { 0x2087,9,1389,467 }, // sub 7
    { 0x2088,9,1390,467 }, // sub 8
    { 0x2089,9,1391,467 }, // sub 9
    { 0x208A,9,1392,467 }, // sub +
    { 0x208B,9,1393,467 }, // sub -
    { 0x208D,9,1394,467 }, // sub (
    { 0x208E,9,1395,467 }, // sub )
    { 0xF043,9,1509,472 }, // multi-paragraph input field
    { 0x5C,9,1042,463 }, // \ backslash
    { 0x2022,8,1366,467 }, // bullet (small)
    { 0x2023,7,1367,467 }, // triangular bullet
    { 0x2026,7,1368,467 }, // elipses ...
    { 0x7E,7,1076,463 }, // tilde ~
    { 0xA0,9,1077,464 }, // non-breaking space
    { 0xA1,9,1078,464 }, // inverted exclamation mark
    { 0xA6,10,1083,464 }, // broken bar
    { 0xA7,8,1084,464 }, // section sign
    { 0xA8,9,1085,464 }, // spacing diaeresis
    { 0x60,9,1046,463 }, // grave
    { 0xAD,7,1090,464 }, // soft hyphen
    { 0xAE,6,1091,464 }, // registered sign
    { 0x2122,5,1412,469 }, // trade mark sign
    { 0xAF,8,1092,464 }, // spacing macron
    { 0xB4,9,1097,464 }, // acute
    { 0xB6,8,1099,464 }, // paragraph sign
    { 0xB8,9,1101,464 }, // spacing cedilla
    { 0xAB,8,1088,464 }, // left-pointing double angle quotation mark
    { 0xBB,8,1104,464 }, // right-pointing double angle quotation mark
    { 0x2039,9,1362,467 }, // single left angle quotation
    { 0x203A,9,1363,467 }, // single right angle quotation
    { 0x2009,10,1355,467 }, // Thin Space
    { 0x2013,8,1356,467 }, // en dash
    { 0x2014,5,1357,467 }, // em dash
    { 0x2018,10,1358,467 }, // left single quotation mark
    { 0x2019,10,1359,467 }, // right single quotation mark, apostrophe
    { 0x201C,9,1360,467 }, // left double quotation mark
    { 0x201D,9,1361,467 }, // right double quotation mark
    { 0x201A,10,1364,467 }, // single low-9 quotation mark
    { 0x201E,9,1365,467 } // double low-9 quotation mark
};


    /**
     * Returns the literal 473, the same value as CL_STR_CTGRY2_START (0x1d9). That is one above
     * 472, the largest value in the table's fourth column. Ids at or above the result belong to
     * the second-level categories, which start at 474. The value does not follow the constant, so
     * changing one means changing the other by hand.
     */
    public static int getSubcategoriesStart() { return 473; }
    /**
     * Returns the literal 433, the value of CL_STR_MATH_CTGRY_MATH_OPS (0x1b1) and the last of the
     * eighteen first-level math category ids from 416 to 433. It is a different id from
     * CL_STR_SYMB_CTGRY_MATH_OPS (471), the one the table's operator rows carry, even though the
     * names are alike.
     */
    public static int getMathOpSubcategory() { return 433; }
}
