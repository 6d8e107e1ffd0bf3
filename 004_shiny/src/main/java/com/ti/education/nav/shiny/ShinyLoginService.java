package com.ti.education.nav.shiny;

import com.ti.education.shiny.ShinyServiceUtils;
import com.ti.education.shiny.service.ILoginV1;
import com.ti.et.education.commproxy.IAuthenticator;

/**
 * Host service through which a client node logs its user in to the class session.
 */
public class ShinyLoginService implements ILoginV1
{
	/**
	 * Result of login when the class has no seat left
	 */
	public static final int NO_SEATS = -1;

	/**
	 * Result of login when the class asked for is not running on this host
	 */
	public static final int CLASS_NOT_AVAILABLE = -3;

	/**
	 * Static and set only through init; login throws a NullPointerException if init was not called
	 * first.
	 */
	private static ShinyCommProxy commProxy;

	public static void init( ShinyCommProxy shinyCommProxy )
	{
		commProxy = shinyCommProxy;
	}

	public int login( String className )
	{
		IAuthenticator authenticator = commProxy.getAuthenticator();
		// A null class name counts as a class not running here.
		if ( ! authenticator.isSessionActive() || null == className || ! className.equals( authenticator.getName() ) )
		{
			return CLASS_NOT_AVAILABLE;
		}
		ShinyNodeID nodeID = commProxy.getClientNodeID();
		// A node already in the session is let in again even when no seat is left.
		if ( ! authenticator.isNodeInSession( nodeID ) && authenticator.getSeatsAvailable() <= 0 )
		{
			return NO_SEATS;
		}
		int handle = authenticator.login( ShinyServiceUtils.getUserName(), nodeID );
		// The returned handle is kept on the node too.
		nodeID.setHandle( handle );
		return handle;
	}

	public void logout()
	{
		commProxy.logoutUser( ShinyServiceUtils.getUserPrincipal() );
	}
}
