package com.ti.et.phoenix.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.junit.Assert.fail;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.NullIClientHandler;
import com.ti.education.nav.shiny.client.ClientLoginException;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * The program hosts the class on the classroom network: the class begun from the classroom
 * workspace is announced on the hub stand-in, a student's simulated handheld logs in (wrong logins
 * refused) and is paused and resumed; the class ended is announced no more and the handheld is told.
 */
public class NetworkHostTest {

	/** The simulated handheld's side: records what the host asked. */
	private static class Handheld extends NullIClientHandler {
		final List<String> calls = new CopyOnWriteArrayList<String>();

		@Override
		public void pause() {
			calls.add("pause");
		}

		@Override
		public void resume() {
			calls.add("resume");
		}

		@Override
		public void endSession() {
			calls.add("endSession");
		}
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		while (!condition.call()) {
			Thread.sleep(100);
		}
	}

	@Test(timeout = 90000)
	public void classBegunPausedResumedAndEndedReachesTheLoggedInHandheld() throws Exception {
		// the engine stand-in answers the classroom edition when PHOENIX_EDITION says so (see the pom)
		assumeTrue(ProductConfig.isClassroomEdition());
		System.setProperty("shiny.zeroconf.dir", Files.createTempDirectory("zeroconf").toString());
		System.setProperty("phoenix.network.port", "0");
		Workspace.start();
		final NavigatorApplication nav = (NavigatorApplication) Application.getINSTANCE().getAppDelegateManager()
				.getDelegate(Application.NAV_APP);
		waitFor(() -> Network.getInstance().getCommProxy() != null);
		assertNull(Network.getInstance().getClientShinyCommProxyIfAvailable());
		final ClassPicker picker = nav.getGlobalToolBar().getClassPicker();
		Workspace.onEdt(new Runnable() {
			public void run() {
				picker.createClass("Algebra");
				picker.updateList(false);
				for (int i = 0; i < picker.getItemCount(); i++) {
					if (((ClassPeriod) picker.getItemAt(i)).getNameString().equals("Algebra")) {
						picker.setSelectedClassPeriod(i);
					}
				}
				NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod().addStudent("ada", "Ada", "Lovelace", "S1");
				picker.startSelectedClassPeriod();
			}
		});
		assertNotNull(ClassSession.getCurrent());

		Handheld handheld = new Handheld();
		ClientShinyCommProxy student = new ClientShinyCommProxy("Handheld", "ti-navigator", true, 100, 1000, false, true, false, "", null);
		student.setClientHandler(handheld);
		final List<INodeID> hosts = new CopyOnWriteArrayList<INodeID>();
		final List<INodeID> lost = new CopyOnWriteArrayList<INodeID>();
		student.addClassSessionListener(new ICommClassSessionListener() {
			public void classSessionFound(String className, String classDisplayName, INodeID hostNode) {
				if ("Algebra".equals(className)) {
					hosts.add(hostNode);
				}
			}

			public void classSessionLost(String className, String classDisplayName, INodeID hostNode) {
				lost.add(hostNode);
			}
		});
		waitFor(() -> !hosts.isEmpty());
		try {
			student.login(hosts.get(0), "Algebra", "eve", "pw");
			fail("a user not in the class logged in");
		} catch (ClientLoginException e) {
			assertEquals(ClientLoginException.WRONG_CREDENTIALS, e.getResult());
		}
		assertTrue(student.login(hosts.get(0), "Algebra", "ada", "pw") > 0);
		assertNotNull(ClassSession.getCurrent().findUserSessionByUserName("ada"));
		try {
			student.login(hosts.get(0), "Algebra", "ada", "wrong");
			fail("a wrong password logged in");
		} catch (ClientLoginException e) {
			assertEquals(ClientLoginException.WRONG_CREDENTIALS, e.getResult());
		}

		assertTrue(Workspace.onEdt(() -> picker.pauseSelectedClassPeriod(), JOptionPane.OK_OPTION));
		assertTrue(Workspace.onEdt(() -> picker.resumeSelectedClassPeriod(), JOptionPane.OK_OPTION));
		Workspace.onEdt(new Runnable() {
			public void run() {
				picker.endSelectedClassPeriod();
			}
		});
		// the class is no longer announced on the hub
		waitFor(() -> lost.contains(hosts.get(0)));
		assertNull(ClassSession.getCurrent());
		// the handheld was told the class ended before the hub dropped its queue
		assertEquals(java.util.Arrays.asList("pause", "resume", "endSession"), handheld.calls);
		student.shutdown();
	}
}
