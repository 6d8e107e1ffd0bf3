package com.ti.et.fileManagement.exports;

import com.ti.eps.pxconnect.app.IPXFile;

import javax.swing.Icon;

/**
 * Describes a file.
 * 
 *  
 */
public interface IFile {

	/**
	 * Gets the filename (with extension) only, for example C:\Abc.txt returns
	 * Abc.txt.
	 * 
	 */
	public String getName();

	/**
	 * Gets the filename (without extension) only, for example C:\Abc.txt
	 * returns Abc.
	 */
	public String getDisplayName();

	/**
	 * Gets the filename (without extension) only, for example C:\Abc.txt
	 * returns Abc. In most cases this is the same as @see getDisplayName
	 */
	public String getRenameablePortionOfName();

	/**
	 * Gets the file extension, for example C:\Abc.txt returns .txt. Includes
	 * leading period.
	 */
	public String getExtension();

	/**
	 * Gets the full path to the file, for example C:\Abc.txt would return
	 * C:\Abc.txt.
	 */
	public String getFullPath();

	/**
	 * Gets the absolute path to the parent directory, for example C:\\abc\\xyz.txt
	 * would return C:\\abc\\ and \\\\Host\\Root\\0003A00000000047\\Documents\\My Documents\\pdf\\android-tablets.pdf
	 * would return \\\\Host\\Root\\0003A00000000047\\Documents\\My Documents\\pdf\\
	 */
	public String getParentPath();

	/**
	 * Gets the name of the parent directory only, for example C:\\abc\\xyz.txt
	 * would return abc portion.
	 */
	public String getParentName();

	/**
	 * Gets the IDevice that this file is associated with.
	 */
	public IDevice getDevice();

	/**
	 * @return Un-wrapped pxconnect.app.PXFile instance
	 */
	public IPXFile createFromIFile();

	/**
	 * Returns true if the IFile represents is a file. It does not indicate
	 * whether the file exists, and some file types are definitely not OK to
	 * upload (for example .ICO). Note for emulator becomes true when a real
	 * file that the user chooses to view exists.
	 */
	public boolean isFile() throws FileManagementException;

	/**
	 * Returns true if the IFile represents is a directory. It does not indicate
	 * whether the file exists. Note for emulator becomes true when a real
	 * directory that the user chooses to browse exists.
	 */
	public boolean isFolder() throws FileManagementException;

	/**
	 * Returns true if the IFile is associated with a file that exists. 
	 * 
	 * 
	 */

	public boolean doesExist() throws FileManagementException;

	/**
	 * Returns true if the file is writable. May be relative to the current
	 * process (e.g. for emulator/host)
	 */
	public boolean isWritable() throws FileManagementException;

	/**
	 * Returns true if a file is readable. May be relative to the current
	 * process (e.g. for emulator/host)
	 */
	public boolean isReadable() throws FileManagementException;

	/**
	 * Returns the size, in bytes, of the file.
	 * 
	 */
	public long getSize() throws FileManagementException;

	/**
	 * Returns a list of non-root container names in the path ending with the
	 * parent. For example \\Host\Root\0004A0000000E090\Documents\Documents [\\\]
	 * returns ["0004A0000000E090", "Documents"]
	 */
	public String[] getHierarchy();

	/**
	 * Returns the icon associated with the file. May both hit the disk and
	 * return different icons at different times.
	 * 
	 */
	public Icon getIcon() throws FileManagementException;

	/**
	 * Returns a string representation of the file system file type. Different
	 * for file vs directory.
	 * 
	 */
	public String getTypeString() throws FileManagementException;

	/**
	 * Returns the time the file was last modified.
	 * 
	 */
	public long getModifiedDate() throws FileManagementException;
	
	/**
	 * Makes a directory to back up this IFile.
	 * 
	 */
	public void mkDir() throws FileManagementException;
	
	/**
	 * Creates a new browseable container.
	 * 
	 * @param name
	 *            The name of the browseable container to create.
	 *            
	 * @return The created browseable container.
	 */
	public IFile mkUniqueChildDir(String name) throws FileManagementException;

	/**
	 * Creates a new NSpire Lesson Bundle which is a browseable container and also a valid file. 
	 * 
	 * @param name The name of the lessonbundle to be copied to the NSpire device.
	 *            
	 * @return The created browseable container.
	 */
	public IFile mkUniqueLessonBundle(String name) throws FileManagementException;

	/**
	 *  Deletes the file that this IFile represents.
	 * 
	 */
	public void delete() throws FileManagementException;

	/**
	 *  Permanently deletes the file that this IFile represents.
	 * 
	 */
	public void hardDelete() throws FileManagementException;

	
	/**
	 * Identifies whether the file is deleteable or not.
	 * 
	 * @return <code>true<code> if the file is deleteable.
	 */ 
	public boolean isDeleteable();
	
	/**
	 *  Renames the file that this IFile represents.
	 * 
	 * @param newName
	 *            The new name to give this file.
	 * 
	 */
	public void rename(String newName) throws FileManagementException;

	/**
	 * Returns the parent directory of the file.
	 * 
	 * @return An IFile that represents the parent directory.
	 */
	public IFile getParent();

	/**
	 * @return true if this file can be converted to a different format. Note:
	 *         Does not imply conversion can be successful.
	 */
	public boolean isConvertibleToSupported();
	
	/**
	 * @return true if this file can be converted from a different format. Note:
	 *         Does not imply conversion can be successful.
	 */
	public boolean isConvertibleFromSupported();


	/**
	 * Updates the current file with the changes made to the target file.
	 * 
	 * @param targetExtension The extension to which the file must be converted.
	 * 				
	 * @return updatedFile
	 */
	public IFile convert(String targetExtension)
			throws FileManagementException;
	
	/**
	 * Returns a new file which is a converted version of this file.
	 * 
	 * @param targetExtension The extension to which the file must be converted.
	 * 
	 * @return convertedFile
	 */
	public IFile convertToTempFile(String targetExtension)	throws FileManagementException;


	/**
	 * Lists the files found in the under the directory represented by this object.
	 * 
	 * @param recursive
	 *            If true, recursive directory listing will be performed.
	 * @param progressObserver
	 *            Used to report on the status of the operation, may be null.
	 *            
	 * @return An array of IFiles one for each file in the directory.
	 */
	public IFile[] listFiles(boolean recursive, IProgressObserver progressObserver);

	/**
	 *  Lists the files found in the under the directory represented by this object,
	 *  only files which match the filters defined in the ISearchCriteria are returned.
	 * 
	 * @param recursive
	 *            If true, recursive directory listing will be performed.
	 * @param progressObserver
	 *            Used to report on the status of the operation, may be null.
	 * @param searchCriteria
	 * 			  Contains the filters to be used in the search
	 * @return An array of IFiles one for each file in the directory
	 *         representation of this file.
	 */
	public IFile[] listFilesPerSearchCriteria(boolean recursive,
			IProgressObserver progressObserver, ISearchCriteria searchCriteria);

	/**
	 *  Copies this IFile to the supplied destination IFile.
	 * 
	 * @param destination
	 *            The destination for the file copy.
	 * @param progressObserver
	 *            Used to report on the status of the operation, may be null.
	 */
	public void copyTo(IFile destination, IProgressObserver progressObserver);

	/**
	 * Returns a string that identifies the file type and use to access files of
	 * various types.
	 */
	public String getPreviewString();

	/**
	 * Return the absolute path
	 */
	public String toString();
}
