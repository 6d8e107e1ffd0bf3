package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.RenderingInfo;
import com.ti.et.phoenix.app.view.ILeftPanelToolBox;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.AutoscrollTree;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.pagesorter.controller.PageSorterFocusListener;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base for the page sorter's tree of problems and cards. The invisible root holds one node per
 * problem, and each problem holds one node per card. Problem and page ids are 1-based, while tree
 * child indexes are 0-based, so the code converts with id - 1 throughout.
 */
public abstract class ACardStackViewer implements ICardStackViewer
{
    protected ADocumentApplication mApp;
    protected Document mDoc;
    protected JTree cardStackTree;
    protected DefaultTreeModel treeModel;
    protected DefaultMutableTreeNode root;
    protected JScrollPane mCardStackScrollPane;
    protected boolean mFocusOnSelectCard = true;
    private boolean deferDeleteProblem = false;
    protected PageSorterFocusListener psfl;
    /**
     * Multiplier for the cleanup, full backup and resume timer delays. It is 1 on every platform,
     * so the delays stand as written.
     */
    protected static int CRASH_AVOIDANCE_FACTOR = 1;
    protected static double MINICARD_PERCENTAJE_WIDHT = 0.9;
    protected static int IS_USER_GIVEN_PROBLEM_NAME_FALSE = 0;
    protected static int MAX_PROBLEM_NAME = 256;
    protected boolean renamingInProgress = false;

    protected static final String DOCUMENT_NAME = "Document";
    protected static String DEFAULT_PROBLEM = MessageUtils.lookupMessage("defaultProblem");
    protected static ImageIcon PROBLEM_OPEN_ICON;
    protected static ImageIcon PROBLEM_CLOSED_ICON;

    // Track shutdown condition
    protected Boolean shuttingDown = false;

    // Track suspended condition
    protected Boolean suspended = true;

    // A timer to clean up the cashed buffered images..
    protected Timer cleanUpTimer;

    // A timer to renew the buffered image as backup
    protected Timer updateBackupTimer;

    // A second timer to renew the buffered images as backup
    protected Timer updateFullBackupTimer;

    // A timer to restate the suspended state
    protected Timer resumeTimer;

    // Whether the index is being rebuilt
    protected boolean rebuildingIndex = false;

    // Processing stack counter
    protected int processStack = 0;

    // Track the last focused component
    protected JComponent mLastFocusedComponent;

    // Track the prevProblemName
    protected String prevProblemName;

    protected DefaultMutableTreeNode problemNode;

    public static final int FONT_SIZE = 12;
    public static final Font FONT = new Font("TI-Nspire Sans", Font.BOLD, FONT_SIZE);

    private static final Logger LOG = Logger.getLogger("ACardStackViewer");

    /**
     * Builds the tree and timers but starts no timer. Every instance overwrites the static icons
     * and the global Tree.openIcon and Tree.closedIcon UI defaults, which affects every JTree
     * created afterwards.
     */
    public ACardStackViewer(ADocumentApplication app, Document doc)
    {
        mApp = app;
        mDoc = doc;
        PROBLEM_OPEN_ICON = mApp.getResourceManager().createImageIcon("ICN_ARROW_DOWN.png");
        PROBLEM_CLOSED_ICON = mApp.getResourceManager().createImageIcon("ICN_ARROW_RIGHT.png");
        setRoot(new DefaultMutableTreeNode(DOCUMENT_NAME));
        treeModel = new DefaultTreeModel(getRoot());
        cardStackTree = new AutoscrollTree(treeModel);
        cardStackTree.putClientProperty("JTree.lineStyle", "Horizontal");
        cardStackTree.setRootVisible(false);
        cardStackTree.setFont(FONT);
        ToolTipManager.sharedInstance().registerComponent(cardStackTree);
 
        // add a focus listener so we can detect a panel focus change
        psfl = new PageSorterFocusListener(this);
        cardStackTree.addFocusListener(psfl);

        UIManager.put("Tree.openIcon", PROBLEM_OPEN_ICON);
        UIManager.put("Tree.closedIcon", PROBLEM_CLOSED_ICON);

        if (PlatformManagement.isMac())
        {
            CRASH_AVOIDANCE_FACTOR = 1;
        }

        ActionListener cleanupTimerAction = new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {
                try
                {
                    // Exceptions are swallowed so a failing cleanup never stops the repeating
                    // timer. The finally block requests a collection on every tick, even while
                    // suspended.
                    if (!shuttingDown && !suspended)
                    {
                        cleanUpImageBuffers();
                    }
                }
                catch (Exception e)
                {

                }
                finally
                {
                    System.gc();
                }
            }
        };

