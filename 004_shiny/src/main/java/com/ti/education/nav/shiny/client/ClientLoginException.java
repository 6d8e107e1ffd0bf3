package com.ti.education.nav.shiny.client;

/**
 * Thrown when the host refuses a login: the result is -1 when the class has no seat left,
 * -3 when the class is not available, and another value for wrong credentials.
 */
public class ClientLoginException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Result given for a wrong user name or password
	 */
	public static final int WRONG_CREDENTIALS = -2;

	private final int result;

	public ClientLoginException( String message, int result )
	{
		super( message );
		this.result = result;
	}

	public int getResult()
	{
		return result;
	}
}
