/*
 * Stand-in for the comm proxy of the handheld link library (native NavNet). It tells its
 * listeners of the handhelds the link library stand-in (com.ti.eps.navnet) reports attached,
 * identifies them, and carries their files over the link library. As a comm proxy it joins
 * the CommProxyMux; handhelds on the link are in no class session, and the screen and
 * classroom calls do not go over this stand-in.
 */
package com.ti.et.navnetcommproxy;

import com.ti.eps.navnet.ConnectionHandle;
import com.ti.eps.navnet.FileAttributes;
import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;
import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.NodeNotificationListener;
import com.ti.eps.navnet.OpHandle;
import com.ti.eps.navnet.Version;
import com.ti.et.education.commproxy.CommProxy;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.ISoftwareVersion;
import com.ti.et.education.commproxy.exceptions.FolderStructureNotSupportedException;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Image;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Comm proxy of the handhelds attached through the link library.
 */
public class NavNetCommProxy extends CommProxy implements NodeNotificationListener {

	/** The node type of the handheld the link stand-in simulates (a CAS color model). */
	public static final byte[] SUPPORTED_NODES_TYPE = { 15 };

	/** The service of the link library that carries files. */
	private static final int SERVICE = 16480;

	/** The separator of the handheld's paths, and its root. */
	private static final String SEPARATOR = "/";

	/** Progress told when a file has arrived. */
	private static final int PROGRESS_DONE = 100;

	private static final Logger LOGGER = Logger.getLogger(NavNetCommProxy.class.getName());

	private static NavNetCommProxy instance;

	/** the nodes attached now, by handle */
	private final Map<NodeHandle, NavNetNodeID> nodes = new ConcurrentHashMap<NodeHandle, NavNetNodeID>();

	/** what the nodes told of themselves, by handle */
	private final Map<Object, INodeInfo> nodeInfos = new ConcurrentHashMap<Object, INodeInfo>();

	private NavNetCommProxy() {
		NavNet.addNodeNotificationListener(this);
	}

	/**
	 * Starts the handheld link.
	 * @param folder the folder for the link's own files
	 * @param name the name of the program using the link
	 * @param port the port of the link server, -1 for the default
	 */
	public static synchronized NavNetCommProxy init(File folder, String name, int port) throws NavNetInitException {
		if (null != folder && !folder.isDirectory() && !folder.mkdirs()) {
			throw new NavNetInitException(NavNetInitExceptionCause.NAVNET_SERVER_NOT_STARTED,
					"Cannot make the folder " + folder);
		}
		LOGGER.info("Handheld link started for " + name);
		return getInstance();
	}

	/**
	 * @return the comm proxy of the handheld link, started on first use
	 */
	public static synchronized NavNetCommProxy getInstance() {
		if (null == instance) {
			instance = new NavNetCommProxy();
		}
		return instance;
	}

	/**
	 * Adds a listener and tells it at once of the nodes attached.
	 */
	public void addNodeConnectionListener(INodeConnectionListener listener) {
		super.addNodeConnectionListener(listener);
		// the mux hands its listeners over while this is made, before the nodes are known: they
		// learn of the nodes when the link reports them
		if (null != nodes) {
			for (NavNetNodeID node : nodes.values()) {
				listener.nodeConnected(node);
			}
		}
	}

	public void nodeNotificationCallback(NodeHandle handle, int event) {
		if (event == NavNet.EVENT_ATTACHED) {
			NavNetNodeID node = new NavNetNodeID(handle);
			if (null == nodes.putIfAbsent(handle, node)) {
				fireNodeConnected(node);
			}
		} else {
			NavNetNodeID node = nodes.remove(handle);
			nodeInfos.remove(handle);
			if (null != node) {
				fireNodeDisconnected(node);
			}
		}
	}

	public byte[] getSupportedNodesTypeCodes() {
		return SUPPORTED_NODES_TYPE;
	}

	public INodeID[] getConnectedNodes() {
		return nodes.values().toArray(new INodeID[0]);
	}

	public boolean isConnected(INodeID nodeID) {
		return null != nodeID && nodes.containsKey(nodeID.getHandle());
	}

