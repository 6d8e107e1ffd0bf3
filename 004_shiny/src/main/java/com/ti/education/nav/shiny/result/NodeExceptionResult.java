/*
 * Wraps an exception as an event result, so getResult hands the exception back as a plain Object
 * for the caller to cast.
 */
package com.ti.education.nav.shiny.result;

import com.ti.education.shiny.event.IShinyEventResult;

public class NodeExceptionResult implements IShinyEventResult
{
	private static final long serialVersionUID = 8808728076474939116L;

	private final Exception eventResult;
	
	public NodeExceptionResult( Exception eventResult )
	{
		this.eventResult = eventResult;
	}
	
	public Object getResult()
	{
		return this.eventResult;
	}
}
