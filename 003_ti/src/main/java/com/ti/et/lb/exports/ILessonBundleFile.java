package com.ti.et.lb.exports;

import com.ti.et.lb.metadata.IMetadataStorage;

import java.io.IOException;

import javax.swing.Icon;

/**
 * A lesson bundle (a ".tilb" folder or its packaged file) as seen by the lesson bundle windows.
 * Implemented on the computer's disk by pxconnect and by file management; the methods that can
 * fail declare Exception so that either side's file exception fits.
 */
public interface ILessonBundleFile {

	public String getName();

	public String getDisplayName();

	public String getExtension();

	public String getFullPath();

	public String getParentName();

	public String getParentPath();

	public String[] getHierarchy();

	/**
	 * The part of the name a rename may change. rename takes the new name without the extension.
	 */
	public String getRenameablePortionOfName();

	public String getPreviewString();

	public Icon getIcon() throws Exception;

	public IMetadataStorage getMetadata();

	public long getSize() throws Exception;

	public long getModifiedDate() throws Exception;

	public String getTypeString() throws Exception;

	public boolean doesExist();

	public boolean isFile() throws Exception;

	public boolean isFolder();

	public boolean isReadable() throws Exception;

	public boolean isWritable() throws Exception;

	public boolean isDeleteable();

	public boolean isConvertibleFromSupported();

	public boolean isConvertibleToSupported();

	/**
	 * Tells whether this is the packaged file rather than the bundle folder.
	 */
	public boolean isPackaged();

	public void mkDir() throws Exception;

	public void delete() throws Exception;

	public void rename(String newNameMinusExtension) throws Exception;

	/**
	 * Zips the bundle's files into its package folder.
	 * @return false when packaging failed
	 */
	public boolean packageLessonBundle();

	/**
	 * The reverse of packageLessonBundle. Unlike it, this one reports failure by throwing
	 * IOException.
	 */
	public void extractLessonBundle() throws IOException;
}
