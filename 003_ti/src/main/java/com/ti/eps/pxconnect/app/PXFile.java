/*
 * A PXFile is a path on a device plus cached attributes, and it offers file operations such as
 * list, copy, send, mkdir, delete and rename. These operations call the connectivity API with the
 * owning PXDevice's address. getAttrs fetches attributes lazily into mAttrs; doesExist clears the
 * cache to force a fresh lookup, and each directory listing fills in every child's attributes from
 * the enumeration. Device operations check the device's non-responsive flag first, and set that
 * flag before rethrowing DeviceNotConnectedException, so one lost connection stops later calls
 * early. Listings sort folders first, then by display name through a locale collator.
 */
package com.ti.eps.pxconnect.app;

import com.ti.eps.pxconnect.connectivity.FileAttributes;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.NavFileSystemView;
import com.ti.et.lb.LessonBundleAPI;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * This is the PXConnect defined representation of a file.  Application should use this interface
 * instead of accessing the underlying connectivity APIs to provide a greater level of abstraction
 * in manipulating files.
 *
 */
public class PXFile implements IPXFile {

	/**
	 * The constructor normalises this path: there is no trailing separator, except for the bare
	 * separator itself.
	 */
	private String mFullPath = "";
	private IPXDevice mDevice = null;
	/**
	 * Null means not yet fetched. getAttrs fills this field, and nonThreadedListFiles presets it
	 * for children.
	 */
	private FileAttributes mAttrs = null;

    /**
     * These statics are shared by all instances. The static block below overwrites the defaults
     * with system icons and descriptions.
     */
    static NavFileSystemView fileSystemView = new NavFileSystemView();
    static JFileChooser fileChooser = new JFileChooser();
    static Icon folderIcon = NavFileSystemView.getDefaultDirectoryIcon();
    static String folderDescription = "Folder";
    static Icon fileIcon = NavFileSystemView.getDefaultFileIcon();
    static String fileDescription = "File";

    static {
        // This runs at class load. The host temp folder supplies the system folder icon and
        // description.
        File aFolder = new File(PXHost.getInstance().getTempFolder()
                .getFullPath());
        folderIcon = fileChooser.getIcon(aFolder);
        folderDescription = fileSystemView.getSystemTypeDescription(aFolder);

        File aFile = null;
        try {
        	/* A temporary file with the document extension supplies
        	 * the system icon and description for TI files.
        	 */
            aFile = File.createTempFile("PXC",
                    SupportedFileTypes.docExt);
        } catch (IOException e) {
        }
		// If the temporary file could not be created, the default file icon and the "File"
		// description stay in place.
		if (null != aFile) {
			fileIcon = fileChooser.getIcon(aFile);
			fileDescription = fileSystemView.getSystemTypeDescription(aFile);
			aFile.deleteOnExit();
		}
    }
    
    private boolean mIsConverted = false;
    
	// For classes that might like to utilize a specific Process API,
	// like for example, UnitTest can substitute a test Process API to
	// inject the Device.
	private static IConnectivityAPI connectivityAPIOverride = null;

	/**
	 * Static, like PXDevice's override, so it affects every PXFile while it is non-null.
	 */
	public static void setConnectivityAPIOverride(IConnectivityAPI conAPI) {
		PXFile.connectivityAPIOverride = conAPI;
	}

	private static IConnectivityAPI getConnectAPI() {
		if (null == PXFile.connectivityAPIOverride) {
			return PXConnectApp.getInstance().getConnectAPI();
		}
		return PXFile.connectivityAPIOverride;
	}

    /**
     * Constructor
     *
     * @param device
     * @param fullPath
     */
	public PXFile(IPXDevice device, String fullPath) {
        mDevice = device;
        // Examples: "/" stays "/", "/docs/" becomes "/docs" and "/docs" is unchanged. Only one
        // trailing separator is stripped.
        if (fullPath.equals(device.getSeparator())) {
        	mFullPath = fullPath;
        } else if (fullPath.endsWith(device.getSeparator())) {
        	mFullPath = fullPath.substring(0, fullPath.length()
                    - 1);
        } else {
        	mFullPath = fullPath;
        }
        
        // Lesson-bundle paths are rewritten through LessonBundleAPI.makeBundleAFolder before being
        // stored.
        if(LessonBundleAPI.isLessonBundle(mFullPath)){
			mFullPath = LessonBundleAPI.makeBundleAFolder(mFullPath);
		}
    }

