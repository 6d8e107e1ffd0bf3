/*
 * Rename action: it asks the focused component to rename when that component is an
 * EditableInterface that reports rename as enabled. Unlike copy or paste, it does not dismiss
 * handheld popups first.
 */
package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

//
// Handles rename actions.
//
public class RenameAction extends NspireAbstractAction {
    private static final long serialVersionUID = -5948120997556699304L;

    public RenameAction(NspireApplication app, String text) {
        super(app, text);
        
        // No accelerator key for rename on the Mac.
        if (PlatformManagement.isMac()) {
            // Clearing ACCELERATOR_KEY after the superclass constructor has run removes any
            // shortcut it set, on Mac only.
            this.putValue(this.ACCELERATOR_KEY, null);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        if (isRenameEnabled()) {
        	EditableInterface comp = (EditableInterface)mApp.getFocusManager().getCurrentFocusedComponent();
        	comp.doRename();
        }
    }

    public boolean isRenameEnabled() {
    	JComponent comp = mApp.getFocusManager().getCurrentFocusedComponent(); 	
    	if (null != comp && comp instanceof EditableInterface)
    	{
    		return ((EditableInterface)comp).isRenameEnabled();
    	}
    	return false;
    }
}
