/*
 * Stand-in for the comm proxy of the handheld link library (native NavNet). It tells its
 * listeners of the handhelds the link library stand-in (com.ti.eps.navnet) reports attached,
 * and identifies them. As a comm proxy it names the handheld type it serves; the class
 * session, file and classroom calls do not go over this stand-in.
 */
package com.ti.et.navnetcommproxy;

import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;
import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.NodeNotificationListener;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.INodeRequestListener;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Image;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Comm proxy of the handhelds attached through the link library.
 */
public class NavNetCommProxy implements NodeNotificationListener, ICommProxy {

	/** The node type of the handheld the link stand-in simulates (a CAS color model). */
	public static final byte[] SUPPORTED_NODES_TYPE = { 15 };

	private static final Logger LOGGER = Logger.getLogger(NavNetCommProxy.class.getName());

	private static NavNetCommProxy instance;

	private final List<INodeConnectionListener> listeners = new CopyOnWriteArrayList<INodeConnectionListener>();

	/** the nodes attached now, by handle */
	private final Map<NodeHandle, NavNetNodeID> nodes = new ConcurrentHashMap<NodeHandle, NavNetNodeID>();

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
		listeners.add(listener);
		for (NavNetNodeID node : nodes.values()) {
			listener.nodeConnected(node);
		}
	}

	public void nodeNotificationCallback(NodeHandle handle, int event) {
		if (event == NavNet.EVENT_ATTACHED) {
			NavNetNodeID node = new NavNetNodeID(handle);
			if (null == nodes.putIfAbsent(handle, node)) {
				for (INodeConnectionListener listener : listeners) {
					listener.nodeConnected(node);
				}
			}
		} else {
			NavNetNodeID node = nodes.remove(handle);
			if (null != node) {
				for (INodeConnectionListener listener : listeners) {
					listener.nodeDisconnected(node);
				}
			}
		}
	}

	public void removeNodeConnectionListener(INodeConnectionListener listener) {
		listeners.remove(listener);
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

	/* Not carried by this stand-in: the programs reach the handheld's files through the link
	 * library itself (com.ti.eps.navnet), and classes go over the classroom network. */

	private static UnsupportedOperationException notHere() {
		return new UnsupportedOperationException("not carried by the handheld link stand-in");
	}

	public void addClassSessionListener(ICommClassSessionListener listener) { throw notHere(); }
	public void removeClassSessionListener(ICommClassSessionListener listener) { throw notHere(); }
	public void addNodeRequestListener(INodeRequestListener listener) { throw notHere(); }
	public void removeNodeRequestListener(INodeRequestListener listener) { throw notHere(); }
	public void addReponseChangeListener(IResponseChangeListener listener) { throw notHere(); }
	public void removeReponseChangeListener(IResponseChangeListener listener) { throw notHere(); }
	public boolean isUsingLocalHost() { throw notHere(); }
	public int getMaxFileSize() { throw notHere(); }
	public void setTmpRootLocation(String tmpRootPath) { throw notHere(); }
	public void startClassSession(IAuthenticator authenticator) { throw notHere(); }
	public void endClassSession() { throw notHere(); }
	public INodeInfo getNodeInfo(INodeID nodeID) { throw notHere(); }
	public INodeInfo getNodeInfoCached(INodeID nodeID) { throw notHere(); }
	public Image getScreen(INodeID nodeID, boolean wholeScreen) { throw notHere(); }
	public void sendEventToNode(INodeID nodeID, IEvent event) { throw notHere(); }
	public void sendSessionEndMessage(INodeID nodeID) { throw notHere(); }
	public void sendPendingQueuedItemsNotification(INodeID nodeID) { throw notHere(); }
	public void sendQueueEmptyNotification(INodeID nodeID) { throw notHere(); }
	public void startLivePresenterViewer(INodeID nodeID, String presenterTitle) { throw notHere(); }
	public String getFileSeparator(INodeID nodeID) { throw notHere(); }
	public String getRoot(INodeID nodeID) { throw notHere(); }
	public int getFolderMaxPathLength(INodeID nodeID) { throw notHere(); }
	public int getMaxPathLength(INodeID nodeID) { throw notHere(); }
	public boolean isFolder(INodeID nodeID, String path) { throw notHere(); }
	public boolean isFile(INodeID nodeID, String path) { throw notHere(); }
	public boolean doesPathExist(INodeID nodeID, String path) { throw notHere(); }
	public String[] listChildren(INodeID nodeID, String folderName) { throw notHere(); }
	public void mkDir(INodeID nodeID, String path) { throw notHere(); }
	public void mkDirs(INodeID nodeID, String path) { throw notHere(); }
	public void validateFolderStructureOnNode(INodeID nodeID, String folderPath) { throw notHere(); }
	public void sendFileToNode(INodeID nodeID, String sourceFilePath, String destFilePath) { throw notHere(); }
	public void sendFileToNode(INodeID nodeID, String sourceFilePath, String destFilePath, IProgressListener progListener) { throw notHere(); }
	public void receiveFileFromNode(INodeID nodeID, String sourceFilePath, String destFilePath) { throw notHere(); }
	public void deleteFileFromNode(INodeID nodeID, String sourceFilePath) { throw notHere(); }
	public void deleteAllFilesFromNode(INodeID nodeID) { throw notHere(); }
	public void deleteAllFilesFromNode(INodeID nodeID, List<String> exempts) { throw notHere(); }
	public void releaseConnection(INodeID nodeID) { throw notHere(); }
	public void startQuickPoll(INodeID nodeID, boolean resubmit, boolean allowDocAccess, int quickPollID) { throw notHere(); }
	public void stopQuickPoll(INodeID nodeID) { throw notHere(); }
	public void startMonitoring(INodeID nodeID) { throw notHere(); }
	public void stopMonitoring(INodeID nodeID) { throw notHere(); }
	public void pauseNodes(INodeID nodeID) { throw notHere(); }
	public void resumeNodes(INodeID nodeID) { throw notHere(); }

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
