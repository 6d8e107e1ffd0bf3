/*
 * Holds one product's metadata as reported by the update server, nearly all of it kept as strings,
 * including the up-to-date and forced-update flags. The constructor calls reset, so every field
 * except webUpdateID starts as an empty string and the file size starts at 0. webUpdateID stays
 * null until it is set.
 */
package com.ti.et.utils.upgrade;

/**
 * Represents the basic information of a product
 *
 */
public class ProductUpdateInfo {
	
	private String webUpdateID;
	private String name;
	private String parentProduct;
	private String productCalculator;
	private long productFileSize;
	private String productId;
	private String productName;
	private String productRevision;
	private String productType;
	private String timestamp;
	
	private String isUp2Date;
	private String shouldForceUpdate;

	public ProductUpdateInfo(){
		reset();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParentProduct() {
		return parentProduct;
	}
	public void setParentProduct(String parentProduct) {
		this.parentProduct = parentProduct;
	}
	public String getProductCalculator() {
		return productCalculator;
	}
	public void setProductCalculator(String productCalculator) {
		this.productCalculator = productCalculator;
	}
	public long getProductFileSize() {
		return productFileSize;
	}
	
	/**
	 * Narrows the size to an int by keeping its low 32 bits, so a size of 3000000000 becomes
	 * -1294967296.
	 */
	public int getProductFileSizeAsInt()
	{
		Long size = new Long(productFileSize);
		return size.intValue(); 
	}
	
	/**
	 * A value that cannot be parsed as a long, such as an empty string or null, sets the size to 0
	 * instead of throwing.
	 */
	public void setProductFileSize(String productFileSize) {
		try{
			Long size = new Long(productFileSize);
			this.productFileSize = size.longValue();			
		} catch (Exception e) {
			this.productFileSize = 0;
		}

	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {

		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductRevision() {
		return productRevision;
	}
	public void setProductRevision(String productRevision) {
		this.productRevision = productRevision;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setWebUpdateID(String webUpdateID) {
		this.webUpdateID = webUpdateID;
	}
	
	public String getWebUpdateID() {
		return webUpdateID;
	}

	/**
	 * @return the isUp2Date
	 */
	public String getIsUp2Date() {
		return isUp2Date;
	}

	/**
	 * @param isUp2Date the isUp2Date to set
	 */
	public void setIsUp2Date(String isUp2Date) {
		this.isUp2Date = isUp2Date;
	}

	/**
	 * @return the shouldForceUpdate
	 */
	public String getShouldForceUpdate() {
		return shouldForceUpdate;
	}

	/**
	 * @param shouldForceUpdate the shouldForceUpdate to set
	 */
	public void setShouldForceUpdate(String shouldForceUpdate) {
		this.shouldForceUpdate = shouldForceUpdate;
	}
	
	/**
	 * Passing "" to setProductFileSize fails to parse and so sets the size to 0; webUpdateID is
	 * left untouched.
	 */
	public void reset()
	{
		setName("");
		setParentProduct("");
		setProductCalculator("");
		setProductFileSize("");
		setProductId("");
		setProductName("");
		setProductRevision("");
		setProductType("");
		setTimestamp("");
		setIsUp2Date("");
		setShouldForceUpdate("");
	}
	
	/**
	 * Joins name and revision: productName "Tool" with revision "1.2" gives "Tool v 1.2". Before
	 * any setter runs, both are empty and the result is " v ".
	 */
	@Override
	public String toString()
	{
		return productName+" v "+productRevision;
	}
	
}
