package com.ti.education.nav.shiny.client;

import com.ti.education.nav.shiny.ShinyNodeID;

/**
 * Identifies a client node (a student) that connected to this host.
 */
public class ClientShinyNodeID extends ShinyNodeID
{
	public ClientShinyNodeID( String host, byte deviceCode, byte[] electronicID )
	{
		// A client node always has port 0, and only its address is shown.
		super( host, 0, deviceCode, electronicID );
	}

	@Override
	public String getIDDisplayString()
	{
		return getHost();
	}
}
