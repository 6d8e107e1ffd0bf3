package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.jni.ApplWrapper;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/*
 * Supports drag source gestures on card stack.
 * 
 * Implements functionality needed to support dragging the cards and problems in the card stack around using the mouse.
 */
class CardStackDragSource implements DragGestureListener, DragSourceListener
{
    private final CardStackViewer cardStackViewer;

    CardStackDragSource(CardStackViewer cardStackViewer)
    {
        this.cardStackViewer = cardStackViewer;
    }

    /**
     * No drag starts while a modal dialog is open. The card's MiniCardPanel is the transferable.
     */
    private void dragCard(DragGestureEvent e, TreePath sourcePath, DefaultMutableTreeNode node)
    {
        // Only start a drag when no modal dialog is open
        if (ApplWrapper.getModalDialogCount() == 0)
        {
            MiniCardPanel miniCardPanel = (MiniCardPanel) node.getUserObject();

            // On platforms without drag image support, the drag goes ahead with no image.
            if (DragSource.isDragImageSupported())
            {
                e.startDrag(DragSource.DefaultMoveDrop, // cursor
                                miniCardPanel.getScaledBufferedImage(), // drag image
                                new Point(0, 0), // image offset
                                miniCardPanel, // transferable
                                this); // drag source listener
            }
            else
            {
                e.startDrag(DragSource.DefaultMoveDrop, // cursor
                                null, // drag image
                                new Point(0, 0), // image offset
                                miniCardPanel, // transferable
                                this); // drag source listener
            }
        }
    }

    /**
     * The problem is sent by execution context and a 1-based problem number, not by node.
     */
    private void dragProblem(DragGestureEvent e, TreePath sourcePath, DefaultMutableTreeNode node)
    {
        // start the drag without a cursor or image
        ProblemItem pi = new ProblemItem(cardStackViewer.getDocument().getWnd().getExecContext().getId(), node.getParent().getIndex(node) + 1);

        e.startDrag(null, // cursor
                        null, // drag image
                        new Point(5, 5), // image offset
                        pi, // item we are dragging
                        this); // drag source listener
    }

    public void dragGestureRecognized(DragGestureEvent e)
    {
        Point ptDragOrigin = e.getDragOrigin();
        TreePath sourcePath = cardStackViewer.cardStackTree.getPathForLocation(ptDragOrigin.x, ptDragOrigin.y);

        if (sourcePath == null)
            return;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) sourcePath.getLastPathComponent();

        // Determine the drag source
        if (node.isLeaf())
        {
            dragCard(e, sourcePath, node);
        }
        else
        {
            dragProblem(e, sourcePath, node);
        }

        // trigger a repaint on the mCardViewer to make sure the drag is painted
        // back to mCardViewer is cleaned up (otherwise, a set of curly brackets hang off the drag and don't get cleaned
        // up)
        cardStackViewer.mDoc.getCardViewer().repaint();
    }

    // ++++++++++++++++++++++++++++++++++++++

    public void dragEnter(DragSourceDragEvent e)
    {
    }

    public void dragOver(DragSourceDragEvent e)
    {
    }

    public void dragExit(DragSourceEvent e)
    {
    }

    public void dropActionChanged(DragSourceDragEvent e)
    {
    }

    // ++++++++++++++++++++++++++++++++++++++

    public void dragDropEnd(DragSourceDropEvent e)
    {
        if (e.getDropSuccess())
        {
            int nAction = e.getDropAction();

            // Only a successful move changes the order. A copy or a failed drop needs no repaint.
            if (nAction == DnDConstants.ACTION_MOVE)
            {
                // repaint all cards on the tree (since moving may have
                // affected more than one card during an insertion)
                cardStackViewer.cardStackTree.repaint();
            }
        }
    }
}
