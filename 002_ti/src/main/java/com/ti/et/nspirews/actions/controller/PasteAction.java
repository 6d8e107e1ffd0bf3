/*
 * Paste action: it dismisses handheld popups for the current window's context, then asks the
 * focused component to paste only when that component is an EditableInterface that reports paste
 * as enabled.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class PasteAction extends NspireAbstractAction {
    private static final long serialVersionUID = -5948120997556699304L;

    public PasteAction(NspireApplication app, String text) {
        super(app, text);
    }

    public void actionPerformed(ActionEvent ae) {
        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        if (isPasteEnabled()) {
        	EditableInterface comp = (EditableInterface)mApp.getFocusManager().getCurrentFocusedComponent();
        	comp.doPaste();
        }
    }

    public boolean isPasteEnabled() {
    	JComponent comp = mApp.getFocusManager().getCurrentFocusedComponent(); 	
    	if (null != comp && comp instanceof EditableInterface)
    	{
    		return ((EditableInterface)comp).isPasteEnabled();
    	}
    	// A null or non-editable focus owner gives false, so actionPerformed does nothing.
    	return false;
    }
}
