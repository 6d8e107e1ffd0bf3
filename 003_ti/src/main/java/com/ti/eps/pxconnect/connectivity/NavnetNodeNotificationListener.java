/*
 * Receives navnet node callbacks and reports every event other than 1 as a disconnection to the
 * NavnetConnectivityAPI it was built with. Each callback first maps the handle to one canonical
 * equal instance, then fires the event on a fresh thread, so the callback returns without waiting
 * on listeners. The canonical handle is what DeviceAddress.getInstance receives.
 */
package com.ti.eps.pxconnect.connectivity;

import com.ti.eps.navnet.NodeHandle;
import com.ti.eps.navnet.NodeNotificationListener;

import java.util.Vector;
import java.util.logging.Logger;

/**
 * this class is deprecated.
 */
@Deprecated
public class NavnetNodeNotificationListener implements NodeNotificationListener
{
	/**
	 * Holds one canonical handle per distinct equal handle seen; entries are never removed.
	 */
	Vector<NodeHandle> normalNodeHandles = new Vector<NodeHandle>();

    public static final Logger LOGGER = Logger.getLogger( NavnetNodeNotificationListener.class.getName() ); 

    /**
     * Keeps instances from being built without an API to notify.
     */
    private NavnetNodeNotificationListener() {
        // do nothing
    }

    private NavnetConnectivityAPI navnetAPI = null;
    
    public NavnetNodeNotificationListener(NavnetConnectivityAPI navnetAPI) {
    	this.navnetAPI = navnetAPI;
    }
    
	public void nodeNotificationCallback(
		final NodeHandle node,
		final int event)
	{
	    LOGGER.fine("nodeNotificationCallback(" + printableNodePtr(node) + ", " + event + ")");
        final NodeHandle cachedNodeHandle = normalizeNodeHandle(node);

        final int cachedEvent = event;
		// A thread is started for every callback, even for event 1, which then does nothing.
		new Thread()
		{
			@Override
			public void run()
			{
				// every event other than 1 is reported as a disconnection
				if(cachedEvent != 0x00000001)
                {
					navnetAPI.fireDeviceConnectionEvent(DeviceAddress.getInstance(cachedNodeHandle), false);
				}
			}
		}
		.start();
	}

    private String printableNodePtr(NodeHandle node) {
        String result;
        if (node == null) {
            result = "NULL";
        } else {
            // Logs the identity hash in hex rather than the handle's contents.
            result = Integer.toHexString(node.hashCode());
        }
        return result;
    }

    /**
     * Synchronized so that two callbacks cannot both miss in the scan and add equal handles;
     * Vector alone does not make the check and the add one step.
     */
    private synchronized NodeHandle normalizeNodeHandle(NodeHandle theNode)
    {
        for (NodeHandle normalNode : normalNodeHandles) {
            if (normalNode.equals(theNode))
            {
                return normalNode;
            }
        }
        normalNodeHandles.add(theNode);
        return theNode;
    }
}
