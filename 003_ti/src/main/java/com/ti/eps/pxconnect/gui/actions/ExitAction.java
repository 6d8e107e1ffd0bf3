package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 * Exit Action
 */
public class ExitAction extends ACAction {
    /**
     * Action ID
     */
    protected static final String ACTIONID = "Exit";
 
    /**
     * Constructs action 
     * @param parentFrame parent frame      
     */
    public ExitAction(MainFrame parentFrame) {
        // ACTIONID is the key passed to ACAction; the parent frame is kept so action() can cast it
        // back to MainFrame.
        super(ACTIONID, parentFrame);
    }

    /** 
     * Action
     * @param e ActionEvent
     */
    @Override
    public void action(ActionEvent e) {
        ((MainFrame)parentFrame).exitApp();
    }
}
