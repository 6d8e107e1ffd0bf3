/*
 * Implements the file-management service: it tracks connected handheld devices, answers file-type
 * questions, and routes copy, move, delete, rename and listing requests to helper classes or to
 * the files themselves. Connectivity callbacks add or remove NspireDevice entries under the
 * instance lock, copy the registered property listeners onto each device, and then notify
 * device-list listeners on the Swing event thread. A move is checked by shouldWeReject and
 * shouldWeTreatAsMove, done as a copy, and followed by deleting the sources only if the copy
 * neither failed nor was cancelled. setConnectAPI wires this object to the connectivity layer and
 * also hands the API to the device and device-file classes.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.connectivity.DeviceAddress;
import com.ti.eps.pxconnect.connectivity.DeviceConnectionListener;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.handler.IWebHandler;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.filechooser.FileSystemView;

/**
 * Main class for FileManagement
 */
public class FileManagement implements IFileManagement, DeviceConnectionListener {
	private IFileConversion fileConversion = null;
	private IResourceManagement resourceManagement = null;
	private IConnectivityAPI connectAPI = null;
	private IWebHandler webHandler = null;

	// Address to Device map
	private Map<DeviceAddress, NspireDevice> addressToDevice = new HashMap<DeviceAddress, NspireDevice>();
	final static Logger LOGGER = Logger.getLogger(FileManagement.class
			.getName());

	/**
	 * Holds the ConnectedDevicesChangedListener registrations that fireConnectedDevicesChanged
	 * notifies.
	 */
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Property listeners that must sit on every connected device: each one is added to the devices
	 * present when it registers and to every device that connects later. Access happens inside
	 * synchronized blocks on the list itself.
	 */
	private List<PropertyChangeListener> iDevicePropertyChangedListeners = Collections
	.synchronizedList(new LinkedList<PropertyChangeListener>());
	
