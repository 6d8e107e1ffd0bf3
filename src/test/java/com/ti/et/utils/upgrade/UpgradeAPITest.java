package com.ti.et.utils.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.utils.upgrade.connections.WebConnection;
import com.ti.et.utils.upgrade.host.UpdateServer;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.util.Platform;
import com.ti.et.utils.upgrade.util.WebServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Manual update checks through UpgradeAPI and DefaultUpgradeHandler against the update server
 * stand-in on 127.0.0.1.
 */
public class UpgradeAPITest {

	private static int port;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File serverFolder;
	private File downloads;
	private UpdateServer server;
	private DefaultUpgradeHandler handler;

	@BeforeClass
	public static void pointAtLocalServer() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		WebServer.CUSTOM.setServerURL("http://127.0.0.1:" + port);
		WebConnection.setServer(WebServer.CUSTOM);
	}

	@Before
	public void setUp() throws Exception {
		serverFolder = tmp.newFolder("server");
		downloads = tmp.newFolder("downloads");
		TIDesktopSoftware software = new TIDesktopSoftware(Platform.WIN, "App", "AppKey", new SoftwareVersion(1, 0, 0, 0), null);
		handler = new DefaultUpgradeHandler(software, downloads, null);
	}

	@After
	public void tearDown() throws InterruptedException {
		if (server != null) {
			server.stop();
		}
		// on the event thread, waited for 5 s at most: waiting without end hangs now and then, when
		// the event comes while AWT shuts its idle event thread down
		CountDownLatch closed = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			closed.countDown();
		});
		closed.await(5, TimeUnit.SECONDS);
	}

	private void serve(String upToDate, byte[] payload) throws Exception {
		write("query.xml", "<QueryUpdatesResponse><WebUpdateID>42</WebUpdateID><ProductInfo>"
				+ "<ProductID>7</ProductID><UpToDate>" + upToDate + "</UpToDate><ProductName>App</ProductName>"
				+ "<ProductType>CS</ProductType><ProductRevision>2.0.0.0</ProductRevision>"
				+ "<ProductCalculator>Computer Software</ProductCalculator><Name>AppKey</Name>"
				+ "</ProductInfo></QueryUpdatesResponse>");
		write("download.xml", "<DownloadUpdatesResponse><EULAText></EULAText>"
				+ "<DownloadServiceURL>${server}/files/app-2.0.bin</DownloadServiceURL>"
				+ "<FileSize>" + payload.length + "</FileSize></DownloadUpdatesResponse>");
		new File(serverFolder, "files").mkdir();
		Files.write(new File(serverFolder, "files/app-2.0.bin").toPath(), payload);
		server = new UpdateServer(serverFolder, port);
		server.start();
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(serverFolder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private Thread upgradeInBackground() {
		Thread t = new Thread(() -> UpgradeAPI.upgrade(handler));
		t.start();
		return t;
	}

	private static Dialog waitForDialog(String title) throws Exception {
		for (int i = 0; i < 1000; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
					return (Dialog) w;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no dialog " + title);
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

	@Test(timeout = 20000)
	public void upToDateShowsUpToDateDialog() throws Exception {
		serve("Y", new byte[] { 1 });
		Thread t = upgradeInBackground();
		Dialog dialog = waitForDialog("Software Update");
		assertNotNull(find(dialog, JLabel.class, "App is up to date."));
		SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, "OK").doClick());
		t.join(10000);
		assertTrue(handler.isDone());
		assertTrue(downloads.list().length == 0);
	}

	@Test(timeout = 20000)
	public void updateFoundIsDownloaded() throws Exception {
		byte[] payload = new byte[25000];
		for (int i = 0; i < payload.length; i++) {
			payload[i] = (byte) i;
		}
		serve("N", payload);
		Thread t = upgradeInBackground();
		Dialog prompt = waitForDialog("Software Update");
		assertNotNull(find(prompt, JLabel.class, "A new version of App is available: 2.0.0.0"));
		SwingUtilities.invokeAndWait(() -> find(prompt, AbstractButton.class, "Download").doClick());
		t.join(10000);
		while (!handler.isDone()) {
			Thread.sleep(10);
		}
		File file = new File(downloads, "app-2.0.bin");
		assertEquals(file, handler.getFile());
		assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
	}

	@Test(timeout = 20000)
	public void unreachableServerShowsError() throws Exception {
		Thread t = upgradeInBackground();
		Dialog error = waitForDialog("Cannot connect");
		assertNotNull(find(error, JLabel.class, "Cannot connect to the update server."));
		SwingUtilities.invokeAndWait(() -> error.dispose());
		t.join(10000);
		assertTrue(handler.isDone());
		assertTrue(!handler.isSearching());
	}
}
