/*
 * An action with ID "DetailView" that switches the device explorer to its detail view, marking the
 * main frame busy around the switch.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class DetailViewAction extends ACAction {
    
    /**
     * Public, unlike the other actions' IDs, so code outside this package can refer to it.
     */
    public static final String ACTIONID = "DetailView";
    private DeviceExplorer mDevExplorer = null;
    
    public DetailViewAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    public void action(ActionEvent e) {

        MainFrame.busy(true);
        mDevExplorer.switchToDetailView();
        MainFrame.busy(false);
    }

}
