package com.ti.education.nav.shiny;

import com.ti.education.nav.shiny.client.ClientShinyNodeID;
import com.ti.education.nav.shiny.client.NullShinyEvent;
import com.ti.education.nav.shiny.client.ShinyNodeInfo;
import com.ti.education.nav.shiny.events.ClassEndedEvent;
import com.ti.education.nav.shiny.events.DeleteAllFilesEvent;
import com.ti.education.nav.shiny.events.DeleteFileEvent;
import com.ti.education.nav.shiny.events.FileInfoRequesEvent;
import com.ti.education.nav.shiny.events.GetFileEvent;
import com.ti.education.nav.shiny.events.IdentifyEvent;
import com.ti.education.nav.shiny.events.MkDirsEvent;
import com.ti.education.nav.shiny.events.MonitoringEvent;
import com.ti.education.nav.shiny.events.NodeInfoEvent;
import com.ti.education.nav.shiny.events.PauseResumeEvent;
import com.ti.education.nav.shiny.events.SendFileEvent;
import com.ti.education.nav.shiny.events.SendScreenEvent;
import com.ti.education.nav.shiny.events.StartQuickPollEvent;
import com.ti.education.nav.shiny.events.StopQuickPollEvent;
import com.ti.education.nav.shiny.lp.IProcessListener;
import com.ti.education.nav.shiny.lp.ProcessMonitor;
import com.ti.education.nav.shiny.result.FileInfoResult;
import com.ti.education.nav.shiny.result.NodeExceptionResult;
import com.ti.education.nav.shiny.result.ShinyImageIconResult;
import com.ti.education.shiny.IShinyAuthenticator;
import com.ti.education.shiny.IShinyImageIcon;
import com.ti.education.shiny.Shiny;
import com.ti.education.shiny.ShinyInitException;
import com.ti.education.shiny.ShinyServiceUtils;
import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.education.shiny.service.ILoginV1;
import com.ti.education.shiny.service.IResponseChangeV1;
import com.ti.education.shiny.service.IShinyEventDispatcher;
import com.ti.education.shiny.service.ISyncHandler;
import com.ti.education.shiny.service.ISyncV1;
import com.ti.education.shiny.service.IUtilitiesV1;
import com.ti.education.shiny.service.SyncService;
import com.ti.et.education.commproxy.CommProxy;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.ICommAutomation;
import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.events.ProcessQueueEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.education.commproxy.exceptions.FolderStructureNotSupportedException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Shiny based implementation of the CommProxy interface.
 * <p>
 * 
 * This class has been implemented as a Singleton, please see getInstance
 * for information on how to retrieve current instance once the class has been
 * correctly initialized via init.
 * <p>
 * 
 * Instances of this class should be notified via a call to startClassSession with a
 * valid IAuthenticator when a class session is started, and via a call to
 * endClassSession when it ends. While no class session is active a default client
 * authenticator is used.
 * <p>
 */
public class ShinyCommProxy extends CommProxy implements ICommAutomation 
{
	protected static final Logger LOGGER = Logger.getLogger("ShinyCommProxy");

	/**
	 * Node types supported by this comm proxy
	 */
	public static final byte[] SUPPORTED_NODES_TYPE = 
		{
		1,
		};

	/**
	 * Used to initialize in client mode; the port and minConnections values given
	 * to init are not used in this mode.
	 */
	public static final int CLIENT_MODE = 0;

	/**
	 * Used to initialize in host mode.
	 */
	public static final int HOST_MODE = 1;

	/**
	 * Live Presenter server program uses this port offset to the shiny port
	 */
	public static final int LIVE_PRESENTER_PORT_OFFSET = 1;

	
	
	/**
	 * Login used through shiny to login users into hessian file services.
	 */
	protected static final String UN = "NAV";

	/**
	 * Password used through shiny to login users into hessian file services.
	 */
	protected static final String PW = "<PASSWORD>";

	/**
	 * To hold a single instance of ShinyCommProxy.
	 */
	private static ShinyCommProxy instance;
	
	private static IShinyCommproxyEventLister shinyCommproxyEventLister;
	
	
	/**
	 * Initializes Shiny based CommProxy
	 * @param mode the mode in which this instance of ShinyCommProxy will run in, this
	 * parameter should be either HOST_MODE or CLIENT_MODE
	 * @param productName given name to this instance as to be displayed to remote clients
	 * @param serviceName the service name of the bonjour service to register with
	 * @param port the base port number to use
	 * @param minConnections the minimum number of simultaneous connections to use
	 * @param useLocalhost whether localhost is required instead of ethernet/wireless
	 * IP addresses
	 * @param findNetInterfacesTimeInterval the time interval in ms after which network interfaces
	 * are queried
	 * @param connectionTimeOutms the interval in ms that will be used to wait from receiving
	 * data, both locally and remotely.
	 * @param identifyHost is set to true events sent by remote clients will result in the client
	 * identifying itself on screen for a limited time.
	 * @param vncServerLicenseKey license key for the VNC server
	 * @param useIP if set to true hosts are identified by their IP addresses instead of their 
	 * name
	 * @param processUnAuthenticatedEvents when set to true the host can send unsolicited remote
	 * commands to remote clients even before a class session has been started.
	 * @param shinyJTYParams map with hessian specific values used by shiny sever, please see
	 * shiny Documentation for valid values. 
	 */
	public static final synchronized ShinyCommProxy init( int mode, String productName, String serviceName, 
			int port, int minConnections, boolean useLocalhost, int findNetInterfacesTimeInterval, 
			int connectionTimeOutms, boolean identifyHost, String vncServerLicenseKey,
			boolean useIP, boolean processUnAuthenticatedEvents, Map<String, Object> shinyJTYParams )
		throws ShinyCommProxyInitException 
	{
		// init may succeed only once per process; a second call throws even with the same
		// arguments.
		if ( null != instance )
		{
			throw new IllegalStateException( "ShinyCommProxy was already initialized..." );
		}

		switch (mode)
		{
		case CLIENT_MODE:
			instance = new ClientShinyCommProxy ( productName, serviceName, useLocalhost,
					findNetInterfacesTimeInterval, connectionTimeOutms, identifyHost,
					useIP, processUnAuthenticatedEvents, vncServerLicenseKey, shinyJTYParams );
			break;
		case HOST_MODE:
			instance = new ShinyCommProxy (productName, serviceName, port, minConnections, useLocalhost,
					findNetInterfacesTimeInterval, connectionTimeOutms, identifyHost, useIP, 
					processUnAuthenticatedEvents, shinyJTYParams);
			// Only host mode installs the no-op file-transfer listener here.
			setShinyCommproxyEventListener(new NullShinyCommproxyEventLister());
			break;
		default:
			throw new IllegalArgumentException( "Invalid mode for ShinyCommProxy..." );
		}

		return instance;
	}

	/**
	 * Retrieves the current instance of this class previously initialized
	 * @returns a valid reference to the currently initialized instance
	 * @throws IllegalStateException if this method is called prior to calling init
	 */
	public static final synchronized ShinyCommProxy getInstance() 
	{
		if ( null == instance )
		{
			throw new IllegalStateException( " ShinyCommProxy needs to be initialized first prior to this call." );
		}

		return instance;
	}
	
