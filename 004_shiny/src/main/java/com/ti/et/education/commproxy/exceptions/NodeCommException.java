package com.ti.et.education.commproxy.exceptions;

/**
 * Thrown when a command to a remote node fails; carries the error code reported
 * by the communication layer.
 */
public class NodeCommException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Error code of the failure, -1 when none is known.
	 */
	private final int errorCode;

	/**
	 * Pass -1 when the layer gives no code, as the dummy comm proxy always does.
	 */
	public NodeCommException( String message, int errorCode )
	{
		super( message );
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
