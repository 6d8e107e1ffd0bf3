/*
 * Carries a single boolean, read back by monitor() and printed by toString, telling the handler
 * whether monitoring applies.
 */
package com.ti.education.nav.shiny.events;

public class MonitoringEvent
	extends ShinyEvent
{

	private static final long serialVersionUID = 8661572743450715018L;

	private final boolean monitor;
	
	public MonitoringEvent( boolean monitor )
	{
		this.monitor = monitor;
	}
	
	public boolean monitor()
	{
		return this.monitor;
	}
	
	@Override
	public String toString()
	{
		return "MonitoringEvent : " + this.monitor;
	}
}
