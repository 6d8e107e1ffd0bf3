/*
 * Field-less event that only signals a stop; its text form is fixed.
 */
package com.ti.education.nav.shiny.events;

public class StopQuickPollEvent
	extends ShinyEvent
{

	private static final long serialVersionUID = -7482167865656711897L;

	@Override
	public String toString()
	{
		return "StopQuickPollEvent";
	}
}
