/*
 * Menu action that checks for, and runs, an operating system upgrade of the connected device
 * through UpgradeAPI. It is enabled only when a responsive device is connected. Before upgrading,
 * it refreshes the device information and treats a non-null electronic ID as proof that the device
 * answers. Otherwise it shows an error and, if a device exists, marks it non-responsive and
 * refreshes the status and the device explorer.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.webUpdate.OSUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 
 * This class handles the menu action that checks for an OS update of the connected device
 *
 */

public class CheckOSUpdateAction extends ACAction
{
   private static final long serialVersionUID = 1L;
   protected static final String ACTIONID = "CheckOS";
   
   /**
    * Uses the frame returned by MainFrame.getJFrame() as the parent.
    */
   public CheckOSUpdateAction()
   {
      super(ACTIONID, MainFrame.getJFrame());
   }
   public CheckOSUpdateAction(JFrame jFrame) {
	  super(ACTIONID, jFrame);
  }
   /**
    * Updates the enabled state of this action based on the currently selected
    * device
    */
   protected void   updateEnabledState(){
	   boolean shouldEnable = false;
	   
       PXDevice  currentDevice = PXConnectApp.getInstance().connectedDevice();
       if (null != currentDevice){
    	   shouldEnable = !currentDevice.isNonResponsive();
       }
       // else - we leave it disabled (false)
       setEnabled(shouldEnable);
   }

	public void action(ActionEvent e)
	{
		PXDevice pxdevice = PXConnectApp.getInstance().connectedDevice();

		boolean isResponsive = false;

		if (null != pxdevice)
		{
			// Refreshed first, so the electronic ID test reflects the device's current state
			// rather than cached data.
			pxdevice.updateDeviceInfo();
			if (null != pxdevice.getDeviceInfo().getElectronicID())
			{
				isResponsive = true;
			}
		}
		if (isResponsive)
		{
			// Create the upgrade handler appropriate for the device
			OSUpgradeHandler osUpgradeHandler = OSUpgradeHandler.createUpgradeHandlerInstanceForDevice(pxdevice);

			// The wait cursor stays until UpgradeAPI.upgrade returns.
			parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			UpgradeAPI.upgrade(osUpgradeHandler);

			parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else
		{
			String title = ResourceManagement.getString("Error.Title");
			String message = ResourceManagement.getString("osupdate.devicenotresponsive.text");
			JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.ERROR_MESSAGE);
			// With no device at all, only the error is shown. Otherwise the device is flagged, so
			// the status display and the explorer show it as non-responsive.
			if (null != pxdevice)
			{
				pxdevice.setNonResponsive();
				PXConnectApp.getInstance().updateStatus();
				DeviceExplorer.getInstance().refresh();
			}
		}
	}
}
