package com.ti.eps.pxconnect.app;

import javax.swing.Icon;

/**
 * IPXFile is the abstract interface that represents a file or folder on a device. Implementations are not
 * required to have a corresponding disk file.
 */
public interface IPXFile extends Comparable {

	/**
	 * As strings, FOLDER_PREFIX sorts before FILE_PREFIX, so keys built with these prefixes put
	 * folders ahead of files.
	 */
	String FOLDER_PREFIX = "1";
	/**
	 * Changing either value changes that relative order.
	 */
	String FILE_PREFIX = "2";

	/**
	 * Retrieve the short name (relative to the current folder only).
	 * 
	 * @return the short name
	 */
	String getName();

	/**
	 * Retreive the name that the UI will use to display for a DIR entry. Implementers should never return null.
	 * 
	 * @return the name that gets shown in the UI
	 */
	String getDisplayName();

	/**
	 * Given the integrity rules of the item, this tells the UI how much of the name of the file or folder can be changed
	 * by the user.
	 * 
	 * @return renameable part of the name of this IPXFile
	 */
	String getRenameablePortionOfName();

	/**
	 * Retrieve the extension.
	 * 
	 * @return the extension
	 */
	String getExtension();

	/**
	 * Return the full path relative to the root of the file system.
	 * 
	 * @return the full path
	 */
	String getFullPath();

	/**
	 * Return the parent path, or null if there is no parent.
	 * 
	 * @return the parent path
	 */
	String getParentPath();

	/**
	 * Return the name of the parent folder as it is listed on the device.
	 * 
	 * @return the parent name
	 */
	String getParentName();

	/**
	 * Returns the device associated with this folder or file.
	 * 
	 * @return the device
	 */
	IPXDevice getDevice();

	/**
	 * Does this path resolve to a filestream.
	 */
	boolean isFile() throws DeviceException;

	/**
	 * Do we resolve to a folder?
	 * 
	 * @throws DeviceException
	 *             if there is a problem with the device
	 */
	boolean isFolder() throws DeviceException;

	/**
	 * Does this path resolve to a bundle? A bundle is a collection of related files that should not be traversed
	 * like an ordinary folder.
	 * 
	 * @return true if this is a bundle
	 */
	boolean isBundle();

	/**
	 * Does this IPXFile point to anything?
	 * 
	 * @return true if this IPXFile points to an actual folder or file.
	 */
	boolean doesExist() throws DeviceException;

	/**
	 * Does this IPXFile resolve to a path that is writable?
	 * 
	 * @return true if writeable or has permission to be
	 */
	boolean isWritable() throws DeviceException;

	/**
	 * Does this IPXFile resolve to a path that is readable?
	 * 
	 * @return true if readable
	 */
	boolean isReadable() throws DeviceException;

	/**
	 * If this is a folder, list all items that can be shown to the user.
	 * 
	 * @return IPXFile[] from folder. Note, this is full info for getTypeString, length and icon functions
	 * @throws DeviceException
	 */
	IPXFile[] listFiles() throws DeviceException;

	/**
	 * Recursively list ALL item that can be shown to the user or internal to it.
	 * 
	 * @return IPXFile[] from folder. Note, this is full info for getTypeString, length and icon functions
	 * @throws DeviceException
	 */
	IPXFile[] listAllFiles() throws DeviceException;

	/**
	 * Copies this file or folder from the given source.
	 * 
	 * @param source
	 * @param status
	 * @throws DeviceException
	 */
	void copyFrom(IPXFile source, PXStatus status) throws DeviceException;

	/**
	 * Copies this file or folder from the given source giving the copied file the new name specified.
	 * 
	 * @param source
	 * @param newName
	 * @param status
	 * @throws DeviceException
	 */
	void copyFromWithNewName(IPXFile source, String newName, PXStatus status) throws DeviceException;

	/**
	 * Size of the file.
	 * 
	 * @return the size
	 */
	long getSize() throws DeviceException;

	/**
	 * The full hierarchy as simple path segments.
	 * 
	 * @return simple path segments of the file
	 */
	String[] getHierarchy();

	/**
	 * Return an icon that can be shown for this file type.
	 */
	Icon getIcon() throws DeviceException;

	/**
	 * For this specific item, return a type name for use when logging or displaying to user.
	 */
	String getTypeString() throws DeviceException;

	/**
	 * Gets the date the file was modified.
	 * 
	 * @return date of last modification
	 * @throws DeviceException
	 */
	long getModifiedDate() throws DeviceException;

	/**
	 * Make a directory where this IPXFile points to.
	 * 
	 * @throws DeviceException
	 */
	void mkDir() throws DeviceException;

	/**
	 * Make a unique sub-level child beneath this folder.
	 * 
	 * @param name
	 *            proposal of name
	 * @return the actual file that was created
	 * @throws DeviceException
	 */
	IPXFile mkUniqueChildDir(String name) throws DeviceException;

	/**
	 * Make a unique sub-level lesson bundle beneath this folder.
	 * 
	 * @param name
	 *            proposal of name
	 * @return the actual file that was created
	 * @throws DeviceException
	 */
	IPXFile mkUniqueLessonBundle(String name) throws DeviceException;

	/**
	 * Can this file be deleted?
	 * 
	 * @return true if can be deleted
	 */
	boolean isDeleteable();

	/**
	 * Delete this file if possible.
	 * 
	 * @throws DeviceException
	 *             if problem with device
	 */
	void delete() throws DeviceException;

	/**
	 * Delete this file without a recycle bin if possible.
	 * 
	 * @throws DeviceException
	 *             if problem with device
	 */
	void hardDelete() throws DeviceException;

	/**
	 * Rename this IPXFile if the underlying file system implementation allows.
	 * 
	 * @param name
	 *            proposal of name on this device
	 * @throws DeviceException
	 *             if problem with device
	 */
	void rename(String name) throws DeviceException;

	/**
	 * Gets the parent folder that this item sits beneath.
	 * 
	 * @return the parent folder
	 */
	IPXFile getParent();

	/**
	 * Opens this file as a TI file.
	 */
	void openTIFile();

	/**
	 * Is there any conversion service available for converting this file to another format?
	 */
	boolean isConvertibleToSupported();

	/**
	 * Is there any conversion service available for converting another format to this file?
	 */
	boolean isConvertibleFromSupported();

	/**
	 * Set this file as being converted and no longer native to the device.
	 * 
	 * @param converted
	 */
	void setIsConverted(boolean converted);

	/**
	 * Has this item been converted from its native format to some other format?
	 * 
	 * @return true if converted
	 */
	boolean isConverted();

	/**
	 * Using a conversion service, convert this file to the requested file type.
	 * 
	 * @param fileType
	 *            the file type extension of the conversion
	 * @throws DeviceException
	 *             on a problem with conversion
	 */
	IPXFile convert(String fileType) throws DeviceException;

	/**
	 * Converts this file to a temp location and returns the temp created Ipxfile.
	 * 
	 * @param fileType
	 *      to covnert to
	 *      
	 * @return the converted file
	 * 
	 * @throws DeviceException
	 */
	IPXFile convertToTempFile(String fileType) throws DeviceException;

}
