package com.ti.et.app.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.TestAuthenticator;
import com.ti.et.app.actions.controller.LoginLogoutAction;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Image;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;
import javax.swing.JButton;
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
 * A student logs in to a class on the classroom hub stand-in (in this test, on 127.0.0.1), shows
 * the teacher the screen, is paused and resumed, sends the current document to the teacher, answers
 * the teacher's quick polls and logs out; begun behind the licence check.
 */
public class StudentClassActionsTest {

	private static Application app;
	private static NspireApplication nspire;
	private static ShinyCommProxy hub;
	/** the folder the hub serves the files it sends from */
	private static File hubRoot;
	/**
	 * Copy-on-write lists, because the hub's listeners add to them on their own threads while the
	 * test thread reads them.
	 */
	private static final List<NodeRequestEvent> received = new CopyOnWriteArrayList<NodeRequestEvent>();
	/** the answers submitted to the teacher: guid, answer */
	private static final List<String> answers = new CopyOnWriteArrayList<String>();
	/** the id of the question the teacher's last poll document names (startPoll) */
	private static String pollQuestion;

	@BeforeClass
	public static void startProgramAndClass() throws Exception {
		// the engine stand-in answers the student edition when PHOENIX_EDITION says so (see the pom)
		assumeTrue(ProductConfig.isStudentEdition());
		// A new temporary folder for each run, set before the program and the hub are created.
		System.setProperty("shiny.zeroconf.dir", Files.createTempDirectory("zeroconf").toString());
		nspire = Workspace.start();
		app = Application.getINSTANCE();
		// The teacher's side: a class "Algebra" with the student amy (password pw1).
		hub = new ShinyCommProxy("Teacher", "ti-navigator", 0, 1, true, 100, 2000, false, true, false, null) {
		};
		ShinyCommProxy.setShinyCommproxyEventListener(null);
		hubRoot = Files.createTempDirectory("hub").toFile();
		hub.setTmpRootLocation(hubRoot.getPath());
		// Every request the hub receives is kept in arrival order. The send-file step reads the
		// first one.
		hub.addNodeRequestListener(e -> received.add(e));
		hub.addReponseChangeListener(new IResponseChangeListener() {
			public void responseChanged(INodeID node, String guid, String response) {
			}

			public void responseSubmitted(INodeID node, String guid, String response) {
				// Stored as "guid,response". For example, question id q answered with 42 is stored
				// as "q,42", which is the form the asserts compare.
				answers.add(guid + "," + response);
			}
		});
		hub.startClassSession(new TestAuthenticator());
	}

	@AfterClass
	public static void endClass() {
		// hub stays null when the edition assumption skipped the setup, and then there is no class
		// to end.
		if (hub != null) {
			hub.endClassSession();
			hub.shutdown();
		}
	}

