package com.ti.et.phoenix.network;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.client.IClientHandler;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's network interfaces: the link to the handhelds attached to this computer and the
 * classroom network. The first listener to ask for them starts both (in the background); each
 * listener is told of each one when it is available or why it failed to start. On the classroom
 * network the student edition is a client, the other editions host the class; the client handler
 * set here carries out what the host asks of this computer.
 */
public class Network {

	private static final Logger LOG = Logger.getLogger("Network");

	/** Service name under which class sessions are announced. */
	private static final String SERVICE_NAME = "ti-navigator";
	/** Milliseconds between looks for network interfaces. */
	private static final int FIND_INTERFACES_INTERVAL = 1000;
	/** Milliseconds to wait for data. */
	private static final int CONNECTION_TIMEOUT = 10000;
	/**
	 * System property: true (the default) keeps the network on this computer (127.0.0.1); false
	 * uses the network interfaces.
	 */
	private static final String USE_LOCALHOST_PROP = "phoenix.network.useLocalhost";
	/** System property: the port the host listens on, 0 for any free one. */
	private static final String PORT_PROP = "phoenix.network.port";

	/**
	 * Created on first use, under the class lock.
	 */
	private static Network instance;

	private final List<NspireNetworkInterfaceAvailabilityListener> listeners = new ArrayList<NspireNetworkInterfaceAvailabilityListener>();
	private NavNetCommProxy handheldLink;
	private Throwable handheldLinkError;
	private ShinyCommProxy commProxy;
	private Throwable initError;
	/**
	 * Never reset: the start thread runs at most once, and a failed start is not retried.
	 */
	private boolean starting = false;
	private IClientHandler clientHandler;

	public static synchronized Network getInstance() {
		if (instance == null) {
			instance = new Network();
		}
		return instance;
	}

	/**
	 * Tells the listener when the network is available, or why it could not start; at once when
	 * that is known already. Starts the network when it is not started yet.
	 */
	public void addNspireNetworkInterfaceAvailabilityListener(NspireNetworkInterfaceAvailabilityListener listener) {
		synchronized (this) {
			// Nothing is known yet, so the listener is queued; the start thread tells it when both
			// interfaces have been tried.
			if (commProxy == null && initError == null) {
				listeners.add(listener);
				start();
				return;
			}
		}
		// The listener is told at once on the caller's thread, outside the lock.
		notifyListener(listener);
	}

	private synchronized void start() {
		if (starting) {
			return;
		}
		starting = true;
		Thread t = new Thread("Network start") {
			@Override
			public void run() {
				NavNetCommProxy link = null;
				Throwable linkError = null;
				// Each interface starts on its own, so a failed handheld link does not keep the
				// classroom network from starting.
				try {
					link = NavNetCommProxy.init(new File(PlatformManagement.getApplicationSupportFolder()), ProductConfig.getAppTitle(), -1);
				} catch (Throwable e) {
					LOG.log(Level.SEVERE, "The handheld link could not start", e);
					linkError = e;
				}
				ShinyCommProxy proxy = null;
				Throwable error = null;
				try {
					// The student edition joins a class as a client; every other edition hosts
					// one.
					int mode = ProductConfig.isStudentEdition() ? ShinyCommProxy.CLIENT_MODE : ShinyCommProxy.HOST_MODE;
					// The port comes from the system property, else the default host port. Any
					// localhost property value other than "true" (case ignored) uses the network
					// interfaces.
					proxy = ShinyCommProxy.init(mode, ProductConfig.getAppTitle(), SERVICE_NAME,
							Integer.getInteger(PORT_PROP, ClientShinyCommProxy.DEFAULT_HOST_PORT).intValue(), 1, Boolean.parseBoolean(System.getProperty(USE_LOCALHOST_PROP, "true")),
							FIND_INTERFACES_INTERVAL, CONNECTION_TIMEOUT, true, "", false, false, null);
				} catch (Throwable e) {
					LOG.log(Level.SEVERE, "The network could not start", e);
					error = e;
				}
				List<NspireNetworkInterfaceAvailabilityListener> toTell;
				// Results are stored and the queue taken in one locked step, together with any
				// client handler set before the proxy existed.
				synchronized (Network.this) {
					handheldLink = link;
					handheldLinkError = linkError;
					commProxy = proxy;
					initError = error;
					if (proxy instanceof ClientShinyCommProxy && clientHandler != null) {
						((ClientShinyCommProxy) proxy).setClientHandler(clientHandler);
					}
					// Copied so the listeners are told outside the lock.
					toTell = new ArrayList<NspireNetworkInterfaceAvailabilityListener>(listeners);
					listeners.clear();
				}
				for (NspireNetworkInterfaceAvailabilityListener l : toTell) {
					notifyListener(l);
				}
			}
		};
		// A daemon thread does not keep the program from exiting.
		t.setDaemon(true);
		t.start();
	}

	private void notifyListener(NspireNetworkInterfaceAvailabilityListener listener) {
		// Every listener hears about both interfaces: the interface when it started, or the
		// exception with the node type that failed.
		if (handheldLink != null) {
			listener.nspireNetworkInterfaceAvailable(handheldLink);
		} else {
			listener.nspireNetworkInterfaceInitException(NavNetCommProxy.SUPPORTED_NODES_TYPE, handheldLinkError);
		}
		if (commProxy != null) {
			listener.nspireNetworkInterfaceAvailable(commProxy);
		} else {
			listener.nspireNetworkInterfaceInitException(ShinyCommProxy.SUPPORTED_NODES_TYPE, initError);
		}
	}

	/** The comm proxy of the classroom network; null until it has started. */
	public synchronized ICommProxy getCommProxy() {
		return commProxy;
	}

	/** The client comm proxy; null until it has started. */
	public synchronized ClientShinyCommProxy getClientShinyCommProxyIfAvailable() {
		// Also null when the proxy that started is not a client proxy.
		return commProxy instanceof ClientShinyCommProxy ? (ClientShinyCommProxy) commProxy : null;
	}

	public synchronized IClientHandler getClientModule() {
		return clientHandler;
	}

	/**
	 * Sets who carries out what the host asks of this computer (the logged in or the not logged in
	 * handler).
	 */
	public synchronized void setEventProcessingClientHandler(IClientHandler handler) {
		// Kept so that a proxy that starts later gets it too.
		clientHandler = handler;
		ClientShinyCommProxy proxy = getClientShinyCommProxyIfAvailable();
		if (proxy != null) {
			proxy.setClientHandler(handler);
		}
	}

	/**
	 * The nodes connected to the class network, with their names.
	 */
	public Map<INodeID, String> getUsers() {
		Map<INodeID, String> users = new HashMap<INodeID, String>();
		// Read from CommProxyMux, not from this class's commProxy.
		ICommProxy comm = CommProxyMux.getInstance();
		for (INodeID node : comm.getConnectedNodes()) {
			INodeInfo info = comm.getNodeInfoCached(node);
			// A node with no cached info is still listed, with a null name.
			users.put(node, info == null ? null : info.getName());
		}
		return users;
	}
}
