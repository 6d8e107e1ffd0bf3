package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.events.NodeRequestEvent;

/**
 * Told of requests a node makes on its own (for instance an unprompted file send).
 */
public interface INodeRequestListener
{
	/**
	 * The event's subclass tells the kind of request, such as queue processing or an unprompted
	 * send.
	 */
	public void requestFromDevice( NodeRequestEvent nodeRequestEvent );
}
