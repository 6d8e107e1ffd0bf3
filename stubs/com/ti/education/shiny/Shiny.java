/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Principal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The hub: serves the services added with addInterface to remote nodes. A service added
 * as authenticated is served to users the authenticator accepts; one added as not
 * authenticated to the others.
 */
public class Shiny {

	private static final Logger LOGGER = Logger.getLogger(Shiny.class.getName());

	private static final String LOOPBACK = "127.0.0.1";

	private final String productName;
	private final int basePort;
	private final IShinyAuthenticator authenticator;

	/** path to the service implementations: [0] authenticated, [1] not authenticated */
	private final Map<String, Class<?>[]> implementations = new ConcurrentHashMap<String, Class<?>[]>();
	private final Map<String, Class<?>> interfaces = new ConcurrentHashMap<String, Class<?>>();
	private final Map<Class<?>, Object> instances = new ConcurrentHashMap<Class<?>, Object>();

	/** logged in users by session key, with their passwords */
	private final Map<String, Object[]> sessions = new ConcurrentHashMap<String, Object[]>();

	/** class sessions announced by this hub */
	private final Map<String, String> announced = new ConcurrentHashMap<String, String>();

	private ServerSocket serverSocket;
	private ExecutorService workers;
	private volatile File staticRoot;

	// statistics
	private long connections;
	private long connectionsOpen;
	private long connectionsOpenMax;
	private long connectionsOpenMin;
	private long requests;
	private long durationTotal;
	private long durationMax;
	private long durationMin;

	/**
	 * @param productName the name of the program serving
	 * @param port the port to listen on, 0 for any free one
	 * @param minConnections not used: each request has its own connection
	 * @param useLocalhost not used: the hub listens on 127.0.0.1 only
	 * @param findNetInterfacesTimeInterval not used: there is only the loopback interface
	 * @param connectionTimeOutms not used by the hub itself
	 * @param authenticator decides which users are served
	 * @param useIP not used: nodes are known by IP address
	 * @param params not used
	 */
	public Shiny(String productName, int port, int minConnections, boolean useLocalhost,
			int findNetInterfacesTimeInterval, int connectionTimeOutms, IShinyAuthenticator authenticator,
			boolean useIP, Map<String, Object> params) {
		this.productName = productName;
		this.basePort = port;
		this.authenticator = authenticator;
	}

	/**
	 * Serves impl at path.
	 * @param authenticated true to serve it to accepted users, false to the others
	 */
	public void addInterface(String path, Class<?> api, Class<?> impl, boolean authenticated) {
		Class<?>[] impls = implementations.get(path);
		if (null == impls) {
			impls = new Class<?>[2];
			implementations.put(path, impls);
		}
		impls[authenticated ? 0 : 1] = impl;
		interfaces.put(path, api);
	}

