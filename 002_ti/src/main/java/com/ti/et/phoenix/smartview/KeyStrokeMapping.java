/*
 * Builds a fixed table that maps desktop key input to virtual handheld keys, so a key gives the
 * same TINspireKey whatever the current locale. Each entry pairs a key and a TINspireKey, where
 * the key is either a Swing KeyStroke for a key press or a Character for a typed character. Code
 * that translates events can scan normalKeyMapping for a matching stroke and read its key. Several
 * inputs share one target, such as an upper- and lower-case letter or a control or meta chord and
 * its plain key.
 */
package com.ti.et.phoenix.smartview;

import javax.swing.KeyStroke;

/**
 * Defines how swing events are converted into our Key Events. Swing normally defines the mapping based on characters in
 * the current Locale, but for our purposes we need a fixed event for the virtual keyboard.
 */
public class KeyStrokeMapping {
	/**
	 * Declared as Object because it holds one of two kinds of value: a KeyStroke from the string
	 * or KeyStroke constructors, or a Character from the char constructor. A matcher must check
	 * which kind it holds before comparing.
	 */
	public Object stroke;
	/**
	 * The virtual key sent when this entry matches.
	 */
	public TINspireKey key;
	
	/**
	 * Parses the text with KeyStroke.getKeyStroke. Without the word "typed", a string such as
	 * "control A" gives a key-pressed stroke for a key code plus modifiers. Swing returns null for
	 * text it cannot parse, and that null is stored as is.
	 */
	public KeyStrokeMapping(String keyStrokeString, TINspireKey key){
		stroke = KeyStroke.getKeyStroke(keyStrokeString);
		this.key = key;
	}
	/**
	 * Boxes the character so the entry matches the character actually typed rather than a physical
	 * key code. For example '?' or '<' then match however the keyboard layout produces them.
	 */
	public KeyStrokeMapping(char c, TINspireKey key){
		stroke = new Character(c);
		this.key = key;
	}
	/**
	 * Stores an already built KeyStroke directly, with no parsing.
	 */
	public KeyStrokeMapping(KeyStroke keyStroke, TINspireKey key){
		stroke = keyStroke;
		this.key = key;
	}
	
