/*
 * Shows application loading progress in the status bar through a JIDE progress item. The item
 * subscribes to the focus manager's status bar event stream when it is built. It reacts only to
 * application state events: it copies their percentage and text into the progress bar and switches
 * between indeterminate and determinate display. The other event callbacks do nothing, and
 * unregisterListeners stops the events.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.statusBar.controller.StatusBarApplicationStateItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerInterface;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarScaleItemUpdated;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

public class ApplicationStateBarItem extends StatusBarItem implements
		StatusBarItemListenerInterface {

	private static final long serialVersionUID = -7473119369459430802L;
	private ProgressStatusBarItem progressBar;
	private IDocFocusManager focusManager;
	private static final String READY_LABEL_TEXT = MessageUtils.lookupMessage("statusBar.applicationStateItem.readyLabel");

	public ApplicationStateBarItem(IDocumentApplication app) {

	    focusManager = (IDocFocusManager) app.getFocusManager();
		// Registration happens before the progress bar exists. Any exception in these steps is
		// caught and dropped, so the steps after it are skipped.
		try {
			registerListeners();
			setLayout(new JideBoxLayout(this));
			initProgressBar();
			
			// The client property has to come after initProgressBar, since progressBar is null
			// until then.
			progressBar.putClientProperty("JComponent.sizeVariant", "small");
			progressBar.getStatusLabel().putClientProperty("JComponent.sizeVariant", "small");
			add(progressBar);
		} catch (Exception e) {

		}
	}

	public void registerListeners() {

		focusManager.getStatusBarItemListenerIterator()
				.addStatusBarItemListenerInterface(this);
	}

	public void unregisterListeners() {

		focusManager.getStatusBarItemListenerIterator()
				.removeStatusBarItemListenerInterface(this);
	}

	private void initProgressBar() {
		// Set the progress bar for the application
		this.progressBar = new ProgressStatusBarItem();

	}

	public String getItemName() {
		return null;
	}

	public void statusBarApplicationStateItemUpdated(
			StatusBarApplicationStateItemUpdated e) {
		String textStatus = e.getTextProgressStatus();
		int intStatus = e.getIntProgressStatus();

		progressBar.setProgress(intStatus);
		progressBar.setProgressStatus(textStatus);
		// Progress of 5 or less turns on indeterminate mode, and 100 turns it off and shows the
		// ready text. Values 6 to 99 keep whatever mode was set before, so a run reporting 3 and
		// then 50 stays indeterminate.
		if (intStatus <= 5) { // start indeterminate
			progressBar.setIndeterminate(true);
		} else if (intStatus == 100) { // finished loading
			progressBar.setIndeterminate(false);
			progressBar.setStatus(READY_LABEL_TEXT);
		}
	}

	public void statusBarPageProbItemUpdated(StatusBarPageProbItemUpdated e) {
		// unused
	}

	public void statusBarSettingsItemUpdated(StatusBarSettingsItemUpdated evt) {
		// unused
	}

	public void statusBarScaleItemUpdated(StatusBarScaleItemUpdated e) {
		// unused
	}

	public void statusBarBoldItemUpdated(StatusBarBoldItemUpdated e) {
		// unused
	}
}
