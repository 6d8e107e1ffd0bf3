/*
 * Pairs a source path with a destination path for a file-fetch event; both are returned as given,
 * and toString shows both in quotes.
 */
package com.ti.education.nav.shiny.events;

public class GetFileEvent extends ShinyEvent
{
	private static final long serialVersionUID = 7061125143192128347L;
	
	private final String sourceFilePath;
	private final String destFilePath;

	/**
	 * Neither argument is checked, so null or empty paths pass straight through to whoever handles
	 * the event.
	 */
	public GetFileEvent(String sourceFilePath, String destFilePath)
	{
		this.sourceFilePath = sourceFilePath;
		this.destFilePath = destFilePath;
	}

	@Override
	public String toString()
	{
		return "GetFileEvent from '" + this.sourceFilePath  + "' to '" + this.destFilePath + "'";
	}

	public String getSourceFilePath()
	{
		return sourceFilePath;
	}
	
	public String getDestFilePath()
	{
		return destFilePath;
	}
}
