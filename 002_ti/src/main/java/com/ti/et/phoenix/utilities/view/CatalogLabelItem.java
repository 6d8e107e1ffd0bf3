/*
 * A fixed-size Swing label standing for one catalog entry, which the user can drag, double-click
 * or press Enter on to insert that entry into the current document. Each constructor registers the
 * label as its own key, mouse and focus listener, so all interaction runs through this class.
 * Arrow keys move focus between items and the CatalogCategory panes linked by the setters.
 * sendCommand builds an EV_CAT_2D_STRING event from the tree or grid type and hands it to
 * ApplWrapper.ProcessEvent for the current document's execution context. sendCommand reads the
 * wizard checkbox without a null check, so assignWizard must be called first.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

public class CatalogLabelItem extends JLabel implements KeyListener, MouseListener, FocusListener {
    private static final long serialVersionUID = -8495264995545748640L;
    /**
     * stringID and moduleID together pick the string handed to the transfer handler, and stringID
     * alone becomes param2 of every event this item sends.
     */
    private int stringID;
    private int moduleID;
    private int indexID;
    private int libraryID;
    private int categoryID;
    private boolean isFunction;
    /**
     * Only the value 1 lets a ticked wizard checkbox set param3 to 1 in sendCommand.
     */
    private int useWizard;

    private TreeLayoutPanel.TreeType treeType;
    private Gadget_Type gadgetType;
    private GridLayoutPanel.GridType gridType;
  
    public void setWizard(int aWizard) {
        useWizard = aWizard;
    }
    
    /**
     * Sent as param1 of the catalog event to say which tab the entry came from.
     */
    private final int TAB_ALL               = 0;
    private final int TAB_MATHSYMBOLS       = 1;
    private final int TAB_UNITS             = 2;
    private final int TAB_GENERALSYMBOLS    = 3;
    private final int TAB_MATHTEMPLATES     = 4;
    private final int TAB_LIBRARIES         = 5;
    
    /**
     * Set from outside; when true, Up and Left act on the enclosing CollapsiblePane instead of a
     * sibling item.
     */
    private boolean firstInCategory = false;
    private CatalogCategory  nextCategory = null;
    private CatalogCategory  prevCategory = null;
    
    /**
     * Shared by every instance and filled once by the static block from a default JList, so items
     * match standard list selection colors.
     */
    private static Color sel_foreground_color = null;
    private static Color sel_background_color = null;
    private static Color foreground_color = null;
    private static Color background_color = null;
    /**
     * Loaded by whichever constructor runs first and reused by all later items, derived to plain
     * 12 point.
     */
    static Font catalogFont;
    
    static {        
        // retrieve default colors from empty JList
        JList color = new JList();
        sel_background_color = color.getSelectionBackground();
        sel_foreground_color = color.getSelectionForeground();
        foreground_color = color.getForeground();
        background_color = color.getBackground();         
    }
    
    /**
     * Both constructors set TREE_TYPE, which sendCommand uses to choose between the treeType and
     * gridType switches.
     */
    private enum Gadget_Type { TREE_TYPE, GRID_TYPE };
    
    private JCheckBox selectWizard;
    private TreeLayoutPanel parentPanel; 
    
    /**
     * Constructor for ordinary entries: the category is given directly, while libraryID and
     * isFunction keep their defaults of 0 and false.
     */
    public CatalogLabelItem(TreeLayoutPanel.TreeType aType, String aName, int aStringID, int aModuleID, 
            int aIndex, int aWizard, TreeLayoutPanel aParent, int aCategory) {
        super();
        setText(aName + "\n");
        gadgetType = Gadget_Type.TREE_TYPE;
        treeType = aType;
        stringID = aStringID;
        moduleID = aModuleID;
        setFocusable(true);
        setRequestFocusEnabled(true);
        setOpaque(true);
        if (null == catalogFont) {
            catalogFont = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
            catalogFont = catalogFont.deriveFont(Font.PLAIN, 12);
        }
        setFont(catalogFont);
        useWizard = aWizard;
        parentPanel = aParent;
        categoryID = aCategory;
        setHorizontalAlignment(SwingConstants.LEFT);
        indexID = aIndex;
        addMouseListener(this);
        addKeyListener(this);
        // mousePressed uses this handler to start a copy drag.
        setTransferHandler(new TransferHandler(ApplWrapper.GetString(moduleID, stringID)));
        // Disabling traversal keys lets Tab reach keyPressed instead of being used by the focus
        // system, which the VK_TAB case relies on.
        setFocusTraversalKeysEnabled(false);
        addFocusListener(this);
        // Preferred, minimum and maximum are all 220 by 16, so layouts can neither stretch nor
        // shrink the row.
        setPreferredSize(new Dimension(220, 16));
        setMinimumSize(new Dimension(220, 16));
        setMaximumSize(new Dimension(220, 16));
        setAlignmentY(JLabel.CENTER_ALIGNMENT);
    }
    
    /**
     * Constructor for library entries: the library ID also serves as the category, and isFunction
     * later decides param3 in sendCommand.
     */
    public CatalogLabelItem(TreeLayoutPanel.TreeType aType, String aName, int aStringID, int aModuleID, 
            int aIndex, int aLibrary, boolean aFunction, int aWizard, TreeLayoutPanel aParent) {
        
        super();
        setText(aName + "\n");
        gadgetType = Gadget_Type.TREE_TYPE;
        treeType = aType;
        stringID = aStringID;
        moduleID = aModuleID;
        libraryID = aLibrary;
        isFunction = aFunction;
        setOpaque(true);
        setFocusable(true);
        setRequestFocusEnabled(true);
        if (null == catalogFont) {
            catalogFont = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
            catalogFont = catalogFont.deriveFont(Font.PLAIN, 12);
        }
        setFont(catalogFont);
        useWizard = aWizard;
        parentPanel = aParent;
        categoryID = aLibrary;
        setHorizontalAlignment(SwingConstants.LEFT);
        indexID = aIndex;
        addMouseListener(this);
        addKeyListener(this);
        setTransferHandler(new TransferHandler(ApplWrapper.GetString(moduleID, stringID)));
        setFocusTraversalKeysEnabled(false);
        addFocusListener(this);
        setPreferredSize(new Dimension(220, 16));
        setMinimumSize(new Dimension(220, 16));
        setMaximumSize(new Dimension(220, 16));
        setAlignmentY(JLabel.CENTER_ALIGNMENT);
    }
    
    public void setFirstInCategory(boolean aFirst) {
        firstInCategory = aFirst;
    }
    
    public void setNextCategory(CatalogCategory aCategory) {
        nextCategory = aCategory;
    }
    
    public void setPrevCategory(CatalogCategory aCategory) {
        prevCategory = aCategory;
    }
    
    public boolean isFirstInCategory() {
        return firstInCategory;
    }
    
    public void keyReleased(KeyEvent e) {
        int id = e.getID();
        if (KeyEvent.KEY_TYPED == id) {
            char letterTyped = e.getKeyChar();
            if ((letterTyped >= 'a') && (letterTyped <= 'z')) {
                // Subtracting 'a' maps a lowercase letter to 0 to 25, for example 'c' gives 2;
                // focus moves on only when this item's index equals the index TreeLayoutPanel
                // reports for that letter.
                if (indexID == TreeLayoutPanel.getLetterIndex(letterTyped - 'a')) {
                    transferFocus();
                }
            }
        }
    }

    /**
     * The document controller is looked up before the switch but only the Enter case uses it.
     */
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
        DocController mWnd = ((IDocFocusManager)doc_app.getFocusManager()).getCurrentDocController();
        switch (keyCode) {
        case KeyEvent.VK_TAB:
            // Tab is consumed and focus goes to the panel's wizard control; the focus border is
            // cleared by hand.
            if (null != parentPanel) {
                e.consume();
                parentPanel.focusWizard();
                setBorder(null);
                repaint();
            }
            break;
        case KeyEvent.VK_UP:
        case KeyEvent.VK_KP_UP:
            if (null != parentPanel) {
                if (firstInCategory) {
                    // The cast expects the CollapsiblePane to be exactly four containers above
                    // this label; any other nesting throws ClassCastException.
                    CollapsiblePane mCategory = (CollapsiblePane)getParent().getParent().getParent().getParent();
                    mCategory.requestFocusInWindow();
                } else {
                    // With no previous category linked, the panel picks the previous element by
                    // index; a collapsed previous category takes focus itself, while an expanded
                    // one is reached by normal backward traversal.
                    if (null == prevCategory) {
                        parentPanel.focusPrevElement(indexID);
                    } else {
                        if (prevCategory.isCollapsed()) {
                            prevCategory.requestFocusInWindow();
                        } else {
                            transferFocusBackward();
                        }
                    }
                }
            }
            break;
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_KP_LEFT:
            e.consume();
            // Left does something only on the first item of an expanded category: it collapses the
            // pane, focuses it, tells the panel and clears the last focused item. A veto is
            // printed and otherwise ignored.
            if (firstInCategory) {
                CollapsiblePane mCategory = (CollapsiblePane)getParent().getParent().getParent().getParent();
                if (mCategory.isExpanded()) {
                    try {
                        mCategory.setCollapsed(true);
                        mCategory.requestFocusInWindow();
                        parentPanel.categoryFocused((CatalogCategory)mCategory);
                        parentPanel.updateLastFocused(null);
                    } catch (PropertyVetoException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            break;
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_KP_DOWN:
            // Needs a panel and an index above 0 for panel-driven movement; an item with index 0,
            // for example, falls through to plain forward traversal.
            if ((parentPanel != null) && (indexID > 0)) {
                if (null == nextCategory) {
                    parentPanel.focusNextElement(indexID);
                } else {
                    nextCategory.requestFocusInWindow();
                }
            } else {
                transferFocus();
            }
            break;
        // After inserting, focus goes back to the document's card viewer so typing continues
        // there.
        case KeyEvent.VK_ENTER:
            sendCommand();
            repaint();
            if (null != mWnd) {
                mWnd.getCardViewer().grabFocus();
                mWnd.getCardViewer().requestFocusInWindow();
            }
            break;
        }
        
    }

    public void keyTyped(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {   
    }

    public void mouseEntered(MouseEvent e) {}
    
    public void mouseExited(MouseEvent e) {}

    /**
     * Every press with any button starts a copy drag of this item's transfer data.
     */
    public void mousePressed(MouseEvent e) {
        JComponent comp = (JComponent)e.getSource();
        TransferHandler th = comp.getTransferHandler();
        th.exportAsDrag(comp, e, TransferHandler.COPY);
    }

    /**
     * A left press records this item with the panel and shows its tooltip text in the help box.
     * Only a click count of exactly 2 inserts, so a triple click does not. Other buttons only
     * return focus to the document.
     */
    public void mouseReleased(MouseEvent e) {
        int numClicks = e.getClickCount();
        IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
        DocController wnd = ((IDocFocusManager)doc_app.getFocusManager()).getCurrentDocController();
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (null != parentPanel) {
                parentPanel.updateLastFocused(this);
                parentPanel.updateHelpBox(getToolTipText());
            }
            requestFocus();
            if (2 == numClicks) {
                sendCommand();
                repaint();
                if (null != wnd) {
                    wnd.getCardViewer().grabFocus();
                    wnd.getCardViewer().requestFocusInWindow();
                }
            }
        } else {
            if (wnd != null) {
                wnd.getCardViewer().grabFocus();
                wnd.getCardViewer().requestFocusInWindow();
            }
        }
    } 
    
    public void sendCommand() {
        // All four parameters start at 0 and stay 0 unless a case below sets them.
        int param1 = 0, param2 = 0, param3 = 0, param4 = 0;
        boolean sendCommand = false;
        
        IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
        DocController wnd = ((IDocFocusManager)doc_app.getFocusManager()).getCurrentDocController();

        // Nothing is sent without a current controller, or when there are no windows and the
        // controller has no document.
        if ((null == wnd) || ((0 == doc_app.getWindowCount()) && (null == wnd.getDocument()))) {
            return;
        }
        // Insertion needs either page view or an insertable document view.
        if (!wnd.getDocumentMode().isInPageView() && !wnd.isDocumentViewInsertable()) {
        	return;
        }        
        // For example, useWizard of 0 leaves param3 at 0 even when the box is ticked.
        if ((true == selectWizard.isSelected()) && (1 == useWizard)) {
            param3 = 1;
            
        }
        if (Gadget_Type.TREE_TYPE == gadgetType) {
            // All, Units and Math only fill the parameters and leave the send to the end.
            // Libraries sends its own seven-argument event at once and clears the flag so no
            // second event follows.
            switch (treeType) {
            case All: 
                param1 = TAB_ALL;
                param2 = stringID;
                sendCommand = true;
                break;
            case Units:
                param1 = TAB_UNITS;
                param2 = stringID;
                sendCommand = true;
                break;
            case Math:
                param1 = TAB_MATHSYMBOLS;
                param2 = stringID;
                sendCommand = true;
                break;
            case Libraries:
                param1 = TAB_LIBRARIES;
                param2 = stringID;
                // The wizard value is overwritten here; a function entry in library 3 sends (5,
                // stringID, 1, 3).
                param3 = 0;
                if (true == isFunction) {
                    param3 = 1;
                }
                param4 = libraryID;
                EventClass eventCatAll = new EventClass(EventClass.EV_CAT_2D_STRING, 0, 0, param1, param2, param3, param4);
                int execContext = wnd.getExecContext().getId();
                ApplWrapper.ProcessEvent(execContext, eventCatAll);
                sendCommand = false;
                break;
            default:;
            }
        } else {
            // Grid entries send their event directly and leave sendCommand false, so the panel's
            // last focused item is not updated for them.
            switch (gridType) {
            case General_Symbols:
                param1 = TAB_GENERALSYMBOLS;
                param2 = stringID;
                EventClass eventCatSymb = new EventClass(EventClass.EV_CAT_2D_STRING, 0, 0, param1, param2, param3);
                int execContextSymb = wnd.getExecContext().getId();
                ApplWrapper.ProcessEvent(execContextSymb, eventCatSymb);                
                break;
            case Math_Templates:
                param1 = TAB_MATHTEMPLATES;
                param2 = stringID;
                EventClass eventCatAll = new EventClass(EventClass.EV_CAT_2D_STRING, 0, 0, param1, param2, param3);
                int execContext = wnd.getExecContext().getId();
                ApplWrapper.ProcessEvent(execContext, eventCatAll);                
                break;
            default:;
            } 
        }
        // Reached only by the tree All, Units and Math cases. The item is recorded with the panel
        // before the event is processed in the current execution context.
        if (true == sendCommand) {
            if (null != parentPanel) {
                parentPanel.updateLastFocused(this); 
            }
            EventClass eventCatAll = new EventClass(EventClass.EV_CAT_2D_STRING, 0, 0, param1, param2, param3);
            int execContext = wnd.getExecContext().getId();
    
            ApplWrapper.ProcessEvent(execContext, eventCatAll);
        }
    }

    public void assignWizard(JCheckBox aWizard) {
        selectWizard = aWizard;
    }
    
    @Override
    public JToolTip createToolTip() {
        // A multi-line tooltip lets long help text wrap instead of being cut off.
        return new CatalogMultiLineToolTip();
    }
    
    /**
     * Requests focus and paints the text blue.
     */
    public void selectFocused() {
        requestFocus();
        setForeground(Color.BLUE);
    }
    
    public int getCategory() {
        return categoryID;
    }
    
    /**
     * Marks the focused item with an etched border and selection colors, and asks the parent to
     * scroll so the item is visible. The bounds come from getX and getY, which are already in the
     * parent's coordinates.
     */
    @Override
    public void focusGained(FocusEvent e) {
        setBorder(BorderFactory.createEtchedBorder());
        setBackground(sel_background_color); 
        setForeground(sel_foreground_color);
        ((JComponent)getParent()).scrollRectToVisible(new Rectangle(getX(), getY(), getWidth(), getHeight()));
    }
    
    @Override
    public void focusLost(FocusEvent e) {
        setBackground(background_color); 
        setForeground(foreground_color);
        setBorder(null);
    }
    
}
