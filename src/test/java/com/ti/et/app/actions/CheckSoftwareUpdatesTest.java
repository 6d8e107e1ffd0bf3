/*
 * Runs update checks from the Help menu against a local UpdateServer that serves XML answers and
 * files from a temporary folder. Before each check a test writes the query and download answers
 * with serve. The menu item is clicked on the event thread, and answer polls all windows for a
 * dialog showing the expected text, then presses the named button. The port is found once and
 * reused when a test restarts the server, and dialogs are disposed after each test.
 */
package com.ti.et.app.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.upgrade.TIDocFrameworkSoftware;
import com.ti.et.utils.upgrade.connections.WebConnection;
import com.ti.et.utils.upgrade.host.UpdateServer;
import com.ti.et.utils.upgrade.util.PlatformManagement;
import com.ti.et.utils.upgrade.util.WebServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help > Check for Software Updates against the update server stand-in on 127.0.0.1, begun behind
 * the licence check. The item is usable once the update check of the program's start is done.
 */
public class CheckSoftwareUpdatesTest {

	private static Action check;
	private static File folder;
	private static int port;
	private static UpdateServer server;

	@BeforeClass
	public static void startServerAndProgram() throws Exception {
		folder = Files.createTempDirectory("updates").toFile();
		// Binding port 0 makes the system pick a free port. The socket is closed at once so the
		// server can bind that port itself.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server = new UpdateServer(folder, port);
		server.start();
		// the connections take the server's address once, at the start's update check
		WebServer.CUSTOM.setServerURL(server.getBaseURL());
		WebConnection.setServer(WebServer.CUSTOM);
		Workspace.start();
		// Looked up once; the tests that use checkAndAnswer all click this same action.
		check = Application.getINSTANCE().getActionManager().getAction("action.checkSoftwareUpdates");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void closeDialogs() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog) {
					w.dispose();
				}
			}
		});
	}

	private static void serve(String upToDate, String fileName, byte[] payload) throws Exception {
		serve(upToDate, TIDocFrameworkSoftware.getInstance().getSoftwareWebKey(), fileName, payload);
	}

	/** The server's answer for the product of the web key. */
	private static void serve(String upToDate, String key, String fileName, byte[] payload) throws Exception {
		// Overwrites query.xml on each call, so the last serve decides the answer. In these tests
		// UpToDate Y is reported as up to date, and N offers revision 9.0.0.0.
		Files.write(new File(folder, "query.xml").toPath(), ("<QueryUpdatesResponse><WebUpdateID>1</WebUpdateID><ProductInfo>"
				+ "<ProductID>7</ProductID><UpToDate>" + upToDate + "</UpToDate><ProductName>App</ProductName>"
				+ "<ProductType>CS</ProductType><ProductRevision>9.0.0.0</ProductRevision>"
				+ "<ProductCalculator>Computer Software</ProductCalculator><Name>" + key + "</Name>"
				+ "</ProductInfo></QueryUpdatesResponse>").getBytes(StandardCharsets.UTF_8));
		// The download URL points under files/, and FileSize is the payload length, for example
		// 25000 in downloadsAnOfferedUpdate.
		Files.write(new File(folder, "download.xml").toPath(), ("<DownloadUpdatesResponse><EULAText></EULAText>"
				+ "<DownloadServiceURL>${server}/files/" + fileName + "</DownloadServiceURL><FileSize>" + payload.length
				+ "</FileSize></DownloadUpdatesResponse>").getBytes(StandardCharsets.UTF_8));
		// mkdir returns false when the folder already exists; that result is ignored, so repeated
		// calls work.
		new File(folder, "files").mkdir();
		Files.write(new File(folder, "files/" + fileName).toPath(), payload);
	}

	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		// A JMenu keeps its items in a popup rather than as child components, so its menu
		// components are walked instead.
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(child)) {
				// Any match that is not a JLabel is cast to AbstractButton, so only those two
				// types may be asked for.
				String t = child instanceof JLabel ? ((JLabel) child).getText() : ((AbstractButton) child).getText();
				// contains, not equals, so a fragment such as "is up to date." matches a longer
				// message.
				if (t != null && t.contains(text)) {
					return type.cast(child);
				}
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void checkAndAnswer(String text, String button) throws Exception {
		clickAndAnswer(check, text, button);
	}

	/**
	 * Clicks the Help menu's item of the action once it is enabled; the answer is the dialog showing
	 * the text, closed with the button.
	 */
	private static void clickAndAnswer(Action action, String text, String button) throws Exception {
		final JMenuItem item = Workspace.menuItem(Application.getINSTANCE().getMainFrame().getJMenuBar(), i -> i.getAction() == action);
		assertNotNull(item);
		// Up to 2000 tries of 10 ms, about 20 seconds, for the item to become enabled.
		for (int i = 0; i < 2000 && !item.isEnabled(); i++) {
			Thread.sleep(10);
		}
		assertTrue("the item is not enabled", item.isEnabled());
		// invokeLater returns at once, so the test thread is free to find and answer the dialog
		// even if the click does not return while that dialog is open.
		SwingUtilities.invokeLater(() -> item.doClick());
		answer(text, button);
	}

	/** Closes the dialog showing the text with the button, once it shows. */
	private static void answer(String text, String button) throws Exception {
		// About 20 seconds of polling. The button is clicked with invokeAndWait, so the dialog is
		// handled before the method returns.
		for (int i = 0; i < 2000; i++) {
			for (final Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && find(w, JLabel.class, text) != null) {
					final AbstractButton close = find(w, AbstractButton.class, button);
					assertNotNull(close);
					SwingUtilities.invokeAndWait(() -> close.doClick());
					return;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no message " + text);
	}

	@Test(timeout = 60000)
	public void reportsUpToDate() throws Exception {
		serve("Y", "app.bin", new byte[] { 1 });
		checkAndAnswer("is up to date.", "OK");
	}

	@Test(timeout = 60000)
	public void downloadsAnOfferedUpdate() throws Exception {
		// Bytes run 0 to 255 and repeat, so a dropped or misplaced chunk changes the content.
		byte[] payload = new byte[25000];
		for (int i = 0; i < payload.length; i++) {
			payload[i] = (byte) i;
		}
		// A fresh name on each run, so a file left in the temporary directory by an earlier run
		// cannot satisfy the check.
		String name = "app-" + System.nanoTime() + ".bin";
		serve("N", name, payload);
		checkAndAnswer("is available: 9.0.0.0", "Download");
		File file = new File(PlatformManagement.getTmpDir(), name);
		try {
			// Waits for the full length because the file can exist before the download has
			// finished writing it.
			for (int i = 0; i < 2000 && !(file.exists() && file.length() == payload.length); i++) {
				Thread.sleep(10);
			}
			assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
		} finally {
			file.delete();
		}
	}

	@Test(timeout = 60000)
	public void reportsAStoppedServer() throws Exception {
		// The finally block starts a new server on the same port, so later tests still reach the
		// address set once in startServerAndProgram.
		server.stop();
		try {
			checkAndAnswer("Cannot connect to the update server.", "OK");
		} finally {
			server = new UpdateServer(folder, port);
			server.start();
		}
	}

	/**
	 * Choosing the simulated handheld as the user does offers its OS update by itself, and so does
	 * Help > Check Handheld OS Updates: the server knows only the handheld's product.
	 */
	@Test(timeout = 60000)
	public void checksTheChosenHandheldsOS() throws Exception {
		// Waits up to about 20 seconds for a connected handheld to be listed. If none appears, the
		// index on the next line throws.
		for (int i = 0; i < 2000 && PXConnectApp.getInstance().enumerateConnectedDevices().length == 0; i++) {
			Thread.sleep(10);
		}
		final PXDevice handheld = PXConnectApp.getInstance().enumerateConnectedDevices()[0];
		// The answer names the handheld's device name, not the software's web key, so only the
		// handheld's check sees an offer.
		serve("N", handheld.getDeviceInfo().getDeviceName(), "os.tcc", new byte[] { 1 });
		SwingUtilities.invokeAndWait(() -> ((PXConnectExternalAPI) PXConnectExternalAPI.getInstance()).getSelectHandheldAction()
				.getSelectHanheldController().connectADevice(handheld));
		// Connecting brings up the offer by itself, so it is answered before the menu check shows
		// it again.
		answer("is available: 9.0.0.0", "Close");
		clickAndAnswer(Application.getINSTANCE().getActionManager().getAction("action.checkHandheldOSUpdates"),
				"is available: 9.0.0.0", "Close");
	}
}
