package com.ti.et.phoenix.smartview;

import java.awt.event.KeyEvent;

/**
 * The keys of the on-screen handheld keypad. The name of each constant is the code that the
 * keypad skin's element ids carry ("KEY-<code>-..."); the key hash code is the AWT key code or
 * character the key stands for, 0 for keys without one.
 */
public enum TINspireKey {

	ZERO('0'), ONE('1'), TWO('2'), THREE('3'), FOUR('4'), FIVE('5'), SIX('6'), SEVEN('7'), EIGHT('8'), NINE('9'),

	/**
	 * Letter keys carry upper-case characters, which equal their VK_ key codes.
	 */
	LCA('A'), LCB('B'), LCC('C'), LCD('D'), LCE('E'), LCF('F'), LCG('G'), LCH('H'), LCI('I'), LCJ('J'), LCK('K'),
	LCL('L'), LCM('M'), LCN('N'), LCO('O'), LCP('P'), LCQ('Q'), LCR('R'), LCS('S'), LCT('T'), LCU('U'), LCV('V'),
	LCW('W'), LCX('X'), LCY('Y'), LCZ('Z'),

	/**
	 * VK_SLASH, VK_PERIOD and VK_EQUALS equal the character values of '/', '.' and '='.
	 */
	PLUS('+'), MINUS('-'), MULTIPLY('*'), DIVIDE(KeyEvent.VK_SLASH), DECIMAL(KeyEvent.VK_PERIOD), COMMA(','),
	EQUAL(KeyEvent.VK_EQUALS), LESSTHAN('<'), GREATERTHAN('>'), CARET('^'), COLON(':'), PIPE('|'),
	QUESTIONMRK('?'), SINGLEQUOTE('\''), DOUBLEQUOTE('"'), PARENLEFT('('), PARENRIGHT(')'),

	UP(KeyEvent.VK_UP), DOWN(KeyEvent.VK_DOWN), LEFT(KeyEvent.VK_LEFT), RIGHT(KeyEvent.VK_RIGHT),
	/**
	 * Every key without a code shares 0, so the key code does not tell these keys apart.
	 */
	NE(0), NW(0), SE(0), SW(0),

	/**
	 * ENTER and RETURN map to the same key code.
	 */
	TAB(KeyEvent.VK_TAB), ENTER(KeyEvent.VK_ENTER), RETURN(KeyEvent.VK_ENTER), ESC(KeyEvent.VK_ESCAPE),
	CTRL(KeyEvent.VK_CONTROL), SHIFT(KeyEvent.VK_SHIFT), BACKSPACE(KeyEvent.VK_BACK_SPACE), SPACE(KeyEvent.VK_SPACE),

	HOME(0), DOC(0), MENU(0), CAT(0), VAR(0), DEL(0), FLAG(0), FLAGPOPUP(0), PIPOPUP(0), PUNCTUATIONPOPUP(0),
	TRIGPOPUP(0),

	TOUCHPAD(0), CENTERCLICK(0), BORDER_TOUCHPAD(0),

	NONE(0);

	private final int mKeyHashCode;

	private TINspireKey(int keyHashCode) {
		mKeyHashCode = keyHashCode;
	}

	/**
	 * @return the key whose name is code, or null when the keypad has no such key
	 */
	public static TINspireKey findKey(String code) {
		// Names are case-sensitive. A null or unknown code gives null rather than the exception
		// valueOf would throw.
		if (code != null) {
			for (TINspireKey key : values()) {
				if (key.name().equals(code)) {
					return key;
				}
			}
		}
		return null;
	}

	public int getKeyHashCode() {
		return mKeyHashCode;
	}

	public String getName() {
		return name();
	}
}
