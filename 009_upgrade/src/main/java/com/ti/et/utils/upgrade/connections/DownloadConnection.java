/*
 * Asks the download service for a product's download details. The address is built from the
 * "WebUpdate.downloadPath" resource and the server URL, the request body comes from
 * DownloadRequest, and readResponse parses the reply into a DownloadResponse. getDownloadInfo
 * reads the result from that response.
 */
package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.ProductDownloadInfo;
import com.ti.et.utils.upgrade.requests.DownloadRequest;
import com.ti.et.utils.upgrade.responses.DownloadResponse;
import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.ResourceManagement;

/**
 * Connects to the Download service and retrieves the download info
 */
public class DownloadConnection extends WebConnection{
	/**
	 * Set once when this class initialises, so a server set through WebConnection.setServer after
	 * that does not change this address.
	 */
	private static final String WEB_ADDRESS = ResourceManagement.formatMessageNoHTML( "WebUpdate.downloadPath",server.getServerURL());
	
	protected DownloadConnection( TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware ){
		super( WEB_ADDRESS, webUpdateClient, upgradeableSoftware);	
	}

	public ProductDownloadInfo getDownloadInfo() {
		// Reads the response object that getResponse created when readResponse parsed the reply.
		return ( (DownloadResponse) response ).getDownloadInfo();
	}
	
	protected String getRequest() {
		return DownloadRequest.getDownloadRequest( webUpdateClient, upgradeableSoftware ).getRequest();
	}

	public WebResponse getResponse() {
		// Created on first use, so the handler filled during parsing is the same one
		// getDownloadInfo reads later.
		if( null == response ) {
			response = new DownloadResponse();
		}
		return response;
	}
}
