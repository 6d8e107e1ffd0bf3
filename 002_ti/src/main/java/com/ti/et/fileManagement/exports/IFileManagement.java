package com.ti.et.fileManagement.exports;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.handler.IWebHandler;

import java.beans.PropertyChangeListener;

/**
 * Manage files
 * 
 * 
 */
public interface IFileManagement {


	/**
	 * Set the connectivity API.
	 * 
	 * @param connectAPI
	 *            The ConnectivityAPI to be used.
	 */
	public void setConnectAPI(IConnectivityAPI connectAPI);

	/**
	 * Get the connectivity API.
	 * 
	 * @return IConnectivityAPI The ConnectivityAPI.
	 */
	public IConnectivityAPI getConnectAPI();

	/**
	 * Set the file conversion interface
	 * 
	 * @param fileConversionAPI
	 */

	public void setFileConversionAPI(IFileConversion fileConversionAPI);
	
	/**
	 * Set the resource management component
	 * @param resourceManagement a reference to the component
	 */
	public void setResourceManagement(IResourceManagement resourceManagement);
	/**
	 * Set the web handler
	 * @param webHandler
	 */
	public void setWebHandler(IWebHandler webHandler);

	/**
	 * Get the resource management component
	 * @return a reference to the component
	 */
	public IResourceManagement getResourceManagement();
	/**
	 * Deletes a batch of files. If the file represents a directory, any included
	 * files are deleted.
	 * 
	 * @param files
	 *            The files to be deleted.
	 * @param progressObserver
	 *            Used to report on the status of the operation, may be null.
	 */
	public void deleteFiles(IFile[] files, IProgressObserver progressObserver);

	/**
	 * Copies Files from a source to a destination. 
	 * This is a High level Copy Method
	 * 
	 * @param sources
	 *            A list of files that will be copied.
	 * @param dest
	 *            Where the files will be copied.
	 * @param overwrite
	 *            True if overwrite on destination collision should happen.
	 * @param progressObserver
	 *            Used to report on the status of the operation, may be null.
	 * 
	 */
	public void copyFiles(IFile[] sources, IFile dest, boolean overwrite,
			IProgressObserver progressObserver);
	
	/* 
	 * This is a low level Copy Method.
	 */
	public void saveSingleFileToFile(IFile src, IFile des, IProgressObserver prog);

	/**
	 * Tells you if at least one of the selected files in the drop if an
	 * unsupported type
	 * 
	 * @param files
	 *            list of files in the drag drop 
	 * @return Returns true if at least one of the files is unknown/not supported
	 * 
	 */
	public boolean shouldWeReject(IFile[] files);

	/**
	 * @param sources
	 *            A list of files that will be moved
	 * @param destination
	 *            where the file will be moved to
	 * @return true if both the source and destination belong to the same device(Host or TI Device)
	 */
	public boolean shouldWeTreatAsMove(IFile[] sources, IFile destination);

	/**
	 * Move Files from a source to a destination.
	 * 
	 * @param sources
	 *            A list of files that will be moved.
	 * @param dest
	 *            Where the files will be moved.
	 * @param progressObserver
	 *            Used to report on the status of the operation, may be null.
	 */
	public void moveFiles(IFile[] sources, IFile dest,
			IProgressObserver progressObserver);

	/**
	 * Lists the contents of a directory. If there is no supported way of
	 * accessing the file system represented by the IFile, it throws and
	 * exception rather than returning null.
	 * 
	 * @param file
	 *            The file to list.
	 * @param progressObserver
	 *            Used to report on the status of the operation, may be null.
	 * 
	 * @return An list of IFiles representing the files in the directory.
	 */
	public IFile[] dirListing(IFile file, IProgressObserver progressObserver);
	
	/**
	 * Lists the contents of a directory base on search criteria defined in ISearchCriteria.
	 * If there is no supported way of accessing the file system 
	 * represented by the IFile, it throws and exception rather than returning null.
	 * 
	 * @param iFile The file to list.
	 * @param progressObserver Used to report on the status of the operation, may be null.
	 * @param searchCriteria Contains the search filters to be used during the search
	 * @return An list of IFiles representing the files in the directory.
	 */
	public IFile[] dirListingPerSearchCriteria(IFile iFile,
			IProgressObserver progressObserver, ISearchCriteria searchCriteria);
	
	/**
	 * Returns all devices known to connectivity. Note: May not be favorites,
	 * but will be known.
	 * 
	 * @return List of all connected devices.
	 */
	public IDevice[] enumerateConnectedDevices();
	/**
	 * Returns all the tree locations for the web interface (calculator web files and chrome App web files).
	 */
	public IDevice[] enumerateWebLocations();
	/**
	 * Get the web handler interface
	 */
	public IWebHandler getWebHandler();

	/**
	 * Returns emulator as an IDevice (that represents the filesystem of the host
	 * machine running the emulator).
	 * 
	 * @return The host as an IDevice.
	 */
	public IDevice hostAsDevice();

	/**
	 * Creates a new browseable container.
	 * 
	 * @param file
	 *            The IFile in which the browseable container is created.
	 * @param newName
	 *            The name of the browseable container to create.
	 * @param status
	 *            The status of the operation.
	 *            
	 * @return The created browseable container.
	 * 
	 */
	public IFile mkUniqueChildDir(IFile file, String newName, IStatus status);

