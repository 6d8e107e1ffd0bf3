package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TIDeviceOS;
import com.ti.et.utils.upgrade.software.TISoftware;

/**
 * Builds the QueryUpdates request body: a RequestType from the software type, then a subclass
 * description.
 */
public abstract class UpdateRequest extends WebRequest {
	
	/**
	 * Constructs a UpdateRequest that can generate the appropriate request, based 
	 * on the sofware it has. 
	 * @param webUpdateClient The client software requesting the update.
	 * @param upgradeableSoftware The SW software that is to be updated.
	 * @return The calculated UpdateRequest.
	 */
	public static UpdateRequest getUpdateRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware){
		// Only TIDesktopSoftware and TIDeviceOS are accepted; any other subtype, or null, throws
		// IllegalArgumentException.
		UpdateRequest request =null;
		
		if (upgradeableSoftware instanceof TIDesktopSoftware)
			request = new DesktopSWUpdateRequest(webUpdateClient,  (TIDesktopSoftware)upgradeableSoftware);
		else if (upgradeableSoftware instanceof TIDeviceOS)
			request = new OSUpdateRequest(webUpdateClient,  (TIDeviceOS)upgradeableSoftware);
		else throw new IllegalArgumentException("No supported");
		
		return request;
	}
	
	/**
	 * Constructs UpdateRequest
	 * @param webUpdateClient The client software requesting the update.
	 * @param upgradeableSoftware The software that is to be updated.
	 */
	public UpdateRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
		super(webUpdateClient,upgradeableSoftware);
	}

	/**
	 * Gets the type of request.
	 */
	@Override
	protected String getType(){
		return "QueryUpdates";
	}

	/**
	 * Adds the details of the update request.
	 */
	@Override
	protected void addBodyDetails(){
		// RequestType comes first, so subclass tags always follow it.
		addRequestType();
		addDescription();
	}
	
	/**
	 * Adds the RequestType.
	 */
	private void addRequestType(){
		//RequestType
		request += "<RequestType>";
		// "CS" for desktop software, "OS" for a device OS.
		request += upgradeableSoftware.getType();
		request += "</RequestType>\n";
	}
	
	/**
	 * Concrete classes must add the description needed for the request.
	 */
	protected abstract void addDescription();
	
}
