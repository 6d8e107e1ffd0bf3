/*
 * Stands in for a real comm proxy by treating DummyPhoenixDevice objects in the same program as
 * nodes, and maps each device's file commands onto its own local folder. A device joins by calling
 * login, normally through connectAndLogin, which finds this proxy through the static current
 * reference. login checks against the authenticator that startClassSession stores. Most node
 * commands first pass through device, so a node that never logged in or has since been dropped
 * fails with NodeNotResponsiveException. Screen, quick poll, pause and event commands only log or
 * return fixed values.
 */
package com.ti.et.education.commproxy.dummy;

import com.ti.et.education.commproxy.CommProxy;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.ISoftwareVersion;
import com.ti.et.education.commproxy.exceptions.FolderStructureNotSupportedException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Comm proxy over DummyPhoenixDevice instances in this program, for trying the
 * classroom functions without handhelds. Files sent to a device land in its folder.
 */
public class DummyNodeCommProxy extends CommProxy
{
	private static final Logger LOGGER = Logger.getLogger( DummyNodeCommProxy.class.getName() );

	/**
	 * Node type code given to dummy devices
	 */
	public static final byte DUMMY_NODE_TYPE = 13;

	/**
	 * Volatile because devices read it from other threads, such as the Swing event thread of their
	 * login windows; the last proxy constructed replaces any earlier one.
	 */
	private static volatile DummyNodeCommProxy current;

	/**
	 * Connected devices in login order; copy-on-write so the unsynchronized readers below can
	 * check and list it while login or endClassSession changes it.
	 */
	private final List<DummyPhoenixDevice> devices = new CopyOnWriteArrayList<DummyPhoenixDevice>();

	/**
	 * Null outside a class session, which makes every login fail.
	 */
	private IAuthenticator authenticator;

	public DummyNodeCommProxy()
	{
		current = this;
	}

	/**
	 * @return the dummy comm proxy made last, or null
	 */
	static DummyNodeCommProxy getCurrent()
	{
		return current;
	}

	/**
	 * Accepts a device only when the session's authenticator confirms the password and either its
	 * login call returns a positive value or the user is a teacher; for example, a student whose
	 * login returns 0 is refused, while a teacher in the same case gets in.
	 */
	synchronized boolean login( DummyPhoenixDevice device, String username, String password )
	{
		if ( null == authenticator || ! authenticator.authenticate( username, password ) )
		{
			return false;
		}
		if ( authenticator.login( username, device ) <= 0 && ! authenticator.isTeacher( username ) )
		{
			return false;
		}
		// contains uses equals, which DummyPhoenixDevice does not override, so a second login from
		// the same device object adds nothing and fires no second connect event, but still returns
		// true.
		if ( ! devices.contains( device ) )
		{
			devices.add( device );
			fireNodeConnected( device );
		}
		return true;
	}

	/**
	 * Gate for node commands: a node not in the list fails as unresponsive, otherwise the node
	 * object itself is the device.
	 */
	private DummyPhoenixDevice device( INodeID nodeID ) throws NodeNotResponsiveException
	{
		if ( ! devices.contains( nodeID ) ) throw new NodeNotResponsiveException();
		return (DummyPhoenixDevice) nodeID;
	}

	/**
	 * Resolves a node path as a child of the device's own folder.
	 */
	private File file( INodeID nodeID, String path ) throws NodeNotResponsiveException
	{
		return new File( device( nodeID ).getRoot(), path );
	}

	/**
	 * A new array each call, so callers may change it.
	 */
	public byte[] getSupportedNodesTypeCodes()
	{
		return new byte[] { DUMMY_NODE_TYPE };
	}

	public boolean isUsingLocalHost()
	{
		return true;
	}

	/**
	 * Only stores the authenticator; devices already connected stay connected.
	 */
	public synchronized void startClassSession( IAuthenticator authenticator )
	{
		this.authenticator = authenticator;
	}

	/**
	 * Each device gets a disconnect event before the list is emptied, and dropping the
	 * authenticator makes further logins fail until the next startClassSession.
	 */
	public synchronized void endClassSession()
	{
		for ( DummyPhoenixDevice device : devices )
		{
			fireNodeDisconnected( device );
		}
		devices.clear();
		authenticator = null;
	}

	public void shutdown()
	{
		endClassSession();
	}