    public boolean doesExist() throws DeviceException {
        mAttrs = null; // force re-lookup because it could have recently been
        // deleted
        try {
            // Only a not-found error maps to false; other DeviceExceptions propagate, including
            // DeviceNotConnectedException for a non-responsive device. An empty path returns true,
            // because getAttrs makes up its attributes.
            return (getAttrs() != null);
        } catch (DeviceFileNotFoundException e) {
            return false;
        }
    }

    public IPXDevice getDevice() {
        return mDevice;
    }

    public String getExtension() {
        String name = getName();
        String ext = "";
        // Examples: "a.tns" gives ".tns", "noext" gives "" and ".hidden" gives "", because a dot
        // at index 0 is not counted.
        int dotIndex = name.lastIndexOf('.');
        if ((dotIndex > 0) && (dotIndex < name.length())) {
            ext = name.substring(dotIndex);
        }
        return ext;
    }
    
    public String getFullPath() {
        return mFullPath;
    }

    public String getName() {
        return getNameOfPath(mFullPath);
    }

    /**
     * Returns the name shown to the user; the device root folder is shown
     * under the localized documents folder name.
     *
     * @return
     */
	public String getDisplayName() {
		// Comparing against the root path calls getRoot, which may query the device the first
		// time.
		if (this.getFullPath().equals(this.getDevice().getRoot().getFullPath())) {
			return ResourceManagement.getRes().getString("NameOfDocumentsFolder");
		}
		return getName();
	}

    public String getRenameablePortionOfName() {
        String fileName = getDisplayName();
        // Folders keep their whole name, but only when attributes are already cached; otherwise
        // the name is treated as a file name.
        if ((mAttrs != null) && mAttrs.isFolder())
            return fileName;
        int dotIndex = fileName.lastIndexOf('.');
        // Only the last extension is removed: "My.doc.tns" gives "My.doc".
        if (dotIndex > 0) {
            fileName = fileName.substring(0, dotIndex);
        }
        return fileName;
    }

    protected String getNameOfPath(String path) {
        // The name is the text after the last separator: "/docs/a.tns" gives "a.tns", and a path
        // with no separator is returned whole.
        int index = path.lastIndexOf(mDevice.getSeparator());
        if (index == -1)
            return path;
        return path.substring(index + 1);
    }

    public String getParentPath() {
        // Examples: "/docs/a.tns" gives "/docs", "/a.tns" gives "/", and both "/" and "a" give "".
        int index = mFullPath.lastIndexOf(mDevice.getSeparator());
        if (index == -1) {
            return "";
        } else if (index == 0) {
            if (mFullPath.equals(mDevice.getSeparator())) {
                return "";
            } else {
                return mFullPath.substring(0, index + 1);
            }
        } else {
            return mFullPath.substring(0, index);
        }
    }

    public String getParentName() {
        return getNameOfPath(getParentPath());
    }

    public boolean isFile() throws DeviceException {
        return ! isFolder();
    }

    public boolean isFolder() throws DeviceException {
		
		// For device code 0xD every path counts as a folder, without any attribute lookup.
		if (this.getDevice() != null && this.getDevice() instanceof PXDevice) {
			if(((PXDevice) this.getDevice()).getDeviceInfo() != null) {
				if  (((PXDevice) this.getDevice()).getDeviceInfo().getDeviceCode() == 0xD) {
	           		return true;
		        }
			}
		}
		
        return getAttrs().isFolder();
    }
    
    public boolean isBundle() {
        return false;
    }

    public boolean isReadable() {
    	// TODO: need APIs to support this
        return true;
    }

