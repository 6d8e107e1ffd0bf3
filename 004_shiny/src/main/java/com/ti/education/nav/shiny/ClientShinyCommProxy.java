package com.ti.education.nav.shiny;

import com.ti.education.nav.shiny.client.ClientLoginException;
import com.ti.education.nav.shiny.client.IClientHandler;
import com.ti.education.nav.shiny.client.NullShinyEvent;
import com.ti.education.nav.shiny.events.AutologinEvent;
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
import com.ti.education.nav.shiny.result.FileInfoResult;
import com.ti.education.nav.shiny.result.NodeExceptionResult;
import com.ti.education.nav.shiny.result.NodeInfoResult;
import com.ti.education.nav.shiny.result.ShinyImageIconResult;
import com.ti.education.nav.shiny.result.VoidResult;
import com.ti.education.shiny.IShinyAuthenticator;
import com.ti.education.shiny.Shiny;
import com.ti.education.shiny.ShinyClient;
import com.ti.education.shiny.ShinyException;
import com.ti.education.shiny.ShinyServiceInfo;
import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.education.shiny.service.ILoginV1;
import com.ti.education.shiny.service.IResponseChangeV1;
import com.ti.education.shiny.service.IShinyEventDispatcher;
import com.ti.education.shiny.service.ISyncV1;
import com.ti.education.shiny.service.IUtilitiesV1;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * The student side of the classroom network: finds hosts and their class sessions, logs
 * in to one, carries out the events the host sends through an IClientHandler and sends
 * files to the host.
 */
public class ClientShinyCommProxy extends ShinyCommProxy
{
	/**
	 * Port of a host named without one
	 */
	public static final int DEFAULT_HOST_PORT = 8900;

	/**
	 * Electronic ID of this node
	 */
	private final byte[] clientID = new byte[8];

	/**
	 * Class session name of each host found
	 */
	private final Map<ShinyNodeID, String> classNames = Collections.synchronizedMap( new HashMap<ShinyNodeID, String>() );

	/**
	 * Hosts found through zeroconf, with their class session name
	 */
	private final Map<ShinyServiceInfo, ShinyNodeID> announcedHosts = new HashMap<ShinyServiceInfo, ShinyNodeID>();

	/**
	 * Hosts whose events for nodes not logged in are being taken
	 */
	private final Set<ShinyNodeID> watchedHosts = Collections.synchronizedSet( new HashSet<ShinyNodeID>() );

	private volatile IClientHandler clientHandler = new NullIClientHandler();

	private volatile ShinyClient hostClient;

	private volatile ShinyNodeID loggedInHost;

	private volatile Thread eventThread;

	private volatile boolean running = true;

	public ClientShinyCommProxy( String productName, String serviceName, boolean useLocalhost,
			int findNetInterfacesTimeInterval, int connectionTimeOutms, boolean identifyHost,
			boolean useIP, boolean processUnAuthenticatedEvents, String vncServerLicenseKey,
			Map<String, Object> shinyJTYParams )
		throws ShinyCommProxyInitException
	{
		super( productName, serviceName, 0, 0, useLocalhost, findNetInterfacesTimeInterval, connectionTimeOutms,
				identifyHost, useIP, processUnAuthenticatedEvents, shinyJTYParams );
		// A fresh random ID each time a proxy is made, so it differs from one run to the next.
		new SecureRandom().nextBytes( clientID );
		LivePresenter.setVNCServerLicenseKey( vncServerLicenseKey );
		// A daemon thread, so it never keeps the JVM alive; it ends when running turns false or it
		// is interrupted.
		Thread browser = new Thread( new Runnable()
		{
			public void run()
			{
				browse();
			}
		}, "Shiny class session browser" );
		browser.setDaemon( true );
		browser.start();
	}

