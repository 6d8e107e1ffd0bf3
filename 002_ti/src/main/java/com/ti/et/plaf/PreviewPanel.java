package com.ti.et.plaf;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel behind a previewed page or card: an opaque panel in the look and feel's preview
 * background color.
 */
public class PreviewPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * PreviewViewport uses the same colour, so changing it here changes both.
	 */
	public static final Color PREVIEW_BACKGROUND = new Color(0xE8, 0xE8, 0xE8);

	public PreviewPanel() {
		super();
		// Opacity is set explicitly because the background is painted only when the panel is
		// opaque.
		setOpaque(true);
		setBackground(PREVIEW_BACKGROUND);
	}

	public PreviewPanel(LayoutManager layout) {
		super(layout);
		setOpaque(true);
		setBackground(PREVIEW_BACKGROUND);
	}
}
