package com.ti.et.myfilesws.actions.controller.tools;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.IDeviceDrivenAction;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.awt.event.ActionEvent;

/**
 * <p>
 * This Action is triggered when the user wants to identify one or more selected
 * devices. The actual identification is done by the devices and this Action
 * only provides and maintains the user interface.
 * 
 */
public class IdentifySelectedAction extends IDeviceDrivenAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled in contentPaneSelectionChanged and read by actionPerformed, so it only holds
	 * meaningful devices while the action is enabled.
	 */
	private IDevice[] selectedDevices;

	/**
	 * 
	 * Constructor for this instance.
	 * 
	 * @param app
	 *            main entry point to application
	 * @param resourceKey
	 *            resource key for this class.
	 */
	public IdentifySelectedAction(MyFilesApplication app, String resourceKey) {
		super(app, resourceKey);
	}

	/**
	 * @see com.ti.et.myfilesws.actions.controller.IMyFilesAction#contentPaneSelectionChanged(ContentPaneSelectionChangedEvent)
	 */
	@Override
	public void contentPaneSelectionChanged(
			final ContentPaneSelectionChangedEvent cpsce) {
		boolean shouldEnable = false;
		final ISelectable leftPaneOwner = cpsce.getLeftPaneOwner();
		if (null != leftPaneOwner) {
			final IDevice leftPaneDevice = leftPaneOwner.getIDevice();
			// A qualifying left-pane device takes precedence and any content-pane selection is
			// ignored.
			if (shouldBeEnabled4Device(leftPaneDevice)) {
				selectedDevices = new IDevice[] { leftPaneDevice };
				shouldEnable = true;
			} else {
				/*
				 * the left-pane owner is no candidate, potentially selected
				 * devices in the content pane. We verify that all are connected
				 * (and responsive) before enabling this action.
				 */
				final ISelectable[] selection = cpsce.getSelectionList();

				// An empty selection leaves the action disabled.
				if (selection.length > 0) {
					shouldEnable = true;
					selectedDevices = new IDevice[selection.length];

					for (int i = 0; i < selection.length; i++) {
						// an emptied selection comes as a single null entry
						final IDevice contentPaneSelectedDevice = null == selection[i] ? null
								: selection[i].getIDevice();

						// One device that does not qualify disables the action for the whole
						// selection; the array may then be partly filled.
						if (!shouldBeEnabled4Device(contentPaneSelectedDevice)) {
							shouldEnable = false;
							break;
						} else {
							selectedDevices[i] = contentPaneSelectedDevice;
						}
					}

					/*
					 * the selected devices cannot be the complete list of
					 * connected devices
					 */
					if (shouldEnable
							&& getMyFilesApplication().getFileManager()
									.enumerateConnectedDevices().length == selectedDevices.length) {
						shouldEnable = false;
					}
				}
			}
		}
		setEnabled(shouldEnable);
	}

	/**
	 * @see com.ti.et.myfilesws.actions.controller.IDeviceDrivenAction#shouldBeEnabled4Device(IDevice)
	 */
	@Override
	protected boolean shouldBeEnabled4Device(final IDevice myFilesDevice) {
		boolean shouldEnabled = false;

		if ((null != myFilesDevice)
		// limit this action to a PXDevice type
				&& (myFilesDevice.getDeviceType() == IDevice.HANDHELD_DEVICE)
				// also verify that the device info is available ...
				&& myFilesDevice.getDeviceInfo() != null
				// .. and the device code is not 13
				&& myFilesDevice.getDeviceInfo().getDeviceCode() != 13
				&& !myFilesDevice.isNonResponsive()) {

			shouldEnabled = true;
		}
		return shouldEnabled;
	}

	/**
	 * Stops identification on all connected devices and starts it on the
	 * selected devices.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 * 
	 * @param ae
	 *            AWT sourced ActionEvent
	 */
	@Override
	public void actionPerformed(final ActionEvent ae) {
		// Running while disabled would use a stale or partly filled selectedDevices array, so it
		// is refused.
		if (!isEnabled()) {
			throw new IllegalArgumentException(
					"Invalid State for calling IdentifySelectedAction.actionPerformed()");
		}

		final IDevice[] connectedDevices = getMyFilesApplication().getFileManager()
				.enumerateConnectedDevices();

		if (null != connectedDevices) {
			// Identification is switched off on every connected device first so only the selected
			// ones end up identifying.
			for (IDevice device : connectedDevices) {
				device.identify(false);
			}
		}

		for (IDevice device : selectedDevices) {
			device.identify(true);
		}
	}

}
