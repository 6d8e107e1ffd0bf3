package com.ti.education.nav.shiny.events;

/**
 * Event signalling that the class has ended.
 */
public class ClassEndedEvent
	extends ShinyEvent
{

	/**
	 * Carries no data; the type alone is the message.
	 */
	private static final long serialVersionUID = -7561806495172911824L;

	@Override
	public String toString()
	{
		return "ClassEnded";
	}
}
