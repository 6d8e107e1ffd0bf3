package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

/**
 * Commands of a comm proxy that drive nodes beyond plain file transfer: unauthenticated
 * nodes, logins of a client into a host, answers and unsolicited events.
 */
public interface ICommAutomation
{
	/**
	 * @return the nodes connected but not logged in to a class session
	 */
	public INodeID[] getUnAuthenticatedNodes();

	/**
	 * @return the addresses of the network interfaces in use
	 */
	public Object[] getNetworkIPInfo();

	/**
	 * Reports to the host that this node changed (or submitted, when finalResponse is true)
	 * its answer to the question guid.
	 */
	public void reportResponseChange( INodeID nodeID, String guid, String response, boolean finalResponse )
		throws NodeNotResponsiveException, NodeCommException;

	/**
	 * Logs in to the host nodeID.
	 * @return the session handle, greater than 0 on success
	 */
	public int login( INodeID nodeID, String username, String password )
		throws NodeNotResponsiveException, NodeCommException;

	/**
	 * Takes only the host node; the user logged in by login is not named again.
	 */
	public void logout( INodeID nodeID )
		throws NodeNotResponsiveException, NodeCommException;

	/**
	 * Same signature and exceptions as ICommProxy.sendEventToNode, so a class implementing both
	 * has one method serving both.
	 */
	public void sendEventToNode( INodeID nodeID, IEvent event )
		throws NodeNotResponsiveException, NodeCommException;

	/**
	 * Asks the node to send its file at path to this comm proxy.
	 */
	public void tellNodeToSendFile( INodeID nodeID, String path );
}
