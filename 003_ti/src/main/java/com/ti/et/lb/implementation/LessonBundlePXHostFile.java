/*
 * Represents a lesson bundle file on a host device by extending PXHostFile. Most ILessonBundleFile
 * methods simply forward to the superclass. Packaging, extraction, the packaged check and size go
 * to the shared LessonBundleUtil instance, passing this object or its full path. Metadata and
 * preview text are not provided and come back null.
 */
package com.ti.et.lb.implementation;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.metadata.IMetadataStorage;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;

public class LessonBundlePXHostFile extends PXHostFile implements ILessonBundleFile {

	public LessonBundlePXHostFile(String path) {
		super(path);
	}

	public LessonBundlePXHostFile(File fileObj) {
		super(fileObj);
	}

    /**
     * Builds a new file from the other object's full path only.
     */
    public LessonBundlePXHostFile(PXHostFile pxHostFile) {
    	super(pxHostFile.getFullPath());
	}

	@Override
	public void delete() throws DeviceException {
		super.delete();
	}

	@Override
	public boolean isDeleteable() {
		// Reports true for every instance, whether or not the file exists or is writable.
		return true;
	}

	@Override
	public boolean doesExist() {
		return super.doesExist();
	}

	@Override
	public void extractLessonBundle() throws IOException {
		// A bundle that is not packaged is left alone, with no error.
		if (isPackaged()) {
			LessonBundleUtil.getInstance().extractLessonBundle(getFullPath());
		}
	}

	@Override
	public String getDisplayName() {
		return super.getDisplayName();
	}

	@Override
	public String getExtension() {
		return super.getExtension();
	}

	@Override
	public String getFullPath() {
		return super.getFullPath();
	}

	@Override
	public String[] getHierarchy() {
		return super.getHierarchy();
	}

	@Override
	public Icon getIcon() {
		return super.getIcon();
	}

	@Override
	public IMetadataStorage getMetadata() {
		// Not currently supported for LessonBundlePXHostFile
		return null;
	}

	@Override
	public long getModifiedDate() {
		return super.getModifiedDate();
	}

	@Override
	public String getName() {
		return super.getName();
	}

	@Override
	public String getParentName() {
		return super.getParentName();
	}

	@Override
	public String getParentPath() {
		return super.getParentPath();
	}

	@Override
	public String getPreviewString() {
		// No preview text is offered; callers get null.
		return null;
	}

	@Override
	public String getRenameablePortionOfName() {
		return super.getRenameablePortionOfName();
	}

	@Override
	public long getSize() {
		// Size comes from the utility, not the superclass, so it reflects what the utility counts
		// for a lesson bundle.
		return LessonBundleUtil.getInstance().getLessonBundleSize(this);
	}

	@Override
	public String getTypeString() {
		return super.getTypeString();
	}

	@Override
	public boolean isConvertibleFromSupported() {
		return super.isConvertibleFromSupported();
	}

	@Override
	public boolean isConvertibleToSupported() {
		return super.isConvertibleToSupported();
	}

	@Override
	public boolean isFile() {
		return super.isFile();
	}

	@Override
	public boolean isFolder() {
		return super.isFolder();
	}

	@Override
	public boolean isPackaged() {
		// Packaged status is decided by the utility from this file object.
		return LessonBundleUtil.getInstance().isPackaged(this);
	}

	@Override
	public boolean isReadable() {
		return super.isReadable();
	}

	@Override
	public boolean isWritable() {
		return super.isWritable();
	}

	@Override
	public void mkDir() throws DeviceException {
		super.mkDir();
	}

	@Override
	public boolean packageLessonBundle() {
		// The utility's result is returned as is; this method declares no checked exception.
		return LessonBundleUtil.getInstance().packageBundle(this);
	}

	@Override
	public void rename(String newNameMinusExtension) throws DeviceException {
		super.rename(newNameMinusExtension);
	}
}