	/**
	 * Lookup table for both key presses and typed characters. Several inputs map to the same key:
	 * 'A' and 'a' both give LCA, DELETE and CLEAR fall back to BACKSPACE, and '[' and '{' act like
	 * '('. A control letter such as "control C" gives the plain letter key instead of a command.
	 * Meta copies the control chords for the arrows, SPACE, BACK_SPACE, EQUALS, TAB, ENTER, QUOTE
	 * and SHIFT, but not for letters. The array is public and its slots can be reassigned, so any
	 * change here affects every caller.
	 */
	public static final KeyStrokeMapping normalKeyMapping[] = {
		new KeyStrokeMapping('0', TINspireKey.ZERO),
		new KeyStrokeMapping('1', TINspireKey.ONE),
		new KeyStrokeMapping('2', TINspireKey.TWO),
		new KeyStrokeMapping('3', TINspireKey.THREE),
		new KeyStrokeMapping('4', TINspireKey.FOUR),
		new KeyStrokeMapping('5', TINspireKey.FIVE),
		new KeyStrokeMapping('6', TINspireKey.SIX),
		new KeyStrokeMapping('7', TINspireKey.SEVEN),
		new KeyStrokeMapping('8', TINspireKey.EIGHT),
		new KeyStrokeMapping('9', TINspireKey.NINE),
		new KeyStrokeMapping('+', TINspireKey.PLUS),
		new KeyStrokeMapping('-', TINspireKey.MINUS),
		new KeyStrokeMapping('*', TINspireKey.MULTIPLY),
		new KeyStrokeMapping('/', TINspireKey.DIVIDE),
		new KeyStrokeMapping('.', TINspireKey.DECIMAL),
		new KeyStrokeMapping(',', TINspireKey.COMMA),
		new KeyStrokeMapping("EQUALS", TINspireKey.EQUAL),
		new KeyStrokeMapping('a', TINspireKey.LCA),
		new KeyStrokeMapping('b', TINspireKey.LCB),
		new KeyStrokeMapping('c', TINspireKey.LCC),
		new KeyStrokeMapping('d', TINspireKey.LCD),
		new KeyStrokeMapping('e', TINspireKey.LCE),
		new KeyStrokeMapping('f', TINspireKey.LCF),
		new KeyStrokeMapping('g', TINspireKey.LCG),
		new KeyStrokeMapping('h', TINspireKey.LCH),
		new KeyStrokeMapping('i', TINspireKey.LCI),
		new KeyStrokeMapping('j', TINspireKey.LCJ),
		new KeyStrokeMapping('k', TINspireKey.LCK),
		new KeyStrokeMapping('l', TINspireKey.LCL),
		new KeyStrokeMapping('m', TINspireKey.LCM),
		new KeyStrokeMapping('n', TINspireKey.LCN),
		new KeyStrokeMapping('o', TINspireKey.LCO),
		new KeyStrokeMapping('p', TINspireKey.LCP),
		new KeyStrokeMapping('q', TINspireKey.LCQ),
		new KeyStrokeMapping('r', TINspireKey.LCR),
		new KeyStrokeMapping('s', TINspireKey.LCS),
		new KeyStrokeMapping('t', TINspireKey.LCT),
		new KeyStrokeMapping('u', TINspireKey.LCU),
		new KeyStrokeMapping('v', TINspireKey.LCV),
		new KeyStrokeMapping('w', TINspireKey.LCW),
		new KeyStrokeMapping('x', TINspireKey.LCX),
		new KeyStrokeMapping('y', TINspireKey.LCY),
		new KeyStrokeMapping('z', TINspireKey.LCZ),
		new KeyStrokeMapping("CAPS_LOCK", TINspireKey.SHIFT),
		new KeyStrokeMapping("ESCAPE", TINspireKey.ESC),
		new KeyStrokeMapping("TAB", TINspireKey.TAB),
		new KeyStrokeMapping("ENTER", TINspireKey.ENTER),
		new KeyStrokeMapping("BACK_SPACE", TINspireKey.BACKSPACE),
		new KeyStrokeMapping("DELETE", TINspireKey.BACKSPACE), // delete
		new KeyStrokeMapping("CLEAR", TINspireKey.BACKSPACE), // delete
		new KeyStrokeMapping("shift SHIFT", TINspireKey.SHIFT),
		new KeyStrokeMapping("control CONTROL", TINspireKey.CTRL),
		new KeyStrokeMapping("SPACE", TINspireKey.SPACE),
		new KeyStrokeMapping("alt ENTER", TINspireKey.RETURN),
		new KeyStrokeMapping('<', TINspireKey.LESSTHAN),
		new KeyStrokeMapping('>', TINspireKey.GREATERTHAN),
		new KeyStrokeMapping('?', TINspireKey.QUESTIONMRK),
		new KeyStrokeMapping(':', TINspireKey.COLON),
		new KeyStrokeMapping('"', TINspireKey.DOUBLEQUOTE),
		new KeyStrokeMapping('|', TINspireKey.PIPE),
		new KeyStrokeMapping("QUOTE", TINspireKey.SINGLEQUOTE),
		new KeyStrokeMapping('^', TINspireKey.CARET),
		new KeyStrokeMapping("UP", TINspireKey.UP),
		new KeyStrokeMapping("DOWN", TINspireKey.DOWN),
		new KeyStrokeMapping("RIGHT", TINspireKey.RIGHT),
		new KeyStrokeMapping("LEFT", TINspireKey.LEFT),
		// Alpha
		new KeyStrokeMapping('A', TINspireKey.LCA),			// alpha characters
		new KeyStrokeMapping('B', TINspireKey.LCB),
		new KeyStrokeMapping('C', TINspireKey.LCC),
		new KeyStrokeMapping('D', TINspireKey.LCD),
		new KeyStrokeMapping('E', TINspireKey.LCE),
		new KeyStrokeMapping('F', TINspireKey.LCF),
		new KeyStrokeMapping('G', TINspireKey.LCG),
		new KeyStrokeMapping('H', TINspireKey.LCH),
		new KeyStrokeMapping('I', TINspireKey.LCI),
		new KeyStrokeMapping('J', TINspireKey.LCJ),
		new KeyStrokeMapping('K', TINspireKey.LCK),
		new KeyStrokeMapping('L', TINspireKey.LCL),
		new KeyStrokeMapping('M', TINspireKey.LCM),
		new KeyStrokeMapping('N', TINspireKey.LCN),
		new KeyStrokeMapping('O', TINspireKey.LCO),
		new KeyStrokeMapping('P', TINspireKey.LCP),
		new KeyStrokeMapping('Q', TINspireKey.LCQ),
		new KeyStrokeMapping('R', TINspireKey.LCR),
		new KeyStrokeMapping('S', TINspireKey.LCS),
		new KeyStrokeMapping('T', TINspireKey.LCT),
		new KeyStrokeMapping('U', TINspireKey.LCU),
		new KeyStrokeMapping('V', TINspireKey.LCV),
		new KeyStrokeMapping('W', TINspireKey.LCW),
		new KeyStrokeMapping('X', TINspireKey.LCX),
		new KeyStrokeMapping('Y', TINspireKey.LCY),
		new KeyStrokeMapping('Z', TINspireKey.LCZ),
		new KeyStrokeMapping('(', TINspireKey.PARENLEFT),
		new KeyStrokeMapping('[', TINspireKey.PARENLEFT),
		new KeyStrokeMapping('{', TINspireKey.PARENLEFT),
		new KeyStrokeMapping(')', TINspireKey.PARENRIGHT),
		new KeyStrokeMapping(']', TINspireKey.PARENRIGHT),
		new KeyStrokeMapping('}', TINspireKey.PARENRIGHT),
		// Map control+letter to the plain letter key
		new KeyStrokeMapping("control A", TINspireKey.LCA),
		new KeyStrokeMapping("control B", TINspireKey.LCB),
		new KeyStrokeMapping("control C", TINspireKey.LCC),
		new KeyStrokeMapping("control D", TINspireKey.LCD),
		new KeyStrokeMapping("control E", TINspireKey.LCE),
		new KeyStrokeMapping("control F", TINspireKey.LCF),
		new KeyStrokeMapping("control G", TINspireKey.LCG),
		new KeyStrokeMapping("control H", TINspireKey.LCH),
		new KeyStrokeMapping("control I", TINspireKey.LCI),
		new KeyStrokeMapping("control J", TINspireKey.LCJ),
		new KeyStrokeMapping("control K", TINspireKey.LCK),
		new KeyStrokeMapping("control L", TINspireKey.LCL),
		new KeyStrokeMapping("control M", TINspireKey.LCM),
		new KeyStrokeMapping("control N", TINspireKey.LCN),
		new KeyStrokeMapping("control O", TINspireKey.LCO),
		new KeyStrokeMapping("control P", TINspireKey.LCP),
		new KeyStrokeMapping("control Q", TINspireKey.LCQ),
		new KeyStrokeMapping("control R", TINspireKey.LCR),
		new KeyStrokeMapping("control S", TINspireKey.LCS),
		new KeyStrokeMapping("control T", TINspireKey.LCT),
		new KeyStrokeMapping("control U", TINspireKey.LCU),
		new KeyStrokeMapping("control V", TINspireKey.LCV),
		new KeyStrokeMapping("control W", TINspireKey.LCW),
		new KeyStrokeMapping("control X", TINspireKey.LCX),
		new KeyStrokeMapping("control Y", TINspireKey.LCY),
		new KeyStrokeMapping("control Z", TINspireKey.LCZ),
		new KeyStrokeMapping("control RIGHT", TINspireKey.RIGHT),
		new KeyStrokeMapping("control LEFT", TINspireKey.LEFT),
		new KeyStrokeMapping("control UP", TINspireKey.UP),
		new KeyStrokeMapping("control DOWN", TINspireKey.DOWN),
		new KeyStrokeMapping("control SPACE", TINspireKey.SPACE),
		new KeyStrokeMapping("control BACK_SPACE", TINspireKey.BACKSPACE),
		new KeyStrokeMapping("control EQUALS", TINspireKey.EQUAL),
		new KeyStrokeMapping("control TAB", TINspireKey.TAB),
		new KeyStrokeMapping("control ENTER", TINspireKey.ENTER),
		new KeyStrokeMapping("control 6", TINspireKey.SIX),
		new KeyStrokeMapping("control QUOTE", TINspireKey.SINGLEQUOTE),
		new KeyStrokeMapping("control shift SHIFT", TINspireKey.SHIFT),
		// Replicate control actions on the meta button
		new KeyStrokeMapping("meta UP", TINspireKey.UP),
		new KeyStrokeMapping("meta DOWN", TINspireKey.DOWN),
		new KeyStrokeMapping("meta LEFT", TINspireKey.LEFT),
		new KeyStrokeMapping("meta RIGHT", TINspireKey.RIGHT),
		new KeyStrokeMapping("meta SPACE", TINspireKey.SPACE),
		new KeyStrokeMapping("meta BACK_SPACE", TINspireKey.BACKSPACE),
		new KeyStrokeMapping("meta EQUALS", TINspireKey.EQUAL),
		new KeyStrokeMapping("meta TAB", TINspireKey.TAB),
		new KeyStrokeMapping("meta ENTER", TINspireKey.ENTER),
		new KeyStrokeMapping("meta QUOTE", TINspireKey.SINGLEQUOTE),
		new KeyStrokeMapping("meta shift SHIFT", TINspireKey.SHIFT)
	};
}
