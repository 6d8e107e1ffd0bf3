package com.ti.et.education.commproxy;

/**
 * Identifies a remote node (a handheld, a student computer or a host) to a comm proxy.
 */
public interface INodeID
{
	/**
	 * @return the handle the comm proxy uses for this node
	 */
	public Object getHandle();

	/**
	 * @return a short text naming this node for display
	 */
	public String getIDDisplayString();
}
