/*
 * Customizes mouse, keyboard and in-place rename handling for the JTree owned by a TreePanel. A
 * right click or popup trigger focuses the tree and selects the folder under the pointer. The
 * panel's popup menu opens on press on Mac and on release elsewhere. Escape cancels editing, which
 * sets a flag so completeEditing skips the node update. An accepted rename marks the panel as
 * renaming, notifies the tree model, updates the app status and refreshes the panel. Painting is
 * skipped while the panel's mDontPaint flag is set.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * TreeUI adding popup menu and rename editing support.
 */
class MyTreeUI extends BasicTreeUI {

    // -------------------------------------------------------------------------
    // Private Fields
    // -------------------------------------------------------------------------

    /** Flag that cancels editing. */
    private boolean mCancelled = false;

    /** The actual tree to map the UI for. */
    private JTree mTree = null;

    private TreePanel mTreePanel = null;

    /**
     * Constructor.
     *
     * @param treePanel the tree panel.
     */
    public MyTreeUI(TreePanel treePanel) {
        mTreePanel = treePanel;

        // The panel must already hold its tree, or the listener registrations below throw a
        // NullPointerException.
        mTree = treePanel.mTree;

        mTree.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
                    // request focus
                    mTree.requestFocus();

                    mTreePanel
                            .selectFolderAtPoint(e.getPoint());
                }

                // On Mac the popup trigger arrives on press, so the event is consumed and the
                // panel announces itself as current before its menu is shown.
                if (e.isPopupTrigger() && PlatformManagement.isMac()) {
                    e.consume();

                    mTreePanel.fireCurrentPanelChanged();

                    mTreePanel
                            .getComponentPopupMenu()
                            .show(mTree, e.getX(), e.getY());
                }
                super.mousePressed(e);

                // After default handling, any edit in progress is stopped, which commits the
                // pending rename through completeEditing.
                if (isEditing(mTree)) {
                    stopEditing(mTree);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // On platforms other than Mac the popup trigger arrives on release, so the menu is
                // shown here instead.
                if (e.isPopupTrigger() && !PlatformManagement.isMac()) {
                    mTreePanel
                            .getComponentPopupMenu()
                            .show(mTree, e.getX(), e.getY());
                }
                super.mouseReleased(e);
            }
        });

        mTree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);

                // JTree.cancelEditing reaches cancelEditing below, setting mCancelled so the node
                // is not updated.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    mTree.cancelEditing();
                }
            }
        });
    }

    /**
     * Up button or right mouse menu will call this for single selections only.
     *
     * @param tree JTree that was selected
     * @param path the item that was selected
     */
    @Override
    public void startEditingAtPath(JTree tree, TreePath path) {

        // Resets the flag so an earlier cancel does not suppress the update for this new edit.
        mCancelled = false;

        tree.scrollPathToVisible(path);
        // Editing starts only for a non-null path that is visible after scrolling; otherwise
        // nothing happens.
        if (path != null && tree.isVisible(path)) {

            // Simulate clicking on the same location 3 times to start renaming.
            int numMouseClicks = 3;
            startEditing(path, new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
                    numMouseClicks, false));
        }
    }

    /**
     * Starts editing and widens the editor to a minimum width.
     */
    @Override
    protected boolean startEditing(TreePath path, MouseEvent event) {
        boolean rc = super.startEditing(path, event);

        if (rc) {
            Rectangle bounds = editingComponent.getBounds();
            // For example, an editor 40 px wide is widened to 75 px, while one 120 px wide stays
            // at 120 px.
            bounds.width = Math.max(75, bounds.width);
            editingComponent.setBounds(bounds);
            editingComponent.validate();
        }

        return rc;
    }

    /** Save flag about cancellation. */
    @Override
    public void cancelEditing(JTree tree) {
        mCancelled = true;

        super.cancelEditing(tree);
    }

    /** Completes editing and, unless cancelled, updates the renamed node. */
    @Override
    protected void completeEditing(boolean messageStop, boolean messageCancel, boolean messageTree) {
        // Does nothing unless an editor is showing and stopEditingInCompleteEditing allows
        // completion here.
        if (stopEditingInCompleteEditing && (editingComponent != null)) {
            Component oldComponent = editingComponent;
            TreePath oldPath = editingPath;
            TreeCellEditor oldEditor = cellEditor;
            // The bounds are read while editingPath is still set, since it is cleared just below.
            Rectangle editingBounds = getPathBounds(tree, editingPath);
            boolean requestFocus = ((tree != null) && (tree.hasFocus() || SwingUtilities.findFocusOwner(
                    editingComponent) != null));

            // These are cleared before the editor is told to stop or cancel, so the tree no longer
            // counts as editing while those callbacks run.
            editingComponent = null;
            editingPath = null;

            if (messageStop) {
                oldEditor.stopCellEditing();
            } else if (messageCancel) {
                oldEditor.cancelCellEditing();
            }

            tree.remove(oldComponent);
            // If the editor's size differs from the rendered row, the cached bounds for the path
            // are recomputed; otherwise only the full-width strip of that row is repainted.
            if (editorHasDifferentSize) {
                treeState.invalidatePathBounds(oldPath);
                updateSize();
            } else {
                editingBounds.x = 0;
                editingBounds.width = tree.getSize().width;
                tree.repaint(editingBounds);
            }
            if (requestFocus) {
                tree.requestFocus();
            }
            //overriding this so we can call cellEditor functions
            if (!mCancelled) {
                // mark the panel as renaming while the node is updated
                mTreePanel.mRenaming = true;

                // The editor's value is cast to FileNode, so the tree's cell editor must return
                // the edited node itself.
                FileNode fileNode = (FileNode) oldEditor.getCellEditorValue();

                ((DefaultTreeModel) tree.getModel()).nodeChanged(fileNode);
                PXConnectApp.getInstance().updateStatus();

                // mRenaming is true only around the model notification and status update, and is
                // false again before the panel refreshes.
                mTreePanel.mRenaming = false;
                mTreePanel.refresh();

            }
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // While mDontPaint is set, the whole tree skips painting.
        if (!mTreePanel.mDontPaint) {
            super.paint(g, c);
        }
    }
}
