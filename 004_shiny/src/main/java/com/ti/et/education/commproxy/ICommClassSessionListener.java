package com.ti.et.education.commproxy;

/**
 * Told when a class session offered by a host is found on, or lost from, the network.
 */
public interface ICommClassSessionListener
{
	/**
	 * node is the host that offers the class session.
	 */
	public void classSessionFound( String className, String classDisplayName, INodeID node );

	public void classSessionLost( String className, String classDisplayName, INodeID node );
}