	public synchronized void start() throws ShinyInitException {
		try {
			serverSocket = new ServerSocket(basePort, 50, InetAddress.getByName(LOOPBACK));
		} catch (IOException e) {
			throw new ShinyInitException("Cannot listen on port " + basePort, e);
		}
		workers = Executors.newCachedThreadPool();
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, productName + " hub");
		acceptor.setDaemon(true);
		acceptor.start();
		LOGGER.info(productName + " hub listening on " + LOOPBACK + ":" + getPort());
	}

	public synchronized void stop() {
		for (Map.Entry<String, String> entry : announced.entrySet()) {
			ShinyZeroConf.deregister(entry.getValue(), entry.getKey(), getPort());
		}
		announced.clear();
		try {
			if (null != serverSocket) {
				serverSocket.close();
			}
		} catch (IOException e) {
			LOGGER.log(Level.FINE, "closing", e);
		}
		if (null != workers) {
			workers.shutdownNow();
		}
	}

	public int getPort() {
		return null == serverSocket ? basePort : serverSocket.getLocalPort();
	}

	/**
	 * @return the addresses the hub listens on
	 */
	public Object[] getNetworkIPInfo() {
		return new Object[] { LOOPBACK };
	}

	/**
	 * Sets the folder whose files nodes may fetch.
	 */
	public void setStaticContentDirectoryRoot(String path) {
		staticRoot = new File(path);
	}

	/**
	 * @return the folder whose files nodes may fetch, or null
	 */
	public String getResourceBase() {
		return null == staticRoot ? null : staticRoot.getAbsolutePath();
	}

	/**
	 * Announces the class session name of this hub as the service serviceName.
	 */
	public void registerZeroConf(String serviceName, String name, String text) {
		announced.put(name, serviceName);
		ShinyZeroConf.register(serviceName, name, LOOPBACK, getPort());
	}

	public void deregisterZeroConf(String serviceName, String name) {
		announced.remove(name);
		ShinyZeroConf.deregister(serviceName, name, getPort());
	}

	/**
	 * Ends the session of the user and tells the authenticator.
	 */
	public void logutUser(Principal user) {
		if (user instanceof ShinyPrincipal) {
			ShinyPrincipal principal = (ShinyPrincipal) user;
			if (null != sessions.remove(principal.getKey())) {
				ShinyServiceUtils.setCaller(principal);
				authenticator.logout(principal.getName());
			}
		}
	}

	/**
	 * Asks the authenticator whether the user may stay logged in; ends the session if not.
	 */
	public boolean reauthenticate(Principal user) {
		if (!(user instanceof ShinyPrincipal)) {
			return false;
		}
		ShinyPrincipal principal = (ShinyPrincipal) user;
		ShinyServiceUtils.setCaller(principal);
		boolean stays = authenticator.reauthenticate(principal.getName());
		if (!stays) {
			sessions.remove(principal.getKey());
		}
		return stays;
	}

	/**
	 * Finds the principal of a request: known sessions first, else the authenticator.
	 * @return null when the request has no user or the user is refused
	 */
	private ShinyPrincipal authenticate(ShinyMessage request, String host) {
		if (null == request.username) {
			return null;
		}
		ShinyPrincipal principal = new ShinyPrincipal(request.username, host, request.clientID);
		Object[] session = sessions.get(principal.getKey());
		if (null != session && String.valueOf(request.password).equals(session[1])) {
			return (ShinyPrincipal) session[0];
		}
		List<String> roles = authenticator.authenticate(request.username, request.password, host, request.clientID);
		if (null == roles || roles.isEmpty()) {
			return null;
		}
		sessions.put(principal.getKey(), new Object[] { principal, String.valueOf(request.password) });
		return principal;
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				workers.execute(new Runnable() {
					public void run() {
						serve(socket);
					}
				});
			} catch (IOException e) {
				// closed by stop
			} catch (RuntimeException e) {
				// workers stopped
			}
		}
	}

	private void serve(Socket socket) {
		long start = System.currentTimeMillis();
		synchronized (this) {
			connections++;
			connectionsOpen++;
			connectionsOpenMax = Math.max(connectionsOpenMax, connectionsOpen);
		}
		try {
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			ShinyMessage request = (ShinyMessage) in.readObject();
			ShinyMessage answer = answer(request, socket.getInetAddress().getHostAddress());
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(answer);
			out.flush();
		} catch (Exception e) {
			LOGGER.log(Level.FINE, "Request failed", e);
		} finally {
			ShinyServiceUtils.setCaller(null);
			try {
				socket.close();
			} catch (IOException e) {
				LOGGER.log(Level.FINE, "closing", e);
			}
			long duration = System.currentTimeMillis() - start;
			synchronized (this) {
				connectionsOpen--;
				connectionsOpenMin = Math.min(connectionsOpenMin, connectionsOpen);
				requests++;
				durationTotal += duration;
				durationMax = Math.max(durationMax, duration);
				durationMin = requests == 1 ? duration : Math.min(durationMin, duration);
			}
		}
	}

	private ShinyMessage answer(ShinyMessage request, String host) {
		ShinyMessage answer = new ShinyMessage();
		ShinyPrincipal caller = authenticate(request, host);
		try {
			if (ShinyMessage.GET.equals(request.kind)) {
				if (null == caller) {
					answer.refused = true;
				} else {
					answer.value = staticContent(request.path);
				}
			} else if (ShinyMessage.LOGOUT.equals(request.kind)) {
				if (null != caller) {
					logutUser(caller);
				}
			} else {
				Class<?>[] impls = implementations.get(request.path);
				Class<?> impl = null == impls ? null : impls[null == caller ? 1 : 0];
				if (null == impl) {
					answer.refused = true;
				} else {
					ShinyServiceUtils.setCaller(null != caller ? caller : new ShinyPrincipal(null, host, request.clientID));
					answer.value = invoke(request, interfaces.get(request.path), impl);
				}
			}
		} catch (InvocationTargetException e) {
			answer.error = e.getCause();
		} catch (Exception e) {
			answer.error = e;
		}
		return answer;
	}

	private Object invoke(ShinyMessage request, Class<?> api, Class<?> impl) throws Exception {
		Object instance = instances.get(impl);
		if (null == instance) {
			instance = impl.getDeclaredConstructor().newInstance();
			instances.put(impl, instance);
		}
		for (Method method : api.getMethods()) {
			if (method.getName().equals(request.method)) {
				String[] types = new String[method.getParameterTypes().length];
				for (int i = 0; i < types.length; i++) {
					types[i] = method.getParameterTypes()[i].getName();
				}
				if (Arrays.equals(types, request.parameterTypes)) {
					return method.invoke(instance, request.arguments);
				}
			}
		}
		throw new NoSuchMethodException(request.method);
	}

	private byte[] staticContent(String relativePath) throws IOException {
		if (null == staticRoot) {
			throw new IOException("No static content");
		}
		File file = new File(staticRoot, relativePath);
		if (!file.getCanonicalPath().startsWith(staticRoot.getCanonicalPath() + File.separator)) {
			throw new IOException("Outside the static content: " + relativePath);
		}
		return Files.readAllBytes(file.toPath());
	}

	public synchronized long getConnections() {
		return connections;
	}

	public synchronized long getConnectionsOpen() {
		return connectionsOpen;
	}

	public synchronized long getConnectionsOpenMax() {
		return connectionsOpenMax;
	}

	public synchronized long getConnectionsOpenMin() {
		return connectionsOpenMin;
	}

	/** Each connection carries one request. */
	public synchronized long getConnectionsRequestsAve() {
		return connections == 0 ? 0 : requests / connections;
	}

	public synchronized long getConnectionsRequestsMax() {
		return connections == 0 ? 0 : 1;
	}

	public synchronized long getConnectionsRequestsMin() {
		return connections == 0 ? 0 : 1;
	}

	public synchronized long getConnectionsDurationTotal() {
		return durationTotal;
	}

	public synchronized long getConnectionsDurationAve() {
		return requests == 0 ? 0 : durationTotal / requests;
	}

	public synchronized long getConnectionsDurationMax() {
		return durationMax;
	}

	public synchronized long getConnectionsDurationMin() {
		return durationMin;
	}

	public synchronized long getRequests() {
		return requests;
	}
}