	public INodeID[] getConnectedNodes()
	{
		return devices.toArray( new INodeID[0] );
	}

	public boolean isConnected( INodeID nodeID )
	{
		return devices.contains( nodeID );
	}

	/**
	 * device is called here only so that an unconnected node fails; the returned info calls the
	 * node's methods each time it is asked.
	 */
	public INodeInfo getNodeInfo( final INodeID nodeID ) throws NodeNotResponsiveException
	{
		device( nodeID );
		return new INodeInfo()
		{
			// The handle, the device's number, serves as both electronic id and serial number.
			public String getElectronicId() { return String.valueOf( nodeID.getHandle() ); }
			public String getName() { return nodeID.getIDDisplayString(); }
			// No version is reported, so callers get null here.
			public ISoftwareVersion getVersion() { return null; }
			public byte getNodeTypeCode() { return DUMMY_NODE_TYPE; }
			public String getSerialNumber() { return String.valueOf( nodeID.getHandle() ); }
			public String[] getFileExtensions() { return new String[0]; }
			public String[] getOsExtensions() { return new String[0]; }
			public String getFileSeparator() { return "/"; }
		};
	}

	/**
	 * Same info as getNodeInfo, but null instead of an exception when the node is not connected.
	 */
	public INodeInfo getNodeInfoCached( INodeID nodeID )
	{
		try {
			return getNodeInfo( nodeID );
		} catch ( NodeNotResponsiveException e )
		{
			return null;
		}
	}

	/**
	 * A dummy device has a blank screen.
	 */
	public Image getScreen( INodeID nodeID, boolean wholeScreen ) throws NodeNotResponsiveException
	{
		device( nodeID );
		// A new image each call; its pixels start at zero, so it is blank.
		return new BufferedImage( 320, 240, BufferedImage.TYPE_INT_RGB );
	}

	public void identifyNode( INodeID nodeID, boolean state ) throws NodeNotResponsiveException
	{
		LOGGER.info( device( nodeID ) + " identify " + state );
	}

	public void sendEventToNode( INodeID nodeID, IEvent event ) throws NodeNotResponsiveException
	{
		LOGGER.info( device( nodeID ) + " got " + event );
	}

	/**
	 * Drops just this node; a node that was not connected fires nothing.
	 */
	public void sendSessionEndMessage( INodeID nodeID )
	{
		if ( devices.remove( nodeID ) )
		{
			fireNodeDisconnected( nodeID );
		}
	}

	public void sendPendingQueuedItemsNotification( INodeID nodeID )
	{
	}

	public void sendQueueEmptyNotification( INodeID nodeID )
	{
	}

	/**
	 * Every call fails, so callers always take their IOException path.
	 */
	public void startLivePresenterViewer( INodeID nodeID, String presenterTitle ) throws IOException
	{
		throw new IOException( "A dummy device has no live presenter" );
	}

	public String getFileSeparator( INodeID nodeID )
	{
		return "/";
	}

	public String getRoot( INodeID nodeID )
	{
		return "/";
	}

	public int getFolderMaxPathLength( INodeID nodeID )
	{
		return 255;
	}

	public int getMaxPathLength( INodeID nodeID )
	{
		return 255;
	}

	public boolean isFolder( INodeID nodeID, String path ) throws NodeNotResponsiveException
	{
		return file( nodeID, path ).isDirectory();
	}

	public boolean isFile( INodeID nodeID, String path ) throws NodeNotResponsiveException
	{
		return file( nodeID, path ).isFile();
	}

	public boolean doesPathExist( INodeID nodeID, String path ) throws NodeNotResponsiveException
	{
		return file( nodeID, path ).exists();
	}

	public String[] listChildren( INodeID nodeID, String folderName ) throws NodeNotResponsiveException
	{
		String[] children = file( nodeID, folderName ).list();
		// File.list gives null when the path is not a folder or cannot be read; an empty array is
		// returned instead.
		return null == children ? new String[0] : children;
	}

	/**
	 * Same as mkDirs, so missing parent folders are made too.
	 */
	public void mkDir( INodeID nodeID, String path ) throws NodeNotResponsiveException, NodeCommException
	{
		mkDirs( nodeID, path );
	}

