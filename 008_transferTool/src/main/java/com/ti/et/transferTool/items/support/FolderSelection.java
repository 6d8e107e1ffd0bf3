package com.ti.et.transferTool.items.support;

import java.io.File;

/**
 * The Class FolderSelection.
 * <br><br><b>This class should be used along with a {@link TransferableFileList} and
 * cannot be used independently</b>
 * <br><br>The implementation of this class is set to avoid the listing of elements
 * that are not folders that already exists.
 */
class FolderSelection extends AbstractFileSelection {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see java.util.LinkedList#add(java.lang.Object) */
	@Override
	public boolean add(File e) {
		boolean result = false;
		// Only entries that exist right now as folders are kept; null and plain files are rejected
		// and add returns false.
		if (null != e && e.isDirectory())
			result = super.add(e);
		return result;
	}
}
