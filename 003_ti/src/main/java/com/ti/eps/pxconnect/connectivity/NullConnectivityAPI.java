/*
 * Stands in for the connectivity layer when no device is connected. The file, display, info and OS
 * operations throw DeviceException with "Error.DeviceNotConnected". The remaining calls return
 * fixed values or do nothing: "/" for the user data path, null for the history and false for
 * responsiveness. One lazily created instance is shared through getInstance.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.Rectangle;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXStatus;

import java.util.List;

/*
 * Connectivity API used when no device is connected.
 */
public class NullConnectivityAPI implements IConnectivityAPI {

	/**
	 * The instance is created only on the first getInstance call.
	 */
	private static class SingletonHolderHelper {
		private static final IConnectivityAPI INSTANCE = new NullConnectivityAPI();
	}
	public static IConnectivityAPI getInstance() {
		return SingletonHolderHelper.INSTANCE;
	}

	/**
	 * Private so getInstance is the only way to get an instance.
	 */
	private NullConnectivityAPI() {
		super();
	}
	
	public void shutdown(){
	}

	public void installOS(DeviceAddress deviceAddress, String filePath, PXStatus status) throws DeviceException {
		// Throws before touching the status object, so callers must catch the exception rather
		// than poll the status.
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public byte[] getDeviceDisplayDataArray(DeviceAddress deviceAddress,
			int size, PXStatus status, Rectangle userCancelRequestRect) throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	/**
	 * Returns the root instead of throwing, so path building still works without a device.
	 */
	public String getUserDataPath(DeviceAddress deviceAddress) {
		return "/";
	}

	public synchronized FileAttributes[] enumDirectory(
			DeviceAddress deviceAddress, String folderPath)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public synchronized FileAttributes getFileAttributes(
			DeviceAddress deviceAddress, String fullPath)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public synchronized void clearSentFileHistory(DeviceAddress deviceAddress) {
		// can't do...device not connected!
	}

	public synchronized List<String> getSentFileHistory(
			DeviceAddress deviceAddress) {
		// Returns null rather than an empty list, so callers that iterate must check for it.
		return null;
	}

	public synchronized void sendFile(DeviceAddress deviceAddress,
			String srcFullPath, String destFullPath, PXStatus status)
			throws DeviceException {
		// As with the other transfers, the PXStatus passed in is left unchanged.
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public synchronized void getFile(DeviceAddress deviceAddress,
			String srcFullPath, String destFullPath, PXStatus status)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public synchronized void copyFile(DeviceAddress deviceAddress,
			String srcFullPath, String destFullPath, PXStatus status)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public synchronized void mkDir(DeviceAddress deviceAddress, String dirFullPath) throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public synchronized void delete(DeviceAddress deviceAddress, String fullPath)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public void rename(DeviceAddress deviceAddress, String fullPath,
			String newName) throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public synchronized void rmDir(DeviceAddress deviceAddress, String fullPath)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public void getDeviceInfo(DeviceAddress address, DeviceInfo deviceInfo)
			throws DeviceException {
		throw new DeviceException("Error.DeviceNotConnected");
	}

	public boolean isDeviceStillResponsive(DeviceAddress deviceAddress) {
		// Always false, since no device is present.
		return false;
	}

	/**
	 * The listener is not kept, so it is never notified.
	 */
	public synchronized void addNodeNotificationListener(
			DeviceConnectionListener listener) {
		// no op
	}

	public synchronized void removeNodeNotificationListener(
			DeviceConnectionListener listener) {
		// no op
	}

	/**
	 * Does nothing, since there is no device to identify.
	 */
	public void identifyDevice(DeviceAddress deviceAddress, boolean enable)
	{
	}
}
