package com.ti.eps.pxconnect.connectivity;

import com.ti.et.education.commproxy.INodeID;

import java.util.Vector;

/**
 * <p>The purpose of this class is to abstract away any dependance on a particular
 * connectivity layer via a generic device addressing scheme.</p>
 * <p> Ideally, classes that need to communicate with this API will be provided their 
 * own DeviceAddress instance to be passed to its commands.  This is important
 * for threads to be able to specify what device they are talking to.</p>
 */
public class DeviceAddress
{
	Object handle = null;
	
    private INodeID nodeID;
	
	@SuppressWarnings("unused")
	private DeviceAddress()
	{
	}
	
    private DeviceAddress(Object handle)
	{
		this.handle = handle;
	}
	
	public Object getHandle()
	{
		return handle;
	}

	@Override
	public String toString()
	{
		// A null handle prints as "NULL".
		return handle != null ? handle.toString() : "NULL";
	}
    
    /****************************************************************************
    // Protected functions which allow API to get at the INodeID for this
    //     address
    ***************************************************************************/
    protected void setINodeID(INodeID nodeID)
    {
        this.nodeID = nodeID;
    }

    protected INodeID getNodeID()
    {
        return nodeID;
    }
    
    /**
     * Registry of every address ever made, so each handle maps to a single shared instance;
     * entries are never removed.
     */
    private static Vector<DeviceAddress> addresses = new Vector<DeviceAddress>();
    /**
     * Returns the existing instance whose handle equals the given one, or registers a new one.
     * Synchronized because the registry is scanned and then added to.
     */
    public synchronized static DeviceAddress getInstance(Object handle)
	{
    	for (DeviceAddress address : addresses)
		{
			// A registered address with a null handle matches only a null handle.
			if (address.getHandle() == null ? handle == null : address.getHandle().equals(handle))
			{
				return address;
			}
		}
    	
    	DeviceAddress address = new DeviceAddress(handle);
		addresses.add(address);
		return address;
	}
}
