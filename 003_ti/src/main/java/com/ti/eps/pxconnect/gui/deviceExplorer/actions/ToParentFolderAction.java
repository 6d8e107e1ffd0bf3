/*
 * An action with ID "ToParentFolder". It checks the current device still responds, moves the
 * device explorer up to the parent folder, then asks the application to update its status, with
 * the main frame busy throughout.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ToParentFolderAction extends ACAction {
    

	private static final long serialVersionUID = 1L;
	protected static final String ACTIONID = "ToParentFolder";
    private DeviceExplorer mDevExplorer = null;
    
    public ToParentFolderAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    public void action(ActionEvent e) {

        MainFrame.busy(true);
        PXConnectApp.getInstance().checkDeviceStillResponsive();
        mDevExplorer.toParentFolder();
        // As in delete and refresh, this follows the move, so the status is updated after the
        // folder changes.
        PXConnectApp.getInstance().updateStatus();
        MainFrame.busy(false);
    }
}
