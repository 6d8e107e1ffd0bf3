package com.ti.et.myfilesws.actions.controller.tools;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.ext.IPXConnectExternalAPI;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.IDeviceDrivenAction;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.Action;

/**
 * 
 * This action allows the user to install an operating system on a connected
 * device.
 * 
 */
public class InstallOSAction extends IDeviceDrivenAction {

	/**
	 * Serial Version UID for this instance
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The PXConnect EXT API
	 */
	private IPXConnectExternalAPI ipxConnectExternalAPI;

        /**
         * Singleton instance required by static method 'installOS'
         */
        private static InstallOSAction INSTANCE = null;
        
	/**
	 * Basic c'tor injecting the PXConnect external API.
	 * 
	 * @param ipxConnectExternalAPI
	 *            the PXConnect external API
	 * @param mfApplication
	 *            main entry point to application
         * @param resrcKey resource management key
	 */
	public InstallOSAction(IPXConnectExternalAPI ipxConnectExternalAPI, MyFilesApplication mfApplication, String resrcKey) {
		super(mfApplication, resrcKey);
		this.ipxConnectExternalAPI = ipxConnectExternalAPI;
                // Each construction replaces the static instance, so installOS always uses the
                // most recently created action.
                this.INSTANCE = this;
	}

	/**
	 * This method will directly install the OS on the given device.
	 * 
	 * @param filename
	 *            full path of the operating system file
	 * @param device
	 *            device to install the operating system on
	 */
	public static void installOS(String filename, IDevice device) {
            // Before any instance exists, installOS returns silently instead of throwing.
            if (INSTANCE==null) {
                return;
            }
		// A missing API or null device throws, unlike the silent return above.
		if (null != INSTANCE.ipxConnectExternalAPI && device != null) {
			/*
			 * connect the given device for the installation and connect the
			 * originally connected device back afterwards
			 */
			final IPXDevice originalConnectedDevice = INSTANCE.ipxConnectExternalAPI
					.getConnectedDevice();
			LOG.log(Level.INFO,
					"Connecting " + device.toString() + " to IPXConnectExternalAPI");
			// The target device is connected for the duration of the install and the previous one
			// is reconnected afterwards.
			INSTANCE.ipxConnectExternalAPI.connectDevice(device
					.createFromIDevice());

			LOG.log(Level.INFO, "Performing  clinkInstallOSAction on "
					+ device.toString());

			com.ti.eps.pxconnect.gui.actions.InstallOSAction.installOS(filename);

			LOG.log(Level.INFO, "Connecting back " + originalConnectedDevice
					+ " to IPXConnectExternalAPI");
			// Not in a finally block: an exception from the install leaves the target device
			// connected.
			INSTANCE.ipxConnectExternalAPI.connectDevice(originalConnectedDevice);
		} else {
			throw new IllegalStateException(
					"Called com.ti.et.myfilesws.actions.controller.tools.InstallOSAction.actionPerformed() "
							+ "with invalid elements at this time");
		}
	}

	/**
	 * Runs the install OS action of the PXConnect external API on the
	 * selected device.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 * 
	 * @param e
	 *            received context object
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (null != ipxConnectExternalAPI && null != getSelectedDevice()) {
			final IDevice selectedDevice = getSelectedDevice();
			// The install is delegated to the inner action from the external API; a null one is
			// only logged.
			final Action clinkInstallOSAction = ipxConnectExternalAPI
					.getInstallOSAction();

			if (null != clinkInstallOSAction) {
				final IPXDevice originalConnectedDevice = ipxConnectExternalAPI
						.getConnectedDevice();

				LOG.log(Level.INFO,
						"Connecting " + selectedDevice.toString()
								+ " to IPXConnectExternalAPI");
				ipxConnectExternalAPI.connectDevice(selectedDevice
						.createFromIDevice());

				LOG.log(Level.INFO, "Performing  clinkInstallOSAction on "
						+ selectedDevice.toString());

				// The same event is passed through to the inner action, and the original device is
				// reconnected once it returns.
				clinkInstallOSAction.actionPerformed(e);

				LOG.log(Level.INFO, "Connecting back " + originalConnectedDevice
						+ " to IPXConnectExternalAPI");
				ipxConnectExternalAPI.connectDevice(originalConnectedDevice);
			} else {
				LOG.log(Level.SEVERE,
						"No inner action was provided by IPXConnectExternalAPI");
			}
		} else {
			throw new IllegalStateException(
					"Called com.ti.et.myfilesws.actions.controller.tools.InstallOSAction.actionPerformed() "
							+ "with invalid elements at this time");
		}
	}

}
