/*
 * Represents one handheld for the application. It holds the device address, a lazily loaded
 * DeviceInfo, a cached root folder and a responsive flag, and creates PXFile objects bound to
 * itself. Device queries go through getConnectAPI, which returns the static override when one is
 * set and the application's API otherwise. Identity in equals, hashCode and the nickname methods
 * is the electronic ID, which getElectronicID loads on first use through updateDeviceInfo. Once
 * the device is marked non-responsive, updateDeviceInfo returns without calling the device, and
 * getRoot then builds an empty-path root.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.NodeHandle;
import com.ti.eps.navnet.Version;
import com.ti.eps.pxconnect.connectivity.DeviceAddress;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.utils.upgrade.software.OSSoftwareVersion;
import com.ti.et.utils.upgrade.software.SoftwareVersion;

/**
 * This class is a wrapper around device access.  Applications should avoid using device APIs directly and
 * instead use higher level objects such as this PXDevice class (up through the application) for convenience
 * in presenting the user with a uniform interface to hosts and devices.
 *
 */
public class PXDevice implements IPXDevice
{
    /**
     * Built once by getRoot and reused on later calls; it is an empty-path file when the device
     * could not be reached.
     */
    private IPXFile mRoot = null;
    private boolean mResponsive = true;
    private DeviceAddress mDeviceAddress = null;
    private static final String separator = "/";
    /**
     * Last value read by getElectronicID; isDummyNonResponsiveDevice treats null or empty as "no
     * ID".
     */
    private String mDeviceID = "";
    
    /**
     * When set, isNestedFoldersSupported returns nestedFolderSupport instead of checking the OS
     * version.
     */
    private boolean unitTestDevice = false;
    private boolean nestedFolderSupport = false;
    private DeviceInfo mDeviceInfo = null;
    /**
     * isNestedFoldersSupported compares the OS major and minor numbers against these two values.
     */
    private static int NO_FOLDER_SUPPORT_VER_MAJ = 1;
    private static int NO_FOLDER_SUPPORT_VER_MIN = 7;

    // For classes that might like to utilize a specific Process API,
    // like for example, UnitTest can substitute a test Process API to
    // inject the Device.
    private static IConnectivityAPI connectivityAPIOverride = null;

    /**
     * Static, so it applies to every PXDevice in the process for as long as it is non-null.
     */
    public static void setConnectivityAPIOverride(IConnectivityAPI conAPI) {
        PXDevice.connectivityAPIOverride = conAPI;
    }

    private static IConnectivityAPI getConnectAPI() {
        if (null == PXDevice.connectivityAPIOverride) {
            return PXConnectApp.getInstance().getConnectAPI();
        }
        return PXDevice.connectivityAPIOverride;
    }

    public static PXDevice getDummyNonResponsiveDevice() {
    	PXDevice dummyDevice = new PXDevice();
    	dummyDevice.setNonResponsive();
    	return dummyDevice;
    }
    
    // Unit Test Usage
    public PXDevice(boolean isUnitTestDevice, boolean isDeviceNestFolders){
        // When isUnitTestDevice is true, DeviceInfo is prefilled here, so getElectronicID finds it
        // non-null and never calls updateDeviceInfo.
        this();
    	unitTestDevice = isUnitTestDevice;  // Flags that this is a Unit Test dummy Device
    	nestedFolderSupport = isDeviceNestFolders;
    	if(unitTestDevice){
    		mDeviceInfo = new DeviceInfo();
	    	mDeviceInfo.setValidFileExtensions(".tns");
	    	mDeviceInfo.setValidOSExtensions(".tnc");
	    	mDeviceInfo.setDeviceName("TI-Nspire");
	    	mDeviceAddress = DeviceAddress.getInstance(new NodeHandle());
    	} 
    } 

    /**
     * Constructor
     * @param address
     */
    public PXDevice(DeviceAddress address)
    {
        mDeviceAddress = address;
    }

