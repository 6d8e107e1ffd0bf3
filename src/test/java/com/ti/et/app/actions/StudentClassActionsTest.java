package com.ti.et.app.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.TestAuthenticator;
import com.ti.et.app.actions.controller.LoginLogoutAction;
import com.ti.et.app.actions.controller.SubmitResponseAction;
import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.network.IQuickPollManagerAdapterController;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A student logs in to a class on the classroom hub stand-in (in this test, on 127.0.0.1), sends
 * the current document to the teacher, submits a poll answer and logs out; begun behind the
 * licence check.
 */
public class StudentClassActionsTest {

	private static Application app;
	private static NspireApplication nspire;
	private static ShinyCommProxy hub;
	private static final List<NodeRequestEvent> received = new CopyOnWriteArrayList<NodeRequestEvent>();

	@BeforeClass
	public static void startProgramAndClass() throws Exception {
		// the engine stand-in answers the student edition when PHOENIX_EDITION says so (see the pom)
		assumeTrue(ProductConfig.isStudentEdition());
		System.setProperty("shiny.zeroconf.dir", Files.createTempDirectory("zeroconf").toString());
		nspire = Workspace.start();
		app = Application.getINSTANCE();
		// The teacher's side: a class "Algebra" with the student amy (password pw1).
		hub = new ShinyCommProxy("Teacher", "ti-navigator", 0, 1, true, 100, 2000, false, true, false, null) {
		};
		hub.setTmpRootLocation(Files.createTempDirectory("hub").toString());
		hub.addNodeRequestListener(e -> received.add(e));
		hub.startClassSession(new TestAuthenticator());
	}

	@AfterClass
	public static void endClass() {
		if (hub != null) {
			hub.endClassSession();
			hub.shutdown();
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(50);
		}
	}

	static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Answers the message dialogs that the login and logout show, with OK. */
	static void answerMessages() {
		SwingUtilities.invokeLater(() -> {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() && w instanceof JDialog ? find((Container) w, JOptionPane.class) : null;
				if (pane != null) {
					pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
					w.dispose();
				}
			}
		});
	}

	static boolean loggedIn() {
		return Network.getInstance().getClientModule() != null && Network.getInstance().getClientModule().isLoggedIn();
	}

	@Test
	public void logInSendFileToTeacherSubmitAnswerAndLogOut() throws Exception {
		// The student edition's own actions, as the Tools menu runs them.
		final LoginLogoutAction login = (LoginLogoutAction) app.getActionManager().getAction("action.login");
		JDialog loginDialog = null;
		for (Window w : Window.getWindows()) {
			if ("dlgSelectClassAndLogin".equals(w.getName())) {
				loginDialog = (JDialog) w;
			}
		}
		final JComboBox<?> classes = find(loginDialog, JComboBox.class);
		waitFor(() -> classes.getItemCount() > 0);

		// An empty user name is refused: the login button stays disabled.
		login.login("Algebra", " ", "pw1");
		Thread.sleep(500);
		assertFalse(loggedIn());
		assertEquals(0, hub.getConnectedNodes().length);

		login.login("Algebra", "amy", "pw1");
		waitFor(() -> {
			answerMessages();
			return loggedIn();
		});
		assertEquals("amy", Network.getInstance().getClientModule().getUserName());
		waitFor(() -> hub.getConnectedNodes().length == 1);

		// Send the current document to the teacher; it is saved first, to the file chosen.
		final File saved = new File(Workspace.folder("student"), "answer.tns");
		// The folder the save dialog opens in, as an earlier open or save leaves it.
		app.setOpenSaveDirLocation(saved.getParent());
		Workspace.onEdt(() -> nspire.getActionManager().getAction("action.newDocument").actionPerformed(null));
		SwingUtilities.invokeLater(() -> app.getActionManager().getAction("action.sendfile2class").actionPerformed(null));
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				final JFileChooser chooser = w.isShowing() ? find((Container) w, JFileChooser.class) : null;
				if (chooser != null) {
					SwingUtilities.invokeLater(() -> {
						// The document type (not the converted web page type).
						for (FileFilter f : chooser.getChoosableFileFilters()) {
							if (f.getDescription().equals(MessageUtils.lookupMessage("documentSaveDialog.fileFilter.desc"))) {
								chooser.setFileFilter(f);
							}
						}
						chooser.setSelectedFile(saved);
						chooser.approveSelection();
					});
					return true;
				}
			}
			return false;
		});
		waitFor(() -> !received.isEmpty());
		UnpromptedSendEvent sent = (UnpromptedSendEvent) received.get(0);
		File document = nspire.focusManager().getCurrentDocController().getDocument().getDocumentFile();
		assertEquals(saved.getParentFile(), document.getParentFile());
		assertEquals(document.getName(), sent.getOriginalFilename());
		assertArrayEquals(Files.readAllBytes(document.toPath()), Files.readAllBytes(new File(sent.getActualFilepath()).toPath()));

		// A poll answer is submitted and the poll closes.
		Poll poll = new Poll(false);
		SubmitResponseAction submit = new SubmitResponseAction(app, "action.submitResponse");
		submit.setQPHandler(poll);
		submit.actionPerformed(null);
		assertTrue(poll.submitted);
		assertTrue(poll.closed);

		// Logging out asks first.
		SwingUtilities.invokeLater(() -> login.actionPerformed(null));
		waitFor(() -> {
			answerMessages();
			return !loggedIn();
		});
		waitFor(() -> hub.getConnectedNodes().length == 0);
	}

	@Test
	public void aPollThatMayBeAnsweredAgainStaysOpen() {
		Poll poll = new Poll(true);
		SubmitResponseAction submit = new SubmitResponseAction(app, "action.submitResponse");
		submit.setQPHandler(poll);
		submit.actionPerformed(null);
		assertTrue(poll.submitted);
		assertFalse(poll.closed);
	}

	/** The quick poll a student answers. */
	static class Poll implements IQuickPollManagerAdapterController {
		final boolean resubmit;
		boolean submitted;
		boolean closed;

		Poll(boolean resubmit) {
			this.resubmit = resubmit;
		}

		public void closeQuickPoll() {
			closed = true;
		}

		public int getQPExecutionContextID() {
			return 1;
		}

		public boolean getResubmit() {
			return resubmit;
		}

		public void submitted() {
			submitted = true;
		}
	}
}
