/*
 * Stand-in for com.jidesoft.grid.CellStyle (commercial JIDE grids): colours and font a table
 * gives one cell; unset (null) parts leave the renderer's own.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;

public class CellStyle {

	private Color background;
	private Color foreground;
	private Font font;

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}
}
