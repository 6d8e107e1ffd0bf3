/*
 * Tests the classroom host against simulated student nodes over loopback. One host is made through
 * ShinyCommProxy.init in host mode before all tests, with a temporary staging folder and a class
 * session. After the tests it is ended, shut down and removed from the singleton field. Every test
 * shares that host and must close the nodes it opens. Helpers poll for a condition, make a node
 * that records the host of the class named Algebra, and log a node in, taking its host ID from the
 * connected node that was not there before. The tests cover login, files sent both ways, info and
 * screen requests, quick poll, session end, a refused password and time outs from a closed node.
 */
package com.ti.education.nav.shiny;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.education.nav.shiny.client.ClientLoginException;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.INodeRequestListener;
import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Image;
import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The classroom network in host mode, with simulated student nodes logging in over loopback.
 */
public class ShinyCommProxyTest {

	/**
	 * Passed both to the host and to each SimulatedNode.
	 */
	static final String SERVICE = "ti-test-classroom";

	static ShinyCommProxy host;
	static File staging;

	@BeforeClass
	public static void startHost() throws Exception {
		System.setProperty("shiny.zeroconf.dir", Files.createTempDirectory("zeroconf").toString());
		host = ShinyCommProxy.init(ShinyCommProxy.HOST_MODE, "Test", SERVICE, 0, 1, true, 100, 1000, false, "",
				true, false, null);
		// Test documents sent by the host are written into this same folder.
		staging = Files.createTempDirectory("staging").toFile();
		host.setTmpRootLocation(staging.getAbsolutePath());
		host.startClassSession(new TestAuthenticator());
	}

	@AfterClass
	public static void stopHost() throws Exception {
		host.endClassSession();
		host.shutdown();
		resetSingleton();
	}

