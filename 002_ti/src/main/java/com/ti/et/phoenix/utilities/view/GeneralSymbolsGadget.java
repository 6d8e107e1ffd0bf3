/*
 * Builds the general symbols catalog: header labels, a flowing grid of fixed-size symbol buttons
 * in a scroll pane, the wizard checkbox row and the help box. The button table comes from
 * CatalogSymbolsResIds when ProductConfig reports CAS enabled, and from CatalogNCASSymbolsResIds
 * otherwise. Each row gives a paste code, shown as a one-character button text, and a label id
 * whose string becomes the tooltip. Every button gets a copy-only drag recognizer reporting to a
 * separate GridLayoutPanel. A resize listener recomputes how many buttons fit per row and the
 * toolbar's preferred height from the current width.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CatalogNCASSymbolsResIds;
import com.ti.et.phoenix.jni.CatalogSymbolsResIds;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Class that implements the "General symbols" Gateway element view
 */
public class GeneralSymbolsGadget extends GridLayoutPanel {

	private static final long serialVersionUID = -6761445033646384115L;
	/**
	 * Things which belong to GeneralSymbolsGadget
	 */
	private static final int buttonHeight = 36;
	private static final int buttonWidth = 36;
	private static final int buttonPadding = 2;
	
	/**
	 * Pixels subtracted from the panel width before buttons are fitted, with a larger allowance on
	 * Mac.
	 */
	private final int scrollWidthMac = 27;
	private final int scrollWidthPC = 21;

	/**
	 * The following constants are used to pick-up strings (like "L") and keys
	 * (like VK_L) from the ApplWrapper (module id is 1668574311).
	 */
	private final int PASTE_STR = 0; // for pasted string (one character "L")
	private final int LABEL_STR = 2; // for labels (menu items)
	private final int MODULE_ID = 1668574311; // for JNI calls
    
 		
	public GeneralSymbolsGadget(){
		populateGadget();
	}
    
