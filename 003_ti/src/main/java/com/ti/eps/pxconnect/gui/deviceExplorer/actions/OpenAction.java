/*
 * An action with ID "Open" that calls the device explorer's open while the main frame is marked
 * busy.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class OpenAction extends ACAction {
    
    protected static final String ACTIONID = "Open";
    private DeviceExplorer mDevExplorer = null;
	private static final long serialVersionUID = 1L;

    public OpenAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    /**
     * No responsiveness check comes before open. Busy is cleared only once open returns, so a long
     * open keeps the frame busy.
     */
    public void action(ActionEvent e) {

        MainFrame.busy(true);
        mDevExplorer.open();
        MainFrame.busy(false);
    }
}
