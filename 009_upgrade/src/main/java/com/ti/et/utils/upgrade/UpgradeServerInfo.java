package com.ti.et.utils.upgrade;

/**
 * What the update server told about one software: its product info (from the query) and its
 * download info (from the download request).
 */
public class UpgradeServerInfo {

	private ProductUpdateInfo productInfo;
	/**
	 * Both fields stay null until set.
	 */
	private ProductDownloadInfo downloadInfo;

	public ProductUpdateInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductUpdateInfo productInfo) {
		this.productInfo = productInfo;
	}

	public ProductDownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public void setDownloadInfo(ProductDownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}
}