	public void mkDirs( INodeID nodeID, String path ) throws NodeNotResponsiveException, NodeCommException
	{
		File dir = file( nodeID, path );
		// An existing folder is accepted; otherwise a failed mkdirs raises NodeCommException with
		// code -1, meaning no code is known.
		if ( ! dir.isDirectory() && ! dir.mkdirs() ) throw new NodeCommException( "Cannot make " + path, -1 );
	}

	public void validateFolderStructureOnNode( INodeID nodeID, String folderPath )
		throws FolderStructureNotSupportedException, NodeNotResponsiveException
	{
		device( nodeID );
	}

	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath )
		throws NodeNotResponsiveException, NodeCommException
	{
		sendFileToNode( nodeID, sourceFilePath, destFilePath, null );
	}

	public void sendFileToNode( INodeID nodeID, String sourceFilePath, String destFilePath, IProgressListener progListener )
		throws NodeNotResponsiveException, NodeCommException
	{
		copy( new File( sourceFilePath ), file( nodeID, destFilePath ) );
		// Reported once, only after the copy has finished; the listener's cancel answer is not
		// used.
		if ( null != progListener ) progListener.progressUpdate( 100, 100 );
	}

	public void receiveFileFromNode( INodeID nodeID, String sourceFilePath, String destFilePath )
		throws NodeNotResponsiveException, NodeCommException
	{
		// Copies from the device's folder to the local path, the reverse direction of
		// sendFileToNode.
		copy( file( nodeID, sourceFilePath ), new File( destFilePath ) );
	}

	private void copy( File from, File to ) throws NodeCommException
	{
		try {
			// Parent folders are made first so a destination in a new folder can be written; if
			// this fails, Files.copy throws and that becomes the NodeCommException below.
			if ( null != to.getParentFile() ) to.getParentFile().mkdirs();
			// An existing target file is overwritten.
			Files.copy( from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING );
		} catch ( IOException e )
		{
			throw new NodeCommException( "Copy failed: " + e.getMessage(), -1 );
		}
	}

	public void deleteFileFromNode( INodeID nodeID, String sourceFilePath ) throws NodeNotResponsiveException, NodeCommException
	{
		File f = file( nodeID, sourceFilePath );
		// A missing file counts as already deleted.
		if ( f.exists() && ! f.delete() ) throw new NodeCommException( "Cannot delete " + sourceFilePath, -1 );
	}

	public void deleteAllFilesFromNode( INodeID nodeID ) throws NodeNotResponsiveException, NodeCommException
	{
		deleteAllFilesFromNode( nodeID, new ArrayList<String>() );
	}

	public void deleteAllFilesFromNode( INodeID nodeID, List<String> exempts ) throws NodeNotResponsiveException, NodeCommException
	{
		File[] files = device( nodeID ).getRoot().listFiles();
		if ( null == files ) return;
		for ( File f : files )
		{
			// Exempt names are matched only against top-level entries of the device folder; an
			// exempt folder keeps all its contents.
			if ( ! exempts.contains( f.getName() ) ) deleteTree( f );
		}
	}

	/**
	 * Deletes children first because File.delete cannot remove a non-empty folder; a failed delete
	 * is ignored.
	 */
	private void deleteTree( File f )
	{
		File[] children = f.listFiles();
		if ( null != children )
		{
			for ( File child : children ) deleteTree( child );
		}
		f.delete();
	}

	public void releaseConnection( INodeID nodeID )
	{
	}

	public void startQuickPoll( INodeID nodeID, boolean resubmit, boolean allowDocAccess, int quickPollID ) throws NodeNotResponsiveException
	{
		LOGGER.info( device( nodeID ) + " quick poll " + quickPollID + " started" );
	}

	public void stopQuickPoll( INodeID nodeID ) throws NodeNotResponsiveException
	{
		LOGGER.info( device( nodeID ) + " quick poll stopped" );
	}

	public void startMonitoring( INodeID nodeID ) throws NodeNotResponsiveException
	{
		device( nodeID );
	}

	public void stopMonitoring( INodeID nodeID ) throws NodeNotResponsiveException
	{
		device( nodeID );
	}

	public void pauseNodes( INodeID nodeID ) throws NodeNotResponsiveException
	{
		LOGGER.info( device( nodeID ) + " paused" );
	}

	public void resumeNodes( INodeID nodeID ) throws NodeNotResponsiveException
	{
		LOGGER.info( device( nodeID ) + " resumed" );
	}
}
