/*
 * Builds the printer, print-what, paper-size and copies controls of the print dialog and keeps
 * them in step with the shared print settings held by the PrintControl singleton. The constructor
 * fetches the settings objects and the service list, registers itself as a dialog listener, then
 * builds, lays out and wires the components in that order. Combo listeners are attached last, so
 * filling and preselecting the combos during construction never reaches actionPerformed. User
 * selections flow from the combos and spinner into the settings objects and fire PrintControl
 * change events. A "reset" notification reloads defaults with the combo listeners detached, and
 * saveSettings stores the current printer and paper as saved values that the init methods prefer
 * next time.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.print.model.CopiesSettings;
import com.ti.et.phoenix.print.model.PrintServiceSettings;
import com.ti.et.phoenix.print.model.SheetSizeSettings;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintServicePanel extends JPanel implements ActionListener,
		ChangeListener, PrintDialogListenerInterface {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("PrintServicePanel");
	private JComboBox cmbPaper;
	private JComboBox cmbPrinter;
	private JComboBox cmbPrintWhat;
	private JLabel lblPaper;
	private JLabel lblPrinter;
	private JLabel lblPrintWhat;
	private JLabel copiesLabel;
	private TICopiesSpinner mCopiesSpinner;
	private PrintControl mPrintControl;
	private PrintAttribute mPrintAttribute;
	private PrintServiceSettings mServiceSettings;
	private SheetSizeSettings mSheetSizeSettings;
	private CopiesSettings mCopiesSettings;
	/**
	 * Snapshot of the services taken once in the constructor; initializePrintServices reads this
	 * array, while resetToDefaults re-queries PrintControl instead.
	 */
	private PrintService[] mServices;
	/**
	 * Last print-what entry handled by actionPerformed, used so reselecting the same entry fires
	 * no mode events; it starts as the print-view text to match the default selection.
	 */
	private String lastPrintWhat = MessageUtils
			.lookupMessage("printDialog.controlPanel.printService.printWhat.printView");

	public PrintServicePanel() {
		mPrintControl = PrintControl.getINSTANCE();
		mPrintAttribute = mPrintControl.getPrintAttribute();
		mServiceSettings = mPrintAttribute.getServiceSettings();
		mSheetSizeSettings = mPrintAttribute.getSheetSizeSettings();
		mCopiesSettings = mPrintAttribute.getCopiesSettings();
		mServices = mPrintControl.getPrintServices();
		// Registering here is what lets printDialogItemUpdated receive the "reset" action.
		mPrintControl.getListenerIterator()
				.addPrintDialogListenerInterface(this);

		// Any exception while building is logged as a warning rather than thrown, so construction
		// always returns a panel.
		try {
			setLayout(new GridBagLayout());

			initializeComponents();
			addComponents();
			addListeners();

		} catch (Exception ex) {
			LOG.warning("Cannot create printing services panel: " + ex);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initializeComponents() {
		try {
			// CmBoxPrintServiceName
			cmbPrinter = new JComboBox();
			cmbPrinter.setName("PrintServiceNameCB");
			cmbPrinter.putClientProperty("JComboBox.isPopDown", "false");
			cmbPrinter.putClientProperty("JComponent.sizeVariant", "small");

			// Keeps the look-and-feel's preferred height but fixes the width at 230 pixels.
			Dimension size = cmbPrinter.getPreferredSize();
			size.width = 230;
			cmbPrinter.setPreferredSize(size);

			initializePrintServices();

			// LblPrinter
			lblPrinter = new JLabel();
			lblPrinter
					.setText(MessageUtils
							.lookupMessage("printDialog.controlPanel.printService.printerList.label"));
			lblPrinter
					.setDisplayedMnemonic(MessageUtils
							.lookupMnemonic("printDialog.controlPanel.printService.printerList.label.MnemonicKey"));
			lblPrinter.setLabelFor(cmbPrinter);
			lblPrinter.setName("PrintServiceNameLB");

			// CmBoxPrintWhat
			cmbPrintWhat = new JComboBox();
			cmbPrintWhat.setName("PrintWhat");
			cmbPrintWhat.putClientProperty("JComboBox.isPopDown", "false");
			cmbPrintWhat.putClientProperty("JComponent.sizeVariant", "small");

			// Initialize the print what combo box.
			initializePrintWhat();

			// lblPrintWhat
			lblPrintWhat = new JLabel();
			lblPrintWhat
					.setText(MessageUtils
							.lookupMessage("printDialog.controlPanel.printService.printWhat.label"));
			lblPrintWhat
					.setDisplayedMnemonic(MessageUtils
							.lookupMnemonic("printDialog.controlPanel.printService.printWhat.label.MnemonicKey"));
			lblPrintWhat.setLabelFor(cmbPrintWhat);
			lblPrintWhat.setName("PrintWhatLabel");

			// CmBoxPaper name
			cmbPaper = new JComboBox();
			cmbPaper.setName("PrintServicePaperCB");
			cmbPaper.putClientProperty("JComboBox.isPopDown", "false");
			cmbPaper.putClientProperty("JComponent.sizeVariant", "small");
			initializePrintMediaSize();

			lblPaper = new JLabel();
			lblPaper.setText(MessageUtils
					.lookupMessage("printDialog.controlPanel.printService.paperSize.label"));
			lblPaper.setDisplayedMnemonic(MessageUtils
					.lookupMnemonic("printDialog.controlPanel.printService.paperSize.label.MnemonicKey"));
			lblPaper.setLabelFor(cmbPaper);
			lblPaper.setName("PrintServicePaperLB");

			// In publish view the user cannot change print-what, so it stays on the print-view
			// default set by initializePrintWhat.
			if (mPrintControl.isPublishView()) {
				cmbPrintWhat.setEnabled(false);
			}

			copiesLabel = new JLabel(
					MessageUtils
							.lookupMessage("printDialog.controlPanel.printRange.numberCopies.label"));

			copiesLabel
					.setDisplayedMnemonic(MessageUtils
							.lookupMnemonic("printDialog.controlPanel.printRange.numberCopies.label.MnemonicKey"));
			mCopiesSpinner = new TICopiesSpinner();
			copiesLabel.setLabelFor(mCopiesSpinner);

			// Set names for automation.
			copiesLabel
					.setName(MessageUtils
							.lookupMessage("printDialog.controlPanel.printRange.numberCopies.name"));
			mCopiesSpinner
					.setName(MessageUtils
							.lookupMessage("printDialog.controlPanel.printRange.numberCopies.spinner.name"));

			// The spinner is loaded from the copies settings and committed before its change
			// listener is attached, so this initial value is not written back through
			// stateChanged.
			mCopiesSpinner.setValue(mCopiesSettings.getValue());
			mCopiesSpinner.commitEdit();
			mCopiesSpinner.addChangeListener(this);
			mCopiesSpinner.putClientProperty("JComponent.sizeVariant", "small");

		} catch (Exception ex) {
			LOG.warning("Cannot initialize print service " + ex);
		}

	}

	/**
	 * Fills up print what info
	 */

	public void initializePrintWhat() {
		// Rebuilds the list with print-all first and print-view second, selects print-view, and
		// clears the print-all flag so settings and combo agree; lastPrintWhat is synced so a
		// later pick of print-view is not seen as a change.
		cmbPrintWhat.removeAllItems();
		String value = MessageUtils
				.lookupMessage("printDialog.controlPanel.printService.printWhat.printAll");

		cmbPrintWhat.addItem(value);

		value = MessageUtils
				.lookupMessage("printDialog.controlPanel.printService.printWhat.printView");

		cmbPrintWhat.addItem(value); // Default value
		cmbPrintWhat.setSelectedItem(value);
		mPrintAttribute.setPrintAll(false);
		lastPrintWhat = value;
	}

	/**
	 * Fills up Print Service combo box with all available print services
	 */
	public void initializePrintServices() {
		// Items are inserted at index i, so the combo keeps the same order as mServices.
		cmbPrinter.removeAllItems();
		for (int i = 0; i < mServices.length; i++) {
			cmbPrinter.insertItemAt(mServices[i].getName(), i);
		}

		// A saved printer wins and is also copied into the current value; otherwise the settings
		// fall back to their default and that is selected.
		if (mServiceSettings.getSavedValue() != null) {
			mServiceSettings.setValue(mServiceSettings.getSavedValue());
			cmbPrinter.setSelectedItem(mServiceSettings.getSavedValue());
		} else {
			mServiceSettings.reset();
			cmbPrinter.setSelectedItem(mServiceSettings.getValue());
		}

	}

	/**
	 * Fills up page size info
	 */
	public void initializePrintMediaSize() {
		try {
			cmbPaper.removeAllItems();
			// The combo shows getMediaSizeText entries but is selected with getMediaName, so a
			// selection only takes when that name equals one of the listed texts.
			ArrayList<String> options = mSheetSizeSettings.getMediaSizeText();

			for (String current : options) {
				cmbPaper.addItem(current);
			}

			if (mSheetSizeSettings.getSavedValue() != null) {
				mSheetSizeSettings.setValue(mSheetSizeSettings.getSavedValue());
				cmbPaper.setSelectedItem(mSheetSizeSettings.getMediaName());
			} else {
				mSheetSizeSettings.reset();
				cmbPaper.setSelectedItem(mSheetSizeSettings.getMediaName());
			}

		} catch (Exception ex) {
			LOG.warning("Issue filling media size info " + ex);
		}

	}

	/**
	 * Add listeners for combos change
	 */
	private void addListeners() {
		cmbPrinter.addActionListener(this);
		cmbPaper.addActionListener(this);
		cmbPrintWhat.addActionListener(this);
	}

	/**
	 * Adds all components to the panel using grid bag constraints.
	 */
	private void addComponents() {
		try {

			// Grid rows: 1 printer label and combo, 2 strut, 4 print-what, 5 strut, 6 paper,
			// spacer, copies label and spinner; rows 0 and 3 hold nothing and so take no height.
			GridBagConstraints constrain = new GridBagConstraints();

			// LblPrinter
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.EAST;
			constrain.weightx = 0;
			constrain.weighty = 0.5;
			constrain.gridx = 0;
			constrain.gridy = 1;
			constrain.gridwidth = 1;
			add(lblPrinter, constrain);

			// CmBoxPrintService
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0.5;
			constrain.gridx = 1;
			constrain.gridy = 1;
			// Spanning four columns lets the printer combo line up with the paper, spacer, copies
			// label and spinner columns of row 6.
			constrain.gridwidth = 4;
			add(cmbPrinter, constrain);

			// Vertical Strut
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0;
			constrain.gridx = 0;
			constrain.gridy = 2;
			constrain.gridwidth = 1;
			add(Box.createVerticalStrut(2), constrain);

			// LblPrintWhat
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.EAST;
			constrain.weightx = 0;
			constrain.weighty = 0.5;
			constrain.gridx = 0;
			constrain.gridy = 4;
			constrain.gridwidth = 1;
			add(lblPrintWhat, constrain);

			// CmBoxPrintWhat
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0.5;
			constrain.gridx = 1;
			constrain.gridy = 4;
			constrain.gridwidth = 1;
			add(cmbPrintWhat, constrain);

			// Vertical Strut
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0;
			constrain.gridx = 0;
			constrain.gridy = 5;
			constrain.gridwidth = 1;
			add(Box.createVerticalStrut(2), constrain);

			// LblPaper
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.EAST;
			constrain.weightx = 0;
			constrain.weighty = 0.5;
			constrain.gridx = 0;
			constrain.gridy = 6;
			constrain.gridwidth = 1;
			add(lblPaper, constrain);

			// CmBoxPaperName
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0.5;
			constrain.gridx = 1;
			constrain.gridy = 6;
			constrain.gridwidth = 1;
			add(cmbPaper, constrain);

			// Strut
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.EAST;
			constrain.weightx = 0;
			constrain.weighty = 0.5;
			constrain.gridx = 2;
			constrain.gridy = 6;
			constrain.gridwidth = 1;
			add(Box.createHorizontalStrut(10), constrain);

			// Copies labels

			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.EAST;
			constrain.weightx = 0;
			constrain.weighty = 0.5;
			constrain.gridx = 3;
			constrain.gridy = 6;
			constrain.gridwidth = 1;
			add(copiesLabel, constrain);

			// SpnNumberOfCopies
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0;
			constrain.weighty = 0.5;
			constrain.gridx = 4;
			constrain.gridy = 6;
			constrain.gridwidth = 1;
			add(mCopiesSpinner, constrain);

			// On Mac an extra 2-pixel strut is placed in row 11, below every other row.
			if (PlatformManagement.isMac()) {
				// Vertical Strut
				constrain = new GridBagConstraints();
				constrain.anchor = GridBagConstraints.WEST;
				constrain.weightx = 0;
				constrain.weighty = 0;
				constrain.gridx = 0;
				constrain.gridy = 11;
				constrain.gridwidth = 1;
				add(Box.createVerticalStrut(2), constrain);
			}

		} catch (Exception ex) {
			LOG.warning("Issue initializing print service " + ex);
		}
	}

	/**
	 * Event handler for combo boxes.
	 */
	public void actionPerformed(final ActionEvent e) {
		// Dispatches on the event source; each branch reads the combo's current selection rather
		// than anything carried in the event.
		try {
			if (e.getSource().equals(cmbPrinter)) {
				Object newValue = cmbPrinter.getSelectedItem();
				// Null or empty printer selections, as can occur while items are cleared, leave
				// the settings unchanged.
				if (null != newValue && !newValue.equals("")) {
					mServiceSettings.setValue(newValue);

				}
			} else if (e.getSource().equals(cmbPaper)) {
				Object newValue = cmbPaper.getSelectedItem();
				if (null != newValue) {
					mSheetSizeSettings.setValue(newValue);
					// Paper changes fire EVENT_UPDATE_CURRENT after the value is stored, so
					// listeners see the new size.
					mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
				}

			} else if (e.getSource().equals(cmbPrintWhat)) {

				// Matches case-insensitively against the two localized texts and acts only on a
				// real change: with lastPrintWhat on print-view, picking print-all sets printAll
				// true and fires EVENT_PRINT_MODE plus a "printall" update, while picking
				// print-all again fires nothing.
				String value = (String) cmbPrintWhat.getSelectedItem();
				if (value != null && value != "") {
					if (value
							.equalsIgnoreCase(MessageUtils
									.lookupMessage("printDialog.controlPanel.printService.printWhat.printAll"))
							&& !lastPrintWhat.equals(value)) {
						LOG.fine("Starting print all agent");
						mPrintAttribute.setPrintAll(true);
						mPrintControl
								.fireChangeEvent(PrintControl.EVENT_PRINT_MODE);
						mPrintControl.getListenerIterator()
								.firePrintSettingsChangeUpdate("printall");
					} else if (value
							.equalsIgnoreCase(MessageUtils
									.lookupMessage("printDialog.controlPanel.printService.printWhat.printView"))
							&& !lastPrintWhat.equals(value)) {
						LOG.fine("Closing print all agent - Done");
						mPrintAttribute.setPrintAll(false);
						mPrintControl
								.fireChangeEvent(PrintControl.EVENT_PRINT_MODE);
						mPrintControl.getListenerIterator()
								.firePrintSettingsChangeUpdate("printall");
					}
					// Updated for any non-null selection, including text matching neither entry.
					lastPrintWhat = value;
				}
			}
		} catch (Exception ex) {
			LOG.warning("Issue in Service Settings actions. " + ex);
		}
	}

	/**
	 * Update number of copies spinner when the UI is changed.
	 * 
	 * @param e
	 *            the change event
	 */
	public void stateChanged(final ChangeEvent e) {
		// The cast requires the spinner's value to be an Integer.
		if (e.getSource().equals(mCopiesSpinner)) {
			mPrintAttribute.getCopiesSettings().setValue(
					(Integer) mCopiesSpinner.getValue());
		}
	}

	/**
	 * Make calls to remove listeners to avoid interferring the default settings
	 * resetting
	 */
	private void removeListeners() {
		cmbPrinter.removeActionListener(this);
		cmbPaper.removeActionListener(this);
		cmbPrintWhat.removeActionListener(this);
	}

	/**
	 * Provide default settings to the dialog
	 */
	public void resetToDefaults() {
		// Combo listeners are detached so clearing and refilling the combos does not write
		// intermediate selections into the settings or fire change events.
		try {
			// Remove listeners to avoid interferance
			removeListeners();
			// Reinitialize to set of available printers
			cmbPrinter.removeAllItems();
			// Re-queries the available services, so printers added or removed since construction
			// appear here.
			mPrintControl.lookUpPrintServices();
			for (int i = 0; i < mPrintControl.getPrintServices().length; i++) {

				cmbPrinter.insertItemAt(mPrintControl.getPrintServices()[i]
						.getName(), i);
			}
			mServiceSettings.reset();
			// On a print-service error the default printer value is inserted at the top so it is
			// present in the list for the selection below.
			if (mPrintControl.getPrintServiceError()) {
				cmbPrinter.insertItemAt(mServiceSettings.getValue(), 0);
			}
			cmbPrinter.setSelectedItem(mServiceSettings.getValue());

			// Initialize Print What combo
			initializePrintWhat();

			// Paper items are not rebuilt, only reselected from the reset settings.
			mSheetSizeSettings.reset();
			cmbPaper.setSelectedItem(mSheetSizeSettings.getMediaName());
			// The spinner's change listener is not removed above, so this setValue passes through
			// stateChanged and writes the same default back.
			mPrintAttribute.getCopiesSettings().reset();

			mCopiesSpinner.setValue(mPrintAttribute.getCopiesSettings()
					.getValue()); // Default value

			// Add listeners again
			addListeners();
		} catch (Exception ex) {
			// A failure partway leaves the combo listeners detached, since addListeners is
			// skipped.
			LOG.warning("Issue reseting Document settings." + ex);
		}
	}

	public void saveSettings() {

		// Only printer and paper are saved; print-what always restarts at print-view and copies
		// are not saved here.
		mServiceSettings.setSavedValue();
		mSheetSizeSettings.setSavedValue();

	}

	@Override
	public void printDialogItemUpdated(String action) {

		// Only the "reset" action is handled; any other action is ignored.
		if (action.equalsIgnoreCase("reset")) {
			this.resetToDefaults();
		}

	}

	/**
	 * Exposes the combos to other dialog code; changes made through them still reach
	 * actionPerformed while listeners are attached.
	 */
	public JComboBox getCmbPrintWhat() {
		return cmbPrintWhat;
	}

	public JComboBox getCmbPrinter() {
		return cmbPrinter;
	}

	public JComboBox getCmbPaper() {
		return cmbPaper;
	}


}
