/*
 * Offers a save-to-handheld command that hands the work to an action supplied by
 * PXConnectExternalAPI, fetched lazily once that API reports it was initialized. Enablement
 * combines four conditions: the inner action is enabled, a document is open, mWnd does not report
 * isStudentQP, and the current document is not in publish view. The result is pushed to the action
 * manager under a single action key. That push runs on init, on document open, close and change
 * events, and whenever the inner action fires an "enabled" property change.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.SaveAsToHandheldAction;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SaveToHandheldAction extends NspireAbstractAction {
	
	private static final long serialVersionUID = 3351744285379198064L;
	
	private SaveAsToHandheldAction innerAction = null;
    private PropertyChangeListener listener = null;
	
    
	/**
	 * If the inner action is not yet available, the enabled state is left as the superclass set
	 * it; otherwise it starts with the inner action's state.
	 */
	public SaveToHandheldAction(ADocumentApplication mApp,String resourceKey) {
		super(mApp, resourceKey);
		
		SaveAsToHandheldAction action = getInnerAction();
		if (action == null) {
			return;
		}
		
		super.setEnabled(action.isEnabled());
	}

	public void init() {
		// Push the current enabled state to the action manager.
		informNewEnableState();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Lesson bundle windows lose top-most status while the inner action runs and get it back
		// afterwards, even when no inner action exists.
		LessonBundleWindow.setBundleWindowsOnTop(false);
		SaveAsToHandheldAction action = getInnerAction();
		if (action != null) {
			action.actionPerformed(e);
			// Refresh the document view and the window title after saving.
			mWnd.updateDocComponent();
			Application.getINSTANCE().updateTitle();
		}
		LessonBundleWindow.setBundleWindowsOnTop(true);
	}
	
	@Override
	public boolean isEnabled() {
		// Reports disabled while no inner action can be obtained, whatever the local flag says.
		SaveAsToHandheldAction action = getInnerAction();
		if (action == null) {
			return false;
		}

		return super.isEnabled();
	}

	@Override
	public void setEnabled(boolean newValue) {
		super.setEnabled(newValue);
	}

	@Override
	public void documentOpened(DocumentOpenedEvent e) {
		super.documentOpened(e);
		informNewEnableState();
	}

	@Override
	public void documentClosed(DocumentClosedEvent e) {
		super.documentClosed(e);
		informNewEnableState();
	}

	@Override
	public void documentChanged(DocumentChangedEvent e) {
		super.documentChanged(e);
		informNewEnableState();
	}
	
	/*
	 * Updates this action's state in the action manager from the inner action's
	 * state and the current document.
	 */
	private void informNewEnableState() {
		SaveAsToHandheldAction action = getInnerAction();
		if (action == null) {
			return;
		}

		String[] actionKey = { "action.saveToHandheld" };
		// Enabled only with an active document, outside student QP and publish view
		boolean[] state = { action.isEnabled() && isActiveDoc() && !mWnd.isStudentQP() && !isPublishView()};
		mApp.getActionManager().updateActions(actionKey, state);
	}
	
	/**
	 * Returns null until the API was initialized and retries on each call. Synchronized so the
	 * lookup and the listener registration each happen once: the listener is attached only when an
	 * inner action is first found, and later calls return the cached action.
	 */
	private synchronized SaveAsToHandheldAction getInnerAction() {
		if (innerAction == null && PXConnectExternalAPI.getInstance().wasInitialized()) {
			innerAction = PXConnectExternalAPI.getInstance().getSaveAsToHandheldAction();
		}
		
		// Now, we add ourself as a listener
		if (innerAction != null && listener == null) {
			listener = new PropertyChangeListener() {

				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals("enabled")) {
						informNewEnableState();
					}
				}
			};
			
			innerAction.addPropertyChangeListener(listener);
		}
		
		return innerAction;
	}
	
	private boolean isActiveDoc() {
		return mApp.getDocumentCount() > 0;
	}
	
	private boolean isPublishView() {
		return PublishViewUtilities.isCurrentDocPublishView();
	}

	
}
