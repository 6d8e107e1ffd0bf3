/*
 * Runs a save to the simulated handheld from start to finish. It points navnet.handheld.dir at a
 * fresh folder, starts the shared program, waits for a connected device, and makes sure a document
 * is open. It then fires the save-to-handheld action and waits for its dialog. On the event
 * thread, the dialog's one-row device list gets a double click and its plain text fields get
 * "lesson". A later Save click must leave lesson.tns as the only file in the folder. The waiting
 * loops have no limit of their own; the 60-second test timeout ends them.
 */
package com.ti.et.phoenix.network;

import static org.junit.Assert.assertEquals;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.ext.gui.SaveToHandheldDialog;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The handheld link in the running program: the network hands it to the connectivity part, the
 * simulated handheld shows, and the document workspace saves a document to it.
 */
public class HandheldLinkTest {

	@Test(timeout = 60000)
	public void documentSavedToTheSimulatedHandheldLandsInItsFolder() throws Exception {
		File handheld = Files.createTempDirectory("handheld").toFile();
		// Set before Workspace.start, which starts the program only on the first call in a run.
		System.setProperty("navnet.handheld.dir", handheld.getPath());
		final NspireApplication nspire = Workspace.start();
		// Waits until the connectivity part lists at least one device.
		while (PXConnectApp.getInstance().enumerateConnectedDevices().length == 0) {
			Thread.sleep(100);
		}
		Workspace.onEdt(new Runnable() {
			public void run() {
				// Opens a document only when none is open, since the shared program may already
				// have one.
				if (nspire.getWindowCount() == 0) {
					nspire.openDocument(null);
				}
			}
		});
		// Uses invokeLater because the dialog would block a waiting call on this thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nspire.getActionManager().getAction("action.saveToHandheld")
						.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, "action.saveToHandheld"));
			}
		});
		SaveToHandheldDialog dialog = null;
		while (dialog == null) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof SaveToHandheldDialog && w.isShowing()) {
					dialog = (SaveToHandheldDialog) w;
				}
			}
		}
		// Gathered once, so components added to the dialog later are not included.
		final List<Component> parts = new ArrayList<Component>();
		collect(dialog, parts);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Component c : parts) {
					// the list of handhelds: a double click opens the handheld's folder
					if (c instanceof JTable && c.isShowing() && ((JTable) c).getRowCount() == 1) {
						// A double click (click count 2) 2 pixels inside the first cell of row 0
						// opens the handheld's folder.
						Rectangle row = ((JTable) c).getCellRect(0, 0, true);
						c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
								InputEvent.BUTTON1_DOWN_MASK, row.x + 2, row.y + 2, 2, false, MouseEvent.BUTTON1));
					} else if (c instanceof JTextField && !(c.getParent() instanceof javax.swing.JComboBox)) {
						((JTextField) c).setText("lesson");
					}
				}
			}
		});
		// Uses invokeLater so that this thread is not blocked while the save runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Component c : parts) {
					if (c instanceof JButton && "Save".equals(((JButton) c).getText())) {
						((JButton) c).doClick();
					}
				}
			}
		});
		File saved = new File(handheld, "lesson.tns");
		// Waits for a non-empty file, since the file may exist before it is written.
		while (!saved.isFile() || saved.length() == 0) {
			Thread.sleep(100);
		}
		// The folder must hold only the saved file.
		assertEquals(1, handheld.list().length);
	}

	/**
	 * Adds the component first, then its children depth first.
	 */
	private static void collect(Component c, List<Component> parts) {
		parts.add(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, parts);
			}
		}
	}
}