	/**
	 * A client serves nothing: its hub has no services and accepts no user.
	 */
	@Override
	protected void configureNetwork()
	{
		// The authenticator gives every user an empty list and refuses reauthentication, so no one
		// can use this hub.
		shiny = new Shiny( productName, 0, 0, useLocalhost, findNetInterfacestiTimeInterval,
				getConnectionTimeOutms(), new IShinyAuthenticator()
				{
					public List<String> authenticate( String username, String password, String host, byte[] id )
					{
						return new ArrayList<String>();
					}

					public void logout( String username ) {}

					public boolean reauthenticate( String username )
					{
						return false;
					}
				}, useIP, shinyJTYP );
	}

	/**
	 * Sets the handler that carries out the events of the host.
	 */
	public void setClientHandler( IClientHandler handler )
	{
		// A null handler becomes a NullIClientHandler, so clientHandler is never null.
		clientHandler = null == handler ? new NullIClientHandler() : handler;
	}

	/**
	 * Adds the listener and tells it at once of the class sessions already found.
	 */
	@Override
	public void addClassSessionListener( ICommClassSessionListener listener )
	{
		// Field initializers run only after the super constructor returns, so this final field is
		// still null if the super constructor adds listeners.
		if ( null == announcedHosts )
		{
			// called while being made (the CommProxyMux hands over its listeners): nothing found yet
			super.addClassSessionListener( listener );
			return;
		}
		synchronized ( announcedHosts )
		{
			// Adding and replaying under the lock that browse holds while firing, so a session
			// found meanwhile is told once, not missed or doubled.
			super.addClassSessionListener( listener );
			for ( Map.Entry<ShinyServiceInfo, ShinyNodeID> entry : announcedHosts.entrySet() )
			{
				listener.classSessionFound( entry.getKey().getName(), entry.getKey().getName(), entry.getValue() );
			}
		}
	}

	/**
	 * Tells the listeners of the class sessions announced on the network as they come and go.
	 */
	private void browse()
	{
		while ( running )
		{
			// Each pass compares the full list with the last one; listeners are called with
			// announcedHosts locked.
			List<ShinyServiceInfo> found = ShinyClient.browse( serviceName );
			synchronized ( announcedHosts )
			{
				for ( ShinyServiceInfo info : found )
				{
					if ( ! announcedHosts.containsKey( info ) )
					{
						ShinyNodeID nodeID = createHostNodeID( info.getHost(), info.getPort(), (byte) 1, null, true );
						announcedHosts.put( info, nodeID );
						classNames.put( nodeID, info.getName() );
						fireClassSessionFound( info.getName(), info.getName(), nodeID );
						watchUnAuthenticatedEvents( nodeID );
					}
				}
				// Iterates over a copy because entries are removed inside the loop.
				for ( ShinyServiceInfo info : new ArrayList<ShinyServiceInfo>( announcedHosts.keySet() ) )
				{
					if ( ! found.contains( info ) )
					{
						fireClassSessionLost( info.getName(), info.getName(), announcedHosts.remove( info ) );
					}
				}
			}
			try {
				// Waits at least 100 ms between passes, e.g. an interval of 0 gives 100 ms.
				Thread.sleep( Math.max( 100, findNetInterfacestiTimeInterval ) );
			} catch ( InterruptedException e )
			{
				return;
			}
		}
	}

