/*
 * Builds the catalog panel, stacked top to bottom: spacer labels and a gray instruction line, a
 * scrolling list of items, a wizard row and a help box. Each row of the resource id table becomes
 * one item. Its paste, label, help and wizard ids give its text, tooltip and icon, and every item
 * shares the one wizard check box. In the list, arrow keys move the selection, a letter jumps to
 * the first matching item, and Enter or a left double click sends the item and returns focus to
 * the current document's card viewer. Tab cycles among the help box, list and check box. With an
 * empty id table, only the spacers and instruction line are added.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CatalogAllResIds;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class is the main composer for the All catalog gadget which contains all
 * items.<br>
 * <br>
 * 
 * It contains:
 * <ul>
 * <li>An instructional label explaining how the catalog works.
 * <li>A list of items.<br>
 *     Each row of the list is a label displaying an icon and a string.<br>
 *     The icon shows whether a wizard is available for the item.<br>
 *     The string is obtained with ApplWrapper.GetString( category, resourceId ).
 * <li>A check box to use the wizard.
 * <li>A help box showing the description of the selected item.
 * </ul>
 * 
 * Items can be dragged, and are sent by pressing return or double clicking.
 */
public class AllCatalogGadget extends TreeLayoutPanel {

	private static final long serialVersionUID = -1157523954149715720L;

	// The array of catalog label and text.
	private CatalogLabelItem[] itemArray;

	// The display name of each item.
	private String[] itemName;

	// The index of first character in the strings.
	protected static int[] letterIndex;

	// A list to store the status of each letter
	protected boolean[] indexSet;

	/**
	 * Given the same itemArray as the list, so each rendered cell corresponds to one built label.
	 */
	private CatalogListRenderer mRenderer;
	
	/**
	 * The default constructor. Redirect to populated gadget.
	 */
	public AllCatalogGadget() {
		super();
		// Called once from the constructor, after the superclass has set up shared state such as
		// MODULE_ID.
		populateGadget();
	}

