/*
 * Carries a path relative to some root together with a path on the host for a send-file event;
 * both strings are stored unchecked and both appear in toString.
 */
package com.ti.education.nav.shiny.events;

public class SendFileEvent
	extends ShinyEvent
{

	private static final long serialVersionUID = 8634461769102813600L;

	private final String filePathRelative2Root;
	
	/**
	 * Target location on the host side, kept separate from the root-relative source path.
	 */
	private final String pathInHost;
	
	public SendFileEvent( String filePathRelative2Root , String pathInHost )
	{
		this.filePathRelative2Root = filePathRelative2Root;
		this.pathInHost = pathInHost;
	}
	
	public String getFilePathRelative2Root()
	{
		return this.filePathRelative2Root;
	}
	
	public String getPathInHost()
	{
		return this.pathInHost;
	}
	
	@Override
	public String toString()
	{
		return "SendFileEvent for file '" + this.filePathRelative2Root + "' to '" + this.pathInHost + "'";
	}
	
}
