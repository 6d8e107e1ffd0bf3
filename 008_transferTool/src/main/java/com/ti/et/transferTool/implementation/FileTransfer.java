/*
 * Transfers the shared item list to one device on a dedicated thread, reporting progress through
 * the HelperForTransferTool singleton. run waits briefly, and then, if deletion is requested and
 * not yet done for this device, clears the device. It then marks excluded or invalid items as
 * finished so they are skipped, and sends the rest until a stop is requested or the dummy item is
 * reached. Finally it flags the device done when every item counts as finished. The connection is
 * released at the end whatever happened before.
 */
package com.ti.et.transferTool.implementation;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.items.ListOfTransferToolItems;
import com.ti.et.transferTool.items.TransferToolItem;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

class FileTransfer implements Runnable{
	/****************************************************************          
	 *                    Private variables                         * 
	 ****************************************************************/
	private INodeID device = null;
	private HelperForTransferTool helper = null;
	private ListOfTransferToolItems listOfItems;
	/**
	 * One value, 100, marks both a finished transfer and an item skipped for this device, so the
	 * send loop and the final count treat the two alike.
	 */
	private final int MAX_OPERATION_PROGRESS = 100;
	/**
	 * Passed to setStatusForFileNodes, which ignores the string and only increments the item's
	 * completion counter.
	 */
	private final String DONE = "done";
	private ICommProxy icommproxy = null;
	/**
	 * When set by the delete step, the skip, send and count phases are bypassed, but the
	 * connection is still released.
	 */
	private boolean hasDeviceNotResponsiveExceptionOccurred = false;

	private IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();
	/****************************************************************          
	 *                    for thread group                          * 
	 ****************************************************************/
	private static ThreadGroup threadGroup = new ThreadGroup("FileTransfer");

	private static final int KILOBYTE = 1024;
	private static final int KILOBYTES_PER_THREAD = 256;

	/****************************************************************
	 * Factory Method                                              * 
	 ****************************************************************/
	public static Thread getFileTransferThread(INodeID device){
		// stack size of the transfer thread
		Thread fileTransferThread = new Thread(threadGroup, new FileTransfer(device),
				"FileTfr ["+ device.getIDDisplayString() + "]", (long) KILOBYTE * KILOBYTES_PER_THREAD);

		HelperForTransferTool.getInstance().getListofAllThreads().put(device.toString(),fileTransferThread);
		return fileTransferThread;
	}

	private FileTransfer(INodeID device){
		this.device = device;
		helper = HelperForTransferTool.getInstance();
		listOfItems = helper.getListOfItems();
		icommproxy = CommProxyMux.getInstance();
		hasDeviceNotResponsiveExceptionOccurred = false;
	}

