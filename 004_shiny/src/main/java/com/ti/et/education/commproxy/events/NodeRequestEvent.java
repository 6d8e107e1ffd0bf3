package com.ti.et.education.commproxy.events;

import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeID;

/**
 * A request a node made on its own.
 */
public abstract class NodeRequestEvent implements IEvent
{
	/**
	 * The node that made the request
	 */
	private final INodeID nodeID;

	/**
	 * The node is fixed for the life of the event; subclasses name the kind of request.
	 */
	protected NodeRequestEvent( INodeID nodeID )
	{
		this.nodeID = nodeID;
	}

	public INodeID getNodeID()
	{
		return nodeID;
	}
}
