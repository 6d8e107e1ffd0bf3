package com.ti.education.nav.shiny;

import com.ti.education.shiny.service.IUtilitiesV1;
import com.ti.et.education.commproxy.IAuthenticator;

/**
 * Host service open to every node: tells which class session runs here.
 */
public class ShinyUtilities implements IUtilitiesV1
{
	private static ShinyCommProxy commProxy;

	public static void init( ShinyCommProxy shinyCommProxy )
	{
		commProxy = shinyCommProxy;
	}

	public String getClassName()
	{
		IAuthenticator authenticator = commProxy.getAuthenticator();
		// null tells the caller that no class session runs; findHost then reports none.
		return authenticator.isSessionActive() ? authenticator.getName() : null;
	}
}
