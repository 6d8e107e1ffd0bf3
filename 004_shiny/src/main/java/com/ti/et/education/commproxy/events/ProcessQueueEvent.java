package com.ti.et.education.commproxy.events;

import com.ti.et.education.commproxy.INodeID;

/**
 * A node asks that the work queued for it be done now.
 */
public class ProcessQueueEvent extends NodeRequestEvent
{
	/**
	 * Holds nothing but the node that asked.
	 */
	public ProcessQueueEvent( INodeID nodeID )
	{
		super( nodeID );
	}
}
