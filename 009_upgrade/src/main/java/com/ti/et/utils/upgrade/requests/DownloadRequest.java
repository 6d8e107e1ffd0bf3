package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;

/**
 * Builds the DownloadUpdates request body from the server info kept on the software being
 * upgraded.
 */
public abstract class DownloadRequest extends WebRequest {

	/**
	 * Constructs a DownloadRequest that can generate the appropriate request, based 
	 * on the sofware it has. 
	 * @param webUpdateClient The client software requesting the update.
	 * @param upgradeableSoftware The SW software that is to be updated.
	 * @return The calculated DownloadRequest.
	 */
	public static DownloadRequest getDownloadRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware){
		// Only TIDesktopSoftware and TIDeviceOS are accepted; any other subtype, or null, throws
		// IllegalArgumentException.
		DownloadRequest request =null;
		
		if (upgradeableSoftware instanceof TIDesktopSoftware)
			request = new DesktopSwDownloadRequest(webUpdateClient,  (TIDesktopSoftware)upgradeableSoftware);
		else if (upgradeableSoftware instanceof TIDeviceOS)
			request = new OSDownloadRequest(webUpdateClient,  (TIDeviceOS)upgradeableSoftware);
		else throw new IllegalArgumentException("No supported");
		
		return request;
	}
	
	/**
	 * Constructs DownloadRequest
	 * @param webUpdateClient The client software requesting the update.
	 * @param upgradeableSoftware The software that is to be updated.
	 */
	public DownloadRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
		super(webUpdateClient,upgradeableSoftware);
	}

	/**
	 * Obtains the type of request.
	 */
	@Override
	protected String getType(){
		return "DownloadUpdates";
	}

	/**
	 * Adds the product information details.
	 */
	private void addProductInfo(){
		//ProductInfo tag
		request += "<ProductInfo>";
		
		addProductID();

		addProductType();
		
		request += "</ProductInfo>\n";
	}
	
	private void addProductID(){
		//Product id tag
		request += "<ProductID>";
		// Reads server info filled by an earlier update query; getUpgradeServerInfo never returns
		// null, but its product info may be null here.
		request += upgradeableSoftware.getUpgradeServerInfo().getProductInfo().getProductId();
		request += "</ProductID>\n";
	}
	
	private void addProductType(){
		//Product Type
		request += "<ProductType>";
		request += upgradeableSoftware.getType();
		request += "</ProductType>\n";		
	}
	
	/**
	 * Adds the product details to the Download Request.
	 */
	@Override
	protected void addBodyDetails(){
		// Order sets the tag order in the body: WebUpdateID, then the subclass description, then
		// ProductInfo.
		addWebUpdateID();
		addDescription();
		addProductInfo();
	}
	
	/**
	 * Adds the WebUpdateID
	 */
	private void addWebUpdateID(){
		request += "<WebUpdateID>";
		request += upgradeableSoftware.getUpgradeServerInfo().getProductInfo().getWebUpdateID();
		request += "</WebUpdateID>\n";
	}
	
	/**
	 * Concrete classes must add the description needed for the download request.
	 */
	protected abstract void addDescription();
}
