package com.ti.et.transferTool.items.support;

import java.io.File;

/**
 * The Class SingleFile.
 * <br>This class is used as a {@link TransferableFile} approach to be
 * sent through the {@link TransferableFileList}
 */
public class SingleFile extends TransferableFile {

	/**
	 * Instantiates a new single file.
	 *
	 * @param innerFile the inner file
	 */
	public SingleFile(File innerFile) {
		// A single file carries no folder structure, so it sits at level 0 with an empty relative
		// path.
		super(innerFile);
	}

	/* (non-Javadoc)
	 * @see com.ti.et.transferTool.items.support.TransferableFile#getRelativePath() */
	@Override
	public String getRelativePath() {
		// Empty so that toString and receivers place the file directly under the destination root.
		return "";
	}

	/* (non-Javadoc)
	 * @see com.ti.et.transferTool.items.support.TransferableFile#getRelativeNestedLevel() */
	@Override
	public int getRelativeNestedLevel() {
		return 0;
	}
}
