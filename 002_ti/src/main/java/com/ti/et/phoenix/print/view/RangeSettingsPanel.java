/*
 * Builds the Range section of the print dialog, made of three radio buttons (all pages, a page or
 * sheet range, current sheet) and two editable RangeComboBox start and end selectors, and keeps
 * the shared RangeSettings of the print attributes in step with them. The constructor registers
 * with the PrintControl listener list, checks the focused document, creates the components, fills
 * both combos either with the control's cards or, in publish view, with one PublishViewPrintItem
 * per report page, and then lays them out. actionPerformed handles radio and combo events: a radio
 * change sets the mode and may reset the combos, and a combo change is checked by isValidRange and
 * either stored as first and last or rolled back. Selections made by code are done with the
 * listeners detached so they do not re-enter actionPerformed, and a "reset" notification restores
 * the defaults.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.print.model.IPrintItem;
import com.ti.et.phoenix.print.model.PublishViewPrintItem;
import com.ti.et.phoenix.print.model.RangeSettings;
import com.ti.et.phoenix.print.model.TICard;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Produces the panel component for the "Range" printing 
 * settings of the Print Dialog.
 * 
 * 
 */
public class RangeSettingsPanel extends JPanel implements ActionListener, PrintDialogListenerInterface {

	private static final long serialVersionUID = 1L;

	/** The Constant LOG. */
	private static final Logger LOG = Logger.getLogger("RangeSettingsPanel");

	/** The print box range. */
	private Box boxPrintRange;
	
	/** The m doc. */
	private Document mDoc = null;

	/** The jcb start range. */
	private RangeComboBox cmbStartRange;
	
	/** The jcb end range. */
	private RangeComboBox cmbEndRange;

	/** The print page range. */
	private JRadioButton rbtPageRange;
	
	/** The print all pages. */
	private JRadioButton rbtAllPages;
	
	/** The print current sheet. */
	private JRadioButton rbtCurrentSheet;

	/** The buttonGroup. */
	private ButtonGroup btnGroup;
	
	/** The last range. */
	private Object lastRange;

	/** The application. */
	private Application mApp = Application.getINSTANCE();
	
	/** The print control. */
	private PrintControl mPrintControl = PrintControl.getINSTANCE();
	
	/** The print attributes. */
	private PrintAttribute mPrintAttribute = mPrintControl.getPrintAttribute();

	/** The RangeSettings */
	private RangeSettings mRangeSettings = this.mPrintAttribute.getRangeSettings();

	/** The start range object. */
	private IPrintItem startItem;
	
	/** The end range object. */
	private IPrintItem endItem;
	
	/** The current window. */
	private DocController mWnd;

	/**
	 * Instantiates a new "Range" Settings panel.
	 */
	public RangeSettingsPanel() {
		// Registers this panel so that printDialogItemUpdated receives dialog notifications such
		// as "reset".
		mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);

		// The focused document controller is taken at construction time; the combo contents come
		// from mPrintControl, not from this document.
		mWnd = ((IDocFocusManager) mApp.getDocumentApp().getFocusManager()).getCurrentDocController();
		mDoc = mWnd.getDocument();
		
