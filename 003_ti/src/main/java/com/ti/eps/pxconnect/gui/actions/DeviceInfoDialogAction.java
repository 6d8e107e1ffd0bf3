/*
 * Shows a dialog with the connected device's information after refreshing it from the device. If
 * there is no device, or the refresh yields no electronic ID, an info message appears instead. A
 * device that exists but failed the test is marked non-responsive, and the status and device
 * explorer are refreshed. The same test is used by CheckOSUpdateAction.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.DeviceInfoDialog;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;

/**
 *	This class takes care of the device info dialog's functions
 */
public class DeviceInfoDialogAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	
	protected static final String ACTIONID = "DeviceInfoDialog";
	
	public DeviceInfoDialogAction(MainFrame parentFrame)
   {
      super(ACTIONID,parentFrame);
   }
	public void action( ActionEvent e )
	{
		PXDevice pxdevice = PXConnectApp.getInstance().connectedDevice();

		boolean isResponsive = false;

		if (null != pxdevice)
		{
			// Refreshed first, so both the electronic ID test and the dialog use current data.
			pxdevice.updateDeviceInfo();
			if (null != pxdevice.getDeviceInfo().getElectronicID())
			{
				isResponsive = true;
			}
		}
		if (isResponsive)
		{
			// A new dialog is built each time from the freshly updated device information.
			DeviceInfoDialog did = new DeviceInfoDialog(parentFrame, pxdevice.getDeviceInfo());
			did.setVisible(true);
		} else
		{
			String message = ResourceManagement.getRes().getString("Error.DeviceNotConnected");

			// Shown through the application's user prompt helper as information rather than as an
			// error dialog.
			PXConnectApp.getInstance().getUserInfoAndPrompt().displayInfo(message);
			// With no device, only the message is shown; a connected but silent device is flagged
			// so the status display and explorer show it.
			if (null != pxdevice)
			{
				pxdevice.setNonResponsive();
				PXConnectApp.getInstance().updateStatus();
				DeviceExplorer.getInstance().refresh();
			}
		}
	}
}
