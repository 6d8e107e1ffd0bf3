package com.ti.eps.activation;

/**
 * Value holder for one activation request. Fields start as empty strings, but the constructor and
 * setters store whatever is passed, null included.
 */
public class ActivationInfo {

	private String computerName = "";
	private String serialNumber = "";
	private String licenseNumber = "";
	private String productName = "";
	private String versionNumber = "";
	
	/**
	 * Sentinel returned by the length-checked getters in place of a value that is too short.
	 */
	private String ERROR = "ERROR";



	public ActivationInfo(String cName,String licenseNo, String serialNo,
			String pName,String versionNo) {
		super();
		this.serialNumber = serialNo;
		this.computerName = cName;
		this.licenseNumber = licenseNo;
		this.productName = pName;
		this.versionNumber = versionNo;	
	}
	
	/**
	 * @return Returns the computerName.
	 */
	public String getComputerName() {
		return computerName;
	}
	/**
	 * @param computerName The computerName to set.
	 */
	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}
	/**
	 * @return Returns the licenseNumber.
	 */
	public String getLicenseNumber() {
		// A license number shorter than 15 characters reads back as "ERROR", never as the stored
		// value. A null value throws NullPointerException here.
		if(licenseNumber.length() >= 15)
			return licenseNumber;
		else
			return ERROR;
	}
	/**
	 * @param licenseNumber The licenseNumber to set.
	 */
	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}
	/**
	 * @return Returns the productName.
	 */
	public String getProductName() {
		return productName;
	}
	/**
	 * @param productName The productName to set.
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * @return Returns the serialNumber.
	 */
	public String getSerialNumber() {
		// A serial number shorter than 17 characters reads back as "ERROR". A null value throws
		// NullPointerException here.
		if(serialNumber.length() >= 17)
			return serialNumber;
		else
			return ERROR;
		
	}
	/**
	 * @param serialNumber The serialNumber to set.
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	/**
	 * @return Returns the versionNumber.
	 */
	public String getVersionNumber() {
		return versionNumber;
	}
	/**
	 * @param versionNumber The versionNumber to set.
	 */
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	
}
