/*
 * Exercises the page sorter tree of a document holding two problems. Each test starts the
 * workspace, makes a new document, adds a second problem, and drives the sorter on the event
 * thread through Workspace.onEdt. The tree is checked only after each onEdt call returns. The
 * first test renames problem 1, then feeds the tree's drop target a hand-built drop of that
 * problem onto the lower edge of problem 2's row, and expects the name one row down. The second
 * test sends a single click and then a double click to a problem row and expects the row to
 * collapse.
 */
package com.ti.et.phoenix.pagesorter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.document.model.Document;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The page sorter: a problem is renamed, then dragged below the next problem.
 */
public class PageSorterTest {

	/**
	 * Static and reassigned by newDocumentWithTwoProblems, so each test works on the application
	 * it started itself.
	 */
	private static NspireApplication nspire;

	/**
	 * String.valueOf turns a missing child into the text "null" rather than throwing, so the
	 * result can serve as both the checked value and the failure message.
	 */
	private static String problemRow(CardStackViewer sorter, int index) {
		return String.valueOf(sorter.getRoot().getChildAt(index));
	}

	/** A new document with a second problem inserted, made current. */
	private static Document newDocumentWithTwoProblems() throws Exception {
		nspire = Workspace.start();
		Workspace.perform(nspire, "action.newDocument");
		Workspace.perform(nspire, "action.createProblemSpace");
		return nspire.focusManager().getCurrentDocController().getDocument();
	}

	@Test
	public void aProblemIsRenamedAndMovedBelowTheNext() throws Exception {
		final Document doc = newDocumentWithTwoProblems();
		final CardStackViewer sorter = (CardStackViewer) doc.getCardStackViewer();
		// The expected count is the new document's own problem plus the one
		// action.createProblemSpace inserted.
		assertEquals(2, sorter.getRoot().getChildCount());

		// the name typed into the problem's row is committed; the engine tells the sorter
		Workspace.onEdt(new Runnable() {
			public void run() {
				sorter.changeProblemName("Forces", "", false, 1, true);
			}
		});
		// The row checked is child index 0 while 1 was passed above, so problem numbers here start
		// at 1.
		assertTrue(problemRow(sorter, 0), problemRow(sorter, 0).contains("Forces"));

		// problem 1 is dragged onto the row of problem 2
		Workspace.onEdt(new Runnable() {
			public void run() {
				// Read here and held in a final local so the anonymous Transferable below can
				// build its ProblemItem from it.
				final int execContext = doc.getWnd().getExecContext().getId();
				JTree tree = sorter.getCardStackTree();
				Rectangle row = tree.getRowBounds(tree.getRowForPath(
						new TreePath(((DefaultMutableTreeNode) sorter.getRoot().getChildAt(1)).getPath())));
				DropTarget target = tree.getDropTarget();
				// The drop point is 5 px in from the left and 2 px above the row's bottom edge,
				// for example y = 58 for a row at y = 40 with height 20, which puts it in the
				// lower part of problem 2's row.
				target.drop(new DropTargetDropEvent(target.getDropTargetContext(),
						new Point(row.x + 5, row.y + row.height - 2), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
					private static final long serialVersionUID = 1L;

					// Offers only PROBLEM_FLAVOR, and whatever flavor is asked for, it returns
					// problem 1 of this document's exec context.
					private final Transferable problem = new Transferable() {
						public DataFlavor[] getTransferDataFlavors() {
							return new DataFlavor[] { ProblemItem.PROBLEM_FLAVOR };
						}

						public boolean isDataFlavorSupported(DataFlavor flavor) {
							return ProblemItem.PROBLEM_FLAVOR.equals(flavor);
						}

						public Object getTransferData(DataFlavor flavor) {
							return new ProblemItem(execContext, 1);
						}
					};

					// Overridden because the base event asks its drop target context for the
					// transfer, and that needs a real drag in progress.
					@Override
					public Transferable getTransferable() {
						return problem;
					}

					@Override
					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return problem.isDataFlavorSupported(flavor);
					}

					// This method and rejectDrop and dropComplete do nothing, so the handler's
					// calls never reach the drop target context, which has no native drag to
					// report to.
					@Override
					public void acceptDrop(int action) {
					}

					@Override
					public void rejectDrop() {
					}

					@Override
					public void dropComplete(boolean success) {
					}
				});
			}
		});
		assertTrue(problemRow(sorter, 1), problemRow(sorter, 1).contains("Forces"));
		assertTrue(problemRow(sorter, 0), !problemRow(sorter, 0).contains("Forces"));
	}

	@Test
	public void aDoubleClickOnAProblemRowCollapsesIt() throws Exception {
		final Document doc = newDocumentWithTwoProblems();
		final CardStackViewer sorter = (CardStackViewer) doc.getCardStackViewer();
		final JTree tree = sorter.getCardStackTree();
		final TreePath problem = new TreePath(((DefaultMutableTreeNode) sorter.getRoot().getChildAt(0)).getPath());
		// This precondition makes the final check meaningful, since a row that was never expanded
		// would also pass it.
		assertTrue(tree.isExpanded(problem));

		// press, release and click once, then again with a click count of 2
		Workspace.onEdt(new Runnable() {
			public void run() {
				Rectangle row = tree.getPathBounds(problem);
				for (int count = 1; count <= 2; count++) {
					for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
						// Each round sends press, release and click with click counts 1 and then
						// 2. The button mask is set on the press only, because the button is up
						// for the release and the click.
						tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(),
								id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
								row.x + 5, row.y + row.height / 2, count, false, MouseEvent.BUTTON1));
					}
				}
			}
		});
		assertFalse(tree.isExpanded(problem));
	}
}
