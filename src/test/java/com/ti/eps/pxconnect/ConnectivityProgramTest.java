/*
 * Runs the connectivity program inside the test's JVM against a simulated handheld whose files sit
 * in a temporary handheld folder named by a system property, with user.home moved under the same
 * folder. The app, main window and recording prompt are built once for all tests. Before each test
 * the single attached handheld is connected and the recorded messages are cleared. Tests call the
 * app directly or act as a user through choose, waitForShowing and waitForEnd. Swing work runs on
 * the event thread through invokeAndWait, while the polling sleeps run on the test thread.
 */
package com.ti.eps.pxconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.navnet.NavNet;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceFileNotFoundException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.MyUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.actions.SelectDeviceAction;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupAndRestoreProcessing;
import com.ti.eps.pxconnect.gui.backupAndRestore.BackupProcessing;
import com.ti.eps.pxconnect.gui.backupAndRestore.RestoreProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileNode;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CopyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PasteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.RefreshAction;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShot;
import com.ti.eps.pxconnect.gui.screenCapture.ScreenShotWindow;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.JarExtractor;
import com.ti.et.utils.upgrade.connections.WebConnection;
import com.ti.et.utils.upgrade.gui.UpgradeDialog;
import com.ti.et.utils.upgrade.host.UpdateServer;
import com.ti.et.utils.upgrade.util.WebServer;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The connectivity program's jobs on the simulated handheld, from the main window the program
 * builds after its licence prompt.
 */
public class ConnectivityProgramTest {

	/** Answers every prompt with its first choice and keeps the messages; shows nothing. */
	static class RecordingPrompt extends MyUserInfoAndPrompt {
		/**
		 * A copy-on-write list, because the program may report from any thread while waitForEnd
		 * reads it on the event thread; the "error:", "info:" and "prompt:" prefixes let a wait
		 * match an info message exactly.
		 */
		final List<String> messages = new CopyOnWriteArrayList<String>();

		RecordingPrompt(JFrame frame) {
			super(frame);
		}

		@Override
		public void displayError(String message) {
			messages.add("error:" + message);
		}

		@Override
		public void displayInfo(String message) {
			messages.add("info:" + message);
		}

		@Override
		public int displayYesNoPrompt(String message) {
			messages.add("prompt:" + message);
			return 0;
		}

		@Override
		public int displayOKCancelPrompt(String message) {
			messages.add("prompt:" + message);
			return 0;
		}

		@Override
		public int displayYesNoCancelPrompt(String message) {
			messages.add("prompt:" + message);
			return 0;
		}

		@Override
		public int displayYesNoWarning(String message) {
			messages.add("prompt:" + message);
			return 0;
		}
	}

	/**
	 * Static because one program, window and handheld folder serve every test in the class.
	 */
	static File tmp;
	static File handheld;
	static MainFrame frame;
	static RecordingPrompt prompt;
	static PXConnectApp app;
	static String userHome;

