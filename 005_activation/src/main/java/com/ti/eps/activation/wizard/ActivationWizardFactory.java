package com.ti.eps.activation.wizard;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.sda.SDAClientIdentifier;

import java.util.Locale;
import java.util.logging.Logger;

/**
 * Builds the activation wizard for an application that the licence manager describes. The
 * returned ActivationUI is set up (version, log folder, silent mode, logging); the caller opens
 * it with createActivationWizard.
 */
public final class ActivationWizardFactory {

	private static final Logger LOG = Logger.getLogger("ActivationWizardFactory");

	/**
	 * Logging is set up for the whole process once: a second setup would build its console
	 * handler on the standard error stream that the first one redirected into the log.
	 */
	private static boolean loggingInitialised;

	private ActivationWizardFactory() {
	}

	/**
	 * The wizard an application opens when it has no licence.
	 *
	 * @param silent activate from a deployment file without showing the wizard
	 */
	public static ActivationUI createWizard(SDAClientIdentifier client, Locale locale, String featureName, String logFolder,
			boolean silent) {
		ActivationUI ui = createUpdateWizard(client, locale, featureName, logFolder);
		ui.setSilentActivation(silent);
		return ui;
	}

	/**
	 * The wizard an application opens to change its licence.
	 */
	public static ActivationUI createUpdateWizard(SDAClientIdentifier client, Locale locale, String featureName, String logFolder) {
		LOG.info("Activation wizard for " + client + ", feature " + featureName);
		ActivationUI ui = new ActivationUI(locale);
		ui.setVersion(client.getAppVersion());
		ui.setLogDir(logFolder);
		if (!loggingInitialised) {
			ui.initLogging();
			loggingInitialised = true;
		}
		return ui;
	}
}
