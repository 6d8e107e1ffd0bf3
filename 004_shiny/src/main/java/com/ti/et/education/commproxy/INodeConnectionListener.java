package com.ti.et.education.commproxy;

/**
 * Told when a node connects to or disconnects from a comm proxy.
 */
public interface INodeConnectionListener
{
	/**
	 * The dummy comm proxy calls this only for a device that was not already connected.
	 */
	public void nodeConnected( INodeID node );

	public void nodeDisconnected( INodeID node );
}
