/*
 * Hides the dialog when Escape is pressed and recentres it through GuiUtils.adjustLocation each
 * time it is shown. dialogInit binds Escape on the layered pane to an action that calls
 * setVisible(false), and the overridden setVisible relocates only when showing. JDialog's
 * constructors already run dialogInit, so the explicit calls run it a second time, re-putting the
 * same binding and action under the same keys.
 */
package com.ti.et.phoenix.utils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

public class EscapeDialog extends JDialog {	
	private static final long serialVersionUID = 5217953688420306983L;
	public EscapeDialog(JFrame owner) {
		super(owner);
		dialogInit();
	}
	public EscapeDialog(Frame owner, boolean modal) {
		super(owner, modal);
		dialogInit();
	}
	protected void dialogInit() {
		super.dialogInit();	
		JLayeredPane layeredPane = getLayeredPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever component inside the dialog has
		// focus.
		layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						"close-it");
		layeredPane.getActionMap().put("close-it", new AbstractAction() {
			private static final long serialVersionUID = 2655437119768086127L;

			public void actionPerformed(ActionEvent evt) {
				// Routes through the overridden setVisible, which skips relocation for false and
				// only hides the dialog without disposing it.
				setVisible(false);
			}
		});
	}

	public void setVisible(boolean setVisible) {
		if (setVisible ) {

			// An owner that is a plain Frame, as the second constructor allows, is passed as null.
			if (this.getOwner() instanceof JFrame) {
				GuiUtils.adjustLocation(this, (JFrame) this.getOwner());
			} else {
				GuiUtils.adjustLocation(this, null);
			}
		}

		// Relocation runs before the real show, so the dialog appears at its adjusted position.
		super.setVisible(setVisible);
	}

}
