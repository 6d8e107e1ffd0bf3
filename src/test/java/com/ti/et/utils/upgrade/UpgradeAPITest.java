package com.ti.et.utils.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.utils.upgrade.connections.WebConnection;
import com.ti.et.utils.upgrade.host.UpdateServer;
import com.ti.et.utils.upgrade.software.SoftwareVersion;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.util.Platform;
import com.ti.et.utils.upgrade.util.WebServer;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The update check of a program's start through UpgradeAPI and DefaultUpgradeHandler against the
 * update server stand-in on 127.0.0.1 (the checks a user asks for are tested through the program,
 * CheckSoftwareUpdatesTest).
 */
public class UpgradeAPITest {

	/**
	 * Chosen once for the class, because the server address that WebConnection uses is set
	 * statically in pointAtLocalServer.
	 */
	private static int port;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File serverFolder;
	private File downloads;
	private UpdateServer server;
	private DefaultUpgradeHandler handler;

	@BeforeClass
	public static void pointAtLocalServer() throws Exception {
		// Port 0 makes the system pick a free port. The socket is closed again so that
		// UpdateServer can bind the same port later in serve.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Every test of the class talks to this address. Tests that never call serve find nothing
		// listening there.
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
		// The result of await is ignored, so teardown goes on after 5 s even if the windows were
		// not disposed.
		closed.await(5, TimeUnit.SECONDS);
	}

	private void serve(String upToDate, byte[] payload) throws Exception {
		write("query.xml", "<QueryUpdatesResponse><WebUpdateID>42</WebUpdateID><ProductInfo>"
				+ "<ProductID>7</ProductID><UpToDate>" + upToDate + "</UpToDate><ProductName>App</ProductName>"
				+ "<ProductType>CS</ProductType><ProductRevision>2.0.0.0</ProductRevision>"
				+ "<ProductCalculator>Computer Software</ProductCalculator><Name>AppKey</Name>"
				+ "</ProductInfo></QueryUpdatesResponse>");
		// FileSize is the payload's length in bytes, for example 1 for new byte[] { 1 }.
		write("download.xml", "<DownloadUpdatesResponse><EULAText></EULAText>"
				+ "<DownloadServiceURL>${server}/files/app-2.0.bin</DownloadServiceURL>"
				+ "<FileSize>" + payload.length + "</FileSize></DownloadUpdatesResponse>");
		new File(serverFolder, "files").mkdir();
		Files.write(new File(serverFolder, "files/app-2.0.bin").toPath(), payload);
		// Created only here, so tearDown stops a server only in tests that served one.
		server = new UpdateServer(serverFolder, port);
		server.start();
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(serverFolder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Runs the check of a program's start; it has finished when the handler is told done (the
	 * program's handler then enables its check item).
	 */
	private void autoUpgradeAndWait() throws Exception {
		UpgradeAPI.autoUpgrade(handler);
		// Polls at most 1000 times 10 ms, that is 10 s, which stays under the 20 s timeout of the
		// tests.
		for (int i = 0; i < 1000 && !handler.isDone(); i++) {
			Thread.sleep(10);
		}
		assertTrue(handler.isDone());
		// Being told done is not enough; the API must also no longer count a check as running.
		assertFalse(UpgradeAPI.isActive());
	}

	private static void assertNoDialogShows() throws Exception {
		// the event thread has shown whatever the check asked for
		SwingUtilities.invokeAndWait(() -> {
		});
		// Disposed windows stay in Window.getWindows, so only dialogs that are still showing fail
		// the test.
		for (Window w : Window.getWindows()) {
			assertFalse(w.getClass().getName(), w instanceof Dialog && w.isShowing());
		}
	}

	@Test(timeout = 20000)
	public void startCheckSaysNothingWhenUpToDate() throws Exception {
		serve("Y", new byte[] { 1 });
		autoUpgradeAndWait();
		assertNoDialogShows();
	}

	@Test(timeout = 20000)
	public void startCheckSaysNothingWhenTheServerIsDown() throws Exception {
		// Without serve nothing listens on the port, so the connection is refused. The check must
		// then end quietly and not keep searching.
		autoUpgradeAndWait();
		assertNoDialogShows();
		assertTrue(!handler.isSearching());
	}
}
