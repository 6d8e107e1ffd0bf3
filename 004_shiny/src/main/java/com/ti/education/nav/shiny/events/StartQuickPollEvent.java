/*
 * Carries the settings for starting a quick poll, a numeric poll ID and two flags, stored
 * unchanged and exposed through plain getters.
 */
package com.ti.education.nav.shiny.events;

public class StartQuickPollEvent
	extends ShinyEvent
{

	private static final long serialVersionUID = 2894282840972813917L;
	
	/**
	 * The resubmit and document-access flags are independent, so any of the four combinations can
	 * be constructed.
	 */
	private final boolean resubmit;
	private final boolean allowDocAccess;
	private final int		quickPollID;
	
	public StartQuickPollEvent( boolean resubmit , boolean allowDocAccess , int quickPollID )
	{
		this.resubmit = resubmit;
		this.allowDocAccess = allowDocAccess;
		this.quickPollID = quickPollID;
	}
	
	public boolean isResubmit()
	{
		return this.resubmit;
	}
	
	public boolean isAllowDocAccess()
	{
		return this.allowDocAccess;
	}
	
	public int getQuickPollID()
	{
		return this.quickPollID;
	}
	
	@Override
	public String toString()
	{
		// Prints the poll ID and both flags, each wrapped in single quotes.
		return "StartQuickPollEvent: QPID = '" + this.quickPollID + "' + resubmit = '" + this.resubmit + "' , allowDocAccess = '" + this.allowDocAccess + "'";
	}
}
