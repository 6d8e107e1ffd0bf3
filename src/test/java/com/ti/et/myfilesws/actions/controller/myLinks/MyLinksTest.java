/*
 * Drives the My Links view of the files workspace. It starts the program, selects the links node
 * in the left tree, and waits until the content pane shows a MyLinksTable. It then adds two links
 * through the link dialog, edits the second and moves it up, checks the stored property file, and
 * removes one. Swing steps run through onEdt. Row indexes are offset by the row count found first,
 * so links already present do not change the outcome.
 */
package com.ti.et.myfilesws.actions.controller.myLinks;

import static com.ti.et.myfilesws.MyFilesWorkspace.onEdt;
import static com.ti.et.myfilesws.MyFilesWorkspace.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.MyFilesWorkspace;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksRow;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * My Links: a link is added, edited, moved and removed, and the stored links follow.
 */
public class MyLinksTest {

	/**
	 * Walks the component tree depth first and collects text fields in that order; a text field's
	 * own children are not searched.
	 */
	private static List<JTextField> fields(Container c, List<JTextField> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField) {
				found.add((JTextField) child);
			} else if (child instanceof Container) {
				fields((Container) child, found);
			}
		}
		return found;
	}

	/**
	 * Assumes the dialog's first text field is the name and the second the address, then applyLink
	 * applies them.
	 */
	private static void fill(MyLinksDialog dialog, String name, String address) {
		List<JTextField> f = fields(dialog.getContentPane(), new ArrayList<JTextField>());
		f.get(0).setText(name);
		f.get(1).setText(address);
		dialog.applyLink();
	}

	private static String name(MyLinksTable table, int row) {
		return ((MyLinksRow) table.getRowAt(row)).getMyLink().getNameText();
	}

	@Test
	public void addsEditsMovesAndRemovesLinks() throws Exception {
		final MyFilesApplication app = MyFilesWorkspace.start();
		onEdt(new Callable<Object>() {
			public Object call() {
				// The pane may switch on a later event, hence the wait below; waitFor gives up
				// silently after 15 seconds, so a pane that never switches shows up as a failed
				// cast.
				app.getLeftViewer().selectNode(app.getLeftViewer().getNode("action.myfiles.viewLinks.text"));
				return null;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.getContentPaneManager().getCurrentPane().getTreeTable() instanceof MyLinksTable;
			}
		});
		final MyLinksTable table = (MyLinksTable) app.getContentPaneManager().getCurrentPane().getTreeTable();
		final int before = table.getRowCount();

		onEdt(new Callable<Object>() {
			public Object call() {
				// Both links are appended at the end, so with before = 3, First lands at row 3 and
				// Second at row 4.
				fill(new MyLinksDialog(app, table, true), "First", "http://127.0.0.1/first");
				fill(new MyLinksDialog(app, table, true), "Second", "http://127.0.0.1/second");
				return null;
			}
		});
		assertEquals(before + 2, table.getRowCount());
		assertEquals("Second", name(table, before + 1));

		onEdt(new Callable<Object>() {
			public Object call() {
				// Selecting the Second row makes the non-new dialog edit it; moving it up swaps it
				// with First.
				table.getSelectionModel().setSelectionInterval(before + 1, before + 1);
				fill(new MyLinksDialog(app, table, false), "Edited", "http://127.0.0.1/edited");
				table.doMoveLinkUp();
				return null;
			}
		});
		assertEquals("Edited", name(table, before));
		assertEquals("First", name(table, before + 1));
		String stored = new String(Files.readAllBytes(table.getMyLinksManager().getMyLinksPropertyFile().toPath()), "UTF-8");
		// The stored key carries the row index, so with before = 3 the file must hold
		// section.3.title=Edited.
		assertTrue(stored.contains("section." + before + ".title=Edited"));

		onEdt(new Callable<Object>() {
			public Object call() {
				// The assertions below show that Edited is the link removed, so the selection
				// followed it up to row before.
				table.doRemoveLink();
				return null;
			}
		});
		assertEquals(before + 1, table.getRowCount());
		assertEquals("First", name(table, before));
	}
}