	/**
	 * Mac mount-point prefix; the path segment right after it names a volume, which both the
	 * reject check and the same-file-system check rely on.
	 */
	private static final String VOLUMES_PATH = "/Volumes/";
	/**
	 * Passes false and no exclusion list, unlike the delete step of moveFiles, which passes true
	 * and the list of files that must not be deleted.
	 */
	public void deleteFiles(IFile[] fileArray,IProgressObserver progressObserver){
		DeleteFiles.deleteFiles(fileArray,progressObserver,false,null);
	}
	/**
	 * Returns true for a null or empty selection. Otherwise the device type of the first file
	 * decides whether host-path rules apply at all.
	 */
	@Override
	public boolean shouldWeReject(IFile[]fileArray){
		if (fileArray==null || fileArray.length==0)
			return true;
		// Selections on a handheld or a web server are never rejected here; only host-computer
		// paths go through shouldWeRejectHostPath.
		if (fileArray[0].getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE){
			return false;
		}
		if (fileArray[0].getDevice().getDeviceType() == IDevice.WEB_SERVER){
			return false;
		}
		// Only the first file's path decides
		for (IFile file : fileArray) {
			String filePath = file.getFullPath();
			return shouldWeRejectHostPath(filePath);
		}
		return false;
	}
	/**
	 * Rejects paths that name a whole disk, drive or network server rather than a file or folder
	 * inside one.
	 */
	protected boolean shouldWeRejectHostPath(String filePath){
		FileSystemView view = FileSystemView.getFileSystemView();
		File file = new File(filePath);
		if (PlatformManagement.isMac()){
			// On Mac, "/" and "" are the boot disk. The regex matches a volume root such as
			// "/Volumes/USB" or "/Volumes/USB/", but not "/Volumes/USB/docs".
			if (filePath.equals("/") || filePath.equals(""))
				return true;
			if (filePath.matches(VOLUMES_PATH+"[^/]*/?$"))
				return true;
		}else{
			// On other platforms FileSystemView decides whether the path is a computer node,
			// drive, root, file-system root or floppy drive.
			if (view.isComputerNode(file) || view.isDrive(file)
					|| view.isRoot(file) || view.isFileSystemRoot(file)
					|| view.isFloppyDrive(file))
				return true;
			// Matches a bare server share prefix: "\\server\" is rejected, while "\\server\share"
			// is not.
			if (filePath.matches("\\\\\\\\[^\\\\]*\\\\$"))
				return true;
		}
		
		return false;
	}
	/**
	 * Returns true only when every source file passes areSrcDestOnSameFileSystem with the
	 * destination. Null or empty input, or a web-server source, gives false.
	 */
	@Override
	public boolean shouldWeTreatAsMove(IFile[]fileArray,IFile destFolder){
		if (fileArray ==null || destFolder==null || fileArray.length==0)
			return false;
		if (fileArray[0].getDevice().getDeviceType() == IDevice.WEB_SERVER){
			return false;
		}
		for (IFile file : fileArray) {
			if (!areSrcDestOnSameFileSystem(file,destFolder))
				return false;
		}
		return true;
	}
	/**
	 * Files on different devices are never on the same file system. On one device, a handheld
	 * always counts as one file system, a host computer is decided by its paths, and any other
	 * device type gives false.
	 */
	protected boolean areSrcDestOnSameFileSystem(IFile src,IFile dest){
		if ((null==src) || (null==dest) )
			return false;
		if (src.getDevice().equals(dest.getDevice())){
			if (src.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE){
				return true;
			}else if (src.getDevice().getDeviceType() == IDevice.HOST_COMPUTER){
				return areHostPathsOnSameFileSystem(src.getFullPath(),dest.getFullPath());
			}else
				return false;
		}
		return false;
	}
	/**
	 * Compares the volume or drive at the start of each path. Example on Mac: "/Volumes/USB/a" and
	 * "/Volumes/USB/b/c" both yield volume "USB" and give true. Two paths that both start with "/"
	 * but not "/Volumes/" are taken to be on the boot disk and also give true.
	 */
	protected boolean areHostPathsOnSameFileSystem(String srcPath,String destPath){
		String separator = File.separator;
		if (PlatformManagement.isMac()){
			if (srcPath.indexOf(VOLUMES_PATH)==0 && destPath.indexOf(VOLUMES_PATH)==0){
				int srcSlashOrEndIndex = srcPath.indexOf(separator,VOLUMES_PATH.length());
				if (srcSlashOrEndIndex <0)
					srcSlashOrEndIndex = srcPath.length();
				int destSlashOrEndIndex = destPath.indexOf(separator,VOLUMES_PATH.length());
				if (destSlashOrEndIndex <0)
					destSlashOrEndIndex = destPath.length();
				String srcVolumeName = srcPath.substring(VOLUMES_PATH.length(), srcSlashOrEndIndex);
				String destVolumeName = destPath.substring(VOLUMES_PATH.length(), destSlashOrEndIndex);
				if (srcVolumeName.equals(destVolumeName))
					return true;

			}else if(srcPath.indexOf(VOLUMES_PATH) !=0 &&  destPath.indexOf(VOLUMES_PATH)!=0 && 
					srcPath.startsWith(separator) && destPath.startsWith(separator)){
				return true;
			}
		}else{
			// A separator after position 0 marks a drive path: for "C:\a\b" slashIndex is 2, so
			// the drive is "C:\" and any destination starting with "C:\" matches.
			int slashIndex = srcPath.indexOf(separator);
			if (slashIndex > 0){// Normal drive:/ type path 
				String drive = srcPath.substring(0,slashIndex)+separator;
				if (destPath.startsWith(drive))
					return true;
			}else if (srcPath.startsWith("\\\\")){
				// For a UNC path such as "\\srv\share\a", the search starts after the leading "\\"
				// and finds index 5, so the prefix compared is "\\srv\", the server rather than
				// the share.
				int nextSlashIndex = srcPath.indexOf(separator,2);
				if (nextSlashIndex > 0){
					String drive = srcPath.substring(0,nextSlashIndex)+separator;
					if (destPath.startsWith(drive))
						return true;
				}
			}
		}

		return false;
	}
	/**
	 * Logs and returns without doing anything when the selection is empty, is rejected, or is not
	 * a same-file-system move.
	 */
	public void moveFiles(IFile[] fileArray,IFile origDestFolder,IProgressObserver progressObserver){
		if (fileArray == null || fileArray.length == 0)
		{
			LOGGER.severe("MoveFiles called with null or empty fileArray");
			return;
		}
		if (shouldWeReject(fileArray)){
			LOGGER.severe("moveFiles was called but shouldWeReject returned true");
			return;
		}
		if (!shouldWeTreatAsMove(fileArray,origDestFolder)){
			LOGGER.severe("moveFiles was called but shouldWeTreatAsMove returned false");
			return;
		}
		// Don't pass the progressObserver directly since we need to catch any errors along the way
		ProgressAdapterForCatchingErrors wrapperPO = new ProgressAdapterForCatchingErrors(progressObserver);
		// The copy reports through the wrapper so that its error and cancel flags can stop the
		// delete step. The later delete reports to a NullProgressAdapter instead of the caller's
		// observer and receives the wrapper's list of files that must not be deleted.
		copyFiles(fileArray,origDestFolder,false,wrapperPO);
		// Error or cancel occurred during the operation so just return
		if (wrapperPO.errorOccured() || wrapperPO.cancelOccured()){
			return;
		}
		// All files were copied so now delete the source files
		DeleteFiles.deleteFiles(fileArray,new NullProgressAdapter(),true,wrapperPO.getListOfNonDeletableFiles());
	}
	/**
	 * Hands CopyFiles the resource-management and file-conversion instances held here, so their
	 * setters need to run before any copy.
	 */
	public void copyFiles(IFile[] fileArray,IFile origDestFolder,boolean isMove,IProgressObserver progressObserver){
		CopyFiles.copyFiles(fileArray,origDestFolder,progressObserver,this.resourceManagement,this.fileConversion);
	}
	
