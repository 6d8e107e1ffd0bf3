/*
 * Points the simulated handheld at a temporary folder, initialises the comm proxy, configures the
 * Transfer Tool with a dummy file manager and records every file-sent callback. Each test adds
 * files from its own fresh temporary folder, clicks the tool's start button on the event thread,
 * waits for sending to end and then checks what arrived in the handheld folder. tearDown
 * reattaches the handheld and closes the tool, so the next test starts from a closed tool with a
 * connected handheld.
 */
package com.ti.et.transferTool.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.navnet.NavNet;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.transferTool.TestApp.TransferToolFileManagementDummy;
import com.ti.et.transferTool.exports.ITransferToolSendFileListener;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.items.TransferToolItem;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Transfer Tool sending to the simulated handheld over the handheld link's comm proxy, started
 * as the tool's test program starts it.
 */
public class TransferToolTest {

	private static final String HANDHELD = "SimulatedHandheld";
	/**
	 * Copy-on-write because the listener adds entries from transfer threads while the test thread
	 * reads the list.
	 */
	private static final List<String> sent = new CopyOnWriteArrayList<String>();

	private static File handheld;
	private File folder;

	@BeforeClass
	public static void setUpLink() throws Exception {
		handheld = Files.createTempDirectory("handheld").toFile();
		// The handheld's files land in this folder, and the tests check their results there.
		System.setProperty("navnet.handheld.dir", handheld.getPath());
		NavNetCommProxy.init(Files.createTempDirectory("link").toFile(), "Transfer Tool", -1);
		TransferTool.configure(null, "TransferToolTest", new TransferToolFileManagementDummy());
		TransferTool.addTransferToolFileSentListener(new ITransferToolSendFileListener() {
			public void fileSend(File file, String folder, String deviceInstanceId) {
				// Each entry reads name@device, for example "c.tns@SimulatedHandheld".
				sent.add(file.getName() + "@" + deviceInstanceId);
			}
		});
	}

	@Before
	public void setUp() throws IOException {
		// The handheld folder lasts for the whole class, so it is emptied before each test; the
		// sent list is cleared for the same reason.
		for (File f : handheld.listFiles()) {
			delete(f);
		}
		folder = Files.createTempDirectory("ttFiles").toFile();
		sent.clear();
	}

	/**
	 * Deletes depth first, because File.delete fails on a folder that still has children;
	 * listFiles gives null for a plain file, which ends the recursion.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (null != children) {
			for (File child : children) {
				delete(child);
			}
		}
		f.delete();
	}

	@After
	public void tearDown() throws Exception {
		// Some tests detach the handheld, so it is reattached before the tool closes.
		NavNet.setNodeAttached(true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TransferTool.getInstance().closeTransferTool();
			}
		});
	}

	/**
	 * Creates any missing parent folders and writes the relative path as the file's text, so
	 * "unit/inner/c.tns" contains that string.
	 */
	private File file(String path) throws IOException {
		File f = new File(folder, path);
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(path);
		w.close();
		return f;
	}

