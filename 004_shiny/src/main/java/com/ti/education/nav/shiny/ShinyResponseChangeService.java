package com.ti.education.nav.shiny;

import com.ti.education.shiny.service.IResponseChangeV1;

/**
 * Host service through which a client node reports its answer to a question.
 */
public class ShinyResponseChangeService implements IResponseChangeV1
{
	/**
	 * Set only through init; it must be called before a node reports.
	 */
	private static ShinyCommProxy commProxy;

	public static void init( ShinyCommProxy shinyCommProxy )
	{
		commProxy = shinyCommProxy;
	}

	public void reportResponseChange( String guid, String response, boolean finalResponse )
	{
		// Reported for the node whose request is being served.
		commProxy.fireResponseChange( commProxy.getClientNodeID(), guid, response, finalResponse );
	}
}
