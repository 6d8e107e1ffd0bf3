/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * The side of a remote node: calls the services of one hub.
 */
public class ShinyClient {

	private final String host;
	private final int port;
	private final byte[] clientID;
	private final int timeoutMs;
	private volatile String username;
	private volatile String password;

	/**
	 * @param timeoutMs how long to wait for the hub to connect and to answer
	 */
	public ShinyClient(String host, int port, byte[] clientID, int timeoutMs) {
		this.host = host;
		this.port = port;
		this.clientID = clientID;
		this.timeoutMs = timeoutMs;
	}

	/**
	 * Sets the user of the following calls; null for calls without a user.
	 */
	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * @return the service at path, whose calls go to the hub
	 */
	public <T> T getService(final String path, Class<T> api) {
		Object service = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(ShinyClient.this, args);
				}
				ShinyMessage request = request(ShinyMessage.CALL, path);
				request.method = method.getName();
				Class<?>[] types = method.getParameterTypes();
				request.parameterTypes = new String[types.length];
				for (int i = 0; i < types.length; i++) {
					request.parameterTypes[i] = types[i].getName();
				}
				request.arguments = args;
				return send(request);
			}
		});
		return api.cast(service);
	}

	/**
	 * @return the file at relativePath in the static content of the hub
	 */
	public byte[] getStaticContent(String relativePath) throws Throwable {
		return (byte[]) send(request(ShinyMessage.GET, relativePath));
	}

	/**
	 * Ends the session of the user on the hub.
	 */
	public void logout() throws Throwable {
		send(request(ShinyMessage.LOGOUT, null));
	}

	/**
	 * @return the class sessions announced as serviceName
	 */
	public static List<ShinyServiceInfo> browse(String serviceName) {
		return ShinyZeroConf.browse(serviceName);
	}

	private ShinyMessage request(String kind, String path) {
		ShinyMessage request = new ShinyMessage();
		request.kind = kind;
		request.path = path;
		request.username = username;
		request.password = password;
		request.clientID = clientID;
		return request;
	}

	private Object send(ShinyMessage request) throws Throwable {
		ShinyMessage answer;
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), timeoutMs);
			socket.setSoTimeout(2 * timeoutMs + 1000);
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(request);
			out.flush();
			answer = (ShinyMessage) new ObjectInputStream(socket.getInputStream()).readObject();
		} catch (IOException e) {
			throw new ShinyException("Hub " + host + ":" + port + " not reachable", e, false);
		} finally {
			socket.close();
		}
		if (answer.refused) {
			throw new ShinyException("Refused by hub " + host + ":" + port, null, true);
		}
		if (null != answer.error) {
			throw answer.error;
		}
		return answer.value;
	}
}
