package com.ti.education.nav.shiny.events;

/**
 * Asks the node to show, or stop showing, that it is the one meant.
 */
public class IdentifyEvent extends ShinyEvent
{
	private static final long serialVersionUID = 1L;

	/**
	 * true asks the node to start showing that it is meant, false to stop.
	 */
	private final boolean state;

	public IdentifyEvent( boolean state )
	{
		this.state = state;
	}

	public boolean getState()
	{
		return state;
	}

	@Override
	public String toString()
	{
		return "IdentifyEvent : " + state;
	}
}
