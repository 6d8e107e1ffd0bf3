/*
 * Adapts the file management service to the transfer tool's file questions and keeps a map from
 * device electronic IDs to nicknames. Each file-type check wraps the name or path in a host file
 * from the factory and asks the service. The combined checks OR the single ones together. The
 * constructor registers this object for device-list and device-property events and then fills the
 * map once, so lookups work before any event arrives. Later events add or overwrite entries.
 */
package com.ti.et.transfertool;

import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.transferTool.exports.ITransferToolFileManagement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TransferToolWrapper implements ITransferToolFileManagement,
ConnectedDevicesChangedListener, PropertyChangeListener 
{
	private final IFileManagement fileManagement;
	
	/**
	 * Map electronic id to system nickname, wrapped in a
	 * {@link Collections#synchronizedMap(java.util.Map)}.
	 */
	private final Map<String, String> iNodeElectronicID2SystemNickname = Collections
			.synchronizedMap(new HashMap<String, String>());

	
	public TransferToolWrapper()
	{
		this.fileManagement = FileManagementFactory.getFileManagement();
		this.fileManagement.addConnectedDevicesChangedListener(this);
		this.fileManagement.addIDevicePropertyChangedListener(this);
		
		// Seeds the map from the devices connected at construction time.
		connectedDevicesChanged();
	}
	
	
	public boolean isFileSupported(File file) {
		
		// Wraps the file's full path, while the name-based checks below wrap whatever string they
		// are given.
		return this.fileManagement.isFileSupported(FileManagementFactory.hostFileFactory(file.getPath()));
	}

	@Override
	public boolean isNSpireCASOSFile(String fileName) {
		
		return this.fileManagement.isNSpireCASOSFile(FileManagementFactory.hostFileFactory(fileName));
	}

	
	@Override
	public boolean isNSpireCASColorOSFile(String fileName) {
		
		return this.fileManagement.isNSpireCASColorOSFile(FileManagementFactory.hostFileFactory(fileName));
	}

	@Override
	public boolean isNSpireDocumentFile(String fileName) {
		
		return this.fileManagement.isNSpireDocumentFile(FileManagementFactory.hostFileFactory(fileName));
	}

	@Override
	public boolean isNSpireFile(String fileName) {
		
		// True for a document or for any of the OS image kinds that isNSpireOSFile tests.
		return isNSpireDocumentFile(fileName) || isNSpireOSFile(fileName);
	}

	@Override
	public boolean isNSpireNonCASOSFile(String fileName) {
		
		return this.fileManagement.isNSpireNonCASOSFile(FileManagementFactory.hostFileFactory(fileName));
	}

	@Override
	public boolean isNSpireNonCASColorOSFile(String fileName) {
		
		return this.fileManagement.isNSpireNonCASColorOSFile(FileManagementFactory.hostFileFactory(fileName));
	}

	/**
	 * @param fileName imageFile
	 * @return File is Nspire handheld CAS Cm OS image
	 */
	@Override
	public boolean isNSpireCASCmOSFile(String fileName) {
		
		return this.fileManagement.isNSpireCASCmOSFile(FileManagementFactory.hostFileFactory(fileName));
	}
	
	@Override
	public boolean isNSpireNonCASCmOSFile(String fileName) {
		
		return this.fileManagement.isNSpireNonCASCmOSFile(FileManagementFactory.hostFileFactory(fileName));
	}
	

	@Override
	public boolean isNSpireLabCradleOSFile(String fileName) {
		
		return this.fileManagement.isNSpireLabCradleOSFile(FileManagementFactory.hostFileFactory(fileName));
	}
	
	@Override
	public boolean isNSpireOSFile(String fileName) {
		
		
		// Evaluation stops at the first match, so this makes between one and seven service calls,
		// and each call builds a new host file from the name.
		return (isNSpireCASOSFile(fileName) || isNSpireNonCASOSFile(fileName)
				|| isNSpireCASColorOSFile(fileName) || isNSpireNonCASColorOSFile(fileName)
				|| isNSpireCASCmOSFile(fileName) || isNSpireNonCASCmOSFile(fileName)
				|| isNSpireLabCradleOSFile(fileName));
	}

	
	@Override
	public String getFolderName(File file) {
		
		IFile ifile = FileManagementFactory.hostFileFactory(file.getPath());
		String path = null;
		// A lesson bundle host file is named by its display name. Any other file is named by the
		// last element of its path, so a/b/notes.txt gives notes.txt.
		if (ifile instanceof LessonBundleHostFile) {
			path = ifile.getDisplayName();
		} else {
			path = file.getName();
		}
		return path;
	}


	@Override
	public String getSystemNickname4INodeElectronicID(
			String nodeElectronicID) {
    	
        String systemNickname = null;
        // A null ID returns null without touching the map, and an unknown ID also yields null
        // because the map has no entry for it.
        if (null != nodeElectronicID) {
            systemNickname = iNodeElectronicID2SystemNickname.get(nodeElectronicID);
        }
        return systemNickname;
	}


	@Override
	public void connectedDevicesChanged() {
		
	    IDevice[] devices = fileManagement.enumerateConnectedDevices();
        // Collections.synchronizedMap locks on the wrapper itself, so holding that lock for the
        // whole loop keeps other map calls from interleaving with this batch of puts.
        synchronized (iNodeElectronicID2SystemNickname) {
            // Devices of every type are recorded here, unlike in updateMap4IDevice. Null devices
            // and devices without info are skipped. A repeated electronic ID keeps the later
            // nickname. Entries are only added or overwritten, never removed.
            for (IDevice device : devices) {
                if (null != device && null != device.getDeviceInfo()) {
                    iNodeElectronicID2SystemNickname.put(device.getDeviceInfo().getElectronicID(),
                    		device.getDeviceNickname());
                }
            }
        }
	}
	
    private void updateMap4IDevice(IDevice device) {
        // Only handheld devices with device info are written. A single put needs no extra lock,
        // because the synchronized map locks each call.
        if (null != device && device.getDeviceType() == IDevice.HANDHELD_DEVICE
                && null != device.getDeviceInfo()) {
        	iNodeElectronicID2SystemNickname.put(
                    device.getDeviceInfo().getElectronicID(),
                    device.getDeviceNickname());
        }
    }


	@Override
	public void propertyChange(PropertyChangeEvent evt) {		

        Object source = evt.getSource();
        // Only nickname changes from an IDevice source are handled; any other property or source
        // is ignored.
        if (null != source && source instanceof IDevice
                && "nickName".equals(evt.getPropertyName())) {
            // Keep the device's nickname up to date in the map
            updateMap4IDevice((IDevice) source);
        }
	}
	
	

}