	public void saveSingleFileToFile(IFile file, IFile dstFile, IProgressObserver progressObserver) {
		CopyFiles.saveSingleFileToFile(file, dstFile, progressObserver);
	}

	/**
	 * Returns a snapshot array taken under the instance lock; devices that connect or disconnect
	 * later do not change it.
	 */
	public synchronized IDevice[] enumerateConnectedDevices() {
		Collection<NspireDevice> devices = addressToDevice.values();
		return devices.toArray(new NspireDevice[devices.size()]);
	}

	


	public BufferedImage getScreenCaptureImage(IDevice device,IStatus status) {
		return null;
	}

	public IDevice hostAsDevice() {
		return HostDevice.getInstance();
	}

	/**
	 * The status argument must be a Status instance because it is cast when recording an error. On
	 * failure the error is copied into it and null is returned.
	 */
	public IFile mkUniqueChildDir(IFile parentFolder, String prefix, IStatus status) {
		IFile newChildDir = null;
		try {
			newChildDir = parentFolder.mkUniqueChildDir(prefix);
		} catch (FileManagementException fme) {
			((Status)status).setError(fme.getStatus().getError());
		}
		return newChildDir;
	}

	/**
	 * The same cast applies: a failed rename leaves the file unchanged as far as this method is
	 * concerned and records the error in the Status.
	 */
	public void renameFile(IFile file, String newNameMinusExtension,IStatus status) {
		try {
			file.rename(newNameMinusExtension);
		} catch (FileManagementException fme) {
			((Status)status).setError(fme.getStatus().getError());
		}
	}

	/*
	 * Used to set the fileConversion instance
	 */
	public void setFileConversionAPI(IFileConversion fileConversion) {
		this.fileConversion = fileConversion;
	}

	public IFileConversion getFileConversionAPI() {
		return this.fileConversion;
	}

	/*
	 * Used to set the ResourceManagement implementation
	 */
	public void setResourceManagement(IResourceManagement resourceManagement) {
		this.resourceManagement = resourceManagement;

	}

	/*
	 * Used as interface for getting the resourceManagement instance
	 */
	public IResourceManagement getResourceManagement() {
		return this.resourceManagement;
		
	}

	
	/**
	 * Unregisters from connection events before shutting the API down, so no callbacks arrive
	 * during shutdown. Does nothing if no API was ever set.
	 */
	public void shutDown() {
		if (this.getConnectAPI() != null) {
			// remove this as a node notification listener
			this.getConnectAPI().removeNodeNotificationListener(this);
			
			this.getConnectAPI().shutdown();

		}
	}

	/* Connected Devices Changed Listeners */
	public void addConnectedDevicesChangedListener(
			ConnectedDevicesChangedListener listener) {
		listenerList.add(ConnectedDevicesChangedListener.class, listener);
	}
	
	public void removeConnectedDevicesChangedListener(
			ConnectedDevicesChangedListener listener) {
		listenerList.remove(ConnectedDevicesChangedListener.class, listener);
	}
	
	
	public IFile[] dirListing(IFile folder, IProgressObserver progressObserver) {
		return folder.listFiles(true,progressObserver);
	}

