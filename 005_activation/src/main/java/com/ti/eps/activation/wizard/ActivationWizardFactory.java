package com.ti.eps.activation.wizard;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.utils.LoggerUtils;
import com.ti.eps.sda.SDAClientIdentifier;

import java.util.Locale;
import java.util.logging.Logger;

/**
 * Builds the activation wizard for an application that the licence manager describes. The
 * returned ActivationUI is set up (version, log folder, silent mode, log file names); the caller
 * opens it with createActivationWizard.
 */
public final class ActivationWizardFactory {

	private static final Logger LOG = Logger.getLogger("ActivationWizardFactory");

	private ActivationWizardFactory() {
	}

	/**
	 * The wizard an application opens when it has no licence.
	 *
	 * @param silent activate from a deployment file without showing the wizard
	 */
	public static ActivationUI createWizard(SDAClientIdentifier client, Locale locale, String featureName, String logFolder,
			boolean silent) {
		// Same setup as the update wizard; only silent mode is added.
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
		// The version shown is the one the client identifier reports.
		ui.setVersion(client.getAppVersion());
		ui.setLogDir(logFolder);
		// The application owns Java logging (its log file, standard streams redirected into the
		// log): the wizard keeps it and only names its own log files. initLogging(false) still
		// reads the level from fileLogLevel; unset, it is the application's level.
		if (System.getProperty(LoggerUtils.FILE_LOG_LEVEL_PROP) == null) {
			// Uses the root logger's level, for example INFO. It is set only when absent, so a
			// level given on the command line is kept.
			System.setProperty(LoggerUtils.FILE_LOG_LEVEL_PROP, Logger.getLogger("").getLevel().getName());
		}
		ui.initLogging(false);
		return ui;
	}
}
