/*
 * Carries a request to delete the files under a root directory, along with a list of path
 * exceptions; it only stores both values for the handler, and toString names the event kind only.
 */
package com.ti.education.nav.shiny.events;

import java.util.List;

public class DeleteAllFilesEvent
		extends ShinyEvent
{

	private static final long serialVersionUID = 6451058802812744373L;
	
	/**
	 * The list reference is kept as given, not copied, so later changes by the caller show through
	 * getExceptions.
	 */
	private final List<String> exceptions;
	
	private final String rootDir;
	
	
	
	public DeleteAllFilesEvent( List<String> exceptions , String rDir)
	{
		this.exceptions = exceptions;
		rootDir=rDir;
	}
	
	public List<String> getExceptions()
	{
		return this.exceptions;
	}
	
	@Override
	public String toString()
	{
		return "DeleteAllFiles";
	}

	public String getRootDirectory() {
		return rootDir;
	}
}