	/**
	 * Builds and initialize the gadget.
	 */
	private void populateGadget() {

		// Pull Resource Manager out of the Application for the messages and icons
		IResourceManagement resourceMgr = Application.getINSTANCE().getAppDelegateManager().getDelegate(
				Application.NSPIRE_APP).getResourceManager();

		setAutoscrolls(true); 
		setFocusable(false);
		// Children stack vertically in the order added: spacer, instruction, spacer, scroll pane,
		// wizard row, help box.
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));
		setBackground(Color.WHITE);
		
		// A separate panel listens for drags on the individual labels, while the list itself
		// (below) uses this gadget as its listener.
		TreeLayoutPanel dndListener = new TreeLayoutPanel();
		DragSource dragSource = new DragSource();
		
		JLabel blankLabel1 = new JLabel(" ");
		JLabel blankLabel2 = new JLabel(" ");
		
		blankLabel1.setPreferredSize(new Dimension(10,10));
		blankLabel2.setPreferredSize(new Dimension(10,10));

		JLabel aText = new JLabel("  " + resourceMgr.lookupMessage("utilities.selectItem.title"));
		aText.setToolTipText(resourceMgr.lookupMessage("utilities.selectItem.title"));
		
		aText.setForeground(Color.GRAY);
		aText.setPreferredSize(new Dimension(200,10));
				
		this.add(blankLabel1);
		this.add(aText);
		this.add(blankLabel2);
		
		
		String checkWizard = resourceMgr.lookupMessage("utilities.useWizard.title");
		
		// Created before the id-table check because every item label is handed this one check box.
		mSelectWizard = new JCheckBox("", false);
		mSelectWizard.setName("chkbxAllCatalogWizardOn");
		final JLabel wizardLabel = new JLabel();
		wizardLabel.setText(checkWizard);

		// Gates the wizard row and help box at the end; it becomes true only after all listeners
		// are installed.
		boolean isPopulated = false;
		JPanel innerPanel = new JPanel();

		innerPanel.setOpaque(true);
		innerPanel.setBackground(Color.WHITE);
		innerPanel.setFocusable(false);
		
		// Returning here leaves mHelpBox, itemArray and itemName unassigned, with only the spacers
		// and instruction line shown.
		if (0 == CatalogAllResIds.ID_CATALOGALLRESIDS.length) {
			return;
		} else {
			
			// Help box showing the description of the selected item.
			//
			mHelpBox = new CatalogHelpBox();

			// For each of the element in the resource
			// array
			//
			int numElements = CatalogAllResIds.ID_CATALOGALLRESIDS.length;

			itemArray = new CatalogLabelItem[numElements];
			itemName = new String[numElements];

			JideScrollPane scrollPanel = new JideScrollPane();
			JPanel aPanel = new JPanel();
			
			aPanel.setLayout( new BoxLayout(aPanel, BoxLayout.Y_AXIS  ));
			
			for (int aIndex = 0; aIndex < numElements; aIndex++) {
				
				// Columns read per row: 0 paste id, 1 label id, 2 help id, 4 wizard flag; column 3
				// is not used, but each row needs at least five entries.
				int pasteString = CatalogAllResIds.ID_CATALOGALLRESIDS[aIndex][0]; // The paste string id
				int helpString = CatalogAllResIds.ID_CATALOGALLRESIDS[aIndex][2]; // The help string id
				int labelString = CatalogAllResIds.ID_CATALOGALLRESIDS[aIndex][1]; // The display string id
				int wizardAvail = CatalogAllResIds.ID_CATALOGALLRESIDS[aIndex][4];

				boolean labelPasteString = false;
				
				// If there is no label string, the paste string is
				//   shown as the label.
				//
				if ( 0 == labelString ){
					// A label id of 0 means the item shows its paste string instead.
					labelPasteString = true;
				}
				
				// The help text becomes the tooltip, which the list handlers later copy into the
				// help box.
				String toolTipText = ApplWrapper.GetString(MODULE_ID, helpString);
				CatalogLabelItem aLabel;
				
				if ( true == labelPasteString ) {
					// In the fallback, the paste id is resolved in category 1835103336 rather than
					// MODULE_ID, both for the label and for itemName.
					aLabel = new CatalogLabelItem(TreeLayoutPanel.TreeType.All, 
							ApplWrapper.GetString(1835103336, 
							pasteString), 
							pasteString, 
							MODULE_ID, 
							aIndex,
							wizardAvail, 
							this,
							0);
					
					// itemName holds exactly the displayed text, so the letter search below
					// matches what the user sees.
					itemName[aIndex] = ApplWrapper.GetString(1835103336,pasteString);
					
				} else {
					aLabel = new CatalogLabelItem(TreeLayoutPanel.TreeType.All, 
							ApplWrapper.GetString(MODULE_ID, 
							labelString), 
							pasteString, 
							MODULE_ID, 
							aIndex,
							wizardAvail, 
							this,
							0);
					
					itemName[aIndex] = ApplWrapper.GetString(MODULE_ID,labelString);
				}
				
				// Set up the tooltip
				//
				aLabel.setToolTipText(toolTipText);
				aLabel.setVisible(true);
				aLabel.assignWizard(mSelectWizard);
				
				// Only the value 1 gets the wand icon; 0 or any other value gets the no-wizard
				// icon.
				if ( 1 == wizardAvail ){
					aLabel.setIcon( resourceMgr.getImageIcon("utilities.wizardWand.icon"));
				}else{
					aLabel.setIcon( resourceMgr.getImageIcon("utilities.noWizard.icon"));
				}
				
				dragSource.createDefaultDragGestureRecognizer(aLabel, DnDConstants.ACTION_COPY, dndListener);

				// Add the label
				//
				aPanel.add(aLabel, aIndex);
				
				// Put it on the array
				//
				itemArray[aIndex] = aLabel;
			}
			
			aPanel.setOpaque(true);
			aPanel.setBackground(Color.WHITE);
			aPanel.setFocusable(false);
			
			// Display the panel
			//
			aPanel.setVisible(true);

			// The list is built over the same itemArray, so list indexes equal table row indexes.
			final CatalogList dataList = new CatalogList(itemArray);
			
			mRenderer = new CatalogListRenderer();
			mRenderer.setItemArray(itemArray);

			dataList.setCellRenderer(mRenderer);

			DragSource ds = new DragSource();
			
			ds.createDefaultDragGestureRecognizer(dataList,
					DnDConstants.ACTION_COPY, this);
			
			// Add key listener
			//
			dataList.addKeyListener(new KeyListener() {

				public void keyPressed(KeyEvent e) {

					int keyCode = e.getKeyCode();
					CatalogLabelItem oneItem = (CatalogLabelItem) dataList
							.getSelectedValue();

					// Enter with nothing selected does nothing.
					if (keyCode == KeyEvent.VK_ENTER && null != oneItem) {
						// Send the selected item
						//
						oneItem.sendCommand();
						repaint();
						
						// After sending, focus returns to the current document's card viewer, if
						// there is a current document.
						IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
						DocController mWnd = ((IDocFocusManager) doc_app.getFocusManager()).getCurrentDocController();

						if (null != mWnd) {
							mWnd.getCardViewer().grabFocus();
							mWnd.getCardViewer().requestFocusInWindow();
						}

					} else if ((keyCode == KeyEvent.VK_UP )|| (keyCode == KeyEvent.VK_KP_UP)) { // Up arrow
						// Consumed so the list's built-in arrow handling does not move the
						// selection a second time.
						e.consume();

						oneItem = (CatalogLabelItem) dataList
								.getSelectedValue();
						if ( null != oneItem ){
							oneItem.setBorder(null);
						}

						// Clamped at 0: from index 0, or from no selection (-1, giving -2), the
						// selection becomes 0.
						dataList.setSelectedIndex(Math.max(dataList.getSelectedIndex() - 1, 0));
						dataList.ensureIndexIsVisible(dataList.getSelectedIndex());

						oneItem = (CatalogLabelItem) dataList
								.getSelectedValue();
						oneItem.setBorder(BorderFactory.createEtchedBorder());
						// Records the item so that the mouse handler and the help box's Tab
						// handler know one has been focused.
						updateLastFocused(oneItem);

						mHelpBox.changeContent(oneItem.getToolTipText());
						mHelpBox.getHelpBox().scrollRectToVisible( new Rectangle(1,1,5,5));
				
						dataList.repaint();
					} else if ((keyCode == KeyEvent.VK_DOWN) || (keyCode == KeyEvent.VK_KP_DOWN)) {
						e.consume();

						oneItem = (CatalogLabelItem) dataList.getSelectedValue();
						if ( null != oneItem ){
							oneItem.setBorder(null);
						}

						// Not clamped, but JList ignores an index at or beyond the model size, so
						// the selection stays on the last item; from no selection (-1) it goes to
						// 0.
						dataList.setSelectedIndex(dataList.getSelectedIndex() + 1);
						dataList.ensureIndexIsVisible(dataList.getSelectedIndex());

						oneItem = (CatalogLabelItem) dataList.getSelectedValue();
						oneItem.setBorder(BorderFactory.createEtchedBorder());
						updateLastFocused(oneItem);

						mHelpBox.changeContent(oneItem.getToolTipText());
						
						mHelpBox.getHelpBox().scrollRectToVisible( new Rectangle(0,0,1,1));
						
						dataList.repaint();
					}

				}

				public void keyReleased(KeyEvent e) { 

					// Only ASCII letters count: codes 65–90 (A–Z) and 97–122 (a–z).
					char letterTyped = e.getKeyChar();
					if ( ( (letterTyped >= 97) && (letterTyped <= 122)) ||
						( (letterTyped >= 65) && (letterTyped <= 90))){
						
						String prefix = letterTyped + "";
						int index = 0;
						
						boolean eFound = false;

						// Linear scan comparing lowercased first characters, so typing 'S' or 's'
						// selects the first name starting with either case; repeated presses
						// always land on that same first match.
						while ( false == eFound && index < itemName.length ){
							String auxName = itemName[index].toLowerCase();
							
							// If the first character of the strings match them
							//
							if ( prefix.toLowerCase().charAt(0) == auxName.charAt(0)  ){
								eFound = true;
							}else{
								index ++;
							}
						}
						
						// Item found?
						//
						if (true == eFound){
							dataList.setSelectedIndex(index);
							dataList.ensureIndexIsVisible(index);
							CatalogLabelItem oneItem = (CatalogLabelItem) dataList.getSelectedValue();
							mHelpBox.changeContent(oneItem.getToolTipText());
						}	
					}
				}

				public void keyTyped(KeyEvent e) { 
				}

			});

			// Mouse listener is added to select the list item and send
			// it on double click
			//
			dataList.addMouseListener(new MouseListener() {

				public void mouseClicked(MouseEvent e) {
				}

				public void mouseEntered(MouseEvent e) {
				}

				public void mouseExited(MouseEvent e) {
				}

				public void mousePressed(MouseEvent e) {
				}

				public void mouseReleased(MouseEvent e) {
					
					// The click count is read on release, so a double click is recognised when the
					// second press is released.
					int numClicks = e.getClickCount();
					
					if ( SwingUtilities.isLeftMouseButton(e) ){
					
						final CatalogLabelItem oneItem = (CatalogLabelItem) dataList.getSelectedValue();

						// The previous item's border is cleared before the new one is marked, so
						// only one item shows the etched border.
						if ( null != lastFocused ){
							lastFocused.setBorder(null);
						}
						oneItem.setBorder(BorderFactory.createEtchedBorder());
						updateLastFocused(oneItem);
						
						// A double click sends the item; a single click only focuses it and shows
						// its help text.
						if (  2 == numClicks ){
							
							oneItem.sendCommand();
							repaint();
							
							IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
							DocController mWnd = ((IDocFocusManager) doc_app.getFocusManager()).getCurrentDocController();

							if (null != mWnd) {
								mWnd.getCardViewer().grabFocus();
								mWnd.getCardViewer().requestFocusInWindow();
							}
						}else{
						
							oneItem.requestFocus();
							mHelpBox.changeContent(oneItem.getToolTipText());
						}
						
					} else {
						// Any non-left button sends nothing and just returns focus to the
						// document.
						IDocumentApplication doc_app = Application.getINSTANCE().getDocumentApp();
						DocController mWnd = ((IDocFocusManager) doc_app.getFocusManager()).getCurrentDocController();

						if (mWnd != null) {
							mWnd.getCardViewer().grabFocus();
							mWnd.getCardViewer().requestFocusInWindow();
						}
					}
				}
			});
			
			dataList.addFocusListener( new FocusListener() {

				// The etched border on the selected item follows the list's focus: shown on gain,
				// removed on loss.
				public void focusGained(FocusEvent e) {
					CatalogLabelItem oneItem = (CatalogLabelItem) dataList.getSelectedValue();
					if ( null != oneItem ){
						oneItem.setBorder(
								BorderFactory.createEtchedBorder()
								);
					}
					dataList.repaint();
				}

				public void focusLost(FocusEvent e) {
					CatalogLabelItem oneItem = (CatalogLabelItem) dataList.getSelectedValue();
					if ( null != oneItem ){
						oneItem.setBorder( null );
					}
					dataList.repaint();
				}
				
			});

			dataList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			scrollPanel.setViewportView(dataList);
			
			scrollPanel.setEnabled(true);
			scrollPanel.setVisible(true);
			
			this.add(scrollPanel);

			// With traversal keys disabled, Tab reaches keyPressed instead of being taken by the
			// focus manager.
			mHelpBox.setFocusTraversalKeysEnabled(false);
			mHelpBox.addKeyListener(new KeyListener() {
				
				public void keyPressed(KeyEvent e) {
					
					if ( e.getKeyCode() == KeyEvent.VK_TAB ){
						e.consume();
						
						// Tab goes back to the list once any item has been focused, otherwise on
						// to the check box.
						if ( null != lastFocused ){
							dataList.requestFocus();
						}else{
							mSelectWizard.requestFocus();
						}
						
					}
				}

				public void keyReleased(KeyEvent e) {					
				}

				public void keyTyped(KeyEvent e) {					
				}
				
			});
			
			mSelectWizard.setFocusTraversalKeysEnabled(false);
			mSelectWizard.addKeyListener(new KeyListener() {
				
				public void keyPressed(KeyEvent e) {
					
					if ( e.getKeyCode() == KeyEvent.VK_TAB ){
						e.consume();
						// Tab from the check box moves to the help box, closing the Tab cycle.
						focusHelpBox();
						
					}else if ( e.getKeyCode() == KeyEvent.VK_ENTER ){
						// Enter toggles the check box as Space does.
						if ( true == mSelectWizard.isSelected() ){
							mSelectWizard.setSelected(false);
						}else{
							mSelectWizard.setSelected(true);
						}
					}
				}

				public void keyReleased(KeyEvent e) {					
				}

				public void keyTyped(KeyEvent e) {					
				}
				
			});
			
			isPopulated = true;

			// The wizard label gets a black outline while the check box has focus, since the check
			// box itself has no text.
			mSelectWizard.addFocusListener(new FocusListener(){
				public void focusGained(FocusEvent e) {
					wizardLabel.setBorder( BorderFactory.createLineBorder( Color.black  ));					
				}
				public void focusLost(FocusEvent e) {
					wizardLabel.setBorder( null);						
				}
				
			});
		}
		 
		if ( true == isPopulated ){
			JPanel wizardPanel = new JPanel();
			
			wizardLabel.setIcon( resourceMgr.getImageIcon("utilities.wizardWand.icon"));
			wizardPanel.add(wizardLabel);
			wizardPanel.add(mSelectWizard);
			wizardPanel.setLayout( new BoxLayout( wizardPanel, BoxLayout.LINE_AXIS  ));
			// LINE_AXIS follows component orientation, so with RIGHT_TO_LEFT the label, added
			// first, sits to the right of the check box.
			wizardPanel.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT  );
		
			add( wizardPanel	);
			add( mHelpBox 	);
		}
	}
}
