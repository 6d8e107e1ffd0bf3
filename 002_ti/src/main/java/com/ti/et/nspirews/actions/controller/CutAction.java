/*
 * Cut action: it dismisses handheld popups for the current window's context, then asks the focused
 * component to cut only when that component is an EditableInterface that reports cut as enabled.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class CutAction extends NspireAbstractAction {
    private static final long serialVersionUID = -593149417919683422L;

    public CutAction(NspireApplication app, String text) {
        super(app, text);
    }

    public void actionPerformed(ActionEvent ae) {
        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        if (isCutEnabled()) {
        	EditableInterface comp = (EditableInterface)mApp.getFocusManager().getCurrentFocusedComponent();
        	comp.doCut();
        }
    }

    public boolean isCutEnabled() {
    	JComponent comp = mApp.getFocusManager().getCurrentFocusedComponent(); 	
    	if (null != comp && comp instanceof EditableInterface)
    	{
    		return ((EditableInterface)comp).isCutEnabled();
    	}
    	// A null or non-editable focus owner gives false, so actionPerformed does nothing.
    	return false;
    }
}
