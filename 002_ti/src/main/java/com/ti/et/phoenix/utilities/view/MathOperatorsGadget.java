/*
 * Builds a scrollable tree of collapsible catalog categories from the math-operator table in
 * CatalogMathResIds. Below the tree it adds a wizard check box panel and a help box. One pass over
 * the table rows sorts them into groups: a row with paste id zero opens a new top-level category,
 * item rows whose category id is above the subcategory threshold go into a nested subcategory, and
 * other item rows go straight into the open category panel. The open category, subcategory and
 * their panels carry over from one row to the next and are attached to their parents only when the
 * grouping changes, plus once after the loop. Key listeners on the check box and the help box make
 * TAB cycle between them and the last focused item.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CatalogMathResIds;
import com.ti.et.phoenix.jni.CatalogNCASSymbolsResIds;
import com.ti.et.phoenix.jni.CatalogSymbolsResIds;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Builds itself entirely in the constructor. The fields it fills and uses (letterIndex, indexSet,
 * aElements, numElements, mSelectWizard, mHelpBox, scrollingPane, lastFocused, focusedCategory)
 * and the column constants are not declared here, so they come from TreeLayoutPanel.
 */
public class MathOperatorsGadget extends TreeLayoutPanel {

    private static final long serialVersionUID = 3251083691034998486L;

    /**
     * The category id whose items are labelled with a paste string instead of the first line of
     * their display string. Its final value depends on whether CAS is enabled.
     */
    private int mathTemplatesCategory;

    public MathOperatorsGadget() {
        populateGadget();
    }

