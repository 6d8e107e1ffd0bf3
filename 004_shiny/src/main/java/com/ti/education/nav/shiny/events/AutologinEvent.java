package com.ti.education.nav.shiny.events;

import com.ti.et.education.commproxy.IEvent;

/**
 * Event carrying the credentials and class name for an automatic login.
 */
public class AutologinEvent
	extends ShinyEvent
	implements IEvent
{

	private static final long serialVersionUID = 354086326149237198L;

	private final String username;
	
	private final String password;
	
	private final String className;
	
	public AutologinEvent( String className , String username , String password )
	{
		// Values are stored as given; none of them is checked for null.
		this.className = className;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * @return
	 * the username to log in with.
	 */
	public String getUsername()
	{
		return this.username;
	}
	
	/**
	 * @return
	 * the password to log in with. It is the user's password, so it must never be logged,
	 * printed on screen or persisted unencrypted.
	 */
	public String getPassword()
	{
		return this.password;
	}
	
	/**
	 * @return
	 * the name of the class to log in to.
	 */
	public String getClassName()
	{
		return this.className;
	}
	
	@Override
	public String toString()
	{
		// The password is left out so the event can be logged safely.
		return "Autologin to '" + getClassName() + "' as '" + getUsername() + "'";
	}
}
