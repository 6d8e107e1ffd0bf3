/*
 * Stand-in for de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter (commercial
 * Synthetica look and feel): an icon of a given size whose subclass draws it in paint2D;
 * isEnabled tells whether the component being painted is enabled.
 */
package de.javasoft.plaf.synthetica.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.plaf.synth.SynthContext;

public abstract class SyntheticaBasicIconPainter implements Icon {

	private final SynthContext context;
	private final int width;
	private final int height;
	private boolean enabled = true;

	public SyntheticaBasicIconPainter(SynthContext context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	/** Draws the icon at the origin within w x h (w2 x h2 being the area to fill). */
	public abstract void paint2D(SynthContext context, Graphics2D g2D, float w, float h, float w2, float h2);

	public boolean isEnabled() {
		return enabled;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		enabled = c == null || c.isEnabled();
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.translate(x, y);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			paint2D(context, g2, width, height, width, height);
		} finally {
			g2.dispose();
		}
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
