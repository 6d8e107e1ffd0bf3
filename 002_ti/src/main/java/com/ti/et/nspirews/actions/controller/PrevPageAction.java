package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

/**
 * This class is for the action that goes to the prev page in a document.
 */
public class PrevPageAction extends NspireAbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates and initializes the Action.
	 * 
	 * @param app
	 *            The Application this Action is associated with.
	 */
	public PrevPageAction(NspireApplication app, String text) {
		super(app, text);
	}

	/**
	 * The action is performed and we move to the Previous page.
	 * 
	 * @param e
	 *            unused ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
	    ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
		// With no card stack viewer there is nothing to page through, and the prev/next actions
		// are not refreshed.
		if (mDoc != null && mDoc.getCardStackViewer() != null) {
			mDoc.getCardStackViewer().previousCard();
			((NspireActionManager)mApp.getActionManager()).updatePrevNextPageActions();
		}
	}
}
