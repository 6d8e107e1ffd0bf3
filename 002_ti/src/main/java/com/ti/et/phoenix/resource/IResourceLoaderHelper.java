package com.ti.et.phoenix.resource;

import java.awt.Font;
import java.io.InputStream;
import java.net.URL;

public interface IResourceLoaderHelper {

	public abstract String getCodeBase();

	public abstract void setCodeBase(String codeBase);

	public abstract String getResourcePath();

	public abstract void setResourcePath(String resourcePath);

	public abstract String getTempResourcePath();

	public abstract void setTempResourcePath(String tempPath);

	public abstract Font loadFont(String filename);

	/**
	 * Copies srcFile to dstFile and returns dstFile; null or empty arguments give "".
	 */
	public abstract String fileCopy(String srcFile, String dstFile);

	/**
	 * Copy a file from path to destination path
	 * @param srcPath the source path
	 * @param srcFile the source file name
	 * @param dstPath the destination path
	 * @param dstFile the destination file name
	 * @return the full destination path
	 */
	public abstract String fileCopy(String srcPath, String srcFile, String dstPath, String dstFile);	
	
	/**
	 * Copies a file from the resource path into the temp resource path.
	 */
	public abstract String fileCopyResToTemp(String srcFile, String dstFile);

	/**
	 * Copies a file from the code base into the temp resource path.
	 */
	public abstract String fileCopyCodebaseToTemp(String srcFile, String dstFile);

	public abstract URL getResource(String resource);
	
	public abstract InputStream getResourceAsStream(String resource);

}
