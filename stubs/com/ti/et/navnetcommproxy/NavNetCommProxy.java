/*
 * Stand-in for the comm proxy of the handheld link library (native NavNet). It tells its
 * listeners of the handhelds the link library stand-in (com.ti.eps.navnet) reports attached,
 * and identifies them.
 */
package com.ti.et.navnetcommproxy;

import com.ti.eps.navnet.NavNet;
import com.ti.eps.navnet.NodeHandle;
import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.NodeNotificationListener;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Comm proxy of the handhelds attached through the link library.
 */
public class NavNetCommProxy implements NodeNotificationListener {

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