	/**
	 * Makes the handheld show (or stop showing) that it is the one meant.
	 */
	public void identifyNode(INodeID nodeID, boolean state) throws NodeNotResponsiveException, NodeCommException {
		if (null == nodeID || !nodes.containsKey(nodeID.getHandle())) {
			throw new NodeNotResponsiveException();
		}
		int result = NavNet.getNodeInfo((NodeHandle) nodeID.getHandle(), NavNet.createOperationHandle(), new NodeInfo());
		if (result == NavNet.ERR_NODE_UNRESPONSIVE) {
			throw new NodeNotResponsiveException();
		}
		if (result != NavNet.OK) {
			throw new NodeCommException("Identify failed", result);
		}
		LOGGER.info("Identify " + nodeID.getIDDisplayString() + " : " + state);
	}

	/**
	 * Stops the handheld link.
	 */
	public void shutdown() {
		NavNet.removeNodeNotificationListener(this);
		nodes.clear();
	}

		/* The files of the handheld go over the link library: each call opens its own connection. */

	private static ConnectionHandle connect(INodeID nodeID) throws NodeNotResponsiveException {
		ConnectionHandle connection = new ConnectionHandle();
		if (null == nodeID || !(nodeID.getHandle() instanceof NodeHandle)
				|| NavNet.connect((NodeHandle) nodeID.getHandle(), SERVICE, connection) != NavNet.OK) {
			throw new NodeNotResponsiveException();
		}
		return connection;
	}

	/**
	 * Turns a result of the link library into the comm proxy's exceptions.
	 */
	private static void check(int result, String what) throws NodeNotResponsiveException, NodeCommException {
		if (result == NavNet.ERR_NODE_UNRESPONSIVE) {
			throw new NodeNotResponsiveException();
		}
		if (result != NavNet.OK) {
			throw new NodeCommException(what + " failed", result);
		}
	}

	/** A call of the link library over a connection. */
	private interface LinkCall {
		int call(ConnectionHandle connection, OpHandle op);
	}

	/**
	 * Makes the call over a connection of its own.
	 */
	private static void carry(INodeID nodeID, String what, LinkCall linkCall) throws NodeNotResponsiveException, NodeCommException {
		ConnectionHandle connection = connect(nodeID);
		try {
			check(linkCall.call(connection, NavNet.createOperationHandle()), what);
		} finally {
			NavNet.disconnect(connection);
		}
	}

	/**
	 * @return the attributes of the path, null when the handheld has no such path
	 */
	private static FileAttributes attributes(INodeID nodeID, String path) throws NodeNotResponsiveException {
		ConnectionHandle connection = connect(nodeID);
		FileAttributes attrs = new FileAttributes();
		int result = NavNet.getFileAttributes(connection, NavNet.createOperationHandle(), path, attrs);
		NavNet.disconnect(connection);
		if (result == NavNet.ERR_NODE_UNRESPONSIVE) {
			throw new NodeNotResponsiveException();
		}
		return result == NavNet.OK ? attrs : null;
	}

	public void startClassSession(IAuthenticator authenticator) {
		// handhelds on the link are not in a class
	}

	public void endClassSession() {
		// handhelds on the link are not in a class
	}

	public boolean isUsingLocalHost() {
		return false;
	}

	public INodeInfo getNodeInfo(INodeID nodeID) throws NodeNotResponsiveException, NodeCommException {
		if (null == nodeID || !nodes.containsKey(nodeID.getHandle())) {
			throw new NodeNotResponsiveException();
		}
		NodeInfo info = new NodeInfo();
		check(NavNet.getNodeInfo((NodeHandle) nodeID.getHandle(), NavNet.createOperationHandle(), info), "Node info");
		INodeInfo nodeInfo = new NavNetNodeInfo(info);
		nodeInfos.put(nodeID.getHandle(), nodeInfo);
		return nodeInfo;
	}

	public INodeInfo getNodeInfoCached(INodeID nodeID) {
		INodeInfo info = null == nodeID ? null : nodeInfos.get(nodeID.getHandle());
		if (null != info) {
			return info;
		}
		try {
			return getNodeInfo(nodeID);
		} catch (NodeNotResponsiveException e) {
			return null;
		} catch (NodeCommException e) {
			return null;
		}
	}