        // Set up a clean up timer. We want to clean up cashed image buffers so we don't keep
        // them as in memory buffers (dirty images)
        cleanUpTimer = new Timer(2500000 * CRASH_AVOIDANCE_FACTOR, cleanupTimerAction);
        cleanUpTimer.setInitialDelay(0);
        cleanUpTimer.setRepeats(true);
        cleanUpTimer.setCoalesce(true);


        ActionListener updateBackupAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {

                try
                {
                    // Repaints the whole active card using the card viewer's full size.
                    // invalidateActiveMiniCardPanel restarts this timer, so the repaint lands 2
                    // seconds after the last edit.
                    if (!shuttingDown && !suspended)
                    {
                        LOG.finest("updateBackupAction: repainting active mini card:" + mDoc.getPageId());
                        int cardViewerWidth = mDoc.getCardViewer().getWidth();
                        int cardViewerHeight = mDoc.getCardViewer().getHeight();
                        repaintActiveMiniCardPanel(0, 0, cardViewerWidth, cardViewerHeight);
                    }


                }
                catch (Exception e)
                {

                }
            }
        };
        // Set up a clean up timer to refresh the backup image to 2 seconds
        updateBackupTimer = new Timer(2000, updateBackupAction);
        updateBackupTimer.setInitialDelay(0);
        updateBackupTimer.setRepeats(true);
        updateBackupTimer.setCoalesce(true);

        ActionListener updateFullBackupAction = new ActionListener()
        {

            public void actionPerformed(ActionEvent evt)
            {

                try
                {
                    if (!shuttingDown && !suspended)
                    {
                        LOG.finest("updateFullBackupAction: repaint visible mini cards - height:"
                                        + getCardStackViewerScrollPane().getVisibleRect().height);
                        getCardStackViewerScrollPane().repaint(getCardStackViewerScrollPane().getVisibleRect());
                    }
                }
                catch (Exception e)
                {

                }
            }
        };
        // Set up a clean up timer to refresh the backup image
        // set refresh to 2 seconds

        updateFullBackupTimer = new Timer(2000 * CRASH_AVOIDANCE_FACTOR, updateFullBackupAction);
        updateFullBackupTimer.setInitialDelay(0);
        updateFullBackupTimer.setRepeats(true);
        updateFullBackupTimer.setCoalesce(true);

        ActionListener resumeTimerAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {

                try
                {
                    // Goes through the document's card stack viewer, which may be a different
                    // object from this one. resumeTimers still does nothing unless the page sorter
                    // panel is showing or selected.
                    mDoc.getCardStackViewer().resumeTimers();
                }
                catch (Exception e)
                {

                }
            }

        };
        // Set up a clean up timer to keep track of pause condition
        resumeTimer = new Timer(0 * CRASH_AVOIDANCE_FACTOR, resumeTimerAction);
        resumeTimer.setRepeats(false);
        resumeTimer.setCoalesce(true);
    }

    public IApplication getApp()
    {
        return mApp;
    }

    public JTree getCardStackTree()
    {
        return cardStackTree;
    }

    public CardTreeMenu getCardTreeMenu()
    {
        return new CardTreeMenu(mApp.actionManager());
    }

    public ProblemTreeMenu getProblemTreeMenu()
    {
        return new ProblemTreeMenu(mApp.actionManager());
    }

    public void setFocusOnSelectCard(boolean focusOnSelectCard)
    {
        mFocusOnSelectCard = focusOnSelectCard;
    }

    public Document getDocument()
    {
        return mDoc;
    }

    /**
     * Called from the cleanup timer. Drops cached images for cards that are collapsed out of view
     * or scrolled outside the viewport, and keeps the images of visible cards. Every card node's
     * user object is expected to be a MiniCardPanel.
     */
    public void cleanUpImageBuffers()
    {
        // this method is called by the clean up timer - it is used to clear
        // the cached buffered images to reclaim memory used for the backing store

        // we will traverse all the nodes of the tree and unload the buffered image on each
        // card if the card is no longer displayed in the card stack viewer

        for (int i = 0; i < getRoot().getChildCount(); i++)
        {
            DefaultMutableTreeNode prob = (DefaultMutableTreeNode) getRoot().getChildAt(i);

            for (int x = 0; x < prob.getChildCount(); x++)
            {
                DefaultMutableTreeNode cardNode = (DefaultMutableTreeNode) prob.getChildAt(x);

                // first see if the card node is part of the visible path
                // if it isn't, then we clear the image buffer
                if (!cardStackTree.isVisible(new TreePath(cardNode.getPath())))
                {
                    // if the card node is not visible, clear the buffered image
                    if (cardNode.getUserObject() instanceof MiniCardPanel)
                    {
                        MiniCardPanel mcp = (MiniCardPanel) cardNode.getUserObject();
                        mcp.clearBufferedImage();
                    }
                }
                else if (!getCardStackViewerScrollPane().getViewport().getViewRect()
                        .intersects(cardStackTree.getPathBounds(new TreePath(cardNode.getPath()))))
                {
                    // if the card node is outside the visible viewport area, clear the buffered image
                    if (cardNode.getUserObject() instanceof MiniCardPanel)
                    {
                        MiniCardPanel mcp = (MiniCardPanel) cardNode.getUserObject();
                        mcp.clearBufferedImage();
                    }
                }
            }
        }
    }

    public void stopTimers()
    {
        // call this method to stop all the timers running on the CardStackViewer

        LOG.finest("Stopping all timers...");

        shuttingDown = true;
        cleanUpTimer.stop();
        updateBackupTimer.stop();
        updateFullBackupTimer.stop();
        resumeTimer.stop();
    }


    /**
     * Unlike stopTimers, leaves shuttingDown false and leaves resumeTimer alone, so resumeTimers
     * can start the three timers again.
     */
    public void suspendTimers()
    {
        // call this method to stop the repeating timers running on the CardStackViewer

        LOG.finest("Suspending all timers..." + mDoc.getDocumentFileName());

        suspended = true;
        while (cleanUpTimer.isRunning())
            cleanUpTimer.stop();
        while (updateBackupTimer.isRunning())
            updateBackupTimer.stop();
        while (updateFullBackupTimer.isRunning())
            updateFullBackupTimer.stop();

    }


    /**
     * Restarts the timers only if the page sorter is showing, or is the selected component in the
     * left panel. Otherwise suspended stays true. Throws if the panel for the key is absent.
     */
    public void resumeTimers()
    {
        // call this method to start all the timers running on the CardStackViewer

        // only resume timers if the the page sorter tab is in front
        // or selected in the left panel

        String key = mApp.getName() + "pagesorter";
        JComponent pageSorterPanel = mApp.getPerspective().getPanel(key);
        if (pageSorterPanel.isShowing()
                        || ((ILeftPanelToolBox) mApp.getPerspective().getLeftPanel()).getSelectedComponent().getName()
                                        .equals(pageSorterPanel.getName()))
        {
            LOG.finest("Resuming all timers..." + mDoc.getDocumentFileName());

            suspended = false;
            cleanUpTimer.restart();
            updateBackupTimer.restart();
            updateFullBackupTimer.restart();
        }

    }

    /**
     * Restarting while the resume timer is pending pushes the resume back, so a burst of calls
     * ends in a single resumeTimers.
     */
    public void resumePausedTimers()
    {
        if (resumeTimer.isRunning())
            resumeTimer.restart();
        else
            resumeTimer.start();
    }

    public void stopResumeTimer()
    {
        if (resumeTimer.isRunning())
            resumeTimer.stop();
    }

    public JScrollPane getCardStackViewerScrollPane()
    {
        return mCardStackScrollPane;
    }

    /**
     * Returns -1 for a node without a parent.
     */
    public int getCardIndexInProblem(DefaultMutableTreeNode card)
    {
        int idx = -1;
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) card.getParent();

        if (parent != null)
        {
            idx = parent.getIndex(card);
        }

        return idx;
    }

    /**
     * Returns the 0-based problem position, or -1 for a node without a parent.
     */
    public int getProblemIndexOfCard(DefaultMutableTreeNode card)
    {
        int idx = -1;
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) card.getParent();

        if (parent != null)
        {
            idx = getRoot().getIndex(parent);
        }

        return idx;
    }

    /**
     * The native calls take 1-based problem numbers, hence i + 1. Unnamed problems show the
     * default name and their number, for example "Problem 3".
     */
    public void updateProblemNames()
    {
        for (int i = 0; i < getRoot().getChildCount(); i++)
        {
            if (ApplWrapper.IsUserGivenProblemName(mDoc.getWnd().getExecContext().getId(), i + 1) == IS_USER_GIVEN_PROBLEM_NAME_FALSE)
            {
                ((DefaultMutableTreeNode) getRoot().getChildAt(i)).setUserObject("<html><b>" + DEFAULT_PROBLEM + " "
                                + (i + 1) + "</b></html>");
            }
            else
            {
                String probName = ApplWrapper.GetProblemName(mDoc.getWnd().getExecContext().getId(), i + 1);
                if (probName != null)
                {
                    String key = mApp.getName() + "pagesorter";
                    JComponent pageSorterPanel = mApp.getPerspective().getPanel(key);
                    int pageSorterWidth = pageSorterPanel.getWidth();

                    // Limit the displayed name length relative to the panel width
                    int nameLength = pageSorterWidth / 7;
                    probName = Filename.truncateAndDisplayFileName(probName, nameLength);
                    // escape '<' so the name is shown as text in the HTML label
                    probName = probName.replaceAll("<", "&lt;");
                    ((DefaultMutableTreeNode) getRoot().getChildAt(i)).setUserObject("<html><b>" + probName
                                    + " </html></b>");

                }
            }

            // Notifies the tree model even when a user-given name comes back null, so the row is
            // redrawn either way.
            getTreeModel().nodeChanged(getRoot().getChildAt(i));
        }

    }

    public void updateCardImage()
    {
        cardStackTree.repaint();
        cardStackTree.revalidate();
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ACardStackViewer.this.update();
            }
        });

    }

    /**
     * Takes a 1-based problem index and returns null when that index is out of range.
     */
    public DefaultMutableTreeNode getDocumentNode(int problemIndex)
    {
        try
        {
            return (DefaultMutableTreeNode) getTreeModel().getChild(getRoot(), problemIndex - 1);
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return null;
        }
    }

    public int getProblemId()
    {
        return mDoc.getProblemId();
    }

    public int getPageId()
    {
        return mDoc.getPageId();
    }

    /**
     * Coordinates are multiplied by the integer part of the rendering scale, so a scale of 1.5
     * counts as 1. Any failure still restarts the backup timer, which falls back to a full card
     * repaint.
     */
    public void invalidateActiveMiniCardPanel(int x, int y, int w, int h)
    {
        // record the invalidated area on the active mini card
        try
        {
            LOG.finest("invalidateActiveMiniCardPanel execContextId: " + mDoc.getWnd().getExecContext().getId()
                            + " problemId: " + mDoc.getProblemId() + " pageId: " + mDoc.getPageId());
            DefaultMutableTreeNode card = (DefaultMutableTreeNode) getRoot()
                            .getChildAt(mDoc.getProblemId() - 1).getChildAt(mDoc.getPageId() - 1);
            RenderingInfo ri = mDoc.getCardViewer().getRenderingInfo();

            int scale = (int) ri.getMScale();

            ((MiniCardPanel) card.getUserObject()).addUpdateArea(x * scale, y * scale, w * scale, h * scale);
            // only restart timer if the image isn't old. Once old, don't bother resetting the timer
            // (we will be redrawing a lot of stuff and no point in resetting)

            if (!((MiniCardPanel) card.getUserObject()).isImageOld() && !suspended)
            {
                updateBackupTimer.restart();
            }
        }
        catch (Exception e)
        {
            if (!suspended)
                updateBackupTimer.restart();
        }
    }

    /**
     * Maps a rectangle from card viewer coordinates onto the mini card in the tree, and repaints
     * only that region.
     */
    public void repaintActiveMiniCardPanel(int x, int y, int w, int h)
    {
        try
        {
            LOG.finest("repaingActiveMiniCardPanel execContextId: " + mDoc.getWnd().getExecContext().getId()
                            + " problemId: " + mDoc.getProblemId() + " pageId: " + mDoc.getPageId());

            // update the current card index, just in case.. we want to paint the
            // correct card
            updateCurrentCardIndex();

            DefaultMutableTreeNode card = (DefaultMutableTreeNode) getRoot()
                            .getChildAt(mDoc.getProblemId() - 1).getChildAt(mDoc.getPageId() - 1);

            // only force repaint if the card is visible in the current tree and the amount invalid is at least 1 pixel
            // in the card - otherwise we don't pass the test and don't paint the card
            if (isActiveCardVisible())
            {
                // now repaint the node as calculated above
                Rectangle imageRec = ((MiniCardPanel) card.getUserObject()).getImageBounds();
                Rectangle cardRec = cardStackTree.getPathBounds(new TreePath(card.getPath()));

                // get the viewer width
                int cardViewerWidth = mDoc.getCardViewer().getWidth();
                int cardViewerHeight = mDoc.getCardViewer().getHeight();

                int pageSorterWidth = mApp.getPerspective()
                                .getPanel(MessageUtils.lookupMessage("app.panel.pageSorter.name")).getWidth();

                // get the percentage of the panel width dedicated to the mini cards and
                // compute the width scale
                double wscale = pageSorterWidth * MINICARD_PERCENTAJE_WIDHT / cardViewerWidth;

                double hscale = pageSorterWidth * MINICARD_PERCENTAJE_WIDHT / cardViewerHeight;

                // scale the actual invalidated rectangle
                cardRec.x += imageRec.x + (int) Math.floor(wscale * x);
                cardRec.y += imageRec.y + (int) Math.floor(hscale * y);
                cardRec.width = (int) Math.ceil(wscale * w);
                cardRec.height = (int) Math.ceil(hscale * h);

                // A rectangle only 1 pixel wide or tall is skipped.
                if (cardRec.height > 1 && cardRec.width > 1)
                {
                    cardStackTree.repaint(cardRec.x, cardRec.y, cardRec.width, cardRec.height);
                }
            }

        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // just continue silently
        }
    }

    public void gotoPath(TreePath path)
    {
        gotoPath(path, false);
    }

    /**
     * A selection equal to the current one is not set again unless force is true, so selection
     * listeners do not fire again. The path is always scrolled into view.
     */
    public void gotoPath(TreePath path, boolean force)
    {
        if (force || path == null || cardStackTree.getSelectionPath() == null || !cardStackTree.getSelectionPath().equals(path))
        {
            cardStackTree.getSelectionModel().setSelectionPath(path);
        }

        cardStackTree.scrollPathToVisible(path);
    }

    /**
     * Empties the tree without notifying the model. Callers are expected to rebuild or reload it.
     */
    public void suspend()
    {
        getRoot().removeAllChildren();
        suspendTimers();
    }

    public void expandAll()
    {
        expandAll(new TreePath(getTreeModel().getPathToRoot(root)));
    }

    public void expandAll(TreePath path)
    {
        TreeNode node = (TreeNode) path.getLastPathComponent();

        if (node.getChildCount() >= 0)
        {
            for (Enumeration e = node.children(); e.hasMoreElements();)
            {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath newPath = path.pathByAddingChild(n);
                expandAll(newPath);
            }
        }
        // Each recursive call sets this flag back to true, undoing the false that collapseAll
        // sets.
        mFocusOnSelectCard = true;
        cardStackTree.expandPath(path);
    }

    /**
     * Keeps the current problem's node so it can be selected again after collapsing. Selecting it
     * while processingStack is nonzero keeps card focus deferred, and endProcessing(false) keeps
     * focus from moving on exit.
     */
    public void collapseAll()
    {
        beginProcessing();
        mFocusOnSelectCard = false;

        // Throws if the document's problem id is outside the tree.
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode) getTreeModel().getChild(getRoot(),
                        mDoc.getProblemId() - 1);
        TreePath tp = new TreePath(getTreeModel().getPathToRoot(tn));

        TreeNode node = root;
        TreePath path = new TreePath(root.getPath());

        if (node.getChildCount() >= 0)
        {
            for (Enumeration e = node.children(); e.hasMoreElements();)
            {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath newPath = path.pathByAddingChild(n);
                collapseAll(newPath);
            }
        }

        gotoPath(tp);
        endProcessing(false);
    }

    public void collapseAll(TreePath path)
    {
        TreeNode node = (TreeNode) path.getLastPathComponent();

        if (node.getChildCount() >= 0)
        {
            for (Enumeration e = node.children(); e.hasMoreElements();)
            {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath newPath = path.pathByAddingChild(n);
                collapseAll(newPath);
            }
        }

        cardStackTree.collapsePath(path);
    }

    public boolean isProcessingStack()
    {
        return processStack != 0;
    }

    /**
     * Calls must be paired with endProcessing. Only the outermost pair switches the wait cursor on
     * and off.
     */
    public void beginProcessing()
    {
        if (processStack == 0)
            Application.getINSTANCE().setWaitCursor();

        processStack++;
    }

    public void endProcessing()
    {
        // When the tree is empty there is no card to focus.
        boolean mFocusOnExit = true;
        if (getRoot().getChildCount() == 0)
            mFocusOnExit = false;
        endProcessing(mFocusOnExit);
    }

    public void endProcessing(boolean focusOnExit)
    {
        processStack--;

        if (processStack == 0)
        {
            Application.getINSTANCE().setDefaultCursor();
            if (focusOnExit)
                focusCardInViewer();
        }

        // More endProcessing calls than beginProcessing calls leave the counter negative. It is
        // logged but not reset, so later pairs never bring it back to 0.
        if (processStack < 0)
        {
            LOG.severe("CRITICAL PROCESS STACK ERROR (process markers are uneven) - stacklevel:" + processStack);
        }
    }


    public void panelResized()
    {
        // when the page sorter is resized, update the mini cards
        update();
    }

    public void setRoot(DefaultMutableTreeNode root)
    {
        this.root = root;
    }

    public DefaultMutableTreeNode getRoot()
    {
        return root;
    }

    public DefaultTreeModel getTreeModel()
    {
        return treeModel;
    }

    public boolean isDeferDeleteProblem()
    {
        return deferDeleteProblem;
    }

    public void setDeferDeleteProblem(boolean deferDeleteProblem)
    {
        this.deferDeleteProblem = deferDeleteProblem;
    }

    public boolean isSuspended()
    {
        return suspended;
    }

    public void setLastFocusedComponent(JComponent component)
    {
        mLastFocusedComponent = component;
        updateMenuState();
    }

    public JComponent getLastFocusedComponent()
    {
        return mLastFocusedComponent;
    }

    public boolean isShutdown()
    {
        return shuttingDown;
    }

    public void renameProblem(int problemIndex)
    {
        // Do nothing, meant to be overridden
    }

    public boolean isRenaming()
    {
        // Meant to be overridden
        return false;
    }
}