	public IFile[] dirListingPerSearchCriteria(IFile folder,
			IProgressObserver progressObserver, ISearchCriteria searchCriteria) {
		return folder.listFilesPerSearchCriteria(true,progressObserver, searchCriteria);
	}
	/**
	 * Requires setWebHandler to have been called first.
	 */
	public IDevice[] enumerateWebLocations(){
		return this.webHandler.enumerateWebLocations();
	}
	/**
	 * The PXHostFile case is tested before the PXFile case. A handheld file gets a new
	 * NspireDevice built from its address, not the instance kept in addressToDevice. Any other
	 * type, including null, is logged and yields null.
	 */
	public IFile createFromIPXFile(IPXFile file){
		NspireDeviceFile nspireDevicefile = null;
		if (file instanceof PXHostFile){
			return 	FileManagementFactory.hostFileFactory(file.getFullPath());
		}else if (file instanceof PXFile){
			PXDevice pxdevice = (PXDevice)file.getDevice();
			nspireDevicefile = new NspireDeviceFile(new NspireDevice(pxdevice.getDeviceAddress()),file.getFullPath());
			return nspireDevicefile;
		}else{
			LOGGER.severe("Asking to create an IFile from a unknown type of IPXFile");	
		}
		return null;
	}
	public void setWebHandler(IWebHandler webHandler) {
		this.webHandler = webHandler;
	}
	public IWebHandler getWebHandler() {
		return webHandler;
	}
	/**
	 * Moves the node-notification registration from the previous API to the new one, which must
	 * not be null. It then fires the device-list change synchronously on the caller's thread,
	 * unlike deviceConnectionEvent.
	 */
	public void setConnectAPI(IConnectivityAPI connectAPI) {
		if (this.connectAPI != null){
			this.connectAPI.removeNodeNotificationListener(this);
		}
			
		this.connectAPI = connectAPI;
		this.connectAPI.addNodeNotificationListener(this);
		NspireDevice.setConnectivityAPI(connectAPI);
		NspireDeviceFile.setConnectivityAPI(connectAPI);
		fireConnectedDevicesChanged();
	}
	public IConnectivityAPI getConnectAPI() {
		return connectAPI;
	}
	/**
	 * Takes the instance lock and then the list lock, the same order used by
	 * deviceConnectionEvent, so the two cannot lock each other out.
	 */
	public synchronized void addIDevicePropertyChangedListener(
			PropertyChangeListener listener) {
		synchronized (iDevicePropertyChangedListeners) {
			iDevicePropertyChangedListeners.add(listener);
			for (NspireDevice device : addressToDevice.values()) {
				device.addPropertyChangedListener(listener);
			}
		}
	}
	
	public synchronized void removeIDevicePropertyChangedListener(
			PropertyChangeListener listener) {
		synchronized (iDevicePropertyChangedListeners) {
			iDevicePropertyChangedListeners.remove(listener);
			// Calling the synchronized enumerateConnectedDevices is fine here because the instance
			// monitor is already held and Java locks are reentrant.
			IDevice[] connectedIDevices = enumerateConnectedDevices();
			for(IDevice device: connectedIDevices) {
				device.removePropertyChangedListener(listener);
			}
		}
	}
	
