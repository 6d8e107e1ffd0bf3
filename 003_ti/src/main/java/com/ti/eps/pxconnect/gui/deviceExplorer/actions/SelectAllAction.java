/*
 * An action with ID "SelectAllFiles", an ID that differs from the class name. It has the device
 * explorer select all, marking the main frame busy around the call.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class SelectAllAction extends ACAction {
    
    protected static final String ACTIONID = "SelectAllFiles";
    private DeviceExplorer mDevExplorer = null;
    
    public SelectAllAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    /**
     * Makes no responsiveness check before selectAll.
     */
    public void action(ActionEvent e) {

        MainFrame.busy(true);
        mDevExplorer.selectAll();
        MainFrame.busy(false);
    }
}
