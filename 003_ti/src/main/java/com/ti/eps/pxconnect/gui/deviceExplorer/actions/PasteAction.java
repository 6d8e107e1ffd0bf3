/*
 * An action with ID "Paste" that has the device explorer paste, the counterpart of the copy
 * action, with the main frame busy during the call.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class PasteAction extends ACAction {
    
    protected static final String ACTIONID = "Paste";
    private DeviceExplorer mDevExplorer = null;
    
    public PasteAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    /**
     * There is no responsiveness check or status update around paste.
     */
    public void action(ActionEvent e) {

        MainFrame.busy(true);
        mDevExplorer.paste();
        MainFrame.busy(false);
    }
}
