/*
 * Runs the external API test program end to end against a simulated handheld kept in a temporary
 * folder. startProgram makes a handheld folder and a computer folder with one file each, points
 * the program at them through system properties, starts it and waits for its main frame. The test
 * gets the two browsers from PXConnectExternalAPI, opens the handheld from the device table, and
 * copies one file each way by clicking rows and choosing Copy and Paste from each browser's tools
 * menu. The helpers poll in 100 ms steps on the test thread and touch Swing only inside
 * invokeAndWait.
 */
package com.ti.eps.pxconnect.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.Components;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.DragMultipleTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CopyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PasteAction;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The external API test program on the simulated handheld: it starts the handheld link, lists the
 * handheld's files and copies files both ways with its browsers' Copy and Paste.
 */
public class ExternalAPITestAppTest {

	static File handheld;
	static File computer;

	@BeforeClass
	public static void startProgram() throws Exception {
		File tmp = Files.createTempDirectory("ext-test").toFile();
		handheld = new File(tmp, "handheld");
		computer = new File(tmp, "computer");
		handheld.mkdirs();
		computer.mkdirs();
		Files.write(new File(handheld, "from-handheld.tns").toPath(), "handheld bytes".getBytes());
		Files.write(new File(computer, "from-computer.tns").toPath(), "computer bytes, more".getBytes());
		// Both properties are set before main is called: the simulated handheld is pointed at the
		// handheld folder and the home folder at the temporary root.
		System.setProperty("navnet.handheld.dir", handheld.getPath());
		System.setProperty("user.home", tmp.getPath());
		ExternalAPITestApp.main(new String[0]);
		// Polls up to 100 times at 100 ms, so the frame has about 10 s to show before the
		// assertion fails.
		for (int i = 0; i < 100 && !frameShowing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(frameShowing());
	}

	private static boolean frameShowing() {
		for (Window window : Window.getWindows()) {
			if (window instanceof TestMainFrame && window.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** The row of the named file in the browser's files table, or -1. */
	private static int rowOf(final JComponent browser, final String name) throws Exception {
		// A one-element array lets the Runnable, run on the event thread, hand the row back to the
		// caller once invokeAndWait returns.
		final int[] row = { -1 };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Only a showing DragMultipleTable counts, and without one the result stays -1;
				// column 0 of the model holds the IPXFile, and if a name repeats, the last
				// matching row wins.
				JTable table = Components.find(browser, DragMultipleTable.class, Component::isShowing);
				for (int r = 0; table != null && r < table.getRowCount(); r++) {
					Object file = table.getModel().getValueAt(r, 0);
					if (file instanceof IPXFile && ((IPXFile) file).getName().equals(name)) {
						row[0] = r;
					}
				}
			}
		});
		return row[0];
	}

	/** Waits up to 10 s for the browser to list the named file, and clicks its row count times. */
	private static void clickFile(JComponent browser, String name, int count) throws Exception {
		int row = -1;
		// The first look comes after 100 ms; after 100 tries, about 10 s, the assertion fails with
		// the file's name.
		for (int i = 0; i < 100 && row < 0; i++) {
			Thread.sleep(100);
			row = rowOf(browser, name);
		}
		assertTrue(name + " listed", row >= 0);
		click(Components.find(browser, DragMultipleTable.class, Component::isShowing), row, count);
	}

	/** Clicks (count 1) or double-clicks (count 2) the table's row, as the mouse does. */
	private static void click(final JTable table, final int row, final int count) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Aims 10 pixels in from the left edge of column 0, at the row's vertical middle.
				Rectangle cell = table.getCellRect(row, 0, true);
				int x = cell.x + 10;
				int y = cell.y + cell.height / 2;
				long when = System.currentTimeMillis();
				// Each round sends press, release and click carrying click count c, so with count
				// 2 the second round carries 2, which the table reads as a double click;
				// dispatchEvent delivers them straight to the table.
				for (int c = 1; c <= count; c++) {
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK, x, y, c, false, MouseEvent.BUTTON1));
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, when, InputEvent.BUTTON1_MASK, x, y, c, false, MouseEvent.BUTTON1));
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, when, InputEvent.BUTTON1_MASK, x, y, c, false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	/** Opens the browser's tools menu and chooses the item of the action, as the user does. */
	private static void choose(final JComponent browser, final Class<?> actionClass) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the tools button beside the folder box
				Components.find(browser, JButton.class, button -> button.getClass() == JButton.class).doClick();
				// The popup the tools button opened is read as the first element of the current
				// menu selection path.
				JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				for (Component item : menu.getComponents()) {
					// Items are matched by the class of their Action, not by text, and a disabled
					// item fails the assertion instead of being clicked.
					if (item instanceof JMenuItem && actionClass.isInstance(((JMenuItem) item).getAction())) {
						assertTrue(actionClass.getSimpleName() + " enabled", item.isEnabled());
						((JMenuItem) item).doClick();
					}
				}
				menu.setVisible(false);
			}
		});
	}

	/** Double-clicks down to the computer folder from the folder the browser shows, as the user does. */
	private static void openComputerFolder(JComponent computerBrowser) throws Exception {
		// Splits the computer folder's path into its name elements without the root;
		// /tmp/ext-test1/computer gives tmp, ext-test1, computer.
		List<String> names = new ArrayList<String>();
		for (Path name : computer.toPath()) {
			names.add(name.toString());
		}
		// Repeats, up to 100 rounds, until the folder's own file is listed; each round
		// double-clicks the deepest path element the browser lists, moving it one level down from
		// wherever it starts.
		for (int i = 0; i < 100 && rowOf(computerBrowser, "from-computer.tns") < 0; i++) {
			Thread.sleep(100);
			for (int k = names.size() - 1; k >= 0; k--) {
				if (rowOf(computerBrowser, names.get(k)) >= 0) {
					clickFile(computerBrowser, names.get(k), 2);
					break;
				}
			}
		}
	}

	private static String waitForFile(File file, int length) throws Exception {
		// Waits up to 300 × 100 ms, about 30 s, for the expected length, then reads the file
		// whatever its length, so a wrong content shows in the caller's assertEquals.
		for (int i = 0; i < 300 && file.length() != length; i++) {
			Thread.sleep(100);
		}
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void handheldFilesAreListedAndCopiedBothWays() throws Exception {
		JComponent handheldBrowser = PXConnectExternalAPI.getInstance().getHandheldFileBrowser();
		JComponent computerBrowser = PXConnectExternalAPI.getInstance().getComputerFileBrowser();
		// the started handheld link lists the simulated handheld; a double click selects it
		JTable devices = null;
		// The device table is the component whose class is exactly JTable, unlike the
		// DragMultipleTable file lists; a row has up to 10 s to appear.
		for (int i = 0; i < 100 && (devices == null || devices.getRowCount() == 0); i++) {
			Thread.sleep(100);
			devices = Components.find(handheldBrowser, JTable.class, table -> table.getClass() == JTable.class);
		}
		assertTrue("the handheld is listed", devices != null && devices.getRowCount() > 0);
		final JTable listed = devices;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// On the event thread, FileTable must map the top-left point of the first cell to
				// device row 0.
				FileTable view = (FileTable) SwingUtilities.getAncestorOfClass(FileTable.class, listed);
				assertEquals(0, view.getDeviceRowAtPoint(listed.getCellRect(0, 0, true).getLocation()));
			}
		});
		// The double click on row 0 opens the handheld; only then does its file list hold
		// from-handheld.tns.
		click(devices, 0, 2);
		clickFile(handheldBrowser, "from-handheld.tns", 1);
		choose(handheldBrowser, CopyAction.class);

		openComputerFolder(computerBrowser);
		choose(computerBrowser, PasteAction.class);
		// 14 is the byte length of "handheld bytes", the text startProgram wrote into the handheld
		// file.
		assertEquals("handheld bytes", waitForFile(new File(computer, "from-handheld.tns"), 14));

		// Brings the computer folder back before its file is selected; if that file is already
		// listed, the call ends after its first check.
		openComputerFolder(computerBrowser);
		clickFile(computerBrowser, "from-computer.tns", 1);
		choose(computerBrowser, CopyAction.class);
		choose(handheldBrowser, PasteAction.class);
		// 20 is the byte length of "computer bytes, more".
		assertEquals("computer bytes, more", waitForFile(new File(handheld, "from-computer.tns"), 20));
	}
}
