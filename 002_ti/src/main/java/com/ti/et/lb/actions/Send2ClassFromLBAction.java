/*
 * A Swing action that sends the lesson bundle selection to the class period currently chosen in
 * the navigator. It copies name, icon, descriptions, command key, accelerator and mnemonic from an
 * existing SendFilesAction, and takes its enabled state from that same action. On actionPerformed
 * it turns the selected HostFile items into java.io.File objects and passes them to that action's
 * sendFiles.
 */
package com.ti.et.lb.actions;

import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.lb.exports.ILBActionManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

class Send2ClassFromLBAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private SendFilesAction sendToClassAction;
	private ILBActionManager actionManager;

	public Send2ClassFromLBAction(SendFilesAction sendToClassAction,
			ILBActionManager actionManager) {
		// Mirror the look of the navigator's send-to-class action
		super((String) sendToClassAction.getValue(Action.NAME),
				(Icon) sendToClassAction.getValue(Action.SMALL_ICON));
		putValue(Action.SHORT_DESCRIPTION,
				sendToClassAction.getValue(Action.SHORT_DESCRIPTION));
		putValue(Action.LONG_DESCRIPTION,
				sendToClassAction.getValue(Action.LONG_DESCRIPTION));
		putValue(Action.ACTION_COMMAND_KEY,
				sendToClassAction.getValue(Action.ACTION_COMMAND_KEY));
		putValue(Action.ACCELERATOR_KEY,
				sendToClassAction.getValue(Action.ACCELERATOR_KEY));
		putValue(Action.MNEMONIC_KEY,
				sendToClassAction.getValue(Action.MNEMONIC_KEY));

		this.sendToClassAction = sendToClassAction;
		this.actionManager = actionManager;
	}

	public boolean shouldEnable4Selection(IFile[] ifileSelection) {
		return sendToClassAction.isEnabled();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object[] objSelection = actionManager.getSelection();
		ArrayList<File> files = new ArrayList<File>();
		// Only HostFile items are kept, each rebuilt as a File from its full path. A selection of
		// one HostFile and one other IFile sends a single file.
		for (Object s : objSelection) {
			if (s instanceof HostFile) {
				files.add(new File(((IFile) s).getFullPath()));
			}
		}
		// The class period is read when the action fires, from the navigator's selection manager.
		ClassPeriod cp = NavCompLocator.getInstance()
				.getAppSelectionManager().getSelectedClassPeriod();

		// Nothing is sent, and no message is shown, when no HostFile was selected or no class
		// period is chosen.
		if (files.size() > 0 && cp != null) {
			sendToClassAction.sendFiles(new SendableToClassList(files, cp));
		}

	}

	// Returns null when the selection is empty or holds anything but IFiles
	protected IFile[] toIFiles(Object[] objects) {

		IFile[] ifiles = null;

		// objects must not be null, since its length is read first. A non-IFile entry stops the
		// loop and discards the elements already copied, so [IFile, String] yields null, never a
		// partial array.
		if (objects.length > 0) {
			boolean shouldContinue = true;
			ifiles = new IFile[objects.length];
			for (int i = 0; i < objects.length; i++) {
				Object obj = objects[i];
				if (!(obj instanceof IFile)) {
					shouldContinue = false;
					break;
				}
				ifiles[i] = (IFile) obj;
			}
			if (!shouldContinue) {
				ifiles = null;
			}

			return ifiles;
		}

		return ifiles;

	}

}
