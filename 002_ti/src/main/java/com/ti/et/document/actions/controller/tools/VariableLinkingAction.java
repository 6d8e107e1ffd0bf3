package com.ti.et.document.actions.controller.tools;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.event.ActionEvent;

// 'Variable Linking' action
public class VariableLinkingAction extends NspireAbstractAction
{
	/**
	 * Serial version id
	 */
	private static final long	serialVersionUID	= 2907435459861225037L;

	/**
	 * Constructor
	 * 
	 * @param iApp
	 */
	public VariableLinkingAction (ADocumentApplication iApp, String iResourceKey)
	{
		super(iApp, iResourceKey);
	}

	/**
	 * Sends the variable linking event to the handheld of the current window
	 * 
	 * @param iEvt object of type ActionEvent
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent iEvt)
	{
	    if( NspireModalManager.consumeAction() )
	        return;
		// Without a document there is no card viewer or window to send the event to.
		if( mDoc == null )
			return;
		
		// Popups are dismissed only when the card viewer already has focus, before focus is
		// requested again.
		if( mDoc.getCardViewer().hasFocus() )
		{
			ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
		}
		mDoc.getCardViewer().requestFocusInWindow();
		// EV_VAR_LINK is sent to the handheld of the current window's execution context.
		ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_VAR_LINK));
	}	
}
