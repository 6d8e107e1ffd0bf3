package com.ti.et.nspirews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;

import com.ti.education.nav.shiny.TestAuthenticator;
import com.ti.et.document.host.SendToClassServer;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Send to class: the document, and a handheld file of My Files, go to the class program on the
 * local port (its stand-in), and the document through the classroom hub to every signed-in
 * handheld.
 */
public class SendToClassTest {

	/**
	 * Shared by every test; the class setup sets it once.
	 */
	private static NspireApplication nspire;

	/** the folder of the simulated handheld */
	private static File simulatedHandheld;

	@BeforeClass
	public static void startProgram() throws Exception {
		simulatedHandheld = Workspace.folder("handheld");
		// Set before Workspace.start, which starts the program only on its first call in a run.
		System.setProperty("navnet.handheld.dir", simulatedHandheld.getPath());
		nspire = Workspace.start();
	}

	private static Document newDocument() throws Exception {
		Workspace.onEdt(new Runnable() {
			public void run() {
				nspire.getActionManager().getAction("action.newDocument")
						.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		// Workspace.onEdt returns only after the action has finished, so the focused controller
		// now holds the new document.
		return nspire.focusManager().getCurrentDocController().getDocument();
	}

	/**
	 * The file of the name that the class program's stand-in kept once the step, run on the event
	 * thread, sent it there.
	 */
	private static File sentToTheClassProgram(Runnable step, String name) throws Exception {
		// Each call gets a new temporary folder, so a file left by an earlier send cannot satisfy
		// the wait.
		final File kept = new File(Workspace.folder("class"), name);
		SendToClassServer classProgram = new SendToClassServer(kept.getParentFile());
		classProgram.start();
		try {
			// Uses invokeLater and not Workspace.onEdt, so this thread does not wait for the step
			// and no dialog gets answered. Only the kept file shows that the send worked.
			SwingUtilities.invokeLater(step);
			// Polls every 100 ms for up to 20 seconds and fails with the file's name.
			Workspace.waitFor(kept::isFile, name + " kept by the class program");
		} finally {
			// The server is stopped even when the wait fails.
			classProgram.stop();
		}
		return kept;
	}

	@Test
	public void theDocumentArrivesAtTheClassProgramOnTheLocalPort() throws Exception {
		Document doc = newDocument();
		sentToTheClassProgram(new Runnable() {
			public void run() {
				// The action is built directly and given a null event.
				new com.ti.et.document.actions.controller.file.SendToClassAction(nspire, "action.sendToClass").actionPerformed(null);
			}
		}, doc.getDocumentTitle() + ".tns");
	}

	@Test
	public void myFilesSendToClassOfAHandheldFileHandsItToTheClassProgram() throws Exception {
		final MyFilesApplication myFiles = (MyFilesApplication) Application.getINSTANCE().getAppDelegateManager()
				.getDelegate(Application.MYFILES_APP);
		// the student edition has no My Files workspace
		assumeNotNull(myFiles);
		// Writes the 9 bytes "worksheet" into the simulated handheld's folder; the last line of
		// the test compares the received file with them.
		Files.write(new File(simulatedHandheld, "worksheet1.tns").toPath(), "worksheet".getBytes("UTF-8"));
		// the simulated handheld's node clicked, its file picked
		Workspace.onEdt(new Runnable() {
			public void run() {
				JTree tree = myFiles.getLeftViewer().getLeftTree();
				for (int i = 0; i < tree.getRowCount(); i++) {
					// Selects every row whose label starts this way, so the last match stays
					// selected.
					if (tree.getPathForRow(i).getLastPathComponent().toString().startsWith("Simulated Handheld")) {
						tree.setSelectionRow(i);
					}
				}
			}
		});
		// Waits up to 20 seconds for the current pane to show a file whose device type is 3.
		Workspace.waitFor(() -> myFiles.getContentPaneManager().getCurrentPane().getTreeTable().getCurrentFile() != null
				&& myFiles.getContentPaneManager().getCurrentPane().getTreeTable().getCurrentFile().getDevice().getDeviceType() == 3,
				"the handheld's files");
		final FileTreeTable table = (FileTreeTable) myFiles.getContentPaneManager().getCurrentPane().getTreeTable();
		// Refreshes the table and selects the worksheet. It counts as done only when exactly one
		// row is selected, because a refresh may not have listed the file yet.
		final Callable<Boolean> pick = new Callable<Boolean>() {
			public Boolean call() {
				table.refresh();
				table.selectFile("/worksheet1.tns", true);
				return table.getSelectedRowCount() == 1;
			}
		};
		Workspace.waitFor(() -> {
			try {
				// Each attempt runs on the event thread, and any modal dialog it opens is closed.
				// The outer waitFor repeats the attempt every 100 ms.
				return Workspace.onEdt(pick, JOptionPane.CLOSED_OPTION);
			} catch (Exception e) {
				// BooleanSupplier cannot throw checked exceptions, so a failure is wrapped and
				// fails the test.
				throw new AssertionError(e);
			}
		}, "worksheet1.tns picked");
		// Send To Class of the handheld files' menu
		final JMenuItem item = Workspace.menuItem(table.getComponentPopupMenu(), c -> "Send To Class".equals(c.getText()));
		Workspace.waitFor(item::isEnabled, "Send To Class enabled");
		// no class program listening
		Workspace.onEdt(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		assertTrue(Workspace.ANSWERED.toString(), Workspace.ANSWERED.toString().contains("Error Class Not Started"));
		File kept = sentToTheClassProgram(item::doClick, "worksheet1.tns");
		assertEquals("worksheet", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
	}

	@Test
	public void theDocumentReachesEverySignedInHandheldThroughTheHub() throws Exception {
		Document doc = newDocument();
		DummyNodeCommProxy hub = new DummyNodeCommProxy();
		try {
			// A session must be running before the device can log in.
			hub.startClassSession(new TestAuthenticator());
			DummyPhoenixDevice handheld = new DummyPhoenixDevice(true);
			assertTrue(handheld.connectAndLogin("amy", "pw1"));
			// The send runs on the event thread. Option panes it opens are answered with OK, and
			// other modal dialogs have their default button pressed.
			Workspace.onEdt(new Callable<Object>() {
				public Object call() {
					nspire.getActionManager().getAction("action.sendToClass")
							.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
					return null;
				}
			}, JOptionPane.OK_OPTION);
			// The send leaves the document with a file on disk; its name is the one expected in
			// the handheld's root.
			assertNotNull(doc.getDocumentFile());
			assertTrue(new File(handheld.getRoot(), doc.getDocumentFile().getName()).isFile());
		} finally {
			// Ends the session even when an assertion fails.
			hub.endClassSession();
		}
	}
}
