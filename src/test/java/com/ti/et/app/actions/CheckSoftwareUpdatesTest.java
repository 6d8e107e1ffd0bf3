package com.ti.et.app.actions;

import static org.junit.Assert.assertNotNull;

import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.upgrade.TIDocFrameworkSoftware;
import com.ti.et.utils.upgrade.connections.WebConnection;
import com.ti.et.utils.upgrade.host.UpdateServer;
import com.ti.et.utils.upgrade.util.WebServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help > Check for updates against the update server stand-in on 127.0.0.1, begun behind the
 * licence check.
 */
public class CheckSoftwareUpdatesTest {

	private static Action check;
	private static File folder;
	private static UpdateServer server;

	@BeforeClass
	public static void startProgramAndServer() throws Exception {
		Workspace.start();
		check = Application.getINSTANCE().getActionManager().getAction("action.checkSoftwareUpdates");
		folder = Files.createTempDirectory("updates").toFile();
		server = new UpdateServer(folder, 0);
		server.start();
		WebServer.CUSTOM.setServerURL(server.getBaseURL());
		WebConnection.setServer(WebServer.CUSTOM);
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

	private void serve(String upToDate) throws Exception {
		Files.write(new File(folder, "query.xml").toPath(), ("<QueryUpdatesResponse><WebUpdateID>1</WebUpdateID><ProductInfo>"
				+ "<ProductID>7</ProductID><UpToDate>" + upToDate + "</UpToDate><ProductName>App</ProductName>"
				+ "<ProductType>CS</ProductType><ProductRevision>9.0.0.0</ProductRevision>"
				+ "<ProductCalculator>Computer Software</ProductCalculator><Name>"
				+ TIDocFrameworkSoftware.getInstance().getSoftwareWebKey() + "</Name>"
				+ "</ProductInfo></QueryUpdatesResponse>").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder, "download.xml").toPath(), ("<DownloadUpdatesResponse><EULAText></EULAText>"
				+ "<DownloadServiceURL>${server}/files/app.bin</DownloadServiceURL><FileSize>1</FileSize>"
				+ "</DownloadUpdatesResponse>").getBytes(StandardCharsets.UTF_8));
	}

	private static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				String t = child instanceof JLabel ? ((JLabel) child).getText() : ((AbstractButton) child).getText();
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

	/** Checks for updates; the answer is the dialog showing the text, closed with the button. */
	private static void checkAndAnswer(String text, String button) throws Exception {
		SwingUtilities.invokeLater(() -> check.actionPerformed(new ActionEvent(Application.getINSTANCE().getMainFrame(), 0, null)));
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

	@Test(timeout = 30000)
	public void reportsUpToDate() throws Exception {
		serve("Y");
		checkAndAnswer("is up to date.", "OK");
	}

	@Test(timeout = 30000)
	public void reportsAnUpdateFound() throws Exception {
		serve("N");
		checkAndAnswer("is available: 9.0.0.0", "Close");
	}
}
