package com.ti.et.nspirews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.phoenix.pagesorter.view.PageSorterPanel;

import java.awt.KeyboardFocusManager;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The workspace's Cut, Paste, Undo and Redo on a page chosen in the page sorter (normal view).
 */
public class EditActionsTest {

	private static NspireApplication nspire;

	/** Whether the action is on in the Edit menu (which brings the actions up to date as it opens). */
	private static boolean enabled(String key) throws Exception {
		// The states are updated on the event thread, as they are when the menu opens.
		Workspace.onEdt(new Runnable() {
			public void run() {
				((NspireActionManager) nspire.getActionManager()).updateEditableActions();
			}
		});
		// the actions take their new states on a later turn of the event thread
		Workspace.onEdt(new Runnable() {
			public void run() {
			}
		});
		return nspire.getActionManager().getAction(key).isEnabled();
	}

	/**
	 * Counts only the children of the root's first node. It throws if the root has no child.
	 */
	private static int pages(CardStackViewer sorter) {
		return sorter.getRoot().getChildAt(0).getChildCount();
	}

	@Test
	public void aCutPageIsPastedAndThePasteUndoneAndRedone() throws Exception {
		nspire = Workspace.start();
		Workspace.perform(nspire, "action.newDocument");
		Workspace.perform(nspire, "action.insertCard");
		Document doc = nspire.focusManager().getCurrentDocController().getDocument();
		final CardStackViewer sorter = (CardStackViewer) doc.getCardStackViewer();
		final PageSorterPanel panel = Workspace.find(nspire.getMainFrame(), PageSorterPanel.class);
		// A new document starts with one page, and insertCard adds the second.
		assertEquals(2, pages(sorter));
		// the welcome screen of a first start closed as the document opened: the user clicks into
		// the main window, which takes the focus (its page first) before the user picks the page
		// sorter
		Workspace.onEdt(new Runnable() {
			public void run() {
				nspire.getMainFrame().toFront();
				nspire.getMainFrame().requestFocus();
			}
		});
		Workspace.waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null
				&& KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() == nspire.getMainFrame(), "the main window's focus");

		// the user picks the page sorter and its first page
		Workspace.onEdt(new Runnable() {
			public void run() {
				// The first page of the root's first node.
				DefaultMutableTreeNode page = (DefaultMutableTreeNode) sorter.getRoot().getChildAt(0).getChildAt(0);
				sorter.getCardStackTree().setSelectionPath(new TreePath(page.getPath()));
				// The edit states below are checked only after the sorter is active with a page
				// picked.
				panel.activate();
			}
		});
		assertTrue(enabled("action.Cut"));
		// nothing has been cut or copied yet
		assertFalse(enabled("action.Paste"));

		// Cut takes 2 pages to 1. Paste brings it back to 2. Undo takes it back to 1, and Redo to
		// 2.
		Workspace.perform(nspire, "action.Cut");
		assertEquals(1, pages(sorter));
		Workspace.perform(nspire, "action.Paste");
		assertEquals(2, pages(sorter));
		assertTrue(enabled("action.Undo"));

		Workspace.perform(nspire, "action.Undo");
		assertEquals(1, pages(sorter));
		assertTrue(enabled("action.Redo"));
		Workspace.perform(nspire, "action.Redo");
		assertEquals(2, pages(sorter));
		// After the one redo there is nothing left to redo.
		assertFalse(enabled("action.Redo"));
	}
}