	public static void setShinyCommproxyEventListener(IShinyCommproxyEventLister shinyCommproxyEventLister) {
		IShinyCommproxyEventLister listenerToSet = new NullShinyCommproxyEventLister();
		// A null listener is replaced by a no-op one, so the transfer methods can call it without
		// a null check.
		if (null != shinyCommproxyEventLister) {
			listenerToSet = shinyCommproxyEventLister;
		}
		ShinyCommProxy.shinyCommproxyEventLister = listenerToSet;
	}
	/**
	 * Shiny authenticator used when the host is not in an active authenticated class
	 */
	private final IAuthenticator clientAuthenticator = new ClientAuthenticator();

	/**
	 * The name given to this product.
	 */
	protected final String productName;

	/**
	 * The service name of the bonjour service to use to communicate with remote client.
	 */
	protected final String serviceName;

	
	/**
	 * The base port number to use.
	 */
	protected final int port;
	
	/**
	 * Whether localhost is required instead of ethernet/wireless
	 * IP addresses
	 */
	protected final boolean useLocalhost;
	
	/**
	 * The time interval in ms after which network interfaces
	 * are queried
	 */
	protected final int findNetInterfacestiTimeInterval;

	/**
	 * Flag indicating whether remote nodes should display their identity
	 * on remote command from this host.
	 */
	protected final boolean identifyHost;
	
	/**
	 * If true remote clients are identified by IP instead of name.
	 */
	protected final boolean useIP;

	/**
	 * Set to true to process commands between host and remote nodes before a class
	 * session is started.
	 */
	protected final boolean processUnAuthenticatedEvents;
	
	/**
	 * Minimum number of simultaneous connections desired to be used 
	 */
	private final int minConnections;
	
	/**
	 * Configuration parameters used by Shiny
	 */
	protected Map<String, Object> shinyJTYP;

	/**
	 * Reference to Shiny networking layer
	 */
	protected Shiny shiny;

	/**
	 * Map of a node identifier (derived from the client ID for clients, or
	 * host and port for hosts) to a reference of a ShinyNodeID.
	 */
	private final Map<String, ShinyNodeID> nodeCache = Collections.synchronizedMap( new Hashtable<String, ShinyNodeID>() );

	/**
	 * Collection of nodes (learners) that have been properly authenticated
	 */
	private final Set<INodeID> authenticatedNodes = Collections.synchronizedSet( new HashSet<INodeID>() );

	/**
	 * Collection of nodes (learners) that are connected but not authenticated
	 */
	private final Set<INodeID> unAuthenticatedNodes = Collections.synchronizedSet( new HashSet<INodeID>() );

	/**
	 * Default connection time out value in ms
	 */
	private final int connectionTimeOutms;

	/**
	 * Intermediary map of a node identifier and the known device
	 * information of the node.
	 */
	private final Map<INodeID, INodeInfo> nodeID2CachedNodeInfo = Collections.synchronizedMap( new HashMap<INodeID, INodeInfo>() );

	/**
	 * Authenticator instance used to authorize communication 
	 * with remote nodes.
	 */
	private IAuthenticator commAuthenticator = clientAuthenticator;

	/**
	 * Reference to a queue handler for authenticated nodes
	 */
	private IQueueHandler queueHandler;
	
	/**
	 * Reference to a queue handler for unauthenticated nodes
	 */
	private IQueueHandler unAuthenticatedQueueHandler;

	/**
	 * List of listeners to monitor live viewer process calls back whenever it exits
	 */
	private final List<IProcessListener> livePresenterProcessListeners;

	/**
	 * Process monitor for monitoring when the live presenter exits
	 */
	private ProcessMonitor processMonitor;
	
	/**
	 * Creates a new instance of this class.
	 * 
	 * @param productName the name given to this instance of shiny
	 * @param serviceName the bonjour service name presented to the network
	 * @param port the shiny base port number to use 
	 * @param minConnections the minimum number of simultaneous connections to use 
	 * @param useLocalhost whether localhost should be strictly used for network
	 * connectivity instead of the ethernet/wireless address.
	 * @param findNetInterfacestiTimeInterval the polling time used to search for new
	 * available network interfaces. 
	 * @param connectionTimeOutms time out in milliseconds used for connection wait
	 * periods.
	 * @param identifyHost boolean flag indicting if remote nodes should display
	 * their identity on remote command from this host.
	 * @param useIP boolean flag to indicate whether node identification should be 
	 * done by IP address instead of host name.
	 * @param processUnAuthenticatedEvents when set to true processes rem commands
	 * between host and remote clients, even when a class session has not been started.
	 * @param shinyJTYParams configuration parameters used by Shiny
	 * @throws ShinyCommProxyInitException
	 */
	protected ShinyCommProxy( String productName, String serviceName, int port, int minConnections, 
			boolean useLocalhost, int findNetInterfacestiTimeInterval, int connectionTimeOutms, 
			boolean identifyHost, boolean useIP, boolean processUnAuthenticatedEvents, 
			Map<String, Object> shinyJTYParams)
			throws ShinyCommProxyInitException 
	{
                Logger hessianLogger = Logger.getLogger("com.caucho.hessian");
                hessianLogger.setLevel(Level.WARNING);

                Logger jmdnsLogger = Logger.getLogger("javax.jmdns");
                jmdnsLogger.setLevel(Level.WARNING);

		this.productName = productName;
		this.serviceName = serviceName;
		this.port = port;
		this.minConnections = minConnections;
		this.useLocalhost = useLocalhost;
		this.findNetInterfacestiTimeInterval = findNetInterfacestiTimeInterval;
		this.identifyHost = identifyHost;
		this.useIP = useIP;
		this.processUnAuthenticatedEvents = processUnAuthenticatedEvents;
		this.connectionTimeOutms = connectionTimeOutms;
		this.shinyJTYP = shinyJTYParams;

		// configureNetwork creates the Shiny instance, so it must run before start. shiny is null
		// until then.
		configureNetwork();

		try {
			shiny.start();
		} catch( ShinyInitException sie )
		{
			// The ShinyInitException cause is not carried into the new exception.
			throw new ShinyCommProxyInitException();
		}

		// Created only after Shiny has started. A failed start leaves no instance.
		livePresenterProcessListeners = new LinkedList<IProcessListener>();
	}
	/**
	 * Adds a listener to Live presenter exit message
	 * @param processListener the process listener
	 */
	public void addIProcessListener(IProcessListener processListener) {
		livePresenterProcessListeners.add(processListener);
	}
	
	/**
	 * Removes as listener of live presenter exit message
	 * @param processListener the process listener
	 */
	public void removeIProcessListener(IProcessListener processListener) {
		livePresenterProcessListeners.remove(processListener);
	}
	
	@Override
	public boolean isUsingLocalHost()
	{
		return useLocalhost;
	}
	
	/**
	 * Retrieves the current timeout value used for connection
	 * @return the connection time out valus in ms
	 */
	protected int getConnectionTimeOutms() 
	{
		return connectionTimeOutms;
	}

	/**
	 * Retrieves the current Shiny instance
	 * @return a valid refernce to the Shiny instance
	 */
	protected Shiny getShiny()
	{
		return shiny;
	}

