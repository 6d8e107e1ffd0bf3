package com.ti.et.education.commproxy;

/**
 * Version of the software running on a node.
 */
public interface ISoftwareVersion
{
	/**
	 * Dummy devices report no version at all, so these are never read for them.
	 */
	public int getMajor();

	public int getMinor();

	public int getPatch();

	public int getBuild();
}