    public PXDevice() {}

    public boolean isDummyNonResponsiveDevice() {
		// True only for the state built by getDummyNonResponsiveDevice: no address, no ID and the
		// non-responsive flag set.
		return ((null == this.mDeviceAddress) && ((null == this.mDeviceID) || (this.mDeviceID.length() == 0)) && (! this.mResponsive));
	}
    
    public boolean equals(Object obj) {
        if(obj instanceof PXDevice) {
        	// Either side may load its DeviceInfo here from the device. Two devices whose IDs are
        	// both null compare equal.
        	String electronicID = getElectronicID();
        	if (electronicID != null) {
        		return electronicID.equals(((PXDevice) obj).getElectronicID());
        	}
        	return (((PXDevice) obj).getElectronicID() == null)  ;
        }
        return false;
    }

    public int hashCode() {
        String electronicID = getElectronicID();
        // Matches equals: equal IDs give equal hashes, and a null ID hashes to 0.
        return (electronicID == null) ? 0 : electronicID.hashCode();
    }
    
    // Setter / Getter Methods for DeviceInfo 
    public DeviceInfo getDeviceInfo() {
    	return mDeviceInfo;
    }
    
    public void setDeviceInfo(DeviceInfo deviceInfo) {
    	mDeviceInfo = deviceInfo;
    }

    public void updateDeviceInfo() {
    	// The old info is replaced before the responsiveness check, so a non-responsive device
    	// ends up with an empty DeviceInfo.
    	mDeviceInfo = new DeviceInfo();
    	if (isNonResponsive()) {
    		return;
    	}

    	IConnectivityAPI api = getConnectAPI();
    	try {
    		api.getDeviceInfo(getDeviceAddress(), mDeviceInfo);
    	} catch (DeviceException e) {
    		// On a failed query the ID is forced to null, so such devices compare equal to one
    		// another.
    		mDeviceInfo.setElectronicID(null);
    	}
    }

    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXDevice#getElectronicID()
     */
    public String getElectronicID() {
    	
    	// The device is queried only when no info exists yet; later calls reuse the cached info.
    	if( null == mDeviceInfo){
    		updateDeviceInfo();
    	}
    	
    	mDeviceID = mDeviceInfo.getElectronicID();
        return mDeviceID;
    }
    
    public String getHandheldType() {
    	if (mDeviceInfo != null) {
    		return mDeviceInfo.getDeviceName();
    	}
    	return "";
    }

    /**
     * Get the handheld device address, this would be used for device Connections
     * @return
     */
    public DeviceAddress getDeviceAddress() {
        return mDeviceAddress;
    }

    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXDevice#getSeparator()
     */
    public String getSeparator() {
        return separator;
    }

    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXDevice#makeFullPath(java.lang.String, java.lang.String)
     */
    public String makeFullPath(String parentFullPath, String fileName) {
   
    	// Host separator characters in the name become "/". For example, with a backslash host
    	// separator, "a\b.tns" becomes "a/b.tns".
    	fileName = fileName.replace(PXHost.getInstance().getSeparator().charAt(0), 
				separator.charAt(0));

        // This avoids a doubled separator: ("/", "x") gives "/x" and ("/docs", "x") gives
        // "/docs/x".
        if (parentFullPath.endsWith(separator)) {
            return parentFullPath + fileName;
        }
        return parentFullPath + separator + fileName;
    }