	/**
	 * Clears the private static instance field by reflection, so a later init or demo in the same
	 * JVM does not find this shut-down instance.
	 */
	static void resetSingleton() throws Exception {
		Field instance = ShinyCommProxy.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Waits up to 5 s for the condition; the host may interrupt this thread when an answer comes. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// A 5000 ms deadline polled every 50 ms gives about 100 checks before the test fails.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// an answer from a node woke us
			}
		}
		// Clears an interrupt that came after the last sleep, so it does not cut short the
		// caller's next sleep or blocking call.
		Thread.interrupted();
	}

	/** A simulated node that found the class session "Algebra"; found holds the host node. */
	static SimulatedNode nodeFindingClass(final List<INodeID> found) throws Exception {
		SimulatedNode node = new SimulatedNode(SERVICE);
		node.comm.addClassSessionListener(new ICommClassSessionListener() {
			public void classSessionFound(String className, String classDisplayName, INodeID hostNode) {
				// Only the class named Algebra is recorded; other sessions announced on the
				// service are ignored.
				if ("Algebra".equals(className)) {
					found.add(hostNode);
				}
			}

			public void classSessionLost(String className, String classDisplayName, INodeID hostNode) {
			}
		});
		return node;
	}

	/** Logs a new simulated node in to the announced class; nodeID gets the host's ID of it. */
	static SimulatedNode loggedInNode(String user, String password, INodeID[] nodeID) throws Exception {
		final List<INodeID> found = new CopyOnWriteArrayList<INodeID>();
		SimulatedNode node = nodeFindingClass(found);
		waitFor(() -> !found.isEmpty());
		// The snapshot tells the new node apart from nodes that other tests left connected on the
		// shared host.
		final Set<INodeID> before = new HashSet<INodeID>(Arrays.asList(host.getConnectedNodes()));
		// A result above zero counts as a successful login. The host may register the node later,
		// hence the wait that follows.
		assertTrue(node.comm.login(found.get(0), user, password) > 0);
		waitFor(() -> host.getConnectedNodes().length > before.size());
		// The ID missing from the snapshot is the new node; if two appeared, the last one found
		// wins.
		for (INodeID n : host.getConnectedNodes()) {
			if (!before.contains(n)) {
				nodeID[0] = n;
			}
		}
		return node;
	}

	@Test
	public void hostServesOnLoopbackAndNodeLogsInToTheAnnouncedClass() throws Exception {
		// Opening and closing a raw socket shows that the host listens on loopback at the port it
		// reports.
		new Socket("127.0.0.1", host.getPort()).close();
		INodeID[] nodeID = new INodeID[1];
		SimulatedNode node = loggedInNode("amy", "pw1", nodeID);
		try {
			assertTrue(host.isConnected(nodeID[0]));
		} finally {
			node.close();
		}
	}

	@Test
	public void fileSentToNodeArrivesInItsFolder() throws Exception {
		INodeID[] ids = new INodeID[1];
		SimulatedNode node = loggedInNode("bob", "pw2", ids);
		try {
			INodeID nodeID = ids[0];
			File doc = new File(staging, "lesson.tns");
			Files.write(doc.toPath(), new byte[] { 1, 2, 3 });
			host.sendFileToNode(nodeID, doc.getAbsolutePath(), "Algebra/lesson.tns");
			// Clears an interrupt the host may have set while waiting for the node's answer.
			Thread.interrupted();
			assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(node.root, "Algebra/lesson.tns").toPath()));
			assertTrue(node.calls.contains("fileReceived lesson.tns"));
			assertTrue(host.doesPathExist(nodeID, "Algebra/lesson.tns"));
			Thread.interrupted();
		} finally {
			node.close();
		}
	}

	@Test
	public void nodeAnswersInfoAndScreenRequests() throws Exception {
		INodeID[] ids = new INodeID[1];
		SimulatedNode node = loggedInNode("amy", "pw1", ids);
		try {
			INodeID nodeID = ids[0];
			INodeInfo info = host.getNodeInfo(nodeID);
			Thread.interrupted();
			assertEquals("Simulated", info.getName());
			assertEquals(64, host.getFolderMaxPathLength(nodeID));
			Image screen = host.getScreen(nodeID, true);
			Thread.interrupted();
			assertNotNull(screen);
			assertEquals(320, screen.getWidth(null));
		} finally {
			node.close();
		}
	}

	@Test
	public void quickPollAndSessionEndReachTheNode() throws Exception {
		INodeID[] ids = new INodeID[1];
		final SimulatedNode node = loggedInNode("bob", "pw2", ids);
		try {
			INodeID nodeID = ids[0];
			host.startQuickPoll(nodeID, false, true, 7);
			Thread.interrupted();
			assertTrue(node.calls.contains("startQuickPoll 7"));
			host.sendSessionEndMessage(nodeID);
			// Unlike the quick poll above, the session end is waited for instead of being checked
			// at once.
			waitFor(() -> node.calls.contains("endSession"));
		} finally {
			node.close();
		}
	}

	@Test
	public void clientFindsHostLogsInSendsFileAndLogsOut() throws Exception {
		final List<NodeRequestEvent> requests = new CopyOnWriteArrayList<NodeRequestEvent>();
		INodeRequestListener listener = new INodeRequestListener() {
			public void requestFromDevice(NodeRequestEvent event) {
				requests.add(event);
			}
		};
		host.addNodeRequestListener(listener);
		List<INodeID> found = new CopyOnWriteArrayList<INodeID>();
		SimulatedNode node = nodeFindingClass(found);
		try {
			// Taken before login so that the later logout can be confirmed by the count returning
			// to this size.
			final Set<INodeID> before = new HashSet<INodeID>(Arrays.asList(host.getConnectedNodes()));
			// found.get(0) is read right after findHost with no wait, so the test relies on the
			// listener having fired by the time findHost returns.
			assertEquals("Algebra", node.comm.findHost("127.0.0.1:" + host.getPort()));
			INodeID hostNode = found.get(0);
			assertTrue(node.comm.login(hostNode, "Algebra", "amy", "pw1") > 0);
			File answer = new File(node.root, "answer.tns");
			Files.write(answer.toPath(), new byte[] { 9 });
			// With a null target path, the test expects the file to reach the request listener as
			// an UnpromptedSendEvent whose actual file path holds the sent byte.
			node.comm.sendFileToNode(hostNode, answer.getAbsolutePath(), null);
			waitFor(() -> !requests.isEmpty());
			UnpromptedSendEvent sent = (UnpromptedSendEvent) requests.get(0);
			assertArrayEquals(new byte[] { 9 }, Files.readAllBytes(new File(sent.getActualFilepath()).toPath()));
			node.comm.logout(hostNode);
			waitFor(() -> host.getConnectedNodes().length == before.size());
			// logged in again, the node takes the host's first event
			assertTrue(node.comm.login(hostNode, "Algebra", "amy", "pw1") > 0);
			waitFor(() -> host.getConnectedNodes().length > before.size());
			Set<INodeID> nodeID = new HashSet<INodeID>(Arrays.asList(host.getConnectedNodes()));
			// The set difference leaves only the ID the host gave the node for its new login.
			nodeID.removeAll(before);
			File doc = new File(staging, "again.tns");
			Files.write(doc.toPath(), new byte[] { 4 });
			host.sendFileToNode(nodeID.iterator().next(), doc.getAbsolutePath(), "again.tns");
			Thread.interrupted();
			assertTrue(node.calls.contains("fileReceived again.tns"));
		} finally {
			host.removeNodeRequestListener(listener);
			node.close();
		}
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		List<INodeID> found = new CopyOnWriteArrayList<INodeID>();
		SimulatedNode node = nodeFindingClass(found);
		try {
			// The host is looked up first so that found holds its node before login is tried.
			node.comm.findHost("127.0.0.1:" + host.getPort());
			// A wrong password must surface as ClientLoginException with WRONG_CREDENTIALS. If
			// login returns instead, the fail below ends the test.
			node.comm.login(found.get(0), "Algebra", "amy", "wrong");
			fail("login with a wrong password accepted");
		} catch (ClientLoginException e) {
			assertEquals(ClientLoginException.WRONG_CREDENTIALS, e.getResult());
		} finally {
			node.close();
		}
	}

	@Test
	public void nodeThatStopsAnsweringIsNotResponsive() throws Exception {
		INodeID[] ids = new INodeID[1];
		SimulatedNode node = loggedInNode("amy", "pw1", ids);
		INodeID nodeID = ids[0];
		// The node is closed before the request, so the host gets no answer and must give up after
		// its time out.
		node.close();
		try {
			host.identifyNode(nodeID, true);
			fail("a node that does not answer was identified");
		} catch (NodeNotResponsiveException e) {
			// expected after the connection time out
		} finally {
			// Clears any interrupt left by the failed request, so it does not leak into later
			// tests run on this thread.
			Thread.interrupted();
		}
	}

	@Test
	public void timedOutCommandLeavesTheCallerUninterrupted() throws Exception {
		INodeID[] ids = new INodeID[1];
		SimulatedNode node = loggedInNode("bob", "pw2", ids);
		node.close();
		try {
			// mkDirs on a closed node must fail the same way identifyNode does.
			host.mkDirs(ids[0], "late");
			fail("a node that does not answer made a folder");
		} catch (NodeNotResponsiveException e) {
			// Thread.interrupted both reads and clears the flag, so this check also leaves the
			// thread clean for the next test.
			assertFalse("the caller was interrupted by its own time out", Thread.interrupted());
		}
	}
}
