/*
 * Gives each concrete comm proxy the listener bookkeeping and event fan-out they share. It keeps
 * four listener lists, whose add methods ignore a listener already present, and fire methods that
 * subclasses call to tell every listener of a node connection, node request, answer change or
 * class session change. Construction registers the new proxy with the CommProxyMux singleton,
 * which at once copies onto it the listeners the mux already holds. It also stores the staging
 * folder set by setTmpRootLocation.
 */
package com.ti.et.education.commproxy;

import com.ti.et.education.commproxy.events.NodeRequestEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the comm proxies: keeps the listeners and tells them of node connections,
 * node requests, answers and class sessions. Each comm proxy made joins the
 * CommProxyMux.
 */
public abstract class CommProxy implements ICommProxy
{
	private static final Logger LOGGER = Logger.getLogger( CommProxy.class.getName() );

	/**
	 * Copy-on-write lists let the fire methods iterate a snapshot while other threads add or
	 * remove listeners; a listener added during a fire is not called by that fire.
	 */
	private final List<ICommClassSessionListener> classSessionListeners = new CopyOnWriteArrayList<ICommClassSessionListener>();

	private final List<INodeConnectionListener> nodeConnectionListeners = new CopyOnWriteArrayList<INodeConnectionListener>();

	private final List<INodeRequestListener> nodeRequestListeners = new CopyOnWriteArrayList<INodeRequestListener>();

	private final List<IResponseChangeListener> responseChangeListeners = new CopyOnWriteArrayList<IResponseChangeListener>();

	/**
	 * Folder under which files sent to nodes are staged
	 */
	private String tmpRootLocation;

	protected CommProxy()
	{
		// Runs after the field initializers, so the listener lists exist when the mux replays its
		// listeners onto this proxy through the add methods.
		CommProxyMux.getMux().addCommProxy( this );
	}

	public void setTmpRootLocation( String tmpRootPath )
	{
		this.tmpRootLocation = tmpRootPath;
	}

	/**
	 * @return the folder set by setTmpRootLocation, or null
	 */
	public String getTmpRootLocation()
	{
		return tmpRootLocation;
	}

	/**
	 * Files go to nodes as one stream, so the limit is that of a file length held in an int.
	 */
	public int getMaxFileSize()
	{
		return Integer.MAX_VALUE;
	}

	public void addClassSessionListener( ICommClassSessionListener listener )
	{
		// The check makes adding the same listener again a no-op, so a listener added both
		// directly and through the mux is still called once per event.
		if ( ! classSessionListeners.contains( listener ) )
		{
			classSessionListeners.add( listener );
		}
	}

	public void removeClassSessionListener( ICommClassSessionListener listener )
	{
		classSessionListeners.remove( listener );
	}

	public void addNodeConnectionListener( INodeConnectionListener listener )
	{
		if ( ! nodeConnectionListeners.contains( listener ) )
		{
			nodeConnectionListeners.add( listener );
		}
	}

	public void removeNodeConnectionListener( INodeConnectionListener listener )
	{
		nodeConnectionListeners.remove( listener );
	}

	public void addNodeRequestListener( INodeRequestListener listener )
	{
		if ( ! nodeRequestListeners.contains( listener ) )
		{
			nodeRequestListeners.add( listener );
		}
	}

	public void removeNodeRequestListener( INodeRequestListener listener )
	{
		nodeRequestListeners.remove( listener );
	}

	public void addReponseChangeListener( IResponseChangeListener listener )
	{
		if ( ! responseChangeListeners.contains( listener ) )
		{
			responseChangeListeners.add( listener );
		}
	}

	public void removeReponseChangeListener( IResponseChangeListener listener )
	{
		responseChangeListeners.remove( listener );
	}

	protected void fireNodeConnected( INodeID nodeID )
	{
		for ( INodeConnectionListener listener : nodeConnectionListeners )
		{
			// Each call is guarded on its own, so a listener that throws a RuntimeException is
			// logged and the remaining listeners are still told.
			try {
				listener.nodeConnected( nodeID );
			} catch ( RuntimeException e )
			{
				LOGGER.log( Level.SEVERE, "Node connection listener failed", e );
			}
		}
	}

	protected void fireNodeDisconnected( INodeID nodeID )
	{
		for ( INodeConnectionListener listener : nodeConnectionListeners )
		{
			try {
				listener.nodeDisconnected( nodeID );
			} catch ( RuntimeException e )
			{
				LOGGER.log( Level.SEVERE, "Node connection listener failed", e );
			}
		}
	}

	protected void fireNodeRequestEvent( NodeRequestEvent event )
	{
		for ( INodeRequestListener listener : nodeRequestListeners )
		{
			try {
				listener.requestFromDevice( event );
			} catch ( RuntimeException e )
			{
				LOGGER.log( Level.SEVERE, "Node request listener failed", e );
			}
		}
	}

	/**
	 * Tells the listeners that a node changed its answer, or submitted it when
	 * finalResponse is true.
	 */
	public void fireResponseChange( INodeID nodeID, String guid, String response, boolean finalResponse )
	{
		for ( IResponseChangeListener listener : responseChangeListeners )
		{
			try {
				if ( finalResponse )
				{
					listener.responseSubmitted( nodeID, guid, response );
				} else
				{
					listener.responseChanged( nodeID, guid, response );
				}
			} catch ( RuntimeException e )
			{
				LOGGER.log( Level.SEVERE, "Response change listener failed", e );
			}
		}
	}

	protected void fireClassSessionFound( String className, String classDisplayName, INodeID node )
	{
		for ( ICommClassSessionListener listener : classSessionListeners )
		{
			// Unlike the other fire methods this loop has no guard, so a RuntimeException from one
			// listener ends the loop, skips the listeners after it and reaches the subclass that
			// fired; fireClassSessionLost behaves the same way.
			listener.classSessionFound( className, classDisplayName, node );
		}
	}

	protected void fireClassSessionLost( String className, String classDisplayName, INodeID node )
	{
		for ( ICommClassSessionListener listener : classSessionListeners )
		{
			listener.classSessionLost( className, classDisplayName, node );
		}
	}
}
