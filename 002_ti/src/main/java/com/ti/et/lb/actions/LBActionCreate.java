/*
 * Supplies the lesson bundle action for creating a bundle from the current selection. Its label
 * and Swing action are looked up by resource key. Whether it is enabled depends on the active
 * perspective and on the first selected item. The selection comes from the action manager, so
 * isEnabled reflects whatever the manager returns at the moment of the call.
 */
package com.ti.et.lb.actions;

import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleAction;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

public class LBActionCreate implements ILessonBundleAction {

	private static Logger LOG = Logger.getLogger(LBActionCreate.class
			.getSimpleName());
	private IResourceManagement resMgmt;
	private ILBActionManager actionManager;
	private IPerspectiveManager perspectiveManager;

	public LBActionCreate(IResourceManagement resMgmt,
			IPerspectiveManager perspectiveManager,
			ILBActionManager actionManager) {
		this.resMgmt = resMgmt;
		this.actionManager = actionManager;
		this.perspectiveManager = perspectiveManager;
	}

	@Override
	public void doAction() throws Exception {
		LOG.log(Level.INFO, "Create lesson Bundle from selected");
	}

	@Override
	public String getName() {
		return resMgmt
				.lookupMessage("action.myfiles.contentPane.createLessonBundleFromSelected.text");
	}

	@Override
	public Action getSwingAction() {
		return actionManager
				.getAction("action.myfiles.contentPane.createLessonBundleFromSelected");
	}

	@Override
	public boolean isEnabled() {
		// This is checked first: in that one perspective the action stays disabled whatever is
		// selected. equals is called on the current key, so that key must not be null.
		if (perspectiveManager.getCurrentPerspectiveKey().equals(
				Application.NSPIRE_PERSPECTIVE)) {
			return false;
		}
		// Only the first item decides. A selection starting with a child file enables the action,
		// whatever follows it. A null or empty selection falls through to false.
		if (actionManager.getSelection() != null
				&& actionManager.getSelection().length > 0) {
			// A selected lesson bundle cannot be used to create another one
			if (actionManager.getSelection()[0] instanceof LessonBundleHostFile) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
