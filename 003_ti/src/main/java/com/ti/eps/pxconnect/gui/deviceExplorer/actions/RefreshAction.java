/*
 * An action with ID "Refresh". It checks the current device still responds, has the device
 * explorer refresh, then asks the application to update its status, marking the main frame busy
 * across all three steps.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class RefreshAction extends ACAction {
    
    protected static final String ACTIONID = "Refresh";
    private DeviceExplorer mDevExplorer = null;
    
    public RefreshAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    public void action(ActionEvent e) {

        MainFrame.busy(true);
        PXConnectApp.getInstance().checkDeviceStillResponsive();
        mDevExplorer.refresh();
        // Comes after refresh returns, so the status reflects whatever refresh has done.
        PXConnectApp.getInstance().updateStatus();
        MainFrame.busy(false);
    }
}
