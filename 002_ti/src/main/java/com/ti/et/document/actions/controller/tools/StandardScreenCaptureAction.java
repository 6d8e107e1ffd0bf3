/*
 * Action that takes a screen capture of the application after showing a capture alert, and stays
 * enabled only while a document window is open and the current document is not in publish view. It
 * listens for perspective changes from construction. The first switch to the Nspire perspective
 * fetches the document applications and registers this action as a document listener on each,
 * after which change and close events also recompute the enabled state. The perspective handler
 * adds the condition that the new perspective is Nspire, which the document events do not test.
 */
package com.ti.et.document.actions.controller.tools;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.nav.alerts.ScreenCaptureAlert;
import com.ti.et.app.nav.alerts.ScreenCaptureAlertManager;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

public class StandardScreenCaptureAction extends MasterBaseAbstractAction implements DocumentListenerInterface,
		PerspectiveChangeListener
{
	private static final long serialVersionUID = 1L;
	public int varTemp = 0;
	/**
	 * Static, so each new instance overwrites it and all instances use the resource manager of the
	 * latest one.
	 */
	public static IResourceManagement mResourceManager;
	
	/**
	 * Null until the first switch to the Nspire perspective. The null check there limits listener
	 * registration to a single pass.
	 */
	private ADocumentApplication[] docApps;
	
	public StandardScreenCaptureAction(IResourceManagement iResourceManager, String iResourceKey)
	{
		super(iResourceManager, iResourceKey);
		mResourceManager = iResourceManager;
		// Perspective events are the only route to document-listener registration, so this
		// registration must happen in the constructor.
		Application.getINSTANCE().getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
	}
	
	public void actionPerformed(ActionEvent ae)
	{
        ScreenCaptureAlert scAlert = new ScreenCaptureAlert(
                mResourceManager);
        ScreenCaptureAlertManager.addScreenCaptureAlert(scAlert
                .getCaptureScreenAlert());
        // The capture runs later on the event queue, after the alert has been queued.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                 ScreenShotWindow.getInstance().takeScreenCapture();
            }
        });
	}
	
	/*
	 * Register for any notifications on our document editor
	 */
	private void registerForDocAppsNotifications()
	{
		for (ADocumentApplication docApp : docApps)
		{
			docApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
		}
	}

	/*
	 * Implement the PerspectiveChangeListener
	 */
	public void perspectiveChanged(String oldPerspectiveKey, String newPerspectiveKey)
	{
		//get references to the applications and register for notfications
		if (docApps == null && newPerspectiveKey.equals(Application.NSPIRE_APP))
		{
			// These are fetched once and kept; apps added later are not registered by this code.
			docApps = Application.getINSTANCE().getDocumentApps();
			registerForDocAppsNotifications();
		}
        boolean nspire = newPerspectiveKey.equals(Application.NSPIRE_APP);
        boolean windowPresent = Application.getINSTANCE().getDocumentApp().getWindowCount() > 0;
        boolean isPV  = PublishViewUtilities.isCurrentDocPublishView();

        // Example: Nspire perspective, two windows, normal document gives true; another
        // perspective, zero windows, or a publish-view document gives false.
        setEnabled(nspire && windowPresent && !isPV);
	}
	
	/*
	 * Implement the DocumentListenerInterface
	 */
	public void documentChanged(DocumentChangedEvent e)
	{
        boolean windowPresent = Application.getINSTANCE().getDocumentApp().getWindowCount() > 0;
        boolean isPV = PublishViewUtilities.isCurrentDocPublishView();
        
        // Same test as the perspective handler without the Nspire check, since these events come
        // only after registration in that perspective.
        setEnabled(windowPresent && !isPV);
    }

	/**
	 * Opening a document does not change the enabled state here.
	 */
	public void documentOpened(DocumentOpenedEvent e)
	{
	}

	public void documentClosed(DocumentClosedEvent e)
	{
        // After a close, the window count can drop to zero, which disables the action.
        boolean isPV = PublishViewUtilities.isCurrentDocPublishView(); 
        boolean windowPresent = Application.getINSTANCE().getDocumentApp().getWindowCount() > 0;
        setEnabled(windowPresent && !isPV);		
	}
}