	/**
	 * Configures hessian file services
	 */
	protected void configureNetwork() 
	{
		shiny = new Shiny( productName, port, minConnections, useLocalhost, findNetInterfacestiTimeInterval, 
				connectionTimeOutms, new Authenticator(), useIP, shinyJTYP);
		
		// The last argument differs between registrations. Both /shinyeventdispatcher
		// registrations share a path and differ only in class and this flag.
		shiny.addInterface( "/sync", ISyncV1.class, SyncService.class, true );
		shiny.addInterface( "/login", ILoginV1.class, ShinyLoginService.class, true );
		shiny.addInterface( "/reponsechange", IResponseChangeV1.class, ShinyResponseChangeService.class, true );
		shiny.addInterface( "/shinyeventdispatcher", IShinyEventDispatcher.class, ShinyEventDispatcher.class, true );
		shiny.addInterface( "/utilities", IUtilitiesV1.class, ShinyUtilities.class, false );
		if ( processUnAuthenticatedEvents )
		{
			// Same path as the authenticated dispatcher above, registered only when
			// unauthenticated events are processed. Otherwise unAuthenticatedQueueHandler stays
			// null.
			shiny.addInterface( "/shinyeventdispatcher", IShinyEventDispatcher.class, ShinyEventUnAuthenticatedDispatcher.class, false );
			unAuthenticatedQueueHandler = new UnAuthenticatedQueueHandler();
			ShinyEventUnAuthenticatedDispatcher.setHandler( unAuthenticatedQueueHandler );
		}
		// Static handlers and service inits are set here, before the constructor calls
		// shiny.start().
		SyncService.setHandler( new SyncListener() );

		queueHandler = new QueueHandler();
		ShinyEventDispatcher.setHandler( queueHandler );

		// Setup of Shiny service supporting utilities
		ShinyLoginService.init( this );
		ShinyUtilities.init( this );
		ShinyResponseChangeService.init( this );
	}

	/**
	 * Retrieve the current port number being used
	 * @return the port present in use
	 */
	public int getPort() 
	{
		return shiny.getPort();
	}

	/**
	 * Retrieves the current authenticator in use
	 * @return a valid reference to the current authenticator
	 */
	IAuthenticator getAuthenticator() 
	{
		return commAuthenticator;
	}

	/**
	 * Logout the given username from Shiny
	 * @param user a user principal from Shiny to log out.
	 */
	void logoutUser( Principal user ) 
	{
		getShiny().logutUser( user );
	}

	/**
	 * Re-authenticate the given user with Shiny
	 * @param user the previously logged in user principal
	 * @returns true if the username associated with this user
	 * still has the same credentials to remain logged in.
	 */
	boolean reauthenticate( Principal user ) 
	{
		return getShiny().reauthenticate( user );
	}

	/**
	 * Retrieves the node (remote client) reference of the current calling client
	 * @return the cached ShinyNodeID for the calling client, or null if not known
	 */
	ShinyNodeID getClientNodeID() 
	{
		// Host and client ID come from the request being served, so this only works on a thread
		// handling a Shiny call. It returns null for a client never registered through
		// createClientNodeID.
		String host = ShinyServiceUtils.getUserHost();
		byte []electronicID = ShinyServiceUtils.getUserClientID();
		String identifier = createClientNodeIDIdentifier( host, electronicID );
		return getNodeID( identifier );
	}

	/**
	 * Creates a string based identifier for a client node
	 * @param host
	 * @param electronicID
	 * @return
	 */
	private String createClientNodeIDIdentifier( String host, byte[] electronicID ) 
	{
		// The identifier is derived from the electronic ID only; the host parameter is not used.
		return ShinyServiceUtils.fromClientIDAsBytes(electronicID);
	}

	/**
	 * Creates a string representation of the host node ID
	 * @param host
	 * @param port
	 * @return
	 */
	private String createHostNodeIDIdentifier ( String host, int port ) 
	{
		return host + ":" + port;
	}

	/**
	 * Retrieves a referenced instance for the given nodeIdentifier
	 * @param nodeIdentifier the node identifier (unique) to associate with this node. The
	 * node identifier must be used through the entire API and must be the same used 
	 * through all the method calls to identify this node.
	 * @returns a referenced instance to an ShinyNodeID associated with the given identifier,
	 * or null if this identifier is not known.
	 */
	ShinyNodeID getNodeID( String nodeIdentifier ) 
	{
		return nodeCache.get( nodeIdentifier );
	}

	/**
	 * Creates a new Shiny node ID instance for a host
	 * @param host
	 * @param port
	 * @param deviceCode
	 * @param electronicId
	 * @return
	 */
	protected ShinyNodeID createHostNodeID( String host, int port, byte deviceCode, byte[] electronicId )
	{
		return createHostNodeID( host, port, deviceCode, electronicId, true );
	}

	/**
	 * Creates a new host node ID instance
	 * @param host
	 * @param port
	 * @param deviceCode
	 * @param electronicId
	 * @param autoDiscovered
	 * @return
	 */
	protected ShinyNodeID createHostNodeID( String host, int port, byte deviceCode, 
			byte []electronicId, boolean autoDiscovered ) 
	{
		// Host nodes are keyed as "host:port", e.g. "lab1:8080". The same host on another port is
		// a different node.
		String identifier = createHostNodeIDIdentifier( host, port );

		ShinyNodeID nodeID = getNodeID( identifier );
		if (  null == nodeID )
		{
			nodeID = new ShinyNodeID( host, port, deviceCode, electronicId );
			nodeID.setAutoDiscovered( autoDiscovered );

			nodeCache.put(identifier, nodeID);
		} else
		{
			// An existing node is reused. Device code and ID are refreshed, but the autoDiscovered
			// flag keeps its first value.
			nodeID.setDeviceCode( deviceCode );
			nodeID.setID( electronicId );
		}
		return nodeID;
	}

	/**
	 * Version of createHostNodeID for clients
	 * @param host
	 * @param deviceCode
	 * @param electronicId
	 * @return
	 */
	private ShinyNodeID createClientNodeID( String host, byte deviceCode, byte []electronicId ) 
	{
		String identifier = createClientNodeIDIdentifier( host, electronicId );

		ShinyNodeID nodeID = getNodeID( identifier );
		if ( nodeID == null )
		{
			nodeID = new ClientShinyNodeID( host, deviceCode, electronicId );
			nodeCache.put( identifier, nodeID);
		} else
		{
			// Existing client nodes are reused, with device code and ID refreshed.
			nodeID.setDeviceCode( deviceCode );
			nodeID.setID( electronicId );
		}
		return nodeID;
	}

	/**
	 * Waits until the command has been processed by the remote device
	 * or a time out has occurred.
	 * @param nodeID the target node identifier
	 * @param event the event to check for result.
	 * @returns a valid reference to an IShinyEventResult
	 */
	private IShinyEventResult wait4EventResultFromNode( INodeID nodeID, IShinyEvent event ) 
	{
		IShinyEventResult result = null;
		// The caller sleeps for a full connection timeout. setResult4Event interrupts this thread
		// when a result arrives, and the loop then sees the result and exits. If the sleep ends
		// without an interrupt, a NodeNotResponsiveException result is stored for the event. An
		// interrupt from anywhere else, before any result exists, just starts another full sleep.
		while ( null == queueHandler.getResult4Event( event.getEventUniqueID() ) ) 
		{
			try {
				Thread.sleep( getConnectionTimeOutms() );
				result = new NodeExceptionResult( new NodeNotResponsiveException() );
				queueHandler.setResult4Event( event.getEventUniqueID(), result );
			} catch (InterruptedException e) 
			{
				LOGGER.log( Level.FINE, "Thread was interrupted..." );
			}
		}
		result = queueHandler.getResult4Event( event.getEventUniqueID() );

		// Take the event out of the node's queue in case it timed out before the node fetched it.
		// Otherwise the node could still receive it later. The queue exists here because
		// addNextEvent4Node created it.
		queueHandler.removeEvent4Node( nodeID, event );

		return result;
	}

