/*
 * Holds twelve connection and request figures as final longs. The constructor sets them once and
 * each has one getter that returns it unchanged, so a holder never changes after it is built.
 */
package com.ti.education.nav.shiny;

/**
 * Connection statistics of the classroom network at one moment.
 */
public class ShinyNetworkInfoHolder
{
	/**
	 * Each field is final and set only in the constructor. No value is worked out from another, so
	 * an average, maximum or minimum here is whatever the caller passed in.
	 */
	private final long connections;
	private final long connectionsOpen;
	private final long connectionsOpenMax;
	private final long connectionsOpenMin;
	private final long connectionsRequestAve;
	private final long connectionsRequestMax;
	private final long connectionsRequestMin;
	private final long connectionsDurationTotal;
	private final long connectionsDurationAve;
	private final long connectionsDurationMax;
	private final long connectionsDurationMin;
	private final long requests;

	/**
	 * All twelve parameters are long, so the compiler cannot catch two arguments passed in the
	 * wrong order. Each argument lands in the field at the same position: a second argument of 2
	 * is what getConnectionsOpen later returns. No value is checked, so a negative value, or a
	 * minimum above its maximum, is kept as given.
	 */
	public ShinyNetworkInfoHolder( long connections, long connectionsOpen, long connectionsOpenMax, long connectionsOpenMin,
			long connectionsRequestAve, long connectionsRequestMax, long connectionsRequestMin,
			long connectionsDurationTotal, long connectionsDurationAve, long connectionsDurationMax,
			long connectionsDurationMin, long requests )
	{
		this.connections = connections;
		this.connectionsOpen = connectionsOpen;
		this.connectionsOpenMax = connectionsOpenMax;
		this.connectionsOpenMin = connectionsOpenMin;
		this.connectionsRequestAve = connectionsRequestAve;
		this.connectionsRequestMax = connectionsRequestMax;
		this.connectionsRequestMin = connectionsRequestMin;
		this.connectionsDurationTotal = connectionsDurationTotal;
		this.connectionsDurationAve = connectionsDurationAve;
		this.connectionsDurationMax = connectionsDurationMax;
		this.connectionsDurationMin = connectionsDurationMin;
		this.requests = requests;
	}

	public long getConnections() { return connections; }
	public long getConnectionsOpen() { return connectionsOpen; }
	public long getConnectionsOpenMax() { return connectionsOpenMax; }
	public long getConnectionsOpenMin() { return connectionsOpenMin; }
	public long getConnectionsRequestAve() { return connectionsRequestAve; }
	public long getConnectionsRequestMax() { return connectionsRequestMax; }
	public long getConnectionsRequestMin() { return connectionsRequestMin; }
	public long getConnectionsDurationTotal() { return connectionsDurationTotal; }
	public long getConnectionsDurationAve() { return connectionsDurationAve; }
	public long getConnectionsDurationMax() { return connectionsDurationMax; }
	public long getConnectionsDurationMin() { return connectionsDurationMin; }
	public long getRequests() { return requests; }
}
