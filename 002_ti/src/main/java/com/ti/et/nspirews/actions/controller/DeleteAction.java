/*
 * Delete action that is built with CMD_DELETE as its stored command. actionPerformed is
 * overridden, though, so after dismissing handheld popups it calls doDelete on the focused
 * EditableInterface instead of running the native command. It reads focus through the inherited
 * mFocusManager.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class DeleteAction extends NspireAbstractAction {
    private static final long serialVersionUID = -1630867447145187680L;

    public DeleteAction(NspireApplication app, String resourceKey) {
        super(app, resourceKey, CommandClass.CMD_DELETE);
    }

    public void actionPerformed(ActionEvent ae) {
        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        if (isDeleteEnabled()) {
        	EditableInterface comp = (EditableInterface)mFocusManager.getCurrentFocusedComponent();
        	comp.doDelete();
        }
    }

    public boolean isDeleteEnabled() {
    	JComponent comp = mFocusManager.getCurrentFocusedComponent(); 	
    	if (null != comp && comp instanceof EditableInterface)
    	{
    		return ((EditableInterface)comp).isDeleteEnabled();
    	}
    	// A null or non-editable focus owner gives false, so nothing is deleted.
    	return false;
    }
}
