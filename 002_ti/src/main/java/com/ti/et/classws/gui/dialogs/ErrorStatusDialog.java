/*
 * Collects errors from background classroom work in a read-only text area. addError appends each
 * one and brings the dialog up.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.exports.IErrorStatusDialog;
import com.ti.eps.nav.host.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the errors of the classroom work going on in the background, one a line.
 */
public class ErrorStatusDialog extends JDialog implements IErrorStatusDialog {

	private static final long serialVersionUID = 1L;

	private final JTextArea text = new JTextArea();

	public ErrorStatusDialog() {
		setTitle(MessageUtils.lookupMessage("dialog.errorStatus.title"));
		text.setEditable(false);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		setPreferredSize(new Dimension(420, 240));
		pack();
	}

	public void addError(final String message) {
		// Both steps run on the Swing event thread, so addError can be called from any thread.
		// Each call shows the dialog again if the user closed it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				text.append(message + "\n");
				setVisible(true);
			}
		});
	}
}