	/**
	 * Throws a CommProxy exception if the event result contains one
	 * @param result 
	 * @throws NodeNotResponsiveException
	 * @throws NodeCommException
	 */
	private void throwExceptionIfNecessary( IShinyEventResult result )
		throws NodeNotResponsiveException, NodeCommException
	{
		if ( result instanceof NodeExceptionResult )
		{
			Exception ex =  (Exception) result.getResult();
			if  ( ex instanceof NodeNotResponsiveException ) 
			{
				throw ( (NodeNotResponsiveException) ex );
			} 
			if (ex instanceof NodeCommException ) 
			{
				throw ( (NodeCommException) ex );
			}
			// Exceptions that are neither of the two CommProxy types are wrapped with code -1.
			// Results that are not NodeExceptionResult pass silently.
			throw new NodeCommException("Exception " + ex.getMessage(), -1 );
		}
	}


	/**
	 * @see ICommAutomation
	 */
	@Override
	public INodeID[] getUnAuthenticatedNodes()
	{
		Set<INodeID> nodes = new HashSet<INodeID>();
		// A copy is made under the set's own lock, because iterating a synchronized set without it
		// is not thread safe.
		synchronized( unAuthenticatedNodes )
		{
			nodes.addAll( unAuthenticatedNodes );
		}
		return nodes.toArray( new INodeID[0] );
	}
	
	/**
	 * @see ICommAutomation interface
	 */
	@Override
	public Object[] getNetworkIPInfo() 
	{
		return getShiny().getNetworkIPInfo();
	}
	