	/**
	 * Asks a host named by hand which class session it runs.
	 * @param hostAndPort the host address, with ":port" unless it is DEFAULT_HOST_PORT
	 * @return the class session name, or null when the host runs none
	 * @throws NodeNotResponsiveException when the host cannot be reached
	 */
	public String findHost( String hostAndPort ) throws NodeNotResponsiveException
	{
		String host = hostAndPort.trim();
		int hostPort = DEFAULT_HOST_PORT;
		int colon = host.lastIndexOf( ':' );
		if ( colon > 0 )
		{
			try {
				hostPort = Integer.parseInt( host.substring( colon + 1 ) );
			} catch ( NumberFormatException e )
			{
				// A port that is not a number is reported as an unreachable host.
				throw new NodeNotResponsiveException( e );
			}
			host = host.substring( 0, colon );
		}
		String className;
		try {
			className = new ShinyClient( host, hostPort, clientID, getConnectionTimeOutms() )
				.getService( "/utilities", IUtilitiesV1.class ).getClassName();
		} catch ( ShinyException e )
		{
			throw new NodeNotResponsiveException( e );
		}
		if ( null != className )
		{
			// Not put in announcedHosts, so browse never reports this host as lost.
			ShinyNodeID nodeID = createHostNodeID( host, hostPort, (byte) 1, null, false );
			classNames.put( nodeID, className );
			fireClassSessionFound( className, className, nodeID );
			watchUnAuthenticatedEvents( nodeID );
		}
		return className;
	}

	/**
	 * Logs the user in to the class session of the host.
	 * @return the session handle, greater than 0
	 * @throws ClientLoginException when the host refuses the login
	 * @throws NodeNotResponsiveException when the host cannot be reached
	 */
	public int login( INodeID host, String className, String username, String password )
		throws ClientLoginException, NodeNotResponsiveException
	{
		ShinyNodeID hostID = (ShinyNodeID) host;
		ShinyClient client = new ShinyClient( hostID.getHost(), hostID.getPort(), clientID, getConnectionTimeOutms() );
		client.setCredentials( username, password );
		int handle;
		try {
			handle = client.getService( "/login", ILoginV1.class ).login( className );
		} catch ( ShinyException e )
		{
			if ( e.isRefused() )
			{
				throw new ClientLoginException( "Wrong user name or password", ClientLoginException.WRONG_CREDENTIALS );
			}
			throw new NodeNotResponsiveException( e );
		}
		// Results not greater than 0 are refusals such as NO_SEATS (-1) and CLASS_NOT_AVAILABLE
		// (-3).
		if ( handle <= 0 )
		{
			throw new ClientLoginException( "Login refused by the host", handle );
		}
		// The old event thread is stopped before the new client is set, and hostClient is set
		// before the new thread starts so its first event has a client.
		stopEventThread();
		hostID.setHandle( handle );
		hostClient = client;
		// A non-null hostClient also ends the threads of watchUnAuthenticatedEvents.
		loggedInHost = hostID;
		startEventThread( client );
		return handle;
	}

	/**
	 * Logs in to the class session found on the host.
	 * @return the session handle, or the refusal result (not greater than 0)
	 */
	@Override
	public int login( INodeID nodeID, String username, String password )
		throws NodeNotResponsiveException, NodeCommException
	{
		try {
			// A host not found earlier gives a null class name, which ShinyLoginService answers
			// with CLASS_NOT_AVAILABLE.
			return login( nodeID, classNames.get( nodeID ), username, password );
		} catch ( ClientLoginException e )
		{
			return e.getResult();
		}
	}

	@Override
	public void logout( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException
	{
		// Checked first, so logging out of another node throws without touching the current login.
		ShinyClient client = clientFor( nodeID );
		stopEventThread();
		hostClient = null;
		loggedInHost = null;
		// The local login is already cleared even if the host cannot be told.
		try {
			client.getService( "/login", ILoginV1.class ).logout();
		} catch ( ShinyException e )
		{
			throw new NodeNotResponsiveException( e );
		}
	}

	/**
	 * Sends a file to the host this node is logged in to.
	 * @param destFilePath the name to give the file, null for its own name
	 */
	@Override
	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath )
		throws NodeNotResponsiveException, NodeCommException
	{
		ShinyClient client = clientFor( nodeID );
		byte[] content;
		try {
			// The whole file is read into memory before it is sent.
			content = Files.readAllBytes( new File( sourceFilePath ).toPath() );
		} catch ( IOException e )
		{
			throw new NodeCommException( "Cannot read " + sourceFilePath + " : " + e.getMessage(), -1 );
		}
		String filePath = null == destFilePath ? new File( sourceFilePath ).getName() : destFilePath;
		try {
			client.getService( "/sync", ISyncV1.class ).sendFile( filePath, content );
		} catch ( ShinyException e )
		{
			throw new NodeNotResponsiveException( e );
		}
		// Told only after the host took the file.
		clientHandler.fileSent( sourceFilePath );
	}

