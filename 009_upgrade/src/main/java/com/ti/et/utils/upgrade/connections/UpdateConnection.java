/*
 * Asks the update query service about newer versions of a product. The address comes from the
 * "WebUpdate.queryPath" resource and the server URL, the request body from UpdateRequest, and
 * readResponse parses the reply into an UpdateResponse. That response maps web keys to update
 * info, and getProductInfoFromServer picks the entry for this software.
 */
package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.ProductUpdateInfo;
import com.ti.et.utils.upgrade.requests.UpdateRequest;
import com.ti.et.utils.upgrade.responses.UpdateResponse;
import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.util.HashMap;

/**
 * Connects to the server to check for an upgrade 
 */
public class UpdateConnection extends WebConnection{
	
	/**
	 * Set once when this class initialises, so a later server change does not alter it.
	 */
	private static final String WEB_ADDRESS = ResourceManagement.formatMessageNoHTML( "WebUpdate.queryPath",server.getServerURL());
		
	protected UpdateConnection( TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware ){
		super( WEB_ADDRESS, webUpdateClient, upgradeableSoftware);
	}
	
	public ProductUpdateInfo getProductInfoFromServer() throws Exception{
		HashMap<String, ProductUpdateInfo> infoFromServer = new HashMap<String, ProductUpdateInfo>();
		// With no response yet the lookup runs on an empty map and returns null, the same result
		// as an unknown key.
		if( null != response ){
			infoFromServer = ( (UpdateResponse) response).getProductsInfo();
		}
		return infoFromServer.get( upgradeableSoftware.getSoftwareWebKey() );
	}
	
	protected String getRequest() {
		return UpdateRequest.getUpdateRequest( webUpdateClient, upgradeableSoftware ).getRequest();
	}

	public WebResponse getResponse() {
		// Created on first use so the handler filled during parsing is the one read afterwards.
		if( null == response ) {
			response = new UpdateResponse();
		}
		return response;
	}
}
