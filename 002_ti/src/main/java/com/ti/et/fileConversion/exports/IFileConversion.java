package com.ti.et.fileConversion.exports;

import com.ti.et.fileConversion.implementation.FileConversionException;

import java.io.File;

/**
 * Converts files of other formats (e.g. .edc, images, sounds) into documents, through the native
 * file converter.
 */
public interface IFileConversion {

	/**
	 * @return true if the native file converter was loaded
	 */
	boolean isFileConversionAPIAvailable();

	/**
	 * @param fileName the file name or path
	 * @return true if a converter turns a file with this name's extension into a document
	 */
	boolean isConversionSupported(String fileName);

	/**
	 * @param file the file
	 * @return true if a converter turns this file into a document
	 */
	boolean isConversionSupported(File file);

	/**
	 * Converts source into the document dest.
	 */
	void convertFile(File source, File dest) throws FileConversionException;

	/**
	 * Converts source into a new document in a temporary folder.
	 * @return the converted document
	 */
	File convertFile(File source) throws FileConversionException;
}
