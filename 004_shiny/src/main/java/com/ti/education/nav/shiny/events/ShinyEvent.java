package com.ti.education.nav.shiny.events;

import com.ti.education.shiny.event.IShinyEvent;

/**
 * This is simply a base class for all the events factored by the NAV
 */
public abstract class ShinyEvent
	implements IShinyEvent
{

	private static final long serialVersionUID = -4275549515763136219L;
	
	private final int uniqueID;
	
	protected ShinyEvent()
	{
		super();
		// The ID is taken from the identity hash at construction, so it is fixed for the object's
		// lifetime but not guaranteed unique across events.
		this.uniqueID = hashCode();
	}
	
	public int getEventUniqueID()
	{
		return this.uniqueID;
	}
	
	/**
	 * Events compare equal when their IDs match, even across different event classes.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		
		if (obj instanceof IShinyEvent) {
			IShinyEvent anotherEvent = (IShinyEvent) obj;
			equals = getEventUniqueID() == anotherEvent.getEventUniqueID();
		}
		
		return equals;
	}

	
}
