package com.ti.education.nav.shiny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ti.education.nav.shiny.events.AutologinEvent;
import com.ti.education.nav.shiny.events.MkDirsEvent;
import com.ti.et.education.commproxy.IEvent;
import com.ti.et.education.commproxy.INodeID;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A host that processes events for nodes not logged in sends an automatic login to a node that
 * found its class; the node carries out no other command (here making a folder) before it logs in.
 */
public class ShinyAutologinTest {

	/** A host's request to make a folder, queued for the node as the automatic login is. */
	static class FolderRequest extends MkDirsEvent implements IEvent {
		private static final long serialVersionUID = 1L;

		FolderRequest(String path) {
			super(path);
		}
	}

	@Test
	public void autologinReachesNodeNotLoggedIn() throws Exception {
		// Points the property at a new empty directory, so no files from earlier runs are there.
		System.setProperty("shiny.zeroconf.dir", Files.createTempDirectory("zeroconf").toString());
		ShinyCommProxy host = new ShinyCommProxy("Host", "ti-autologin", 0, 1, true, 100, 1000, false, true, true, null);
		host.startClassSession(new TestAuthenticator());
		final SimulatedNode node = new SimulatedNode("ti-autologin", true);
		try {
			ShinyCommProxyTest.waitFor(() -> host.getUnAuthenticatedNodes().length == 1);
			INodeID nodeID = host.getUnAuthenticatedNodes()[0];
			// The folder request is sent first, so the test shows it isn't carried out ahead of
			// the later login.
			host.sendEventToNode(nodeID, new FolderRequest("made"));
			host.sendEventToNode(nodeID, new AutologinEvent("Algebra", "amy", "pw1"));
			ShinyCommProxyTest.waitFor(() -> node.calls.contains("login Algebra amy"));
			// Even after the automatic login, the host lists no connected node.
			assertEquals(0, host.getConnectedNodes().length);
			assertFalse("a folder was made on a node not logged in", new File(node.root, "made").exists());
		} finally {
			// The node is closed before the session ends and the host shuts down.
			node.close();
			host.endClassSession();
			host.shutdown();
		}
	}
}