	public String getFileSeparator(INodeID nodeID) {
		return SEPARATOR;
	}

	public String getRoot(INodeID nodeID) {
		return SEPARATOR;
	}

	public int getFolderMaxPathLength(INodeID nodeID) {
		return NavNet.MAX_PATH;
	}

	public int getMaxPathLength(INodeID nodeID) {
		return NavNet.MAX_PATH;
	}

	public boolean isFolder(INodeID nodeID, String path) throws NodeNotResponsiveException {
		FileAttributes attrs = attributes(nodeID, path);
		return null != attrs && attrs.isDirectory();
	}

	public boolean isFile(INodeID nodeID, String path) throws NodeNotResponsiveException {
		FileAttributes attrs = attributes(nodeID, path);
		return null != attrs && !attrs.isDirectory();
	}

	public boolean doesPathExist(INodeID nodeID, String path) throws NodeNotResponsiveException {
		return null != attributes(nodeID, path);
	}

	public String[] listChildren(INodeID nodeID, String folderName) throws NodeNotResponsiveException, NodeCommException {
		ConnectionHandle connection = connect(nodeID);
		OpHandle op = NavNet.createOperationHandle();
		List<String> names = new ArrayList<String>();
		try {
			check(NavNet.dirEnumInit(connection, op, folderName), "Listing " + folderName);
			byte[] name = new byte[NavNet.MAX_PATH + 1];
			int result = NavNet.OK;
			while (result == NavNet.OK) {
				result = NavNet.dirEnumNext(op, name, name.length, new FileAttributes());
				if (result == NavNet.OK || result == NavNet.LAST) {
					int length = 0;
					while (name[length] != 0) {
						length++;
					}
					names.add(new String(name, 0, length, StandardCharsets.UTF_8));
				} else if (result != NavNet.ERR_END_OF_LIST) {
					check(result, "Listing " + folderName);
				}
			}
			NavNet.dirEnumDone(op);
		} finally {
			NavNet.disconnect(connection);
		}
		return names.toArray(new String[0]);
	}

	public void mkDir(INodeID nodeID, final String path) throws NodeNotResponsiveException, NodeCommException {
		carry(nodeID, "Making " + path, (connection, op) -> NavNet.mkDir(connection, op, path));
	}

	/**
	 * Makes the folder and the folders above it that are missing.
	 */
	public void mkDirs(INodeID nodeID, String path) throws NodeNotResponsiveException, NodeCommException {
		String folder = "";
		for (String name : path.split(SEPARATOR)) {
			if (name.length() > 0) {
				folder += SEPARATOR + name;
				if (!isFolder(nodeID, folder)) {
					mkDir(nodeID, folder);
				}
			}
		}
	}

	public void validateFolderStructureOnNode(INodeID nodeID, String folderPath)
			throws FolderStructureNotSupportedException, NodeNotResponsiveException {
		if (folderPath.length() > NavNet.MAX_PATH) {
			throw new FolderStructureNotSupportedException("Path too long: " + folderPath);
		}
		NavNet.disconnect(connect(nodeID));
	}

	public void sendFileToNode(INodeID nodeID, String sourceFilePath, String destFilePath)
			throws NodeNotResponsiveException, NodeCommException {
		sendFileToNode(nodeID, sourceFilePath, destFilePath, null);
	}

	public void sendFileToNode(INodeID nodeID, String sourceFilePath, String destFilePath, IProgressListener progListener)
			throws NodeNotResponsiveException, NodeCommException {
		carry(nodeID, "Sending " + destFilePath, (connection, op) -> NavNet.putFile(connection, op, sourceFilePath, destFilePath));
		if (null != progListener) {
			progListener.progressUpdate(PROGRESS_DONE, PROGRESS_DONE);
		}
	}

	public void receiveFileFromNode(INodeID nodeID, String sourceFilePath, String destFilePath)
			throws NodeNotResponsiveException, NodeCommException {
		carry(nodeID, "Receiving " + sourceFilePath, (connection, op) -> NavNet.getFile(connection, op, sourceFilePath, destFilePath));
	}

