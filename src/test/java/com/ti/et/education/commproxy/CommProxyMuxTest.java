/*
 * Checks that the comm proxy multiplexer passes on a connection listener registered before any
 * comm proxy exists, and routes a file sent to a node to the comm proxy that node logged in
 * through. The simulated comm proxy is made after the listener is added. One device logs in with a
 * wrong password and another with the right one, and the sent file is read back from the accepted
 * device's own root.
 */
package com.ti.et.education.commproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.education.nav.shiny.TestAuthenticator;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The comm proxy over all comm proxies: listeners added before a comm proxy exists reach it, and
 * node commands go to the comm proxy the node is connected to.
 */
public class CommProxyMuxTest {

	@Test
	public void listenersAndNodeCommandsReachTheCommProxyOfTheNode() throws Exception {
		final List<INodeID> connected = new CopyOnWriteArrayList<INodeID>();
		INodeConnectionListener listener = new INodeConnectionListener() {
			public void nodeConnected(INodeID node) {
				connected.add(node);
			}

			public void nodeDisconnected(INodeID node) {
				connected.remove(node);
			}
		};
		ICommProxy mux = CommProxyMux.getInstance();
		mux.addNodeConnectionListener(listener);
		DummyNodeCommProxy dummy = new DummyNodeCommProxy();
		try {
			dummy.startClassSession(new TestAuthenticator());
			DummyPhoenixDevice refused = new DummyPhoenixDevice(true);
			// The refused login must not reach the listener, so only the accepted device appears
			// in the list.
			assertFalse(refused.connectAndLogin("amy", "wrong"));
			DummyPhoenixDevice device = new DummyPhoenixDevice(true);
			assertTrue(device.connectAndLogin("amy", "pw1"));
			assertTrue(connected.contains(device));
			assertFalse(connected.contains(refused));

			File doc = File.createTempFile("doc", ".tns");
			Files.write(doc.toPath(), new byte[] { 4, 2 });
			mux.sendFileToNode(device, doc.getAbsolutePath(), "Class/doc.tns");
			assertArrayEquals(new byte[] { 4, 2 }, Files.readAllBytes(new File(device.getRoot(), "Class/doc.tns").toPath()));
			assertTrue(mux.doesPathExist(device, "Class/doc.tns"));
		} finally {
			dummy.endClassSession();
			mux.removeNodeConnectionListener(listener);
		}
	}
}
