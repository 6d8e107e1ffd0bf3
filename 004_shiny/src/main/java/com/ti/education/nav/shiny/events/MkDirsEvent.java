package com.ti.education.nav.shiny.events;

/**
 * Asks the node to make a folder and the folders above it.
 */
public class MkDirsEvent extends ShinyEvent
{
	private static final long serialVersionUID = 1L;

	private final String path;

	public MkDirsEvent( String path )
	{
		// The path is kept as given; it is not checked or normalised here.
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	@Override
	public String toString()
	{
		return "MkDirsEvent for '" + path + "'";
	}
}