	/**
	 * Polls every 50 ms for up to 10 s. An exception thrown by the condition ends the wait at
	 * once.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(50);
		}
	}

	/** Answers the message dialogs that the login and logout show as a user does: presses their first button (OK, or Yes). */
	static void answerMessages() {
		// Queued for later on the event thread, so it never blocks behind an open modal dialog.
		// Callers repeat it on every poll because messages can appear at any step.
		SwingUtilities.invokeLater(() -> {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() && w instanceof JDialog ? Workspace.find((Container) w, JOptionPane.class) : null;
				if (pane != null) {
					Workspace.find(pane, JButton.class).doClick();
				}
			}
		});
	}

	static boolean loggedIn() {
		// False while the network has no client module yet.
		return Network.getInstance().getClientModule() != null && Network.getInstance().getClientModule().isLoggedIn();
	}

	@Test
	public void logInSendFileToTeacherAnswerQuickPollsAndLogOut() throws Exception {
		// The student edition's own actions, as the Tools menu runs them.
		final LoginLogoutAction login = (LoginLogoutAction) app.getActionManager().getAction("action.login");
		// The login dialog is found by its component name. If several windows match, the last one
		// in Window.getWindows order is kept.
		JDialog loginDialog = null;
		for (Window w : Window.getWindows()) {
			if ("dlgSelectClassAndLogin".equals(w.getName())) {
				loginDialog = (JDialog) w;
			}
		}
		assertEquals("Login", login.getValue(Action.NAME));
		assertEquals("Login", loginDialog.getTitle());
		assertEquals("Send File To Class", app.getActionManager().getAction("action.sendfile2class").getValue(Action.NAME));
		final JComboBox<?> classes = Workspace.find(loginDialog, JComboBox.class);
		// The class list fills from the hub asynchronously, so the test waits for at least one
		// class.
		waitFor(() -> classes.getItemCount() > 0);

		// An empty user name is refused: the login button stays disabled.
		login.login("Algebra", " ", "pw1");
		// A refusal gives nothing to wait for, so a fixed half-second pause comes before the
		// checks.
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
		// The action's name changes to Logout once the student is logged in.
		waitFor(() -> {
			answerMessages();
			return "Logout".equals(login.getValue(Action.NAME));
		});

		// The teacher's class capture: the student's screen is the program's main window.
		Image screen = hub.getScreen(hub.getConnectedNodes()[0], false);
		// The captured image must be exactly the main window's size.
		assertEquals(app.getMainFrame().getWidth(), screen.getWidth(null));
		assertEquals(app.getMainFrame().getHeight(), screen.getHeight(null));
		// The teacher pauses the class: the main window takes no input until the resume.
		hub.pauseNodes(hub.getConnectedNodes()[0]);
		waitFor(() -> !app.getMainFrame().isEnabled());
		hub.resumeNodes(hub.getConnectedNodes()[0]);
		waitFor(() -> app.getMainFrame().isEnabled());

		// Send the current document to the teacher; it is saved first, to the file chosen.
		final File saved = new File(Workspace.folder("student"), "answer.tns");
		// The folder the save dialog opens in, as an earlier open or save leaves it.
		app.setOpenSaveDirLocation(saved.getParent());
		Workspace.onEdt(() -> nspire.getActionManager().getAction("action.newDocument").actionPerformed(null));
		// Queued for later because the send opens a modal save dialog, which the wait below
		// drives.
		SwingUtilities.invokeLater(() -> app.getActionManager().getAction("action.sendfile2class").actionPerformed(null));
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				final JFileChooser chooser = w.isShowing() ? Workspace.find((Container) w, JFileChooser.class) : null;
				if (chooser != null) {
					// The chooser is driven later on the event thread. Returning true at once ends
					// this wait, and the hub's request is awaited next.
					SwingUtilities.invokeLater(() -> {
						// The document type (not the converted web page type).
						for (FileFilter f : chooser.getChoosableFileFilters()) {
							// Matched against the program's own message text, so the filter is
							// found in whatever language the messages are in.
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
		// The first request the hub received has to be the unprompted send. Any other request
		// arriving first fails this cast.
		UnpromptedSendEvent sent = (UnpromptedSendEvent) received.get(0);
		File document = nspire.focusManager().getCurrentDocController().getDocument().getDocumentFile();
		assertEquals(saved.getParentFile(), document.getParentFile());
		assertEquals(document.getName(), sent.getOriginalFilename());
		// The file the hub stored must have the same bytes as the document saved on the student's
		// side.
		assertArrayEquals(Files.readAllBytes(document.toPath()), Files.readAllBytes(new File(sent.getActualFilepath()).toPath()));

		// The teacher starts a quick poll: the student types the answer in the poll document and
		// submits it; the poll closes.
		DocController poll = startPoll("Poll 1.tns", false);
		type(poll, "42");
		JButton submit = Workspace.find(pollWindow(), JButton.class);
		Workspace.onEdt(() -> submit.doClick());
		waitFor(() -> answers.size() == 1);
		// pollQuestion is set by startPoll, so the submitted answer has to name that poll's
		// question.
		assertEquals(pollQuestion + ",42", answers.get(0));
		waitFor(() -> pollWindow() == null && poll.isClosed());

		// A poll that may be answered again stays open after the answer, until the teacher stops it.
		DocController again = startPoll("Poll 2.tns", true);
		type(again, "7");
		Workspace.onEdt(() -> Workspace.find(pollWindow(), JButton.class).doClick());
		waitFor(() -> answers.size() == 2);
		assertTrue(answers.get(1).endsWith(",7"));
		// Because resubmitting is allowed, the poll stays open after an answer until the teacher
		// stops it.
		assertFalse(again.isClosed());
		hub.stopQuickPoll(hub.getConnectedNodes()[0]);
		waitFor(() -> pollWindow() == null && again.isClosed());

		// Logging out asks first.
		SwingUtilities.invokeLater(() -> login.actionPerformed(null));
		waitFor(() -> {
			answerMessages();
			return !loggedIn();
		});
		waitFor(() -> hub.getConnectedNodes().length == 0);
	}

	/**
	 * The teacher's poll document (a page holding a question, made by the engine as the teacher's
	 * quick poll makes it, naming the question's id) goes to the student and the poll starts;
	 * returns the poll's document as the program opens it.
	 */
	static DocController startPoll(String name, boolean resubmit) throws Exception {
		// The poll document is written into hubRoot, the folder the hub sends its files from.
		File document = new File(hubRoot, name);
		Workspace.onEdt(() -> {
			nspire.getActionManager().getAction("action.newDocument").actionPerformed(null);
			DocController wnd = nspire.focusManager().getCurrentDocController();
			ApplWrapper.DoCommand(wnd.getExecContext().getId(), CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_QUESTION);
			ApplWrapper.extractLastPageToNewQuickPollDoc(wnd.getExecContext().getId(), document.getAbsolutePath());
			// Read in the same event-thread run that added the question, so the id belongs to this
			// poll's question.
			pollQuestion = ApplWrapper.getC1WidgetGuid(wnd.getExecContext().getId(), 1, 1);
		});
		INodeID student = hub.getConnectedNodes()[0];
		hub.sendFileToNode(student, document.getPath(), name);
		hub.startQuickPoll(student, resubmit, true, 1);
		waitFor(() -> pollWindow() != null);
		// Once the poll window shows, the current document is the poll document.
		DocController poll = nspire.focusManager().getCurrentDocController();
		assertTrue(poll.isStudentQP());
		return poll;
	}

	static Window pollWindow() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && "quickPollWindow".equals(w.getName())) {
				return w;
			}
		}
		return null;
	}

	/** Types on the poll document's page, as the keyboard does. */
	static void type(DocController poll, String text) throws Exception {
		Component page = poll.getCardViewer();
		for (char c : text.toCharArray()) {
			// Sends one KEY_TYPED event per character, each on the event thread. No pressed or
			// released events are sent, so only handlers of typed keys see them.
			Workspace.onEdt(() -> page.dispatchEvent(new KeyEvent(page, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)));
		}
	}
}