	/**
	 * Renames a file represented by the IFile to the supplied name.
	 * 
	 * @param file
	 *            The IFile representing the file to rename.
	 * @param newName
	 *            The new name for the file.
	 * @param status
	 *            The status of the operation.
	 */
	public void renameFile(IFile file, String newName, IStatus status);

	/**
	 * Adds a listener for ConnectedDevicesChangedEvent.
	 * 
	 * @param listener
	 *            The listener to add.
	 */
	public void addConnectedDevicesChangedListener(ConnectedDevicesChangedListener listener);

	/**
	 * Removes a listener for ConnectedDevicesChangedEvent.
	 * 
	 * @param listener
	 *            The listener to remove.
	 */
	public void removeConnectedDevicesChangedListener(ConnectedDevicesChangedListener listener);

	/**
	 * @param file
	 *            The file to wrap.
	 * @return An IFile which wraps the file supplied.
	 */
	public IFile createFromIPXFile(IPXFile file);
	
	/**
	 * Notify the file manager core that it is being shutdown and no other calls will
	 * be made to it. It should release any system resources it's holding and prepare 
	 * to be deallocated.
	 */
	public void shutDown();
	
	/**
	 * Add an observer of FileManager property changes. 
	 * 
	 * @param listener The observer to add.
	 */
	public void addIDevicePropertyChangedListener(PropertyChangeListener listener);	
	
	/**
	 * Remove an observer of FileManager property changes.
	 * 
	 * @param listener The observer to remove.
	 */
	public void removeIDevicePropertyChangedListener(PropertyChangeListener listener);	
	
	/**
	 * Checks if a given file is supported by the Handheld Manager.
	 * 
	 * @param iFile The file to be check for support.
	 * 
	 * @return <code>true</code> if the file is supported else <code> false.
	 */

	public boolean isFileSupported(IFile iFile);

	/**
	 * Checks if a given file  is compatible with the
	 * NSpire handheld document file extension.
	 * 
	 * @param iFile 
	 *            - The IFile to check.
	 * 
	 * @return True is file is
	 *         compatible
	 */	
	
	public boolean isNSpireDocumentFile(IFile iFile);

	/**
	 * Checks if a given file  is compatible with the
	 * NSpire handheld CASOS file extension.
	 * 
	 * @param iFile 
	 *            - The IFile to check.
	 * 
	 * @return True if the file 
	 *         is compatible
	 */	
	
	public boolean isNSpireCASOSFile(IFile iFile);

	/**
	 * Checks if a given file  is compatible with the
	 * NSpire handheld file extension.
	 * 
	 * @param iFile 
	 *            - The IFile to check.
	 * 
	 * @return True if the file 
	 *         is compatible
	 */
	
	public boolean isNSpireNonCASOSFile(IFile iFile);
			
	/**
	 * Checks if a given file  is compatible with the
	 * NSpire handheld CASColorOS file extension.
	 * 
	 * @param iFile 
	 *            - The IFile to check.
	 * 
	 * @return True if the file 
	 *         is compatible
	 */
	
	public boolean isNSpireCASColorOSFile(IFile iFile); 
	
	/**
	 * Checks if a given file  is compatible with the
	 * NSpire handheld NonCASColorOS file extension.
	 * 
	 * @param iFile 
	 *            - The IFile to check.
	 * 
	 * @return True if the file 
	 *         is compatible
	 */
	
	
	public boolean isNSpireNonCASColorOSFile(IFile iFile);
	
	/**
	 * Checks if a given file  is compatible with the
	 * NSpire handheld CAS CmOS file extension.
	 * 
	 * @param iFile 
	 *            - The IFile to check.
	 * 
	 * @return True if the file 
	 *         is compatible
	 */
	
	public boolean isNSpireCASCmOSFile(IFile iFile); 
	
	/**
	 * Checks if a given file is compatible with the
	 * NSpire handheld NonCAS CmOS file extension.
	 * 
	 * @param iFile 
	 *            - The IFile to check.
	 * 
	 * @return True if the file 
	 *         is compatible
	 */
	
	public boolean isNSpireNonCASCmOSFile(IFile iFile);
	
	/**
	 * Checks if a given file is compatible with the 
	 * NSpire handheld LabCradle OS file extension.
	 * 
	 * @param iFile 
	 *            - The IFile to check.
	 * 
	 * @return True if the file 
	 *         is compatible
	 */

	
	public boolean isNSpireLabCradleOSFile(IFile iFile);

	/**
	 * This is used to check if the file extension is one of the following:
	 * NSPIRE-CAS, .NSPIRE-NonCAS, .NSPIRE-CASColorOS,.NSPIRE-NonCASColorOS, .NSPIRE-CASCmOS, .NSPIRE-NonCASCmOS, .NSPIRE-LabCradle
	 * 
	 * @param iFile
	 *            - The IFile to check.
	 * 
	 * @return True if the file is
	 *         an NSpire extension file
	 */

	public boolean isNSpireOSFile(IFile iFile);

}
