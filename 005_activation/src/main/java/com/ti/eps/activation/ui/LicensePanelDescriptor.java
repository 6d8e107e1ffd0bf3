/*
 * Runs the license-agreement step of the activation wizard. It shows the license text for the
 * chosen language, preselects the license that matches the default locale, and keeps the
 * Next/Finish button tied to the agree choice. When internet activation is chosen,
 * getNextPanelDescriptor keeps the wizard on this panel and starts a background task that calls
 * callBack. callBack stores the result of doInternetActivation in the shared static
 * ActivationInputPanelDescriptor.status and then moves the wizard on. isAboutToHide is set by
 * aboutToDisplayPanel and cleared by aboutToHidePanel, so activation starts only between those two
 * calls.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.InternetActivation;
import com.ti.eps.activation.jni.Activation;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.KeyConfFileReader;
import com.ti.eps.activation.wizard.Wizard;
import com.ti.eps.activation.wizard.WizardPanelDescriptor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Wizard panel descriptor for the provide license panel
 */

public class LicensePanelDescriptor extends WizardFlowPanelDescriptor implements
		ActionListener {

	/**
	 * Identifier of the panel
	 */
	public static final String IDENTIFIER = "LICENSE_PANEL";

	/**
	 * The license panel shown by this descriptor
	 */
	private static LicensePanel licensePanel;

	/**
	 * This flag is used to determine when about to hide panel.
	 */
	private boolean isAboutToHide = false;

	/**
	 * Creates new license Panel
	 * 
	 * @param flowModel
	 */
	public LicensePanelDescriptor(WizardFlowModel flowModel) {
		super(flowModel);
		// licensePanel is static, so each new descriptor replaces the panel that every instance of
		// this class then works with.
		licensePanel = new LicensePanel(this);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(licensePanel);
	}

	/**
	 * Log
	 */
	private static final Logger LOG = Logger
			.getLogger("LicensePanelDescriptor");

	/**
	 * Performs activation via the internet.
	 */
	public void callBack() {
		// When reached from the background task in getNextPanelDescriptor, this runs off the event
		// thread and blocks until doInternetActivation returns.
		ActivationInputPanelDescriptor.status = doInternetActivation();
		// Success is taken when either the key-configuration flag is set or the status is
		// ACTIVATION_SUCCESSFUL. The panel switch to REGISTRATION_INPUT_PANEL is queued on the
		// event thread with invokeLater.
		if (KeyConfFileReader.isCorrectKeyFalseActivation()
				|| ActivationInputPanelDescriptor.status == ActivationInputPanelDescriptor.ACTIVATION_SUCCESSFUL) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ActivationUI.setTitleAfterActivation(1);
					getFlowModel().setActivationSuccessful(true);
					WizardPanelDescriptor.getWizard().setCurrentPanel(
							"REGISTRATION_INPUT_PANEL");
				}
			});
		} else {

			String errorMsg = "";
			// Input failures (bad installation id, license or serial number) show the phone error
			// text. Every other failure status shows the internet error text.
			if (ActivationInputPanelDescriptor.status == ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT) {
				errorMsg = ActivationMessageUtils
						.lookupMessage("app.activation.phone.error.msg");
			} else {
				errorMsg = ActivationMessageUtils
						.lookupMessage("app.activation.internet.error.msg");
			}
			Object[] options = { ActivationMessageUtils
					.lookupMessage("app.activation.error.okButton") };
			// With a single option, choosing the button returns index 0, which equals
			// JOptionPane.OK_OPTION. Closing the dialog returns CLOSED_OPTION (-1), so the
			// deferred block below then navigates nowhere.
			final int ret = JOptionPane.showOptionDialog(getWizard()
					.getDialog(), errorMsg, ActivationMessageUtils
					.lookupMessage("app.activation.error.title"),
					JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, null,
					options, options[0]);

			// The failure is recorded, and this panel is set as previous, before any navigation is
			// queued.
			getFlowModel().setActivationSuccessful(false);
			getFlowModel().setPreviousDescriptor(LicensePanelDescriptor.IDENTIFIER);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (ret == JOptionPane.OK_OPTION) {
						if (ActivationInputPanelDescriptor.status == ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT) {

							// Pointing "previous" at the method panel makes Back from the input
							// panel skip this panel while the user corrects the entered numbers.
							getFlowModel()
									.setPreviousDescriptor(
											"ACTIVATION_METHOD_PANEL");
							WizardPanelDescriptor.getWizard().setCurrentPanel(
									"ACTIVATION_INPUT_PANEL");
						} else {
							// Non-input failures (deactivation, activation limit, server error, or
							// an install error code) send the user back to choose another
							// activation method.
							WizardPanelDescriptor.getWizard().setCurrentPanel(
									"ACTIVATION_METHOD_PANEL");
						}
					}
				}
			});
		}

	}

	/**
	 * Overrides The getNextPanelDescriptor of WizardFlowPanelDescriptor.
	 * 
	 * @return the identifier of the next panel to be displayed
	 * @see com.ti.eps.activation.wizard.WizardFlowModel
	 */
	public Object getNextPanelDescriptor() {
		// Records this panel as the previous one, so the target panel's Back leads here.
		getFlowModel().setPreviousDescriptor(IDENTIFIER);
		if (getFlowModel().isTrialSelected()) {
			getWizard().getModel()
					.setNextFinishButtonText(
							ActivationMessageUtils
									.lookupMessage("app.CustomWizard.finishButtonText"));
			getWizard()
					.setNextFinishButtonShortcut(
							ActivationMessageUtils
									.lookupMessage("app.CustomWizard.finishButtonShortcut"));
			// A trial ends the wizard here, after the button is relabelled to Finish.
			return FINISH;
		} else {
			// Returning IDENTIFIER keeps the wizard on this panel while the task runs. The dialog
			// is disabled during callBack, and the task re-enables Next afterwards.
			if (getFlowModel().isInternetActivation() && isAboutToHide) {
				// Run the activation in a background thread so the dialog stays responsive
				Callable<String> task = new Callable<String>() {
					public String call() throws Exception {
						ActivationUI.getActivationWizard().getDialog().setEnabled(false);
						callBack();
						ActivationUI.getActivationWizard().getDialog().setEnabled(true);
						WizardPanelDescriptor.getWizard().setNextFinishButtonEnabled(Boolean.TRUE);
						return Thread.currentThread() + " thread finished.";
					} 
					
				};
				// Each activation attempt creates its own pool and submits one task to it.
				ExecutorService executorService = 
						Executors.newFixedThreadPool(2);
				executorService.submit(task);	

				// Disabled here so Next cannot start a second activation before the task
				// re-enables it.
				getWizard().getModel().setNextFinishButtonEnabled(Boolean.FALSE);
				return IDENTIFIER;
				
			} 
			else {

				// Any non-trial, non-internet flow, and any call made while the panel is not
				// shown, goes to the input panel.
				return "ACTIVATION_INPUT_PANEL";
			}
		}

	}

	/**
	 * Overrides The getBackPanelDescriptor of WizardFlowPanelDescriptor.
	 * 
	 * @return the identifier of the previous panel
	 * @see com.ti.eps.activation.wizard.WizardFlowModel
	 */
	public Object getBackPanelDescriptor() {
		if (getFlowModel().isTrialSelected()) {
			return "WELCOME_PANEL";
		} else {
			// Setting the method panel as previous keeps the input panel's own Back consistent
			// with the forward path.
			getFlowModel().setPreviousDescriptor("ACTIVATION_METHOD_PANEL");
			return "ACTIVATION_INPUT_PANEL";
		}
	}

	/**
	 * Overrides aboutToDisplayPanel of WizardFlowPanelDescriptor.
	 * 
	 * @see com.ti.eps.activation.wizard.WizardFlowModel
	 */
	public void aboutToDisplayPanel() {
		// Hidden until the deferred block below has checked that a language is selected.
		licensePanel.setLicenseVisible(false);

		// Limit the country list for these products
		if ("SmartView83".equals(ActivationUI.getAppId()) || "College".equals(ActivationUI.getAppId()))
			licensePanel.limitContrytoFrance();
		if (licensePanel.isLanguageSelected()) {
			licensePanel.loadDocument();
		}
		// getLocaleIndex can exceed the number of combo entries. Example: an index of 5 with 3
		// entries leaves the selection unchanged.
		if (LicensePanel.firstTimeLicenseSelected) {
			int idx = getLocaleIndex();
			if (licensePanel.getLicenceCombo().getItemCount() > idx)
				licensePanel.getLicenceCombo().setSelectedIndex(idx);
		}

		// Internet activation labels the button Activate, a trial labels it Finish, and other
		// flows only reset the shortcut.
		if (getFlowModel().isInternetActivation()) {
			getWizard()
					.getModel()
					.setNextFinishButtonText(
							ActivationMessageUtils
									.lookupMessage("app.CustomWizard.activateButtonText"));
			getWizard()
					.setNextFinishButtonShortcut(
							ActivationMessageUtils
									.lookupMessage("app.CustomWizard.activateButtonShortcut"));

		} 
		else if (getFlowModel().isTrialSelected()) {
			getWizard().getModel()
					.setNextFinishButtonText(
							ActivationMessageUtils
									.lookupMessage("app.CustomWizard.finishButtonText"));
			getWizard()
					.setNextFinishButtonShortcut(
							ActivationMessageUtils
									.lookupMessage("app.CustomWizard.finishButtonShortcut"));
		} else {
			ActivationInputPanelDescriptor.getWizard()
					.resetNextFinishButtonShortcut();
		}
		
		// Queued to run after the current event has been handled. It re-shows the license text and
		// sets Next from the agree state and the license visibility.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (licensePanel.isLanguageSelected()) {
					licensePanel.setLicenseVisible(true);
				}

				setNextButtonAccordingToCheckBox();
			}
		});
		
		
		// Arms the activation gate read by getNextPanelDescriptor.
		isAboutToHide = true;
	}

	/**
	 * Overrides aboutToHidePanel of WizardFlowPanelDescriptor. Restores the
	 * "Next" button text.
	 */
	public void aboutToHidePanel() {
		getWizard().getModel().setNextFinishButtonText(Wizard.NEXT_TEXT);

		// Clearing the flag stops getNextPanelDescriptor from starting activation while the panel
		// is not shown.
		isAboutToHide = false;
	}

	/**
	 * Overrides actionPerformed of ActionListener.
	 * 
	 * @param e
	 * @see com.ti.eps.activation.wizard.WizardFlowModel
	 */
	public void actionPerformed(ActionEvent e) {

		// The AGREE and DISAGREE commands only record the choice. The final button state comes
		// from setNextButtonAccordingToCheckBox below.
		if (LicensePanel.AGREE.equals(e.getActionCommand())) {

			getWizard().getModel().setNextFinishButtonEnabled(Boolean.TRUE);
			getFlowModel().setLicenseAgreed(true);

		} else if (LicensePanel.DISAGREE.equals(e.getActionCommand())) {

			getWizard().getModel().setNextFinishButtonEnabled(Boolean.FALSE);
			getFlowModel().setLicenseAgreed(false);

		}

		// Recomputed after every action, so Next stays disabled after agreeing if the license text
		// is not visible.
		setNextButtonAccordingToCheckBox();
	}

	/**
	 * Enables/Disables the next button according to the checkbox "I agree"
	 */
	private void setNextButtonAccordingToCheckBox() {
		// Both must hold: agreement recorded in the flow model and license text currently shown.
		if (getFlowModel().isLicenseAgreed() && licensePanel.isLicenseVisible()) {
			getWizard().getModel().setNextFinishButtonEnabled(Boolean.TRUE);

		} else {

			getWizard().getModel().setNextFinishButtonEnabled(Boolean.FALSE);
		}
	}


	/**
	 * Performs the internet activation and installs the obtained activation
	 * id if the server returns one.
	 * 
	 * @return the activation status
	 */
	public int doInternetActivation() {

		// The wait cursor and progress indicator stay up until the server call completes or fails.
		licensePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		LOG.finest("doInternetActivation...");
		InternetActivation
		.showProgress();
		// The server call runs in its own thread; wait here until it is done
		Callable<String> task = new Callable<String>() {
			public String call() throws Exception {
				return InternetActivation.doInternetActivation(getFlowModel());
			}
		};
		ExecutorService executorService = 
			Executors.newFixedThreadPool(2);
		Future<String> future = executorService.submit(task);	
		// Polls every 100 ms and blocks the calling thread until the task ends. Interrupts are
		// swallowed, so the loop keeps waiting.
		while (!future.isDone()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	
		// Stays null if get throws; the exception is only printed.
		String result = null;
        try {
            result = future.get();
        } catch (Throwable t) {
             t.printStackTrace();
        }
		InternetActivation
				.hideProgress();

		licensePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Four input-related codes map to ACTIVATION_FAILED_DUE_TO_INPUT, and three server-side
		// codes map to ACTIVATION_FAILED. Any other result is treated as an activation id.
		if (InternetActivation.INVALID_INSTLLATION_ID.equals(result)) {
			LOG.severe("InternetActivation.INVALID_INSTLLATION_ID");
			LOG.severe(getFlowModel().getInstallationId());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
		} else if (InternetActivation.INVALID_LICENSE_NUMBER.equals(result)) {
			LOG.severe("InternetActivation.INVALID_LICENSE_NUMBER");
			LOG.severe(getFlowModel().getLicenseNumber());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
		} else if (InternetActivation.INVALID_SERIAL_NUMBER.equals(result)) {
			LOG.severe("InternetActivation.INVALID_SERIAL_NUMBER");
			LOG.severe(getFlowModel().getSerialNumber());

			return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
		} else if (InternetActivation.INVALID_LICENSE_SERIAL.equals(result)) {
			LOG.severe("InternetActivation.INVALID_LICENSE_SERIAL");
			LOG.severe(getFlowModel().getLicenseNumber() + ", "
					+ getFlowModel().getSerialNumber());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED_DUE_TO_INPUT;
		} else if (InternetActivation.DEACTIVATED.equals(result)) {
			LOG.severe("InternetActivation.DEACTIVATED");
			LOG.severe(getFlowModel().toStringLimited());

			LOG.fine(getFlowModel().toString());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED;
		} else if (InternetActivation.MAXACTIVATION_LIMIT_REACHED
				.equals(result)) {
			LOG.severe("InternetActivation.MAXACTIVATION_LIMIT_REACHED");
			LOG.severe(getFlowModel().toStringLimited());

			LOG.fine(getFlowModel().toString());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED;

		} else if (InternetActivation.UNEXPECTED_SERVER_ERROR.equals(result)) {
			LOG.severe("InternetActivation.UNEXPECTED_SERVER_ERROR");
			LOG.severe(getFlowModel().toStringLimited());

			LOG.fine(getFlowModel().toString());
			return ActivationInputPanelDescriptor.ACTIVATION_FAILED;

		} else {
			LOG.fine("activationID obtained");
			// The result is stored in the flow model, and installLicense reads it back from there.
			getFlowModel().setActivationID(result);
			LOG.fine("Activation id set for activation");
			int ret;
    		// The install return code is passed straight back as the activation status. Only
    		// ACTIVATION_SUCCESSFUL sets the paid flag and the title.
    		ret = Activation.installLicense(getFlowModel().getActivationID());
    			if (ret == ActivationInputPanelDescriptor.ACTIVATION_SUCCESSFUL) {
					Activation.setPaidVersionFlag(true);
					ActivationUI.setTitleAfterActivation(2);
				} else {
					LOG.severe("activationID obtained from server was rejected");
					LOG.severe("doInternetActivation failed..installLicense return code : "	+ ret);
					LOG.severe(getFlowModel().toStringLimited());
					LOG.fine(getFlowModel().toString());
				}
    		return ret;
			}
	}

	/**
	 * Get The Locale index
	 * 
	 * @return the Locale index
	 */
	public int getLocaleIndex() {
		int index = 0;
		// Resolves a message key "app.LicensePanel.license.<locale>.index", where "###" means the
		// key is missing. For de_AT it tries de_AT, de_DE, de, then de_AT again. For a locale with
		// no country, such as fr, the tries are fr, fr_FR, fr, then fr_.
		String locale = "";
		if ("".equals(Locale.getDefault().getCountry())) {
			locale = Locale.getDefault().getLanguage();
		} else
			locale = Locale.getDefault().getLanguage() + "_"
					+ Locale.getDefault().getCountry();
		String st = ActivationMessageUtils
				.lookupMessage("app.LicensePanel.license." + locale + ".index");

		// Second try: the language code paired with its own upper-cased form as the country.
		if ("###".equals(st)) {
			locale = Locale.getDefault().getLanguage()
					+ "_"
					+ Locale.getDefault().getLanguage()
							.toUpperCase(Locale.ENGLISH);
			st = ActivationMessageUtils.lookupMessage("app.LicensePanel.license."
					+ locale + ".index");
		}
		if ("###".equals(st)) {
			locale = Locale.getDefault().getLanguage();
			st = ActivationMessageUtils
					.lookupMessage("app.LicensePanel.license." + locale
							+ ".index");
		}
		if ("###".equals(st)) {
			locale = Locale.getDefault().getLanguage() + "_"
					+ Locale.getDefault().getCountry();
			st = ActivationMessageUtils.lookupMessage("app.LicensePanel.license."
					+ locale + ".index");
		}
		if ("###".equals(st)) {
			LOG.severe("Cannot find locale specific extention for license file "
							+ locale);
			// When every lookup misses, index 0, the first license entry, is returned.
			return index;
		}

		try {

			// A value that is not an integer is logged and also yields 0.
			index = Integer.parseInt(st);
		} catch (NumberFormatException nfe) {
			LOG
					.severe("Cannot find locale specific extention for license file "
							+ locale);
		}
		LOG.fine("getLocaleIndex " + index);
		return index;
	}

}
