/*
 * Runs an OS-update check for the device selected in the file manager by borrowing the inner check
 * action that IPXConnectExternalAPI supplies. actionPerformed refuses to run without the API or a
 * selected device. It then puts the selected device into the API's connected slot, fires the inner
 * action with the same event, and reconnects whichever device was connected before. The connected
 * device is state shared with the API, so the save, swap, run and restore must stay in this order
 * around the inner call.
 */
package com.ti.et.myfilesws.actions.controller.help;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.ext.IPXConnectExternalAPI;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.IDeviceDrivenAction;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.Action;

public class CheckHandheldOSUpdatesAction extends IDeviceDrivenAction {

   private static final long serialVersionUID = 1L;
   /**
    * Source of both the inner check action and the connected-device slot. The constructor accepts
    * null here, and only actionPerformed rejects it.
    */
   private IPXConnectExternalAPI ipxConnectExternalAPI;

   public CheckHandheldOSUpdatesAction(IPXConnectExternalAPI ipxConnectExternalAPI, MyFilesApplication app, String resourceKey) {
      super(app, resourceKey);
      this.ipxConnectExternalAPI = ipxConnectExternalAPI;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (null == ipxConnectExternalAPI || null == getSelectedDevice()) {
         throw new IllegalStateException(
            "Called com.ti.et.myfilesws.actions.controller.help.CheckHandheldOSUpdatesAction.actionPerformed() with invalid elements at this time");
      }

      IDevice selectedDevice = getSelectedDevice();
      Action clinkCheckOSUpdateAction = ipxConnectExternalAPI.getCheckOSUpdateAction();

      if (null != clinkCheckOSUpdateAction) {
         // Temporarily connect the selected device, run the check, then restore the previous device.
         IPXDevice originalConnectedDevice = ipxConnectExternalAPI.getConnectedDevice();
         LOG.log(Level.INFO, "Connecting " + selectedDevice.toString() + " to IPXConnectExternalAPI");
         // createFromIDevice converts the selected IDevice into the device form that connectDevice
         // takes, the same form that getConnectedDevice returned above.
         ipxConnectExternalAPI.connectDevice(selectedDevice.createFromIDevice());
         LOG.log(Level.INFO, "Performing  clinkCheckOSUpdateAction on " + selectedDevice.toString());
         clinkCheckOSUpdateAction.actionPerformed(e);
         LOG.log(Level.INFO, "Connecting back " + originalConnectedDevice + " to IPXConnectExternalAPI");
         ipxConnectExternalAPI.connectDevice(originalConnectedDevice);

      } else {
         // A missing inner action is only logged, unlike the null checks above, which throw.
         LOG.log(Level.SEVERE, "No inner action was provided by IPXConnectExternalAPI");
      }

   }

}
