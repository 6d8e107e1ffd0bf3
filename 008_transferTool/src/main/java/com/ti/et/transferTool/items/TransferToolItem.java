package com.ti.et.transferTool.items;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.exports.ITransferToolFileManagement;
import com.ti.et.transferTool.management.TransferToolResourceManagement;
import com.ti.et.transferTool.utils.FileUtils;

import java.io.File;

/**
 * One file of a transfer: the file on the computer and the path, relative to the destination
 * folder, of the folders it goes into on each device. The "clear device" entry is an item too:
 * its file is named after the dummy file name and is never sent.
 */
public class TransferToolItem {

	private final File file;
	private final String relativePath;
	private final ITransferToolFileManagement fileManagement;
	private final IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

	/**
	 * @param file the file to send
	 * @param relativePath the folders below the destination folder, each followed by the device
	 *            separator; "" for none
	 * @param fileManagement tells the file kinds apart
	 */
	public TransferToolItem(File file, String relativePath, ITransferToolFileManagement fileManagement) {
		this.file = file;
		this.relativePath = relativePath;
		this.fileManagement = fileManagement;
	}

	public File getFile() {
		return file;
	}

	/**
	 * @return the folders below the destination folder, e.g. "Unit1/"
	 */
	public String getRelativePath() {
		return relativePath;
	}

	/**
	 * @return the key of this item's row in the status table
	 */
	public String getItemIdentifier() {
		// For example "Unit1/" + "/home/u/a.tns" gives "Unit1//home/u/a.tns".
		return relativePath + file.getAbsolutePath();
	}

	/**
	 * @return the key of this item's row for the given device in the status table
	 */
	public String getItemIdentifierOnDevice(INodeID device) {
		return getItemIdentifier() + "@" + device.toString();
	}

	private boolean isDummy() {
		// Any file with this name, in any letter case, counts as the dummy.
		return file.getName().equalsIgnoreCase(resourceManager.lookupMessage("TransferTool2.dummyFileName"));
	}

	/**
	 * An item is left out of the transfer to every device when its file is gone or is of a kind
	 * no device takes.
	 */
	public boolean isExcluded() {
		// The dummy is never excluded. Other items are excluded when they are not a regular file
		// or are neither supported nor OS files.
		return !isDummy() && (!file.isFile() || !(fileManagement.isFileSupported(file) || fileManagement.isNSpireOSFile(file.getName())));
	}

	/**
	 * @return the status shown for an excluded item
	 */
	public String getExclusionStatus() {
		// A missing file is reported before an unsupported one.
		if (!file.isFile()) {
			return resourceManager.lookupMessage("TransferTool1.Error.FileNotFound");
		}
		return resourceManager.lookupMessage("TransferTool1.Error.NotSupported");
	}

	/**
	 * A device takes a file when its extension is among the ones the device reports (OS
	 * extensions for OS files, file extensions otherwise); a device that reports none takes all.
	 * Files turned into documents before sending count as documents.
	 */
	public boolean isValidForDevice(INodeID device) {
		if (isDummy()) {
			return true;
		}
		INodeInfo info = CommProxyMux.getInstance().getNodeInfoCached(device);
		// A device with no cached info takes every file.
		if (null == info) {
			return true;
		}
		boolean isOS = fileManagement.isNSpireOSFile(file.getName());
		String[] extensions = isOS ? info.getOsExtensions() : info.getFileExtensions();
		if (null == extensions || extensions.length == 0) {
			return true;
		}
		String extension = FileUtils.getExtension(file.getName());
		// Files that are not nspire files are checked as ".tns", so the device must list tns to
		// take them.
		if (!isOS && !fileManagement.isNSpireFile(file.getName().toLowerCase())) {
			extension = ".tns";
		}
		for (String ext : extensions) {
			// Device extensions match with or without a leading dot and in any case.
			String e = ext.startsWith(".") ? ext : "." + ext;
			if (e.equalsIgnoreCase(extension)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the status shown for an item the device does not take
	 */
	public String getExclusionStatusForDevice(INodeID device) {
		return resourceManager.lookupMessage("TransferTool1.Error.NotValidForDevice");
	}

	@Override
	public String toString() {
		return relativePath + file.getName();
	}
}
