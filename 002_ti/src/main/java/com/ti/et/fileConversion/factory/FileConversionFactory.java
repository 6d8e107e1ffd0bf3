/*
 * Hands every caller the one shared FileConversion instance, created on first use, behind the
 * IFileConversion interface.
 */
package com.ti.et.fileConversion.factory;

import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileConversion.implementation.FileConversion;

/**
 * Hands out the file conversion service.
 */
public class FileConversionFactory {

	private FileConversionFactory() {
	}

	public static IFileConversion getFileConversion() {
		return FileConversion.getInstance();
	}
}