    /**
     * Runs once, from the constructor. Table rows are read in order, and the grouping depends on
     * that order.
     */
    private void populateGadget()
    {
        IResourceManagement resourceMgr = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getResourceManager();

        setAutoscrolls(true);

        setFocusable(false);

        setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS ));

        setBackground(Color.WHITE);
        // A separate TreeLayoutPanel instance that serves only as the drag gesture listener for
        // every item.
        TreeLayoutPanel dndListener = new TreeLayoutPanel();
        DragSource dragSource = new DragSource();
        // Fresh 26-entry tables; the loop below sets every slot to 0 and false before any item is
        // built.
        letterIndex = new int[26];
        indexSet = new boolean[26];

        for (int indX = 0; indX < 26; indX++) {
            letterIndex[indX] = 0;
            indexSet[indX] = false;
        }

        JLabel blankLabel1 = new JLabel(" ");
        JLabel blankLabel2 = new JLabel(" ");
        blankLabel1.setPreferredSize(new Dimension(10, 10));
        blankLabel2.setPreferredSize(new Dimension(10, 10));

        JLabel titleLabel = new JLabel("  " + resourceMgr.lookupMessage("utilities.selectItem.title"));
        titleLabel.setToolTipText(resourceMgr.lookupMessage("utilities.selectItem.title"));
        titleLabel.setForeground(Color.GRAY);
        titleLabel.setPreferredSize(new Dimension(200, 10));

        add(blankLabel1);
        add(titleLabel);
        add(blankLabel2);

        String wizardText = resourceMgr.lookupMessage("utilities.useWizard.title");

        mSelectWizard = new JCheckBox("", false);

        mSelectWizard.setName("chkbxMathOperatorsWizardOn");
        final JLabel wizardLabel = new JLabel();
        wizardLabel.setText(wizardText);


        // This variable is used later to add the bottom panel with the Wizard and Help
        // controls only if at least one symbol is available
        boolean isPopulated = false;
        // A value of -1 means no category or subcategory is open yet, so the flush checks below do
        // not attach empty placeholders.
        int lastCategory = -1;
        int lastSubcategory = -1;

        CollapsiblePanes rootPanes = new CollapsiblePanes();
        rootPanes.setBackground(Color.CYAN);

        CollapsiblePanes subcategoryPanes = new CollapsiblePanes();
        subcategoryPanes.addExpansion();

        // Placeholders that give the flush code objects to work with before the table opens a real
        // group. The subcategory placeholder is attached to a parent only once lastSubcategory has
        // been set.
        CatalogCategory subcategory = new CatalogCategory(this);
        try {
            subcategory.setCollapsed(true);
        }
        catch (PropertyVetoException e) {
            e.printStackTrace();
        }

        JPanel subPanel = new JPanel();

        CatalogCategory category = new CatalogCategory(this);
        scrollingPane = new JideScrollPane();

        JPanel categoryPanel = new JPanel();
        categoryPanel.setLayout(new BoxLayout(categoryPanel, BoxLayout.Y_AXIS));

        Color backColor = Color.WHITE;
        subcategoryPanes.setBackground(backColor);

        // Allocate the elements
        numElements = CatalogMathResIds.ID_CATALOGMATHRESIDS.length;
        // An empty table returns here, before the help box, scroll pane and wizard panel are
        // added, so the gadget shows only its title rows.
        if (0 == numElements) {
            return;
        }
        aElements = new CatalogLabelItem[numElements];

        mHelpBox = new CatalogHelpBox();

        mathTemplatesCategory = CatalogMathResIds.ID_CATALOGMATHRESIDS[numElements - 1][CATEGORY_STR];

        // The CAS setting decides which symbols table supplies the math-templates category id. The
        // same choice drives getSubcategoriesStart, so both values always come from the same
        // table.
        if ( true == ProductConfig.isCASEnabled() )
        {
        	mathTemplatesCategory = CatalogSymbolsResIds.getMathOpSubcategory();
        }
        else
        {
        	mathTemplatesCategory = CatalogNCASSymbolsResIds.getMathOpSubcategory();
        }

        // Category ids greater than this threshold are nested as subcategories inside the open
        // top-level category. Ids at or below it are top-level.
        int subCategoriesStart = getSubcategoriesStart( );
        
        // Rows of one category or subcategory must be contiguous. When the id changes, the open
        // group is closed, and if that id shows up again later it starts a second group with the
        // same title.
        for (int indY = 0, indAvails = 0; indY < numElements; indY++, indAvails++) {
            // Get the properties
            int pasteId  = CatalogMathResIds.ID_CATALOGMATHRESIDS[indY][PASTE_STR];
            int labelId  = CatalogMathResIds.ID_CATALOGMATHRESIDS[indY][LABEL_STR];
            int categoryId  = CatalogMathResIds.ID_CATALOGMATHRESIDS[indY][CATEGORY_STR];
            int displayId  = CatalogMathResIds.ID_CATALOGMATHRESIDS[indY][DISPLAY_STR];
            int wizardAvail  = CatalogMathResIds.ID_CATALOGMATHRESIDS[indY][WIZARD_ID];

            // A zero paste string id marks the start of a new category
            if (0 == pasteId) {
                // Refresh the categories
                if (lastCategory > -1) {
                    // Closing a category first closes any open subcategory in a fixed order:
                    // subPanel into subcategory, subcategory into its panes, panes into the
                    // category panel. Skipping this would drop the last subcategory's items.
                    if (lastSubcategory > -1) {
                        subcategory.add(subPanel);
                        subcategoryPanes.add(subcategory);
                        categoryPanel.add(subcategoryPanes);
                        indAvails = 0;
                        lastSubcategory = -1;
                    }
                    category.add(categoryPanel);
                    rootPanes.add(category);
                }

                // MODULE_ID selects the catalog string module for all label, display and category
                // lookups here.
                category = new CatalogCategory(this, ApplWrapper.GetString(MODULE_ID, categoryId));
                category.setStyle(0);
                try {
                    category.setCollapsed(true);
                } catch (PropertyVetoException e) {
                    e.printStackTrace();
                }

                // New panes and a new panel for the new category. The previous ones were already
                // attached to the old category above.
                categoryPanel = new JPanel();
                categoryPanel.setLayout(new BoxLayout(categoryPanel, BoxLayout.Y_AXIS));

                indAvails = 0;
                lastCategory = categoryId;

                subcategoryPanes = new CollapsiblePanes();
                subcategoryPanes.addExpansion();

                subcategoryPanes.setBackground(backColor);

            } else {
                String textString;
                String auxString = ApplWrapper.GetString(MODULE_ID, displayId);
                // Only the first line of a multi-line display string becomes the label. For
                // example, a display string of "abc\ndef" gives the label "abc".
                int auxIndex = auxString.indexOf("\n");

                if (-1 == auxIndex) {
                    textString = ApplWrapper.GetString(MODULE_ID, displayId);
                } else {
                    textString = auxString.substring(0, auxIndex);
                }

                //If the item is Math Templates, we must display the enter string and not just the first line
                if (mathTemplatesCategory == categoryId)
                    textString = ApplWrapper.GetString(1835103336, pasteId);

                // indY is the table row index and is also the slot used in aElements. Header rows,
                // which have paste id zero, leave their slots null.
                CatalogLabelItem element = new CatalogLabelItem(TreeType.Math, textString, pasteId, MODULE_ID, indY, wizardAvail,
                        this, categoryId);

                element.setToolTipText(ApplWrapper.GetString(MODULE_ID, labelId));
                element.setPreferredSize(new Dimension(200, 15));
                
                // Every item receives the same check box instance, so one tick applies to all
                // items.
                element.assignWizard(mSelectWizard);
                element.setSize(new Dimension(200, 15));
                element.setMaximumSize(new Dimension(200, 15));
                // Only a wizard column value of exactly 1 shows the wand icon. Any other value
                // shows the no-wizard icon.
                if( 1 == wizardAvail )
                {
                    element.setIcon(resourceMgr.getImageIcon("utilities.wizardWand.icon"));
                }
                else
                {
                    element.setIcon(resourceMgr.getImageIcon("utilities.noWizard.icon"));            
                }
                // Copy the reference to assign the focus later
                aElements[indY] = element;

                // Each item can start copy-only drags, and dndListener handles them.
                dragSource.createDefaultDragGestureRecognizer(element, DnDConstants.ACTION_COPY, dndListener);

                // For example, with a threshold of 50, id 52 goes into a subcategory, while id 50
                // or 10 goes directly into the category panel.
                if (categoryId > subCategoriesStart) {
                    // A new subcategory id closes the previous subcategory, if there is one, into
                    // the current panes. The panes stay open, so consecutive subcategories stack
                    // in a single CollapsiblePanes.
                    if (lastSubcategory != categoryId) {
                        if (lastSubcategory > -1) {
                            subcategory.add(subPanel);
                            subcategoryPanes.add(subcategory);
                        }

                        subcategory = new CatalogCategory(this, ApplWrapper.GetString(MODULE_ID, categoryId));

                        try {
                            subcategory.setCollapsed(true);
                        }
                        catch (PropertyVetoException e) {
                            e.printStackTrace();
                        }

                        subPanel = new JPanel();
                        // Zero rows and one column stack the items vertically, one per row, with
                        // 1-pixel gaps.
                        subPanel.setLayout(new GridLayout(0, 1, 1, 1));

                        lastSubcategory = categoryId;
                    }

                    subPanel.add(element);
                }
                else {
                    // A top-level item that follows subcategory items closes the panes into the
                    // category panel and starts fresh panes, so later subcategories appear below
                    // this item.
                    if (lastSubcategory > -1) {
                        subcategory.add(subPanel);
                        subcategoryPanes.add(subcategory);
                        categoryPanel.add(subcategoryPanes);

                        subcategoryPanes = new CollapsiblePanes();
                        subcategoryPanes.addExpansion();
                        subcategoryPanes.setBackground(backColor);

                        lastSubcategory = -1;
                    }

                    // A top-level id that differs from the open category starts a new category
                    // even without a zero-paste header row.
                    if (lastCategory != categoryId) {
                        if (lastCategory > -1) {
                            category.add(categoryPanel);
                            rootPanes.add(category);
                        }

                        category = new CatalogCategory(this, ApplWrapper.GetString(MODULE_ID, categoryId));
                        category.setStyle(0);

                        try {
                            category.setCollapsed(true);
                        }
                        catch (PropertyVetoException e) {
                            e.printStackTrace();
                        }

                        categoryPanel = new JPanel();
                        categoryPanel.setLayout(new BoxLayout(categoryPanel, BoxLayout.Y_AXIS));

                        indAvails = 0;
                        lastCategory = categoryId;
                    }

                    categoryPanel.add(element);
                }
            }
        }

        // The loop attaches a group only when the next group starts, so the final subcategory and
        // category are attached here. With no real group ever opened, the placeholders created
        // before the loop are the ones attached.
        if (lastSubcategory > -1) {
            subcategory.add(subPanel);
            subcategoryPanes.add(subcategory);
            categoryPanel.add(subcategoryPanes);
        }
        category.add(categoryPanel);
        rootPanes.add(category);

        JPanel categoriesPanel = new JPanel();
        rootPanes.addExpansion();
        rootPanes.setBackground(Color.LIGHT_GRAY);

        categoriesPanel.add(rootPanes);

        scrollingPane.setViewportView(categoriesPanel);

        // VARY lets the scroll pane take the vertical space that remains after the fixed-height
        // rows.
        add(scrollingPane, JideBoxLayout.VARY);

        // TAB and ENTER on the wizard check box are handled by the listener below
        mSelectWizard.setFocusTraversalKeysEnabled(false);

        // Focus traversal keys are disabled on the check box, so this listener decides where TAB
        // goes. Consuming the event stops any further handling of that key.
        mSelectWizard.addKeyListener( new KeyListener(){

            public void keyPressed(KeyEvent evt)
            {
                // Check for TAB key
                if( evt.getKeyCode() == KeyEvent.VK_TAB )
                {
                    //If Tab Key Pressed.
                    evt.consume();
                    focusHelpBox();
                }
                else if( evt.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    //If Enter Key pressed.
                    if( mSelectWizard.isSelected() )
                    {
                        mSelectWizard.setSelected(false);
                    }
                    else
                    {
                        mSelectWizard.setSelected(true);
                    }
                }

            }

            public void keyReleased(KeyEvent e)
            {
            }

            public void keyTyped(KeyEvent e)
            {
            }

        });

        add(mHelpBox);

        mHelpBox.setFocusTraversalKeysEnabled(false);
        mHelpBox.addKeyListener( new KeyListener(){

            public void keyPressed(KeyEvent evt)
            {
                // Check for TAB key
                if( evt.getKeyCode() == KeyEvent.VK_TAB )
                {
                    //If Tab Key Pressed.
                    evt.consume();
                    // TAB from the help box goes back to the most recently focused item, then to
                    // the focused category, then to the check box, which closes the focus cycle.
                    if( null != lastFocused ) {
                        lastFocused.requestFocus();
                    } else if( null != focusedCategory ) {
                        focusedCategory.requestFocus();
                    } else {
                        mSelectWizard.requestFocus();    // To cycle with the wizard checkbox
                    }
                }

            }

            public void keyReleased(KeyEvent e)
            {
            }

            public void keyTyped(KeyEvent e)
            {
            }

        });

        isPopulated = true;


        // The check box has empty text, so its focus is shown instead by a black border on the
        // label next to it.
        mSelectWizard.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                wizardLabel.setBorder(BorderFactory.createLineBorder(Color.black));
            }
            public void focusLost(FocusEvent e) {
                wizardLabel.setBorder(null);
            }
        });

        if (true == isPopulated) {
            // Now add the bottom panel with a Wizard checkbox
            JPanel wizardPanel = new JPanel();
            wizardLabel.setIcon(resourceMgr.getImageIcon("utilities.wizardWand.icon"));
            wizardPanel.add(wizardLabel);
            wizardPanel.add(mSelectWizard);
            wizardPanel.setLayout(new BoxLayout(wizardPanel, BoxLayout.LINE_AXIS));
            // With LINE_AXIS and RIGHT_TO_LEFT, the label (added first) sits at the right edge and
            // the check box sits to its left.
            wizardPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            add(wizardPanel);
            add(mHelpBox);
        }
    }

    /**
     * Returns the subcategory threshold from the CAS or non-CAS symbols table, matching the choice
     * made for mathTemplatesCategory.
     */
    private int getSubcategoriesStart( )
    {
    	if( ProductConfig.isCASEnabled() )
    	{
    		return( CatalogSymbolsResIds.getSubcategoriesStart() );
    	} else {
    		return( CatalogNCASSymbolsResIds.getSubcategoriesStart() );
    	}
    }
}
