/*
 * Watches the set of connected devices while a warning dialog is open, and closes that dialog once
 * a device with the awaited electronic ID shows up. It registers itself as a listener in its
 * constructor, so creating it is enough to start watching. On a match it unregisters, connects the
 * application to the dummy non-responsive device, then disposes the dialog.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;

import javax.swing.JDialog;

class WarningDialogWrapper implements ConnectedDevicesChangedListener {
    private static final long serialVersionUID = 1L;
    private javax.swing.JDialog warningDialog = null;
    private String handheldID;
    
    /**
     * 
     * @param warningDialog the dialog to close once the handheld reconnects
     * @param handheldID electronic ID of the handheld being waited for
     */
    public WarningDialogWrapper(JDialog warningDialog,String handheldID) {
        super();
        this.warningDialog = warningDialog;
        this.handheldID=handheldID;
        PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
    }
    // implementation of ConnectedDevicesChangedListener
    public void connectedDevicesChanged() {
        // Each change notification rescans the whole device list rather than looking only at the
        // device that changed.
        PXDevice[] connectedDevices = PXConnectApp.getInstance().enumerateConnectedDevices();
        
        if (connectedDevices.length > 0) {
           for (int i=0; i<connectedDevices.length;i++){
               // Null slots and the dummy non-responsive device are skipped. The ID match ignores
               // case, so "ab12" matches "AB12".
               if ((connectedDevices[i] != null)&&(!connectedDevices[i].equals(PXDevice.getDummyNonResponsiveDevice()))){
                   if (connectedDevices[i].getElectronicID().equalsIgnoreCase(handheldID)){
              PXConnectApp.getInstance().removeConnectedDevicesChangedListener(this);
              PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
              this.getWarningDialog().dispose();
                   }
               }
           }
        }
    }

    /**
     * @return the warningDialog
     */
    public javax.swing.JDialog getWarningDialog() {
        return warningDialog;
    }
}