    private void populateGadget() {
    	
    		IResourceManagement resourceMgr = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getResourceManager();

		setAutoscrolls(true);
		setFocusable(false);

		setLayout(new JideBoxLayout(this,JideBoxLayout.Y_AXIS));

		setBackground(Color.WHITE);

		// A separate GridLayoutPanel receives the drag gestures, so drag state lives in that
		// instance rather than in this gadget.
		GridLayoutPanel dndListener = new GridLayoutPanel();
		/*
		 * Initialize the drag-and-drop mechanism.
		 */
		DragSource dragSource;
		dragSource = new DragSource();

		JLabel blankLabel1 = new JLabel(" ");
		JLabel blankLabel2 = new JLabel(" ");
		/*
		 * Set the size of the strips .
		 */
		blankLabel1.setPreferredSize(new Dimension(10, 10));
		blankLabel2.setPreferredSize(new Dimension(10, 10));
		
		
		JLabel aText = new JLabel("  " + resourceMgr.lookupMessage("utilities.selectItem.title"));
		aText.setToolTipText(resourceMgr.lookupMessage("utilities.selectItem.title"));
		aText.setForeground(Color.GRAY);
		aText.setPreferredSize(new Dimension(200, 10));
			
		add(blankLabel1);
			add(aText);
		add(blankLabel2);

		String checkWizard = resourceMgr.lookupMessage("utilities.useWizard.title");
		mSelectWizard = new JCheckBox("", false);
		mSelectWizard.setName("chkbxGeneralSymbolsWizardOn");
		JLabel wizardLabel = new JLabel();
		wizardLabel.setText(checkWizard);
		// Assigned only once in either branch below, so the resize listener can read it as an
		// effectively final local.
		int numElements;
		ButtonPanel innerPanel = new ButtonPanel();
		innerPanel.setOpaque(true);

		innerPanel.setBackground(mSelectWizard.getBackground());

		innerPanel.setDropTarget(null);

		innerPanel.setAutoscrolls(true);


		// The CAS flag chooses the table that sizes the loop; the loop checks the flag again for
		// each row so it reads the same table.
		if (true == ProductConfig.isCASEnabled()) {
			numElements = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS.length;
		}else {
			numElements = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS.length;
		}

		// An empty table returns before the help box, symbol list and wizard row are created,
		// leaving only the header labels.
		if (0 == numElements) 
			return;
		mHelpBox = new CatalogHelpBox();

		CatalogToolbar generalSymbols = new CatalogToolbar();
		generalSymbols.setLayout(new FlowLayout(FlowLayout.LEFT, buttonPadding, buttonPadding));
		// The toolbar is told the total element count here and the buttons-per-row count through
		// setRowElements.
		generalSymbols.setTotalElements(numElements);
		
		innerPanel.setLayout(new FlowLayout(FlowLayout.LEFT,
				buttonPadding, buttonPadding));

		int pasteString, labelString;
		for (int aIndex = 0; aIndex < numElements; aIndex++) {
			if (true == ProductConfig.isCASEnabled()) {
				pasteString = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[aIndex][PASTE_STR];
				labelString = CatalogSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[aIndex][LABEL_STR];
			}
			else {
				pasteString = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[aIndex][PASTE_STR];
				labelString = CatalogNCASSymbolsResIds.ID_CATALOGSYMBOLSRESIDS[aIndex][LABEL_STR];
			}
			int wizardAvail = 0;
			
				// Each button gets its table row as index and MODULE_ID for its string lookups.
				CatalogButton aButton = new CatalogButton(
						aIndex,
						GridLayoutPanel.GridType.General_Symbols,
						ApplWrapper.GetString(MODULE_ID, labelString),
						pasteString,
						MODULE_ID,
						0, this, CatalogButton.CATALOG_FONT_SIZE);
				aButton.fixSize(buttonWidth, buttonHeight);
				aButton.assignWizard(mSelectWizard);
				// The button face is the character whose code is the paste id, e.g. 65 gives "A".
				aButton.setText(convertID(pasteString));
				
				aButton.setToolTipText(ApplWrapper.GetString(MODULE_ID, labelString));
				
				dragSource.createDefaultDragGestureRecognizer(aButton,
						DnDConstants.ACTION_COPY, dndListener);
				// Swing allows a component only one parent, so the later add to generalSymbols
				// moves each button there; generalSymbols is the container placed in the scroll
				// pane.
				innerPanel.add(aButton);
				generalSymbols.add(aButton);
			}
			JideScrollPane symbScrollPanel =  new JideScrollPane();
			// Disabling traversal keys on the toolbar keeps Tab from moving focus out of the
			// symbol list through default handling.
			generalSymbols.setFocusTraversalKeysEnabled(false);
			symbScrollPanel.setViewportView(generalSymbols);


			symbScrollPanel.setEnabled(true);


				symbScrollPanel.setVisible(true);


				symbScrollPanel.setBackground(Color.LIGHT_GRAY);
		symbScrollPanel.setAutoscrolls(true);
		// Always showing the vertical scroll bar keeps its width taken, matching the allowance
		// subtracted in the width math.
		symbScrollPanel.getVerticalScrollBar().setUnitIncrement(10);
		symbScrollPanel
				.setVerticalScrollBarPolicy(JideScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// Initial row count from the current width; componentResized later replaces it with a
		// count based on button width.
		generalSymbols.setRowElements(numElements/getRowWidth());
		
			add(symbScrollPanel, JideBoxLayout.FLEXIBLE);


		mHelpBox.setFocusTraversalKeysEnabled(false);
		mHelpBox.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Tab from the help box goes back to the last focused button, else to the wizard
				// checkbox.
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					if (null != lastFocused)
						lastFocused.requestFocus();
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

		mSelectWizard.setFocusTraversalKeysEnabled(false);
		mSelectWizard.addKeyListener(new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					// Tab from the checkbox goes to the help box, closing the focus cycle with the
					// handler above.
					mHelpBox.requestFocus();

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
				wizardLabel.setBorder(BorderFactory.createLineBorder(Color.black));
			}

			@Override
			public void focusLost(FocusEvent e) {
				wizardLabel.setBorder(null);
			}
		});
		JPanel wizardPanel = new JPanel();
		wizardLabel.setIcon(resourceMgr.getImageIcon("utilities.wizardWand.icon"));
		wizardPanel.add(wizardLabel);
		wizardPanel.add(mSelectWizard);
		wizardPanel.setLayout(new BoxLayout(wizardPanel,BoxLayout.LINE_AXIS));
		wizardPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		add(wizardPanel);
		add(mHelpBox);
		// Inside the anonymous listener, this would mean the listener itself, so the gadget is
		// captured here to read its width.
		JPanel selfPanel = this;
		addComponentListener(new ComponentListener() {

			@Override
			public void componentShown(ComponentEvent e) {
			}
			
			@Override
			public void componentResized(ComponentEvent e) {

				// Example on a PC with the panel 300 px wide and 50 symbols: realWidth is 279,
				// 279/38 gives 7 buttons per row, 50/7+1 gives 8 rows, so the preferred size
				// becomes 279 by 304.
				int totalButtonWidth = buttonWidth + buttonPadding;
				int totalButtonHeight = buttonHeight + buttonPadding;
				
				int partialPixels;
				if (PlatformManagement.isMac()) 
					partialPixels = scrollWidthMac;
				else 
					partialPixels = scrollWidthPC;

				int realWidth = selfPanel.getWidth() - partialPixels;
				
				int numberButtonsRow;
				// A width no larger than one cell still gives one button per row, so the division
				// below never divides by zero.
				if (realWidth>totalButtonWidth)
					numberButtonsRow = realWidth/totalButtonWidth;
				else 
					numberButtonsRow = 1;
				
				int numberButtonsCol;
				// The added one covers a partly filled last row; when the count divides evenly,
				// e.g. 49 by 7, it leaves one spare row of height.
				if (numElements>numberButtonsRow)
					numberButtonsCol = numElements/numberButtonsRow +1;
				else
					numberButtonsCol =1;
				int panelHeight = numberButtonsCol*totalButtonHeight;

				generalSymbols.setPreferredSize(new Dimension(realWidth,panelHeight));
				generalSymbols.setRowElements(numberButtonsRow);
				
			}

			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
			}
			
		});
    }
    /**
     * Applies the same scroll bar allowance as the resize listener, but to the gadget's current
     * width.
     */
    private int getRowWidth()
    {
		int partialPixels;
		if (PlatformManagement.isMac()) 
			partialPixels = scrollWidthMac;
		else 
			partialPixels = scrollWidthPC;

		return getWidth() - partialPixels;
    }
    /**
     * Size of one button cell including padding, 38 pixels each way; static, so code can read it
     * without an instance.
     */
    public static int getButtonWidth()
    {
    	return buttonWidth + buttonPadding;
    }
    public static int getButtonHeight()
    {
    	return buttonHeight + buttonPadding;
    }
}
