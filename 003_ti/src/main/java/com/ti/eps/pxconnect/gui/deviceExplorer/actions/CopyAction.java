/*
 * An action registered under the "Copy" ID that asks the device explorer to copy, marking the main
 * frame busy around the call.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class CopyAction extends ACAction {
    
    protected static final String ACTIONID = "Copy";
    private DeviceExplorer mDevExplorer = null;
    
    public CopyAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    /**
     * Unlike create, delete or rename, this makes no device responsiveness check. Busy is set back
     * to false only after copy returns.
     */
    public void action(ActionEvent e) {

        MainFrame.busy(true);
        mDevExplorer.copy();
        MainFrame.busy(false);
    }
}
