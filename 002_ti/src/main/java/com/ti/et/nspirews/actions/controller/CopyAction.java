/*
 * Copy action: it dismisses handheld popups for the current window's context, then asks the
 * focused component to copy only when that component is an EditableInterface that reports copy as
 * enabled.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class CopyAction extends NspireAbstractAction {
    private static final long serialVersionUID = -4331065222763393926L;

    public CopyAction(NspireApplication app, String text) {
        super(app, text);
    }

    public void actionPerformed(ActionEvent ae) {
        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        if (isCopyEnabled()) {
        	EditableInterface comp = (EditableInterface)mApp.getFocusManager().getCurrentFocusedComponent();
        	comp.doCopy();
        }
    }

    public boolean isCopyEnabled() {
    	JComponent comp = mApp.getFocusManager().getCurrentFocusedComponent(); 	
    	if (null != comp && comp instanceof EditableInterface)
    	{
    		return ((EditableInterface)comp).isCopyEnabled();
    	}
    	// A null or non-editable focus owner gives false, so actionPerformed does nothing.
    	return false;
    }
}
