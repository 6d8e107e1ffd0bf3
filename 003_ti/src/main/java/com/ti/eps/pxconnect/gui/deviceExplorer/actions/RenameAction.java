/*
 * An action with ID "Rename" that checks the current device still responds, then starts the device
 * explorer's rename. The main frame stays busy until rename returns.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class RenameAction extends ACAction {
    

	private static final long serialVersionUID = 1L;
	protected static final String ACTIONID = "Rename";
    private DeviceExplorer mDevExplorer = null;
    
    
    public RenameAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }
    
    public void action(ActionEvent e) {

        MainFrame.busy(true);
        // Runs before rename. Unlike delete, no status update follows the rename.
        PXConnectApp.getInstance().checkDeviceStillResponsive();
        mDevExplorer.rename();
        MainFrame.busy(false);
    }
}
