package com.ti.et.plaf;

import javax.swing.JViewport;

/**
 * The viewport of a scrolled preview: opaque, in the preview background color, so the area
 * around a small view is painted like the preview panel.
 */
public class PreviewViewport extends JViewport {

	private static final long serialVersionUID = 1L;

	public PreviewViewport() {
		super();
		// This matches PreviewPanel, so the margin around a small view looks like part of the
		// preview.
		setOpaque(true);
		setBackground(PreviewPanel.PREVIEW_BACKGROUND);
	}
}
