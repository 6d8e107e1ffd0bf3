package com.ti.education.nav.shiny.events;

public class SendScreenEvent
	extends ShinyEvent
{

	private static final long serialVersionUID = -4996639839680632096L;

	/**
	 * The field keeps its misspelled name; it is read through wholeScreen().
	 */
	private final boolean wholeSceen;
	
	public SendScreenEvent( boolean wholeSceen )
	{
		super();
		this.wholeSceen = wholeSceen;
	}
	
	/**
	 * @return
	 * true if the whole screen is to be sent, false otherwise.
	 */
	public boolean wholeScreen()
	{
		return this.wholeSceen;
	}
	
	@Override
	public String toString()
	{
		return "SendScreenEvent: wholeScreen = " + this.wholeSceen;
	}

}
