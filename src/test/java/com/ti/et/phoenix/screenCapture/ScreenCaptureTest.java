/*
 * Drives the capture window through the application's actions and checks the results. Class setup
 * starts the workspace, opens a new document, fires the standard screen capture action, lets the
 * event queue run once more, and then stores the window singleton in a static field that every
 * test shares. Saves go through a helper that calls saveImage on the event thread. The tests
 * depend on the capture made in setup, and the zoom and border test changes that same shot.
 */
package com.ti.et.phoenix.screenCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Screen capture: the current page is captured into the capture window, zoomed, bordered, copied
 * to the clipboard and saved as PNG and GIF files; a save to a place that cannot be written fails.
 */
public class ScreenCaptureTest {

	/**
	 * The capture window, set once in setup and shared by all tests.
	 */
	private static ScreenShotWindow window;

	@BeforeClass
	public static void captureTheCurrentPage() throws Exception {
		final NspireApplication nspire = Workspace.start();
		Workspace.onEdt(new Runnable() {
			public void run() {
				nspire.getActionManager().getAction("action.newDocument")
						.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
				nspire.getActionManager().getAction("action.standardScreenCapture")
						.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		// the capture itself is queued on the event thread by the action
		Workspace.onEdt(new Runnable() {
			// The empty task does nothing itself; it is queued after the actions so that the
			// capture they queued runs before the window is read.
			public void run() {
			}
		});
		window = ScreenShotWindow.getInstance();
	}

	/**
	 * Calls saveImage for the currently selected shot on the event thread and hands its Boolean
	 * back to the test thread, where true counts as a save and false as a refused one.
	 */
	private static boolean save(final File file) throws Exception {
		return Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return window.saveImage(file, window.getSelectedScreenShot(), false);
			}
		}, JOptionPane.OK_OPTION);
	}

	@Test
	public void thePageIsCapturedZoomedBorderedCopiedAndSavedAsPngAndGif() throws Exception {
		final ScreenShot shot = window.getSelectedScreenShot();
		assertNotNull(shot);
		// The capture also puts an image on the system clipboard, so the image flavour must be
		// available right after setup.
		assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor));

		// The zoom is read before zooming in so that the later check compares against it rather
		// than against a fixed value.
		final double zoom = shot.getZoomfactor();
		Workspace.onEdt(new Runnable() {
			public void run() {
				window.zoomIn();
				window.addRemoveBorder(true);
			}
		});
		assertTrue(shot.getZoomfactor() > zoom);
		// Turning the border on gives white and turning it off gives black; the order matters
		// because both checks read the same shot.
		assertEquals(Color.white, shot.getBorderColor());
		Workspace.onEdt(new Runnable() {
			public void run() {
				window.addRemoveBorder(false);
			}
		});
		assertEquals(Color.black, shot.getBorderColor());

		File folder = Workspace.folder("captures");
		File png = new File(folder, "page.png");
		File gif = new File(folder, "page.gif");
		// Both files are read back with ImageIO, and each must have the same width as the shot's
		// image.
		assertTrue(save(png));
		assertTrue(save(gif));
		assertEquals(shot.getScreenShot().getWidth(), ImageIO.read(png).getWidth());
		assertEquals(shot.getScreenShot().getWidth(), ImageIO.read(gif).getWidth());
		assertTrue(shot.isSaved());
	}

	@Test
	public void aSaveToAPlaceThatCannotBeWrittenFails() throws Exception {
		// A plain file is created where a folder is expected, so the target below it cannot be
		// written; the save must return false and leave no file behind.
		File notAFolder = new File(Workspace.folder("captures"), "file");
		assertTrue(notAFolder.createNewFile());
		File target = new File(notAFolder, "page.png");
		assertFalse(save(target));
		assertFalse(target.exists());
	}

	@Test
	public void theViewModeIsReadBackAsItWasSaved() throws Exception {
		// Two slots hold the view mode before the settings are persisted and after they are loaded
		// back, because the anonymous Runnable can only write into an effectively final array.
		final boolean[] single = new boolean[2];
		Workspace.onEdt(new Runnable() {
			public void run() {
				single[0] = window.IsSingleView();
				window.persistUserSettings();
				window.loadUserSettings();
				single[1] = window.IsSingleView();
			}
		});
		assertEquals(single[0], single[1]);
	}

	@Test
	public void clearingTheShotListLeavesItsViewNoSelectedRow() throws Exception {
		final int[] selected = new int[1];
		Workspace.onEdt(new Runnable() {
			public void run() {
				// A fresh model and list, independent of the capture window; with row 1 selected,
				// removeAll must leave the list reporting -1, which is JList's index for no
				// selection.
				TIScreenShotListModel model = new TIScreenShotListModel();
				JList list = new JList(model);
				model.addElement("first");
				model.addElement("second");
				list.setSelectedIndex(1);
				model.removeAll();
				selected[0] = list.getSelectedIndex();
			}
		});
		assertEquals(-1, selected[0]);
	}
}
