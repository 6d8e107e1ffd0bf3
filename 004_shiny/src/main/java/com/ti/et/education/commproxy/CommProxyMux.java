/*
 * Presents every registered comm proxy as a single ICommProxy through one shared instance. Each
 * CommProxy joins from its constructor through addCommProxy, which replays the listeners already
 * held here onto it. Each listener added or removed here is passed on to every proxy already
 * joined, so a listener reaches proxies made both before and after it. Calls about one node are
 * routed by proxyFor to a single proxy; set-up, session and shutdown calls go to each proxy joined
 * at the time of the call, and queries over all nodes merge the proxies' answers.
 */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.exceptions.FolderStructureNotSupportedException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Image;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One comm proxy over all the comm proxies made (for instance the handheld link and the
 * classroom network): node commands go to the comm proxy the node is connected to,
 * listeners and class session calls go to all of them.
 */
public final class CommProxyMux implements ICommProxy
{
	/**
	 * Created when the class is first used, so the list fields below are ready before the first
	 * CommProxy constructor calls getMux.
	 */
	private static final CommProxyMux INSTANCE = new CommProxyMux();

	/**
	 * Proxies are kept in the order they joined, and that order decides the fallback in proxyFor,
	 * the order of merged results and the order in which broadcasts reach them. Copy-on-write lets
	 * the unsynchronized routing methods iterate without locking while a proxy joins.
	 */
	private final List<ICommProxy> proxies = new CopyOnWriteArrayList<ICommProxy>();

	private final List<ICommClassSessionListener> classSessionListeners = new CopyOnWriteArrayList<ICommClassSessionListener>();

	private final List<INodeConnectionListener> nodeConnectionListeners = new CopyOnWriteArrayList<INodeConnectionListener>();

	private final List<INodeRequestListener> nodeRequestListeners = new CopyOnWriteArrayList<INodeRequestListener>();

	private final List<IResponseChangeListener> responseChangeListeners = new CopyOnWriteArrayList<IResponseChangeListener>();

	private CommProxyMux()
	{
	}

	/**
	 * @return the comm proxy over all comm proxies made so far and later
	 */
	public static ICommProxy getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Package-private, so only classes in this package, such as the CommProxy constructor, get the
	 * concrete type; getInstance hands out the interface type.
	 */
	static CommProxyMux getMux()
	{
		return INSTANCE;
	}

	/**
	 * Adds a comm proxy and gives it the listeners added to this one.
	 */
	synchronized void addCommProxy( ICommProxy proxy )
	{
		// Joining twice is ignored, so a proxy does not get the listeners replayed a second time.
		// This method and the listener add and remove methods share the mux lock. A listener added
		// while a proxy joins is therefore given to it exactly once, either by the replay loops
		// here or by the add method's own loop.
		if ( proxies.contains( proxy ) ) return;
		proxies.add( proxy );
		for ( ICommClassSessionListener l : classSessionListeners ) proxy.addClassSessionListener( l );
		for ( INodeConnectionListener l : nodeConnectionListeners ) proxy.addNodeConnectionListener( l );
		for ( INodeRequestListener l : nodeRequestListeners ) proxy.addNodeRequestListener( l );
		for ( IResponseChangeListener l : responseChangeListeners ) proxy.addReponseChangeListener( l );
	}

	/**
	 * @return the comm proxy the node is connected to, else the first comm proxy made
	 * @throws NodeNotResponsiveException when there is no comm proxy
	 */
	private ICommProxy proxyFor( INodeID nodeID ) throws NodeNotResponsiveException
	{
		// The first pass asks each proxy whether it is connected to the node. The second pass
		// looks for the node, by equals, in each proxy's connected list, which covers a proxy
		// whose isConnected says false while getConnectedNodes still lists the node.
		for ( ICommProxy proxy : proxies )
		{
			if ( proxy.isConnected( nodeID ) ) return proxy;
		}
		for ( ICommProxy proxy : proxies )
		{
			if ( Arrays.asList( proxy.getConnectedNodes() ).contains( nodeID ) ) return proxy;
		}
		// A node found by neither pass goes to the first proxy joined, which then gives its own
		// answer or exception; for example, with proxies A then B joined, a node neither knows is
		// handed to A. Only an empty proxy list throws.
		if ( proxies.isEmpty() ) throw new NodeNotResponsiveException();
		return proxies.get( 0 );
	}