	/**
	 * Clicks the tool's start button.
	 */
	private static void start() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TransferTool tool = TransferTool.getInstance();
				tool.setVisible(true);
				List<java.awt.Component> parts = new ArrayList<java.awt.Component>();
				collect(tool.getContentPane(), parts);
				for (java.awt.Component c : parts) {
					// The button text depends on the mode: a tool titled "Install dictionary" has
					// an "Install" button, otherwise the button is "Start Transfer". Every
					// matching button is clicked.
					if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(tool.getTitle().equals("Install dictionary") ? "Install" : "Start Transfer")) {
						((AbstractButton) c).doClick();
					}
				}
			}
		});
	}

	/**
	 * Collects the component and all of its descendants in pre-order.
	 */
	private static void collect(java.awt.Component c, List<java.awt.Component> parts) {
		parts.add(c);
		if (c instanceof java.awt.Container) {
			for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
				collect(child, parts);
			}
		}
	}

	private static void waitForEnd() throws Exception {
		// Polls every 50 ms for up to 10 s; the assertion fails if the tool is still sending.
		long end = System.currentTimeMillis() + 10000;
		while (TransferTool.getInstance().isTransferToolSending() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertFalse(TransferTool.getInstance().isTransferToolSending());
	}

	@Test
	public void sendsFilesAndFolderToTheHandheld() throws Exception {
		final TransferTool tool = TransferTool.getInstance();
		File unit = new File(folder, "unit");
		file("unit/inner/c.tns");
		file("unit/skipped.txt");
		tool.addFiles(new File[] { file("a.tns"), file("b.tns") });
		tool.addFiles(new File[] { unit });
		List<String> shown = new ArrayList<String>();
		for (FilesListDataModel row : HelperForTransferTool.getInstance().getSystemModel().getRootNode().getChildNodes()) {
			shown.add(row.getFileDisplayName());
		}
		// the folder list names a nested file with its folders
		assertEquals(java.util.Arrays.asList("a.tns", "b.tns", "unit/inner/c.tns"), shown);
		start();
		// The click has already run on the event thread, so sending has begun by the time start
		// returns.
		assertTrue(tool.isTransferToolSending());
		waitForEnd();

		assertTrue(new File(handheld, "a.tns").isFile());
		assertTrue(new File(handheld, "b.tns").isFile());
		assertTrue(new File(handheld, "unit/inner/c.tns").isFile());
		// Only the .tns files are sent from the folder, which gives three callbacks: a, b and
		// inner/c.
		assertFalse(new File(handheld, "unit/skipped.txt").exists());
		assertEquals(3, sent.size());
		assertTrue(sent.contains("c.tns@" + HANDHELD));
	}

	@Test
	public void stopBeforeTheFirstFileSendsNothing() throws Exception {
		TransferTool tool = TransferTool.getInstance();
		tool.addFiles(new File[] { file("a.tns") });
		start();
		// Because the transfer threads wait a second before working, a stop right after start
		// comes before any file is written.
		tool.stopTransfer();
		waitForEnd();
		assertFalse(new File(handheld, "a.tns").exists());
	}

	@Test
	public void installsInMode1() throws Exception {
		final TransferTool tool = TransferTool.getInstance();
		tool.addFiles(new File[] { file("dict/cas.tns"), file("dict/noncas.tns") });
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The array holds the title, the button text and a third string; the start helper
				// finds the button by the first two.
				tool.launchTransferToolInMode(1, new String[] { "Install dictionary", "Install", "I" });
			}
		});
		assertEquals(1, tool.getMode());
		assertEquals("Install dictionary", tool.getTitle());
		assertTrue(TransferTool.isTransferToolOpen());
		start();
		waitForEnd();
		// The files arrive at the top of the handheld folder, not under dict.
		assertTrue(new File(handheld, "cas.tns").isFile());
		assertTrue(new File(handheld, "noncas.tns").isFile());
	}

	@Test
	public void rowsOfAHandheldThatGoesAwayAreMarked() throws Exception {
		TransferTool tool = TransferTool.getInstance();
		tool.addFiles(new File[] { file("a.tns"), file("b.tns") });
		start();
		// the transfer threads wait a second before working: the handheld goes away before
		INodeID node = NavNetCommProxy.getInstance().getConnectedNodes()[0];
		NavNet.setNodeAttached(false);
		waitForEnd();
		assertFalse(new File(handheld, "a.tns").exists());
		HelperForTransferTool helper = HelperForTransferTool.getInstance();
		for (TransferToolItem item : helper.getListOfItems()) {
			// Every item's row for the lost handheld shows "Lost connection".
			FilesListDataModel row = helper.getDeviceNode(item.getItemIdentifierOnDevice(node));
			assertEquals("Lost connection", row.getStatus());
		}
	}

	@Test
	public void clearDeviceRemovesOldFilesFirst() throws Exception {
		File old = new File(handheld, "old/old.tns");
		old.getParentFile().mkdirs();
		old.createNewFile();
		TransferTool tool = TransferTool.getInstance();
		tool.addFiles(new File[] { file("a.tns") });
		// With the delete option checked, the handheld's existing content is removed before
		// anything is sent.
		HelperForTransferTool.getInstance().setDelChecked(true);
		start();
		waitForEnd();
		assertFalse(old.getParentFile().exists());
		assertTrue(new File(handheld, "a.tns").isFile());
	}
}
