package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.FolderStructureNotSupportedException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Image;
import java.io.IOException;
import java.util.List;

/**
 * The communication layer between this program and remote nodes (handhelds or student
 * computers): class sessions, node files, screens and classroom commands.
 */
public interface ICommProxy
{
	// Listeners

	public void addClassSessionListener( ICommClassSessionListener listener );

	public void removeClassSessionListener( ICommClassSessionListener listener );

	public void addNodeConnectionListener( INodeConnectionListener listener );

	public void removeNodeConnectionListener( INodeConnectionListener listener );

	public void addNodeRequestListener( INodeRequestListener listener );

	public void removeNodeRequestListener( INodeRequestListener listener );

	public void addReponseChangeListener( IResponseChangeListener listener );

	public void removeReponseChangeListener( IResponseChangeListener listener );

	// Set up

	/**
	 * @return the node type codes this comm proxy serves
	 */
	public byte[] getSupportedNodesTypeCodes();

	/**
	 * CommProxyMux reports true when any one comm proxy does.
	 */
	public boolean isUsingLocalHost();

	/**
	 * @return the size in bytes of the largest file this comm proxy can send to a node
	 */
	public int getMaxFileSize();

	/**
	 * Sets the folder under which files to be sent to nodes are staged.
	 */
	public void setTmpRootLocation( String tmpRootPath );

	/**
	 * The authenticator decides logins for the session; CommProxyMux passes it only to comm
	 * proxies registered at that time.
	 */
	public void startClassSession( IAuthenticator authenticator );

	public void endClassSession();

	/**
	 * CommProxyMux calls this on every comm proxy, in order of registration.
	 */
	public void shutdown();

	// Nodes

	public INodeID[] getConnectedNodes();

	/**
	 * CommProxyMux treats a node as connected when any comm proxy says so.
	 */
	public boolean isConnected( INodeID nodeID );

	/**
	 * Declares the node exceptions; getNodeInfoCached below declares none and gives null instead.
	 */
	public INodeInfo getNodeInfo( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException;

	/**
	 * @return the last node information known, asked from the node if none is known yet;
	 * null if it cannot be had
	 */
	public INodeInfo getNodeInfoCached( INodeID nodeID );

	public Image getScreen( INodeID nodeID, boolean wholeScreen ) throws NodeNotResponsiveException, NodeCommException;

	public void identifyNode( INodeID nodeID, boolean state ) throws NodeNotResponsiveException, NodeCommException;

	public void sendEventToNode( INodeID nodeID, IEvent event ) throws NodeNotResponsiveException, NodeCommException;

	/**
	 * Declares no checked exception, where sendQueueEmptyNotification below declares
	 * NodeNotResponsiveException.
	 */
	public void sendSessionEndMessage( INodeID nodeID );

	public void sendPendingQueuedItemsNotification( INodeID nodeID );

	public void sendQueueEmptyNotification( INodeID nodeID ) throws NodeNotResponsiveException;

	/**
	 * The only call here that reports failure as IOException.
	 */
	public void startLivePresenterViewer( INodeID nodeID, String presenterTitle ) throws IOException;

	// Node file system

	public String getFileSeparator( INodeID nodeID );

	/**
	 * This and the separator, folder length and path length calls declare no checked exception;
	 * CommProxyMux answers "" or 0 when no comm proxy exists.
	 */
	public String getRoot( INodeID nodeID );

	public int getFolderMaxPathLength( INodeID nodeID );

	public int getMaxPathLength( INodeID nodeID );

	/**
	 * isFolder and isFile declare only NodeNotResponsiveException, not NodeCommException like the
	 * calls below.
	 */
	public boolean isFolder( INodeID nodeID, String path ) throws NodeNotResponsiveException;

	public boolean isFile( INodeID nodeID, String path ) throws NodeNotResponsiveException;

	public boolean doesPathExist( INodeID nodeID, String path ) throws NodeNotResponsiveException, NodeCommException;

	public String[] listChildren( INodeID nodeID, String folderName ) throws NodeNotResponsiveException, NodeCommException;

	public void mkDir( INodeID nodeID, String path ) throws NodeNotResponsiveException, NodeCommException;

	public void mkDirs( INodeID nodeID, String path ) throws NodeNotResponsiveException, NodeCommException;

	public void validateFolderStructureOnNode( INodeID nodeID, String folderPath )
		throws FolderStructureNotSupportedException, NodeCommException, NodeNotResponsiveException;

	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath )
		throws NodeNotResponsiveException, NodeCommException;

	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath, IProgressListener progListener )
		throws NodeNotResponsiveException, NodeCommException;

	public void receiveFileFromNode( INodeID nodeID, String sourceFilePath, String destFilePath )
		throws NodeNotResponsiveException, NodeCommException;

	public void deleteFileFromNode( INodeID nodeID, String sourceFilePath ) throws NodeNotResponsiveException, NodeCommException;

	public void deleteAllFilesFromNode( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException;

	/**
	 * Deletes all files on the node but those named in exempts.
	 */
	public void deleteAllFilesFromNode( INodeID nodeID, List<String> exempts ) throws NodeNotResponsiveException, NodeCommException;

	/**
	 * Lets go of the connection held for transfers with the node.
	 */
	public void releaseConnection( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException;

	// Classroom commands

	public void startQuickPoll( INodeID nodeID, boolean resubmit, boolean allowDocAccess, int quickPollID )
		throws NodeNotResponsiveException, NodeCommException;

	public void stopQuickPoll( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException;

	public void startMonitoring( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException;

	public void stopMonitoring( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException;

	/**
	 * CommProxyMux routes each call to the comm proxy of the one node given.
	 */
	public void pauseNodes( INodeID nodeID ) throws NodeCommException, NodeNotResponsiveException;

	public void resumeNodes( INodeID nodeID ) throws NodeCommException, NodeNotResponsiveException;
}
