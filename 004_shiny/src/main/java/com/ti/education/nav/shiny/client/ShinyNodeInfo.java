/*
 * Holds, as one serializable value, the device facts a client node reports: its identity, software
 * version, node type, and the file naming limits the host must keep to when it writes to the node.
 * All fields are final and set once by the constructor, and the getters only hand them back.
 */
package com.ti.education.nav.shiny.client;

import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.ISoftwareVersion;

import java.io.Serializable;

/**
 * Device information a client node reports to the host.
 */
public class ShinyNodeInfo implements INodeInfo, Serializable
{
	private static final long serialVersionUID = 1L;

	private final String electronicId;
	private final String name;
	private final ISoftwareVersion version;
	private final byte nodeTypeCode;
	private final String serialNumber;
	/**
	 * Both arrays are stored as passed in, and getFileExtensions and getOsExtensions return those
	 * same arrays. A caller that changes one therefore changes what this object reports and what
	 * it serializes later.
	 */
	private final String[] fileExtensions;
	private final String[] osExtensions;
	private final String fileSeparator;
	/**
	 * The two limits are passed through as given; nothing here checks them against each other or
	 * for zero or negative values.
	 */
	private final int maxFileNameLength;
	private final int maxPathLength;

	/**
	 * @param version the software version; it must be Serializable to travel, or null
	 */
	public ShinyNodeInfo( String electronicId, String name, ISoftwareVersion version, byte nodeTypeCode,
			String serialNumber, String[] fileExtensions, String[] osExtensions, String fileSeparator,
			int maxFileNameLength, int maxPathLength )
	{
		this.electronicId = electronicId;
		this.name = name;
		this.version = version;
		this.nodeTypeCode = nodeTypeCode;
		this.serialNumber = serialNumber;
		this.fileExtensions = fileExtensions;
		this.osExtensions = osExtensions;
		this.fileSeparator = fileSeparator;
		this.maxFileNameLength = maxFileNameLength;
		this.maxPathLength = maxPathLength;
	}

	public String getElectronicId() { return electronicId; }
	public String getName() { return name; }
	public ISoftwareVersion getVersion() { return version; }
	public byte getNodeTypeCode() { return nodeTypeCode; }
	public String getSerialNumber() { return serialNumber; }
	public String[] getFileExtensions() { return fileExtensions; }
	public String[] getOsExtensions() { return osExtensions; }
	public String getFileSeparator() { return fileSeparator; }
	public int getMaxFileNameLength() { return maxFileNameLength; }
	public int getMaxPathLength() { return maxPathLength; }
}
