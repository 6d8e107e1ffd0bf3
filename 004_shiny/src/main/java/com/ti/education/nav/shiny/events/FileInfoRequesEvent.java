package com.ti.education.nav.shiny.events;

/**
 * Asks the node whether a path exists, whether it is a folder and what it holds.
 */
public class FileInfoRequesEvent extends ShinyEvent
{
	private static final long serialVersionUID = 1L;

	private final String path;

	public FileInfoRequesEvent( String path )
	{
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	@Override
	public String toString()
	{
		// The quotes let an empty path, or one with spaces at its ends, show in logs.
		return "FileInfoRequesEvent for '" + path + "'";
	}
}
