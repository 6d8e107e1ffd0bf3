package com.ti.et.utils.upgrade.requests;

import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

/**
 * An XML request to the update server. The envelope names the request type and the client that
 * asks (name, version, platform); subclasses add the body.
 */
public abstract class WebRequest {

	protected String request;
	protected TIDesktopSoftware webUpdateClient;
	protected TISoftware upgradeableSoftware;

	public WebRequest(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) {
		this.webUpdateClient = webUpdateClient;
		this.upgradeableSoftware = upgradeableSoftware;
	}

	/**
	 * @return the request type, also the name of the root element
	 */
	protected abstract String getType();

	/**
	 * Appends the body elements to {@link #request}.
	 */
	protected abstract void addBodyDetails();

	/**
	 * Builds the whole request.
	 */
	public String getRequest() {
		// Starts over on each call, so calling getRequest again gives a fresh request instead of
		// appending to the last one.
		request = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		request += "<" + getType() + ">\n";
		// The client info comes first inside the root element, before the body the subclass adds.
		addClientInfo();
		addBodyDetails();
		// getType is called a second time here, so it must return the same name or the closing tag
		// won't match the opening one.
		request += "</" + getType() + ">\n";
		return request;
	}

	private void addClientInfo() {
		request += "<ClientInfo>";
		request += "<ClientName>" + webUpdateClient.getSoftwareWebKey() + "</ClientName>";
		request += "<ClientVersion>" + webUpdateClient.getVersion() + "</ClientVersion>";
		request += "<Platform>" + webUpdateClient.getPlatform() + "</Platform>";
		request += "</ClientInfo>\n";
	}
}
