package com.ti.et.education.commproxy.exceptions;

/**
 * Thrown when a folder structure cannot be created on a remote node.
 */
public class FolderStructureNotSupportedException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is kept; there is no cause and no error code.
	 */
	public FolderStructureNotSupportedException( String message )
	{
		super( message );
	}
}
