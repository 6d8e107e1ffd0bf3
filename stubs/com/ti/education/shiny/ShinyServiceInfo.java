/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

/**
 * A class session announced by a hub.
 */
public class ShinyServiceInfo {

	private final String name;
	private final String host;
	private final int port;

	ShinyServiceInfo(String name, String host, int port) {
		this.name = name;
		this.host = host;
		this.port = port;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ShinyServiceInfo)) {
			return false;
		}
		ShinyServiceInfo other = (ShinyServiceInfo) obj;
		return name.equals(other.name) && host.equals(other.host) && port == other.port;
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 31 + port;
	}
}
