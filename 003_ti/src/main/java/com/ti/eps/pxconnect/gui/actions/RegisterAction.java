package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.LaunchDefaultBrowser;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;

/**
 * Register the application Help menu item
 */
public class RegisterAction extends ACAction { 
    private static final long serialVersionUID = 1L;

    /**
     * Action Id
     */
    protected final static String ACTIONID = "register";
    
    /**
     * Constructs RegisterAction
     * @param parentFrame Main frame
     */
    public RegisterAction(MainFrame parentFrame) {
        // The action ID "register" is passed to ACAction, which owns how the ID is used for the
        // menu entry.
        super(ACTIONID, parentFrame);
    }

    /**
     * Handles user gesture.
     * @param e actionevent
     */
    @Override
    public void action(ActionEvent e) {
        // The registration address comes from LinksConstants, so changing the link needs no change
        // here.
        String url = LinksConstants.TI_REGISTER_ALL_APPS;
        LaunchDefaultBrowser.launchDefaultBrowser(url);
    }    
}
