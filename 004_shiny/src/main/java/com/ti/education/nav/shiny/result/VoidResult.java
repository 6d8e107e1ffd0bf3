/*
 * Result for events with no payload: getResult always returns null.
 */
package com.ti.education.nav.shiny.result;

import com.ti.education.shiny.event.IShinyEventResult;

public class VoidResult implements IShinyEventResult
{

	private static final long serialVersionUID = 4462848872062012867L;

	public VoidResult()
	{
		super();
	}

	public Object getResult()
	{
		return null;
	}

}