	/**
	 * Retrieves a relative file path of the child file path from the parent file path.
	 * Both file paths should have the same parent.
	 * 
	 * @param parent The parent file path.
	 * @param child The child file path.
	 * @return The relative path of the child file from the parent file.
	 * 
	 */
	private String getRelativePath(String parent, String child) 
	{
		// Returns "" when either path is null or canonicalization fails.
		String path = "";
		if (parent != null && child != null) 
		{
			File parentf = new File(parent);
			File childf = new File(child);

			// Gets the canonical path of the child file and removes the parent file and 
			// gets the relative path of the child file from the parent file
			try 
			{
				// Drops as many characters as the parent's canonical path is long. For example,
				// parent "/srv/res" and child "/srv/res/a/b.tns" give "/a/b.tns", keeping the
				// leading separator.
				path = childf.getCanonicalPath().substring(parentf.getCanonicalPath().length());
			} catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception while getting the relative path ", e);
			}
		}
		return path;
	}
	
	@Override
	public void setTmpRootLocation( String tmpRootPath )
	{
		super.setTmpRootLocation( tmpRootPath );
		shiny.setStaticContentDirectoryRoot( tmpRootPath );
	}
	
	@Override
	public int getFolderMaxPathLength( INodeID nodeID ) 
	{
		int result = 0;
		
		INodeInfo ni = getNodeInfoCached( nodeID );
		// 0 when the node's info cannot be obtained.
		if ( null != ni )
		{
			ShinyNodeInfo shinyNodeInfo = (ShinyNodeInfo) ni;
			result = shinyNodeInfo.getMaxFileNameLength();
		}
		
		return result;
	}
	
	@Override
	public int getMaxPathLength( INodeID nodeID ) 
	{
		int result = 0;
		
		INodeInfo ni = getNodeInfoCached( nodeID );
		if ( null != ni )
		{
			ShinyNodeInfo shinyNodeInfo = (ShinyNodeInfo) ni;
			result = shinyNodeInfo.getMaxPathLength();
		}
		
		return result;
	}
	
	
	
	
	
	
	
	
	/**
	 * @see ICommAutomation interface
	 * Not implemented in Shiny Server components this method is there to satisfy
	 * Shiny Client interface.
	 */
	@Override
	public void reportResponseChange(INodeID nodeID, String guid, String response, boolean finalResponse)
			throws NodeNotResponsiveException, NodeCommException 
	{
		throw new RuntimeException( "reportResponseChange should not be called in the Host...t" );
	}

	
	
	@Override
	public void startLivePresenterViewer( INodeID nodeID, String presenterTitle ) throws IOException 
	{
		// Only the latest viewer process is monitored; the previous monitor is stopped first.
		if ( null != processMonitor )
		{
			processMonitor.stopMonitoring();
		}
		
		// The viewer connects one port above the Shiny base port, e.g. 8081 for base port 8080.
		Process p = LivePresenter.startViewer( ((ShinyNodeID) nodeID).getHost(), port + LIVE_PRESENTER_PORT_OFFSET, "p" + nodeID.getHandle(), presenterTitle );
		processMonitor = new ProcessMonitor( p, livePresenterProcessListeners );
		processMonitor.start();
	}
	
	/**
	 * @see ICommAutomation interface.
	 * Not implemented in Shiny Server components this method is there to satisfy
	 * Shiny Client interface.
	 */
	@Override
	public int login( INodeID nodeID, String username, String password )
			throws NodeNotResponsiveException, NodeCommException 
	{
		throw new RuntimeException( "login should not be called in the Host...t" );
	}
	
	/**
	 * @see ICommAutomation interface.
	 * Not implemented in Shiny Server components this method is there to satisfy
	 * Shiny Client interface.
	 */
	@Override
	public void logout( INodeID nodeID )
			throws NodeNotResponsiveException, NodeCommException 
	{
		 throw new RuntimeException( "logut should not be called in the Host...t" );
	}
	
	@Override
	public INodeInfo getNodeInfoCached(INodeID nodeID) 
	{
		// On a cache miss the node is queried. If that fails, null is returned and the error is
		// only logged.
		INodeInfo nodeInfo = nodeID2CachedNodeInfo.get( nodeID );
		if ( null == nodeInfo )
		{
			try {
				nodeInfo = getNodeInfo( nodeID );
			} catch (Exception e) {
				LOGGER.log( Level.SEVERE, "Exception while getting fresh node Info for '" + nodeID + "' , ex : " + e.getMessage() );
			}
		}
		return nodeInfo;
	}

	@Override
	public String getFileSeparator(INodeID nodeID) 
	{
		// "" when the node's info cannot be obtained.
		String fileSeparator = "";
		INodeInfo nodeInfo = getNodeInfoCached( nodeID );
		if ( null != nodeInfo )
		{
			fileSeparator = nodeInfo.getFileSeparator();
		}
		return fileSeparator;
	}

	@Override
	public INodeInfo getNodeInfo(INodeID nodeID)
			throws NodeNotResponsiveException, NodeCommException 
	{
		NodeInfoEvent nodeInfoEvent = new NodeInfoEvent();
		queueHandler.addNextEvent4Node( nodeID, nodeInfoEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode(nodeID, nodeInfoEvent);
		throwExceptionIfNecessary(eventResult);
		ShinyNodeInfo shinyNodeInfo = (ShinyNodeInfo) eventResult.getResult();
		// Every successful fetch refreshes the cache used by getNodeInfoCached.
		nodeID2CachedNodeInfo.put( nodeID, shinyNodeInfo );
		return shinyNodeInfo;
	}

	@Override
	public Image getScreen(INodeID nodeID, boolean wholeScreen)
			throws NodeNotResponsiveException, NodeCommException 
	{
		Image image = null;
		
		SendScreenEvent sendScreenEvent = new SendScreenEvent( wholeScreen );

		queueHandler.addNextEvent4Node( nodeID, sendScreenEvent);
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, sendScreenEvent);
		throwExceptionIfNecessary( eventResult );
		if ( eventResult instanceof ShinyImageIconResult )
		{
			ShinyImageIconResult shinyImageIconResult = (ShinyImageIconResult)  eventResult;
			IShinyImageIcon shinyImageIcon =  (IShinyImageIcon) shinyImageIconResult.getResult();
			if ( null != shinyImageIcon )
			{
				// The image is taken before the result and icon are disposed. Null is returned
				// when the result is not an image result or carries no icon.
				image = shinyImageIcon.getImage();
			}
			shinyImageIconResult.dispose();
			shinyImageIconResult = null;
			if ( null != shinyImageIcon )
			{
				shinyImageIcon.dispose();
			}
			shinyImageIcon = null;
		}
		sendScreenEvent = null;
		eventResult = null;
		return image;
	}

	@Override
	public String getRoot(INodeID nodeID) 
	{
		// The root is reported as the node's file separator.
		return getFileSeparator( nodeID );
	}

	@Override
	public void sendSessionEndMessage(INodeID nodeID) 
	{
		IShinyEvent logoutEvent = new ClassEndedEvent();
		// Queued without waiting, so no exception from the node reaches the caller.
		queueHandler.addNextEvent4Node( nodeID, logoutEvent );
	}

	@Override
	public boolean isFolder(INodeID nodeID, String path) throws NodeNotResponsiveException 
	{
		boolean isFolder = false;
		
		FileInfoRequesEvent fileInfoRequesEvent = new FileInfoRequesEvent( path );
		queueHandler.addNextEvent4Node( nodeID, fileInfoRequesEvent );
		
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, fileInfoRequesEvent );
		try {
			// Any failure, including a NodeCommException from the node, is reported as
			// NodeNotResponsiveException.
			throwExceptionIfNecessary( eventResult );
		} catch (Exception e) 
		{
			throw new NodeNotResponsiveException();
		}
		
		FileInfoResult fileInfoResult = (FileInfoResult) eventResult.getResult();
		isFolder = fileInfoResult.isFolder();
		return isFolder;
	}
	
	@Override
	public boolean doesPathExist(INodeID nodeID, String path) throws NodeNotResponsiveException 
	{
		boolean exists = false;
		
		FileInfoRequesEvent fileInfoRequesEvent = new FileInfoRequesEvent( path );
		queueHandler.addNextEvent4Node( nodeID, fileInfoRequesEvent );
		
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, fileInfoRequesEvent );
		try {
			throwExceptionIfNecessary( eventResult );
		} catch (Exception e) 
		{
			throw new NodeNotResponsiveException();
		}
		
		FileInfoResult fileInfoResult = (FileInfoResult) eventResult.getResult();
		exists = fileInfoResult.exists();
		return exists;
	}
	

	@Override
	public String[] listChildren( INodeID nodeID, String folderName)
			throws NodeNotResponsiveException, NodeCommException
	{
		String[] children = new String[0];
		
		FileInfoRequesEvent fileInfoRequesEvent = new FileInfoRequesEvent( folderName );
		queueHandler.addNextEvent4Node( nodeID, fileInfoRequesEvent );
		
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, fileInfoRequesEvent );
		throwExceptionIfNecessary( eventResult );
		FileInfoResult fileInfoResult = (FileInfoResult) eventResult.getResult();
		children = fileInfoResult.getChildren();
		return children;
	}

	@Override
	public boolean isFile(INodeID nodeID, String path) 
		throws NodeNotResponsiveException
	{
		// The plain negation of isFolder. It does not check that the path exists.
		return ! isFolder( nodeID, path );
	}
	
	@Override
	public void validateFolderStructureOnNode(
			INodeID deviceID, String folderPath)
			throws FolderStructureNotSupportedException, NodeCommException,
			NodeNotResponsiveException 
	{
	}

	@Override
	public void sendPendingQueuedItemsNotification( INodeID nodeID ) 
	{
		// NOP - Implementing for Shiny Client interface.
	}

	@Override
	public void sendQueueEmptyNotification( INodeID nodeID) throws NodeNotResponsiveException 
	{
		// NOP - Implementing for Shiny Client interface.
	}

	@Override
	public void sendEventToNode( INodeID nodeID, IEvent event ) 
		throws NodeNotResponsiveException, NodeCommException 
	{
		// Only IShinyEvents are forwarded, and only to the unauthenticated queue. The call returns
		// without waiting for a result, and other events are dropped.
		if ( null == nodeID || null == event ) throw new IllegalArgumentException( "Arguments cannot be null...!!!" );
		
		// Process any IShinyEvent differently
		if ( event instanceof IShinyEvent )
		{
			IShinyEvent shinyEvent = (IShinyEvent) event;
			if ( null != unAuthenticatedQueueHandler )
			{
				unAuthenticatedQueueHandler.addNextEvent4Node( nodeID, shinyEvent );
			} else
			{
				LOGGER.log( Level.INFO, "Got an IEvent but we don't have a queue to add it to..." );
			}
		} else 
		{
			LOGGER.log( Level.INFO, "Got an IEvent but don't know what to do with it...., Ignoring" );
		}
		
	}

	@Override
	public boolean isConnected( INodeID nodeID ) 
	{
		// Only authenticated nodes count as connected.
		return authenticatedNodes.contains( nodeID );
	}

	@Override
	public void deleteAllFilesFromNode( INodeID nodeID, List<String> exempts) 
		throws NodeNotResponsiveException, NodeCommException 
	{
		// The target folder is the separator plus the authenticator's name. Outside a session this
		// is "Client", e.g. "/Client" with "/" as separator.
		DeleteAllFilesEvent deleteAllFilesEvent = new DeleteAllFilesEvent( exempts, File.separator + getAuthenticator().getName() );
		queueHandler.addNextEvent4Node( nodeID, deleteAllFilesEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, deleteAllFilesEvent );
		throwExceptionIfNecessary( eventResult );
	}

	@Override
	public void identifyNode(INodeID nodeID, boolean state) 
		throws NodeNotResponsiveException, NodeCommException 
	{
		IdentifyEvent identifyEvent = new IdentifyEvent( state );
		queueHandler.addNextEvent4Node( nodeID, identifyEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, identifyEvent );
		throwExceptionIfNecessary( eventResult );
	}

	@Override
	public void mkDirs(INodeID nodeID, String path)
			throws NodeNotResponsiveException, NodeCommException 
	{
		MkDirsEvent mkDirsEvent = new MkDirsEvent( path );
		queueHandler.addNextEvent4Node( nodeID, mkDirsEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, mkDirsEvent );
		throwExceptionIfNecessary( eventResult );
	}

	@Override
	public void mkDir(INodeID nodeID, String path) 
			throws NodeNotResponsiveException, NodeCommException 
	{
		mkDirs( nodeID, path);
	}

	@Override
	public INodeID[] getConnectedNodes() 
	{
		Set<INodeID> nodes = new HashSet<INodeID>();
		// A copy is made under the set's own lock, so callers get a stable snapshot.
		synchronized( authenticatedNodes )
		{
			nodes.addAll( authenticatedNodes );
		}
		return nodes.toArray( new INodeID[0] );
	}

	@Override
	public void deleteAllFilesFromNode(INodeID nodeID) 
		throws NodeNotResponsiveException, NodeCommException 
	{
		deleteAllFilesFromNode(nodeID, new ArrayList<String>());
	}

	@Override
	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath ) 
		throws NodeNotResponsiveException, NodeCommException 
	{
		sendFileToNode( nodeID, sourceFilePath, destFilePath, null );
	}

	@Override
	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath,
			IProgressListener progListener) 
		throws NodeNotResponsiveException, NodeCommException 
	{
		String relativePath = sourceFilePath;
		String resourceBasePath = getShiny().getResourceBase();
		// Strips the Shiny resource base so the node can fetch the file relative to it.
		relativePath = getRelativePath(resourceBasePath, sourceFilePath);
		final GetFileEvent getFileEventInClient = new GetFileEvent( relativePath, destFilePath );

		// Listeners and the progress listener are notified before the result is checked, so they
		// fire even when the transfer failed or timed out.
		shinyCommproxyEventLister.sendingFile(destFilePath, nodeID);
		
		queueHandler.addNextEvent4Node( nodeID, getFileEventInClient );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, getFileEventInClient );

		shinyCommproxyEventLister.fileSent(destFilePath, nodeID);
		
		// Progress is only reported as complete once the transfer has finished
		if ( progListener != null )
		{
			progListener.progressUpdate( 100, 100 );
		}
		
		throwExceptionIfNecessary( eventResult );
	}

	@Override
	public void receiveFileFromNode(INodeID nodeID, String sourceFilePath,
			String destFilePath) 
			throws NodeNotResponsiveException, NodeCommException 
	{
		final SendFileEvent sendFileEventInClient = new SendFileEvent( sourceFilePath, destFilePath );
		
		shinyCommproxyEventLister.collectingFile(destFilePath, nodeID);
		queueHandler.addNextEvent4Node( nodeID, sendFileEventInClient );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, sendFileEventInClient );
		
		shinyCommproxyEventLister.fileCollected(destFilePath, nodeID);
		throwExceptionIfNecessary( eventResult );
	}

	@Override
	public void deleteFileFromNode(INodeID nodeID, String sourceFilePath) throws NodeNotResponsiveException, NodeCommException 
	{
		final DeleteFileEvent deleteFileEventInClient = new DeleteFileEvent( sourceFilePath );
		
		shinyCommproxyEventLister.deletingFile(sourceFilePath, nodeID);
		queueHandler.addNextEvent4Node(nodeID, deleteFileEventInClient);
		IShinyEventResult eventResult = wait4EventResultFromNode(nodeID, deleteFileEventInClient);
		
		shinyCommproxyEventLister.fileDeleted(sourceFilePath, nodeID);
		throwExceptionIfNecessary(eventResult);
	}
	
	@Override
	public void startQuickPoll(INodeID nodeID, boolean resubmit, boolean allowDocAccess, int quickPollID) 
			throws NodeNotResponsiveException, NodeCommException 
	{
		StartQuickPollEvent startQuickPollEvent = new StartQuickPollEvent( resubmit, allowDocAccess, quickPollID );
		queueHandler.addNextEvent4Node( nodeID, startQuickPollEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, startQuickPollEvent );
		throwExceptionIfNecessary( eventResult );
	}

	@Override
	public void stopQuickPoll( INodeID nodeID)
			throws NodeNotResponsiveException, NodeCommException 
	{
		StopQuickPollEvent stopQuickPollEvent = new StopQuickPollEvent();
		queueHandler.addNextEvent4Node( nodeID, stopQuickPollEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, stopQuickPollEvent );
		throwExceptionIfNecessary(eventResult);
	}

	@Override
	public void startMonitoring(INodeID nodeID)
			throws NodeNotResponsiveException, NodeCommException 
	{
		MonitoringEvent startMonitoringEvent = new MonitoringEvent( true );
		queueHandler.addNextEvent4Node( nodeID, startMonitoringEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, startMonitoringEvent );
		throwExceptionIfNecessary(eventResult);
	}

	@Override
	public void stopMonitoring( INodeID nodeID) 
			throws NodeNotResponsiveException, NodeCommException 
	{
		MonitoringEvent stopMonitoringEvent = new MonitoringEvent( false );
		queueHandler.addNextEvent4Node( nodeID, stopMonitoringEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, stopMonitoringEvent );
		throwExceptionIfNecessary( eventResult );
	}

	@Override
	public void pauseNodes(INodeID nodeID) 
			throws NodeCommException, NodeNotResponsiveException 
	{
		PauseResumeEvent pauseEvent = new PauseResumeEvent( true );
		queueHandler.addNextEvent4Node( nodeID, pauseEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID,pauseEvent );
		throwExceptionIfNecessary( eventResult );
	}

	@Override
	public void resumeNodes(INodeID nodeID)
			throws NodeCommException, NodeNotResponsiveException
	{
		PauseResumeEvent resumeEvent = new PauseResumeEvent( false );
		queueHandler.addNextEvent4Node( nodeID, resumeEvent );
		IShinyEventResult eventResult = wait4EventResultFromNode( nodeID, resumeEvent );
		throwExceptionIfNecessary(eventResult);
	}

	@Override
	public byte[] getSupportedNodesTypeCodes() 
	{
		return SUPPORTED_NODES_TYPE;
	}

	@Override
	public synchronized void startClassSession( IAuthenticator authenticator )
	{
		// A null authenticator only restores the client authenticator. Queues and unauthenticated
		// nodes are left untouched and nothing is advertised.
		if ( authenticator != null )
		{
			// Clear old unauthenticated nodes for this new session
			unAuthenticatedNodes.clear();
			
			// Cancel all pending events
			queueHandler.clearUsersQueues();

			// Cancel any pending commands/events for unauthenticated clients
			if ( null != unAuthenticatedQueueHandler ) 
			{
				unAuthenticatedQueueHandler.clearUsersQueues();
			}
			
			commAuthenticator = authenticator;

			// Advertise this service through zeroconf
			final Thread registerZeroConfThread = new Thread( new Runnable() 
			{
				@Override
				public void run() 
				{
					shiny.registerZeroConf( serviceName, commAuthenticator.getName(), "" );
				}
			});
			registerZeroConfThread.start();
		} else
		{
			// No zeroconf deregistration happens on this path.
			commAuthenticator =  clientAuthenticator;
		}
	}

	@Override
	public synchronized void endClassSession() 
	{
		// Deregistration happens only when a session authenticator was installed. Calling this
		// twice is harmless.
		if ( commAuthenticator != clientAuthenticator )
		{
			// Stop advertising this service through zeroconf
			shiny.deregisterZeroConf( serviceName, commAuthenticator.getName() );

			commAuthenticator =  clientAuthenticator;
		}
		
		// Cancel any pending commands/events for unauthenticated clients
		if ( null != unAuthenticatedQueueHandler ) 
		{
			unAuthenticatedQueueHandler.clearUsersQueues();
			unAuthenticatedQueueHandler.addEvent2AllUsers( new NullShinyEvent() );
		}

		queueHandler.clearUsersQueues();
	}

	/**
	 * Shuts down this Shiny Comm proxy instance
	 */
	public void shutdown() 
	{
		LOGGER.info("Calling shiny.stop...");
		shiny.stop();
	}

	/**
	 * @see ICommAutomation
	 */
	public int startSyncService()
	{
		// NOP
		return 1;
	}

	/**
	 * @see ICommAutomation
	 */
	public int stopSyncService()
	{
		// NOP
		return 1;
	}

	/**
	 * @see ICommAutomation 
	 */
	public void updateTransferState( INodeID nodeID, int state )
			throws NodeNotResponsiveException, NodeCommException
	{
		// NOP in shiny - all active transfers are synchronous
	}

	/**
	 * @see ICommAutomation
	 */
	public void releaseConnection(INodeID nodeID) 
	{
		// NOP in shiny - all active transfers are synchronous
	}

	/**
	* @see ICommAutomation 
	*/
	@Override
	public void tellNodeToSendFile( INodeID nodeID, String path ) 
	{
		throw new RuntimeException( "method not implemented yet" );
	}

	/**
	 * Retrieves a network information holder for this instance
	 * @return a not null instance of a ShinyNetworkInfoHolder
	 */
	public ShinyNetworkInfoHolder getNetworkInfo()
	{
		ShinyNetworkInfoHolder shinyNetworkInfoHolder = new ShinyNetworkInfoHolder( shiny.getConnections(), 
				shiny.getConnectionsOpen(), shiny.getConnectionsOpenMax(), shiny.getConnectionsOpenMin(), 
				shiny.getConnectionsRequestsAve(), shiny.getConnectionsRequestsMax(), shiny.getConnectionsRequestsMin(), 
				shiny.getConnectionsDurationTotal(), shiny.getConnectionsDurationAve(), shiny.getConnectionsDurationMax(), 
				shiny.getConnectionsDurationMin(), shiny.getRequests() );
		
		return shinyNetworkInfoHolder;
	}
	
	
	
	
	/**
	 * Simple authenticator used while the host is not in a class session
	 */
	private class ClientAuthenticator implements IAuthenticator
	{
		@Override
		public boolean authenticate( String username, String password ) 
		{
			// Only the fixed UN/PW pair is accepted while no class session is active.
			return ( UN.equals( username ) && 
					PW.equals( password ) );

		}

		@Override
		public String getName()
		{
			return "Client";
		}

		@Override
		public boolean isTeacher( String username ) 
		{
			return true;
		}

		@Override
		public int login(String username, INodeID nodeID) 
		{
			// The session id is the username's hash; validateSession below checks the same value.
			return username.hashCode();
		}

		@Override
		public void logout(String username, INodeID nodeID){}

		@Override
		public boolean validateSession(String username, int sessionID, INodeID nodeID ) 
		{
			return ( username.hashCode() == sessionID );
		}

		@Override
		public boolean isNodeInSession(INodeID nodeID) 
		{
			return false;
		}

		@Override
		public boolean isSessionActive() 
		{
			return false;
		}

		@Override
		public int getSeatsAvailable() 
		{
			return 0;
		}
	}
	
	/**
	 * Utility to support multiple device synchronization with
	 * proper class manager domain context 
	 */
	private class SyncListener implements ISyncHandler
	{
		@Override
		public void receivedFile( String username, File file, String filepath )
		{
			LOGGER.info( "receivedFile username=" + username + " file=" + file + " filepath=" + filepath );
			INodeID nodeID = getClientNodeID();
			if ( nodeID != null )
			{
				String originalFolderName = "";
				String originalFileName = file.getName();
				String actualFilePath = file.getAbsolutePath();
				UnpromptedSendEvent event = new UnpromptedSendEvent( nodeID, originalFolderName, originalFileName, actualFilePath );
				fireNodeRequestEvent( event );
			}
		}
		
		@Override
		public void workMyQueue( String username )
		{
			INodeID nodeID = getClientNodeID();
			ProcessQueueEvent event = new ProcessQueueEvent( nodeID );
			fireNodeRequestEvent( event );
		}
	}
	
	/**
	 * Authenticator used to authenticate username and passwords from
	 * remote nodes for establishing commuications
	 */
	private class Authenticator implements IShinyAuthenticator 
	{
		@Override
		public List<String> authenticate(String username, String password, String host, byte []clientID) 
		{
			// Role is "Teacher" or "Student" as decided by the current commAuthenticator. This
			// changes when a class session starts or ends.
			List<String > roles = new ArrayList<String>();

			try {
				boolean authenticated = commAuthenticator.authenticate( username, password );
				if ( authenticated ) 
				{
					if ( commAuthenticator.isTeacher(username) ) 
					{
						roles.add("Teacher");
					} else 
					{
						roles.add("Student");
					}

					// Device code 1 is the only entry in SUPPORTED_NODES_TYPE.
					ShinyNodeID nodeID = createClientNodeID( host, (byte) 1, clientID);
					// Set.add returns false for a node already authenticated, so the connect
					// notification fires only once per node.
					if ( authenticatedNodes.add( nodeID ) )
					{
						fireNodeConnected( nodeID );
					}
				}

			} catch(Exception e) 
			{
				LOGGER.log( Level.SEVERE, "Exception while calling authenticate in IShinyAuthenticator, ex : " + e.getMessage() );
			}

			// Empty when the credentials are rejected or the authenticator throws.
			return roles;
		}

		/**
		 * Logs out the node of the calling client and notifies listeners
		 * of its disconnection.
		 */
		@Override
		public void logout(String username) 
		{
			ShinyNodeID nodeID = getClientNodeID();
			commAuthenticator.logout( username, nodeID);
			authenticatedNodes.remove(nodeID);
			fireNodeDisconnected(nodeID);
		}

		@SuppressWarnings("static-access")
		@Override
		public boolean reauthenticate(String username) 
		{
			boolean authorized = false;

			ShinyNodeID nodeID = getClientNodeID();
			// The node handle is passed as the session id to validateSession. With
			// ClientAuthenticator this passes only if it equals username.hashCode(), e.g.
			// "NAV".hashCode() is 77059.
			int handle =  ( (Integer) nodeID.getHandle() ).intValue();

			// First disconnect and re-connect the node to cancel any previously
			// executing commands for this node.
			fireNodeDisconnected(nodeID);
			// These fire whether or not validation below succeeds.
			fireNodeConnected(nodeID);

			authorized = commAuthenticator.validateSession(username, handle, nodeID);
			if ( authorized ) 
			{
				// see if valid host has changed
				String newHost = ShinyServiceUtils.getUserHost();
				// Node identity comes from the client ID alone. A client reconnecting from another
				// address keeps its node, and only its host is updated here. The comparison
				// ignores case.
				if ( ! newHost.equalsIgnoreCase( nodeID.getHost() ) ) 
				{
					nodeID.setHost(newHost);
				}
			}
			return authorized;
		}
	}
	
	/**
	 * Queue handler for unauthenticated nodes
	 */
	private class UnAuthenticatedQueueHandler extends QueueHandler
	{
		@Override
		protected INodeID getNode2WorkWith() 
		{
			// The calling client may not have authenticated yet, so it is registered in the node
			// cache on first contact. It is then tracked as unauthenticated.
			INodeID nodeID = getClientNodeID();
			if ( null == nodeID )
			{
				String host = ShinyServiceUtils.getUserHost();
				byte[] clientID = ShinyServiceUtils.getUserClientID();
				nodeID = createClientNodeID( host, (byte) 1, clientID);
			}
			if ( ! unAuthenticatedNodes.contains( nodeID) )
			{
				unAuthenticatedNodes.add( nodeID );
			}
			
			return nodeID;
		}

		/**
		 * Results are never stored for unauthenticated commands. Events sent through this handler
		 * are fire-and-forget and must not be waited on.
		 */
		@Override
		public void setResult4Event(int eventID, IShinyEventResult result)
		{
			// NOP for unautenticated commands
		}

		@Override
		public IShinyEventResult getResult4Event( int eventID ) 
		{
			// NOP for unautenticated commands
			return null;
		}

		@Override
		protected String getThreadName4Node( INodeID nodeID )
		{
			// Prefixed so unauthenticated polling threads can be told apart in logs.
			return "Unauthenticated - " + super.getThreadName4Node( nodeID );
		}
	}
	
	/**
	 * Utility queue used by concrete Shiny classes to handle client
	 * communication.
	 */
	private class QueueHandler implements IQueueHandler
	{
		/**
		 * Map associated with queue items to remote nodes
		 */
		private Map<Object, ArrayBlockingQueue<IShinyEvent>> nodeID2EventQueue;

		/**
		 * Map of events and results form remote nodes previously
		 * executed.
		 */
		private Map<Integer, IShinyEventResult > event2EventResult;

		/**
		 * Collection of items keyed by the event unique identifier
		 * associated with the given event to the worker thread
		 * handling it
		 */
		private Map<Integer, Thread> event2WorkerThread;

		/**
		 * To synchronize the access to allowing the queue to provide the next 
		 * element to the calling thread
		 */
		private final Object addItmes2NodeQueueLock = new Object();
		
		/**
		 * Size of the queue in number of elements.
		 */
		private final int QUEUE_SIZE = 64;
		
		/**
		 * Default constructor
		 */
		public QueueHandler() 
		{
			nodeID2EventQueue = Collections.synchronizedMap( new HashMap<Object, ArrayBlockingQueue<IShinyEvent>>() );
			event2EventResult = Collections.synchronizedMap( new HashMap<Integer, IShinyEventResult >() );
			event2WorkerThread = Collections.synchronizedMap( new HashMap<Integer, Thread>() );
		}

		@Override
		public void clearUsersQueues() 
		{
			// Queues are emptied but kept, so nodes already polling keep their queue.
			synchronized( addItmes2NodeQueueLock )
			{
				Collection<ArrayBlockingQueue<IShinyEvent>> queues = nodeID2EventQueue.values();
				Iterator<ArrayBlockingQueue<IShinyEvent>> iterator = queues.iterator();
				while (iterator.hasNext()) 
				{
					ArrayBlockingQueue<IShinyEvent> queue = iterator.next();
					queue.clear();
				}
			}
		}
		
		@Override
		public void addEvent2AllUsers(IShinyEvent event) 
		{
			// Holds the queue lock while adding to each node's queue in turn.
			synchronized( addItmes2NodeQueueLock )
			{
				Set<Object> nodes =  nodeID2EventQueue.keySet();
				Iterator<Object> iterator = nodes.iterator();
				while (iterator.hasNext()) 
				{
					addNextEvent4Node( (INodeID) iterator.next(), event );
				}
			}
		}

		/**
		 * Retrieves the next element to execute for the given 
		 * node
		 * @param nodeID
		 * @return
		 */
		private IShinyEvent getNextEvent4Node( INodeID nodeID ) 
		{
			IShinyEvent event = null;
			ArrayBlockingQueue<IShinyEvent> userQueue = null;
			synchronized( addItmes2NodeQueueLock )
			{
				userQueue =  nodeID2EventQueue.get( nodeID );
				if ( null == userQueue )
				{
					userQueue = new ArrayBlockingQueue<IShinyEvent>( QUEUE_SIZE );
					nodeID2EventQueue.put( nodeID, userQueue );
				}
			}
			try 
			{
				event = userQueue.poll( ShinyCommProxy.this.getConnectionTimeOutms() / 2, TimeUnit.MILLISECONDS);

			} catch (InterruptedException e) 
			{
				LOGGER.log( Level.SEVERE, "Exception while getting next element in queue for node " + nodeID + " : " + e.getMessage(), e );
			}
			return event;
		}

		/**
		 * To be used in debugging or logging activities.
		 * @param nodeID the reference to the current node
		 * @return a not null string to identify the thread 
		 * working for this node. 
		 */
		protected String getThreadName4Node( INodeID nodeID )
		{
			return "ProvidingNextEventThread4Node " + nodeID;
		}

		/*
		 * Implementation of IQueueHandler
		 */
		public IShinyEvent getNextEvent() 
		{
			IShinyEvent event = null;
			INodeID nodeID = getNode2WorkWith();
			Thread currentThread = Thread.currentThread();
			String originalThreadName = currentThread.getName();
			// The thread is renamed only while polling, for log identification, and its name is
			// restored afterwards.
			currentThread.setName( getThreadName4Node( nodeID ) );
			event = getNextEvent4Node( nodeID );
			currentThread.setName( originalThreadName );
			
			return event;
		}

		/**
		 * Returns a reference to the node to work on
		 * @return the node who's command queue should be used.
		 */
		protected INodeID getNode2WorkWith() 
		{
			// Authenticated handling uses the node of the client making the current request.
			return getClientNodeID();
		}

		/*
		 * Implementation of IQueueHandler
		 */
		public void removeEvent4Node( INodeID nodeID, IShinyEvent event ) 
		{
			if ( null == nodeID || null == event ) throw new IllegalArgumentException( "nodeID nor event can be null..." );
			
			ArrayBlockingQueue<IShinyEvent> userQueue = nodeID2EventQueue.get( nodeID );
			userQueue.remove( event );
		}

		/*
		 * Implementation of IQueueHandler
		 */
		public void addNextEvent4Node(INodeID nodeID, IShinyEvent event ) 
		{
			if ( null == nodeID || null == event ) throw new IllegalArgumentException( "nodeID nor event can be null..." );
			
			// Record the thread that queues the event, because that same thread later waits in
			// wait4EventResultFromNode. setResult4Event looks it up by event id to wake it.
			event2WorkerThread.put( event.getEventUniqueID(), Thread.currentThread() );
			ArrayBlockingQueue<IShinyEvent> userQueue = null;
			// Both producers and consumers may be first to touch a node. The check-then-create
			// runs under the lock so each node gets exactly one queue.
			synchronized( addItmes2NodeQueueLock )
			{
				userQueue =  nodeID2EventQueue.get( nodeID );
				if ( null == userQueue )
				{
					userQueue = new ArrayBlockingQueue<IShinyEvent>( QUEUE_SIZE );
					nodeID2EventQueue.put( nodeID, userQueue );
				}
			}
			try 
			{
				LOGGER.finest( "Adding next event to node " + nodeID.toString() + " with current event size " + userQueue.size() );
				// put blocks while the node already has QUEUE_SIZE (64) pending events. If
				// interrupted, it is retried once after 100 ms. If the retry is also interrupted,
				// the event is dropped and only logged.
				userQueue.put( event );
			} catch (InterruptedException e) 
			{
				LOGGER.log( Level.SEVERE, "Exception 1 - Exception while putting next element '" + event.toString() + "' in queue for node " +
						nodeID + " : " + e.getMessage(), e );
				// Try again once after waiting for a bit, we don't want to terminate the operation from here
				try {
					// Wait for a bit
					Thread.sleep( 100 );
				} catch (InterruptedException e1) {}
				
				try 
				{
					userQueue.put( event );
				} catch (InterruptedException e2) 
				{
					LOGGER.log( Level.SEVERE, "Exception 2 - Exception while putting next element '" + event.toString() + "' in queue again, for node " +
							nodeID + " : " + e2.getMessage(), e2 );
				}	
			}
			
		}

		@Override
		public void setResult4Event(int eventID, IShinyEventResult result) 
		{
			event2EventResult.put( eventID, result );
			// The entry is removed so each waiting thread is interrupted at most once. When the
			// waiting thread stores its own timeout result, it is not interrupted.
			Thread workerThread = event2WorkerThread.remove( eventID );
			if ( null != workerThread && workerThread != Thread.currentThread() )
			{
				workerThread.interrupt();
			}
		}

		@Override
		public IShinyEventResult getResult4Event( int eventID ) 
		{
			return  event2EventResult.get( eventID );
		}
	}
}