	@Override
	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath,
			IProgressListener progListener )
		throws NodeNotResponsiveException, NodeCommException
	{
		sendFileToNode( nodeID, sourceFilePath, destFilePath );
		if ( null != progListener )
		{
			// Progress is reported once, as complete, after the send; a failed send reports none.
			progListener.progressUpdate( 100, 100 );
		}
	}

	@Override
	public void reportResponseChange( INodeID nodeID, String guid, String response, boolean finalResponse )
		throws NodeNotResponsiveException, NodeCommException
	{
		try {
			clientFor( nodeID ).getService( "/reponsechange", IResponseChangeV1.class )
				.reportResponseChange( guid, response, finalResponse );
		} catch ( ShinyException e )
		{
			throw new NodeNotResponsiveException( e );
		}
	}

	/**
	 * A client hosts no class session (the CommProxyMux hands the host's calls to every comm proxy).
	 */
	@Override
	public void startClassSession( IAuthenticator authenticator ) {}

	@Override
	public void endClassSession() {}

	@Override
	public void shutdown()
	{
		running = false;
		stopEventThread();
		super.shutdown();
	}

	private ShinyClient clientFor( INodeID nodeID ) throws NodeNotResponsiveException
	{
		ShinyClient client = hostClient;
		// The node must be the very object given to login; an equal copy is refused.
		if ( null == client || nodeID != loggedInHost )
		{
			throw new NodeNotResponsiveException();
		}
		return client;
	}

	/**
	 * When events for nodes not logged in are processed, takes those the host has for this
	 * node (an automatic login, or to identify itself) until this node logs in.
	 */
	private void watchUnAuthenticatedEvents( final ShinyNodeID hostID )
	{
		// The set add returns false for a watched host, so each host has at most one such thread.
		if ( ! processUnAuthenticatedEvents || ! watchedHosts.add( hostID ) )
		{
			return;
		}
		Thread thread = new Thread( new Runnable()
		{
			public void run()
			{
				IShinyEventDispatcher dispatcher = new ShinyClient( hostID.getHost(), hostID.getPort(), clientID,
						getConnectionTimeOutms() ).getService( "/shinyeventdispatcher", IShinyEventDispatcher.class );
				try {
					while ( running && null == hostClient )
					{
						IShinyEvent event = dispatcher.getNextEvent();
						// Checked again because a login may happen while getNextEvent waits; only
						// these two event types, which need no client, are carried out, and no
						// answer is sent.
						if ( ( event instanceof AutologinEvent || event instanceof IdentifyEvent ) && null == hostClient )
						{
							carryOut( null, event );
						}
					}
				} catch ( ShinyException e )
				{
					LOGGER.log( Level.FINE, "No more unauthenticated events from " + hostID, e );
				} catch ( InterruptedException e )
				{
					// stopped
				} finally
				{
					// Removed whatever the cause of the end, so a host found again can be watched
					// again.
					watchedHosts.remove( hostID );
				}
			}
		}, "Shiny unauthenticated events" );
		thread.setDaemon( true );
		thread.start();
	}

	private void startEventThread( final ShinyClient client )
	{
		Thread thread = new Thread( new Runnable()
		{
			public void run()
			{
				workEvents( client );
			}
		}, "Shiny client events" );
		thread.setDaemon( true );
		eventThread = thread;
		thread.start();
	}

	private void stopEventThread()
	{
		Thread thread = eventThread;
		// Cleared before the interrupt, so the loop of workEvents sees it is no longer the current
		// thread.
		eventThread = null;
		if ( null != thread )
		{
			thread.interrupt();
		}
	}

	/**
	 * Takes the events the host queued for this node, carries them out and answers them,
	 * until logout.
	 */
	private void workEvents( ShinyClient client )
	{
		IShinyEventDispatcher dispatcher = client.getService( "/shinyeventdispatcher", IShinyEventDispatcher.class );
		boolean hostLost = false;
		// Runs until shutdown or until another thread becomes eventThread.
		while ( running && Thread.currentThread() == eventThread )
		{
			try {
				IShinyEvent event = dispatcher.getNextEvent();
				// The handler hears hostLost once per outage and hostBack on the first event after
				// it.
				if ( hostLost )
				{
					hostLost = false;
					clientHandler.hostBack();
				}
				// while logged in, an event taken by the thread of a former login belongs to the current one
				ShinyClient current = null == eventThread ? null : hostClient;
				// Events taken while the thread is being stopped are dropped unanswered.
				if ( null != event && null != current )
				{
					IShinyEventResult result = carryOut( current, event );
					// A null result (class ended, autologin, NullShinyEvent) sends no answer.
					if ( null != result )
					{
						current.getService( "/shinyeventdispatcher", IShinyEventDispatcher.class ).setEventResult( event, result );
					}
				}
			} catch ( ShinyException e )
			{
				if ( e.isRefused() )
				{
					// A refusal ends the thread without telling the handler the host is lost.
					return;
				}
				if ( ! hostLost )
				{
					hostLost = true;
					clientHandler.hostLost();
				}
				try {
					// Waits one connection timeout before trying again.
					Thread.sleep( getConnectionTimeOutms() );
				} catch ( InterruptedException ie )
				{
					return;
				}
			} catch ( InterruptedException e )
			{
				return;
			}
		}
	}

	/**
	 * @return where the host path is kept on this node
	 * @throws IOException when the path leads out of the incoming root
	 */
	private File incoming( String path ) throws IOException
	{
		File root = clientHandler.getIncommingRoot();
		// A null path stands for the root itself.
		File file = new File( root, null == path ? "" : path );
		String rootPath = root.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator is appended so that a sibling such as "in2" does not count as inside "in";
		// e.g. root /data/in with "../x" gives /data/x and is refused.
		if ( ! filePath.equals( rootPath ) && ! filePath.startsWith( rootPath + File.separator ) )
		{
			throw new IOException( "Outside the incoming folder: " + path );
		}
		return file;
	}

	/**
	 * Carries out one event of the host.
	 * @return the answer, or null for events that take none
	 */
	private IShinyEventResult carryOut( ShinyClient client, IShinyEvent event )
	{
		// Read once, so every step of one event uses the same handler.
		IClientHandler handler = clientHandler;
		try {
			if ( event instanceof NodeInfoEvent )
			{
				NodeInfoResult result = new NodeInfoResult();
				result.setNodeInfo( handler.getNodeInfo() );
				return result;
			}
			if ( event instanceof SendScreenEvent )
			{
				ShinyImageIconResult result = new ShinyImageIconResult();
				result.setImageIcon( handler.getScreen( ( (SendScreenEvent) event ).wholeScreen() ) );
				return result;
			}
			if ( event instanceof GetFileEvent )
			{
				GetFileEvent getFileEvent = (GetFileEvent) event;
				byte[] content = client.getStaticContent( getFileEvent.getSourceFilePath() );
				String path = handler.getPath4IncomingFile( getFileEvent.getDestFilePath() );
				// The name given by the handler, or the host's name when it gives null, is kept
				// inside the incoming root either way.
				File file = incoming( null == path ? getFileEvent.getDestFilePath() : path );
				file.getParentFile().mkdirs();
				Files.write( file.toPath(), content );
				handler.fileReceived( file.getAbsolutePath() );
				return new VoidResult();
			}
			if ( event instanceof SendFileEvent )
			{
				SendFileEvent sendFileEvent = (SendFileEvent) event;
				File file = incoming( sendFileEvent.getFilePathRelative2Root() );
				// The handler hears of the collection before the read and after the upload
				// succeeds.
				handler.fileAbout2BeCollected( file.getAbsolutePath() );
				client.getService( "/sync", ISyncV1.class ).sendFile( sendFileEvent.getPathInHost(), Files.readAllBytes( file.toPath() ) );
				handler.fileCollected( file.getAbsolutePath() );
				return new VoidResult();
			}
			if ( event instanceof DeleteFileEvent )
			{
				File file = incoming( ( (DeleteFileEvent) event ).getFilePathRelative2Root() );
				// A file that does not exist counts as deleted and the handler is still told.
				if ( file.exists() && ! file.delete() )
				{
					throw new IOException( "Cannot delete " + file );
				}
				handler.fileDeleted( file.getAbsolutePath() );
				return new VoidResult();
			}
			if ( event instanceof DeleteAllFilesEvent )
			{
				handler.deleteAllFiles( ( (DeleteAllFilesEvent) event ).getRootDirectory() );
				return new VoidResult();
			}
			if ( event instanceof FileInfoRequesEvent )
			{
				File file = incoming( ( (FileInfoRequesEvent) event ).getPath() );
				String[] children = file.list();
				// list() gives null for a file or a missing path, answered as an empty array.
				return new FileInfoResult( file.exists(), file.isDirectory(), null == children ? new String[0] : children );
			}
			if ( event instanceof MkDirsEvent )
			{
				File folder = incoming( ( (MkDirsEvent) event ).getPath() );
				// An existing folder counts as made.
				if ( ! folder.isDirectory() && ! folder.mkdirs() )
				{
					throw new IOException( "Cannot make " + folder );
				}
				return new VoidResult();
			}
			if ( event instanceof IdentifyEvent )
			{
				handler.identify( ( (IdentifyEvent) event ).getState() );
				return new VoidResult();
			}
			if ( event instanceof StartQuickPollEvent )
			{
				StartQuickPollEvent poll = (StartQuickPollEvent) event;
				handler.startQuickPoll( poll.getQuickPollID(), poll.isAllowDocAccess(), poll.isResubmit() );
				return new VoidResult();
			}
			if ( event instanceof StopQuickPollEvent )
			{
				handler.stopQuickPoll();
				return new VoidResult();
			}
			if ( event instanceof MonitoringEvent )
			{
				if ( ( (MonitoringEvent) event ).monitor() )
				{
					handler.startMonitoring();
				} else
				{
					handler.stopMonitoring();
				}
				return new VoidResult();
			}
			if ( event instanceof PauseResumeEvent )
			{
				if ( ( (PauseResumeEvent) event ).paused() )
				{
					handler.pause();
				} else
				{
					handler.resume();
				}
				return new VoidResult();
			}
			if ( event instanceof ClassEndedEvent )
			{
				handler.endSession();
				return null;
			}
			if ( event instanceof AutologinEvent )
			{
				AutologinEvent autologin = (AutologinEvent) event;
				handler.login( autologin.getClassName(), autologin.getUsername(), autologin.getPassword() );
				return null;
			}
			if ( event instanceof NullShinyEvent )
			{
				return null;
			}
			LOGGER.info( "Ignoring unknown event " + event );
			return new VoidResult();
		} catch ( ShinyException e )
		{
			// Connection failures go to workEvents, which treats them as a lost host.
			throw e;
		} catch ( Throwable t )
		{
			LOGGER.log( Level.WARNING, "Event " + event + " failed", t );
			// Any other failure is sent to the host as the answer; String.valueOf turns a null
			// message into "null".
			return new NodeExceptionResult( new NodeCommException( String.valueOf( t.getMessage() ), -1 ) );
		}
	}
}
