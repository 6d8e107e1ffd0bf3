/*
 * Runs the optional registration step of the activation wizard. When Finish is pressed on this
 * panel, a background task starts and the wizard stays on the panel until the outcome closes it or
 * shows an error. getNextPanelDescriptor submits a task that calls callBack. callBack calls
 * doRegistration, which copies the panel's fields into the flow model, sends them through
 * InternetActivation and waits for the reply string. The static status field carries the outcome
 * from one Finish press to the next, so a failed attempt can be retried. isAboutToHide is set in
 * aboutToDisplayPanel and cleared in aboutToHidePanel, and it gates whether Finish starts any
 * work.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.InternetActivation;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.KeyConfFileReader;
import com.ti.eps.activation.wizard.Wizard;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RegistrationInputPanelDescriptor extends WizardFlowPanelDescriptor {
    /**
     * The Logger.
     */
    private static final Logger LOG = Logger.getLogger("RegistrationInputPanelDescriptor");

    public static final String IDENTIFIER = "REGISTRATION_INPUT_PANEL";

    /**
     * Outcome codes stored in status; -1 means no attempt has completed yet.
     */
    private static int REGISTRATION_SUCCESSFUL = 0;
    private static int REGISTRATION_FAILED = 1;
    private static int REGISTRATION_IGNORED = 2;

    private static int REGISTRATION_STATUS_UNKNOWN = -1;

    /**
     * Static, so every instance shares it. getNextPanelDescriptor reads it to decide whether to
     * start another attempt.
     */
    private static int status = REGISTRATION_STATUS_UNKNOWN;

    /**
     * Static and replaced by each constructor call, so it always refers to the panel built most
     * recently.
     */
    private static RegistrationInputPanel registrationInputPanel;

    /**
     * True only while this panel is shown; getNextPanelDescriptor starts registration only in that
     * window.
     */
    private boolean isAboutToHide = false;

    public RegistrationInputPanelDescriptor(WizardFlowModel flowModel) {
	super(flowModel);

	registrationInputPanel = new RegistrationInputPanel(this);

	setPanelDescriptorIdentifier(IDENTIFIER);
	setPanelComponent(registrationInputPanel);
    }

    @Override
    public Object getNextPanelDescriptor() {
	// Registration runs only while the panel is displayed and no attempt has succeeded or been
	// ignored. A FAILED status therefore allows another try.
	if (isAboutToHide) {
	    if (status == REGISTRATION_STATUS_UNKNOWN
		    || status == REGISTRATION_FAILED) {
		InternetActivation.showProgress();

		// Start the time-consuming operation in a Callable.
		Callable<String> task = new Callable<String>() {
		    public String call() throws java.lang.Exception {
			callBack();
			// Re-enables Finish only after callBack has handled the outcome; together with the
			// disable below, this stops a second attempt from overlapping the first.
			getWizard().setNextFinishButtonEnabled(true);
			return (Thread.currentThread() + " thread finished.");
		    }
		};

		getWizard().setNextFinishButtonEnabled(false);

		ExecutorService executorService = Executors
			.newFixedThreadPool(2);
		executorService.submit(task);

		// Returning this panel's own identifier keeps the wizard here; closing the wizard is left
		// to callBack.
		return IDENTIFIER;
	    } else if (status == REGISTRATION_FAILED) {
		return FINISH;
	    }
	}
	// Reached when the panel is not displayed or status is SUCCESSFUL or IGNORED.
	return FINISH;
    }

    @Override
    public Object getBackPanelDescriptor() {
	// The previous panel depends on the activation mode, even though aboutToDisplayPanel disables
	// the Back button.
	if (getFlowModel().isInternetActivation()) {
	    return "LICENSE_PANEL";
	} else {
	    return "ACTIVATION_INPUT_PANEL";
	}
    }

    @Override
    public void aboutToDisplayPanel() {
	registrationInputPanel.setDefaultFocus();

	// Relabels Next as Finish while this panel is shown; aboutToHidePanel restores NEXT_TEXT.
	getWizard().getModel().setNextFinishButtonText(
		ActivationMessageUtils
			.lookupMessage("app.CustomWizard.finishButtonText"));
	getWizard()
		.setNextFinishButtonShortcut(
			ActivationMessageUtils
				.lookupMessage("app.CustomWizard.finishButtonShortcut"));
	getWizard().getModel().setBackButtonEnabled(false);
	// Arms getNextPanelDescriptor so that the next Finish press starts registration.
	isAboutToHide = true;

	setTitle();
    }

    /**
     * Sets the title using the software type of the app, which is looked up
     * by the app id of the flow model.
     */
    private void setTitle() {

	// The message key embeds the flow model's app id; an app id of 7 gives
	// app.WelcomePanel.intro.7.softwaretype.
	String softwaretype = ActivationMessageUtils
		.lookupMessage("app.WelcomePanel.intro."
			+ registrationInputPanel.getDescriptor()
				.getFlowModel().getAppId() + ".softwaretype");

	String title2 = ActivationMessageUtils
		.lookupMessage("app.RegistrationInputPanel.title2");

	// replaceAll treats its second argument as a regex replacement, so a '$' or '\' in the
	// version, title or software type is interpreted rather than copied literally.
	title2 = title2.replaceAll("\\{1\\}", ActivationUI.getVersion());
	title2 = title2.replaceAll("\\{2\\}", ActivationUI.getAppTitle());
	title2 = title2.replaceAll("\\{3\\}", softwaretype);

	registrationInputPanel.setTitle(ActivationMessageUtils
		.lookupMessage("app.RegistrationInputPanel.title1"), title2);
    }

    @Override
    public void aboutToHidePanel() {
	getWizard().getModel().setNextFinishButtonText(Wizard.NEXT_TEXT);
	isAboutToHide = false;
    }

    /**
     * Runs on the executor thread from getNextPanelDescriptor. Wizard changes for the SUCCESSFUL
     * and IGNORED outcomes are posted to the Swing event thread with invokeLater.
     */
    public void callBack() {
	status = doRegistration();

	// This check overrides whatever doRegistration returned, including a success.
	if (KeyConfFileReader.isCorrectKeyFalseActivation()) {
	    status = REGISTRATION_IGNORED;
	}

	LOG.fine("doRegistration...return code : " + status);
	if (status == REGISTRATION_SUCCESSFUL) {
	    SwingUtilities.invokeLater(new Runnable() {
		@Override
		public void run() {
		    LOG.info("Profile creation was successful...");
		    getFlowModel().setRegistrationSuccessful(true);
		    ActivationUI.getActivationWizard().close(0);
		}
	    });
	} else if (status == REGISTRATION_IGNORED) {
	    SwingUtilities.invokeLater(new Runnable() {
		@Override
		public void run() {
		    LOG.info("Profile creation was ignored...");
		    getFlowModel().setRegistrationSuccessful(false);
		    ActivationUI.getActivationWizard().close(0);
		}
	    });
	} else {
	    // Since the REGISTRATION finally failed, we show an error message.
	    Object[] options = { ActivationMessageUtils
		    .lookupMessage("app.registration.error.okButton") };
	    // Blocks this worker thread until the dialog is dismissed. With one option, clicking OK
	    // returns 0; closing the dialog returns CLOSED_OPTION (-1), which leaves the wizard open
	    // with status FAILED so Finish can retry.
	    final int ret = JOptionPane.showOptionDialog(getWizard().getDialog(),
		    ActivationMessageUtils
			    .lookupMessage("app.registration.error.msg"),
		    ActivationMessageUtils
			    .lookupMessage("app.registration.error.title"),
		    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
		    null, options, options[0]);
	    SwingUtilities.invokeLater(new Runnable() {
		@Override
		public void run() {
		    if (ret == 0) {
			getFlowModel().setRegistrationSuccessful(false);
			LOG.severe("Registration failed launching the app anyway......."
				+ status);
			LOG.severe(getFlowModel().toStringLimited());
			LOG.fine(getFlowModel().toString());
			ActivationUI.getActivationWizard().close(0);
		    }
		}
	    });
	}
    }

    /**
     * Returns false only when all three fields are empty after removeUnwantedCharacters; one
     * non-empty field is enough to attempt registration.
     */
    boolean isRegistrationInfoEntered() {
	final String fN = ActivationInputPanel
		.removeUnwantedCharacters(registrationInputPanel.getFirstName());
	final String lN = ActivationInputPanel.removeUnwantedCharacters(
		registrationInputPanel.getLastName());
	final String eM = ActivationInputPanel
		.removeUnwantedCharacters(registrationInputPanel.getEmail());

	if ("".equals(fN) && "".equals(lN) && "".equals(eM)) {
	    return false;
	}
	return true;
    }

    /**
     * Runs on callBack's thread and blocks it, polling the submitted task every 100 ms until it
     * completes.
     */
    public int doRegistration() {
	// Check if user has entered the registration information since the
	// fields are optional.
	if (!isRegistrationInfoEntered()) {
	    return REGISTRATION_IGNORED;
	}

	// Set the already captured data which is part of the model.
	getFlowModel().setFirstName(registrationInputPanel.getFirstName());
	getFlowModel().setLastName(registrationInputPanel.getLastName());
	getFlowModel().setEmail(registrationInputPanel.getEmail());
	getFlowModel().setLocationCode(registrationInputPanel.getLocationCode());
	getFlowModel().setSerialNumber(getFlowModel().getSerialNumber());
	getFlowModel().setInstallationId(getFlowModel().getInstallationId());
	getFlowModel().setLicenseNumber(getFlowModel().getLicenseNumber());
	getFlowModel().setUpdateOption(registrationInputPanel.getUpdateOption());

	// Start the time-consuming operation in a Callable.
	Callable<String> task = new Callable<String>() {
	    public String call() throws java.lang.Exception {
		return InternetActivation.doInternetRegistration(getFlowModel());
	    }
	};
	ExecutorService executorService = Executors.newFixedThreadPool(2);
	Future<String> future = executorService.submit(task);

	// Keep checking to see if the method has completed.
	while (!future.isDone()) {
	    // Sleep, so you don't eat too much CPU.
	    try {
		Thread.sleep(100);
	    } catch (InterruptedException iex) {
	    }
	}
	// Stays null if the task threw. Null never equals REGISTRATION_SUCCESSFUL, so that case maps
	// to REGISTRATION_FAILED.
	String result = null;
	try {
	    result = future.get();
	} catch (Throwable t) {
	    t.printStackTrace();
	}
	// Hides the progress shown by getNextPanelDescriptor once a reply or failure is in hand.
	InternetActivation.hideProgress();

	if (!InternetActivation.REGISTRATION_SUCCESSFUL.equals(result)) {
	    return REGISTRATION_FAILED;
	} else {
	    return REGISTRATION_SUCCESSFUL;
	}
    }
}
