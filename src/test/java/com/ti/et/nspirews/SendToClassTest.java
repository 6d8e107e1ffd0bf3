package com.ti.et.nspirews;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;

import com.ti.education.nav.shiny.TestAuthenticator;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.file.SendToClassAction;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Send to class: the document goes to the class listener on the local port, and through the
 * classroom hub to every signed-in handheld.
 */
public class SendToClassTest {

	private static NspireApplication nspire;

	@BeforeClass
	public static void startProgram() throws Exception {
		nspire = Workspace.start();
	}

	private static Document newDocument() throws Exception {
		Workspace.onEdt(new Runnable() {
			public void run() {
				nspire.getActionManager().getAction("action.newDocument")
						.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		return nspire.focusManager().getCurrentDocController().getDocument();
	}

	/** What the class listener on the local port reads of the send transaction the step makes. */
	private static String handedToTheClassListener(Callable<Object> step) throws Exception {
		final ServerSocket listener = new ServerSocket(45000, 5, InetAddress.getByName("localhost"));
		listener.setSoTimeout(10000);
		ExecutorService pool = Executors.newSingleThreadExecutor();
		try {
			// the listener answers the probe connection and reads the send transaction
			Future<String> received = pool.submit(new Callable<String>() {
				public String call() throws Exception {
					while (true) {
						Socket s = listener.accept();
						try {
							BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
							StringBuilder xml = new StringBuilder();
							for (String line = in.readLine(); line != null; line = in.readLine()) {
								if (line.equals("{END}")) {
									return xml.toString();
								}
								xml.append(line).append('\n');
							}
						} finally {
							s.close();
						}
					}
				}
			});
			Workspace.onEdt(step, JOptionPane.OK_OPTION);
			return received.get(10, TimeUnit.SECONDS);
		} finally {
			pool.shutdownNow();
			listener.close();
		}
	}

	@Test
	public void theDocumentIsHandedToTheClassListenerOnTheLocalPort() throws Exception {
		newDocument();
		String xml = handedToTheClassListener(new Callable<Object>() {
			public Object call() {
				new com.ti.et.document.actions.controller.file.SendToClassAction(nspire, "action.sendToClass").actionPerformed(null);
				return null;
			}
		});
		assertTrue(xml, xml.contains("<Send>") && xml.contains("LocalFileName=\""));
	}

	@Test
	public void myFilesSendToClassHandsTheChosenFileToTheClassListener() throws Exception {
		MyFilesApplication myFiles = (MyFilesApplication) Application.getINSTANCE().getAppDelegateManager()
				.getDelegate(Application.MYFILES_APP);
		// the student edition has no My Files workspace
		assumeNotNull(myFiles);
		// the send to class item of the handheld files' menu
		JMenuItem item = null;
		ContentPaneMenu menu = new ContentPaneMenu((MyFilesActionManager) myFiles.getActionManager(),
				new String[] { "action.myfiles.sendToClass" });
		for (java.awt.Component c : menu.getComponents()) {
			item = (JMenuItem) c;
		}
		assertNotNull(item);
		final SendToClassAction send = (SendToClassAction) item.getAction();
		File worksheet = new File(Workspace.folder("myfiles"), "worksheet1.tns");
		Files.write(worksheet.toPath(), "worksheet".getBytes("UTF-8"));
		final IFile chosen = FileManagementFactory.hostFileFactory(worksheet.getPath());
		String xml = handedToTheClassListener(new Callable<Object>() {
			public Object call() {
				send.send2Class(new IFile[] { chosen });
				return null;
			}
		});
		assertTrue(xml, xml.contains("<Send>") && xml.contains("worksheet1"));
	}

	@Test
	public void theDocumentReachesEverySignedInHandheldThroughTheHub() throws Exception {
		Document doc = newDocument();
		DummyNodeCommProxy hub = new DummyNodeCommProxy();
		try {
			hub.startClassSession(new TestAuthenticator());
			DummyPhoenixDevice handheld = new DummyPhoenixDevice(true);
			assertTrue(handheld.connectAndLogin("amy", "pw1"));
			Workspace.onEdt(new Callable<Object>() {
				public Object call() {
					nspire.getActionManager().getAction("action.sendToClass")
							.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
					return null;
				}
			}, JOptionPane.OK_OPTION);
			assertNotNull(doc.getDocumentFile());
			assertTrue(new File(handheld.getRoot(), doc.getDocumentFile().getName()).isFile());
		} finally {
			hub.endClassSession();
		}
	}
}
