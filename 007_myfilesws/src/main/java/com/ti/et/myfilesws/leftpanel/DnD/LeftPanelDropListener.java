/*
 * Drop handler for the left navigation tree: dragOver works out, for each new cursor height, the
 * node under the cursor, its parent, a drop mode and an insertion index, and draws a light cue
 * line between rows; drop then acts on that saved state. External file lists become shortcuts or
 * are copied or moved into the target folder or device, IFile transfers are copied, and the tree's
 * own nodes are reordered through the content manager. After any drop the current content pane is
 * refreshed by reselecting the left node, and its expanded rows and selected files are restored.
 * dragOver must run before drop, because drop reads node, dropAction, newElementIndex and
 * destinationPath as dragOver left them.
 */
package com.ti.et.myfilesws.leftpanel.DnD;

import com.jidesoft.grid.Row;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.computer.ComputerContentPanel;
import com.ti.et.myfilesws.contentpane.hh.HHContentPane;
import com.ti.et.myfilesws.contentpane.web.WebContentPanel;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.controller.LeftPanelSelectionChangedEvent;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.leftpanel.nodes.Selectable;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyContentManager;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.TreePath;

/**
 * Drop listener for the left panel tree of My Files. Handles files dropped from other windows
 * (added as shortcuts or copied/moved to the target node) and reordering of tree items.
 */
public class LeftPanelDropListener implements DropTargetListener
{
    private static Logger LOG = Logger.getLogger("LeftPanelDropListener");
    LeftViewer       mLeftViewer;
    /**
     * Union of every cue line drawn during the drag, so dragExit can repaint the whole area and
     * erase leftover lines.
     */
    private Rectangle2D   m_raGhost       = new Rectangle2D.Float();
    /**
     * A 2-pixel strip across the tree's full width at the insertion height; it is repainted with
     * paintImmediately to erase the old line before a new one is drawn.
     */
    private final Rectangle2D   m_raCueLine     = new Rectangle2D.Float();
    private Color         m_colorCueLine;
    // we need to remember our last position to determine whether the cursor
    // has moved to a different node.... if not the drag over method will be
    // called over and over again while the cursor is only moving on the same node
    private java.awt.Point	  currentPosition;
    /**
     * Child index under the parent where a dropped item goes, or one of the negative sentinels
     * below; read by drop for new shortcuts and for relocation.
     */
    private int			  newElementIndex;

    /**
     * Values for dropAction: dragOver resets it to ADD_SHORTCUT at each new cursor height, then
     * may switch it to CHANGE_TREE_ITEM_POSITION or COPY_MOVE.
     */
    private final int	  COPY_MOVE						  = 1;
    private final int	  ADD_SHORTCUT					  = 0;
    private final int	  CHANGE_TREE_ITEM_POSITION = 2;
    /**
     * Negative so they cannot clash with a real child index; dragOver sets them after the cue line
     * is drawn.
     */
    private final int	  POINT_TO_SUBTREE_ROOT						 = -1;
    private final int	  POINT_TO_IBEAM_BETWEEN_SUBTREES			 = -2;
    /**
     * Divisor for the sensitive bands at row edges: a 20-pixel row gives 20/5 = 4 pixels, using
     * integer division.
     */
    private final int	  HEIGHT_DIFF						  		 = 5;
    private int 		  dropAction 				  = ADD_SHORTCUT;
    /**
     * Set only in dragOver's copy/move branch; in other cases it keeps the value from an earlier
     * hover.
     */
    private IFile 		  destinationPath;
    private MyFilesApplication myApp;
    /**
     * Target node under the cursor and its parent, written by dragOver and read by drop,
     * isInBeamRegion and rejectDrag.
     */
    LeftTreeNode parentNode = null;
    LeftTreeNode node		= null;
    /**
     * Drop action recorded in the copy/move case, so the content pane is refreshed only after a
     * real copy or move.
     */
    private int droppedAs			= DnDConstants.ACTION_NONE;
    private IFile[] iFileTest;


    /**
     * Caches the left viewer; dragOver fetches it again if it is still null.
     */
    public LeftPanelDropListener(MyFilesApplication myApp)
    {
        this.myApp   = myApp;
        mLeftViewer        = myApp.getLeftViewer();
        m_colorCueLine     = Color.LIGHT_GRAY;
        newElementIndex    = 0;
    }

