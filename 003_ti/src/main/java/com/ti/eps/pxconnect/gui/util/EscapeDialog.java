/*
 * Binds the Escape key to hiding the dialog. The binding sits in the layered pane's focused-window
 * input map, so it fires whichever child component owns the focus.
 */
package com.ti.eps.pxconnect.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

/**
 * A dialog that the Escape key hides, whichever of its parts has the focus.
 */
public class EscapeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public EscapeDialog(JFrame owner) {
		super(owner);
	}

	@Override
	protected void dialogInit() {
		// JDialog's constructors call dialogInit, so every instance gets the binding before any
		// content is added.
		super.dialogInit();
		JLayeredPane layeredPane = getLayeredPane();
		layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");
		layeredPane.getActionMap().put("close-it", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
				// Hides the dialog rather than disposing it, so it can be shown again.
				setVisible(false);
			}
		});
	}
}