		// A missing document stops construction, so no half-built panel is returned.
		if(null == mDoc) {
			throw new IllegalArgumentException("Issue while creating range panel.");
		}
		setName("printRangePanel");
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(
				MessageUtils.lookupMessage("printDialog.controlPanel.printRange.titleBorder")));

		// Order matters: initializeComponents creates and fills the combos that updateToolTip
		// reads, and builds the box that addComponents places; an exception inside
		// initializeComponents is only logged, so later steps can see null fields.
		initializeComponents();
		updateToolTip();
		addComponents();
	}
		
	/**
	 * Initializes all components, text, mnemonics, names.
	 */
	private void initializeComponents() {
		try {
			String allPagesText = MessageUtils.lookupMessage("printDialog.controlPanel.printRange.allPages.label");
			int allPagesMnemonic = MessageUtils
					.lookupMnemonic("printDialog.controlPanel.printRange.allPages.label.MnemonicKey");
			// In publish view the first button is labelled with the all-sheets text and mnemonic
			// instead of the all-pages ones.
			if (mPrintControl.isPublishView()) {
				allPagesText = MessageUtils.lookupMessage("printDialog.controlPanel.printRange.allSheets.label");
				allPagesMnemonic = MessageUtils
						.lookupMnemonic("printDialog.controlPanel.printRange.allSheets.label.MnemonicKey");
			}
			rbtAllPages = new JRadioButton();
			rbtAllPages.setText(allPagesText);
			rbtAllPages.setMnemonic(allPagesMnemonic);
			rbtAllPages.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.allPages.name"));

			rbtPageRange = new JRadioButton();
			if (mPrintControl.isPublishView()) {
				rbtPageRange.setText(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.sheetRange.label"));
				rbtPageRange.setMnemonic(MessageUtils.lookupMnemonic(
						"printDialog.controlPanel.printRange.sheetRange.label.MnemonicKey"));
				rbtPageRange.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.sheetRange.name"));
			} else {
				rbtPageRange.setText(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRange.label"));
				rbtPageRange.setMnemonic(MessageUtils.lookupMnemonic(
						"printDialog.controlPanel.printRange.pageRange.label.MnemonicKey"));
				rbtPageRange.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRange.name"));
			}

			rbtCurrentSheet = new JRadioButton();
			rbtCurrentSheet.setText(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.currentSheet.label"));
			rbtCurrentSheet
					.setMnemonic(MessageUtils
							.lookupMnemonic("printDialog.controlPanel.printRange.currentSheet.label.MnemonicKey"));
			rbtCurrentSheet.setName(MessageUtils
					.lookupMessage("printDialog.controlPanel.printRange.currentSheet.name"));
			
			// The group makes the three buttons mutually exclusive, so in actionPerformed only one
			// isSelected check can be true at a time.
			btnGroup = new ButtonGroup();
			btnGroup.add(rbtAllPages);
			btnGroup.add(rbtPageRange);
			btnGroup.add(rbtCurrentSheet);

			// Sets the ALL_PAGES mode and seeds lastRange, which actionPerformed dereferences, so
			// this must run before any radio event can arrive.
			initializeAllPages();

			cmbStartRange = new RangeComboBox();
			cmbStartRange.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRange.startRange.name"));
			cmbStartRange.putClientProperty("JComponent.sizeVariant", "small");
			// Editable so a value can be typed; RangeComboBox maps typed text back to a matching
			// item or to null.
			cmbStartRange.setEditable(true);
			
			JLabel toRangeLabel = new JLabel(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRangeTO.label"));
			toRangeLabel.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRangeTO.label.name"));
			toRangeLabel.setDisplayedMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.printRange.pageRangeTO.label.MnemonicKey"));

			cmbEndRange = new RangeComboBox();
			// The label's mnemonic moves focus to the end combo.
			toRangeLabel.setLabelFor(cmbEndRange);
			cmbEndRange.setName(MessageUtils.lookupMessage("printDialog.controlPanel.printRange.pageRange.endRange.name"));
			cmbEndRange.putClientProperty("JComponent.sizeVariant", "small");
			cmbEndRange.setEditable(true);

			boxPrintRange = Box.createHorizontalBox();
			boxPrintRange.add(rbtPageRange);
			boxPrintRange.add(Box.createHorizontalStrut(5));
			boxPrintRange.add(cmbStartRange);
			boxPrintRange.add(Box.createHorizontalStrut(10));
			boxPrintRange.add(toRangeLabel);
			boxPrintRange.add(Box.createHorizontalStrut(10));
			boxPrintRange.add(cmbEndRange);
			boxPrintRange.add(Box.createHorizontalStrut(5));

			// Runs last because it fills, selects and attaches listeners to the combos and radio
			// buttons created above.
			initializeProblemRange();
		} catch (Exception ex) {
			LOG.warning("Issue initializing range " + ex);
		}
	}

	/**
	 * Initialize rbt print all pages.
	 */
	public void initializeAllPages() {
		rbtAllPages.setSelected(true);
		this.mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.ALL_PAGES);
		lastRange = rbtAllPages;
	}

	/**
	 * Build the problem combo boxes and the range,
	 * for the pagination or sheet In case of publish view.
	 */
	public void initializeProblemRange() {
		// Listeners are detached while items are added and selected so that filling and
		// setSelectedIndex do not trigger actionPerformed; on the first call none are attached
		// yet.
		removeListeners();

		establishProblemRange();
		
		int index = 0;

		// The web player card id is 1-based, so a card id of 3 selects index 2 in both combos;
		// RANGE mode is forced and the all-pages and range buttons are disabled so that choice is
		// locked.
		if (ProductConfig.isWebplayer() && PlayerApplet.isCardIdSet()) {
			index = PlayerApplet.getCardIdParameter() - 1;
			rbtPageRange.setSelected(true);
			rbtPageRange.setEnabled(false);
			rbtAllPages.setEnabled(false);
			mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.RANGE);
		}
		// JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside the
		// list, for example index 0 when establishProblemRange added nothing; that exception ends
		// this method and is logged by initializeComponents.
		cmbStartRange.setSelectedIndex(index);
		cmbEndRange.setSelectedIndex(index);

		// Both combos start disabled, including in the web player case; only selecting the range
		// button enables them.
		this.cmbStartRange.setEnabled(false);
		this.cmbEndRange.setEnabled(false);
		
		// Seeds first and last so that a later rejected edit in actionPerformed has a stored value
		// to restore.
		mRangeSettings.setFirst((IPrintItem) cmbStartRange.getSelectedItem());
		mRangeSettings.setLast((IPrintItem) cmbEndRange.getSelectedItem());

		// The repaint is queued on the event thread to run after the current event handling
		// finishes.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				cmbStartRange.repaint();
				cmbEndRange.repaint();
			}
		});
		
		addListeners();

		// Refreshes the tooltips to the problem names of the items just selected.
		updateToolTip();
	}
	
	/**
	 * Establish problem range.
	 *
	 * @throws IllegalStateException the illegal state exception
	 */
	public void establishProblemRange() throws IllegalStateException {
		try {
			// In card mode the same TICard objects go into both combos, so setSelectedItem with a
			// stored first or last finds them in either list.
			if (!mPrintControl.isPublishView()) {
				Vector<TICard> cards = mPrintControl.getCards();
				for (TICard card : cards) {
					cmbStartRange.addItem(card);
					cmbEndRange.addItem(card);
				}
			} else {
				// In publish view each combo gets its own PublishViewPrintItem objects numbered
				// from 1, so three report pages give items 1, 2 and 3; any failure is logged and
				// leaves the combos partly or wholly empty.
				int numberOfSheets = ((PublishViewPanel) mPrintControl.getDocument().getCardViewer()).getPagePanel()
						.getReportPages().size();
				for (int i = 1; i <= numberOfSheets; i++) {
					cmbStartRange.addItem(new PublishViewPrintItem(i));
					cmbEndRange.addItem(new PublishViewPrintItem(i));
				}
			}
		} catch (Exception ex) {
			LOG.warning("Error on problem range: " + ex);
		}
	}

	/**
	 * Add components.
	 */
	private void addComponents() {
		try {
			GridBagConstraints constrain = new GridBagConstraints();
			// Column 0 holds a 50-pixel strut spanning two rows that indents the buttons; column 1
			// stacks the all-pages button, the range box and, in publish view only, the
			// current-sheet button.
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0;
			constrain.gridx = 0;
			constrain.gridy = 0;
			constrain.gridheight = 2;
			this.add(Box.createHorizontalStrut(50), constrain);

			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0;
			constrain.gridx = 1;
			constrain.gridy = 0;
			constrain.gridwidth = 1;
			this.add(rbtAllPages, constrain);

			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0;
			constrain.gridx = 1;
			constrain.gridy = 1;
			constrain.gridwidth = 1;
			this.add(boxPrintRange, constrain);
			
		// Outside publish view the current-sheet button stays in the group but is never shown.
		if (mPrintControl.isPublishView()) {
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0;
			constrain.gridx = 1;
			constrain.gridy = 2;
			constrain.gridwidth = 1;
			this.add(rbtCurrentSheet, constrain);
		}
		} catch (Exception ex) {
			LOG.warning("Issue loading Range components " + ex);
		}
	}

	/**
	 * Adds all the listeners.
	 */
	public void addListeners() {
		// The panel listens to all five controls and actionPerformed tells them apart by event
		// source.
		cmbStartRange.addActionListener(this);
		cmbEndRange.addActionListener(this);
		rbtAllPages.addActionListener(this);
		rbtPageRange.addActionListener(this);
		rbtCurrentSheet.addActionListener(this);
	}

	/**
	 * Action performed.
	 * 
	 * @param e
	 *            the e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource().equals(rbtAllPages) || e.getSource().equals(rbtPageRange) || 
					e.getSource().equals(rbtCurrentSheet)) {
				Object valueSelected = e.getSource();
				
				// Each branch also requires the source to differ from lastRange, so clicking the
				// already active button changes nothing except storing lastRange again.
				if (rbtAllPages.isSelected() && !(lastRange.equals(valueSelected))) {
					this.cmbStartRange.setEnabled(false);
					this.cmbEndRange.setEnabled(false);
					this.mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.ALL_PAGES);
					// The combos are reset to the first item with listeners detached so these
					// selections are not validated as range edits; the stored first and last
					// follow them.
					removeListeners();
					cmbStartRange.setSelectedIndex(0);
					cmbEndRange.setSelectedIndex(0);
					mRangeSettings.setFirst((IPrintItem) cmbStartRange.getSelectedItem());
					mRangeSettings.setLast((IPrintItem) cmbEndRange.getSelectedItem());
					addListeners();
					
					cmbStartRange.validate();
					cmbStartRange.repaint();
					cmbEndRange.validate();
					cmbEndRange.repaint();
					
					// Create an event for the RangeSettingsPanel
					mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);
				}
				
				// Switching to a range only enables the combos and sets RANGE mode; the current
				// first and last selections are kept.
				if (rbtPageRange.isSelected() && !(lastRange.equals(valueSelected))) {
					this.cmbStartRange.setEnabled(true);
					this.cmbEndRange.setEnabled(true);					
					this.mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.RANGE);
					
					// Create an event for the RangeSettingsPanel
					mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);
				}
				
				// CURRENT mode disables and resets the combos in the same way as ALL_PAGES.
				if (rbtCurrentSheet.isSelected() && !(lastRange.equals(valueSelected))) {
					this.cmbStartRange.setEnabled(false);
					this.cmbEndRange.setEnabled(false);					
					this.mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.CURRENT);
					removeListeners();
					cmbStartRange.setSelectedIndex(0);
					cmbEndRange.setSelectedIndex(0);
					mRangeSettings.setFirst((IPrintItem) cmbStartRange.getSelectedItem());
					mRangeSettings.setLast((IPrintItem) cmbEndRange.getSelectedItem());
					addListeners();
					
					cmbStartRange.validate();
					cmbStartRange.repaint();
					cmbEndRange.validate();
					cmbEndRange.repaint();
					
					// Create an event for the RangeSettingsPanel
					mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);
				}
				
				// Remembered so the next radio event can tell whether the choice really changed.
				lastRange = valueSelected;
			} else if (e.getSource().equals(cmbStartRange) || e.getSource().equals(cmbEndRange)) {
				// Both values go through RangeComboBox.getSelectedItem, which gives null for typed
				// text that matches no item.
				this.startItem = (IPrintItem) cmbStartRange.getSelectedItem();
				this.endItem = (IPrintItem) cmbEndRange.getSelectedItem();
				
				// A rejected edit sets the validation error flag, warns the user and restores only
				// the combo that fired to its stored first or last value.
				if (!isValidRange(startItem, endItem, e.getSource())) {
					mPrintControl.setPrintValidationError(true);
					JOptionPane.showMessageDialog(mPrintControl.getPrintDialog(),
							MessageUtils.lookupMessage("printDialog.error.invalidInput.pageRange.desc"),
							MessageUtils.lookupMessage("printDialog.error.invalidInput.title"),
							JOptionPane.WARNING_MESSAGE);
					// Listeners are detached so that restoring the old selection does not fire
					// another validation.
					removeListeners();
					if(e.getSource().equals(cmbStartRange)) { 
						cmbStartRange.setSelectedItem(mRangeSettings.getFirst());
					} else if (e.getSource().equals(cmbEndRange)) {
						cmbEndRange.setSelectedItem(mRangeSettings.getLast());
					}
					addListeners();					
						
					cmbStartRange.validate();
					cmbStartRange.repaint();
					cmbEndRange.validate();
					cmbEndRange.repaint();
				} else {
					// isValidRange may have aligned startItem or endItem, so the stored pair
					// already has start not after end.
					mRangeSettings.setFirst(startItem);
					mRangeSettings.setLast(endItem);
					
					rbtPageRange.validate();
					rbtPageRange.repaint();
										
					// Create an event for the RangeSettingsPanel
					mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);
				}
			}
			// Runs after every handled event, for both radio and combo changes.
			updateToolTip();
		} catch (Exception ex) {
			LOG.warning("Issue notifying range changes. " + ex);
		}
	}

	/**
	 * Update tool tip.
	 */
	public void updateToolTip() {
		// Publish view items are not TICard objects, so tooltips are only set in card mode.
		if (mPrintControl.isPublishView()) {
			return;
		}

		// Update PROBLEM NAME tool tip
		TICard startSelectedCard = (TICard) cmbStartRange.getSelectedItem();
		TICard endSelectedCard = (TICard) cmbEndRange.getSelectedItem();

		// The tooltip shows the card's problem name rather than its toString text shown in the
		// list.
		String tooltip = startSelectedCard.getProblemName();
		this.cmbStartRange.setToolTipText(tooltip);
		cmbStartRange.repaint();

		tooltip = endSelectedCard.getProblemName();
		this.cmbEndRange.setToolTipText(tooltip);
		cmbEndRange.repaint();
	}

	/**
	 * Removes all the listeners.
	 */
	public void removeListeners() {
		cmbStartRange.removeActionListener(this);
		cmbEndRange.removeActionListener(this);
		rbtAllPages.removeActionListener(this);
		rbtPageRange.removeActionListener(this);
		rbtCurrentSheet.removeActionListener(this);
	}

	/**
	 * Reset panel settings to defaults
	 */
	public void resetToDefaults() {
		try {
			// Listeners are detached so that the button and combo changes below do not reach
			// actionPerformed.
			removeListeners();			

			this.rbtPageRange.setSelected(false);
			rbtAllPages.setSelected(true);
			this.mPrintAttribute.getRangeSettings().setMode(RangeSettings.MODE.ALL_PAGES);
			// lastRange is restored so the next radio click is compared against all pages.
			this.lastRange = rbtAllPages;
			cmbStartRange.setSelectedIndex(0);
			cmbEndRange.setSelectedIndex(0);
			mRangeSettings.setFirst((IPrintItem) cmbStartRange.getSelectedItem());
			mRangeSettings.setLast((IPrintItem) cmbEndRange.getSelectedItem());
			// Combos are disabled again because ALL_PAGES ignores the range.
			cmbStartRange.setEnabled(false);
			cmbEndRange.setEnabled(false);

			updateToolTip();
			addListeners();
		} catch (Exception ex) {
			LOG.warning("Issue reseting Document settings." + ex);
		}
	}

	/**
	 * Checks if is valid range. Both values must be set; if the start is after the end,
	 * the combo box that was not changed is aligned to the one that was.
	 * 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 * @param sourceObj
	 *            the combo box that was changed
	 * 
	 * @return true, if is valid range
	 */
	public boolean isValidRange(Object start, Object end, Object sourceObj) {
		// A null comes from typed text that matches no combo item; only this case returns false.
		if (null == start || null == end) {
			return false;
		}

		// Only the combo the user did not change is moved: if the start combo changed and start is
		// greater than end, for example 5 and 3, endItem becomes 5; if the end combo changed and
		// end is less than start, for example 4 and 2, startItem becomes 2.
		if (((IPrintItem) start).isGreaterThan((IPrintItem) end) && sourceObj.equals(cmbStartRange)) {
			this.endItem = this.startItem;
		} else if (((IPrintItem) end).isLessThan((IPrintItem) start) && sourceObj.equals(cmbEndRange)) {
			this.startItem = this.endItem;
		}

		// Writes the possibly aligned pair back to both combos with their listeners detached, so
		// this does not fire actionPerformed again; any non-null pair ends up valid.
		cmbStartRange.removeActionListener(this);
		cmbEndRange.removeActionListener(this);
		cmbStartRange.setSelectedItem(this.startItem);
		cmbEndRange.setSelectedItem(this.endItem);
		cmbStartRange.addActionListener(this);
		cmbEndRange.addActionListener(this);

		return true;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.phoenix.print.controller.PrintDialogListenerInterface#printDialogItemUpdated(java.lang.String)
	 */
	public void printDialogItemUpdated(String action) {
		// Only "reset", in any letter case, has an effect; other actions are ignored.
		if (action.equalsIgnoreCase("reset")) {
			resetToDefaults();
		}
	}

	/**
	 * Gets the jcb start range.
	 * 
	 * @return the jcb start range
	 */
	public RangeComboBox getCmbStartRange() {
		// This returns the live combo; while listeners are attached, a selection made on it from
		// outside runs actionPerformed.
		return cmbStartRange;
	}

	/**
	 * Gets the jcb end range.
	 * 
	 * @return the jcb end range
	 */
	public RangeComboBox getCmbEndRange() {
		return cmbEndRange;
	}
}