    /* (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXDevice#getRoot()
     */
    public IPXFile getRoot() {
        if (null == mRoot) {
            if (isNonResponsive()) {
            	mRoot = new PXFile(this, "");
            } else {
            	try {
            		mRoot = new PXFile(this, getConnectAPI().getUserDataPath(getDeviceAddress()));
            	} catch (DeviceException error) {
            		// Marking the device non-responsive here makes later PXFile operations throw
            		// DeviceNotConnectedException without contacting it.
            		setNonResponsive();
            		mRoot = new PXFile(this, "");
            	}
            }
        }
        return mRoot;
    }


    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXDevice#getTypeName()
     */
    public String getTypeName() {
        return "DEVICE";
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXDevice#getFile(java.lang.String)
     */
    public IPXFile getFile(String fullPath) {
        return new PXFile(this, fullPath);
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXDevice#getFile(java.lang.String, java.lang.String)
     */
    public IPXFile getFile(String parentFullPath, String fileName) {
        return new PXFile(this, makeFullPath(parentFullPath, fileName));
    }

    public synchronized void setNonResponsive() {
        if (! mResponsive) return;
        mResponsive = false;
    }

    public synchronized void clearNonResponsive() {
        mResponsive = true;
    }

    public boolean isNonResponsive() {
        return ! mResponsive;
    }
    
	public boolean isRecycleBinAvailable() {
		return false;
	}

	
	public IPXFile getTempFolder() throws DeviceException {
	
		// The tmp folder lives in the root's parent path, not inside the root, and is created when
		// it is missing.
		IPXFile tempFolder = getFile(getRoot().getParentPath(), "tmp");
		
		if (!tempFolder.doesExist()) {
			tempFolder.mkDir();
		}
	
		return (tempFolder);
	}
	
	public SoftwareVersion getOSSoftwareVersion() {
		// The version is 0.0.0 whenever no OS version is known, for example before DeviceInfo is
		// loaded.
		SoftwareVersion sv = new SoftwareVersion(0, 0, 0);
		Version nv = getOSVersion();
		if (null != nv) {
			sv = new OSSoftwareVersion(nv.getMajor(), nv.getMinor(), nv.getBuild());
		}
		return (sv);
	}

	public Version getOSVersion(){
		
		// DeviceInfo is not loaded here, so this returns null until setDeviceInfo,
		// updateDeviceInfo or getElectronicID has run.
		if(mDeviceInfo != null) {
			return mDeviceInfo.getOsVersion();
		}
		
		return null;
	}

	public boolean isNestedFoldersSupported() {
		
		if (unitTestDevice) {
			if (nestedFolderSupport) {
				return true;
			}
			else {
				return false;
			}
		}
		
		Version ver = getOSVersion();
		
		if(ver != null) {
			// Worked cases: 1.7 gives false, 1.8 gives true and 2.0 gives true. A null version
			// gives false.
			if ( ver.getMajor() > NO_FOLDER_SUPPORT_VER_MAJ 
				|| ver.getMinor() > NO_FOLDER_SUPPORT_VER_MIN) {
				
				return true;
			}
			
		} 
		
		return false;	
	}
	
	public String toString() {

		String id = "UNKNOWN";
		// Unlike getElectronicID, no device lookup happens here; the result can be null when the
		// stored ID is null.
		if (null != mDeviceInfo){ 
			id = mDeviceInfo.getElectronicID();
		}
		return (id);
	}
	
	public void identify(boolean blinking) {
		IConnectivityAPI connectivityAPI = getConnectAPI();
    	// With no API available the request is silently dropped.
    	if (null != connectivityAPI) {
    		connectivityAPI.identifyDevice(this.getDeviceAddress(), blinking);
    	}
	}

	/**
	 * Get device nicknames from Properties file.
	 */
	public String getDeviceNickname() {
		String nickname = "";
		String electronicID = this.getElectronicID();
		// Nicknames are user properties keyed by electronic ID. The result is empty when the ID is
		// null or nothing is stored.
		if(null != electronicID) {
			String storedNickname = UserPropertyManagement.getUserProperty(electronicID);
			if(null != storedNickname) {
				nickname = storedNickname;
			}
		}
		return nickname;
	}

	@Override
	public void setDeviceNickname(String nickname) {
		UserPropertyManagement.setUserProperty(this.getElectronicID(), nickname);
	}
}