	private ICommProxy proxyOrNull( INodeID nodeID )
	{
		// Turns the empty-list case into null for callers that answer with a default instead of
		// throwing; a null from here means no proxy has joined.
		try {
			return proxyFor( nodeID );
		} catch ( NodeNotResponsiveException e )
		{
			return null;
		}
	}

	public synchronized void addClassSessionListener( ICommClassSessionListener listener )
	{
		// There is no duplicate check here, so adding the same listener twice puts it in this list
		// twice, while each CommProxy keeps one copy.
		classSessionListeners.add( listener );
		for ( ICommProxy proxy : proxies ) proxy.addClassSessionListener( listener );
	}

	public synchronized void removeClassSessionListener( ICommClassSessionListener listener )
	{
		classSessionListeners.remove( listener );
		for ( ICommProxy proxy : proxies ) proxy.removeClassSessionListener( listener );
	}

	public synchronized void addNodeConnectionListener( INodeConnectionListener listener )
	{
		nodeConnectionListeners.add( listener );
		for ( ICommProxy proxy : proxies ) proxy.addNodeConnectionListener( listener );
	}

	public synchronized void removeNodeConnectionListener( INodeConnectionListener listener )
	{
		nodeConnectionListeners.remove( listener );
		for ( ICommProxy proxy : proxies ) proxy.removeNodeConnectionListener( listener );
	}

	public synchronized void addNodeRequestListener( INodeRequestListener listener )
	{
		nodeRequestListeners.add( listener );
		for ( ICommProxy proxy : proxies ) proxy.addNodeRequestListener( listener );
	}

	public synchronized void removeNodeRequestListener( INodeRequestListener listener )
	{
		nodeRequestListeners.remove( listener );
		for ( ICommProxy proxy : proxies ) proxy.removeNodeRequestListener( listener );
	}

	public synchronized void addReponseChangeListener( IResponseChangeListener listener )
	{
		responseChangeListeners.add( listener );
		for ( ICommProxy proxy : proxies ) proxy.addReponseChangeListener( listener );
	}

	public synchronized void removeReponseChangeListener( IResponseChangeListener listener )
	{
		responseChangeListeners.remove( listener );
		for ( ICommProxy proxy : proxies ) proxy.removeReponseChangeListener( listener );
	}

	public byte[] getSupportedNodesTypeCodes()
	{
		// Concatenates each proxy's codes in join order without removing repeats: codes {1,2} and
		// {2,3} give {1,2,2,3}. With no proxies the array is empty.
		java.io.ByteArrayOutputStream codes = new java.io.ByteArrayOutputStream();
		for ( ICommProxy proxy : proxies )
		{
			byte[] c = proxy.getSupportedNodesTypeCodes();
			codes.write( c, 0, c.length );
		}
		return codes.toByteArray();
	}

	public boolean isUsingLocalHost()
	{
		for ( ICommProxy proxy : proxies )
		{
			// True as soon as one proxy uses the local host; false when no proxy has joined.
			if ( proxy.isUsingLocalHost() ) return true;
		}
		return false;
	}

	/**
	 * @return the smallest limit of the comm proxies
	 */
	public int getMaxFileSize()
	{
		// Starts at Integer.MAX_VALUE, so with no proxies the result is MAX_VALUE; for example,
		// limits of MAX_VALUE and 1,000,000 give 1,000,000.
		int max = Integer.MAX_VALUE;
		for ( ICommProxy proxy : proxies ) max = Math.min( max, proxy.getMaxFileSize() );
		return max;
	}

