/*
 * Stand-in for de.javasoft.plaf.synthetica.SyntheticaRootPaneUI (commercial Synthetica look and
 * feel): the root pane UI, which keeps a maximized frame within the usable area of its screen.
 */
package de.javasoft.plaf.synthetica;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.plaf.basic.BasicRootPaneUI;

public class SyntheticaRootPaneUI extends BasicRootPaneUI {

	/** Sets the frame's maximized bounds to its screen less the task bars. */
	public void setMaximizedBounds(Frame frame) {
		GraphicsConfiguration gc = frame.getGraphicsConfiguration();
		Rectangle screen = gc.getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		frame.setMaximizedBounds(new Rectangle(screen.x + insets.left, screen.y + insets.top,
				screen.width - insets.left - insets.right, screen.height - insets.top - insets.bottom));
	}
}
