/*
 * Routes the wizard forward from the welcome page according to the chosen radio option. Trial
 * either finishes at once, when the license was already accepted as admin, or goes to the license
 * panel. Purchase opens the product's purchase URL on background threads and then switches to the
 * activation method panel. Activate goes straight to that panel. Non-trial choices are blocked
 * with an error dialog when the preference backing store is unavailable.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.InternetActivation;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class WelcomePanelDescriptor extends WizardFlowPanelDescriptor {
    /**
     * The Logger.
     */
    private static final Logger LOG = Logger.getLogger("WelcomePanelDescriptor");

    public static final String IDENTIFIER = "WELCOME_PANEL";

    private WelcomePanel welcomePanel;

    private boolean isAboutToHide = false;

    public WelcomePanelDescriptor(WizardFlowModel flowModel) {
	super(flowModel);

	welcomePanel = new WelcomePanel(this);
	setPanelDescriptorIdentifier(IDENTIFIER);
	setPanelComponent(welcomePanel);
    }

    @Override
    public Object getNextPanelDescriptor() {
	// Reset on every call so the flag always matches the current selection.
	getFlowModel().setTrialSelected(false);
	if (WelcomePanel.TRIAL_ACTION.equals(welcomePanel
		.getSeletectedActionCommand())) {

	    getFlowModel().setTrialSelected(true);
	}
	LOG.fine("not an Admin user? : "
		+ (isAboutToHide && !getFlowModel().isTrialSelected() && !ActivationUI.activationPreference
			.isBackingStoreAvailable()));
	// Blocks activate and purchase while displayed if the backing store is unavailable. If
	// trialLeft is 0, the trial-expired message replaces the admin message.
	if (isAboutToHide && !getFlowModel().isTrialSelected()
		&& !ActivationUI.activationPreference.isBackingStoreAvailable()) {
	    String errorMsg = ActivationMessageUtils
		    .lookupMessage("app.activation.notAdmin.error.msg");
	    if (getFlowModel().getTrialLeft() < 1) {
		errorMsg = ActivationMessageUtils
			.lookupMessage("app.activation.trialExpired.error.msg");
	    }

	    Object[] options = { ActivationMessageUtils
		    .lookupMessage("app.activation.error.okButton") };
	    JOptionPane.showOptionDialog(getWizard().getDialog(), errorMsg,
		    ActivationMessageUtils
			    .lookupMessage("app.activation.error.title"),
		    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null,
		    options, options[0]);
	    getFlowModel().setActivationSuccessful(false);
	    // Returning this panel's own identifier keeps the user on the welcome page.
	    return IDENTIFIER;
	} else {
	    getFlowModel().setPreviousDescriptor(IDENTIFIER);
	    if (getFlowModel().isTrialSelected()) {
		if (ActivationUI.activationPreference
			.isLicenseAcceptedAsAdmin()) {
		    getFlowModel().setLicenseAgreed(true);
		    LOG.fine("License already agreed...");
		    // Deferred to the Swing event thread. It relabels Next as Finish and sets the shortcut
		    // to "0" on Mac, or to the localized shortcut elsewhere.
		    SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
			    ActivationUI.getActivationWizard()
				    .getModel()
				    .setNextFinishButtonText(
					    ActivationMessageUtils
						    .lookupMessage("app.CustomWizard.finishButtonText"));
			    if (ActivationGuiUtils.isMac()) {
				ActivationUI.getActivationWizard()
					.setNextFinishButtonShortcut("0");
			    } else {
				ActivationUI
					.getActivationWizard()
					.setNextFinishButtonShortcut(
						ActivationMessageUtils
							.lookupMessage("app.CustomWizard.finishButtonShortcut"));
			    }
			}
		    });
		    return FINISH;
		} else {
		    return "LICENSE_PANEL";
		}
	    } else if (WelcomePanel.PURCHASE_ACTION
		    .equals(welcomePanel.getSeletectedActionCommand())) {

		// The browser launch starts only while displayed. Either way the method returns this
		// panel, and doPurchaseAction later moves the wizard on with setCurrentPanel.
		if (isAboutToHide) {
		    InternetActivation.showProgress();
		    InternetActivation
			    .setProgressStatus(ActivationMessageUtils
				    .lookupMessage("app.progress.status3"));

		    Callable<String> task = new Callable<String>() {
			@Override
			public String call() throws java.lang.Exception {
			    // Next is re-enabled before the purchase work begins rather than after it.
			    getWizard().setNextFinishButtonEnabled(true);
			    doPurchaseAction();
			    return (Thread.currentThread() + " thread finished.");
			}
		    };

		    ExecutorService executorService = Executors
			    .newFixedThreadPool(2);
		    executorService.submit(task);
		}
		return IDENTIFIER;
	    } else {
		return "ACTIVATION_METHOD_PANEL";
	    }
	}
    }

    @Override
    public Object getBackPanelDescriptor() {
	// The welcome page has no previous panel.
	return null;
    }

    @Override
    public void aboutToDisplayPanel() {
	isAboutToHide = true;
    }

    @Override
    public void displayingPanel() {
	// Posted to the event thread so Next is enabled after the panel is on screen.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		getWizard().setNextFinishButtonEnabled(true);
	    }
	});
    }

    @Override
    public void aboutToHidePanel() {
	isAboutToHide = false;
    }

    /**
     * Runs on the worker thread from getNextPanelDescriptor. It launches the browser on a second
     * pool and polls every 100 ms, then switches panels and hides progress on the event thread.
     */
    private void doPurchaseAction() {
	LOG.fine("doPurchaseAction...");

	// Start the time-consuming operation in a Callable.
	Callable<String> task = new Callable<String>() {
	    @Override
	    public String call() throws java.lang.Exception {
		try {
		    // Short pause before the status text changes to status0 and the browser starts.
		    Thread.sleep(500);
		} catch (InterruptedException iex) {
		}
		InternetActivation
			.setProgressStatus(ActivationMessageUtils
				.lookupMessage("app.progress.status0"));
		// The URL key embeds the app id, for example app.activation.7.PurchaseURL.
		Process p = ActivationGuiUtils
			.launchDefaultBrowser(ActivationMessageUtils
				.lookupMessage("app.activation."
					+ getFlowModel().getAppId()
					+ ".PurchaseURL"));
		// The result is used only for logging: the Process string, or null when no process was
		// returned.
		if (p != null) {
		    return p.toString();
		}
		return null;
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
	String result = null;
	try {
	    result = future.get();
	} catch (Throwable t) {
	    t.printStackTrace();
	}

	// Runs whether or not the browser launched, so the wizard always moves to the activation
	// method panel.
	SwingUtilities.invokeLater(new Runnable() {
	    @Override
	    public void run() {
		getWizard().setCurrentPanel("ACTIVATION_METHOD_PANEL");
		InternetActivation.hideProgress();
	    }
	});
	LOG.fine("doPurchaseAction...launched the browser. " + result);
    }

    public WelcomePanel getWelcomePanel() {
	return welcomePanel;
    }
}
