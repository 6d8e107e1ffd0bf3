package com.ti.eps.activation.wizard;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.ui.WizardFlowModel;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Wizard page dialog with an extra Launch button that opens a WizardLaunchDialog; close() stores
 * license acceptance and showModalDialog() maps a trial choice to TRIAL_SELECTED.
 */
public class CustomWizard extends Wizard implements ActionListener {

	static String LAUNCH_TEXT;

	static String LAUNCH_SHORTCUT;
	
    public final static int buttonPanelHeight = 48;
	public final static int buttonPanelWidth = 393;
	public final static int leftSideBorderWidth = 170;
	public final static int wizardWidth = 506;
	/**
	 * Height reuses the button panel width, so the two values change together.
	 */
	public final static int wizardHeight = buttonPanelWidth;
	public final static int titlePanelHeight = 69;
	/**
	 * Returned by showModalDialog() in place of 0 when the flow model reports a trial selection.
	 */
	public static final int TRIAL_SELECTED = 110;

	/** define actionCommand for launch button */
	public static final String LAUNCH_BUTTON_ACTION_COMMAND = "LaunchButtonActionCommand";

	private static final Logger LOG = Logger.getLogger("CustomWizard");

	/** "Launch" button */
	private JButton launchButton;

	/** flow model to navigate pages of the wizard */
	private WizardFlowModel flowMolde;

	/** Dialog launched by clicking launch button on the wizard button panel */
	private WizardLaunchDialog launchDialog;

	/**
	 * true if the backing store is available
	 */
	private static boolean isBackingStoreAvailable;

	static {
		LAUNCH_TEXT = ActivationMessageUtils.lookupMessage("app.CustomWizard.launchButtonText");
		// no mnemonic on Mac
		if (ActivationGuiUtils.isMac()) {
			// Mac gets "0" rather than null or empty, so initComponents still sets '0' as the
			// mnemonic character.
			LAUNCH_SHORTCUT = "0";
		} else {
			LAUNCH_SHORTCUT = ActivationMessageUtils.lookupMessage("app.CustomWizard.launchButtonShortcut");
		}
	}

	public CustomWizard(WizardFlowModel flowModel) {
		// The cast picks the JFrame constructor; a bare null would match both owner overloads and
		// not compile.
		this((JFrame) null, flowModel);
	}

	/**
	 * Creates new form Wizard
	 */
	public CustomWizard(Dialog owner, WizardFlowModel flowModel) {
		super(owner);

		// Built before initComponents so the Launch button always has a dialog to open.
		launchDialog = new WizardLaunchDialog(owner);

		initComponents(flowModel);
	}

	public CustomWizard(JFrame owner, WizardFlowModel flowModel) {
		super(owner);

		if (owner != null) {
			// Only the owning frame is locked against resizing; a null owner is skipped.
			owner.setResizable(false);
		}

		launchDialog = new WizardLaunchDialog(owner);

		initComponents(flowModel);
	}

	private void initComponents(WizardFlowModel flowModel) {
		flowMolde = flowModel;

		launchButton = new JButton();
		launchButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
		setLaunchButtonText(LAUNCH_TEXT);
		launchButton.setActionCommand(LAUNCH_BUTTON_ACTION_COMMAND);

		// A null or empty shortcut leaves the button without a mnemonic; only the first character
		// is used.
		if (LAUNCH_SHORTCUT != null && LAUNCH_SHORTCUT.length() > 0) {
			launchButton.setMnemonic(LAUNCH_SHORTCUT.charAt(0));
		}

		launchButton.addActionListener(this);

		setButtonPanelSize(new Dimension(buttonPanelWidth, buttonPanelHeight));

		getExtraButtonPanel().add(launchButton);

		 // Stored in a static field, so each new wizard overwrites the value seen by every
		 // instance and by isBackingStoreAvailable().
		 isBackingStoreAvailable =
		 ActivationUI.activationPreference.isBackingStoreAvailable();

		LOG.fine("initComponents : isFirstLaunch : " +
				ActivationUI.activationPreference.isFirstLaunch());
		LOG.fine("initComponents : isLicenseAcceptedAsAdmin " +
				ActivationUI.activationPreference.isLicenseAcceptedAsAdmin());
	}

	/**
	 * Sets size of buttons.
	 */
	@Override
	public void setButtonSize(Dimension size) {
		super.setButtonSize(size);
		Dimension preferredSize;
                // The Launch button is 40 pixels wider than the standard buttons to fit its longer
                // label.
                preferredSize = new Dimension(size.width + 40,
				size.height);

		launchButton.setPreferredSize(preferredSize);
	}

