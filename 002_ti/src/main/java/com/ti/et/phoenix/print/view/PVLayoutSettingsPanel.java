/*
 * Shows four check boxes that mirror the publish-view settings held in the shared PrintAttribute:
 * problem breaks, headers, footers and borders. The constructor creates the boxes, copies the
 * stored values into them, lays them out and only then attaches itself as their change listener.
 * From then on, every state change writes the box's selection back into the publish-view settings
 * and fires EVENT_UPDATE_CURRENT on the PrintControl singleton. A "reset" action from the
 * controller selects all four boxes, and those writes and events follow through the same listener.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PVLayoutSettingsPanel extends JPanel implements ChangeListener, PrintDialogListenerInterface {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("DocumentInformationPanel");
	
	/**
	 * Shared print attributes whose publish-view settings are both the source of the initial check
	 * states and the target of every change.
	 */
	private PrintAttribute mPrintAttribute;
	private PrintControl mPrintControl;
	
	private JCheckBox chkPrintProblemBreaks;
	private JCheckBox chkPrintHeaders;
	private JCheckBox chkPrintFooters;
	private JCheckBox chkPrintBorders;

	public PVLayoutSettingsPanel() {
		super();
		
		setLayout(new GridBagLayout());
		
		mPrintControl = PrintControl.getINSTANCE();
		mPrintAttribute = mPrintControl.getPrintAttribute();
		mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);
		
		initializeComponents();
		// The stored settings are copied in before addListeners runs. Because setSelected fires
		// change events, doing it afterwards would write the same values back and fire update
		// events during construction.
		initializeSettings();
		addComponents();
		addListeners();
	}
	
	private void initializeSettings() {
		chkPrintProblemBreaks.setSelected(mPrintAttribute.getPublishViewSettings().getPrintProblemBreaks());
		chkPrintHeaders.setSelected(mPrintAttribute.getPublishViewSettings().getPrintHeaders());
		chkPrintFooters.setSelected(mPrintAttribute.getPublishViewSettings().getPrintFooters());
		chkPrintBorders.setSelected(mPrintAttribute.getPublishViewSettings().getPrintBorders());
	}

	private void initializeComponents() {
		try {
			chkPrintProblemBreaks = new JCheckBox();
			chkPrintProblemBreaks.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.printProblemBreaks.label"));
			chkPrintProblemBreaks.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.printProblemBreaks.MnemonicKey"));
			chkPrintProblemBreaks.setName(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.printProblemBreaks.name"));

			chkPrintHeaders = new JCheckBox();
			chkPrintHeaders.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.printHeaders.label"));
			chkPrintHeaders.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.printHeaders.MnemonicKey"));
			chkPrintHeaders.setName(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.printHeaders.name"));

			chkPrintFooters = new JCheckBox();
			chkPrintFooters.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.printFooters.label"));
			chkPrintFooters.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.printFooters.MnemonicKey"));
			chkPrintFooters.setName(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.printFooters.name"));

			chkPrintBorders = new JCheckBox();
			chkPrintBorders.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.printBorders.label"));
			chkPrintBorders.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.printBorders.MnemonicKey"));
			chkPrintBorders.setName(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.printBorders.name"));

		} catch (Exception ex) {
			LOG.warning("Error creating components. Cause: " + ex);
		}
	}
	
	/**
	 * Each box reports to stateChanged. Swing also sends change events for rollover, pressed and
	 * armed changes, so stateChanged runs more often than the selection changes; each run rewrites
	 * the current value and fires an update.
	 */
	public void addListeners() {
		chkPrintProblemBreaks.addChangeListener(this);
		chkPrintHeaders.addChangeListener(this);
		chkPrintFooters.addChangeListener(this);
		chkPrintBorders.addChangeListener(this);
	}

	/**
	 * After this call, setSelected on the boxes no longer reaches the publish-view settings or
	 * fires update events.
	 */
	public void removeListeners() {
		chkPrintProblemBreaks.removeChangeListener(this);
		chkPrintHeaders.removeChangeListener(this);
		chkPrintFooters.removeChangeListener(this);
		chkPrintBorders.removeChangeListener(this);
	}
	
	/**
	 * The listeners stay attached, so each box whose state changes here writes true into the
	 * publish-view settings and fires an update event.
	 */
	public void resetToDefaults(){
		chkPrintProblemBreaks.setSelected(true);
		chkPrintHeaders.setSelected(true);
		chkPrintFooters.setSelected(true);
		chkPrintBorders.setSelected(true);
	}
 
	
	/**
	 * Column 0 holds a 15-pixel indent, column 1 holds the four boxes in rows 0 to 3, and column 2
	 * holds glue.
	 */
	private void addComponents() {
		try {
			GridBagConstraints constrain = new GridBagConstraints();
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.gridx = 0; 
			constrain.gridy = 0;
			add(Box.createHorizontalStrut(15), constrain);
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.gridx = 1; 
			constrain.gridy = 0;
			add(chkPrintProblemBreaks, constrain);
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.gridx = 1; 
			constrain.gridy = 1; 
			add(chkPrintHeaders, constrain);
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.gridx = 1; 
			constrain.gridy = 2; 
			add(chkPrintFooters, constrain);
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.gridx = 1; 
			constrain.gridy = 3; 
			add(chkPrintBorders, constrain);
			
			constrain = new GridBagConstraints();
			// The glue carries the only horizontal weight, so it takes all the extra width and
			// keeps the check boxes left-aligned.
			constrain.weightx = .5;
			constrain.gridx = 2;
			constrain.gridy = 0;
			constrain.fill = GridBagConstraints.HORIZONTAL;
			add(Box.createGlue(), constrain);

		} catch (Exception ex) {
			LOG.warning("Error adding components. Cause: " + ex);
		}
	}

	
	public void printDialogItemUpdated(String action) {
		// Only "reset", compared ignoring case, has an effect; a null action throws
		// NullPointerException.
		if (action.equalsIgnoreCase("reset")) {
			resetToDefaults();
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Check to see if the problem breaks checkbox is changed
		if (e.getSource().equals(chkPrintProblemBreaks)) {
			mPrintAttribute.getPublishViewSettings().setPrintProblemBreaks(chkPrintProblemBreaks.isSelected());
			mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
		// Check to see if the headers checkbox is changed
		} else if (e.getSource().equals(chkPrintHeaders)) {
			mPrintAttribute.getPublishViewSettings().setPrintHeaders(chkPrintHeaders.isSelected());
			mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
		// Check to see if the footers checkbox is changed
		} else if (e.getSource().equals(chkPrintFooters)) {
			mPrintAttribute.getPublishViewSettings().setPrintFooters(chkPrintFooters.isSelected());
			mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
		// Check to see if the borders checkbox is changed
		} else if (e.getSource().equals(chkPrintBorders)) {
			mPrintAttribute.getPublishViewSettings().setPrintBorders(chkPrintBorders.isSelected());
			mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
		} 	
	} 
}
