package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.document.model.Document;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Interface for the cardStackViewer
 * 
 */
public interface ICardStackViewer
{

    /* --------------------------------- ACCESSORS/MUTATORS --------------------------------- */
    public IApplication getApp();

    /**
     * Paired with addListenersAndRestartTimers, so listeners and timers are stopped and restarted
     * together.
     */
    public void removeListenersAndSuspendTimers();

    public void addListenersAndRestartTimers();

    public void shutdown();

    public JTree getCardStackTree();

    public CardTreeMenu getCardTreeMenu();

    public ProblemTreeMenu getProblemTreeMenu();

    /**
     * Sets the cardstackTree as focussable
     * 
     * @param requestFocusEnabled
     */
    public void setFocusOnSelectCard(boolean requestFocusEnabled);

    /**
     * Getting the Document currently being used by the cardstackViewer
     * 
     * @return the current document
     */
    public Document getDocument();

    /**
     * Clean up the image buffers when the size changes.
     */
    public void cleanUpImageBuffers();

    public void stopTimers();

    public void suspendTimers();

    public void resumeTimers();

    public void resumePausedTimers();

    public void stopResumeTimer();

    public JScrollPane getCardStackViewerScrollPane();

    /**
     * Update the card tree hierarchy.
     * 
     * @param doReselect -
     *            update the selection.
     */
    public void rebuildCardStackTree(final boolean doReselect);

    public void updateCurrentCardIndex();

    /**
     * Get the Minicard index in Problem
     * 
     * @param treeNode
     * @return cardIndex as Integer
     */
    public int getCardIndexInProblem(final DefaultMutableTreeNode treeNode);

    /**
     * Called To get the problem Index
     * 
     * @param treeNode
     * @return problemIndex
     */
    public int getProblemIndexOfCard(final DefaultMutableTreeNode treeNode);

    public int getCardIndexInDocument(final DefaultMutableTreeNode treeNode);

    public void updateProblemNames();

    /* ------------------------------------- NAVIGATION ------------------------------------- */

    /** Reload the image for the current card being displayed. */
    public void updateCardImage();

    /**
     * Tells the viewer that a card changed position, from its problem and card index to new ones.
     */
    public void cardMoved(int fromProblemIndex, int fromCardIndex, int toProblemIndex,
                    int toCardIndex);

    /**
     * Tells the viewer that a problem moved from one index to another.
     */
    public void problemMoved(int fromIndex, int toIndex);

    public void problemRenamed(int iProblemIndex);

    public void renameProblem(int problemIndex);

    public void changeProblemName(final String problemName, final String problemLabelIndex,
                    final Boolean bNewProblem, final int problemIndex,
                    final boolean isProblemAdded);

    public DefaultMutableTreeNode getDocumentNode(int number);

    /**
     * The drop listener and renderer treat this as a one-based problem number.
     */
    public int getProblemId();

    /**
     * The one-based page of the current card within its problem, compared against one-based card
     * indices.
     */
    public int getPageId();

    public void makeCardVisible();

    public void focusCardInViewer();

    public void focusCardInViewer(boolean setCardStackActive);

    public void focusProblemInViewer(boolean setCardStackActive);

    public boolean isActiveCardVisible();

    public void repaintActiveMiniCardPanel(int x, int y, int width, int height);

    /**
     * The overload with unselect lets the caller also say whether the current selection should be
     * cleared.
     */
    public void gotoCard(final int problemId, final int pageId);

    public void gotoCard(final int problemId, final int pageId, final boolean unselect);

    public void gotoPath(TreePath foundPath);

    public void gotoPath(TreePath foundPath, final boolean scrollToCard);

    public void nextCard();

    public void previousCard();

    /**
     * Rebuild the card stack definition and recreate the tree.
     */
    public void rebuildCardStackTreeHelper();

    /* --------------------------------- FEEDBACK + POPUPS ---------------------------------- */

    /*
     * Force the viewer to sync up with model.
     */
    public void update();

    public void suspend();

    public void expandAll();

    /**
     * Expand all nodes in the tree but don't collapse the current "path".
     */
    public void expandAll(TreePath path);

    public void collapseAll();

    public void collapseAll(TreePath path);

    /* ------------------------------------- OBSERVER ------------------------------------- */

    public boolean isProcessingStack();

    /**
     * Paired with endProcessing; isProcessingStack reports whether the stack is being processed
     * between the two calls.
     */
    public void beginProcessing();

    public void endProcessing();

    public void endProcessing(boolean setCardStackActive);

    public void cardAdded(int problemIndex, int pageIndex);

    public void panelResized();

    public void cardDeleted(int problemIndex, int pageIndex);

    public void problemAdded(int problemIndex);

    public void problemDeleted(int problemIndex);

    public void cardSelected(int problemIndex, int pageIndex);

    /**
     * Replaces the root that getRoot returns; the drop listener computes problem indices as
     * positions under this root.
     */
    public void setRoot(DefaultMutableTreeNode root);

    public DefaultMutableTreeNode getRoot();

    public boolean isCardSelected();

    public DefaultTreeModel getTreeModel();

    public boolean isSuspended();

    public void updateMenuState();

    /**
     * Remembers the last component in the card stack viewer which had focus, so that focus can
     * be returned to it later.
     * 
     * @param lastFocusedComponent
     */
    public void setLastFocusedComponent(JComponent lastFocusedComponent);

    /**
     * See notes above.
     */
    public JComponent getLastFocusedComponent();

    /**
     * return if Shutdown method has run.
     */
    public boolean isShutdown();
}
