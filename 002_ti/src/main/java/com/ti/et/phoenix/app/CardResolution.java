package com.ti.et.phoenix.app;

/**
 * Size of a card (a page) on the device screen, and the insets of its drawing area. Built by the
 * document engine (ApplWrapper.GetCardResolutionFromDevice).
 */
public class CardResolution {

	private final int width;
	private final int height;
	private final int insetTop;
	private final int insetBottom;
	private final int insetLeft;
	private final int insetRight;

	/**
	 * Insets come in the order top, bottom, left, right, not the top, left, bottom, right of
	 * java.awt.Insets; the compiler catches no swap.
	 */
	public CardResolution(int width, int height, int insetTop, int insetBottom, int insetLeft, int insetRight) {
		this.width = width;
		this.height = height;
		this.insetTop = insetTop;
		this.insetBottom = insetBottom;
		this.insetLeft = insetLeft;
		this.insetRight = insetRight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getInsetTop() {
		return insetTop;
	}

	public int getInsetBottom() {
		return insetBottom;
	}

	public int getInsetLeft() {
		return insetLeft;
	}

	public int getInsetRight() {
		return insetRight;
	}
}
