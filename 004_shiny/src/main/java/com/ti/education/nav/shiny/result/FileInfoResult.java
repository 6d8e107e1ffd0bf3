package com.ti.education.nav.shiny.result;

import com.ti.education.shiny.event.IShinyEventResult;

/**
 * What a node knows of a path: whether it exists, whether it is a folder and what it holds.
 */
public class FileInfoResult implements IShinyEventResult
{
	private static final long serialVersionUID = 1L;

	private final boolean exists;
	private final boolean folder;
	private final String[] children;

	public FileInfoResult( boolean exists, boolean folder, String[] children )
	{
		this.exists = exists;
		this.folder = folder;
		// children is kept and returned as passed, not copied.
		this.children = children;
	}

	/**
	 * Returns itself, so a caller holding only IShinyEventResult casts this to read all three
	 * fields.
	 */
	public Object getResult()
	{
		return this;
	}

	public boolean exists()
	{
		return exists;
	}

	public boolean isFolder()
	{
		return folder;
	}

	public String[] getChildren()
	{
		return children;
	}
}
