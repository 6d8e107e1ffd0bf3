/*
 * Decides whether a user action must be dropped because a modal dialog is open, either one counted
 * by the native calculator code or one flagged through setCommonModalDialogPresent. All state is
 * static; the constructor only stores the application that consumeAction and showModalWarning use
 * to reach the main frame, so an instance must be created before either is called. The exception
 * list holds the commands still allowed while a modal dialog is open.
 */
package com.ti.et.nspirews.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Frame;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class NspireModalManager {
	private final static Logger LOG = Logger.getLogger(NspireModalManager.class
			.getSimpleName());
	// Commands that stay available while a modal dialog is open.
	private static final Vector<Integer> exceptionEvents = new Vector<Integer>();
	private static ADocumentApplication mApp;

	private static boolean isModalDialogVisible = false;

	static {
		exceptionEvents.add(Integer.valueOf(CommandClass.CMD_QUEUE_CHAR_INPUT));
	}

	public NspireModalManager(ADocumentApplication app) {
		mApp = app;
	}

	/**
	 * Always restores an iconified main frame first. A native modal dialog stops the emulator
	 * keypad's key timers, shows the warning and consumes the action; a flagged common dialog
	 * consumes it silently; otherwise the result is false.
	 */
	static public boolean consumeAction() {
		boolean consume = false;

		if (mApp.getMainFrame().getState() == Frame.ICONIFIED) {
			mApp.getMainFrame().setExtendedState(Frame.NORMAL);
		}

		if (modalDialogPresent()) {
			// A null anywhere in the chain from application to keys handler raises
			// NullPointerException, which is logged and skipped so the warning is still shown.
			try {
				((NspireApplication) mApp).getEmulatorDevice().getCurrentKeypad().getKeysHandler().stopTimers();
			} catch (NullPointerException e) {
				LOG.finer("Keypad null, skipping stop timers event");
			}
			showModalWarning();
			consume = true;
			LOG.finer("Consuming event/command because of modal dialog");
		} else if (getCommonModalDialogPresent()) {
			consume = true;
		}
		return consume;
	}

	/**
	 * Checks if any unprocessed modal open dialog present in the calc native
	 * code.
	 *
	 * @return boolean
	 */
	public static boolean modalDialogPresent() {

		boolean modalDialog = false;
		if (ApplWrapper.getModalDialogCount() > 0) {
			modalDialog = true;
			LOG.finer("Modal Dialog present");
		}

		return modalDialog;
	}

	public static void showModalWarning() {
		try {
			String message = MessageUtils
					.lookupMessage("ModalOpenDialog.text");
			String title = MessageUtils.lookupMessage("ModalOpenDialog.title");

			// If either text is missing from the resources no dialog appears, though the log line
			// below is still written.
			if (message != null && title != null) {
				JOptionPane.showMessageDialog(mApp.getMainFrame(),
						message, title, JOptionPane.WARNING_MESSAGE);
			}
			LOG.finer("Displaying warning message because of modal dialog");
		} catch (RuntimeException ex) {
			LOG.finer("ModalOpenWarning RuntimeException:" + ex.toString());
		}
	}

	public static boolean isCommandAvailableInModalDialog(int cmd) {
		// The int is boxed, so matching is by value; for example CMD_QUEUE_CHAR_INPUT returns
		// true.
		return exceptionEvents.contains(cmd);
	}

	public static void setCommonModalDialogPresent(boolean state) {
		isModalDialogVisible = state;
	}

	public static boolean getCommonModalDialogPresent() {
		return isModalDialogVisible;
	}
}
