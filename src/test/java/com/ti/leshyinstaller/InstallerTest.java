/*
 * Runs the installer inside the test JVM and walks through its stages. Its static fields carry
 * state from one test to the next: MainFrame's installer_logic map and installer_options list,
 * SystemProperties.INSTALL_PATH, and SystemVariables.TEMP_DIR. Class setup points the log and temp
 * folders into a JUnit temporary folder and starts the splash with os.version and installer.mode
 * overridden. It then restores both and waits for the event queue. Tests change stages through
 * onEdt, poll for background work with waitFor, and locate components by name with find; teardown
 * disposes the frame.
 */
package com.ti.leshyinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.jta.Key;
import at.jta.Regor;

import com.ti.leshyinstaller.actions.DestinationPanelActions;
import com.ti.leshyinstaller.behaviors.InstallTask;
import com.ti.leshyinstaller.behaviors.RegistryBehaviors;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.FooterPanel;
import com.ti.leshyinstaller.gui.panels.InstallPanel;
import com.ti.leshyinstaller.gui.splash.SplashWindow;
import com.ti.leshyinstaller.gui.splash.Splasher;
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The installer's jobs, from its start by the splash to the install and removal of the payload.
 * The frame is built once (its panels are static), so the tests run in name order on it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InstallerTest {

	/**
	 * Shared by all tests and deleted by the rule after the class ends; the log, temp, destination
	 * and per-test folders are all made inside it.
	 */
	@ClassRule
	public static final TemporaryFolder TMP = new TemporaryFolder();

	private static File destination;

	@BeforeClass
	public static void startBySplash() throws Exception {
		FileAccess.changeLogDir(TMP.newFolder("log").getPath());
		// TEMP_DIR is a static that the installer reads for its lock file and payload work, so it
		// is set before the splash starts anything.
		SystemVariables.TEMP_DIR = TMP.newFolder("temp").getPath();
		destination = TMP.newFolder("destination");
		// The splash reads the Mac version from os.version; the privileged mode starts the frame
		// in this process instead of a relaunched one.
		String osVersion = System.getProperty("os.version");
		System.setProperty("os.version", "10.7");
		System.setProperty("installer.mode", "privileged");
		try {
			Splasher.main(new String[0]);
		} finally {
			// Restored in finally, so a failing splash does not leave the overrides in place for
			// later tests.
			System.setProperty("os.version", osVersion);
			System.clearProperty("installer.mode");
		}
		// Waiting on an empty task with invokeAndWait ensures that everything the splash queued on
		// the event thread has run before the first test.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@AfterClass
	public static void closeFrame() {
		if (MainFrame.parent != null) {
			MainFrame.parent.dispose();
		}
	}

	@Test
	public void a_splashThenFrameOnTheWelcomeStage() {
		boolean splashShownAndClosed = false;
		for (Window window : Window.getWindows()) {
			// Window.getWindows also lists windows that have been disposed, so a splash that is
			// listed but no longer displayable was shown and then closed.
			splashShownAndClosed |= window instanceof SplashWindow && !window.isDisplayable();
		}
		assertTrue(splashShownAndClosed);
		assertTrue(MainFrame.parent.isVisible());
		assertEquals("WelcomePanel", MainFrame.getCurrentStageName());
		assertTrue(FooterPanel.btnContinue.isVisible());
		assertFalse(FooterPanel.btnBack.isVisible());
	}

	@Test
	public void b_languageSwitchChangesTheTexts() throws Exception {
		JComboBox<?> languages = (JComboBox<?>) find(MainFrame.parent, "cboLanguages");
		assertEquals("Continue", FooterPanel.btnContinue.getText());
		// The expected French label is the English one with an [fr] prefix, and switching back
		// must restore the plain English text.
		onEdt(() -> languages.setSelectedItem("Fran\u00e7ais"));
		assertEquals("[fr] Continue", FooterPanel.btnContinue.getText());
		onEdt(() -> languages.setSelectedItem("English (US)"));
		assertEquals("Continue", FooterPanel.btnContinue.getText());
	}

	@Test
	public void c_installCopiesThePayloadAndRollBackRemovesIt() throws Exception {
		onEdt(() -> FooterPanel.btnContinue.doClick());
		assertEquals("SelectorPanel", MainFrame.getCurrentStageName());
		Component leftPack = find(MainFrame.parent, "imgHandHelds");
		// A synthetic single click at (5, 5) on the component named imgHandHelds selects the pack
		// and moves straight on to the destination stage.
		onEdt(() -> leftPack.dispatchEvent(new MouseEvent(leftPack, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		assertEquals("DestinationPanel", MainFrame.getCurrentStageName());
		assertEquals("TI-Nspire Student Software", MainFrame.installer_logic.get("packName"));
		// What the destination dialog stores for the chosen folder.
		SystemProperties.INSTALL_PATH = URLEncoder.encode(destination.getPath(), "UTF-8");
		// Continuing from the destination starts the install in the background, so the stage is
		// polled until it reaches FinishPanel instead of being checked at once.
		onEdt(() -> FooterPanel.btnContinue.doClick());
		waitFor(() -> "FinishPanel".equals(MainFrame.getCurrentStageName()));
		File installed = new File(destination, "StudentApp.App");
		assertTrue(new File(installed, "readme.txt").isFile());
		// 5000 is the expected byte length of the payload's data file, so a truncated copy fails
		// here.
		assertEquals(5000, new File(installed, "Contents/data.txt").length());
		assertFalse("error".equals(MainFrame.installer_logic.get("status")));

		// The removal the footer's cancel starts: the installed files are rolled back.
		MainFrame.installer_logic.put("rollBack", "yes");
		// The list is cleared first so that only old and remove are set; the registry test uses
		// the same pair for a removal.
		MainFrame.installer_options.clear();
		MainFrame.installer_options.add("old");
		MainFrame.installer_options.add("remove");
		// changeStage runs on the event thread, as it would from the GUI; the removal then runs in
		// the background, so the deletion and the return to FinishPanel are polled together.
		onEdt(() -> MainFrame.changeStage(MainFrame.getStageIndexByName("UninstallPanel"), true, false));
		waitFor(() -> !installed.exists() && "FinishPanel".equals(MainFrame.getCurrentStageName()));
		// rollBack is removed so that later tests do not run with it set.
		MainFrame.installer_logic.remove("rollBack");
	}

	@Test
	public void d_destinationWithoutParentFolderIsRefused() throws Exception {
		selectPack();
		// A destination whose parent folder does not exist must fail the space check; the path is
		// URL-encoded because INSTALL_PATH holds paths in that form.
		SystemProperties.INSTALL_PATH = URLEncoder.encode(new File(TMP.getRoot(), "missing/destination").getPath(), "UTF-8");
		assertFalse(DestinationPanelActions.getInstance().isHDSizeEnough());
		SystemProperties.INSTALL_PATH = URLEncoder.encode(destination.getPath(), "UTF-8");
		assertTrue(DestinationPanelActions.getInstance().isHDSizeEnough());
	}

	@Test
	public void e_registryEntriesAreWrittenAndRemovedOnWindows() throws Exception {
		selectPack();
		SystemProperties.INSTALL_PATH = URLEncoder.encode(destination.getPath(), "UTF-8");
		String uninstallEntry = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\TI-Nspire Student Software";
		Regor registry = new Regor();
		String osName = System.getProperty("os.name");
		// os.name is forced to a Windows value so that the registry code takes its Windows path;
		// the real value is put back in finally.
		System.setProperty("os.name", "Windows 10");
		try {
			MainFrame.installer_options.clear();
			MainFrame.installer_options.add("new");
			// With only the new option set, createRegistryKeys must write the application key,
			// whose default value is the destination plus the StudentApp folder, along with its
			// version and the uninstall entry.
			assertEquals(Boolean.TRUE, RegistryBehaviors.createRegistryKeys());
			Key application = registry.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\StudentApp");
			assertEquals(destination.getPath() + File.separator + "StudentApp", registry.readValueAsString(application, ""));
			assertEquals("1.0.0", registry.readValueAsString(application, "CurrentVersion"));
			assertNotNull(registry.openKey(Regor.HKEY_LOCAL_MACHINE, uninstallEntry));

			MainFrame.installer_options.clear();
			MainFrame.installer_options.add("old");
			MainFrame.installer_options.add("remove");
			// With old and remove set, removeKeys must delete the uninstall entry, and the check
			// that follows expects the parent key of the application to be gone as well.
			assertEquals(Boolean.TRUE, RegistryBehaviors.removeKeys());
			assertNull(registry.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments"));
			assertNull(registry.openKey(Regor.HKEY_LOCAL_MACHINE, uninstallEntry));
		} finally {
			System.setProperty("os.name", osName);
		}
	}

	@Test
	public void f_secondInstallerIsRefusedTheLock() throws Exception {
		// A non-null fileChannel shows that the running frame holds the lock; a second
		// checkLockFile call in the same process must throw IOException.
		assertNotNull(MainFrame.fileChannel);
		try {
			FileAccess.checkLockFile();
			fail("a second lock was granted");
		} catch (IOException expected) {
		}
		File lockFile = new File(SystemVariables.TEMP_DIR, SystemProperties.APPLICATION_NAME + ".tmp");
		assertTrue(lockFile.exists());
		// After removeLock the lock file named after the application must no longer exist.
		FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
		assertFalse(lockFile.exists());
	}

	@Test
	public void g_xmlGetterMainReadsThePackAndItsSteps() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			// System.out is swapped for a buffer so that what main prints can be read, and it is
			// restored in finally so that later output still reaches the console.
			System.setOut(new PrintStream(buffer, true));
			XMLGetter.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString().contains("application[StudentApp]"));
		assertTrue(buffer.toString().contains("steps.xml"));
		// The first install step read from steps.xml must name the InstallBehaviors class.
		assertEquals("com.ti.leshyinstaller.behaviors.InstallBehaviors", XMLGetter.readSteps("steps.xml", "install")[0].getClassPath());
	}

	@Test
	public void h_installTaskEndsInErrorWhenItFailsAndTakesLongNamesAtTheZipRoot() throws Exception {
		String payload = "com/ti/leshyinstaller/resources/payload/StudentApp.zip";
		// The temp folder is gone, so the payload can't be extracted into it.
		String temp = SystemVariables.TEMP_DIR;
		SystemVariables.TEMP_DIR = new File(TMP.getRoot(), "missing-temp").getPath();
		// The task is built while TEMP_DIR points to a missing folder, and TEMP_DIR is restored
		// straight after; the error expected below relies on the task using the path that was in
		// force when it was built.
		InstallTask extract = new InstallTask(payload, TMP.newFolder("extracted").getPath(), InstallPanel.parent, "StudentApp", InstallTask.EXTRACT_AND_UNZIP, false);
		SystemVariables.TEMP_DIR = temp;
		// The install step waits until its listener hears "error" or progress 100.
		int[] errors = { 0 };
		// Counts the events named error on the progress bar; any other event adds zero.
		PropertyChangeListener listener = evt -> errors[0] += "error".equals(evt.getPropertyName()) ? 1 : 0;
		InstallPanel.parent.prgSingleTaskStatus.addPropertyChangeListener(listener);
		MainFrame.installer_logic.remove("status");
		// doInBackground is called directly on the test thread, so the task runs to its end before
		// the status is read.
		extract.doInBackground();
		assertEquals("error", MainFrame.installer_logic.get("status"));
		assertTrue(errors[0] > 0);

		// A folder stands where the copy from temp has to write a file.
		File source = TMP.newFolder("copy-source");
		assertTrue(new File(source, "readme.txt").createNewFile());
		File target = TMP.newFolder("copy-target");
		// In the target, readme.txt is a folder with content inside, so copying the source's
		// readme.txt over it must fail.
		assertTrue(new File(target, "readme.txt/inner").mkdirs());
		MainFrame.installer_logic.remove("status");
		errors[0] = 0;
		new InstallTask(source.getPath(), target.getPath(), InstallPanel.parent, "StudentApp", InstallTask.COPY_FROM_TEMP, false).doInBackground();
		// The listener is removed before the last task so that the error count covers only the two
		// failing runs.
		InstallPanel.parent.prgSingleTaskStatus.removePropertyChangeListener(listener);
		assertEquals("error", MainFrame.installer_logic.get("status"));
		assertTrue(errors[0] > 0);

		// A zip whose file lies at its root under a name longer than 20 characters.
		File zip = new File(SystemVariables.TEMP_DIR, "StudentApp.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("a-long-name-at-the-root.txt"));
			out.write("placeholder".getBytes("UTF-8"));
			out.closeEntry();
		}
		File unzipped = TMP.newFolder("unzipped");
		MainFrame.installer_logic.remove("status");
		// Unlike the first task, this one passes true as its last argument; it must unzip the
		// root-level entry that was just written, and 11 is the byte length of "placeholder".
		new InstallTask(payload, unzipped.getPath(), InstallPanel.parent, "StudentApp", InstallTask.EXTRACT_AND_UNZIP, true).doInBackground();
		assertEquals(11, new File(unzipped, "a-long-name-at-the-root.txt").length());
		assertEquals("ok", MainFrame.installer_logic.get("status"));
	}

	@Test
	public void i_finishAfterAnErrorShowsItsTextsOnce() throws Exception {
		MainFrame.installer_logic.put("status", "error");
		try {
			// With status set to error, moving to FinishPanel must add the error texts once,
			// giving three scroll panes rather than a repeated set.
			onEdt(() -> MainFrame.changeStage(MainFrame.getStageIndexByName("FinishPanel"), false, false));
			assertEquals("FinishPanel", MainFrame.getCurrentStageName());
			Container finish = (Container) find(MainFrame.parent, "FinishPanel");
			int panes = 0;
			for (Component child : finish.getComponents()) {
				panes += child instanceof JScrollPane ? 1 : 0;
			}
			assertEquals(3, panes);
		} finally {
			MainFrame.installer_logic.remove("status");
		}
	}

	@Test(timeout = 30000)
	public void j_commandsWritingMoreThanThePipeHoldsEnd() {
		// seq 20000 prints 108,894 bytes (9×2 + 90×3 + 900×4 + 9000×5 + 10001×6), more than a
		// common pipe buffer holds, so the call can only end if the output is drained while the
		// command runs; the timeout turns a hang into a failure.
		assertTrue(ConsoleExecutor.consoleExecute("seq 20000"));
		// Output on stderr marks the call as failed, but it still ends with the command's exit code.
		ConsoleExecutor.consoleExitCode = -1;
		assertFalse(ConsoleExecutor.consoleExecute(new String[] { "sh", "-c", "seq 20000 >&2" }));
		assertEquals(0, ConsoleExecutor.consoleExitCode);
		// With -s , the numbers come out on one comma-separated line, so the first line retrieved
		// must end with the last number.
		assertTrue(ConsoleExecutor.consoleExecuteRetrieve("seq -s , 20000").get(0).endsWith(",20000"));
	}

	/**
	 * Puts the first registered pack into installer_logic and loads its configuration for the
	 * stored OS name into applicationsPack, so tests that skip the GUI stages still have a pack
	 * selected.
	 */
	private static void selectPack() {
		MainFrame.installer_logic.put("packName", MainFrame.REGISTERED_PACKETS.get(0));
		SystemVariables.applicationsPack = XMLGetter.getFileConfiguration(SystemProperties.xmlMainFile, "pack",
				SystemProperties.APPLICATION_NAME, MainFrame.installer_logic.get("packName"), MainFrame.installer_logic.get("osName"));
	}

	/**
	 * Depth-first search by component name through nested containers; it returns the first match,
	 * or null when no descendant has that name.
	 */
	private static Component find(Container container, String name) {
		for (Component child : container.getComponents()) {
			if (name.equals(child.getName())) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the action on the event thread; a dialog the installer opens there fails the test. */
	private static void onEdt(Runnable action) throws Exception {
		// invokeLater with a latch is used instead of invokeAndWait, so a modal dialog that blocks
		// the event thread makes the wait time out rather than hang the test.
		CountDownLatch ran = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			action.run();
			ran.countDown();
		});
		if (!ran.await(30, TimeUnit.SECONDS)) {
			// After 30 seconds without an answer, a showing JDialog is taken as the cause: it is
			// disposed, and its title and message are reported.
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					window.dispose();
					fail("the installer opened a dialog: " + find((JDialog) window));
				}
			}
			fail("the event thread did not answer");
		}
	}

	/**
	 * Looks for a JOptionPane in the dialog's content pane so that its message can be reported
	 * with the title; if there is none, it falls back to the title alone.
	 */
	private static String find(JDialog dialog) {
		for (Component child : dialog.getContentPane().getComponents()) {
			if (child instanceof JOptionPane) {
				return dialog.getTitle() + ": " + ((JOptionPane) child).getMessage();
			}
		}
		return dialog.getTitle();
	}

	/**
	 * Polls the condition every 200 ms for up to 30 seconds on the test thread; on timeout the
	 * message names the current stage and status, showing where the installer stopped.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out at stage " + MainFrame.getCurrentStageName() + ", status " + MainFrame.installer_logic.get("status"));
			}
			Thread.sleep(200);
		}
	}
}
