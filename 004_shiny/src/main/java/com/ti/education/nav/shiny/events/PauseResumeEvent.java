package com.ti.education.nav.shiny.events;

/**
 * Event requesting a pause or a resume.
 */
public class PauseResumeEvent
	extends ShinyEvent
{

	private static final long serialVersionUID = 7570769221619431827L;

	private final boolean pause;

	
	/**
	 * True asks for a pause and false for a resume; see paused().
	 */
	public PauseResumeEvent( boolean pause )
	{
		this.pause = pause;
	}
	
	/**
	 * @return
	 * true if a pause is requested, false if a resume is requested
	 */
	public boolean paused()
	{
		return this.pause;
	}
	
	@Override
	public String toString()
	{
		return "PauseResumeEvent : Paused ? " + this.pause;
	}
}
