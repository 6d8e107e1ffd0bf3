/*
 * An action with ID "CreateFolder" that has the device explorer create a folder. It first asks the
 * application to check that the current device still responds.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class CreateFolderAction extends ACAction {
    
    protected static final String ACTIONID = "CreateFolder";
    private DeviceExplorer mDevExplorer = null;
    
    public CreateFolderAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    public void action(ActionEvent e) {

        MainFrame.busy(true);
        // Runs after busy is set and before createFolder, so the check happens while the frame is
        // already marked busy.
        PXConnectApp.getInstance().checkDeviceStillResponsive();
        mDevExplorer.createFolder();
        MainFrame.busy(false);
    }
}
