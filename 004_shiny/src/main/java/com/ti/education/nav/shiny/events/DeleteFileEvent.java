/*
 * Holds one file path, taken relative to some root, for a delete-file event; the path is stored
 * unchecked and shown in toString.
 */
package com.ti.education.nav.shiny.events;

public class DeleteFileEvent
		extends ShinyEvent
{

	private static final long serialVersionUID = 5720961313739697004L;

	private final String filePathRelative2Root;

	public DeleteFileEvent( String filePathRelative2Root)
	{
		this.filePathRelative2Root = filePathRelative2Root;
	}

	public String getFilePathRelative2Root()
	{
		return this.filePathRelative2Root;
	}

	@Override
	public String toString()
	{
		// A null path prints as 'null' through string concatenation.
		return "DeleteFileEvent 4 File '" + this.filePathRelative2Root + "'";
	}
}
