package com.ti.et.education.commproxy.events;

import com.ti.et.education.commproxy.INodeID;

/**
 * A node sent a file without being asked; the file has arrived at the actual file path.
 */
public class UnpromptedSendEvent extends NodeRequestEvent
{
	private final String originalFolderName;

	private final String originalFilename;

	private final String actualFilepath;

	/**
	 * The first two values describe the file as it was on the node, and the last says where the
	 * received copy is now. Nothing is checked or combined here.
	 */
	public UnpromptedSendEvent( INodeID nodeID, String originalFolderName, String originalFilename, String actualFilepath )
	{
		super( nodeID );
		this.originalFolderName = originalFolderName;
		this.originalFilename = originalFilename;
		this.actualFilepath = actualFilepath;
	}

	/**
	 * @return the folder the file was in on the node
	 */
	public String getOriginalFolderName()
	{
		return originalFolderName;
	}

	/**
	 * @return the name the file had on the node
	 */
	public String getOriginalFilename()
	{
		return originalFilename;
	}

	/**
	 * @return where the received file is now
	 */
	public String getActualFilepath()
	{
		return actualFilepath;
	}
}