	/**
	 * Runs under the instance lock, so the map and the listener attachment change together. A
	 * duplicate connect or an unknown disconnect is only logged, but the change notification below
	 * still goes out.
	 */
	public synchronized void deviceConnectionEvent(DeviceAddress deviceAddress,
			boolean connect) {
		if (connect) {
			if (addressToDevice.containsKey(deviceAddress)) {
				LOGGER.severe("deviceConnectionEvent \"CONNECT\" provided deviceAddress: "
										+ deviceAddress + " and already mapped");
			} else {
				NspireDevice device = new NspireDevice(deviceAddress); 
				
				DeviceInfo devInfo = new DeviceInfo();
				try {
					// If the device info request fails, the failure is logged and the device is
					// still added, just without device info.
					getConnectAPI().getDeviceInfo(device.getDeviceAddress(), devInfo);
					device.setDeviceInfo(devInfo);
				}catch(DeviceException de ) {
					LOGGER.severe("DeviceException occured during attempt to get device info on newly connected device");
				}
				// Listeners are attached before the device goes into the map, so any device that
				// enumerateConnectedDevices can return already carries every registered listener.
				synchronized (iDevicePropertyChangedListeners) {
					for (PropertyChangeListener listener : iDevicePropertyChangedListeners) {
						device.addPropertyChangedListener(listener);
					}
				}
				this.addressToDevice.put(deviceAddress, device);
			}
		} else {
			if (addressToDevice.containsKey(deviceAddress)) {
				NspireDevice removedDevice = this.addressToDevice.remove(deviceAddress);
				if (removedDevice != null){
					//Set flag to record that it went away
					removedDevice.setNonResponsive();
					// Detaches the shared listeners from the removed device so they stop receiving
					// its property changes.
					synchronized (iDevicePropertyChangedListeners) {
						for(PropertyChangeListener listener: iDevicePropertyChangedListeners){
							removedDevice.removePropertyChangedListener(listener);
						}
					}
					}
				
			} else {
				LOGGER.severe("deviceConnectionEvent \"DISCONNECT\" provided deviceAddress: "
							+ deviceAddress + " and NOT already mapped");
			}
		}
		
		// Posted with invokeLater so listeners run on the Swing event thread after this method has
		// released its lock.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				fireConnectedDevicesChanged();
			}
		});
	}
	
	/**
	 * Walks the array from the end, so the listener added last is notified first.
	 */
	private void fireConnectedDevicesChanged() {
		// This fires the event to those who need to know that the list of connected devices has changed
		ConnectedDevicesChangedListener[] listeners = listenerList.getListeners(ConnectedDevicesChangedListener.class);
		for (int i = listeners.length-1; i>=0; i--) {
			listeners[i].connectedDevicesChanged();
		}
	}
		
	/**
	 * A null file is reported as unsupported; otherwise the decision rests on the file name alone.
	 */
	public boolean isFileSupported(IFile file) {
		boolean isFileSupported = false;
		if(null != file) {
			isFileSupported = SupportedFileTypes.isDocumentFileTypeSupported(file.getName());
		}
		return isFileSupported;		
	}

	public boolean isNSpireDocumentFile(IFile file) {
		boolean isNSpireDocumentFile = false;
		if(null != file) {
			isNSpireDocumentFile = SupportedFileTypes.isDocumentFileType(file.getName());
		}
		return isNSpireDocumentFile;
	}
	
	/**
	 * Compares the extension, including its leading dot, ignoring case, so ".TNC" also matches. A
	 * null file or a null extension gives false. The OS-file predicates below follow the same
	 * pattern, each with its own extension.
	 */
	public boolean isNSpireCASOSFile(IFile file) {
		boolean isNSpireCASOSFile = false;
		if(null != file) {
			String ext = file.getExtension();
			if(null != ext)
			{
				isNSpireCASOSFile = ext.equalsIgnoreCase(".tnc");
			}
		}
		return isNSpireCASOSFile;
	}

	public boolean isNSpireNonCASOSFile(IFile file) {
		boolean isNSpireNonCASOSFile = false;
		if(null != file) {
			String ext = file.getExtension();
			if(null != ext)
			{
				isNSpireNonCASOSFile = ext.equalsIgnoreCase(".tno");
			}
		}
		return isNSpireNonCASOSFile;
	}
	
	public boolean isNSpireCASColorOSFile(IFile file) {
		boolean isNSpireCASColorOSFile = false;
		if(null != file) {
			String ext = file.getExtension();
			if(null != ext)
			{
				isNSpireCASColorOSFile = ext.equalsIgnoreCase(".tcc");
			}
		}
		return isNSpireCASColorOSFile;
	}
	
	public boolean isNSpireNonCASColorOSFile(IFile file) {
		boolean isNSpireNonCASColorOSFile = false;
		if(null != file) {
			String ext = file.getExtension();
			if(null != ext)
			{
				isNSpireNonCASColorOSFile = ext.equalsIgnoreCase(".tco");
			}
		}
		return isNSpireNonCASColorOSFile;
	}
	
	public boolean isNSpireCASCmOSFile(IFile file) {
		boolean isNSpireCASCmOSFile = false;
		if(null != file) {
			String ext = file.getExtension();
			if(null != ext)
			{
				isNSpireCASCmOSFile = ext.equalsIgnoreCase(".tmc");
			}
		}
		return isNSpireCASCmOSFile;
	}

	public boolean isNSpireNonCASCmOSFile(IFile file) {
		boolean isNSpireNonCASCmOSFile = false;
		if(null != file) {
			String ext = file.getExtension();
			if(null != ext)
			{
				isNSpireNonCASCmOSFile = ext.equalsIgnoreCase(".tmo");
			}
		}
		return isNSpireNonCASCmOSFile;
	}

	public boolean isNSpireLabCradleOSFile(IFile file) {
		boolean isNSpireLabCradleOSFile = false;
		if(null != file) {
			String ext = file.getExtension();
			if(null != ext)
			{
				isNSpireLabCradleOSFile = ext.equalsIgnoreCase(".tlo");
			}
		}
		return isNSpireLabCradleOSFile;
	}

	/**
	 * True when any one of the seven OS-extension predicates above matches.
	 */
	public boolean isNSpireOSFile(IFile file) {
		boolean isNSpireOSFile = false;
		if(isNSpireCASOSFile(file) || isNSpireNonCASOSFile(file) || isNSpireCASColorOSFile(file) || isNSpireNonCASColorOSFile(file) || isNSpireCASCmOSFile(file) || isNSpireNonCASCmOSFile(file) || isNSpireLabCradleOSFile(file))
		{
			isNSpireOSFile = true;
		}
		return isNSpireOSFile;
	}

	

	
	
}
