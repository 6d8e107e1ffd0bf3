/*
 * Builds the unit-conversion catalog view: a header line, a conversion-operator item, then the
 * remaining rows of CatalogUnitsResIds grouped into collapsible categories inside a scroll pane,
 * followed by the wizard checkbox row and the help box. Each row becomes a CatalogLabelItem whose
 * text, tooltip, paste id and category come from the ApplWrapper string table. Each item gets a
 * copy-only drag recognizer that reports to a separate TreeLayoutPanel. Categories are chained
 * through previous and next links, and Tab handlers pass focus among the last focused item, the
 * focused category, the wizard checkbox and the help box.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CatalogUnitsResIds;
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
 * 
 * Class that implements the "Conversion units" Gateway element view
 * 
 */
public class ConversionUnitsGadget extends TreeLayoutPanel {

	private static final long serialVersionUID = 1508653834358116158L;

    /**
     * All construction happens in populateGadget, so the view is complete when the constructor
     * returns.
     */
    public ConversionUnitsGadget() {
		populateGadget();
	}
    
    private void populateGadget() {
    	// Every title, tooltip and icon below is looked up through this resource manager of the
    	// Nspire app delegate.
    	IResourceManagement resourceMgr = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getResourceManager();

		setAutoscrolls(true);
		setFocusable(false);
		setLayout(new JideBoxLayout(this,JideBoxLayout.Y_AXIS));
		setBackground(Color.WHITE);
		// A separate TreeLayoutPanel receives the drag gestures, so drag state lives in that
		// instance rather than in this gadget.
		TreeLayoutPanel dndListener = new TreeLayoutPanel();
		/*
		 * Initialize the drag-and-drop mechanism.
		 */
		DragSource dragSource;
		dragSource = new DragSource();
		// Both arrays are reset here, before checkIndex is given each row's label id and row index
		// in the loop below.
		letterIndex = new int[26]; // 0 --> "a", 1 --> "b", etc... 25 --> "z"
		indexSet = new boolean[26];
		for(int indX = 0; indX<26; indX++) {
			letterIndex[indX] = 0;
			indexSet[indX] = false;
		}

		JLabel blankLabel1 = new JLabel(" ");
		JLabel blankLabel2 = new JLabel(" ");
		/*
		 * Set the size of the strips .
		 */
		blankLabel1.setPreferredSize(new Dimension(10, 10));
		blankLabel2.setPreferredSize(new Dimension(10, 10));
		
		// Leading spaces indent the gray instruction text; the same message is reused as its
		// tooltip.
		JLabel aText = new JLabel("  " + resourceMgr.lookupMessage("utilities.selectItem.title"));
		aText.setToolTipText(resourceMgr.lookupMessage("utilities.selectItem.title"));
		aText.setForeground(Color.GRAY);
		aText.setPreferredSize(new Dimension(200, 10));
			
		add(blankLabel1);
		add(aText);
		add(blankLabel2);

		String checkWizard = resourceMgr.lookupMessage("utilities.useWizard.title");
		// The checkbox has empty text; wizardLabel beside it carries the caption and shows the
		// focus border.
		mSelectWizard = new JCheckBox("", false);
		mSelectWizard.setName("chkbxConversionUnitsWizardOn");
		JLabel wizardLabel = new JLabel();
		wizardLabel.setText(checkWizard);
		boolean isPopulated = false;

		// Category id of the rows being grouped; 0 means no titled category has started yet.
		int lastCategory=0;

		JPanel innerPanel = new JPanel();
		innerPanel.setOpaque(true);
		innerPanel.setBackground(Color.WHITE);
		innerPanel.setFocusable(false);
		innerPanel.setLayout(new GridLayout(0,1));
		mHelpBox = new CatalogHelpBox();
		
		CollapsiblePanes tabRoot = new CollapsiblePanes();
		tabRoot.setBackground(Color.CYAN);
		
		// Untitled starting category; the loop replaces it at the first change of category id.
		CatalogCategory tabCategory = new CatalogCategory(this);

		CatalogCategory nextCategory = null;
		CatalogCategory prevCategory = null;
		tabCategory.setPrevCategory(prevCategory);
		tabCategory.setNextCategory(nextCategory);
		scrollingPane =  new JideScrollPane();

		/**
		 * Panel for the classes labels
		 */
		JPanel categoryPanel= new JPanel();
		categoryPanel.setLayout(new GridLayout(0,1,1,1));

		// Row 0 of the table is the conversion operator, so unit items exist only from row 1 on.
		numElements = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS.length;

		// With one row or none, only the header labels and the checkbox handlers are set up and
		// isPopulated stays false, so the wizard row and help box are not shown.
		if (numElements > 1) {
			/**
			 * Conversion operator button
			 */
			CatalogLabelItem conversionElement = new CatalogLabelItem(
					TreeLayoutPanel.TreeType.Units,
					ApplWrapper.GetString(MODULE_ID, CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[0][LABEL_STR]),
					CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[0][PASTE_STR], 1835103336, 0, 0, this, 0);
			conversionElement.setPreferredSize(new Dimension(200, 10));
			conversionElement.setMaximumSize(new Dimension(200, 10));
			conversionElement.setSize(new Dimension(200, 15));
			conversionElement.setIcon(resourceMgr.getImageIcon("utilities.convOperator.icon"));
			// Every item is handed the same checkbox, so one toggle governs wizard use for all
			// items.
			conversionElement.assignWizard(mSelectWizard);
			tabRoot.add(conversionElement);
			// ACTION_COPY means a drag only copies; the item stays in the list.
			dragSource.createDefaultDragGestureRecognizer(
					conversionElement,
					DnDConstants.ACTION_COPY,
					dndListener);

			// End conversion operator button
			
			aElements = new CatalogLabelItem[numElements]; // The elements array
			// will hold even
			// labels...
			CatalogLabelItem lastElement = new CatalogLabelItem(null, "", 0, 0, 0, 0, null, lastCategory);
			// aElements is indexed by table row, so slot 0 (the conversion operator) stays empty
			// and units fill slots 1 to numElements-1.
			int aIndex=1;
			// Position within the current category panel; reset to 0 whenever a new category
			// starts.
			int localIndex = 0;
			String textString;
			while (aIndex < numElements) {
				int pasteString = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[aIndex][PASTE_STR];
				int labelString = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[aIndex][LABEL_STR];
				int categoryString = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[aIndex][CATEGORY_STR];
				int wizardAvail = CatalogUnitsResIds.ID_CATALOGUNITSRESIDS[aIndex][WIZARD_ID];
				checkIndex(labelString,aIndex);
				String auxString = ApplWrapper.GetString(MODULE_ID, labelString);
				int auxIndex = auxString.indexOf("\n");
				if (-1 == auxIndex ) {
					ApplWrapper.GetString(MODULE_ID, labelString);
				}
				else {
					textString = auxString.substring(0, auxIndex);
				}
				
				// The visible item text comes from the paste id, while the full label string
				// becomes the tooltip below.
				textString = ApplWrapper.GetString(1835103336, pasteString);

				/**
				 * Initialize Button and its Handler
				 */
				CatalogLabelItem tabElement = new CatalogLabelItem(TreeLayoutPanel.TreeType.Units, textString, pasteString, 1835103336,
						aIndex, wizardAvail, this, categoryString);
				tabElement.setToolTipText(ApplWrapper.GetString(MODULE_ID, labelString));
				
				tabElement.assignWizard(mSelectWizard);

				// A wizardAvail of 1 marks rows with a wizard; any other value shows the no-wizard
				// icon.
				if (1 == wizardAvail) {
					tabElement.setIcon(resourceMgr.getImageIcon("utilities.wizardWand.icon"));
                }
				else {
					tabElement.setIcon(resourceMgr.getImageIcon("utilities.noWizard.icon"));
                }
				aElements[aIndex] = tabElement;
				dragSource.createDefaultDragGestureRecognizer(tabElement,
						DnDConstants.ACTION_COPY, dndListener);
				// A new category id closes the previous group. Example with categories 5, 5, 7:
				// the first 5 starts a titled category linked back to the conversion element, the
				// second 5 goes to localIndex 1 of the same panel, and 7 adds that two-item panel
				// to its category, adds the category to tabRoot and links it as prevCategory of
				// the new one.
				if (lastCategory != categoryString)
				{
					// lastCategory starts at 0, so the first change does not attach the untitled
					// starting category; only later changes close a finished titled one.
					if (lastCategory > 0)
					{
						tabCategory.add(categoryPanel);
						tabRoot.add(tabCategory);
						prevCategory = tabCategory;
					}
					tabCategory= new CatalogCategory(this, ApplWrapper.GetString(MODULE_ID, categoryString));
					
					tabCategory.setStyle(0);
					
					// New categories start collapsed; a vetoed collapse is only printed, and the
					// category keeps its state.
					try {
						tabCategory.setCollapsed(true);
					} catch (PropertyVetoException e1) {
						e1.printStackTrace();
					}
					// The first titled category has no predecessor, so its backward link goes to
					// the conversion element instead.
					if (prevCategory != null){
						tabCategory.setPrevCategory(prevCategory);
						prevCategory.setNextCategory(tabCategory);
					}
					else{
						tabCategory.setPreviousElement(conversionElement);
					}
					categoryPanel=new JPanel();
					categoryPanel.setLayout(new GridLayout(0,1,1,1));
					localIndex=0;
					lastCategory= categoryString;
					tabElement.setFirstInCategory(true);
					// Links the previous category's last item forward to the new category; on the
					// first change lastElement is still the placeholder built before the loop.
					lastElement.setNextCategory(tabCategory);
				}
				categoryPanel.add(tabElement,localIndex);
				lastElement=tabElement;
				aIndex+=1;
				localIndex+=1;
			}
			// The loop never closes the final category, so it is attached here.
			tabCategory.add(categoryPanel);
			tabRoot.add(tabCategory);
			
			JPanel categoriesPanel = new JPanel();

			tabRoot.addExpansion();
			tabRoot.setBackground(Color.LIGHT_GRAY);

			categoriesPanel.add(tabRoot);
			scrollingPane.setViewportView(categoriesPanel);
			// VARY lets the scroll pane take the space left over in the vertical JideBoxLayout.
			add(scrollingPane, JideBoxLayout.VARY);
			
			 isPopulated = true;
			add(mHelpBox);
			// Turning off focus traversal keys lets the listener below receive Tab instead of
			// Swing moving focus.
			mHelpBox.setFocusTraversalKeysEnabled(false);
			mHelpBox.addKeyListener(new KeyListener() {
						@Override
						public void keyPressed(KeyEvent e) {
							// Tab from the help box goes back to the last focused item, else the
							// focused category, else the wizard checkbox; consume stops any
							// further handling of the key.
							if (e.getKeyCode() == KeyEvent.VK_TAB) {
								e.consume();
								if (null != lastFocused)
									lastFocused.requestFocus();
								else if (null != focusedCategory)
									focusedCategory.requestFocus();
								else
									mSelectWizard.requestFocus();
							} 
						}

						@Override
						public void keyReleased(KeyEvent e) {
						}

						@Override
						public void keyTyped(KeyEvent e) {
						}
					});
		}
		mSelectWizard.setFocusTraversalKeysEnabled(false);
		mSelectWizard.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					// Tab from the checkbox goes to the help box, closing the cycle with the help
					// box handler.
					focusHelpBox();

				} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter flips the checkbox selection.
					if (mSelectWizard.isSelected())
						mSelectWizard.setSelected(false);
					else
						mSelectWizard.setSelected(true);
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});
		mSelectWizard.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				// The label, not the checkbox, shows the focus border, because the checkbox has no
				// text of its own.
				wizardLabel.setBorder(BorderFactory.createLineBorder(Color.black));
			}

			@Override
			public void focusLost(FocusEvent e) {
				wizardLabel.setBorder(null);
			}
		});
		
		// The wizard row and help box are added only when items were built, after the scroll pane.
		if(true==isPopulated) {
			JPanel wizardPanel = new JPanel();
			wizardLabel.setIcon(resourceMgr.getImageIcon("utilities.wizardWand.icon"));
			wizardPanel.add(wizardLabel);
			wizardPanel.add(mSelectWizard);
			wizardPanel.setLayout(new BoxLayout(wizardPanel,BoxLayout.LINE_AXIS));
			// Right-to-left orientation in the line box puts the checkbox to the left of its
			// wand-icon label.
			wizardPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			add(wizardPanel);
			add(mHelpBox);
		}
    	
    }
}
