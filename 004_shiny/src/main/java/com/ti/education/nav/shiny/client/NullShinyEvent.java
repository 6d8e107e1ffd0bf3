package com.ti.education.nav.shiny.client;

import com.ti.education.nav.shiny.events.ShinyEvent;

/**
 * Event that asks nothing of the node; it wakes up a node waiting for its next event.
 */
public class NullShinyEvent extends ShinyEvent
{
	private static final long serialVersionUID = 1L;

	@Override
	public String toString()
	{
		// Carries no data, so the class name is all there is to show.
		return "NullShinyEvent";
	}
}
