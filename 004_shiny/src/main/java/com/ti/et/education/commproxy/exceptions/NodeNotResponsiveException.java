package com.ti.et.education.commproxy.exceptions;

/**
 * Thrown when a remote node did not answer a command in time or is no longer reachable.
 */
public class NodeNotResponsiveException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * The dummy comm proxy throws this, without a cause, for a node that is not logged in.
	 */
	public NodeNotResponsiveException()
	{
		super();
	}

	public NodeNotResponsiveException( Throwable cause )
	{
		super( cause );
	}
}
