package com.ti.et.education.commproxy;

/**
 * Device information reported by a node.
 */
public interface INodeInfo
{
	/**
	 * For dummy devices this and the serial number are both the handle, as text.
	 */
	public String getElectronicId();

	public String getName();

	/**
	 * May be null; dummy devices report no version.
	 */
	public ISoftwareVersion getVersion();

	public byte getNodeTypeCode();

	public String getSerialNumber();

	/**
	 * @return the document file extensions the node accepts
	 */
	public String[] getFileExtensions();

	/**
	 * @return the operating system file extensions the node accepts
	 */
	public String[] getOsExtensions();

	public String getFileSeparator();
}