	public void setButtonSize() {
		Dimension size;
		// On Windows the buttons are 8 pixels shorter; the Launch button is 45 pixels wider in
		// both cases.
		if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") == -1)
			size = new Dimension(buttonWidth, buttonHeight);
		else
			size = new Dimension(buttonWidth, buttonHeight - 8);

		super.setButtonSize(size);

		Dimension preferredSize;
		if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") == -1)
			preferredSize = new Dimension(buttonWidth + 45, buttonHeight);
		else
			preferredSize = new Dimension(buttonWidth + 45, buttonHeight - 8);

		launchButton.setPreferredSize(preferredSize);
	}

	@Override
	public void setButtonOpaque(boolean opaque) {
		super.setButtonOpaque(opaque);

		launchButton.setOpaque(opaque);
	}

	public WizardLaunchDialog getLaunchDialog() {
		return launchDialog;
	}

	/*
	 * Closes dialog properly.
	 * 
	 * @param code code to identify operation for closing the dialog.
	 */
	@Override
	public void close(int code) {
		// License acceptance is saved only when the store is available and the code is not 1;
		// otherwise the preference is left unchanged and just logged.
		if ( isBackingStoreAvailable() && code != 1) {
			ActivationUI.activationPreference.setLicenseAccepted(flowMolde.isLicenseAgreed());
		} else {
			LOG.info("backing store is not available: isLicenseAcceptedAsAdmin " +
					ActivationUI.activationPreference.isLicenseAcceptedAsAdmin());
		}
		returnCode = code;
                // Any nonzero code logs the limited model state at severe level and the full state
                // at fine level.
                if (returnCode != 0)
                {
                    LOG.severe("returnCode on closing : " + returnCode);
                    LOG.severe(flowMolde.toStringLimited());
                    LOG.fine(flowMolde.toString());
                }
		wizardDialog.dispose();
	}

	/**
	 * Shows this dialog and returns return code .
	 * 
	 * @return return code of this dialog
	 */
	@Override
	public int showModalDialog() {
		wizardDialog.setModal(true);
		wizardDialog.pack();
		// Blocks until close() disposes the dialog, so returnCode is read only after it has been
		// set.
		wizardDialog.setVisible(true);
		// A normal close (0) with a trial selected becomes TRIAL_SELECTED (110); nonzero codes
		// pass through unchanged.
		if (returnCode == 0 && getFlowMolde().isTrialSelected() == true)
			returnCode = TRIAL_SELECTED;
		return returnCode;
	}

	/**
	 * Handles action events from buttons on the wizard panel.
	 * 
	 * @param evt Action event
	 */
	public void actionPerformed(ActionEvent evt) {
		// Only the Launch command is handled; other buttons are left to the base Wizard.
		if (evt.getActionCommand().equals(LAUNCH_BUTTON_ACTION_COMMAND)) {
			launchButtonPressed();
		}
	}

	/**
	 * Handles launch button pressed.
	 */
	protected void launchButtonPressed() {
		getLaunchDialog().showModalDialog();
	}

	/**
	 * Getter for the Launch button text
	 */
	Object getLaunchButtonText() {
		return launchButton.getText();
	}

	/**
	 * Setter for the Launch button text
	 */
	void setLaunchButtonText(String newText) {
		launchButton.setText(newText);
	}

	public Boolean getLaunchButtonEnabled() {
		return launchButton.isEnabled();
	}

	public void setLaunchButtonEnabled(Boolean newValue) {
		launchButton.setEnabled(newValue);
	}

	public WizardFlowModel getFlowMolde() {
		return flowMolde;
	}

	public void setFlowMolde(WizardFlowModel flowMolde) {
		this.flowMolde = flowMolde;
	}

	public static boolean isBackingStoreAvailable() {
		return isBackingStoreAvailable;
	}

	/**
	 * Shows an error message followed by the advice to contact TI, in a modal dialog.
	 *
	 * @param icon the dialog's icon, or null for the standard error icon
	 */
	public static void displayStandardErrorWithContactTI(Component parent, String message, String title, Icon icon) {
		JOptionPane.showMessageDialog(parent,
				message + "\n" + ActivationMessageUtils.lookupMessage("app.activation.contactTI"),
				title, JOptionPane.ERROR_MESSAGE, icon);
	}
}
