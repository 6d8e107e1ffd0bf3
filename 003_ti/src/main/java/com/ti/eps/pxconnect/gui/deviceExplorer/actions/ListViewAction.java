/*
 * An action with ID "ListView" that switches the device explorer to its list view. It is the
 * counterpart of the detail view action and marks the main frame busy meanwhile.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ListViewAction extends ACAction {
    
    protected static final String ACTIONID = "ListView";
    private DeviceExplorer mDevExplorer = null;
    
    public ListViewAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    /**
     * Unlike the folder and file actions, this makes no responsiveness check before the call.
     */
    public void action(ActionEvent e) {

        MainFrame.busy(true);
        mDevExplorer.switchToListView();
        MainFrame.busy(false);
    }
}
