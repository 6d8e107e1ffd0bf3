package com.ti.et.transferTool.items.support;

import java.io.File;
import java.util.List;

/**
 * The Enum FileSelectionType.
 * <br><br>This enumeration is meant to be used by {@link TransferableFileList} and should not be
 * used by any other class. The only purpose in here is to 
 * understand the type of list it is sent in the {@link #getFileSelectionType(List)} static
 * method.
 */
enum FileSelectionType {
	
	/** The none. */
	NONE, 
 /** The files. */
 FILES, 
 /** The folders. */
 FOLDERS, 
 /** The mix. */
 MIX;

	/**
	 * Gets the file selection type.
	 *
	 * @param files the abstract file selection, if filled
	 * @return the file selection type
	 */
	static FileSelectionType getFileSelectionType(AbstractFileSelection files) {
		FileSelectionType fileSelectionType = NONE;
		if (null != files) {
			// The type follows from the selection's class alone, so an empty FileSelection still
			// reports FILES.
			if (files instanceof FileSelection)
				fileSelectionType = FILES;
			else if (files instanceof FolderSelection)
				fileSelectionType = FOLDERS;
		}
		return fileSelectionType;
	}

	/**
	 * Gets the file selection type.
	 *
	 * @param files the list containing the files previously selected
	 * @return the file selection type
	 */
	static FileSelectionType getFileSelectionType(List<File> files) {
		FileSelectionType fileSelectionType = NONE;
		if (null != files) {
			int filesCount = 0;
			int foldersCount = 0;
			// Null entries are skipped; anything that is not a regular file, a missing path
			// included, counts as a folder.
			for (File file : files) {
				if (null == file) {
					continue;
				} else if (file.isFile())
					filesCount++;
				else
					foldersCount++;
				
				// Once both kinds have been seen the answer can only be MIX, so the loop stops
				// early.
				if (filesCount > 0 && foldersCount > 0) {
					fileSelectionType = MIX;
					break;
				}				
			}
			
			// An empty list or one holding only nulls stays NONE.
			if (fileSelectionType == NONE) {
				if (filesCount > 0)
					fileSelectionType = FILES;
				else if (foldersCount > 0)
					fileSelectionType = FOLDERS;
			}
		}
		
		return fileSelectionType;
	}
}