    /**
     * No-ops; all feedback is computed in dragOver, which the toolkit calls repeatedly.
     */
    public void dragEnter(DropTargetDragEvent dtde)  {}
    public void dropActionChanged(DropTargetDragEvent dtde) {}

    // Exit the drop target
    public void dragExit(DropTargetEvent dte)
    {
        // Clear conditions of DropTarget
        mLeftViewer.getLeftTree().repaint(m_raGhost.getBounds());
        // Restores the selection to the viewer's current node, undoing the highlight that hovering
        // applied in dragOver.
        mLeftViewer.selectNode(mLeftViewer.getCurrentNode());
    }

    // In the drop target drag over the tree
    public void dragOver(DropTargetDragEvent dtde)
    {
        // Set to false whenever no insertion cue line should be drawn for this position.
        boolean showIbeam=true;
        // Get the location of the cursor
        java.awt.Point pt = dtde.getLocation();
        // Only a change in vertical position triggers recomputation; horizontal moves on the same
        // height keep the previous node, mode and index.
        if (currentPosition == null ||  currentPosition.y != pt.y )
        {
            currentPosition = pt;
            if (mLeftViewer == null)
                mLeftViewer = myApp.getLeftViewer();
            TreePath path = mLeftViewer.getLeftTree().getClosestPathForLocation(pt.x, pt.y);
            int y = 0;

            // The closest row is used, so a cursor below the last row still maps to that last row.
            node = (LeftTreeNode) path.getLastPathComponent();

            // On Mac, dropping onto a node of type 4 only allows moving
            if (node.getType() == LeftTreeNode.TYPE_HANDHELD && PlatformManagement.isMac())
            {
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);
            }
            else
            {
            // Show the correct cursor
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            }
            // For the root path there is no parent, so parentNode keeps its earlier value.
            if (path.getParentPath() != null)
                parentNode = (LeftTreeNode) path.getParentPath().getLastPathComponent();

            // The mode starts as add-shortcut at every new position and is raised below when the
            // data or target calls for it.
            dropAction = ADD_SHORTCUT;
            int nodeType = node.getType();
            int rowY     = mLeftViewer.getLeftTree().getPathBounds(path).y;
            int rowHeight= (int) mLeftViewer.getLeftTree().getPathBounds(path).getHeight();
            try
            {
                // External drags make getTransferData throw UnsupportedFlavorException, which is
                // swallowed and leaves ADD_SHORTCUT; only the tree's own node flavor switches to
                // reordering.
                Transferable transferable = dtde.getTransferable();
                LeftTreeTransferNode xnode = (LeftTreeTransferNode) transferable
                        .getTransferData(LeftTreeTransferNode.LTREE_NODE_FLAVOR);
                     if (dtde.getTransferable().isDataFlavorSupported(LeftTreeTransferNode.LTREE_NODE_FLAVOR))
                         dropAction = CHANGE_TREE_ITEM_POSITION;
            }
            catch (UnsupportedFlavorException ufe)
            {
            }
            catch (java.io.IOException ioe)
            {
            }
            catch (Exception ex){ex.printStackTrace();}

             //We don't need an IBeam in this case.
                if (dropAction == ADD_SHORTCUT &&
                    !(nodeType==LeftTreeNode.TYPE_CONTENT||
                      nodeType==LeftTreeNode.TYPE_MY_LINKS_NODE))
                {
                   // Adding a shortcut only needs a cue line over content or links nodes; other
                   // targets are drop-onto targets.
                   showIbeam=false;
                }

                // A rejected position also erases any cue line left from the previous position.
                if (rejectDrag(isInBeamRegion(rowY,rowHeight,pt.y)) )
                {
                    dtde.rejectDrag();
                    showIbeam=false;
                    mLeftViewer.getLeftTree().paintImmediately(m_raCueLine.getBounds());
                }
                else if ( isInBeamRegion(rowY,rowHeight,pt.y)  && showIbeam)
                {
                        //Calculate the new element's index
                        //The element will be placed under it's sibling
                        //(the element under which the IBeam is)
                        newElementIndex = parentNode.getIndex(node);
                        // Cue line defaults to the top edge of the row; e.g. rowY 40 and height 20
                        // put it at y 40.
                        y = mLeftViewer.getLeftTree().getPathBounds(path).y;  //top
                        // For the last handheld child with the cursor in the bottom band (40+20-4
                        // = 56 up to 40+20+4 = 64 in that example) the line moves to the bottom
                        // edge, at 60.
                        if (parentNode.getLastChild().equals(node))
                            if ((nodeType == LeftTreeNode.TYPE_HANDHELD) &&
                                 ((rowY + rowHeight - rowHeight/HEIGHT_DIFF  <= pt.y) && (pt.y <= rowY  + rowHeight  + rowHeight/ HEIGHT_DIFF ))
                               )
                              y += rowHeight;  //Allow for the last element to be added to the end of the list
                        // Draws straight onto the tree's Graphics outside painting, so the
                        // previous strip is repainted first to erase it.
                        Graphics2D g2 = (Graphics2D) mLeftViewer.getLeftTree().getGraphics();
                        mLeftViewer.getLeftTree().paintImmediately(m_raCueLine.getBounds());
                        m_raCueLine.setRect(0, y, mLeftViewer.getLeftTree().getWidth(), 2);
                        g2.setColor(m_colorCueLine);
                        // The line is filled only for a real index; a negative index from getIndex
                        // draws nothing.
                        if (newElementIndex>=0)
                        g2.fill(m_raCueLine);
                        // A parent node that is not the first child is an insertion point at the
                        // subtree level: content subtrees get POINT_TO_SUBTREE_ROOT, others
                        // POINT_TO_IBEAM_BETWEEN_SUBTREES. The bottom band of the last handheld
                        // row also means between subtrees.
                        if (node.isParent() && parentNode.getIndex(node)!=0)
                        {
                            if (node.getType()==LeftTreeNode.TYPE_CONTENT)
                                newElementIndex = POINT_TO_SUBTREE_ROOT;
                            else
                                newElementIndex = POINT_TO_IBEAM_BETWEEN_SUBTREES;
                        }
                        else if (parentNode.getLastChild().equals(node))
                           if ((nodeType==LeftTreeNode.TYPE_HANDHELD) &&
                           ((rowY + rowHeight - rowHeight/HEIGHT_DIFF  <= pt.y) && (pt.y <= rowY  + rowHeight  + rowHeight/ HEIGHT_DIFF)))   //top
                                newElementIndex = POINT_TO_IBEAM_BETWEEN_SUBTREES;

                }
                else if ( dropAction == ADD_SHORTCUT &&
                ((nodeType==LeftTreeNode.TYPE_CONTENT)          ||
                 (nodeType==LeftTreeNode.TYPE_HANDHELD)))
                {
                    // Dropping onto a content or handheld node: erase the cue line and treat the
                    // drop as a copy or move into that node.
                    mLeftViewer.getLeftTree().paintImmediately(m_raCueLine.getBounds());
                    dropAction = COPY_MOVE;
                    // Selects the hovered node between removeListeners and addListeners, so the
                    // highlight is shown while the viewer's listeners are detached.
                    mLeftViewer.removeListeners();
                    mLeftViewer.selectNode(node);
                    mLeftViewer.addListeners();
                    if (nodeType==LeftTreeNode.TYPE_CONTENT)
                    {
                        // Content parents stay add-shortcut drops at subtree level; plain content
                        // nodes give their own file as destination.
                        if (node.isParent())
                        {
                           newElementIndex = POINT_TO_SUBTREE_ROOT;
                           dropAction = ADD_SHORTCUT;         //This needs to add to favorites not copy/move anything.
                        }
                        else
                        {
                           destinationPath = node.getIFile();
                        }
                    }
                    else if (nodeType==LeftTreeNode.TYPE_HANDHELD && parentNode.getParent()!=null)
                           destinationPath = node.getIDevice().getFile(TransferTool.getInstance().getDefaultDestFolder());
                }

            // Grows the repaint area so dragExit can clear every line drawn so far.
            m_raGhost = m_raGhost.createUnion(m_raCueLine);
        }
    }
    // The drop occurred while the drop target
    public void drop(DropTargetDropEvent dtde)
    {
        // Accept the drop.

        dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        // File lists are checked first, then IFile transfers; reordering runs only when neither
        // flavor is offered.
        try
        {
            if (dtde.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            {
                try
                {
                    List<File> files = (List<File>) dtde.getTransferable().getTransferData(
                            DataFlavor.javaFileListFlavor);
                    if (files != null)
                    {
                        // The handler gets the raw transfer data and the target node saved by
                        // dragOver.
                        LeftDnDFileHandler dfh = new LeftDnDFileHandler(myApp, DataFlavor.javaFileListFlavor,
                                dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor), node);
                        if (dropAction == ADD_SHORTCUT)
                        {
                            // Only directories become shortcuts, inserted at newElementIndex,
                            // which may be a negative sentinel; plain files only erase the cue
                            // line.
                            for (final File file : files)
                            {
                                if (file.isDirectory())
                                {
                                mLeftViewer.getMyContentManager().addShortcut(file.getAbsolutePath(), false,
                                        newElementIndex);
                                }
                                else
                                {
                                    mLeftViewer.getLeftTree().paintImmediately(m_raCueLine.getBounds());
                                }
                            }
                        }
                        else if (dropAction == COPY_MOVE)
                        {
                            // Stored before copying so the refresh test below sees the action the
                            // user actually chose.
                            droppedAs = dtde.getDropAction();
                            if (this.node.getIDevice() != null //
                                    && this.node.getIDevice() instanceof NspireDevice //
                                    && ((NspireDevice) this.node.getIDevice()).getDeviceInfo() != null //
                                    && ((NspireDevice) this.node.getIDevice()).getDeviceInfo().getDeviceCode() == 13)
                            {
                                // device code 13: lab cradle
                                LOG.log(Level.INFO, "Copy to lab cradle ");
                            }
                            else if (destinationPath != null && !destinationPath.doesExist())
                            {
                                try
                                {
                                    destinationPath.mkDir();
                                }
                                catch (Exception e)
                                {
                                    LOG.log(Level.SEVERE, "Failed to create " + destinationPath);
                                }
                            }
                            // A false result from the handler rejects the drop.
                            if (!dfh.copyOrMoveItemsTo(this.node, destinationPath, dtde.getDropAction()))
                                dtde.rejectDrop();

                            // Only file tables are refreshed, and only for copy or move actions.
                            if (myApp.getContentPaneManager().getCurrentPane().getTreeTable() instanceof FileTreeTable
                                    && (droppedAs == DnDConstants.ACTION_MOVE || droppedAs == DnDConstants.ACTION_COPY))
                            {
                                myApp.getContentPaneManager().getCurrentPane().refresh();
                            }
                        }
                    }
                }
                catch (java.io.IOException ioe)
                {
                }
            }
            else if (dtde.getTransferable().isDataFlavorSupported(TransferableObject.IFILE_FLAVOR))
            {
                try
                {
                    // IFile transfers are always copied, whatever the user's action; a null
                    // destinationPath throws inside this try and ends in the catch, which logs and
                    // rejects.
                    LeftDnDFileHandler dfh = new LeftDnDFileHandler(myApp, TransferableObject.IFILE_FLAVOR,
                            dtde.getTransferable().getTransferData(TransferableObject.IFILE_FLAVOR), node);
                    if (!destinationPath.doesExist())
                    {
                        try
                        {
                            destinationPath.mkDir();
                        }
                        catch (Exception e)
                        {
                            LOG.log(Level.SEVERE, "Failed to create " + destinationPath);
                        }
                    }
                    if (!dfh.copyOrMoveItemsTo(this.node, destinationPath, DnDConstants.ACTION_COPY))
                        dtde.rejectDrop();
                }
                catch (Exception e)
                {
                    LOG.log(Level.SEVERE, "An exception occurred: " + e.getMessage());
                    dtde.rejectDrop();
                }
            }
            else if ( dropAction==CHANGE_TREE_ITEM_POSITION )
            {
                // The dragged node is taken from the first selected row, since the drag starts
                // from the tree's selection.
                int theShortcutRow  = mLeftViewer.getLeftTree().getSelectionRows()[0];
                LeftTreeNode theShortcutNode =(LeftTreeNode) mLeftViewer.getLeftTree()
                        .getPathForRow(theShortcutRow).getLastPathComponent() ;
                 LeftTreeMyContentManager myContentMgr=null ;
                // The content manager is used only for content shortcuts.
                if ( theShortcutNode.getType()==LeftTreeNode.TYPE_CONTENT )
                    myContentMgr = mLeftViewer.getMyContentManager();
                if (newElementIndex==POINT_TO_IBEAM_BETWEEN_SUBTREES)
                {
                    myContentMgr.relocateItem(theShortcutNode,newElementIndex);
                 }
                else if ( (theShortcutRow - newElementIndex)>0 && (theShortcutRow - newElementIndex)>1 ||
                    (theShortcutRow - newElementIndex)<0 && (newElementIndex - theShortcutRow)>=1  )  //Either before or after source
                {
                  myContentMgr.relocateItem(theShortcutNode,newElementIndex);
                }
                mLeftViewer.getLeftTree().paintImmediately(m_raCueLine.getBounds());
            }
        }
        catch (Exception ex)
        {
            try
            {
                LOG.log(Level.SEVERE, "An exception occurred: " + ex.getMessage());
                // rejectDrop may throw InvalidDnDOperationException; it is caught and ignored.
                dtde.rejectDrop();
            }
            catch (java.awt.dnd.InvalidDnDOperationException idoe)
            {
            }
        }
        // Snapshots the content pane before the refresh below rebuilds its rows.
        String currentPath = null;
        List<Row> rows = myApp.getContentPaneManager().getCurrentPane().getTreeTable()
                .getTableModel().getRows();
        if (myApp.getContentPaneManager().getCurrentPane() instanceof ComputerContentPanel)
        {
            currentPath = ((ComputerContentPanel) myApp.getContentPaneManager().getCurrentPane()).getContentPanePath();
        }
        int nRowCount = rows.size();
        // One extra slot at level 0 lets the loop below read level[i + 1] for the last row.
        IFile[] file = new IFile[nRowCount + 1];
        int level[] = new int[nRowCount + 1];
        file[nRowCount] = null;
        level[nRowCount] = 0;
        for (int i = 0; i < nRowCount; i++)
        {
            GenericRow r = (GenericRow) rows.get(i);
            if (r instanceof GenericRow)
            {
                file[i] = r.getFile();
                level[i] = r.getLevel();
            }
        }
        //save the rows that were selected
        IFile[] selectedFiles = myApp.getContentPaneManager().getCurrentPane().getTreeTable()
                .getSelectedFiles();
        //reselect the node in the left panel to refresh it's content
		mLeftViewer.selectNode(mLeftViewer.getCurrentNode());
		// check if the path has changed, if so, need to navigate down the tree to match
        if (myApp.getContentPaneManager().getCurrentPane() instanceof ComputerContentPanel && currentPath != null)
        {
            // If the pane had navigated below the left node's folder, a selection event is fired
            // for the saved path on the host device to return there.
            if (!currentPath.equals(mLeftViewer.getCurrentNode().getIFile().getFullPath()))
            {
                Selectable selectable = new Selectable();
                selectable.setType(mLeftViewer.getCurrentNode().getType());
                selectable.setIFile(mLeftViewer.getFileManager().hostAsDevice().getFile(currentPath),
                        mLeftViewer.getCurrentNode().isParent());
                LeftPanelSelectionChangedEvent leftEvent = new LeftPanelSelectionChangedEvent(dtde.getSource(),
                        0, selectable);
                ((MyFilesFocusManager) myApp.getFocusManager()).getLeftPanelSelectionIterator()
                        .fireLeftPanelSelectionListener(leftEvent);
            }
        }
        // iterate through the list of old rows, for each row that used to be not expanded but now has seen its level
        // increased, try to find its equivalent in the new list of rows and expand it
        for (int i = 0; i < nRowCount; i++)
        {
            if (level[i] < level[i + 1])
            {
                // The row count is read again at each step because expanding adds rows to the
                // model.
                for (int j = 0; j < myApp.getContentPaneManager().getCurrentPane().getTreeTable().getTableModel()
                        .getRowCount(); j++)
                {
                    GenericRow row = (GenericRow) myApp.getContentPaneManager().getCurrentPane().getTreeTable()
                            .getTableModel().getRowAt(j);
                        if (row.getFile().getFullPath().equals(file[i].getFullPath())
                                && row.getFile().getDevice().equals(file[i].getDevice()))
                        {
                            myApp.getContentPaneManager().getCurrentPane().getTreeTable()
                                    .getTableModel().expandRow(row, true);
                            break;
                        }
                    }
            }
        }

        //reselect the rows that were selected
        myApp.getContentPaneManager().getCurrentPane().getTreeTable().clearSelection();
        myApp.getContentPaneManager().getCurrentPane().getTreeTable()
                .selectFiles(selectedFiles);

    }
    /**
     * Checks the parameter to see if it's a valid place to place the line indicating the new possition
     * @param rowY top of the row under the cursor
     * @param rowHeight height of the row under the cursor
     * @param pointY vertical position of the cursor
     * @return true if the cue line should be shown
     */
    private boolean isInBeamRegion( int rowY, int rowHeight , int pointY)
    {
        // Band size at row edges; a 20-pixel row gives 4 pixels.
        int heightDelta = rowHeight/HEIGHT_DIFF;

//        1.If we're under the last node of type 4
        if(
            (
//          Allow for the last element to be added to the end of the list
            (parentNode.getLastChild().equals(node)) &&
            (node.getType() == LeftTreeNode.TYPE_HANDHELD) &&
            ( (rowY + rowHeight - heightDelta  <= pointY) && (pointY <= rowY  + rowHeight + heightDelta) )
            )
        )
        return true;
//        2.If on the node position
        if ((pointY < rowY + heightDelta)  && rowY + rowHeight - heightDelta >= pointY)
        {
           // The top band of the first row, whose rowY is at most half a row height, never shows a
           // line.
           if ( (rowY <= rowHeight / 2) && (pointY <= rowY + heightDelta))
             return false;
           if (node.isParent() && pointY > rowY + heightDelta)
             return false;
//        3.If we're reordering tree items
            if(dropAction == CHANGE_TREE_ITEM_POSITION)
                return true;
//        4.If we're on an invalid LeftPanel selection
            if (!(myApp.getContentPaneManager().getCurrentPane() instanceof ComputerContentPanel))
               return false;
            else
                return true;
        }
        // Anywhere else in the row means dropping onto the node, not between nodes.
        return false;
    }