    public boolean isWritable() {
    	// TODO: need APIs to support this
        return true;
    }

    public IPXFile[] nonThreadedListFiles() throws DeviceException {

		// For device code 0xD an empty listing is returned, even before the non-responsive check.
		if (this.getDevice() != null && this.getDevice() instanceof PXDevice) {
			if  (((PXDevice) this.getDevice()).getDeviceInfo() != null) {
				if (((PXDevice) this.getDevice()).getDeviceInfo().getDeviceCode() == 0xD) {
					return new IPXFile[0];
				}
			}
		}
		
		if (this.getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();

        try {
            // A file yields null here, not an empty array.
            if (! isFolder()) // listFiles only works on folders
                return null;
            FileAttributes[] fileattrs = PXFile.getConnectAPI()
                    .enumDirectory(((PXDevice) mDevice).getDeviceAddress(),
                            mFullPath);
            // Each child takes its attributes from the enumeration, so its folder test needs no
            // extra device query. Arrays.sort then orders the children through compareTo.
            IPXFile[] files = new IPXFile[fileattrs.length];
            for (int i = 0; i < fileattrs.length; i++) {
                PXFile file = new PXFile(mDevice, mDevice.makeFullPath(mFullPath,
                        fileattrs[i].getName()));
                file.mAttrs = fileattrs[i];
                files[i] = file;
            }
            Arrays.sort(files);
            return files;
        } catch (DeviceNotConnectedException error) {
            getDevice().setNonResponsive();
            throw(error);
        } catch (DeviceException error) {
            /* A "file not found" error on something that is a folder
             * is reported as the less confusing "folder not found".
             */
            if (error.getMessage().equals("Error.DeviceFileNotFound")
            		&& isFolder()) {
                throw new DeviceException("Error.DeviceFolderNotFound");
            }
            throw (error);
        }

    }
    
    /**
     * Lists the folder contents in the background via CouldTakeAwhile.
     * nonThreadedListFiles() is for calls already done in the background.
     */
    private static IPXFile[] currentDirListing = null;
    /**
     * Results pass from the background task to the caller through these static fields, which all
     * instances share under the class lock.
     */
    private static DeviceException currentDirListingException = null;
    public IPXFile[] listFiles() throws DeviceException {
    	
    	if (this.getDevice() != null && this.getDevice() instanceof PXDevice) {
			if ( ((PXDevice) this.getDevice()).getDeviceInfo() != null) {
				if  (((PXDevice) this.getDevice()).getDeviceInfo().getDeviceCode() == 0xD) {
					return new IPXFile[0];
				}
			}
		}
    	
    	// Both fields are reset first so a previous listing or error cannot leak into this call.
    	// The value returned is whatever the task has stored by the time start() returns.
    	synchronized(getClass()) {
    		PXFile.currentDirListing = null;
    		PXFile.currentDirListingException = null;
    		new CouldTakeAwhile(new Runnable() {
    			public void run() {
    				try {
    					currentDirListing = nonThreadedListFiles();
    				} catch (DeviceException error) {
    					currentDirListingException = error;
    				}
    			}
    		}).start();
    		// An error raised in the task is rethrown in the caller's thread.
    		if (null != currentDirListingException) {
    			throw(currentDirListingException);
    		}
    		return(currentDirListing);
    	}
    }

    /**
     * Currently the same as listFiles.
     *
     */
    public IPXFile[] listAllFiles() throws DeviceException {
        return listFiles();
    }

    /**
     * In this folder find a unique duplicate filename for a copy of a file.
     *
     * @param prefix1
     *            first prefix of the duplicate name
     * @param prefix2
     *            second prefix of the duplicate name
     * @param filename
     *            the name of the file being copied
     * @return the file with a unique name, otherwise null
     * @throws DeviceException
     */
    protected PXFile mkUniqueCopyFile(String prefix1, String prefix2,
            String filename) throws DeviceException {
        // Candidate names are "P1 P2 name" for num 1 and "P1 (2) P2 name", "P1 (3) P2 name" and so
        // on, up to num 998. If all of them exist, the result is null. Each probe is a doesExist
        // lookup on the device.
        PXFile file = null;
        int num = 1;
        while ((null == file) && (num < 999)) {
        	if (num == 1){
        		file = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(),
        				prefix1 + " " + prefix2 + " " + filename));
        	} else {
        		file = new PXFile(mDevice, mDevice.makeFullPath(getFullPath(),
        				prefix1 + " (" + num + ") " + prefix2 + " " + filename));
        	}

            if (file.doesExist()) {
                num++;
                file = null;
            }
        }
        return file;
    }

    public void copyFromWithNewName(IPXFile srcFile, String alias,
            PXStatus status) throws DeviceException {
        if (getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();
        // The destination path is this folder plus the alias instead of the source name.
        String destFullPath = getDevice().makeFullPath(getFullPath(),
                alias);
        copy(srcFile, destFullPath, status);
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXFile#copyFrom(com.ti.eps.pxconnect.app.IPXFile, com.ti.eps.pxconnect.app.PXStatus)
     */
    public void copyFrom(IPXFile srcFile, PXStatus status) throws DeviceException {
        if (getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();
        String destFullPath = getDevice().makeFullPath(getFullPath(),
                srcFile.getName());
        copy(srcFile, destFullPath, status);
    }

    private void copy(IPXFile srcFile, String destFullPath, PXStatus status)
            throws DeviceException {
        IConnectivityAPI connectAPI = PXFile.getConnectAPI();

        // A destination that exists must be a folder. A destination that does not exist passes
        // this check.
        if (this.doesExist()) {
            if (! this.isFolder()) {
                status.setError("InternalError.MustCopyToFolder");
                return;
            }
        }
        // A PXFile source is copied on this device with copyFile at this device's address.
        if (srcFile instanceof PXFile) {
        	/* Special case when from device has pasted a file into
        	 * the same place.  We'll make it a copy of as apposed
        	 * to an overwrite.
        	 */
    		if (srcFile.getParentPath().equals(this.getFullPath()))
    		{
    			/* Same file but need a different destination name (since we can't have
    			 * 2 the same).
    			 */
                PXFile destFile = mkUniqueCopyFile(ResourceManagement.
                		getRes().getString("DuplicateFileName.Prefix1"),
                		ResourceManagement.
                		getRes().getString("DuplicateFileName.Prefix2"),
                		srcFile.getName());
    			destFullPath = destFile.getFullPath();
    		}        		
        	
            try {
            	connectAPI.copyFile(((PXDevice) mDevice).getDeviceAddress(), srcFile.getFullPath(),
						destFullPath, status);
            } catch(DeviceNotConnectedException error) {
                getDevice().setNonResponsive();
                throw error;
            }
        } else {
            // A source that is not a PXFile can only be a host file. Folders, and files from any
            // other device, are rejected through the status.
            if (srcFile.isFolder()) {
                status.setError("InternalError.CantSendFolder");
            } else if (srcFile.getDevice() == PXConnectApp.getInstance().hostAsDevice()) {
                try {
                	// Sending into the root is refused when the device has no nested-folder
                	// support.
                	if( (this.getDevice().getRoot().equals(this)) &&  (this.getDevice().isNestedFoldersSupported() == false)) {
						throw new DeviceFileXferException("Error.DeviceFileInTopFolder");
					} 
                	
					// mDevice is the destination of the file.
					connectAPI.sendFile(((PXDevice) mDevice).getDeviceAddress(), srcFile
							.getFullPath(), destFullPath, status);
                } catch(DeviceNotConnectedException error) {
                    getDevice().setNonResponsive();
                    throw error;
                }
            } else {
                status.setError("Error.BadSendDestination");
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXFile#mkDir()
     */
    public void mkDir() throws DeviceException {
        if (getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();
        IConnectivityAPI connectAPI = PXFile.getConnectAPI();
        try {
        	connectAPI.mkDir(((PXDevice) mDevice).getDeviceAddress(), this.getFullPath());
        } catch(DeviceNotConnectedException error) {
            getDevice().setNonResponsive();
            throw error;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXFile#mkUniqueChildDir(java.lang.String)
     */
    public IPXFile mkUniqueChildDir(String prefix) throws DeviceException {
        if (getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();
        PXFile file = null;
        int num = 1;
        // Names are tried as prefix1, prefix2 and so on up to prefix998. For example, with
        // "Folder1" taken, "Folder2" is created.
        while ((null == file) && (num < 999)) {
            file = new PXFile(mDevice, mDevice.makeFullPath(this.getFullPath(),
                    prefix + num));
            if (file.doesExist()) {
                num++;
                file = null;
            }
        }
        if (null == file)
            throw new MkDirException();
        file.mkDir();
        return file;
    }

    /**
     * Same as hardDelete().
     */
    public void delete() throws DeviceException {
        hardDelete();
    }

    public void hardDelete() throws DeviceException {
        if (getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();
        IConnectivityAPI connectAPI = PXFile.getConnectAPI();
        try {
            // Files are removed with delete and folders with rmDir. The root folder is refused.
            if (isFile()) {
            	connectAPI.delete(((PXDevice) mDevice).getDeviceAddress(), this.getFullPath());
            } else {
                if (this.equals(this.getDevice().getRoot())) {
                	throw new DeleteFileException();
                }
                connectAPI.rmDir(((PXDevice) mDevice).getDeviceAddress(), this.getFullPath());
            }
        } catch(DeviceNotConnectedException error) {
            getDevice().setNonResponsive();
            throw error;
        }    
    }

    /** Files know how to rename themselves */
    public void rename(String newNameMinusExtension) throws DeviceException {
        // A blank name is ignored without error.
        if (newNameMinusExtension.trim().length() == 0) {
            return;
        }
        if (getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();
        if (this.getDevice().getRoot().equals(this)) {
            throw new RenameFileException();
        }
        IConnectivityAPI connectAPI = PXFile.getConnectAPI();
        try {
            // A file keeps its extension, so renaming "a.tns" to "b" gives "b.tns". A folder takes
            // the new name as given.
            String newName = isFile() ? (newNameMinusExtension + getExtension())
                    : newNameMinusExtension;
            connectAPI.rename(((PXDevice) mDevice).getDeviceAddress(), this.getFullPath(), newName);
            String parentPath = this.getParentPath();
            // The in-memory path is updated only after the device rename succeeds: parent "/"
            // gives "/b.tns" and parent "/docs" gives "/docs/b.tns".
            if (! parentPath.endsWith(getDevice().getSeparator()))
                parentPath += getDevice().getSeparator();
            mFullPath = parentPath + newName;
        } catch(DeviceNotConnectedException error) {
            getDevice().setNonResponsive();
            throw error;
        } catch (RenameFileException error) {
        	// Default text message is fine
            if (! this.doesExist()) {
            	throw new RenameFileException("Error.RenameFailed");
            } else {
            	throw error;
            }
        }
    }

    public String toString() {
        return getDevice().getTypeName() + ":" + getFullPath();
    }

    /*
     * (non-Javadoc)
     * @see com.ti.eps.pxconnect.app.IPXFile#getSize()
     */
    public long getSize() throws DeviceException {
        return getAttrs().getSize();
    }
	
	/* (non-Javadoc)
	 * @see com.ti.eps.pxconnect.app.IPXFile#getHierarchy()
	 */
	public String[] getHierarchy() {
		
		// An empty path yields one empty element. Otherwise the first character is dropped and the
		// rest is split, so "/docs/a.tns" gives ["docs", "a.tns"].
		if (this.mFullPath.length() == 0) {
			return (new String[]{""});
		}
		return (mFullPath.substring(1).split(mDevice.getSeparator()));
	}	
    
    /** Attributes are cached */
    private FileAttributes getAttrs() throws DeviceException {
        if (getDevice().isNonResponsive())
            throw new DeviceNotConnectedException();
        // For an empty path, new attributes are created on every call and the device is never
        // queried.
        if (getFullPath() == null || getFullPath().length() == 0) {
            // Root directory, make up a set of folder atributes
            mAttrs = new FileAttributes();
        } else
            if (null == mAttrs) {
                try {
                    mAttrs = PXFile.getConnectAPI().getFileAttributes(((PXDevice) mDevice)
                            .getDeviceAddress(), this.getFullPath());
                } catch(DeviceNotConnectedException error) {
                    getDevice().setNonResponsive();
                    throw error;
                }
            }
        return mAttrs;
    }
    
	public int compareTo(Object o) {
		if (!(o instanceof IPXFile)) {
			// A non-file argument is compared by toString.
			return(this.toString().compareTo(o.toString()));
		}
		IPXFile other = (IPXFile)o;
		String thisPrefix = "", otherPrefix = "";
		try {
			// Folders get the prefix "1" and files "2", so folder "Zeta" ("1zeta") sorts before
			// file "alpha" ("2alpha"). A failed lookup leaves that side's prefix empty.
			thisPrefix = isFolder() ? "1" : "2";
			otherPrefix = other.isFolder() ? "1" : "2";
		} catch (DeviceException error) {
		}
		String prepended = thisPrefix + this.getDisplayName();
		String otherPrepended = otherPrefix + other.getDisplayName();
		return(collator.compare(prepended.toLowerCase(), otherPrepended.toLowerCase()));
	}
	// Locale-aware comparison used to sort file listings.
	private static final Collator collator = Collator.getInstance(Locale.getDefault());

	public Icon getIcon()
		throws DeviceException
	{
	    if (this.isFolder()) {
	        return folderIcon;
	    } else {
	        return fileIcon;
	    }
	}

	public String getTypeString()
		throws DeviceException
	{
	    if (this.isFolder()) {
	        return folderDescription;
	    } else {
	        return fileDescription;
	    }
	}

	public long getModifiedDate()
		throws DeviceException
	{
		// Device dates are in seconds; for example, 1000 s becomes 1,000,000 ms.
		return (
				// struct_FileAttrs::date is in seconds.
				//   JavaDoc/API says Date() in Java is ms...
			    (getAttrs().getDate() * 1000L) );
	}

	public boolean equals(Object obj) {
		// Equality depends on the full path only; the device is not compared.
		if ((! (obj instanceof PXFile)) ||
				(! ((PXFile)obj).getFullPath().equals(this.getFullPath()))) {
			return (false);
		}
		return (true);
	}

	public IPXFile getParent() {
		// The parent of "/docs/a" is "/docs", and the parent of "/" has an empty path.
		return (new PXFile(this.getDevice(), this.getParentPath()));
	}

	public void openTIFile() {
		// No special 'open' functionality to do for PXFile
	}
	
	@Override
	public boolean isConverted() {
		return (mIsConverted);
	}
	
	@Override
	public IPXFile convert(String destFullPath) throws DeviceException {
		/* sub-class that need this function will provide
		 * implementations.
		 */
		return (this);
	}
	
	@Override
	public IPXFile convertToTempFile(String newFileExtension)
			throws DeviceException {
		/* sub-class that need this function will provide
		 * implementations.
		 */
		return (this);
	}
	
	@Override
	public boolean isConvertibleFromSupported() {
		return (false);
	}
	
	@Override
	public boolean isConvertibleToSupported() {
		return (false);
	}
	
	@Override
	public void setIsConverted(boolean isConverted) {
		mIsConverted = false;
	}
	
	@Override
	public boolean isDeleteable(){
	    boolean isDeleteable = true;
	    // The root is never deletable, which matches the refusal in hardDelete.
	    if(this.equals(this.getDevice().getRoot())){
	        isDeleteable = false;
	    }
	    return isDeleteable;
	}

	@Override
	public IPXFile mkUniqueLessonBundle(String prefix) throws DeviceException {
		// No lesson bundle is created here, and the result is always null.
		return (null);
	}

}