	public void setTmpRootLocation( String tmpRootPath )
	{
		// Reaches only the proxies joined at the time of the call. Unlike listeners, the folder
		// and the authenticator are not kept here for proxies that join later, so these calls
		// belong after all proxies are made.
		for ( ICommProxy proxy : proxies ) proxy.setTmpRootLocation( tmpRootPath );
	}

	public void startClassSession( IAuthenticator authenticator )
	{
		for ( ICommProxy proxy : proxies ) proxy.startClassSession( authenticator );
	}

	public void endClassSession()
	{
		for ( ICommProxy proxy : proxies ) proxy.endClassSession();
	}

	public void shutdown()
	{
		// Each proxy is shut down in join order; an exception from one stops the loop before the
		// proxies after it.
		for ( ICommProxy proxy : proxies ) proxy.shutdown();
	}

	public INodeID[] getConnectedNodes()
	{
		// LinkedHashSet drops a node listed by two proxies, by equals and hashCode, and keeps the
		// order of first appearance.
		Set<INodeID> nodes = new LinkedHashSet<INodeID>();
		for ( ICommProxy proxy : proxies ) nodes.addAll( Arrays.asList( proxy.getConnectedNodes() ) );
		return nodes.toArray( new INodeID[0] );
	}

	public boolean isConnected( INodeID nodeID )
	{
		for ( ICommProxy proxy : proxies )
		{
			if ( proxy.isConnected( nodeID ) ) return true;
		}
		return false;
	}

	public INodeInfo getNodeInfo( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException
	{
		return proxyFor( nodeID ).getNodeInfo( nodeID );
	}

	public INodeInfo getNodeInfoCached( INodeID nodeID )
	{
		ICommProxy proxy = proxyOrNull( nodeID );
		// With no proxy joined this returns null, the same value the interface gives when the
		// information cannot be had.
		return null == proxy ? null : proxy.getNodeInfoCached( nodeID );
	}

	public Image getScreen( INodeID nodeID, boolean wholeScreen ) throws NodeNotResponsiveException, NodeCommException
	{
		return proxyFor( nodeID ).getScreen( nodeID, wholeScreen );
	}

	public void identifyNode( INodeID nodeID, boolean state ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).identifyNode( nodeID, state );
	}

