/*
 * Decides whether the send-to-handheld action is available for the lesson bundle selection. Its
 * label and Swing action come from resource keys. isEnabled returns true as soon as it finds one
 * HostFile whose name passes SupportedFileTypes.isDocumentFileTypeSupported.
 */
package com.ti.et.lb.actions;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILessonBundleAction;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

public class LBActionSendToConnected implements ILessonBundleAction {

	private static Logger LOG = Logger.getLogger(LBActionSendToConnected.class
			.getSimpleName());
	private IResourceManagement resMgmt;
	private ILBActionManager actionManager;

	public LBActionSendToConnected(IResourceManagement resMgmt,
			ILBActionManager actionManager) {
		this.resMgmt = resMgmt;
		this.actionManager = actionManager;
	}

	@Override
	public String getName() {
		return resMgmt.lookupMessage("action.myfiles.sendToHH.text");
	}

	@Override
	public void doAction() throws Exception {
		LOG.log(Level.FINE, "TODO: send to connected handhelds");
	}

	@Override
	public Action getSwingAction() {
		return actionManager.getAction("action.myfiles.sendToHH");
	}

	@Override
	public boolean isEnabled() {
		if (actionManager.getSelection() != null
				&& actionManager.getSelection().length > 0) {

			// For a lesson bundle, look at the files it contains
			if (actionManager.getSelection()[0] instanceof LessonBundleHostFile) {
				// Only the bundle's listSupported entries that are HostFile instances are checked.
				// A bundle holding no supported document therefore ends at false.
				IFile[] supportedFiles = (((LessonBundleHostFile) actionManager
						.getSelection()[0]).listSupported());
				for (Object o : supportedFiles) {
					if (o instanceof HostFile) {
						if (SupportedFileTypes
								.isDocumentFileTypeSupported(((HostFile) o)
										.getName())) {
							return true;
						}
					}
				}
			}

			else {
				// When the first item is not a bundle, every selected item is checked, not only
				// the first. Entries that are not HostFile instances are skipped.
				for (Object o : actionManager.getSelection()) {
					if (o instanceof HostFile) {
						if (SupportedFileTypes
								.isDocumentFileTypeSupported(((HostFile) o)
										.getName())) {
							return true;
						}
					}
				}
			}

		}
		// Reached for a null or empty selection, and when no supported document was found.
		return false;
	}
}
