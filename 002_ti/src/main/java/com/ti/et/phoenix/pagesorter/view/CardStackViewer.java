/*
 * Keeps a Swing tree of problems and cards in step with the native document, which it reaches
 * through ApplWrapper and DocProperty using the document's exec context id. The root is hidden.
 * Each root child is a problem node, and cards added here become grandchildren that hold a
 * MiniCardPanel. Callers pass 1-based problem and card positions, while tree indexes are 0-based,
 * so most methods subtract one. Callbacks such as problemAdded, cardAdded, cardMoved and
 * problemDeleted change the tree model inside beginProcessing/endProcessing brackets, then reload
 * the current ids from the native side into the Document and move the view there. Listeners can be
 * detached and reattached in pairs, and shutdown nulls the tree, so nothing else may run after it.
 */
package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.pagesorter.controller.CardSelectionListener;
import com.ti.et.phoenix.pagesorter.controller.PageSorterKeyEventListener;
import com.ti.et.phoenix.pagesorter.controller.PageSorterPopupListener;
import com.ti.et.phoenix.statusBar.controller.StatusBarPageProbItemUpdated;
import com.ti.et.phoenix.utils.FixedSizePlainDocument;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CardStackViewer extends ACardStackViewer {

	/**
	 * Per-instance map handed to the tree's drop target in the constructor, so data flavours of
	 * incoming drops are mapped through it.
	 */
	private CardStackFlavorMap FLAVOR_MAP = new CardStackFlavorMap();
	
	//Add listeners to the cardStack. Mouse, key, selection, etc.......
	private CardSelectionListener csl;
    private PageSorterPopupListener pspl;
    private PageSorterKeyEventListener pgkl;
    
    /**
     * Held so shutdown can detach exactly this listener from the vertical scroll bar.
     */
    private AdjustmentZacListener zal;

    /**
     * One logger shared by every viewer instance, looked up by name.
     */
    static final Logger LOG = Logger.getLogger("CardStackViewer");

	
	/**
	 * This constructor builds the GUI of the card stack
	 * @param app
	 */
	public CardStackViewer(IDocumentApplication app, Document doc) {
		// Casts the interface to the abstract class, so an IDocumentApplication that is not an
		// ADocumentApplication fails here with a ClassCastException.
		this((ADocumentApplication) app, doc);
	}
	
	public CardStackViewer(ADocumentApplication app, Document doc) {
		//basic objects setup
		
		super(app, doc);
		
		cardStackTree.setCellRenderer(new CustomCardRenderer(this));
		
		cardStackTree.setRowHeight(0); // each row fits size of component
		
		cardStackTree.setDoubleBuffered(true);
		TreeSelectionModel selModel = cardStackTree.getSelectionModel();
		// Single selection matters because isCardSelected and renameProblem read only one path
		// through getSelectionPath.
		selModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Selection, mouse and key listeners are stored in fields because
		// removeListenersAndSuspendTimers, addListenersAndRestartTimers and shutdown detach and
		// reattach these same objects.
		csl = new CardSelectionListener(this);
		cardStackTree.addTreeSelectionListener(csl);

		pspl = new PageSorterPopupListener(this);
		cardStackTree.addMouseListener(pspl);
		
		pgkl = new PageSorterKeyEventListener(this);
		cardStackTree.addKeyListener(pgkl);
		
		//some key events were intercepted by the rootpane, remove those InputMap objects from
		//the mapping since we seperately call touchCommand to handle keyevents
		InputMap inputMap = cardStackTree.getInputMap(JComponent.WHEN_FOCUSED)
				.getParent();
		// These bindings live in the parent map supplied by the look-and-feel, not in the tree's
		// own map, so they are removed there; this frees ctrl and meta C, V and X for the key
		// listener.
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed X"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed X"));
		
		// the root node is not shown
		cardStackTree.setRootVisible(false);

        // Drag gestures on the tree start a copy or move handled by CardStackDragSource.
        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(cardStackTree, DnDConstants.ACTION_COPY_OR_MOVE, new CardStackDragSource(this));

        // Drops onto the tree go to CardStackDropListener, accepting copy or move by default.
        DropTarget dropTarget = new DropTarget(cardStackTree, new CardStackDropListener(this));
        dropTarget.setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
        dropTarget.setFlavorMap(FLAVOR_MAP);
        
		// Only a vertical bar is ever shown; the tree never gets a horizontal scroll bar.
		mCardStackScrollPane = new JScrollPane(this.getCardStackTree(),
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The component name comes from the message bundle rather than a literal.
		mCardStackScrollPane.setName(MessageUtils
				.lookupMessage("cardStackViewer.name"));

		//We listen for scrolling of the card stack
		zal = new AdjustmentZacListener();
		// Scroll events feed AdjustmentZacListener, which frees card image buffers after
		// scrolling.
		mCardStackScrollPane.getVerticalScrollBar().addAdjustmentListener(zal);

		// Double buffering is off on the pane while the tree keeps it on. setIgnoreRepaint makes
		// the pane ignore paint messages from the operating system.
		mCardStackScrollPane.setDoubleBuffered(false);
		mCardStackScrollPane.setIgnoreRepaint(true);
		
		// disable minimum size management for scrollpane

		mCardStackScrollPane.setMinimumSize(new Dimension(0, 0));

	}

	
	/**
	 * Frees image buffers after a scroll settles. It does nothing while the viewer reports itself
	 * suspended, and it stays attached during suspension instead of being removed.
	 */
	private class AdjustmentZacListener implements AdjustmentListener {

		public void adjustmentValueChanged(AdjustmentEvent e) {
			
			if (isSuspended())
				return;

			// only clean up once the scrollbar is no longer being dragged
			JScrollBar bar = mCardStackScrollPane.getVerticalScrollBar();
			if (bar.getValueIsAdjusting()==false){
				// A thumb drag therefore triggers one cleanup when it is released, rather than one
				// per intermediate value.
				cleanUpImageBuffers();
			}

		}

	}

	/**
	 * Must be paired one-to-one with addListenersAndRestartTimers. Each add call registers the
	 * listeners again, so two adds in a row would deliver every event twice. The focus listener
	 * psfl is inherited and is handled the same way.
	 */
	public void removeListenersAndSuspendTimers() {
		suspendTimers();

		cardStackTree.removeFocusListener(psfl);

		cardStackTree.removeTreeSelectionListener(csl);
		cardStackTree.removeMouseListener(pspl);
		
		cardStackTree.removeKeyListener(pgkl);

	}

	/**
	 * Reattaches exactly the listeners removed by removeListenersAndSuspendTimers and resumes the
	 * timers; the scroll bar listener is not part of this pair.
	 */
	public void addListenersAndRestartTimers() {
		resumeTimers();

		cardStackTree.addFocusListener(psfl);

		cardStackTree.addTreeSelectionListener(csl);
		cardStackTree.addMouseListener(pspl);
		
		cardStackTree.addKeyListener(pgkl);

	}

	/**
	 * The flag decides how cardAdded closes its processing bracket and whether it jumps to each
	 * new card; update sets it around a full rebuild.
	 */
	public void setRebuildingIndex(boolean val) {

		rebuildingIndex = val;

	}

	public boolean isRebuildingIndex() {
		return rebuildingIndex;
	}

	/**
	 * shuttingDown is set and timers are stopped before anything is torn down. Listeners are
	 * removed before the nodes are cleared and the model reloaded, so selection changes from that
	 * reload reach no callbacks. Because the tree reference is nulled at the end, any later call
	 * that touches cardStackTree throws a NullPointerException.
	 */
	public void shutdown() {
	
		LOG.fine("Shutdown CardStackViewer");
		shuttingDown = true;
		
		stopTimers();
		
		cardStackTree.removeFocusListener(psfl);
		
		cardStackTree.removeTreeSelectionListener(csl);
		cardStackTree.removeMouseListener(pspl);
		cardStackTree.removeKeyListener(pgkl);
		
        // release the card images
        cleanUpImageBuffers();
        
        mCardStackScrollPane.getVerticalScrollBar().removeAdjustmentListener(zal);

		// Children are removed from the root directly, and reload then tells the tree the
		// structure changed.
		getRoot().removeAllChildren();
		treeModel.reload();

		cardStackTree.removeAll();
		cardStackTree.updateUI();
		cardStackTree = null;

	}

	public void rebuildCardStackTree(boolean fileOpen) {
		
        boolean isFileOpen = fileOpen;
        
        // This is a JVM-wide system property: it is set to true for the duration of the rebuild
        // and set back to false afterwards.
        System.setProperty("sun.awt.noerasebackground", "true");
	    // With a file open, every problem is rebuilt from the native counts. Without one, a single
	    // problem node is added, and its cards are still counted through DocProperty for problem
	    // 1.
	    if(isFileOpen) {
            // File is open
            rebuildCardStackTreeHelper();
        } else {
            // No file is open, show a single problem
        	 problemAdded(1);
        }
		        
		// We can't rely on selections to set current problem card#, explicitly set it
		focusCardInViewer();
	 
        System.setProperty("sun.awt.noerasebackground", "false");
        
	}

	
	/**
	 * Reads the focused problem and card from the document and stores them in the document model
	 */
	public void updateCurrentCardIndex() {
		// Both ids come from the native document, not from the tree selection, so the Document
		// matches the native current card. gotoCard, makeCardVisible and the other navigation
		// methods later subtract one from each to index the tree.
		int mactiveProblemId = DocProperty.getProperty(mDoc.getWnd()
				.getExecContext().getId(), DocProperty.DOC_CURRENT_CARD_PROBLEM);
		int mactiveCardId = DocProperty.getProperty(mDoc.getWnd()
				.getExecContext().getId(), DocProperty.DOC_CURRENT_CARDNUM_WITHIN_PROBLEM);
		
		mDoc.setPageId(mactiveCardId);
		mDoc.setProblemId(mactiveProblemId);
		
        LOG.finest("updateCurrentCardIndex() execContextId: " 
				+ mDoc.getWnd().getExecContext().getId() + "- activeProblemId: " 
				+ mactiveProblemId+ " , activeCardId: " 
				+ mactiveCardId);
		
		mDoc.setProblemIdAndPageId(mactiveProblemId,mactiveCardId);
	}

	
	/**
	 * Returns a 0-based position counted across all problems, or -1 when the node has no parent.
	 * It takes the card's index inside its problem and adds the child counts of every earlier
	 * problem.
	 */
	public int getCardIndexInDocument(DefaultMutableTreeNode card) {
		
		int idx = -1;
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) card.getParent();
		
		if (parent == null){
			LOG.severe("Overall card index is -1, parent of card might be unknown");
			return -1;
		}
		
		idx = parent.getIndex(card);
		
		// now if idx is 0 based card inside problem we need to add up
		// all previous problem amounts to overall
		for (int i = 0; i < getRoot().getIndex(parent); i++) {
			// Worked example: problems holding 3 and 2 cards; for the second card of problem 2,
			// idx starts at 1, then adds 3 for problem 1, giving 4.
			idx += getRoot().getChildAt(i).getChildCount();
		}
		
		return idx;
	}
	
	//Moves the cards of the display in cardstackviewer.
	public void cardMoved(int fromProblemPosition, int fromCardPosition, int toProblemPosition, int toCardPosition) {
		
		// Positions are 1-based. The card is removed before it is inserted, so within one problem
		// the target index counts the list after removal. Example: with 4 cards, moving card 1 to
		// position 3 removes it, leaving 3 cards, then inserts at index 2, which makes it the
		// third card.
		DefaultMutableTreeNode tp = (DefaultMutableTreeNode) getTreeModel().getChild (getRoot(), toProblemPosition -1);
		DefaultMutableTreeNode fp = (DefaultMutableTreeNode) getTreeModel().getChild (getRoot(), fromProblemPosition -1);
		DefaultMutableTreeNode card = (DefaultMutableTreeNode) getTreeModel().getChild (fp, fromCardPosition -1);
		
		getTreeModel().removeNodeFromParent(card);	
		getTreeModel().insertNodeInto(card, tp, toCardPosition -1);
		
		getTreeModel().nodeChanged(fp);
		getTreeModel().nodeChanged(tp);
		getTreeModel().nodeChanged(card);
		getTreeModel().reload();
		
		// The native side already holds the new order, so current ids are re-read before the card
		// image is refreshed.
		updateCurrentCardIndex();
		updateCardImage();
		
	}
	
	/**
	 * Moves a problem node from 1-based fromPos to toPos, keeping its expanded or collapsed state
	 * and leaving the view on the current card.
	 */
	public void problemMoved(int fromPos, int toPos) {
				
		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) getTreeModel().getChild(getRoot(),
				fromPos - 1);
		
		// The expansion state is captured before removal, because removing the node drops it from
		// the tree's expansion bookkeeping.
		TreePath tp = new TreePath(getTreeModel().getPathToRoot(tn));
		boolean collapsed= cardStackTree.isCollapsed(tp); 
						
		getTreeModel().removeNodeFromParent(tn);
		getTreeModel().insertNodeInto(tn, getRoot(), toPos - 1);
		getTreeModel().nodeChanged(tn);
		// Recomputed from the node's new position, so the path used for navigation and expansion
		// matches the reinserted node.
		tp = new TreePath(getTreeModel().getPathToRoot(tn));
		
		// While this is false, cardSelected and the unforced focus methods leave the view alone,
		// so callbacks fired during the move and gotoPath do not pull the view elsewhere.
		mFocusOnSelectCard = false;
		
		updateCurrentCardIndex();
		//Go to original position but collapse/expand to same state
		
		gotoPath(tp);
		if (collapsed)
			cardStackTree.collapsePath(tp);
		else
			cardStackTree.expandPath(tp);
		
		mFocusOnSelectCard = true;
		
        // Default labels built from DEFAULT_PROBLEM carry the problem's position, so names are
        // refreshed once positions change.
        updateProblemNames();
		
		if(mFocusOnSelectCard)
			gotoCard(mDoc.getProblemId(), mDoc.getPageId(), false);
	}
	
	/**
	 * Called after the native side has renamed a problem. It reads the name back and stores it as
	 * the node's display string.
	 */
	public void problemRenamed(int problemIndex){
		
        DefaultMutableTreeNode problemNode = (DefaultMutableTreeNode)getTreeModel().getChild(getRoot(), problemIndex -1);
        
        try {
            LOG.finest("Problem Renamed in CardStackViewer call back from common code");
            JLabel probNameLabel = null;          
            String problemName = ApplWrapper.GetProblemName(mDoc.getWnd().getExecContext().getId(), problemIndex);
            
            // A null or all-whitespace name falls back to the default label; problem 3, for
            // example, shows DEFAULT_PROBLEM followed by " 3" in bold.
            if(problemName == null || problemName.trim().equals(""))
            {
                problemName = "<html><b>" + DEFAULT_PROBLEM + " " + problemIndex + "</b></html>";               
                probNameLabel = new JLabel(problemName);
            }   
            else
            {
                //replace all < with &lt
                problemName = problemName.replaceAll("<", "&lt;");
            	
                // Each '<' has already become "&lt;", so a name like "a<b" is shown as text
                // instead of starting an HTML tag.
                probNameLabel = new JLabel("<html><b>" + problemName + "</html></b>");
                probNameLabel.setFont(this.FONT);
            }
           
            // Only the label's text, the HTML string, is kept as the user object; the JLabel
            // itself is not stored.
            problemNode.setUserObject(probNameLabel.getText());
            getTreeModel().nodeChanged(getRoot().getChildAt(problemIndex - 1));
            
            // The status bar is notified so its problem and page display picks up the new name.
            StatusBarPageProbItemUpdated event = new StatusBarPageProbItemUpdated(mDoc);
            mApp.focusManager().getStatusBarItemListenerIterator().fireStatusBarPageProbItemUpdate(event);
           
        } catch(Exception e)
        {
           LOG.log(Level.SEVERE, "problemRenamed (problem: " + prevProblemName
                        + " failed:)", e);
        }
          
    }
    
    @Override
    public void renameProblem(int problemIndex){
        
        // The renaming flag stays true until the editor listener ends the edit with either cancel
        // or stop.
        setIsRenaming(true);
        
        problemNode = (DefaultMutableTreeNode)getTreeModel().getChild(getRoot(), problemIndex -1);
        prevProblemName = ApplWrapper.GetProblemName(mDoc.getWnd().getExecContext().getId(), problemIndex);
        if(prevProblemName != null){
            //replace all < with &lt
            prevProblemName = prevProblemName.replaceAll("<", "&lt;");


            boolean isPrevNameUserGiven = false;
            //strip off old formatting/spans
            Pattern pattern = null;
            String regex = "<[^>]*>";
            pattern = Pattern.compile(regex);
            prevProblemName = pattern.matcher(prevProblemName).replaceAll("");
            
            //restore the escaped < characters of the name itself
            prevProblemName = prevProblemName.replaceAll("&lt;", "<");
            
            // If the native side says the name is not user-given, the editor starts empty;
            // otherwise it starts with the current name. The choice is recorded for
            // changeProblemName, which uses it to restore the old label.
            if(ApplWrapper.IsUserGivenProblemName(mDoc.getWnd().getExecContext().getId(), problemIndex) == IS_USER_GIVEN_PROBLEM_NAME_FALSE)
            {
            	 problemNode.setUserObject("");
            	  isPrevNameUserGiven = false;
            }
            else
            {
            	problemNode.setUserObject(prevProblemName);
            	isPrevNameUserGiven = true;
            }

            DefaultTreeCellRenderer renderer =  (DefaultTreeCellRenderer)cardStackTree.getCellRenderer();
            // Column count is the page sorter panel width divided by 15 using integer division; a
            // 300-pixel panel gives 20 columns. The panel is looked up by its localized name.
            int pageSorterWidth = this.mApp.getPerspective().getPanel(MessageUtils.lookupMessage("app.panel.pageSorter.name")).getWidth();
            final JTextField newProblemNameTextField = new JTextField(pageSorterWidth/15);
            newProblemNameTextField.setEditable(true);
            newProblemNameTextField.setFont(this.FONT);
            TreeCellEditor txtEditor = new DefaultCellEditor(newProblemNameTextField);
            final TreeCellEditor editor = new DefaultTreeCellEditor(cardStackTree, renderer, txtEditor);
            newProblemNameTextField.setDocument(new FixedSizePlainDocument(MAX_PROBLEM_NAME));

            // Final copies let the anonymous listener capture these values. problemNode and
            // prevProblemName are fields read when the callback runs, though, so a second rename
            // started before the first ends would change what the first listener sees.
            final int problemIndexF = problemIndex;
            final boolean isPrevNameUserGivenF = isPrevNameUserGiven;
            editor.addCellEditorListener(new CellEditorListener(){
                // Cancel passes the editor's current text without the warning dialog; an empty
                // text restores the old label silently.
                public void editingCanceled(ChangeEvent arg0){
                    changeProblemName(editor.getCellEditorValue().toString(), prevProblemName, isPrevNameUserGivenF, problemIndexF, false);
                    cardStackTree.setEditable(false);
                    updateProblemNames();

                    setIsRenaming(false);
                }

                // JTree commits the edit through DefaultTreeModel.valueForPathChanged, which sets
                // the typed text as the node's user object, so the new name is read from the node.
                // Trimming makes a blank entry count as empty, which brings up the warning dialog.
                public void editingStopped(ChangeEvent arg0){
                    changeProblemName(problemNode.getUserObject().toString().trim(), prevProblemName,isPrevNameUserGivenF, problemIndexF, true);
                    cardStackTree.setEditable(false);
                    updateProblemNames();
                    setIsRenaming(false);
                }
                });

            cardStackTree.setCellEditor(editor);
            // Editing starts at the current selection, not at problemNode, so the caller must have
            // selected that problem beforehand.
            TreePath path = cardStackTree.getSelectionPath();
            cardStackTree.setEditable(true);
            cardStackTree.startEditingAtPath(path);
        }

    }

    /**
     * Has three outcomes. An empty name restores the previous label, bold HTML if it was
     * user-given and plain otherwise, with an optional error dialog. An unchanged name restores
     * the label without touching the native document. Any other name is written natively. The
     * prevProblemName parameter hides the field of the same name, so reassigning it here changes
     * only this local copy.
     */
    public void changeProblemName(String currProblemName, String prevProblemName, Boolean isPrevNameUserGivenF,int problemIndexF, boolean showWarnDialog){
        if((currProblemName.length()) == 0 || (currProblemName.equals(""))){
            //replace all < with &lt
            prevProblemName = prevProblemName.replaceAll("<", "&lt;");
            if(isPrevNameUserGivenF){
                problemNode.setUserObject("<html><b>" + prevProblemName + "</html></b>");
            } else {
                problemNode.setUserObject(prevProblemName);
            }
            if(showWarnDialog) {
                JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.lookupMessage("renaming.errorDialog.string"), MessageUtils.lookupMessage("renaming.errorDialog.title"), JOptionPane.ERROR_MESSAGE);
                // The node is marked changed only when the dialog is shown.
                getTreeModel().nodeChanged(getRoot().getChildAt(problemIndexF -1));
            }

        }
        else if(currProblemName.equals(prevProblemName)){
            //replace all < with &lt
            prevProblemName = prevProblemName.replaceAll("<", "&lt;");

            if(isPrevNameUserGivenF){
                problemNode.setUserObject("<html><b>" + prevProblemName + "</html></b>");
            } else {
                problemNode.setUserObject(prevProblemName);
            }
            getTreeModel().nodeChanged(getRoot().getChildAt(problemIndexF -1));
        }else{
        	// The name is stored unescaped, so that "&lt;" typed for display becomes a literal
        	// '<'.
        	currProblemName = currProblemName.replaceAll("&lt;", "<");
            // In this branch only the native name is set; the editor listener then calls
            // updateProblemNames to refresh the labels.
            LOG.finest("Setting the problem name of Problem: " + problemIndexF + "in CardStackViewer to " + currProblemName);
            try {
                ApplWrapper.SetProblemName(mDoc.getWnd().getExecContext().getId(), problemIndexF, currProblemName);
                StatusBarPageProbItemUpdated event = new StatusBarPageProbItemUpdated(mDoc);
                // Status bar listeners are told so the displayed problem name follows the change.
                mApp.focusManager().getStatusBarItemListenerIterator().fireStatusBarPageProbItemUpdate(event);
               
            } catch(Exception e)
            {
               LOG.log(Level.SEVERE, "Setting problemName(problem: " + prevProblemName
                            + " failed:)", e);
            }
        }
    }
	
    public void makeCardVisible()
    {
    	// scrolls to the active card without changing the selection
    	
        try {
        	
        	// Ids are refreshed first. Problem 2, card 1, for example, resolves to root child
        	// index 1 and its child index 0. If either id is out of range, getChildAt throws, and
        	// the catch leaves the view unscrolled.
        	updateCurrentCardIndex();
        	
        	DefaultMutableTreeNode card = (DefaultMutableTreeNode) getRoot()
					.getChildAt(mDoc.getProblemId()-1).getChildAt(mDoc.getPageId()-1);
        	
        	cardStackTree.scrollPathToVisible(new TreePath(card.getPath()));
        	
        }catch(Exception e){
        	
        }
    }
    

	/**
	 * Unforced variant: it moves the view only while mFocusOnSelectCard is true.
	 */
	public void focusCardInViewer() {
		focusCardInViewer(false);
	 }
	 
	 
	//Moves the viewer to the active problem and card
	public void focusCardInViewer(boolean force) {
		
		// The current ids are re-read before deciding, so navigation always targets the native
		// current card. force overrides the suspended-focus state set during moves and deletes.
		updateCurrentCardIndex();	
		 
		if (mFocusOnSelectCard || force) {
			gotoCard(mDoc.getProblemId(), mDoc.getPageId(), force);
		}	
	 }
	 
	 
	/**
	 * Expects the stored problem id to match an existing problem node; getChildAt throws
	 * otherwise.
	 */
	public void focusProblemInViewer(boolean force) {
		
		updateCurrentCardIndex();	
		 
		if (mFocusOnSelectCard || force) {
			DefaultMutableTreeNode problem = (DefaultMutableTreeNode) getRoot().getChildAt(
					mDoc.getProblemId()-1);
			gotoPath(new TreePath(problem.getPath()),force);
            
		}
	 }
	
	 public boolean isActiveCardVisible() {
    	try {
        	DefaultMutableTreeNode card = (DefaultMutableTreeNode) getRoot()
        		
					.getChildAt(mDoc.getProblemId()-1)
					.getChildAt(mDoc.getPageId()-1);
        	
        	// JTree.isVisible reports whether every ancestor is expanded, not whether the row is
        	// scrolled into the viewport. The stored ids are used as they are, without re-reading
        	// them.
        	return cardStackTree.isVisible(new TreePath(card.getPath()));
        }catch(Exception e){
        	// the card is not currently shown in the tree
        	return false;
        }
	 }
	    
	/**
	 * Logs at FINEST, then delegates with force set to false.
	 */
	public void gotoCard(int problemId, int cardId) {

		LOG.log(Level.FINEST, "gotoCard(problemId: " + problemId
				+ " , cardId: " + cardId + ")");

		gotoCard(problemId, cardId, false);
	}
		
	/**
	 * Be careful using this function... proper problem and card number has to be setup
	 * by calling items
	 * @param problemId
	 * @param cardId
	 * @param force
	 */
	public void gotoCard(int problemId, int cardId, boolean force) {
		
		LOG.log(Level.FINER, "gotoCard(problemId: " + problemId
				+ " , cardId: " + cardId + ")");
		
		// First get the right cardnode from problem and cardnumbers
		DefaultMutableTreeNode card = null;

		try {
			// Only upper bounds are checked here. With 3 problems, problemId 4 logs a warning and
			// returns. An id below 1 reaches getChildAt(-1), whose exception is a RuntimeException
			// that the catch logs.
			if (problemId > getRoot().getChildCount()) {
				LOG.warning("Invalid problem id...problemId: " + problemId + " , cardId: " + cardId);
				return;
			}
			if(cardId > getRoot().getChildAt(problemId-1).getChildCount()) {
				LOG.warning("Invalid card id...problemId: " + problemId + " , cardId: " + cardId);
				return;
			}
			
			card = (DefaultMutableTreeNode) getRoot().getChildAt(problemId - 1)
					.getChildAt(cardId - 1);
			gotoPath(new TreePath(card.getPath()), force);

            // The status bar is notified only when navigation reached the card without an
            // exception.
            StatusBarPageProbItemUpdated event = new StatusBarPageProbItemUpdated(mDoc);
            mApp.focusManager().getStatusBarItemListenerIterator().fireStatusBarPageProbItemUpdate(event);
            
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "gotoCard(problemId: " + problemId
					+ " , cardId: " + cardId + ")");
		}

	}

	/**
	 * Jumps to the next card
	 */
	public void nextCard() {

		// Any open popup and menu selection are closed before the native next-card command runs,
		// and the whole step sits inside one processing bracket.
		beginProcessing();
		PopupWindow.hidePopup();

		MenuSelectionManager.defaultManager().clearSelectedPath();
		ApplWrapper.DoCommand(
				mDoc.getWnd().getExecContext().getId(),
				CommandClass.CMD_NEXT_CARD, 0);

		endProcessing();
	}

	/**
	 * Jumps to the previous card
	 */
	public void previousCard() {

		beginProcessing();
		PopupWindow.hidePopup();

		// Clearing the menu path closes open menus before the native previous-card command is
		// sent.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		
		ApplWrapper.DoCommand(mDoc.getWnd().getExecContext().getId(),
				CommandClass.CMD_PREV_CARD, 0);

		endProcessing();
	}

	/**
	 * Clears the root without a reload, then adds problems 1 through the native count, each of
	 * which adds its own cards. If the count is 0, the tree stays empty. The wait cursor covers
	 * the whole loop.
	 */
	public void rebuildCardStackTreeHelper() {

		getRoot().removeAllChildren();
		Application.getINSTANCE().setWaitCursor();

		int execContextId = mDoc.getWnd().getExecContext().getId();
		int numProblemsInDoc = DocProperty.getProperty(execContextId,
				DocProperty.DOC_NUMBER_PROBLEMS_IN_DOCUMENT);

		for (int iProblemIdx = 1; iProblemIdx <= numProblemsInDoc; iProblemIdx++) {
			problemAdded(iProblemIdx);
        }

		Application.getINSTANCE().setDefaultCursor();
		
	}

	public void update() {	
		
		setRebuildingIndex(true);

		getRoot().removeAllChildren();
		// The reload drops old rows from the view before the rebuild inserts new nodes through the
		// model.
		getTreeModel().reload();

		// Runs with rebuildingIndex true, so every cardAdded during this rebuild takes the branch
		// that also jumps to the new card.
		rebuildCardStackTree(true);
		
		resumeTimers();

		setRebuildingIndex(false);
		
	}
	
	public void cardAdded(int problemNumber, int cardNumber) {

		LOG.log(Level.FINER, "cardAdded(problemNumber: " + problemNumber
				+ " , cardNumber: " + cardNumber + ")");

		beginProcessing();

		TreeNode problemNode = getRoot().getChildAt(problemNumber - 1);

		// A card node holds a MiniCardPanel built with the card's overall index in the document,
		// as reported by the native side.
		DefaultMutableTreeNode child = new DefaultMutableTreeNode();

		// Add the Overall Card Index System here
		int overallCardIndex = DocProperty.getOverallCardIndex(mDoc.getWnd()															  
				.getExecContext().getId(), problemNumber, cardNumber);
		
		MiniCardPanel miniCardPanel = new MiniCardPanel(mApp, mDoc,	overallCardIndex);

		child.setUserObject(miniCardPanel);
		
		this.treeModel.insertNodeInto(child, (MutableTreeNode)problemNode, cardNumber - 1);
		
		// During a rebuild, processStack is decremented directly instead of calling endProcessing,
		// and the default cursor returns once it reaches zero. A negative value means begin and
		// end calls were unbalanced. Outside a rebuild, endProcessing(false) closes the bracket
		// opened above.
		if (isRebuildingIndex()){
			processStack--;
			if (processStack==0)
				Application.getINSTANCE().setDefaultCursor();
			
			if (processStack<0){
				LOG.severe("CRITICAL PROCESS STACK ERROR (process markers are uneven) - stacklevel:" + processStack);
			}
			
			gotoCard(problemNumber, cardNumber);
		}else{
			endProcessing(false);
		}

		updateProblemNames();
	}

	public void cardDeleted(int problemNumber, int cardNumber) {

		beginProcessing();

		LOG.log(Level.FINER, "cardDeleted(problemNumber: " + problemNumber
				+ " , cardNumber: " + cardNumber + ")");

		// cardNumber is 1-based and must name an existing card; getChildAt throws otherwise.
		TreeNode problemNode = getRoot().getChildAt(problemNumber - 1);
		this.treeModel.removeNodeFromParent(
				(MutableTreeNode)problemNode.getChildAt(cardNumber -1));
		
		endProcessing();
	}

	public void problemAdded(int problemNumber) {

		int currentProblemNumber = problemNumber;

		// Numbers below 1 become 1. More than one past the end becomes count+1. With 2 problems, 3
		// appends, and 7 gives 6 > 2, so it also becomes 3.
		if (currentProblemNumber < 1){
			currentProblemNumber=1;
			//an problem id below one it invalid (needs to have at least one problem)
		}
			
		
		if (currentProblemNumber - 1 > this.treeModel.getChildCount(getRoot()) ){
			currentProblemNumber = this.treeModel.getChildCount(getRoot())+1;
		}
			

		beginProcessing();

		if (LOG.isLoggable(Level.FINEST)) {
			LOG.log(Level.FINEST, "problemAdded(problemNumber: "
					+ currentProblemNumber + " )");
		}
		
		try {
			DefaultMutableTreeNode newProblemNode = new DefaultMutableTreeNode(
					DEFAULT_PROBLEM + " " + currentProblemNumber);
			this.treeModel.insertNodeInto(newProblemNode,
					getRoot(), currentProblemNumber - 1);
			
		} catch (ArrayIndexOutOfBoundsException e) {
			LOG.log(Level.SEVERE, "problemAdded(problemNumber: " 
					+ currentProblemNumber + " )", e);
		}
		
		// Cards are counted natively for the clamped number, and each cardAdded nests its own
		// processing bracket inside this one.
		int numCardsInProblem = DocProperty.getProperty(mDoc.getWnd().getExecContext().getId(), 
				currentProblemNumber, DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM);

		for (int jCardIdx = 1; jCardIdx <= numCardsInProblem; jCardIdx++) {
				
			cardAdded(currentProblemNumber, jCardIdx);		

		}
		
		
		updateProblemNames();
		
		endProcessing();
	}

	public void problemDeleted(int problemNumber) {

		beginProcessing();
		
		// Focus-follow is off while the node is removed, so selection changes caused by the
		// removal do not move the view.
		mFocusOnSelectCard = false;

		LOG.log(Level.FINEST, "problemDeleted(problemNumber: "
				+ problemNumber + " )");
                
        try
        {
            // An index with no matching node throws here, and the exception is logged instead of
            // propagated.
            this.treeModel.removeNodeFromParent((MutableTreeNode)getRoot()
                    .getChildAt(problemNumber - 1));
        } catch(ArrayIndexOutOfBoundsException e)
        {
            LOG.log(Level.SEVERE, "The common code wants us to delete a problem we do not have in the CardStackViwer.");
        }
        
		
		mFocusOnSelectCard = true;

		endProcessing();
	}

	public void cardSelected(int problemNumber, int cardNumber) {

		// A mismatch with the stored ids is only logged. focusCardInViewer re-reads the ids from
		// the native side, so the arguments themselves are not used for navigation.
		if ((problemNumber != mDoc.getProblemId())
				|| (cardNumber != mDoc.getPageId())) {
			LOG.fine("cardSelected was called with " + problemNumber + "."
					+ cardNumber + " while active cardnumber is "
					+ mDoc.getProblemId() + "." + mDoc.getPageId());
		}

		LOG.log(Level.FINE, "selectCard(problemNumber: " + problemNumber
				+ " , cardNumber: " + cardNumber + ")");

		// Only focus if state is already done
		if (mFocusOnSelectCard)
			focusCardInViewer();
			

	}
	
	/**
	 * Problem nodes hold strings and card nodes hold a MiniCardPanel, so the type of the selected
	 * node's user object decides the answer.
	 */
	public boolean isCardSelected(){
		// a card is selected when the selected node holds a card panel
    	TreePath path = cardStackTree.getSelectionPath();
    	if(path!=null){
    		DefaultMutableTreeNode tn = (DefaultMutableTreeNode) path.getLastPathComponent();
    		if(tn!= null && tn.getUserObject() instanceof MiniCardPanel){
    			return true;
    		}
    	}
    	return false;
	}

	@Override
	public boolean isRenaming(){
	    return renamingInProgress;
	}
	
	public void setIsRenaming(boolean renamingInProgress){
	    this.renamingInProgress = renamingInProgress;
	}

	@Override
	public boolean isSuspended(){
		return suspended;
	}

	//Updates the enabled state of the actions for the page sorter
	public void updateMenuState() {

		// Builds two tables of action keys to enabled flags and pushes them to the action manager.
		ADocumentActionManager actions = mApp.actionManager();

		Hashtable<String, Boolean> actionDict = new Hashtable<>();
        // The insert page sorter stuff
        
		boolean enabled = actions.isCmdEnabled(CommandClass.CMD_ADD_WIDGET);
	    
        // Insert pages in pagesorter
        Hashtable<String, Boolean> inPageActionsDict = new Hashtable<>();
        inPageActionsDict.put("action.createProblemSpace", new Boolean(
        		actions.isCmdEnabled(CommandClass.CMD_NEW_PROBLEM)));
        inPageActionsDict.put("action.insertCard", new Boolean(
        		actions.isCmdEnabled(CommandClass.CMD_NEW_CARD)));
        inPageActionsDict.put("action.deleteCard", new Boolean(
        		actions.isCmdEnabled(CommandClass.CMD_DELETE_CARD)));
        inPageActionsDict.put("action.insertScratchPad", new Boolean(
        		enabled));
        inPageActionsDict.put("action.insertGrapher", new Boolean(
        		enabled));
        inPageActionsDict.put("action.insertGeometry", new Boolean(
        		enabled));
        inPageActionsDict.put("action.insertTabulator", new Boolean(
		enabled));
        inPageActionsDict.put("action.insertNotepad", new Boolean(
		enabled));
        inPageActionsDict.put("action.insertVernierDataQuest", new Boolean(
		enabled));
        inPageActionsDict.put("action.insertDataCollection", new Boolean(
		enabled));
        // Maps action.cardLayout1 to 8 onto consecutive commands starting at CMD_LAYOUT;
        // cardLayout3, for example, uses CMD_LAYOUT+2.
        for(int i = 1; i <= 8; i++) {
            inPageActionsDict.put("action.cardLayout" + i, 
                    new Boolean(actions.isCmdEnabled(CommandClass.CMD_LAYOUT+(i-1))));
        }
		// Insert actions are pushed only while the current document controller is in page view;
		// otherwise their previous states stay in place.
		if (mApp.focusManager().getCurrentDocController() != null &&
				mApp.focusManager().getCurrentDocController().getDocumentMode().isInPageView())
			actions.updateActions(inPageActionsDict);   
		
		actionDict.put("action.Undo", new Boolean(actions.isCmdEnabled(
				CommandClass.CMD_UNDO)));
		
		actionDict.put("action.Redo", new Boolean(actions.isCmdEnabled(
				CommandClass.CMD_REDO)));

		// Edit actions depend on the last focused component. A tree with a card selected uses card
		// commands. A tree without one uses problem commands, and Rename is always enabled there.
		// A JPanel uses generic commands. Any other component updates only Undo and Redo.
		if (getLastFocusedComponent() instanceof JTree) {
			if( isCardSelected() ){
				
                actionDict.put("action.Cut", new Boolean(actions.isCmdEnabled(
                                CommandClass.CMD_CUT_CARD)));
                actionDict.put("action.Copy", new Boolean(actions.isCmdEnabled(
                                CommandClass.CMD_COPY_CARD)));
                actionDict.put("action.Paste", new Boolean(actions.isCmdEnabled(
                                CommandClass.CMD_PASTE_CARD)));

                actionDict.put("action.Delete", new Boolean(
                                actions.isCmdEnabled(CommandClass.CMD_DELETE_CARD)));
				
				actionDict.put("action.group", new Boolean(
						 actions.isCmdEnabled(CommandClass.EDIT_GROUP_CMD)));
				actionDict.put("action.ungroup", new Boolean(
						 actions.isCmdEnabled(CommandClass.EDIT_UNGROUP_CMD)));
			}else{
				actionDict.put("action.Cut", new Boolean(
						 actions.isCmdEnabled(CommandClass.CMD_CUT_PROBLEM)));
				actionDict.put("action.Copy", new Boolean(actions.isCmdEnabled(
						 CommandClass.CMD_COPY_PROBLEM)));
				actionDict.put("action.Paste", new Boolean(actions.isCmdEnabled(
						 CommandClass.CMD_PASTE_PROBLEM)));
				actionDict.put("action.Rename",new Boolean(true));

				// Problem delete is checked against the stored current problem id.
				actionDict.put("action.Delete", new Boolean(
						actions.isCmdEnabled(CommandClass.CMD_DELETE_PROBLEM, 
								mDoc.getProblemId())));
			}

		} 
		else if (getLastFocusedComponent() instanceof JPanel) {
			actionDict.put("action.Cut", new Boolean(actions.isCmdEnabled(
				 CommandClass.CMD_CUT)));
			actionDict.put("action.Copy", new Boolean(actions.isCmdEnabled(
					 CommandClass.CMD_COPY)));
			actionDict.put("action.Paste", new Boolean(actions.isCmdEnabled(
					 CommandClass.CMD_PASTE)));
			actionDict.put("action.Delete", new Boolean(actions.isCmdEnabled(
					 CommandClass.CMD_DELETE)));

		}

		actions.updateActions(actionDict);
		// Previous/next page actions are refreshed separately, after the dictionary update.
		actions.updatePrevNextPageActions();
		
	}


}
