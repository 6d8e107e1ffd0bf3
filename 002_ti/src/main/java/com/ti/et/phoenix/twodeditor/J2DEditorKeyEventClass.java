package com.ti.et.phoenix.twodeditor;

/**
 * A key event of the 2D math editor as the native side reads it: event type, key character,
 * modifier keys and time.
 */
public class J2DEditorKeyEventClass {

	private int type;

	private int key;

	private int modifier;

	/**
	 * Only 32 bits, so a long millisecond time loses its high bits when narrowed to fit here.
	 */
	private int when;

	public J2DEditorKeyEventClass(int type, int key, int modifier, int when) {
		this.type = type;
		this.key = key;
		this.modifier = modifier;
		this.when = when;
	}

	public int getType() {
		return type;
	}

	public int getKey() {
		return key;
	}

	public int getModifier() {
		return modifier;
	}

	public int getWhen() {
		return when;
	}
}
