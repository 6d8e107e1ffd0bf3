package com.ti.et.transferTool.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.education.nav.shiny.TestAuthenticator;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.transferTool.TestApp.TransferToolFileManagementDummy;
import com.ti.et.transferTool.exports.ITransferToolSendFileListener;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.items.TransferToolItem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Transfer Tool sending to simulated handhelds (the dummy comm proxy).
 */
public class TransferToolTest {

	private static DummyNodeCommProxy proxy;
	private static final List<String> sent = new CopyOnWriteArrayList<String>();

	private DummyPhoenixDevice device1;
	private DummyPhoenixDevice device2;
	private File folder;

	@BeforeClass
	public static void setUpProxy() {
		proxy = new DummyNodeCommProxy();
		TransferTool.configure(null, "TransferToolTest", new TransferToolFileManagementDummy());
		TransferTool.addTransferToolFileSentListener(new ITransferToolSendFileListener() {
			public void fileSend(File file, String folder, String deviceInstanceId) {
				sent.add(file.getName() + "@" + deviceInstanceId);
			}
		});
	}

	@Before
	public void setUp() throws IOException {
		proxy.startClassSession(new TestAuthenticator());
		device1 = new DummyPhoenixDevice(true);
		device2 = new DummyPhoenixDevice(true);
		assertTrue(device1.connectAndLogin("amy", "pw1"));
		assertTrue(device2.connectAndLogin("bob", "pw2"));
		folder = Files.createTempDirectory("ttFiles").toFile();
		sent.clear();
	}

	@After
	public void tearDown() throws Exception {
		proxy.endClassSession();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TransferTool.getInstance().closeTransferTool();
			}
		});
	}

	private File file(String path) throws IOException {
		File f = new File(folder, path);
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(path);
		w.close();
		return f;
	}

	private static void start() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TransferTool.getInstance().startTransfer();
			}
		});
	}

	private static void waitForEnd() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (TransferTool.getInstance().isTransferToolSending() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertFalse(TransferTool.getInstance().isTransferToolSending());
	}

	@Test
	public void sendsFilesAndFolderToTwoHandhelds() throws Exception {
		final TransferTool tool = TransferTool.getInstance();
		File unit = new File(folder, "unit");
		file("unit/inner/c.tns");
		file("unit/skipped.txt");
		tool.addFiles(new File[] { file("a.tns"), file("b.tns") });
		tool.addFiles(new File[] { unit });
		start();
		assertEquals(3, HelperForTransferTool.getInstance().getListOfItems().size());
		assertTrue(tool.isTransferToolSending());
		waitForEnd();

		for (DummyPhoenixDevice device : new DummyPhoenixDevice[] { device1, device2 }) {
			assertTrue(new File(device.getRoot(), "a.tns").isFile());
			assertTrue(new File(device.getRoot(), "b.tns").isFile());
			assertTrue(new File(device.getRoot(), "unit/inner/c.tns").isFile());
			assertFalse(new File(device.getRoot(), "unit/skipped.txt").exists());
		}
		assertEquals(6, sent.size());
		assertTrue(sent.contains("c.tns@" + device2.getIDDisplayString()));
	}

	@Test
	public void stopBeforeTheFirstFileSendsNothing() throws Exception {
		TransferTool tool = TransferTool.getInstance();
		tool.addFiles(new File[] { file("a.tns") });
		start();
		tool.stopTransfer();
		waitForEnd();
		assertFalse(new File(device1.getRoot(), "a.tns").exists());
		assertFalse(new File(device2.getRoot(), "a.tns").exists());
	}

	@Test
	public void installsInMode1() throws Exception {
		final TransferTool tool = TransferTool.getInstance();
		tool.addFiles(new File[] { file("dict/cas.tns"), file("dict/noncas.tns") });
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tool.launchTransferToolInMode(1, new String[] { "Install dictionary", "Install", "I" });
			}
		});
		assertEquals(1, tool.getMode());
		assertEquals("Install dictionary", tool.getTitle());
		assertTrue(TransferTool.isTransferToolOpen());
		start();
		waitForEnd();
		assertTrue(new File(device1.getRoot(), "cas.tns").isFile());
		assertTrue(new File(device2.getRoot(), "noncas.tns").isFile());
	}

	@Test
	public void lostDeviceRowsAreMarkedAndOthersStillReceive() throws Exception {
		TransferTool tool = TransferTool.getInstance();
		tool.addFiles(new File[] { file("a.tns"), file("b.tns") });
		start();
		// the transfer threads wait a second before working: the device goes away before
		proxy.sendSessionEndMessage(device2);
		waitForEnd();
		assertTrue(new File(device1.getRoot(), "b.tns").isFile());
		assertFalse(new File(device2.getRoot(), "a.tns").exists());
		HelperForTransferTool helper = HelperForTransferTool.getInstance();
		for (TransferToolItem item : helper.getListOfItems()) {
			FilesListDataModel row = helper.getDeviceNode(item.getItemIdentifierOnDevice(device2));
			assertEquals("Lost connection", row.getStatus());
		}
	}

	@Test
	public void clearDeviceRemovesOldFilesFirst() throws Exception {
		File old = new File(device1.getRoot(), "old.tns");
		old.createNewFile();
		TransferTool tool = TransferTool.getInstance();
		tool.addFiles(new File[] { file("a.tns") });
		HelperForTransferTool.getInstance().setDelChecked(true);
		start();
		waitForEnd();
		assertFalse(old.exists());
		assertTrue(new File(device1.getRoot(), "a.tns").isFile());
	}
}
