package com.ti.et.phoenix.print.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A part of a printed sheet (the body, a card, the document information, the whole preview
 * sheet): a rectangle on the sheet, in sheet coordinates, that paints itself.
 */
public abstract class TIPrintable {

	/**
	 * Position and size on the sheet. All four are 0 until set, and paint reads them.
	 */
	protected int x;

	protected int y;

	protected int width;

	protected int height;

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(Point position) {
		setPosition(position.x, position.y);
	}

	public void setDimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setDimension(Dimension dimension) {
		setDimension(dimension.width, dimension.height);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public abstract void paint(Graphics g);
}
