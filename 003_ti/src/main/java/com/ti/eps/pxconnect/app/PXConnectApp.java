/*
 * Keeps a single application object that tracks the handhelds reported by the connectivity API,
 * remembers which one the user selected, and wraps file, OS install, device-info and
 * screen-capture calls so that a DeviceException becomes error text on the caller's PXStatus.
 * Connection events from the API update an address-to-device map, and
 * ConnectedDevicesChangedListener callbacks then run later on the Swing event thread. Most
 * listener kinds share one EventListenerList keyed by listener class, while
 * IPXConnectContentListener uses its own plain list. setConnectAPI must be called before anything
 * that calls getConnectAPI, because mConnectAPI starts out null. When a call reports
 * DeviceNotConnectedException, the selected device is marked non-responsive, and later calls check
 * that flag first.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.connectivity.DeviceAddress;
import com.ti.eps.pxconnect.connectivity.DeviceConnectionListener;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.ext.ICaptureSelectedHandheldListener;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class PXConnectApp implements IPXConnectApp, DeviceConnectionListener {
	
	public static final Logger LOGGER = Logger.getLogger(PXConnectApp.class.getName());

	/**
	 * Starts as a dummy non-responsive device, so connectedDevice() is not null before the first
	 * connect and device calls fail early with "Error.DeviceNotConnected".
	 */
	private PXDevice mConnectedDevice = PXDevice.getDummyNonResponsiveDevice();
	private static IPXConnectApp sApp = null;
	private IConnectivityAPI mConnectAPI = null;
	private IUserInfoAndPrompt mUserInfoAndPrompt = null;
	private EventListenerList listenerList = new EventListenerList();
	private IFileConversionAPI mFileConversionAPI = null;
	private boolean changePerspectiveOnConnectFromDnD = true;
	private PXStatus mCurrentOpStatus = null;
	/**
	 * Holds electronic IDs rather than device objects, each at most once; it stays null until the
	 * first deviceUpdateChecked call.
	 */
	private List<String> connectedDevicesChecked;
	/**
	 * Filled and emptied only by deviceConnectionEvent; both that method and
	 * enumerateConnectedDevices synchronize on this object while they touch it.
	 */
	private Map<DeviceAddress, PXDevice> addressToPXDevice = 
			new HashMap<DeviceAddress, PXDevice>();
	private boolean isSaveToHandheldOpen = false;
	private PXDevice previousDevice = null;
	private PXDevice previousDevice_STHH = null; //used by STHH
	
	//Listeners notified about changes in content
	List<IPXConnectContentListener> list = new ArrayList<IPXConnectContentListener>();

	public void addIPXConnectContentListener(IPXConnectContentListener l) {
		list.add(l);
	}

	public void notifyPXConnectContentChanged() {
		for (IPXConnectContentListener lsnr : list) {
			lsnr.iPXConnectContentChanged();
		}
	}

	public PXStatus getCurrentOperationStatus() {
		return this.mCurrentOpStatus;
	}

	public void setCurrentOperationStatus(PXStatus status) {
		this.mCurrentOpStatus = status;
	}

	private PXConnectApp() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static IPXConnectApp getInstance() {
		if (null == sApp) {
			sApp = new PXConnectApp();
		}
		return sApp;
	}

	@Override
	public void setConnectAPI(IConnectivityAPI connectAPI) {

		// Detaching from the previous API first stops it from still delivering connection events
		// to this object after the switch.
		if (mConnectAPI != null)
			mConnectAPI.removeNodeNotificationListener(this);

		mConnectAPI = connectAPI;
		mConnectAPI.addNodeNotificationListener(this);

		// notify listeners so they pick up any connected handhelds
		fireConnectedDevicesChanged();
	}

	@Override
	public IConnectivityAPI getConnectAPI() {
		return mConnectAPI;
	}

	@Override
	public void setUserInfoAndPrompt(IUserInfoAndPrompt userInfoAndPrompt) {
		mUserInfoAndPrompt = userInfoAndPrompt;
	}

	@Override
	public IUserInfoAndPrompt getUserInfoAndPrompt() {
		return mUserInfoAndPrompt;
	}

	/**
	 * Connect to a device
	 * 
	 * @param device
	 */
	public synchronized void connect(PXDevice device) {
		// Only records the selection and talks to no device. File extensions are updated only when
		// the device is responsive and has device info; otherwise SupportedFileTypes keeps its
		// previous extensions.
		mConnectedDevice = device;
		if (!device.isNonResponsive())
			if (null != device.getDeviceInfo())
				SupportedFileTypes
						.setDocExt(device.getDeviceInfo().getValidFileExtensions());
		// Listeners are called synchronously on this thread while the lock is held, even when the
		// same device is selected again.
		fireAppSelectedDeviceChanged();
	}

	public synchronized void connect(PXDevice device,
			boolean canChangePerspectiveOnConnectFromDnD) {
		// The flag is stored before connect so that selection listeners calling
		// canChangeViewOnConnect already see the new value.
		this.changePerspectiveOnConnectFromDnD = canChangePerspectiveOnConnectFromDnD;
		connect(device);
	}

	public void setChangeViewOnConnect(boolean canChangePerspectiveOnConnectFromDnD) {
		this.changePerspectiveOnConnectFromDnD = canChangePerspectiveOnConnectFromDnD;
	}

	public boolean canChangeViewOnConnect() {
		return this.changePerspectiveOnConnectFromDnD;
	}

	/**
	 * Return a representation of the PC running the app
	 * 
	 * @return
	 */
	@Override
	public IPXDevice hostAsDevice() {
		return PXHost.getInstance();
	}

	@Override
	public synchronized PXDevice connectedDevice() {
		return mConnectedDevice;

	}

	@Override
	public void copyFile(IPXFile file, IPXFile newParent, PXStatus status) {
		// The finally block clears the in-progress flag whether the copy succeeds or fails;
		// content listeners are notified only on success.
		try {
			newParent.copyFrom(file, status);
			notifyContentChanged();
		} catch (DeviceException e) {
			status.setError(e.getMessage());
		} finally {
			status.setOpInProgress(false);
		}
	}

	@Override
	public void copyFileWithNewName(IPXFile file, String alias, IPXFile newParent,
			PXStatus status) {
		try {
			// Unlike copyFile, this sends no content-changed notice after a successful copy.
			newParent.copyFromWithNewName(file, alias, status);
		} catch (DeviceException e) {
			status.setError(e.getMessage());
		} finally {
			status.setOpInProgress(false);
		}
	}

	@Override
	public IPXFile[] dirListing(IPXFile folder, PXStatus status) {

		// Returns an empty array, never null, both when listing throws and when listing yields
		// null; in the first case the error is written to status.
		IPXFile[] files = new IPXFile[0];
		try {
			files = folder.listFiles();
		} catch (DeviceException e) {
			status.setError(e.getMessage());
		}
		if (null == files)
			files = new IPXFile[0];

		return files;
	}

	@Override
	public void renameFile(IPXFile file, String newNameMinusExtension,
			PXStatus status) {
		try {
			// The path is captured before renaming so that listeners receive the file's path from
			// before the change, together with the new name without extension.
			String oldFullPath = file.getFullPath();
			file.rename(newNameMinusExtension);
			notifyContentChanged(oldFullPath, newNameMinusExtension);
		} catch (DeviceException e) {
			status.setError(e.getMessage());
		}
	}

	@Override
	public IPXFile mkUniqueChildDir(IPXFile parentFolder, String prefix,
			PXStatus status) {
		IPXFile newDir = null;
		try {
			newDir = parentFolder.mkUniqueChildDir(prefix);
			notifyContentChanged();
		} catch (DeviceException e) {
			String msg = e.getMessage();
			// One error key is swapped for another before it reaches the caller. On any failure
			// the method returns null.
			if ("Error.DeviceSubfoldersLimitRule".equals(msg)) {
				msg = "Error.DeviceVersionSubfoldersRule";
			}
			status.setError(msg);
		}
		return newDir;
	}

	@Override
	public IPXFile mkUniqueLessonBundle(IPXFile parentFolder, String prefix,
			PXStatus status) {

		IPXFile newLB = null;
		try {
			newLB = parentFolder.mkUniqueLessonBundle(prefix);
			notifyContentChanged();
		} catch (DeviceException e) {
			status.setError(e.getMessage());
		}
		return newLB;
	}

	@Override
	public synchronized PXDevice[] enumerateConnectedDevices() {
		Collection<PXDevice> devices = addressToPXDevice.values();
		// Returns a fresh array of the mapped devices. Its order follows HashMap iteration, not
		// the order in which devices connected.
		return devices.toArray(new PXDevice[devices.size()]);
	}

	@Override
	public void installOS(String osFileFullPath, PXStatus status) {
		try {
			// Targets whichever device is currently selected. Unlike getDeviceInfo, there is no
			// non-responsive check first, so the API call itself reports the failure.
			getConnectAPI().installOS(mConnectedDevice.getDeviceAddress(),
					osFileFullPath, status);
		} catch (DeviceException e) {
			status.setError(e.getMessage());
			if (e instanceof DeviceNotConnectedException)
				connectedDevice().setNonResponsive();
		} finally {
			status.setOpInProgress(false);
		}
	}

	/**
	 * Get a screen capture for the connected device
	 * 
	 * @param status
	 * @return BufferedImage
	 */

	@Override
	public BufferedImage getScreenCaptureImage(PXStatus status) {

		if (connectedDevice().isNonResponsive()) {
			status.setError("Error.DeviceNotConnected");
			return null;
		}

		BufferedImage image = null;

		try {
			byte[] display_data_array;
			int i;

			IConnectivityAPI conAPI = getConnectAPI();
			// The info is read again from the device into a new object using a throwaway status,
			// so errors from this read never reach the caller's status. Only the zero-dimension
			// check below catches a failed read.
			DeviceInfo devInfo = new DeviceInfo();
			getDeviceInfo(devInfo, new PXStatus());

			// exit if BPP, image height & width are not correctly set
			if ((devInfo.getImageBitsPerPixel() == 0)
					|| (devInfo.getImageHeight() == 0)
					|| (devInfo.getImageWidth() == 0)) {
				status.setError("Error.ScreenCaptureFailure");
				return null;
			}
			// Any device type other than these four colour types takes the grayscale path.
			if (!devInfo.getDeviceType().equals("CasColor")
					&& !devInfo.getDeviceType().equals("NonCasColor")
					&& !devInfo.getDeviceType().equals("CasCM")
					&& !devInfo.getDeviceType().equals("NonCasCM")) {
				// A TYPE_BYTE_GRAY image has one byte per pixel. Because the handheld packs two
				// pixels per byte, half the buffer length is requested; for example, a 320x240
				// screen has a 76800-byte buffer and asks for 38400 bytes.
				image = new BufferedImage(devInfo.getImageWidth(),
						devInfo.getImageHeight(), BufferedImage.TYPE_BYTE_GRAY);
				DataBufferByte databuf = ((DataBufferByte) image.getRaster()
						.getDataBuffer());

				byte[] dataBytes = databuf.getData();
				/*
				 * get display data from the API and put it into the image
				 * buffer
				 */
				Rectangle screen;
				// The screen rectangle comes from the info stored on the selected device; an empty
				// Rectangle is used when none is stored.
				if (mConnectedDevice.getDeviceInfo() != null)
					screen = mConnectedDevice.getDeviceInfo().getScreen();
				else
					screen = new Rectangle();
				display_data_array = conAPI.getDeviceDisplayDataArray(
						mConnectedDevice.getDeviceAddress(), dataBytes.length / 2,
						status, screen);

				/*
				 * Each byte from the handheld holds two 4-bit gray pixels.
				 * Split them into two bytes and scale each nibble to 8 bits.
				 */
				try {
					for (i = 0; i < display_data_array.length; i++) {
						// The high nibble stays in place (x & 0xF0 equals nibble*16) and the low
						// nibble is multiplied by 16, so both land in 0..240. For example, byte
						// 0x3A yields pixels 0x30 and 0xA0.
						dataBytes[i * 2] = (byte) (display_data_array[i] & 0xF0);
						dataBytes[i * 2 + 1] = (byte) ((display_data_array[i] & 0xF) * 16);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A TYPE_USHORT_565_RGB image stores one 16-bit element per pixel, so the request
				// below is two bytes per pixel, width*height*2.
				image = new BufferedImage(devInfo.getImageWidth(),
						devInfo.getImageHeight(), BufferedImage.TYPE_USHORT_565_RGB);
				DataBuffer databuf = image.getRaster()
						.getDataBuffer();

				int dataSize = devInfo.getImageWidth() * devInfo.getImageHeight()
						* 2;
				/*
				 * get display data from the API and put it into the image
				 * buffer
				 */
				Rectangle screen;
				if (mConnectedDevice.getDeviceInfo() != null)
					screen = mConnectedDevice.getDeviceInfo().getScreen();
				else
					screen = new Rectangle();
				display_data_array = conAPI.getDeviceDisplayDataArray(
						mConnectedDevice.getDeviceAddress(), dataSize, status,
						screen);
				/*
				 * source byte list is a list of bytes from handheld represented
				 * in Little Endian format, 2 bytes for each pixel, not a
				 * compressed format
				 */

				for (i = 0; i < display_data_array.length; i = i + 2) {
					// Each pair of bytes is combined low byte first; bytes 0x1F, 0xF8 give element
					// 0xF81F. Masking with 0xFF stops a negative byte such as 0xF8 from
					// sign-extending to 0xFFFFFFF8 and spoiling the upper bits.
					databuf.setElem(
							(i / 2),
							(display_data_array[i] & 0xFF)
									| (((display_data_array[i + 1]) & 0xFF) << 8));
				}
			}
		} catch (DeviceException e) {
			// These exceptions come from the display-data calls; a lost connection also marks the
			// selected device non-responsive.
			status.setError(e.getMessage());
			if (e instanceof DeviceNotConnectedException)
				connectedDevice().setNonResponsive();
			return null;
		}
		return image;
	}


	/**
	 * Get device information for the connected device
	 * 
	 * @param devInfo
	 * @param status
	 */
	@Override
	public void getDeviceInfo(DeviceInfo devInfo, PXStatus status) {
		// The early return leaves devInfo untouched, so callers must check status before reading
		// it.
		if (connectedDevice().isNonResponsive()) {
			status.setError("Error.DeviceNotConnected");
			return;
		}
		try {
			getConnectAPI().getDeviceInfo(mConnectedDevice.getDeviceAddress(),
					devInfo);
		} catch (DeviceException e) {
			status.setError(e.getMessage());
			if (e instanceof DeviceNotConnectedException)
				connectedDevice().setNonResponsive();
		}
	}

	@Override
	public void checkDeviceStillResponsive() {

		// A device that is already marked non-responsive, including the initial dummy, is never
		// probed again here.
		if (connectedDevice().isNonResponsive())
			return;

		if (!getConnectAPI().isDeviceStillResponsive(
				mConnectedDevice.getDeviceAddress()))
			connectedDevice().setNonResponsive();
	}

	@Override
	public void updateStatus() {

		// Status listeners run first. A non-responsive notice then follows only if the selected
		// device is gone and at least one other device is still mapped; with no devices connected,
		// no notice is sent.
		UpdateStatusListener[] listeners = listenerList
				.getListeners(UpdateStatusListener.class);

		for (int i = 0; i < listeners.length; i++) {
			listeners[i].updateStatus();
		}

		// If the connected device has been pulled out and there are devices
		// connected fire a nonresponsive notice
		if (connectedDevice().isNonResponsive() && 
			(enumerateConnectedDevices().length > 0)) {
			fireDeviceNonResponsive();
		}
	}

	@Override
	public void addUpdateStatusListener(UpdateStatusListener listener) {
		listenerList.add(UpdateStatusListener.class, listener);
	}

	@Override
	public void removeUpdateStatusListener(UpdateStatusListener listener) {
		listenerList.remove(UpdateStatusListener.class, listener);
	}

	@Override
	public void addDeviceNonResponsiveListener(DeviceNonResponsiveListener listener) {
		listenerList.add(DeviceNonResponsiveListener.class, listener);
	}

	@Override
	public void removeDeviceNonResponsiveListener(
			DeviceNonResponsiveListener listener) {
		listenerList.remove(DeviceNonResponsiveListener.class, listener);
	}

	/**
	 * This guard makes a nested call from inside a deviceNonResponsive callback, for example
	 * through updateStatus, return at once instead of starting a second round.
	 */
	boolean fireDeviceNonResponsiveInProgress = false;
	private void fireDeviceNonResponsive() {

		if (fireDeviceNonResponsiveInProgress)
			return;
		
		fireDeviceNonResponsiveInProgress = true;
		DeviceNonResponsiveListener[] listeners = listenerList
				.getListeners(DeviceNonResponsiveListener.class);

		for (int i = 0; i < listeners.length; i++)
			listeners[i].deviceNonResponsive();
		
		fireDeviceNonResponsiveInProgress = false;
	}

	@Override
	public void shutDown() {
		// The API shutdown runs in a CouldTakeAwhile started here, so this method returns without
		// waiting for the shutdown to finish.
		Runnable shutDown = new Runnable() {

			public void run() {
				PXConnectApp.getInstance().getConnectAPI().shutdown();
			}
		};

		CouldTakeAwhile couldTakeAwhile;
		couldTakeAwhile = new CouldTakeAwhile(shutDown);
		couldTakeAwhile.start();
	}

	@Override
	public boolean isSameDeviceTypeConnected() {

		boolean isSameDeviceType = true;

		/*
		 * If the device info can't be read, show it as an error. Assume
		 * something is wrong with the connectivity and return false
		 */
		DeviceInfo devInfo = new DeviceInfo(); 
		// This replaces the shared status object, so getCurrentOperationStatus afterwards returns
		// this check's result and error.
		mCurrentOpStatus =  new PXStatus();
		getDeviceInfo(devInfo, mCurrentOpStatus);

		// A failed read counts as a mismatch. When the selected device has no stored info, the
		// codes cannot be compared and the method returns true.
		if (mCurrentOpStatus.errorOccured()) {
			isSameDeviceType = false;
		} else if (connectedDevice().getDeviceInfo() != null
				&& devInfo.getDeviceCode() != connectedDevice().getDeviceInfo()
				.getDeviceCode()) {
			isSameDeviceType = false;
			// Device type does not match
			mCurrentOpStatus.setError("SendFile.UnsupportedFilesSkipped.Message");
		} else {
			isSameDeviceType = true;
		}
		return isSameDeviceType;
	}

	@Override
	public void setFileConversionAPI(IFileConversionAPI instance) {
		mFileConversionAPI = instance;
	}

	@Override
	public IFileConversionAPI getFileConversionAPI() {
		return mFileConversionAPI;
	}

	@Override
	public void deviceUpdateChecked(PXDevice device) {
		if (null == connectedDevicesChecked) {
			connectedDevicesChecked = new LinkedList<String>();
		}
		
		// The membership check keeps each electronic ID in the list only once.
		if (!isDeviceUpdateChecked(device)) {
			connectedDevicesChecked.add(device.getElectronicID());
		}
	}

	@Override
	public boolean isDeviceUpdateChecked(PXDevice device) {
		boolean hasBeenChecked = false;
		if (null != connectedDevicesChecked) {
			hasBeenChecked = connectedDevicesChecked.contains(device
					.getElectronicID());
		}
		return hasBeenChecked;
	}

	@Override
	public synchronized void deviceConnectionEvent(DeviceAddress deviceAddress,
			boolean connect) {

		if (connect) {
			// This event should not occur for an already connected device
			if (addressToPXDevice.containsKey(deviceAddress)) {
				LOGGER.severe("deviceConnectionEvent \"CONNECT\" provided deviceAddress: "
						+ deviceAddress + " and already mapped");
			} else {
				PXDevice pxdevice = new PXDevice(deviceAddress);
				DeviceInfo devInfo = new DeviceInfo();
				try {
					getConnectAPI().getDeviceInfo(pxdevice.getDeviceAddress(),
							devInfo);
					// If reading the info fails, the device is still added below without info, and
					// connect() will then leave the file extensions unchanged.
					pxdevice.setDeviceInfo(devInfo);
				} catch (DeviceException de) {
					LOGGER.severe("DeviceException occured during attempt to get device info on newly connected device");
				}
				addressToPXDevice.put(deviceAddress, pxdevice);
			}
		} else {
			if (addressToPXDevice.containsKey(deviceAddress)) {
				PXDevice removedDevice = addressToPXDevice.remove(deviceAddress);
				
				// If the removed device is the connected device, set the connected to non-responsive
				if (removedDevice != null && connectedDevice() == removedDevice){
					removedDevice.setNonResponsive();
				}
			} else {
				LOGGER.severe("deviceConnectionEvent \"DISCONNECT\" provided deviceAddress: "
						+ deviceAddress + " and NOT already mapped");
			}
		}

		// Updates to the device list are visual updates, put that code on the
		// EDT for
		// serialization
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fireConnectedDevicesChanged();
			}
		});

	}

	@Override
	public void addConnectedDevicesChangedListener(
			ConnectedDevicesChangedListener listener) {
		listenerList.add(ConnectedDevicesChangedListener.class, listener);
	}

	@Override
	public void removeConnectedDevicesChangedListener(
			ConnectedDevicesChangedListener listener) {
		listenerList.remove(ConnectedDevicesChangedListener.class, listener);
	}

	@Override
	public void addAppSelectedDeviceChangedListener(
			AppSelectedDeviceChangedListener listener) {
		listenerList.add(AppSelectedDeviceChangedListener.class, listener);
	}

	@Override
	public void removeAppSelectedDeviceChangedListener(
			AppSelectedDeviceChangedListener listener) {
		listenerList.remove(AppSelectedDeviceChangedListener.class, listener);
	}

	/**
	 * Called only from connect, on the caller's thread while that method holds the lock.
	 */
	private void fireAppSelectedDeviceChanged() {

		AppSelectedDeviceChangedListener[] listeners = listenerList
				.getListeners(AppSelectedDeviceChangedListener.class);

		for (int i = 0; i < listeners.length; i++)
			listeners[i].appSelectedDeviceChanged();
	}

	@Override
	public void fireICaptureSelectedHandheldEvent() {
		ICaptureSelectedHandheldListener[] listeners = listenerList
				.getListeners(ICaptureSelectedHandheldListener.class);

		for (int i = 0; i < listeners.length; i++)
			listeners[i].captureSelectedHanheldChanged();
		
	}
	
	/**
	 * Runs directly on the caller's thread from setConnectAPI, but through invokeLater when
	 * triggered by connection events.
	 */
	private void fireConnectedDevicesChanged() {
		ConnectedDevicesChangedListener[] listeners = listenerList
				.getListeners(ConnectedDevicesChangedListener.class);

		for (int i = 0; i < listeners.length; i++)
			listeners[i].connectedDevicesChanged();
	}

	@Override
	public boolean isSaveToHandheldOpen() {
		return isSaveToHandheldOpen;
	}

	@Override
	public void setIsSaveToHandheldOpen(boolean flag) {
		isSaveToHandheldOpen = flag;
	}

	@Override
	public void setPreviousConnectedHandheld(PXDevice device) {
		previousDevice = device;
	}

	@Override
	public PXDevice getPreviousConnectedHandheld() {
		return previousDevice;
	}

	@Override
	public void clearPreviousConnectedHandheld() {
		previousDevice = null;
	}
	
	@Override
	public void setPreviousConnectedHandheld_STHH(PXDevice device) {
		previousDevice_STHH = device;
	}

	@Override
	public PXDevice getPreviousConnectedHandheld_STHH() {
		return previousDevice_STHH;
	}
	
	@Override
	public void clearPreviousConnectedHandheld_STHH() {
		previousDevice_STHH = null;
	}

	@Override
	public void addContentChangedListener(ContentChangedListener listener) {
		listenerList.add(ContentChangedListener.class, listener);
	}

	@Override
	public void removeContentChangedListener(ContentChangedListener listener) {
		listenerList.remove(ContentChangedListener.class, listener);
	}
	
	@Override
	public void notifyContentChanged() {
		ContentChangedListener[] listeners = listenerList
				.getListeners(ContentChangedListener.class);

		for (int i = 0; i < listeners.length; i++)
			listeners[i].contentChanged();
	}

	@Override
	public void notifyContentChanged(String oldFullPath, String newFileName) {
		ContentChangedListener[] listeners = listenerList
				.getListeners(ContentChangedListener.class);

		for (int i = 0; i < listeners.length; i++)
			listeners[i].contentChanged(oldFullPath, newFileName);
	}

	public void addICaptureSelectedHandheldListener(ICaptureSelectedHandheldListener listener) {
		listenerList.add(ICaptureSelectedHandheldListener.class, listener);
	}

	public void removeICaptureSelectedHandheldListener(ICaptureSelectedHandheldListener listener) {
		listenerList.remove(ICaptureSelectedHandheldListener.class, listener);
	}

}
