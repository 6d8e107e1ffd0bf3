package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class handles card and problem dragging within the card tree.
 */

class CardStackDropListener implements DropTargetListener
{

    /**
     * Source of the tree, the document and the current problem and page ids that every drop is
     * measured against.
     */
    private final CardStackViewer cardStackViewer;

    /**
     * Area of the two-pixel cue line last painted; dragOver repaints it before drawing the next
     * one so only one line shows.
     */
    private final Rectangle2D m_raCueLine = new Rectangle2D.Float();

    /**
     * Union of every cue line painted during this drag, so dragExit can repaint the whole smeared
     * area at once.
     */
    private Rectangle2D       m_raGhost   = new Rectangle2D.Float();

    private Color             m_colorCueLine;

    public CardStackDropListener(CardStackViewer viewer)
    {
        this.cardStackViewer = viewer;
        this.m_colorCueLine = Color.LIGHT_GRAY;
    }

    /**
     * This method finds the card tree node that is the target of the DND event.
     * 
     * @param dtde -
     *            the DND event
     * @return the target card tree node
     */

    private TreeNode getNodeForEvent(DropTargetDropEvent dtde)
    {
        Point p = dtde.getLocation();
        DropTargetContext dtc = dtde.getDropTargetContext();
        JTree tree = (JTree) dtc.getComponent();
        // The closest path is taken rather than the exact one, so a drop below the last row still
        // resolves to a node.
        TreePath path = tree.getClosestPathForLocation(p.x, p.y);
        return (TreeNode) path.getLastPathComponent();
    }

    /**
     * This method gets the problem index for a given card tree node.
     * 
     * @param node -
     *            a card tree node
     * @return the problem index for the card tree node
     */

    private int getProblemIndex(TreeNode node)
    {
        int problemIdx;

        if (node.isLeaf()) {
            problemIdx = cardStackViewer.cardStackTree.getModel().getIndexOfChild(
                            cardStackViewer.getRoot(), node.getParent());
        } else {
            problemIdx = cardStackViewer.cardStackTree.getModel().getIndexOfChild(
                            cardStackViewer.getRoot(), node);
        }
        // A problem node's index under the root is zero based; adding one gives the one-based
        // number the native calls expect, e.g. the third problem yields 3.
        return problemIdx + 1; // Java problems start from zero, JNI from one
    }

    /**
     * This method gets the card index within a problem for a given tree node.
     * 
     * @param node -
     *            a card tree node
     * @return the card index within a problem for the card tree node
     */

    private int getCardIndex(TreeNode node)
    {
        int cardIdx;

        if (node.isLeaf()) {
            // A leaf is a card, so its zero-based position under its problem plus one gives a
            // one-based card number, e.g. the second card yields 2.
            cardIdx = cardStackViewer.cardStackTree.getModel().getIndexOfChild(
                            node.getParent(), node) + 1;
        } else {
            // A problem node has no card position, so 0 means the drop lands before its first
            // card.
            cardIdx = 0;
        }
        return cardIdx;
    }

    // ----------------------------------------------------------------------------------
    // NAME: dragEnter
    // DESC: This is where we stage any initial feedback and ultimately
    // decide whether this is drag is acceptable to this target.
    // PRMS: dtde - An instance of the DropTargetDragEvent class containing
    // the state of the drag-in-process.
    // RTRN: Nothing
    // ----------------------------------------------------------------------------------
    public void dragEnter(DropTargetDragEvent e)
    {
        if (!isDragAcceptable(e)) {
            e.rejectDrag();
        } else {
            e.acceptDrag(e.getDropAction());
        }
    }

    /*
     * @param e the event to be processed
     */
    public void dragExit(DropTargetEvent e)
    {
        // Painting the accumulated ghost area erases every cue line drawn directly on the tree's
        // graphics during dragOver.
        cardStackViewer.cardStackTree.repaint(m_raGhost.getBounds());
    }

    /**
     * This method gets the problem index for inserting a problem relative to a given DND event
     * location.
     * 
     * @param curProblemIndex -
     *            the problem index for the original problem being moved by DND
     * @param e -
     *            a DND event
     * @return the problem index for inserting a problem relative to the given DND event location.
     */

    public int getProblemIndexForInsert(int curProblemIndex, DropTargetDropEvent e)
    {
        int retVal = 0;
        Point pt = e.getLocation();
        TreePath path = cardStackViewer.cardStackTree.getClosestPathForLocation(pt.x, pt.y);
        TreeNode parentNode = null;
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (path.getParentPath() != null) {
            parentNode = (TreeNode) path.getParentPath().getLastPathComponent();
        }

        if (node.isLeaf()) {
            retVal = getProblemIndex(node);
            // When the problem moves up from below the target, it lands after the target, so the
            // index shifts by one; e.g. dragging problem 5 onto a card of problem 2 gives 3.
            if (curProblemIndex > retVal) {
                retVal++;
            }
        } else {
            // Only the upper half of the first problem row counts as inserting before it, giving
            // position 1.
            if ((parentNode.getIndex(node) == 0)
                            && (cardStackViewer.cardStackTree.getPathBounds(path).height / 2) > pt.y) {
                retVal = 1;
            } else {
                retVal = parentNode.getIndex(node) + 1;
                if (curProblemIndex > retVal) {
                    retVal++;
                }
            }
        }

        return retVal;
    }

