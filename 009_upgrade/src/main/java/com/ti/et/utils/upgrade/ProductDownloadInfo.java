/*
 * Holds the download details for a product that one server query returns: the service URL, the
 * license text, the file size and the file name.
 */
package com.ti.et.utils.upgrade;

/**
 * Represents the download information of a product
 *
 */
public class ProductDownloadInfo {
	
	private String downloadServiceUrl;
	private String eulaText;	
	private long fileSize;
	private String fileName;
	
	public String getDownloadServiceUrl() {
		return downloadServiceUrl;
	}
	
	public void setDownloadServiceUrl(String url) {
		this.downloadServiceUrl = url;
	}
	
	public String getEulaText() {
		return eulaText;
	}
	
	public void setEulaText(String text) {
		this.eulaText= text;
	}	

	public long getFileSize() {
		return fileSize;
	}
	
	/**
	 * Any text that does not parse as a long, including null, an empty string or "12 KB", leaves
	 * the size at 0.
	 */
	public void setFileSize(String fileSize) {
		try{
			Long size = new Long(fileSize);
			this.fileSize = size.longValue();			
		} catch (Exception e) {
			this.fileSize = 0;
		}
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