	@BeforeClass
	public static void startProgram() throws Exception {
		tmp = Files.createTempDirectory("connect-test").toFile();
		handheld = new File(tmp, "handheld");
		handheld.mkdirs();
		// Both properties are set before the app instance is taken and the window is built, so
		// what is built afterwards sees the temporary folders.
		System.setProperty("navnet.handheld.dir", handheld.getPath());
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getPath());
		app = (PXConnectApp) PXConnectApp.getInstance();
		// the steps ApplicationMain runs after its licence prompt
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// An unowned prompt serves while the window is being built; once the frame exists,
				// a prompt owned by the frame replaces it, and that one is kept in prompt for the
				// tests to read.
				app.setUserInfoAndPrompt(new RecordingPrompt(null));
				app.setFileConversionAPI(FileConversionAPI.getInstance(null));
				app.setConnectAPI(NavnetConnectivityAPI.getInstance());
				frame = new MainFrame();
				prompt = new RecordingPrompt(frame);
				app.setUserInfoAndPrompt(prompt);
				frame.setVisible(true);
			}
		});
	}

	@AfterClass
	public static void closeProgram() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.dispose();
			}
		});
		// Restores user.home and clears the handheld folder property, so code run later in the
		// same JVM sees the original settings.
		System.setProperty("user.home", userHome);
		System.clearProperty("navnet.handheld.dir");
	}

	/** Selects the handheld as the device chooser's Select does. */
	@Before
	public void selectHandheld() throws Exception {
		// The OS install tests and the lost-handheld test detach the handheld, so each test
		// attaches it again and expects exactly one device to be listed.
		NavNet.setNodeAttached(true);
		final PXDevice[] devices = app.enumerateConnectedDevices();
		assertEquals(1, devices.length);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Connecting first gives the explorer refresh and the status update a connected
				// device to show.
				app.connect(devices[0]);
				DeviceExplorer.getInstance().refresh();
				app.updateStatus();
			}
		});
		// Cleared after connecting, so no message from setup can satisfy a later waitForEnd.
		prompt.messages.clear();
	}

	private static File write(File file, String text) throws IOException {
		// Parent folders are made first, so a path such as Unit1/a.tns can be written in one call;
		// the file is returned for use inline.
		file.getParentFile().mkdirs();
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
		return file;
	}

	/**
	 * Waits, as the user does, until an operation reports its end (the message of successKey, if
	 * given) and its dialogs close.
	 */
	private static void waitForEnd(final String successKey) throws Exception {
		// A null key waits only for the dialogs to close. Between checks the test thread sleeps
		// 100 ms, up to 300 times (about 30 s). Each check runs on the event thread and stays busy
		// while the expected info message is missing or any dialog owned by the main window is
		// showing. For "Backup.Success" the message looked for is "info:" followed by that key's
		// text from the resources.
		final String done = successKey == null ? null : "info:" + ResourceManagement.getRes().getString(successKey);
		final boolean[] busy = { true };
		for (int i = 0; i < 300 && busy[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					busy[0] = done != null && !prompt.messages.contains(done);
					for (Window window : Window.getWindows()) {
						busy[0] |= window instanceof Dialog && window.getOwner() == frame && window.isShowing();
					}
				}
			});
		}
		assertFalse(busy[0]);
	}


	/** A showing window's component of the type that passes the test, waited for up to 10 s. */
	private static <T> T waitForShowing(final Class<T> type, final Predicate<? super T> test) throws Exception {
		// Keeps the first match any showing window gives; the list is thread-safe because the
		// event thread fills it and the test thread reads it.
		final List<T> found = new CopyOnWriteArrayList<T>();
		for (int i = 0; i < 100 && found.isEmpty(); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window window : Window.getWindows()) {
						T component = window.isShowing() ? Components.find(window, type, test) : null;
						if (component != null && found.isEmpty()) {
							found.add(component);
						}
					}
				}
			});
		}
		assertFalse("no " + type.getSimpleName() + " showing", found.isEmpty());
		return found.get(0);
	}

	/** Chooses the main window's menu item of the action, as the user does, once it is enabled. */
	private static void choose(Class<?> actionClass) throws Exception {
		// Every menu of the bar is scanned, and the last item whose action is of the given class
		// wins; null items, as JMenu returns for separators, are skipped.
		JMenuItem found = null;
		JMenuBar bar = frame.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (menu.getItem(i) != null && actionClass.isInstance(menu.getItem(i).getAction())) {
					found = menu.getItem(i);
				}
			}
		}
		final JMenuItem item = found;
		// Up to 100 waits of 100 ms give a menu item whose enabling follows a status update time
		// to become usable before it is clicked.
		for (int i = 0; i < 100 && !item.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue(actionClass.getSimpleName() + " enabled", item.isEnabled());
		// invokeLater rather than invokeAndWait, so an action that opens a modal dialog does not
		// block the test thread, which then finds the dialog with waitForShowing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	/** The table of a file browser's detail view. */
	private static JTable table(FileBrowser browser) {
		// The current view is searched as a container for its JTable; any table passes the test.
		return Components.find((Container) browser.getCurrentView(), JTable.class, table -> true);
	}

	/** Opens the folder in the computer browser by its tree, as the user clicks down to it. */
	private static void openComputerFolder(final File folder) throws Exception {
		// From the tree's root, each step expands the current node and moves to the child whose
		// path is the folder or a "/"-ended prefix of it, until the path reaches the folder; that
		// path is then selected. A trailing "/" is stripped before one is added, so "/tmp/x/" and
		// "/tmp/x" both lead to "/tmp/x/kept", while Unit is not taken as a prefix of Unit2. If
		// several children match, the last is kept; if none does, the assertion fails.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTree tree = Components.find((Container) DeviceExplorer.getInstance().getComputerFileBrowser().getTreePanel(), JTree.class, t -> true);
				TreePath path = new TreePath(tree.getModel().getRoot());
				while (!folder.getPath().equals(((FileNode) path.getLastPathComponent()).getFile().getFullPath())) {
					tree.expandPath(path);
					FileNode node = (FileNode) path.getLastPathComponent();
					FileNode next = null;
					for (int i = 0; i < node.getChildCount(); i++) {
						FileNode child = (FileNode) node.getChildAt(i);
						String childPath = child.getFile().getFullPath();
						if (folder.getPath().equals(childPath) || folder.getPath().startsWith(childPath.replaceAll("/$", "") + "/")) {
							next = child;
						}
					}
					assertNotNull(folder + " under " + node, next);
					path = path.pathByAddingChild(next);
				}
				tree.setSelectionPath(path);
			}
		});
	}

	/** Selects the named files in the browser's table and gives it the focus, as a user's clicks do. */
	private static void selectFiles(final FileBrowser browser, final String... names) throws Exception {
		// Each try clears the selection and selects the rows whose first-column value is an
		// IPXFile with a wanted name. It finishes once as many rows are selected as names were
		// given, which waits out a listing that is still being refreshed. The table takes the
		// focus so that a following Copy acts on this browser.
		final boolean[] listed = { false };
		for (int i = 0; i < 100 && !listed[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JTable table = table(browser);
					table.clearSelection();
					List<String> wanted = Arrays.asList(names);
					int selected = 0;
					for (int row = 0; row < table.getRowCount(); row++) {
						Object file = table.getModel().getValueAt(row, 0);
						if (file instanceof IPXFile && wanted.contains(((IPXFile) file).getName())) {
							table.addRowSelectionInterval(row, row);
							selected++;
						}
					}
					listed[0] = selected == names.length;
					table.requestFocus();
				}
			});
		}
		assertTrue(listed[0]);
	}

	@Test
	public void windowOpensWithSimulatedHandheld() throws Exception {
		assertTrue(frame.isShowing());
		assertEquals("SIM0000000001", app.connectedDevice().getElectronicID());
		assertFalse(app.connectedDevice().isNonResponsive());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.updateStatus();
			}
		});
		// the Tools items (install OS, backup, ...) are enabled once a handheld is selected
		assertTrue(frame.getJMenuBar().getMenu(3).getItem(1).isEnabled());
	}

	@Test
	public void choosingDeviceKeepsComputerFolder() throws Exception {
		final File folder = new File(tmp, "kept");
		folder.mkdirs();
		openComputerFolder(folder);
		choose(SelectDeviceAction.class);
		final AbstractButton select = waitForShowing(AbstractButton.class, button -> "Select".equals(button.getText()) && button.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				select.doClick();
			}
		});
		waitForEnd(null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertEquals(folder.getPath(), DeviceExplorer.getInstance().getComputerFileBrowser().getSelectedFolderNode().getFile().getFullPath());
			}
		});
	}

	@Test
	public void explorerCopiesBothWaysMakesFolderRenamesAndDeletes() throws Exception {
		File hostDir = new File(tmp, "computer");
		File doc = write(new File(hostDir, "lesson.tns"), "lesson");
		IPXFile root = app.connectedDevice().getRoot();
		PXStatus status = new PXStatus();

		app.copyFile(new PXHostFile(doc), root, status);
		assertFalse(status.getError(), status.errorOccured());
		assertEquals("lesson", new String(Files.readAllBytes(new File(handheld, "lesson.tns").toPath())));

		IPXFile onHandheld = null;
		for (IPXFile f : app.dirListing(root, status)) {
			if (f.getName().equals("lesson.tns")) {
				onHandheld = f;
			}
		}
		assertNotNull(onHandheld);

		// The returned folder's name is checked rather than "Unit", since a unique child name may
		// differ from the name asked for.
		IPXFile folder = app.mkUniqueChildDir(root, "Unit", status);
		assertTrue(new File(handheld, folder.getName()).isDirectory());

		File back = new File(tmp, "back");
		back.mkdirs();
		app.copyFile(onHandheld, new PXHostFile(back), status);
		assertTrue(new File(back, "lesson.tns").isFile());

		// The new name is given without an extension and the file appears as renamed.tns, so the
		// .tns extension is kept.
		app.renameFile(onHandheld, "renamed", status);
		assertFalse(status.getError(), status.errorOccured());
		assertTrue(new File(handheld, "renamed.tns").isFile());

		onHandheld.delete();
		assertFalse(new File(handheld, "renamed.tns").exists());
	}

	@Test
	public void handheldFilesCopiedAndPastedArriveOnComputer() throws Exception {
		write(new File(handheld, "first.tns"), "first file");
		write(new File(handheld, "second.tns"), "second file, longer");
		File computer = new File(tmp, "pasted");
		computer.mkdirs();
		// Refresh lists the files just written into the handheld folder, so they can be selected.
		choose(RefreshAction.class);
		selectFiles(DeviceExplorer.getInstance().getDeviceFileBrowser(), "first.tns", "second.tns");
		choose(CopyAction.class);

		openComputerFolder(computer);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table(DeviceExplorer.getInstance().getComputerFileBrowser()).requestFocus();
			}
		});
		choose(PasteAction.class);
		File first = new File(computer, "first.tns");
		File second = new File(computer, "second.tns");
		// Pasting runs in the background, so the loop waits up to about 30 s for both files to
		// reach full size: "first file" is 10 bytes and "second file, longer" is 19.
		for (int i = 0; i < 300 && !(second.length() == 19 && first.length() == 10); i++) {
			Thread.sleep(100);
		}
		assertEquals("first file", new String(Files.readAllBytes(first.toPath())));
		assertEquals("second file, longer", new String(Files.readAllBytes(second.toPath())));
	}

	@Test
	public void folderSentIntoSiblingWithLongerNameArrives() throws Exception {
		// Unit2 starts with the name Unit, and the folder must still arrive inside it as
		// Unit2/Unit/a.tns.
		write(new File(handheld, "Unit/a.tns"), "a");
		new File(handheld, "Unit2").mkdirs();
		PXDevice device = app.connectedDevice();
		SendProcessing.getInstance().doSendProcessing(new IPXFile[] { new PXFile(device, "/Unit") },
				new PXFile(device, "/Unit2"), null);
		SendProcessing.getInstance().waitForSendProcessingToFinish(30000);
		assertTrue(new File(handheld, "Unit2/Unit/a.tns").isFile());
	}

	@Test
	public void renameToNameWithSeparatorIsRefused() throws Exception {
		write(new File(handheld, "keep.tns"), "x");
		PXStatus status = new PXStatus();
		app.renameFile(new PXFile(app.connectedDevice(), "/keep.tns"), "a/b", status);
		assertEquals("Error.RenameBadChars", status.getError());
		assertTrue(new File(handheld, "keep.tns").isFile());
	}

	@Test
	public void screenCaptureIsSavedAsPng() throws Exception {
		final ScreenShotWindow window = frame.getTabbedView().getScreenShotWindow();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window.TakeScreenCapture();
			}
		});
		// The capture is started on the event thread and its shot appears later, so the loop polls
		// for up to 10 s, reading the selected shot on the event thread each time.
		ScreenShot shot = null;
		for (int i = 0; i < 100 && shot == null; i++) {
			Thread.sleep(100);
			final ScreenShot[] found = new ScreenShot[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					found[0] = window.getSelectedScreenShot();
				}
			});
			shot = found[0];
		}
		assertNotNull(shot);
		File png = new File(tmp, "screen.png");
		assertTrue(window.saveImage(png, shot, false));
		assertEquals(320, ImageIO.read(png).getWidth());
	}

	@Test
	public void deletingAllScreenCapturesEmptiesTheListShowingThem() throws Exception {
		final ScreenShotWindow window = frame.getTabbedView().getScreenShotWindow();
		final JList list = window.getscreenShotsList();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window.TakeScreenCapture();
			}
		});
		// Waits up to 10 s for the capture to reach the list before all of it is selected and
		// deleted on the event thread.
		for (int i = 0; i < 100 && list.getModel().getSize() == 0; i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.setSelectedIndex(0);
				window.selectAll();
				window.delete();
				assertEquals(0, list.getModel().getSize());
				// the list keeps no selected row of the deleted shots
				assertEquals(-1, list.getSelectedIndex());
			}
		});
	}

	@Test
	public void backupThenRestoreRoundTripsHandheldFiles() throws Exception {
		write(new File(handheld, "Unit1/a.tns"), "first");
		write(new File(handheld, "b.tns"), "second");
		File backup = new File(tmp, "handheld.tibak");
		// The backup runs in the background; waitForEnd returns once its "Backup.Success" message
		// is recorded and its dialogs have closed.
		BackupProcessing.getInstance().doBackupProcessing(new PXHostFile(backup));
		waitForEnd("Backup.Success");
		ZipFile zip = new ZipFile(backup);
		assertTrue(zip.size() >= 3);
		zip.close();

		new File(handheld, "Unit1/a.tns").delete();
		new File(handheld, "b.tns").delete();
		prompt.messages.clear();
		RestoreProcessing.getInstance().doRestoreProcessing(new PXHostFile(backup));
		waitForEnd("Restore.Success");
		File restored = new File(handheld, "Unit1/a.tns");
		assertTrue(new File(handheld, "b.tns").isFile());
		assertEquals("first", new String(Files.readAllBytes(restored.toPath())));
	}

	@Test
	public void backupArchiveOfAFolderTreeKeepsFilesInTheirFolders() throws Exception {
		File tree = new File(tmp, "tree");
		write(new File(tree, "Unit1/a.tns"), "first");
		write(new File(tree, "Unit2/a.tns"), "second");
		File backup = new File(tmp, "tree.tibak");
		assertTrue(JarExtractor.CreateBackupZipFile(new IPXFile[] { new PXHostFile(tree) }, new PXHostFile(backup)));
		File extracted = new File(tmp, "tree-extracted");
		assertTrue(JarExtractor.extractBackupFileToTempFolder(backup, extracted));
		assertEquals("first", new String(Files.readAllBytes(new File(extracted, "Unit1/a.tns").toPath())));
		assertEquals("second", new String(Files.readAllBytes(new File(extracted, "Unit2/a.tns").toPath())));
	}

	@Test
	public void restoreToHandheldWithoutNestedFoldersAcceptsFilesInOneFolderOrTheRoot() throws DeviceException {
		PXDevice oldHandheld = new PXDevice(true, false);
		BackupAndRestoreProcessing.getInstance().compatibilityCheckForRestore(new String[] { "/b.tns", "/Unit1/a.tns" },
				new String[] { "/", "/Unit1" }, new PXFile(oldHandheld, "/"));
	}

	@Test
	public void deviceInfoShowsSimulatedValues() {
		DeviceInfo info = new DeviceInfo();
		PXStatus status = new PXStatus();
		app.getDeviceInfo(info, status);
		assertFalse(status.errorOccured());
		assertEquals("Simulated Handheld", info.getDeviceName());
		assertEquals("CasColor", info.getDeviceType());
		assertEquals(85, info.getBatteryLevel());
		assertEquals(102400, info.getTotalMemoryKB());
	}

	@Test
	public void osInstallSendsOsFileAndRefusesOtherModels() throws Exception {
		PXStatus status = new PXStatus();
		app.installOS(write(new File(tmp, "os.tno"), "os").getPath(), status);
		assertEquals("Error.DeviceInstallOS.BadFile", status.getError());

		// The .tcc file goes through the menu and the file chooser as a user's would;
		// approveSelection runs on the event thread and closes the chooser with the file chosen.
		final File os = write(new File(tmp, "os.tcc"), "os");
		choose(InstallOSAction.class);
		final JFileChooser chooser = waitForShowing(JFileChooser.class, shown -> true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(os);
				chooser.approveSelection();
			}
		});
		waitForEnd("SendFile.UpdateOSSuccessful.Message");
		assertEquals("os.tcc", NavNet.getInstalledOS());
		// the handheld restarts with its new OS
		assertTrue(app.connectedDevice().isNonResponsive());
		// Detached so that the restarting handheld is not reused as it is; selectHandheld attaches
		// it again before the next test.
		NavNet.setNodeAttached(false);
	}

	@Test
	public void checkOsDownloadsAndInstallsTheUpdateServersOS() throws Exception {
		File serverFolder = new File(tmp, "updates");
		write(new File(serverFolder, "query.xml"), "<QueryUpdatesResponse><WebUpdateID>1</WebUpdateID><ProductInfo>"
				+ "<ProductID>2</ProductID><UpToDate>N</UpToDate><ProductName>Simulated Handheld</ProductName>"
				+ "<ProductType>OS</ProductType><ProductRevision>9.1.0.0</ProductRevision>"
				+ "<ProductCalculator>Simulated Handheld</ProductCalculator><Name>Simulated Handheld</Name>"
				+ "</ProductInfo></QueryUpdatesResponse>");
		write(new File(serverFolder, "download.xml"), "<DownloadUpdatesResponse><EULAText></EULAText>"
				+ "<DownloadServiceURL>${server}/files/os91.tcc</DownloadServiceURL><FileSize>2</FileSize></DownloadUpdatesResponse>");
		write(new File(serverFolder, "files/os91.tcc"), "os");
		// A server socket on port 0 gets a free port from the system; it is closed at once so the
		// update server can bind that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		UpdateServer server = new UpdateServer(serverFolder, port);
		server.start();
		// The program's web connection is pointed at the local update server, which serves
		// serverFolder.
		WebServer.CUSTOM.setServerURL("http://127.0.0.1:" + port);
		WebConnection.setServer(WebServer.CUSTOM);
		try {
			choose(CheckOSUpdateAction.class);
			// String.valueOf turns a label's null text into "null", so contains never throws while
			// labels are scanned.
			final JLabel answer = waitForShowing(JLabel.class, label -> String.valueOf(label.getText()).contains("is available: 9.1.0.0"));
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Window dialog = SwingUtilities.getWindowAncestor(answer);
					assertTrue(dialog instanceof UpgradeDialog);
					Components.find(dialog, AbstractButton.class, button -> "Download".equals(button.getText())).doClick();
				}
			});
			// the 2 bytes are downloaded at once; the handheld restarts with its new OS
			waitForEnd("SendFile.UpdateOSSuccessful.Message");
			assertEquals("os91.tcc", NavNet.getInstalledOS());
			NavNet.setNodeAttached(false);
		} finally {
			server.stop();
		}
	}

	@Test
	public void lostHandheldIsReportedNotConnected() throws Exception {
		// Detaching the handheld makes the connected device non-responsive and empties the device
		// list; a copy to it then fails with the not-connected error and writes nothing.
		PXDevice device = app.connectedDevice();
		NavNet.setNodeAttached(false);
		assertTrue(device.isNonResponsive());
		assertEquals(0, app.enumerateConnectedDevices().length);
		PXStatus status = new PXStatus();
		app.copyFile(new PXHostFile(write(new File(tmp, "late.tns"), "x")), device.getRoot(), status);
		assertEquals("Error.DeviceNotConnected", status.getError());
		assertFalse(new File(handheld, "late.tns").exists());
	}

	@Test(expected = DeviceFileNotFoundException.class)
	public void missingHandheldFileIsNotFound() throws DeviceException {
		new PXFile(app.connectedDevice(), "/nowhere.tns").getSize();
	}
}
