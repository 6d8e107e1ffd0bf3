package com.ti.education.nav.shiny;

import com.ti.education.shiny.ShinyServiceUtils;
import com.ti.et.education.commproxy.INodeID;

/**
 * Identifies a node of the classroom network: a host by its address and port, a client
 * by its electronic ID. Its handle is the session handle given at login.
 */
public class ShinyNodeID implements INodeID
{
	private volatile String host;

	private final int port;

	private volatile byte deviceCode;

	private volatile byte[] electronicID;

	private volatile boolean autoDiscovered;

	/**
	 * 0 until login stores the session handle.
	 */
	private volatile int handle;

	public ShinyNodeID( String host, int port, byte deviceCode, byte[] electronicID )
	{
		this.host = host;
		this.port = port;
		this.deviceCode = deviceCode;
		this.electronicID = electronicID;
	}

	public String getHost()
	{
		return host;
	}

	public void setHost( String host )
	{
		this.host = host;
	}

	public int getPort()
	{
		return port;
	}

	public byte getDeviceCode()
	{
		return deviceCode;
	}

	public void setDeviceCode( byte deviceCode )
	{
		this.deviceCode = deviceCode;
	}

	public byte[] getID()
	{
		return electronicID;
	}

	public void setID( byte[] electronicID )
	{
		this.electronicID = electronicID;
	}

	/**
	 * @return true if the node was found through zeroconf, false if it was named by hand
	 */
	public boolean autoDiscovered()
	{
		return autoDiscovered;
	}

	public void setAutoDiscovered( boolean autoDiscovered )
	{
		this.autoDiscovered = autoDiscovered;
	}

	/**
	 * Package-private, so only code in this package sets the handle.
	 */
	void setHandle( int handle )
	{
		this.handle = handle;
	}

	/**
	 * @return the session handle (an Integer), 0 before login
	 */
	public Object getHandle()
	{
		// Boxed to fit INodeID; callers get an Integer.
		return Integer.valueOf( handle );
	}

	public String getIDDisplayString()
	{
		return host + ":" + port;
	}

	/**
	 * No equals or hashCode here, so maps and sets holding node IDs match only the same instance.
	 */
	@Override
	public String toString()
	{
		// Shows the electronic ID next to the address to tell nodes apart in logs.
		return getIDDisplayString() + " [" + ShinyServiceUtils.fromClientIDAsBytes( electronicID ) + "]";
	}
}
