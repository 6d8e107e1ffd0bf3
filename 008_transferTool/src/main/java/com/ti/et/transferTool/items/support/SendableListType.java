package com.ti.et.transferTool.items.support;

/**
 * The Enum SendableListType.
 * <br><br>This enumeration can be set during the initialization of a {@link TransferableFileList} as 
 * a support for the creation of a {@link TransferableFile} based on its type, SINGLE_FILES or
 * NESTED_FILES.
 */
public enum SendableListType {
	
	/** The single files. */
	SINGLE_FILES, 
 /** The nested files. */
 NESTED_FILES, 
 /** The none. */
 NONE
}
