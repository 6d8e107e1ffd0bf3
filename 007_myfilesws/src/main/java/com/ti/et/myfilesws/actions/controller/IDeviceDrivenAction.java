package com.ti.et.myfilesws.actions.controller;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorListener;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionListener;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.view.IMyFilesPerspectiveWorkingAreaChanged;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.myfilesws.view.MyFilesWorkingArea;

/**
 * Base for actions enabled by a device of type 3 that is still responsive, taken from the left
 * pane owner or a single content pane selection.
 */
public abstract class IDeviceDrivenAction extends MyFilesBaseAbstractAction implements
		IMyFilesPerspectiveWorkingAreaChanged, ContentPaneSelectionListener, ContentPaneErrorListener {

	private static final long serialVersionUID = 1L;

	private IDevice selectedDevice;

	private MyFilesApplication mApp;

	private String resourceKey;

	public IDeviceDrivenAction(MyFilesApplication app, String resourceKey) {
		super(app.getResourceManager(), resourceKey);
		this.resourceKey = resourceKey;
		((MyFilesPerspective) app.getPerspective()).addIMyFilesPerspectiveWorkingAreaChanged(this);
		mApp = app;
	}

	protected MyFilesApplication getMyFilesApplication() {
		return mApp;
	}

	/**
	 * Gets the selected device.
	 * 
	 * @return the selected device.
	 */
	public IDevice getSelectedDevice() {
		return selectedDevice;
	}

	/**
	 * Called in response to a working area changed.
	 * 
	 * @param oldWA
	 *            The old working area.
	 * @param newWA
	 *            The new working area.
	 */
	public void myFilesPerspectiveWorkingAreaChanged(MyFilesWorkingArea oldWA, MyFilesWorkingArea newWA) {
		if (null != oldWA) {
			oldWA.getContentPaneManager().removeContentPaneSelectionListener(this);
			oldWA.getContentPaneManager().removeContentPaneErrorListener(this);
		}
		if (null != newWA) {
			newWA.getContentPaneManager().addContentPaneSelectionListener(this);
			newWA.getContentPaneManager().addContentPaneErrorListener(this);
		}
	}

	/**
	 * Informs the owner that the selection has changed.
	 * 
	 * @param cpsce
	 *            The change.
	 */
	public void contentPaneSelectionChanged(ContentPaneSelectionChangedEvent cpsce) {
		boolean shouldEnable = false;
		// The left pane owner takes priority; the content pane selection is used only when it
		// holds exactly one item.
		ISelectable leftPaneOwner = cpsce.getLeftPaneOwner();
		if (null != leftPaneOwner) {
			IDevice leftPaneDevice = leftPaneOwner.getIDevice();
			if (shouldBeEnabled4Device(leftPaneDevice)) {
				// selectedDevice keeps its last value when the action ends up disabled, so check
				// isEnabled before using it.
				selectedDevice = leftPaneDevice;
				shouldEnable = true;
			} else {
				ISelectable[] selection = cpsce.getSelectionList();
				// an emptied selection comes as a single null entry
				if (selection.length == 1 && null != selection[0]) {
					IDevice contentPaneSelectedDevice = selection[0].getIDevice();
					if (shouldBeEnabled4Device(contentPaneSelectedDevice)) {
						selectedDevice = contentPaneSelectedDevice;
						shouldEnable = true;
					}
				}
			}
		}

		// sets the description
		if (shouldEnable && ("action." + getValue("ObjectName")).equals(resourceKey)) {
			putValue("ShortDescription", mApp.getResourceManager().lookupMessage(resourceKey + ".desc.enabled"));
		} else {
			putValue("ShortDescription", mApp.getResourceManager().lookupMessage(resourceKey + ".desc"));
		}

		setEnabled(shouldEnable);
	}

	/**
	 * Whether the device is suitable for this Tool.
	 * 
	 * @param device
	 *            The device.
	 * @return True if suitable.
	 */
	protected boolean shouldBeEnabled4Device(IDevice device) {
		boolean shouldEnabled = false;
		if (null != device && device.getDeviceType() == IDevice.HANDHELD_DEVICE
				&& !device.isNonResponsive()) {
			shouldEnabled = true;
		}
		return shouldEnabled;
	}

	/**
	 * Called when the content pane reports an error.
	 * 
	 * @param cpsce
	 *            The change.
	 */
	public void contentPaneError(ContentPaneErrorHandlerEvent cpsce) {
		// Unlike a selection change, an error considers only the left pane owner and leaves the
		// description unchanged.
		boolean shouldEnable = false;
		ISelectable leftPaneOwner = cpsce.getLeftPaneOwner();
		if (null != leftPaneOwner) {
			IDevice leftPaneDevice = leftPaneOwner.getIDevice();
			if (shouldBeEnabled4Device(leftPaneDevice)) {
				selectedDevice = leftPaneDevice;
				shouldEnable = true;
			}
		}
		setEnabled(shouldEnable);
	}
}
