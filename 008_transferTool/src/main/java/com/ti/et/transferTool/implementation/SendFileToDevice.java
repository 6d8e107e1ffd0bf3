/*
 * Pushes one transfer item to one device and reports each stage on that device's row of the item.
 * A file the device cannot take is converted when the conversion library supports it. The
 * destination path joins the default destination folder, the item's relative path and the file
 * name, and missing folders are created before the send. A conversion or communication error marks
 * the row and returns, while a lost device also marks that device's rows and rethrows. On success,
 * the file is recorded as done and the file-sent listeners are told.
 */
package com.ti.et.transferTool.implementation;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileConversion.factory.FileConversionFactory;
import com.ti.et.fileConversion.implementation.FileConversionException;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.exports.ITransferToolFileManagement;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.items.TransferToolItem;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends one item to one device: makes the folders below the destination folder, converts a file
 * that is not a document yet, sends it with progress shown on the item's row for the device,
 * then marks the row done and tells the file-sent listeners. A device that stops answering ends
 * the send with NodeNotResponsiveException; other errors only mark the row.
 */
class SendFileToDevice {

	private static final Logger LOG = Logger.getLogger(SendFileToDevice.class.getName());

	private static final int MAX_OPERATION_PROGRESS = 100;
	private static final String DONE = "done";

	private final TransferToolItem item;
	private final INodeID device;
	private final HelperForTransferTool helper = HelperForTransferTool.getInstance();
	private final ICommProxy commProxy = CommProxyMux.getInstance();
	private final IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

	SendFileToDevice(TransferToolItem item, INodeID device) {
		this.item = item;
		this.device = device;
	}

	void send() throws NodeNotResponsiveException {
		final String identifierOnDevice = item.getItemIdentifierOnDevice(device);
		final FilesListDataModel deviceNode = helper.getDeviceNode(identifierOnDevice);
		TransferTool tool = TransferTool.getInstance();
		ITransferToolFileManagement fileManagement = tool.getFileManagementInstance();

		File file2Send = item.getFile();
		String name = file2Send.getName();
		try {
			// The name is checked in lower case; a file that is neither a device file nor
			// convertible is sent unchanged.
			if (!fileManagement.isNSpireFile(name.toLowerCase())) {
				IFileConversion fileConversion = FileConversionFactory.getFileConversion();
				if (fileConversion.isConversionSupported(file2Send)) {
					file2Send = fileConversion.convertFile(file2Send);
					// The destination takes the converted file's name, not the original one.
					name = file2Send.getName();
				}
			}
		} catch (FileConversionException e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
			deviceNode.setStatus(resourceManager.lookupMessage("TransferTool1.Error.File"));
			helper.refreshTable();
			return;
		}

		String separator = commProxy.getFileSeparator(device);
		String folder = tool.getDefaultDestFolder();
		// The separator is added only when missing. For example, with separator / a folder Docs
		// and relative path sub/ give Docs/sub/, and the destination becomes Docs/sub/ plus the
		// file name.
		if (!folder.endsWith(separator)) {
			folder += separator;
		}
		folder += item.getRelativePath();
		String destPath = folder + name;

		// Integer 0 starts the row at zero progress before the first update arrives.
		deviceNode.setStatus(Integer.valueOf(0));
		helper.refreshTable();
		try {
			// The trailing separator is cut off before the existence check, so Docs/sub/ becomes
			// Docs/sub; an empty parent skips folder creation.
			String parent = folder.endsWith(separator) ? folder.substring(0, folder.length() - separator.length()) : folder;
			if (parent.length() > 0 && !commProxy.doesPathExist(device, parent)) {
				commProxy.mkDirs(device, parent);
			}
			commProxy.sendFileToNode(device, file2Send.getAbsolutePath(), destPath, new IProgressListener() {
				public boolean progressUpdate(int current, int total) {
					// A total of zero or less would divide by zero, so such updates leave the
					// status alone; 50 of 200 gives 25.
					if (total > 0) {
						deviceNode.setStatus(Integer.valueOf(current * MAX_OPERATION_PROGRESS / total));
						helper.refreshTable();
					}
					// going on unless the user stopped the transfer
					return !helper.isStopTransfer();
				}

				public void progressUpdate() {
					helper.refreshTable();
				}

				public void finishProgress() {
					helper.refreshTable();
				}
			});
		} catch (NodeNotResponsiveException e) {
			// the rows of the items after this one are marked by the caller
			deviceNode.setStatus(resourceManager.lookupMessage("TransferTool1.Error.LostConn"));
			helper.setStatusForDeviceNodes(identifierOnDevice, "disc");
			helper.refreshTable();
			// Rethrown so that the caller learns this device no longer answers.
			throw e;
		} catch (NodeCommException e) {
			LOG.log(Level.SEVERE, "Sending " + destPath + " to " + device.getIDDisplayString() + " failed", e);
			deviceNode.setStatus(resourceManager.lookupMessage("TransferTool1.Error.File"));
			helper.refreshTable();
			// Returning here skips the done marks below, so the file row does not record this
			// device as done.
			return;
		}

		helper.setFileStatusOnDevice(identifierOnDevice, MAX_OPERATION_PROGRESS);
		deviceNode.setStatus(resourceManager.lookupMessage("TransferTool1.Status.Done"));
		String identifier = item.getItemIdentifier();
		// the transfer threads of all devices count on the same file row
		synchronized (helper) {
			// Recording this device's done mark and reading the combined status back under one
			// lock keeps another device's thread from changing the file row between the two steps.
			helper.setStatusForFileNodes(identifier, DONE);
			FilesListDataModel fileNode = helper.getFileNode(identifier);
			if (null != fileNode) {
				fileNode.setStatus(helper.getStatusForFileNodes(identifier));
			}
		}
		helper.refreshTable();

		// Listeners get the original, unconverted file and the folder path without the file name.
		tool.fireFileSent(item.getFile(), folder, device.getIDDisplayString());
		LOG.fine("Sent " + destPath + " to " + device.getIDDisplayString());
	}
}
