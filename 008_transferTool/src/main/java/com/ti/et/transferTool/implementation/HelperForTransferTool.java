/*
 * A singleton shared by the GUI and the transfer threads. It keeps tree table nodes keyed by
 * identifier, per-device progress per item, completion counters per item, device status strings,
 * connected devices, transfer threads, and the delete and stop flags. refreshTable and updateUI
 * post their work to the Swing event thread, while updateTable runs on the caller's thread. The
 * node maps and fileStatusOnDevice are static.
 */
package com.ti.et.transferTool.implementation;

import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.gui.FileSystemModel;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.gui.JTreeTable;
import com.ti.et.transferTool.items.ListOfTransferToolItems;
import com.ti.et.transferTool.management.TransferToolResourceManagement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class HelperForTransferTool {

	private boolean isDelChecked = false;
	/**
	 * Keys of devices whose delete has finished. Vector synchronizes each add and contains call.
	 */
	private final Vector<String> delcompDev = new Vector<String>();
	private static final Map<String,FilesListDataModel> listofAllFileNodes = new HashMap<String,FilesListDataModel>();
	private static final Map<String,FilesListDataModel> listofAllDeviceNodes = new HashMap<String,FilesListDataModel>();
	private JTreeTable treeTable = null;
    private FileSystemModel systemModel = null;
	/**
	 * Polled by transfer loops between items, so a stop takes effect at item boundaries.
	 */
	private boolean stopTransfer = false; // to indicate if user has requested to stop file transfer

	/* # of connected devices */
	private int actualDeviceCount = 0; 

	/* maintains the count of completed transfers for each file */
	private final Map<String, Object> listofFileStatus = Collections.synchronizedMap(new HashMap<String, Object>());

	/* maintains info on status for all devices */
	private final Map<String, Object> listofDeviceStatus = Collections.synchronizedMap(new HashMap<String, Object>());

	private final Map<String, Thread> listofAllThreads = new HashMap<String, Thread>();

	/**
	 * Progress per item-on-device identifier. A missing key reads as 0.
	 */
	private static final Map<String, Integer> fileStatusOnDevice = Collections.synchronizedMap(new HashMap<String, Integer>());

	/**
	 * Only the keys matter here. The map's size is the "of" total in file status text.
	 */
	private final Map<String, String> listofConnectedDevices = new HashMap<String, String>();

	private static HelperForTransferTool instance = null;	

	private String statusForUnitTesting = null;

	private IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();

	private ListOfTransferToolItems listOfItems;

	public void setTreeTable(JTreeTable treeTable) {

		this.treeTable = treeTable;
	}

	public void updateTable(){

		if ((treeTable!=null)&&(treeTable.isShowing())){

			treeTable.validate();
			treeTable.repaint();
		}
	}

	
	/**
	 * Can be called from transfer threads, because the validate and repaint run later on the event
	 * dispatch thread.
	 */
	public void refreshTable() {  
	  
	  SwingUtilities.invokeLater(new Runnable() {  
	    public void run() { 
	      if (treeTable != null){
	    	  treeTable.validate();  
		      treeTable.repaint();
	      }
	    }  
	  }  ); 
	}
	
	public void updateUI() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if(treeTable != null)  
					treeTable.updateUI();
			}
		} );
	}
	
	public void addFileNode(String key, FilesListDataModel fileNode){
	
	  listofAllFileNodes.put(key, fileNode);
	}
	
	/**
	 * Returns null for an unregistered key.
	 */
	public FilesListDataModel getFileNode(String key){
		
		FilesListDataModel tempNode = listofAllFileNodes.get(key);
		if(tempNode != null){
			return tempNode;
		}
		else
			return null;
	}
	
	public void addDeviceNode(String key, FilesListDataModel fileNode){
		
		  listofAllDeviceNodes.put(key, fileNode);
		}
		
		public FilesListDataModel getDeviceNode(String key){
			
			FilesListDataModel tempNode = listofAllDeviceNodes.get(key);
			if(tempNode != null){
				return tempNode;
			}
			else
				return null;
		}
		
		
	public void setFileStatusOnDevice(String key, int val){

		fileStatusOnDevice.put(key, new Integer(val));
	}

	public int getFileStatusOnDevice(String key){
		if(fileStatusOnDevice.get(key) != null)
			return fileStatusOnDevice.get(key).intValue();
		else
			return 0;
	}

	/**
	 * Created on the first call and reused after that.
	 */
	public static HelperForTransferTool getInstance(){
		if (instance == null){
			instance = new HelperForTransferTool();
		}
		return instance;
	}

	public int getActualDeviceCount() {
		return actualDeviceCount;
	}

	public void setActualDeviceCount(int actualDeviceCount) {
		this.actualDeviceCount = actualDeviceCount;	
	}

	public void setStatusForDeviceNodes(String key, String status) {
		listofDeviceStatus.put(key, status);
	}

	public String getStatusForDeviceNodes(String key) {
		if(listofDeviceStatus.get(key) != null)
			return listofDeviceStatus.get(key).toString();
		else
			return "";
	}

	/**
	 * Clears transfer state, threads, delete records and the device count. The node maps, the item
	 * list and the delete and stop flags are not touched.
	 */
	public void resetAllFilesStatus() {
		listofFileStatus.clear();
		listofDeviceStatus.clear();
		fileStatusOnDevice.clear();
		listofConnectedDevices.clear();
		listofAllThreads.clear();
		delcompDev.clear();
		actualDeviceCount = 0;
	}

	/**
	 * The status argument is ignored, and each call adds one to the key's counter: 1 on the first
	 * call, 2 on the second. The lock makes the read, increment and write one step across threads.
	 */
	public void setStatusForFileNodes(String key, String status) {
		synchronized(listofFileStatus){
			if(listofFileStatus.containsKey(key)){
				int val = ((Integer)listofFileStatus.get(key)).intValue();
				val++;
				listofFileStatus.put(key, new Integer(val));
			}else{
				listofFileStatus.put(key, new Integer(1));
			}
		}
	}

	/**
	 * Example: counter 2 with three connected devices gives "2 <of> 3", where <of> is the
	 * localized word. A missing counter gives " 0 <of> 3".
	 */
	public String getStatusForFileNodes(String key) {

		if(listofFileStatus.get(key) != null){
			return ((Integer)listofFileStatus.get(key)).intValue() + " " + resourceManager.lookupMessage("TransferTool1.Status.of") + " " + listofConnectedDevices.size();
		}else{
			return " 0 " + resourceManager.lookupMessage("TransferTool1.Status.of") + " " + listofConnectedDevices.size();
		}

	}	


	public Map<String,String> getListofConnectedDevices(){
		return listofConnectedDevices;
	}

	public boolean getDelStatforConnectedDevices(String key){
		boolean status = false;
		if(delcompDev.contains(key)){
			status = true;
		}
		return status;
	}

	/**
	 * Adding the same device twice has no effect.
	 */
	public void setDelStatforConnectedDevices(String str){
		if(!delcompDev.contains(str)){
			delcompDev.add(str);
		}
	}

	/**
	 * Re-adding a device leaves the map size, and so the status total, unchanged.
	 */
	public void addConnectedDevice(String device) {
		listofConnectedDevices.put(device,"");

	}

	public void setListOfItems(ListOfTransferToolItems listOfItems) {
		this.listOfItems = listOfItems;
	}
	
	public ListOfTransferToolItems getListOfItems() {
		return listOfItems;
	}

	public boolean isStopTransfer() {
		return stopTransfer;
	}

	public void setStopTransfer(boolean stopTransfer) {
		this.stopTransfer = stopTransfer;
	}

	public String getStatusForUnitTesting() {
		return statusForUnitTesting;
	}

	public void setStatusForUnitTesting(String statusForUnitTesting) {
		this.statusForUnitTesting = statusForUnitTesting;
	}
	public boolean isDelChecked() {
		return isDelChecked;
	}

	public void setDelChecked(boolean isDelChecked) {
		this.isDelChecked = isDelChecked;
	}

	public FileSystemModel getSystemModel() {
		return systemModel;
	}

	public void setSystemModel(FileSystemModel systemModel) {
		this.systemModel = systemModel;
	}

	/**
	 * Returns the live map, into which FileTransfer's factory puts each new thread.
	 */
	public Map<String, Thread> getListofAllThreads() {
		return listofAllThreads;
	}
}
