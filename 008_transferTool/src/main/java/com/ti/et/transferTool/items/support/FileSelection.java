package com.ti.et.transferTool.items.support;

import java.io.File;

/**
 * The Class FileSelection.
 * <br><br>This class is meant to be used along with a {@link TransferableFileList} class
 * and should not be used otherwise.
 * <br><br>This implementation also limits the insertion of files to only those who actually
 * exists at run time.
 */
class FileSelection extends AbstractFileSelection {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see java.util.LinkedList#add(java.lang.Object) */
	@Override
	public boolean add(File e) {
		// Only entries that exist right now as regular files are kept; null, folders and missing
		// paths are rejected and add returns false without changing the list.
		boolean result = false;
		if (null != e && e.isFile())
			result = super.add(e);
		return result;
	}
}
