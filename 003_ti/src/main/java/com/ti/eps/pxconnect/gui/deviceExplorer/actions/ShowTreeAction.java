/*
 * An action with ID "ShowTree" that shows the device explorer's tree panel by calling
 * showTreePanel(true), the reverse of HideTreeAction, while the main frame is busy.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ShowTreeAction extends ACAction {
    
    protected static final String ACTIONID = "ShowTree";
    private DeviceExplorer mDevExplorer = null;
    
    public ShowTreeAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    public void action(ActionEvent e) {

        MainFrame.busy(true);
        // Calls the same method as HideTreeAction, differing only in the flag passed.
        mDevExplorer.showTreePanel(true);
        MainFrame.busy(false);
    }
}
