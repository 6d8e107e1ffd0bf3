package com.ti.eps.sda.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ImageIcon;

/**
 * Stand-in for the licence manager's (a host's) licence agreement dialog: a modal dialog, shown
 * by the constructor, with the agreement's name, the banner image, and Accept/Decline. The
 * result is true only when Accept was pressed.
 */
public class SDAEULADialog {

	private boolean accepted;

	public SDAEULADialog(Frame owner, String agreementName, Image topImage) {
		final JDialog dialog = new JDialog(owner, agreementName, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		if (topImage != null) {
			dialog.getContentPane().add(new JLabel(new ImageIcon(topImage)), BorderLayout.NORTH);
		}
		JTextArea text = new JTextArea("Accept the " + agreementName + " agreement to continue.", 6, 40);
		text.setEditable(false);
		dialog.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton accept = new JButton("Accept");
		JButton decline = new JButton("Decline");
		accept.addActionListener(e -> {
			accepted = true;
			dialog.dispose();
		});
		decline.addActionListener(e -> dialog.dispose());
		buttons.add(accept);
		buttons.add(decline);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	public boolean getDialogResult() {
		return accepted;
	}
}
