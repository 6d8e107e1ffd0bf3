package com.ti.eps.pxconnect.app;

import com.ti.eps.navnet.Version;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.util.NavFileSystemView;

import java.io.File;

/**
 * Host-side device. One shared instance serves every PXHostFile, which takes its device from
 * getInstance().
 */
public class PXHost implements IPXDevice {

    private PXHost() {
    }

    private static PXHost sInstance = null;

    public String getSeparator() {
        return File.separator;
    }

    /**
     * Some jobs need to do operations on files. This method will
     * make a full path name from the path name and file name
     * that was passed in.
     * <p/>
     *
     * @param parentFullPath
     * @param fileName
     * @return String full path to file
     */
    public String makeFullPath(String parentFullPath, String fileName) {
        // Adds a separator only when one is missing. With "\" as separator, "C:\" plus "a.tns"
        // gives "C:\a.tns", and "C:\docs" plus "a.tns" gives "C:\docs\a.tns".
        if (parentFullPath.endsWith(File.separator)) {
            return parentFullPath + fileName;
        }
        else {
            return parentFullPath + File.separator + fileName;
        }
    }

    /*
      * Access to the singleton instance
      */
    public static PXHost getInstance() {
        // Created lazily on the first call. Every later call returns the same object.
        if (null == sInstance) {
            sInstance = new PXHost();
        }
        return sInstance;
    }

    private IPXFile mRoot = null;

    /**
     * @return the first root directory object for this device.
     */
    public IPXFile getRoot() {

        // The root is built once and then reused. PXHostFile compares against it by identity, so
        // the same object must come back every time.
        if (null == mRoot) {
            if (PlatformManagement.isMac()) {
                // On the Mac the desktop folder is used as the root.
                String subPath = "Desktop";
                // On the Mac a home of "/h" gives a root of "/h/Desktop".
                mRoot = new PXHostFile(System.getProperty("user.home") + "/" + subPath);
            }
            else {
                // Elsewhere the first entry from the roots listing is taken, so an empty listing
                // would throw here.
                mRoot = new PXHostFile(new NavFileSystemView().getRoots()[0]);
            }
        }
        return mRoot;

    }


    public String getTypeName() {
        return "Host";
    }


    /**
     * Get the file object referred to by the full path.
     * <p/>
     *
     * @param fullPath
     * @return
     */
    public IPXFile getFile(String fullPath) {
        return new PXHostFile(fullPath);
    }


    /**
     * Get the file object referred to by the full file name.
     * This assumes that parentFullPath is a folder (does not check this).
     * <p/>
     *
     * @param parentFullPath
     * @param fileName
     * @return
     */
    public IPXFile getFile(String parentFullPath, String fileName) {
        // The parent is not checked to be a folder. The result is only the joined path.
        return new PXHostFile(makeFullPath(parentFullPath, fileName));
    }

    /**
     * Hosts are never non-responsive
     */
    public void setNonResponsive() {
    }

    public boolean isNonResponsive() {
        // Always false. setNonResponsive has no effect, so host files never fail fast as
        // unresponsive.
        return false;
    }

    public IPXFile getTempFolder() {
        File tempFolder = PlatformManagement.getTempFolder();
        return new PXHostFile(tempFolder);
    }

    public Version getOSVersion() {
        //TODO: GetOSVersion for Host work
        return null;
    }

    public boolean isNestedFoldersSupported() {
        return true;
    }

    /*
	 * These do nothing for the host
	 */
    public void identify(boolean blinking) {

    }

    public String getDeviceNickname() {
        return null;
    }

    public void setDeviceNickname(String nickname) {
    }

    public boolean isRecycleBinAvailable() {
        return true;
    }
}
