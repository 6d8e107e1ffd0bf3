package com.ti.et.phoenix.smartview.controller;

import com.ti.et.nspirews.NspireApplication;

/**
 * The keypad model (1 classic, 2 simplified, 3 color, 4 CX China, 5 CM) and faceplate color of the
 * on-screen handheld; carried by a KeypadModeChangedEvent. Colors are 1-based and COLOR_TYPES holds
 * their names in the same order (index = color - 1).
 */
public class KeypadMode {

	public static final int COLOR_NORMAL = 1;

	public static final int COLOR_CONTRAST = 2;

	public static final int COLOR_OUTLINE = 3;

	/**
	 * Indexed by color - 1: COLOR_CONTRAST (2) gives "High Contrast".
	 */
	public static final String[] COLOR_TYPES = { "Normal", "High Contrast", "Outline" };

	private NspireApplication mApp;

	/**
	 * Starts at 0, which is none of the models 1 to 5, until setType is called.
	 */
	private int mType;

	private int mColor = COLOR_NORMAL;

	public KeypadMode(NspireApplication app) {
		mApp = app;
	}

	public NspireApplication getApp() {
		return mApp;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		// Not range-checked; only 1 to 3 have a name in COLOR_TYPES.
		mColor = color;
	}
}
