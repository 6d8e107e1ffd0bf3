package com.ti.et.education.commproxy;

import java.io.Serializable;

/**
 * A key press to be played on a handheld: a single character, or a named key
 * between tildes such as "~enter~" or "~ctrl_home~".
 */
public class NspireVirtualKeyStroke implements IEvent, Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as given, either a single character or a key name between tildes; it is not checked
	 * here.
	 */
	private final String key;

	public NspireVirtualKeyStroke( String key )
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}

	@Override
	public String toString()
	{
		return "NspireVirtualKeyStroke '" + key + "'";
	}
}