    // ----------------------------------------------------------------------------------
    // NAME: dragOver
    // DESC: You can provide visual feedback here as the user moves the cursor
    // over the target.
    // PRMS: dtde - An instance of the DropTargetDragEvent class containing
    // the state of the drag-in-process.
    // RTRN: Nothing
    // ----------------------------------------------------------------------------------
    public void dragOver(DropTargetDragEvent e)
    {
        Point pt = e.getLocation();
        TreePath path = cardStackViewer.cardStackTree.getClosestPathForLocation(pt.x, pt.y);
        int lineY = 0;

        // Problems may only be dropped between problems, so the cue line is restricted; cards get
        // a line under any row.
        if (ProblemItem.PROBLEM_FLAVOR.equals(e.getCurrentDataFlavors()[0])) {
            TreeNode parentNode = null;
            TreeNode node = (TreeNode) path.getLastPathComponent();
            if (path.getParentPath() != null) {
                parentNode = (TreeNode) path.getParentPath().getLastPathComponent();
            }

            if (node.isLeaf()) {
                // For problems we only allow insertion at the end of a problem,
                // and not in the middle.
                if (parentNode.getChildCount() != parentNode.getIndex(node) + 1) {
                    // No cue line is drawn, and the previous one stays in place.
                    return; // Not last card in problem
                }
                lineY = cardStackViewer.cardStackTree.getPathBounds(path).y
                                + cardStackViewer.cardStackTree.getPathBounds(path).height;
            } else if (parentNode.getIndex(node) == 0
                            && (cardStackViewer.cardStackTree.getPathBounds(path).height / 2) > pt.y) {
                lineY = cardStackViewer.cardStackTree.getPathBounds(path).y;
            } else if (cardStackViewer.cardStackTree.isCollapsed(path)) {
                lineY = cardStackViewer.cardStackTree.getPathBounds(path).y
                                + cardStackViewer.cardStackTree.getPathBounds(path).height;
            } else {
                // No cue line below an expanded problem.
                return;
            }
        } else {
            lineY = cardStackViewer.cardStackTree.getPathBounds(path).y
                            + cardStackViewer.cardStackTree.getPathBounds(path).height;
        }

        Graphics2D g2 = (Graphics2D) cardStackViewer.cardStackTree.getGraphics();
        // The old line is repainted first, so moving the cursor does not leave stale lines behind.
        cardStackViewer.cardStackTree.paintImmediately(m_raCueLine.getBounds());
        m_raCueLine.setRect(0, lineY, cardStackViewer.cardStackTree.getWidth(), 2);
        g2.setColor(m_colorCueLine);
        g2.fill(m_raCueLine);
        // The union grows for the whole drag and is only cleared visually, never reset, by
        // dragExit.
        m_raGhost = m_raGhost.createUnion(m_raCueLine);

    }

    // ----------------------------------------------------------------------------------
    // NAME: dropActionChanged
    // DESC: This method is called when the drag action changes (eg, from DROP
    // to COPY
    // as a result of the user pressing the control key). We need to
    // re-evaluate
    // whether we can accept the new action.
    // PRMS: dtde - An instance of the DropTargetDragEvent class containing
    // the state of the drag-in-process.
    // RTRN: Nothing
    // ----------------------------------------------------------------------------------
    public void dropActionChanged(DropTargetDragEvent e)
    {
        if (isDragAcceptable(e)) {
            e.acceptDrag(e.getDropAction());
        } else {
            e.rejectDrag();
        }
    }