/**
 * This method decides on whether a drag action needs to be rejected.
 * @param isInIBeamRegion whether the cursor is in the cue line region
 * @return true if the drag must be rejected
 */
    boolean rejectDrag(boolean isInIBeamRegion)
    {
//      1.If NOT a valid place to move a tree item
        if(dropAction == CHANGE_TREE_ITEM_POSITION)
        {
            // Getting the dragged node this way needs a selected row.
            int xNodeRow =  mLeftViewer.getLeftTree().getSelectionRows()[0];
            LeftTreeNode xnode = (LeftTreeNode)mLeftViewer.getLeftTree().
                    getPathForRow( xNodeRow).getLastPathComponent() ;
            if (xnode.getType()!=LeftTreeNode.TYPE_CONTENT)
                return true;
//          A.If we're merely hovering over an item.
            if (node.isParent())
            {
                if (xnode.getType()==LeftTreeNode.TYPE_CONTENT && (node.getType()!=LeftTreeNode.TYPE_MY_LINKS_NODE && parentNode.getIndex(node)!=1))
                    return true;
            }
//          B-1.If we're trying to drop items onto one which has not the same type
            else if (node.getType() != xnode.getType())
                return true;
        }
//      2.If we cannot drop anything on top of this node.
        if (dropAction == ADD_SHORTCUT)
        {
            if  (node.isParent() && node.getType() == LeftTreeNode.TYPE_HANDHELD &&
                    myApp.getTransferTool().isTransferToolSending())
                return true;
            // With the computer pane shown, web nodes and links leaves refuse drops, and a links
            // parent takes a drop only in its cue line region.
            if (myApp.getContentPaneManager().getCurrentPane() instanceof ComputerContentPanel)
            {
                if (!node.isParent() && (node.getType() == ISelectable.TYPE_WEB_IFILE || node.getType() == LeftTreeNode.TYPE_MY_LINKS_NODE))
                    return true;
                if (node.isParent() && node.getType() == ISelectable.TYPE_WEB_IFILE)
                    return true;

                if (node.isParent() && node.getType() == LeftTreeNode.TYPE_MY_LINKS_NODE && !isInIBeamRegion)
                    return true;
            }
            // Handheld and web panes accept only content or handheld targets.
            if (myApp.getContentPaneManager().getCurrentPane() instanceof HHContentPane &&
                   !(node.getType() == LeftTreeNode.TYPE_CONTENT || node.getType() == LeftTreeNode.TYPE_HANDHELD))
                return true;

            if (myApp.getContentPaneManager().getCurrentPane() instanceof WebContentPanel &&
               !(node.getType() == LeftTreeNode.TYPE_CONTENT || node.getType() == LeftTreeNode.TYPE_HANDHELD))
                 return true;
        }
//      3.If we're on an unsupported content panel while adding a shortcut.
        if (!(myApp.getContentPaneManager().getCurrentPane() instanceof ComputerContentPanel)&&
              !(myApp.getContentPaneManager().getCurrentPane() instanceof HHContentPane)    &&
              !(myApp.getContentPaneManager().getCurrentPane() instanceof WebContentPanel)  &&
                dropAction==ADD_SHORTCUT)
            return true;
    return false;
    }
}
