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
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The program hosts the class on the classroom network: the class begun from the classroom
 * workspace is announced on the hub stand-in, a student's simulated handheld logs in (wrong logins
 * refused), gets the files the teacher picks, sends one to the teacher and is paused and resumed;
 * ending the class asks first while a send waits for a student, and the class ended is announced no
 * more and the handheld is told.
 */
public class NetworkHostTest {

	/** The simulated handheld's side: records what the host asked. */
	private static class Handheld extends NullIClientHandler {
		final List<String> calls = new CopyOnWriteArrayList<String>();
		final File root;

		Handheld(File root) {
			this.root = root;
		}

		@Override
		public File getIncommingRoot() {
			return root;
		}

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

	/** The file of this name that the handheld received, or null. */
	private static File received(Handheld handheld, String name) throws Exception {
		try (java.util.stream.Stream<Path> files = Files.walk(handheld.root.toPath())) {
			return files.filter(f -> f.getFileName().toString().equals(name)).map(Path::toFile).findFirst().orElse(null);
		}
	}

	/** Clicks the button of this text in the modal dialog showing, once it shows. */
	private static void clickInDialog(final String text) throws Exception {
		final List<AbstractButton> found = new CopyOnWriteArrayList<AbstractButton>();
		waitFor(() -> {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						for (JButton b : buttons((JDialog) w)) {
							
							if (text.equals(b.getText())) {
								found.add(b);
							}
						}
					}
				}
			});
			return !found.isEmpty();
		});
		SwingUtilities.invokeLater(() -> found.get(0).doClick());
	}

	private static List<JButton> buttons(java.awt.Container c) {
		List<JButton> all = new ArrayList<JButton>();
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JButton) {
				all.add((JButton) child);
			} else if (child instanceof java.awt.Container) {
				all.addAll(buttons((java.awt.Container) child));
			}
		}
		return all;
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
				NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod().addStudent("alan", "Alan", "Turing", "S2");
				picker.startSelectedClassPeriod();
			}
		});
		assertNotNull(ClassSession.getCurrent());

		Handheld handheld = new Handheld(Files.createTempDirectory("handheld").toFile());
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

		// the teacher picks two files of a folder of their own and sends them to the class
		File picked = Files.createTempDirectory("picked").toFile();
		final ArrayList<File> files = new ArrayList<File>();
		for (String name : new String[] { "worksheet1.tns", "worksheet2.tns" }) {
			File f = new File(picked, name);
			Files.write(f.toPath(), name.getBytes("UTF-8"));
			files.add(f);
		}
		final SendFilesAction send = (SendFilesAction) nav.getActionManager().getAction("action.navigatorws.tools.sendToClass");
		SwingUtilities.invokeLater(() -> send.sendFilesFromFileArrayList(files));
		clickInDialog("Finish");
		waitFor(() -> received(handheld, "worksheet1.tns") != null && received(handheld, "worksheet2.tns") != null);
		assertEquals("worksheet2.tns", new String(Files.readAllBytes(received(handheld, "worksheet2.tns").toPath()), "UTF-8"));

		// the student sends a file to the teacher: it is kept with the class's files, named after her
		File answer = new File(picked, "answer.tns");
		Files.write(answer.toPath(), "42".getBytes("UTF-8"));
		student.sendFileToNode(hosts.get(0), answer.getPath(), null);
		final File kept = new File(NavCompLocator.getInstance().getPropertyManager()
				.getUnsolicitedFileLocation(ClassSession.getCurrent().getPeriod()), "Lovelace_Ada_answer.tns");
		waitFor(() -> kept.isFile() && kept.length() == 2);

		assertTrue(Workspace.onEdt(() -> picker.pauseSelectedClassPeriod(), JOptionPane.OK_OPTION));
		assertTrue(Workspace.onEdt(() -> picker.resumeSelectedClassPeriod(), JOptionPane.OK_OPTION));

		// alan has not logged in: his files wait, so End Class asks first; Cancel keeps the class
		final String endText = nav.getResourceManager().lookupMessage("class.actionsButton.endClass.text");
		final List<JMenuItem> end = new ArrayList<JMenuItem>();
		for (MenuElement item : nav.getGlobalToolBar().getClassActionsButton().getPopupMenu().getSubElements()) {
			if (endText.equals(((JMenuItem) item).getText())) {
				end.add((JMenuItem) item);
			}
		}
		SwingUtilities.invokeLater(() -> end.get(0).doClick());
		clickInDialog(nav.getResourceManager().lookupMessage("class.navigatorws.dialog.stopSessionConfirmationDialog.cancel"));
		Workspace.onEdt(() -> { }); // the dialog's answer is taken
		assertNotNull(ClassSession.getCurrent());
		SwingUtilities.invokeLater(() -> end.get(0).doClick());
		clickInDialog(nav.getResourceManager().lookupMessage("class.navigatorws.dialog.stopSessionConfirmationDialog.remove"));
		// the class is no longer announced on the hub
		waitFor(() -> lost.contains(hosts.get(0)));
		// the session is cleared after the data store records the end, just after the hub drops it
		waitFor(() -> ClassSession.getCurrent() == null);
		// the handheld was told the class ended before the hub dropped its queue
		assertEquals(java.util.Arrays.asList("pause", "resume", "endSession"), handheld.calls);
		student.shutdown();
	}
}