    // ----------------------------------------------------------------------------------
    // NAME: drop
    // DESC: The user has dropped and we must grab the dragged data and do
    // something with it.
    // PRMS: dtde - An instance of the DropTargetDragEvent class containing
    // the state of the drop-in-process.
    // RTRN: Nothing
    // ----------------------------------------------------------------------------------
    public void drop(DropTargetDropEvent e)
    {
        int problemIndex;
        int cardIndex;
        if (!isDropAcceptable(e)) {
            e.rejectDrop();
            this.cardStackViewer.cardStackTree.invalidate();
            return;
        }

        Transferable transferable = e.getTransferable();

        DataFlavor[] flavors = transferable.getTransferDataFlavors();

        if (flavors[0].equals(MiniCardPanel.CARD_DATA_FLAVOR)) {
            // Get the problem index and card index of the drop target.
            problemIndex = getProblemIndex(getNodeForEvent(e));
            cardIndex = getCardIndex(getNodeForEvent(e));
            // A move within the same problem has to allow for the card leaving its old slot before
            // it is inserted again.
            if (problemIndex == this.cardStackViewer.mDoc.getProblemId()) {
                if (cardIndex == this.cardStackViewer.mDoc.getPageId()) {
                    e.rejectDrop();
                    return; // No move.
                }
                // Dropping below the card's own position shifts the target up one, because
                // removing the card closes the gap; e.g. card 2 dropped after card 4 ends at 3
                // once one is added later.
                if (cardIndex > this.cardStackViewer.mDoc.getPageId()) {
                    cardIndex--;
                }
                if (cardIndex < 0) {
                    cardIndex = 0;
                }
            }

            // The drop is accepted before the native call runs, so a failed native move still
            // leaves the drop accepted.
            e.acceptDrop(e.getDropAction());

            if (e.getDropAction() == DnDConstants.ACTION_COPY) {
                int startingIndexOfCardInProblem = DocProperty.getStartingCardIndexForProblem(
                                this.cardStackViewer.getDocument().getWnd().getExecContext()
                                                .getId(), problemIndex);
                // Command 2008 copies the card into the target problem.
                ApplWrapper.DoCommand(
                                this.cardStackViewer.getDocument().getWnd().getExecContext()
                                                .getId(), 2008,
                                (startingIndexOfCardInProblem + cardIndex - 1));
            } else {
                // The log prints the target card as one based, the same value passed to
                // SafeMoveCard.
                CardStackViewer.LOG.info("SafeMoveCard(" + this.cardStackViewer.mDoc.getProblemId() + "."
                                + (this.cardStackViewer.mDoc.getPageId()) + " - " + problemIndex
                                + "." + (cardIndex + 1) + ")");
                ApplWrapper.SafeMoveCard(
                                this.cardStackViewer.getDocument().getWnd().getExecContext()
                                                .getId(), this.cardStackViewer.mDoc.getProblemId(),
                                this.cardStackViewer.mDoc.getPageId(), problemIndex, cardIndex + 1);
            }

            CardStackViewer.LOG.info("Moved to "
                            + this.cardStackViewer.getDocument().getWnd().getExecContext().getId());
        }

        // Checked separately from the card flavor, so each transfer is handled by at most the
        // branch its first flavor matches.
        if (flavors[0].equals(ProblemItem.PROBLEM_FLAVOR)) {
            CardStackViewer.LOG.fine("moving problem");
            e.acceptDrop(e.getDropAction());
            ProblemItem pi = null;
            try {
                pi = (ProblemItem) transferable.getTransferData(ProblemItem.PROBLEM_FLAVOR);
            } catch (UnsupportedFlavorException e1) {
                e1.printStackTrace();
                // dropComplete(false) reports failure, and returning here leaves
                // setDeferDeleteProblem untouched.
                e.dropComplete(false);
                return;
            } catch (IOException e1) {
                e1.printStackTrace();
                e.dropComplete(false);
                return;
            }

            int problemIndex1 = pi.getCurrentIndex();
            int newProblemIndex = getProblemIndexForInsert(problemIndex1, e);

            ApplWrapper.SafeMoveProblem(
                            this.cardStackViewer.getDocument().getWnd().getExecContext().getId(),
                            problemIndex1, newProblemIndex);

            CardStackViewer.LOG.fine("Moved problem from " + problemIndex1 + " to " + newProblemIndex);
        }

        // Reached on every accepted drop, whether it carried a card or a problem.
        this.cardStackViewer.setDeferDeleteProblem(false);

        e.dropComplete(true);
    }

    /**
     * This method checks to see if a DND drag is acceptable.
     * 
     * @param e -
     *            a DND drag event
     * @return true iff DND drag is acceptable.
     */

    public boolean isDragAcceptable(DropTargetDragEvent e)
    {
        // Only copy and move are allowed; link drags and drags with no action are refused.
        if ((e.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
            return false;
        }
        if (!e.isDataFlavorSupported(MiniCardPanel.CARD_DATA_FLAVOR)
                        && !e.isDataFlavorSupported(ProblemItem.PROBLEM_FLAVOR)) {
            return false;
        }
        return true;
    }

    /**
     * This method checks to see if a DND drop is acceptable.
     * 
     * @param e -
     *            a DND drop event
     * @return true iff DND drop is acceptable.
     */

    public boolean isDropAcceptable(DropTargetDropEvent e)
    {
        // Uses the same rules as isDragAcceptable, so a drag that was shown as accepted is not
        // refused on drop.
        if ((e.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
            return false;
        }
        if (!e.isDataFlavorSupported(MiniCardPanel.CARD_DATA_FLAVOR)
                        && !e.isDataFlavorSupported(ProblemItem.PROBLEM_FLAVOR)) {
            return false;
        }
        return true;
    }

}
