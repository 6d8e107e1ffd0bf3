package com.ti.education.nav.shiny;

import static org.junit.Assert.assertEquals;

import com.ti.education.nav.shiny.events.AutologinEvent;
import com.ti.et.education.commproxy.INodeID;

import java.nio.file.Files;

import org.junit.Test;

/**
 * A host that processes events for nodes not logged in sends an automatic login to a node that
 * found its class.
 */
public class ShinyAutologinTest {

	@Test
	public void autologinReachesNodeNotLoggedIn() throws Exception {
		System.setProperty("shiny.zeroconf.dir", Files.createTempDirectory("zeroconf").toString());
		ShinyCommProxy host = new ShinyCommProxy("Host", "ti-autologin", 0, 1, true, 100, 1000, false, true, true, null);
		host.startClassSession(new TestAuthenticator());
		final SimulatedNode node = new SimulatedNode("ti-autologin", true);
		try {
			ShinyCommProxyTest.waitFor(() -> host.getUnAuthenticatedNodes().length == 1);
			INodeID nodeID = host.getUnAuthenticatedNodes()[0];
			host.sendEventToNode(nodeID, new AutologinEvent("Algebra", "amy", "pw1"));
			ShinyCommProxyTest.waitFor(() -> node.calls.contains("login Algebra amy"));
			assertEquals(0, host.getConnectedNodes().length);
		} finally {
			node.close();
			host.endClassSession();
			host.shutdown();
		}
	}
}
