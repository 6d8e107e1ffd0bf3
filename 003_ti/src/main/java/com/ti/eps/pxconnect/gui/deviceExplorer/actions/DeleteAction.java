/*
 * An action with ID "Delete". It checks the device still responds, has the device explorer delete,
 * then asks the application to update its status, all while the main frame is marked busy.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class DeleteAction extends ACAction {
    
    protected static final String ACTIONID = "Delete";
    private DeviceExplorer mDevExplorer = null;
    
    public DeleteAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    public void action(ActionEvent e) {

        MainFrame.busy(true);
        PXConnectApp.getInstance().checkDeviceStillResponsive();
        mDevExplorer.delete();
        // Comes after delete, so the status is refreshed once the removal call has returned.
        PXConnectApp.getInstance().updateStatus();
        MainFrame.busy(false);
    }
}
