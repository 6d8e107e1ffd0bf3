package com.ti.eps.activation.wizard;

import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * WizardLaunchDialog is base class for dialogs launched by clicking Launch
 * (extra) button on the wizard button panel.
 */
public class WizardLaunchDialog extends WindowAdapter {

	private static final long serialVersionUID = 1L;

	/**
	 * return code from this dialog.
	 */
	private int returnCode;

	/**
	 * dialog launched by clicking the launch button.
	 */
	private JDialog launchDialog;

	public WizardLaunchDialog() {
		// The cast selects the JFrame constructor so a null owner is not ambiguous.
		this((JFrame) null);
	}

	/**
	 * Constructor.
	 * 
	 * @param owner parent frame of this dialog
	 */
	public WizardLaunchDialog(JFrame owner) {
		launchDialog = new JDialog(owner);
		launchDialog.setResizable(false);
		launchDialog.setTitle(ActivationMessageUtils
				.lookupMessage("app.PhoneInfoDialogPanel.title"));
	}

	public WizardLaunchDialog(Dialog owner) {
		launchDialog = new JDialog(owner);
		launchDialog.setResizable(false);
		launchDialog.setTitle(ActivationMessageUtils
				.lookupMessage("app.PhoneInfoDialogPanel.title"));
	}

	/**
	 * Adds panel to this launch dialog.
	 * 
	 * @param panel JPanel
	 */
	public void setLaunchDialogPanel(JPanel panel) {
		// Resets the layout on each call; panels are added, never replaced.
		launchDialog.setLayout(new FlowLayout());
		launchDialog.add(panel);
	}

	/**
	 * Sets title to this launch dialog.
	 * 
	 * @param title String
	 */
	public void setTitle(String title) {
		launchDialog.setTitle(title);
	}

	/**
	 * Gets title of this launch dialog.
	 * 
	 * @return String
	 */
	public String getTitle() {
		return launchDialog.getTitle();
	}

	/**
	 * Sets modal state of this launch dialog.
	 * 
	 * @param modal boolean
	 */
	public void setModal(boolean modal) {
		launchDialog.setModal(modal);
	}

	/**
	 * Gets modal state of this launch dialog.
	 * 
	 * @return boolean
	 */
	public boolean isModal() {
		return launchDialog.isModal();
	}

	/**
	 * Shows (modal) launch dialog and returns its return code.
	 * 
	 * @return int
	 */
	public int showModalDialog() {
		launchDialog.setResizable(false);
		launchDialog.setModal(true);
		launchDialog.pack();
		// A null reference centers the dialog on the screen, not on its owner.
		launchDialog.setLocationRelativeTo(null);
		// Blocks until the modal dialog is hidden, then returns the last stored code.
		launchDialog.setVisible(true);

		return returnCode;
	}

	/**
	 * Handles WindowEvent, especially when closing the dialog.
	 * 
	 * @param e WindowEvent
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// A window close always yields 0; returnCode is set nowhere else, so it stays 0 unless
		// this listener is registered.
		returnCode = 0;
	}

	/**
	 * Getter method to get dialog i.e. JDialog object of this launch dialog.
	 * 
	 * @return Dialog
	 */
	public Dialog getDialog() {
		return launchDialog;
	}
}