	public void sendEventToNode( INodeID nodeID, IEvent event ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).sendEventToNode( nodeID, event );
	}

	public void sendSessionEndMessage( INodeID nodeID )
	{
		// These notifications are dropped silently when no proxy has joined, while
		// sendQueueEmptyNotification below throws NodeNotResponsiveException in that case.
		ICommProxy proxy = proxyOrNull( nodeID );
		if ( null != proxy ) proxy.sendSessionEndMessage( nodeID );
	}

	public void sendPendingQueuedItemsNotification( INodeID nodeID )
	{
		ICommProxy proxy = proxyOrNull( nodeID );
		if ( null != proxy ) proxy.sendPendingQueuedItemsNotification( nodeID );
	}

	public void sendQueueEmptyNotification( INodeID nodeID ) throws NodeNotResponsiveException
	{
		proxyFor( nodeID ).sendQueueEmptyNotification( nodeID );
	}

	public void startLivePresenterViewer( INodeID nodeID, String presenterTitle ) throws IOException
	{
		ICommProxy proxy = proxyOrNull( nodeID );
		// The interface only lets this method throw IOException, so the no-proxy case is reported
		// as one.
		if ( null == proxy ) throw new IOException( "No comm proxy for node " + nodeID );
		proxy.startLivePresenterViewer( nodeID, presenterTitle );
	}

	public String getFileSeparator( INodeID nodeID )
	{
		ICommProxy proxy = proxyOrNull( nodeID );
		// These are the defaults when no proxy has joined: an empty separator and root, and zero
		// for both path length limits. Callers must not take them as a real node's values.
		return null == proxy ? "" : proxy.getFileSeparator( nodeID );
	}

	public String getRoot( INodeID nodeID )
	{
		ICommProxy proxy = proxyOrNull( nodeID );
		return null == proxy ? "" : proxy.getRoot( nodeID );
	}

	public int getFolderMaxPathLength( INodeID nodeID )
	{
		ICommProxy proxy = proxyOrNull( nodeID );
		return null == proxy ? 0 : proxy.getFolderMaxPathLength( nodeID );
	}

	public int getMaxPathLength( INodeID nodeID )
	{
		ICommProxy proxy = proxyOrNull( nodeID );
		return null == proxy ? 0 : proxy.getMaxPathLength( nodeID );
	}

	public boolean isFolder( INodeID nodeID, String path ) throws NodeNotResponsiveException
	{
		return proxyFor( nodeID ).isFolder( nodeID, path );
	}

	public boolean isFile( INodeID nodeID, String path ) throws NodeNotResponsiveException
	{
		return proxyFor( nodeID ).isFile( nodeID, path );
	}

	public boolean doesPathExist( INodeID nodeID, String path ) throws NodeNotResponsiveException, NodeCommException
	{
		return proxyFor( nodeID ).doesPathExist( nodeID, path );
	}

	public String[] listChildren( INodeID nodeID, String folderName ) throws NodeNotResponsiveException, NodeCommException
	{
		return proxyFor( nodeID ).listChildren( nodeID, folderName );
	}

	public void mkDir( INodeID nodeID, String path ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).mkDir( nodeID, path );
	}

	public void mkDirs( INodeID nodeID, String path ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).mkDirs( nodeID, path );
	}

	public void validateFolderStructureOnNode( INodeID nodeID, String folderPath )
		throws FolderStructureNotSupportedException, NodeCommException, NodeNotResponsiveException
	{
		proxyFor( nodeID ).validateFolderStructureOnNode( nodeID, folderPath );
	}

	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath )
		throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).sendFileToNode( nodeID, sourceFilePath, destFilePath );
	}

	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath, IProgressListener progListener )
		throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).sendFileToNode( nodeID, sourceFilePath, destFilePath, progListener );
	}

	public void receiveFileFromNode( INodeID nodeID, String sourceFilePath, String destFilePath )
		throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).receiveFileFromNode( nodeID, sourceFilePath, destFilePath );
	}

	public void deleteFileFromNode( INodeID nodeID, String sourceFilePath ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).deleteFileFromNode( nodeID, sourceFilePath );
	}

	public void deleteAllFilesFromNode( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).deleteAllFilesFromNode( nodeID );
	}

	public void deleteAllFilesFromNode( INodeID nodeID, List<String> exempts ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).deleteAllFilesFromNode( nodeID, exempts );
	}

	public void releaseConnection( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException
	{
		// Releasing with no proxy joined does nothing, while the node commands that go through
		// proxyFor throw NodeNotResponsiveException in that case.
		ICommProxy proxy = proxyOrNull( nodeID );
		if ( null != proxy ) proxy.releaseConnection( nodeID );
	}

	public void startQuickPoll( INodeID nodeID, boolean resubmit, boolean allowDocAccess, int quickPollID )
		throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).startQuickPoll( nodeID, resubmit, allowDocAccess, quickPollID );
	}

	public void stopQuickPoll( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).stopQuickPoll( nodeID );
	}

	public void startMonitoring( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).startMonitoring( nodeID );
	}

	public void stopMonitoring( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException
	{
		proxyFor( nodeID ).stopMonitoring( nodeID );
	}

	public void pauseNodes( INodeID nodeID ) throws NodeCommException, NodeNotResponsiveException
	{
		proxyFor( nodeID ).pauseNodes( nodeID );
	}

	public void resumeNodes( INodeID nodeID ) throws NodeCommException, NodeNotResponsiveException
	{
		proxyFor( nodeID ).resumeNodes( nodeID );
	}
}