	public void run(){
		try {
			
			// Pauses one second before any work. An interrupt only ends the wait early.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// Do nothing
		}
		// for delete 
		try {

			// Deletion happens at most once per device, because performDelete records the device
			// only after the delete succeeds.
			boolean status = helper.getDelStatforConnectedDevices(device.toString());
			if(helper.isDelChecked() && !(status))
			{

				// Every item's device node shows the clearing message before the delete starts.
				for(TransferToolItem tti : listOfItems){
					String identifier = tti.getItemIdentifierOnDevice(device);

					FilesListDataModel deviceNode = helper.getDeviceNode(identifier);
					deviceNode.setStatus(resourceManager.lookupMessage("TransferTool1.Device.Clear"));
				}
				helper.refreshTable();

				performDelete();
				for(TransferToolItem tti : listOfItems){
					String identifier = tti.getItemIdentifierOnDevice(device);

					FilesListDataModel deviceNode = helper.getDeviceNode(identifier);
					deviceNode.setStatus(0);
					boolean complStatus = helper.getDelStatforConnectedDevices(device.toString());
					// Only the dummy item gets the completion message. It also bumps that item's
					// counter, so its file node shows the "n of m" text.
					if(complStatus && (tti.getFile().getName().equalsIgnoreCase(resourceManager.lookupMessage("TransferTool2.dummyFileName")))){
						deviceNode.setStatus(resourceManager.lookupMessage("TransferTool2.Device.ClearCompl"));
                        // update the status for dummy file node
                        String fstr = tti.getItemIdentifier();
                        helper.setStatusForFileNodes(fstr,DONE);
                        FilesListDataModel fileNode = helper.getFileNode(fstr);
                        fileNode.setStatus(helper.getStatusForFileNodes(fstr));
                        helper.refreshTable();
					}
				}
			}

		} catch (NodeNotResponsiveException e) {
			// An unresponsive device during deletion marks every item, from index 0 on, as lost.
			updateLostConnectivityStatus(0);
			hasDeviceNotResponsiveExceptionOccurred = true;

		}
		catch (NodeCommException e) {
			// Only the first item's device node reports the error, so this path assumes the list
			// holds at least one item.
			String dstr = listOfItems.get(0).getItemIdentifierOnDevice(device);
		
			FilesListDataModel deviceNode = helper.getDeviceNode(dstr);
			deviceNode.setStatus(resourceManager.lookupMessage("TransferTool1.Error.File"));
			helper.setStatusForDeviceNodes(dstr, "disc");
			helper.setFileStatusOnDevice(dstr, 0);
			helper.updateUI();
		}

		if( !hasDeviceNotResponsiveExceptionOccurred ){
			// see if any file can be excluded from transfer for the current device that is being processed:
			for(int i = 0; i<listOfItems.size() && !helper.isStopTransfer(); i++){

				final TransferToolItem tti = listOfItems.get(i);
				String fileIdentifierOnDevice =  tti.getItemIdentifierOnDevice(device);
				if(tti.isExcluded()){
					// update the device node accordingly:
					FilesListDataModel deviceNode = helper.getDeviceNode(fileIdentifierOnDevice);
					deviceNode.setStatus(tti.getExclusionStatus());

					// also do not attempt to transfer this file to the current device:
					helper.setFileStatusOnDevice(fileIdentifierOnDevice, MAX_OPERATION_PROGRESS);
				} 
				else if(!tti.isValidForDevice(device)) {
					// update the device node accordingly:
					FilesListDataModel deviceNode = helper.getDeviceNode(fileIdentifierOnDevice);
					deviceNode.setStatus(tti.getExclusionStatusForDevice(device));

					// also do not attempt to transfer this file to the current device:
					helper.setFileStatusOnDevice(fileIdentifierOnDevice, MAX_OPERATION_PROGRESS);
				}
			}
			// now transfer only those files that are relevant for the current device being processed:
			for(int i = 0; i<listOfItems.size() && !helper.isStopTransfer(); i++){
				final TransferToolItem tti = listOfItems.get(i);
				// The dummy item ends the send loop, and items after it are not sent here.
				if(tti.getFile().getName().equalsIgnoreCase(resourceManager.lookupMessage("TransferTool2.dummyFileName")))
					break;
				String fileIdentifierOnDevice =  tti.getItemIdentifierOnDevice(device);
				if(helper.getFileStatusOnDevice(fileIdentifierOnDevice) != MAX_OPERATION_PROGRESS){
					try{
						new SendFileToDevice(tti, device).send();
					}catch(NodeNotResponsiveException dnre){
						// Marking starts after the current item, so index i itself is not marked
						// lost here. If i is the last index, the call returns without changes.
						updateLostConnectivityStatus(i+1);
						break;
					}
				}
			}
			/* check to see if all files for this device is already sent,
			 * if yes, update transfer status for this device to complete */
			int sent = 0;
			for(TransferToolItem tti : listOfItems){
				if(tti.getFile().getName().equalsIgnoreCase(resourceManager.lookupMessage("TransferTool2.dummyFileName"))){
					sent++;
					continue;
				}
				String fileIdentifierOnDevice =  tti.getItemIdentifierOnDevice(device);
				if(helper.getFileStatusOnDevice(fileIdentifierOnDevice) == MAX_OPERATION_PROGRESS){
					sent++;
				}
			}
			if(sent == listOfItems.size()){
				TransferTool.getInstance().setTransferState4Node(device, TransferTool.TRANSFER_STATE_DONE);

			}
		}

		// Runs on every path, including after a lost device. Release failures are only printed.
		try {
			icommproxy.releaseConnection(device);
		} catch (NodeNotResponsiveException e) {
			e.printStackTrace();
		} catch (NodeCommException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Marks every item from the given index to the end as lost, with status "disc" and progress 0.
	 * It then asks for one UI update.
	 */
	private void updateLostConnectivityStatus(int currentFileIndex){
		if(currentFileIndex >= listOfItems.size())
			// connectivity lost after transferring the last file, so just return to caller:
			return;

		for(int i=currentFileIndex; i<listOfItems.size(); i++){
			String dstr = listOfItems.get(i).getItemIdentifierOnDevice(device);
		
			FilesListDataModel deviceNode = helper.getDeviceNode(dstr);
			deviceNode.setStatus(resourceManager.lookupMessage("TransferTool1.Error.LostConn"));
			helper.setStatusForDeviceNodes(dstr, "disc");
			helper.setFileStatusOnDevice(dstr, 0);
		}
		helper.updateUI();

	}

	//delete the files
	private void performDelete() throws NodeNotResponsiveException , NodeCommException {
		// The device is recorded only if this delete returns without throwing.
		icommproxy.deleteAllFilesFromNode(device);
		HelperForTransferTool.getInstance().setDelStatforConnectedDevices(device.toString());
	}
}