	/**
	 * Deletes a file, or a folder with all it holds; a path that is not there is left as it is.
	 */
	public void deleteFileFromNode(INodeID nodeID, String sourceFilePath) throws NodeNotResponsiveException, NodeCommException {
		FileAttributes attrs = attributes(nodeID, sourceFilePath);
		if (null == attrs) {
			return;
		}
		if (attrs.isDirectory()) {
			for (String child : listChildren(nodeID, sourceFilePath)) {
				deleteFileFromNode(nodeID, sourceFilePath + SEPARATOR + child);
			}
			carry(nodeID, "Deleting " + sourceFilePath, (connection, op) -> NavNet.rmDir(connection, op, sourceFilePath));
		} else {
			carry(nodeID, "Deleting " + sourceFilePath, (connection, op) -> NavNet.deleteFile(connection, op, sourceFilePath));
		}
	}

	public void deleteAllFilesFromNode(INodeID nodeID) throws NodeNotResponsiveException, NodeCommException {
		deleteAllFilesFromNode(nodeID, new ArrayList<String>());
	}

	public void deleteAllFilesFromNode(INodeID nodeID, List<String> exempts) throws NodeNotResponsiveException, NodeCommException {
		for (String child : listChildren(nodeID, SEPARATOR)) {
			if (!exempts.contains(child)) {
				deleteFileFromNode(nodeID, SEPARATOR + child);
			}
		}
	}

	public void releaseConnection(INodeID nodeID) {
		// each call above lets go of its connection
	}

	/* Not carried by this stand-in: screens and classroom commands go over the classroom network. */

	private static UnsupportedOperationException notHere() {
		return new UnsupportedOperationException("not carried by the handheld link stand-in");
	}

	public Image getScreen(INodeID nodeID, boolean wholeScreen) { throw notHere(); }
	public void sendEventToNode(INodeID nodeID, IEvent event) { throw notHere(); }
	public void sendSessionEndMessage(INodeID nodeID) { throw notHere(); }
	public void sendPendingQueuedItemsNotification(INodeID nodeID) { throw notHere(); }
	public void sendQueueEmptyNotification(INodeID nodeID) { throw notHere(); }
	public void startLivePresenterViewer(INodeID nodeID, String presenterTitle) { throw notHere(); }
	public void startQuickPoll(INodeID nodeID, boolean resubmit, boolean allowDocAccess, int quickPollID) { throw notHere(); }
	public void stopQuickPoll(INodeID nodeID) { throw notHere(); }
	public void startMonitoring(INodeID nodeID) { throw notHere(); }
	public void stopMonitoring(INodeID nodeID) { throw notHere(); }
	public void pauseNodes(INodeID nodeID) { throw notHere(); }
	public void resumeNodes(INodeID nodeID) { throw notHere(); }

	/**
	 * What the handheld reports of itself; the extension lists are separated by semicolons.
	 */
	private static class NavNetNodeInfo implements INodeInfo {
		private final NodeInfo info;

		NavNetNodeInfo(NodeInfo info) {
			this.info = info;
		}

		public String getElectronicId() { return info.getElectronicId(); }
		public String getName() { return info.getName(); }
		public byte getNodeTypeCode() { return (byte) info.getDeviceCode(); }
		public String getSerialNumber() { return info.getSerialNumber(); }
		public String[] getFileExtensions() { return info.getFileExtensions().split(";"); }
		public String[] getOsExtensions() { return info.getOsExtensions().split(";"); }
		public String getFileSeparator() { return SEPARATOR; }

		public ISoftwareVersion getVersion() {
			final Version version = info.getVersion();
			return new ISoftwareVersion() {
				public int getMajor() { return version.getMajor(); }
				public int getMinor() { return version.getMinor(); }
				public int getPatch() { return 0; }
				public int getBuild() { return version.getBuild(); }
			};
		}
	}

	/**
	 * A handheld attached through the link.
	 */
	private static class NavNetNodeID implements INodeID {
		private final NodeHandle handle;

		NavNetNodeID(NodeHandle handle) {
			this.handle = handle;
		}

		public Object getHandle() {
			return handle;
		}

		public String getIDDisplayString() {
			return handle.toString();
		}

		@Override
		public String toString() {
			return getIDDisplayString();
		}
	}
}
