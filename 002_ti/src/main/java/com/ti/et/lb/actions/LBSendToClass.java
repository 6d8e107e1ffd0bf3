/*
 * Adapts the navigator's send-to-class Swing action for the lesson bundle view. The constructor
 * fetches that action by key, casts it to SendFilesAction and builds a Send2ClassFromLBAction
 * around it. getSwingAction returns that wrapper, which does the sending when triggered.
 */
package com.ti.et.lb.actions;

import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

public class LBSendToClass implements ILessonBundleAction {
	private static Logger LOG = Logger.getLogger(LBSendToClass.class
			.getSimpleName());
	private IResourceManagement resMgmt;
	private ILBActionManager actionManager;
	private Send2ClassFromLBAction sendToClassFromLBAction;

	public LBSendToClass(IResourceManagement resMgmt,
			ILBActionManager actionManager) {
		this.resMgmt = resMgmt;
		this.actionManager = actionManager;
		// This runs in the constructor, so the action manager must already return a
		// SendFilesAction for this key. Any other Action type fails the cast with
		// ClassCastException.
		sendToClassFromLBAction = new Send2ClassFromLBAction(
				(SendFilesAction) actionManager
						.getAction("action.navigatorws.tools.sendToClass"),
				actionManager);
	}

	@Override
	public String getName() {
		return resMgmt.lookupMessage("action.myfiles.sendToClass.text");
	}

	@Override
	public void doAction() throws Exception {
		LOG.log(Level.FINE, "Send to connected handhelds");
	}

	@Override
	public Action getSwingAction() {
		return sendToClassFromLBAction;
	}

	@Override
	public boolean isEnabled() {
		boolean isEnabled = false;

		Object[] selection = actionManager.getSelection();
		// shouldEnable4Selection ignores this array and returns the wrapped action's enabled
		// state, so what is selected does not change the result.
		IFile[] ifiles = sendToClassFromLBAction.toIFiles(selection);

		isEnabled = sendToClassFromLBAction.shouldEnable4Selection(ifiles);

		return isEnabled;
	}
}
