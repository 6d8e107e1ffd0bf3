/*
 * Handles mouse input on the left tree. A right-button or meta press or release leads to
 * handlePopup, which selects the node under the pointer and shows its context menu when the event
 * is the platform's popup trigger. Any other press opens the MyLinks link held by the node under
 * the pointer. Any non-right release gives focus back to the current content pane. mouseClicked
 * keeps the last selected node across clicks and, when the same node is clicked again, re-sends a
 * selection event so that choosing it again still reaches the selection listeners.
 */
package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.phoenix.app.view.IFocusManager;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * 
 * @file LeftTreePopupListener.java
 * 
 * @description Tree mouse adapter to manage interaction with folders and
 *              display the context menu
 * 
 */
public class LeftTreePopupListener extends MouseAdapter {

    private JTree mTree;
    private MyFilesActionManager mMyFilesActionManager;
    private LeftViewer mLeftViewer;
    private MyFilesApplication mApp;
    private IFocusManager mFocusManager;
    /**
     * The node that was selected after the previous click; mouseClicked compares the current
     * selection with it.
     */
    private LeftTreeNode lastNode = null;
    /**
     * True until the first mouseClicked, which seeds lastNode from the tree's current selection.
     */
    private boolean isFirstTime;

    public LeftTreePopupListener(MyFilesApplication app, LeftViewer leftViewer) {
        mApp = app;
        mMyFilesActionManager = (MyFilesActionManager) leftViewer.getMyFilesActionManager();
        mLeftViewer = leftViewer;
        mTree = leftViewer.getLeftTree();
        mFocusManager = leftViewer.getFocusManager();
        setFirstTime(true);
    }

    /**
     * Counts as a right click when BUTTON3 is set in the legacy modifiers or META_DOWN is set in
     * the extended modifiers; either one is enough.
     */
    public boolean isRightClick(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK &&
                (e.getModifiersEx() & InputEvent.META_DOWN_MASK) != InputEvent.META_DOWN_MASK) {
            return false;
        }
        return true;
    }

    public void mousePressed(MouseEvent e) {
        if (isRightClick(e)) {
            handlePopup(e);
        } else {
            handleMyLink(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        // Popup triggers arrive on release on most non-Mac platforms, so the menu is shown here.
        // Presses are already routed to handlePopup by mousePressed on every platform, and
        // isPopupTrigger there filters out the ones that are not triggers.
        if (!PlatformManagement.isMac() && isRightClick(e)) {
            handlePopup(e);
        }
        // Other clicks hand the focus back to the content pane
        if (!isRightClick(e)) {
        	mApp.getContentPaneManager().getCurrentPane().setFocus();
        }
    }

    public void mouseExited(MouseEvent e) {
        mTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void handlePopup(MouseEvent e) {
        // Get the selected node
        TreePath currentSelection = mTree.getClosestPathForLocation(e.getX(), e.getY());
        // If a node is selected, display the context menu
        if (currentSelection != null) {
            // The node under the pointer is selected even when no menu follows, so menu actions
            // apply to the node that was clicked.
            mTree.getSelectionModel().setSelectionPath(currentSelection);
            LeftTreeNode selectedNode = (LeftTreeNode) currentSelection.getLastPathComponent();
            if (e.isPopupTrigger() && shouldShowPopup(selectedNode)) {
                LeftTreeMenu menu = new LeftTreeMenu(mMyFilesActionManager, selectedNode);
                // A node type with no mapped actions gives an empty menu, which is never shown.
                if(menu.isActionAvailable()){  // do not show empty menu
                	mLeftViewer.getScrollPane().requestFocus();
                	menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Because && binds tighter than ||, each type is tested with its own parent condition.
     * Example: a handheld node that is a parent gives false, while a handheld node that is not a
     * parent gives true and then gets the handheld action list.
     */
    public boolean shouldShowPopup(LeftTreeNode selectedNode) {
        boolean show = true;
        // No menu for unmounted handhelds, parent content and handheld nodes, or non-parent MyLinks nodes
        if (selectedNode.getType() == LeftTreeNode.TYPE_UNMOUNTED_HANDHELD 
        		|| selectedNode.getType() == LeftTreeNode.TYPE_CONTENT && selectedNode.isParent() 
        		|| selectedNode.getType() == LeftTreeNode.TYPE_MY_LINKS_NODE && !selectedNode.isParent() 
        		|| selectedNode.getType() == LeftTreeNode.TYPE_HANDHELD && selectedNode.isParent()) {
            show = false;
        }
        return show;
    }

    /**
     * Open the link associated to a MyLinks File node
     * @param e
     */
    public void handleMyLink(MouseEvent e) {
        // Get the selected node
        TreePath currentSelection = mTree.getClosestPathForLocation(e.getX(), e.getY());
        // If a node is selected and it holds a link then open it
        if (currentSelection != null) {
            LeftTreeNode selectedNode = (LeftTreeNode) currentSelection.getLastPathComponent();
            // Nodes without a link return null and the click does nothing; the path passed on
            // comes from the same node's link.
            MyLink link = selectedNode.getLink();
            if (link != null) {
                mLeftViewer.getMyLinksManager().openLink(selectedNode.getLink().getPath());
            }
        }
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        // On the very first click lastNode is seeded with the selection that already reflects that
        // click. The two nodes then match, so a first left click also re-sends the selection
        // event.
        if(isFirstTime()){
            setLastNode((LeftTreeNode)mTree.getLastSelectedPathComponent());
            setFirstTime(false);
        }
        
        LeftTreeNode tempLastNode = getLastNode();
        LeftTreeNode tempCurrentNode = (LeftTreeNode)mTree.getLastSelectedPathComponent();
        
        // Same node twice with a non-right button, for example clicking folder A, then A again:
        // the second click re-sends the selection. Clicking A and then B does not, and a null
        // selection on either side skips the step.
        if(tempLastNode != null && 
           tempCurrentNode != null && 
           tempLastNode.equals(tempCurrentNode) &&
           (e.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK &&
           (e.getModifiersEx() & InputEvent.META_DOWN_MASK) != InputEvent.META_DOWN_MASK) {
        
            TreePath tPath = mTree.getSelectionPath();
            TreePath oldSelectionPath = null;
            TreePath newSelectionPath = mTree.getSelectionPath();
            // The synthetic event marks the current path as newly added, with a null old lead path
            // and the current path as the new lead.
            TreeSelectionEvent treeSelectionEvent = new TreeSelectionEvent(e.getSource(), tPath, true, oldSelectionPath, newSelectionPath);
            TreeSelectionListener[] listeners = mTree.getTreeSelectionListeners();
            // Listeners are called from the last registered to the first.
            for(int i = listeners.length-1; i >= 0; --i){
                listeners[i].valueChanged(treeSelectionEvent);
            }
        }
        // Recorded after every click, even when the selection is null, so the next click is
        // compared with this one.
        setLastNode(tempCurrentNode);
    }

    public LeftTreeNode getLastNode() {
        return lastNode;
    }

    public void setLastNode(LeftTreeNode lastNode) {
        this.lastNode = lastNode;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean isFirstTime) {
        this.isFirstTime = isFirstTime;
    }
}
