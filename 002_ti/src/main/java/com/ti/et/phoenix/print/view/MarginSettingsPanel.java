/*
 * Builds the margins section of the print dialog: four spinners for top, bottom, left and right,
 * arranged as two rows of label-and-spinner pairs under a title that shows the unit abbreviation.
 * The constructor registers the panel as a listener on the shared PrintControl singleton before
 * building and placing its components. A "reset" action arrives through printDialogItemUpdated and
 * sets all four spinners, and the shared margin settings, to one value taken from the middle of
 * the top spinner's list. saveSettings passes straight through to the shared margin settings.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerListModel;

public class MarginSettingsPanel extends JPanel implements
		PrintDialogListenerInterface {
	
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("MarginSettingsPanel");
	
	private Box boxTitle;

	private JLabel lblTitle;
	private JLabel lblTop;
	private JLabel lblBottom;
	private JLabel lblLeft;
	private JLabel lblRight;

	private TISpinner spinnerTop;
	private TISpinner spinnerBottom;
	private TISpinner spinnerLeft;
	private TISpinner spinnerRight;

	/**
	 * Shared print controller singleton; it supplies the unit metric, the publish-view flag and
	 * the margin settings that this panel reads and resets.
	 */
	private PrintControl mPrintControl;

	public MarginSettingsPanel() {
		super();
		
		setLayout(new GridBagLayout());
		
		mPrintControl = PrintControl.getINSTANCE();
		// Registering here is what lets reset actions reach printDialogItemUpdated while the
		// controller's listener list holds this panel.
		mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);
		
		// Components must exist before addComponents places them. If creation fails partway, the
		// later fields stay null, and the resulting failure in addComponents is caught and logged
		// there rather than thrown.
		initializeComponents();
		addComponents();
	}

	private void initializeComponents() {
		try {
			// The unit abbreviation is read once from the current metric and is used both in the
			// title text and by each spinner.
			String unitAbbrev = mPrintControl.getMetric().getUnit().toString();

			boxTitle = Box.createHorizontalBox();
			lblTitle = new JLabel();
			lblTitle.setText(MessageUtils.formatMessage(
					"printDialog.controlPanel.margins.titleBorder", unitAbbrev));
			boxTitle.add(lblTitle);
			boxTitle.add(Box.createHorizontalStrut(5));
			
			lblBottom = new JLabel();
			lblBottom.setText(MessageUtils.lookupMessage("printDialog.controlPanel.margins.bottom.label"));
			lblBottom.setDisplayedMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.margins.bottom.label.MnemonicKey"));
			spinnerBottom = new TISpinner("spinnerBottom", unitAbbrev);
			// setLabelFor ties the label's mnemonic to its spinner, so pressing the mnemonic moves
			// focus to that spinner.
			lblBottom.setLabelFor(spinnerBottom);
			
			lblTop = new JLabel();
			lblTop.setText(MessageUtils.lookupMessage("printDialog.controlPanel.margins.top.label"));
			lblTop.setDisplayedMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.margins.top.label.MnemonicKey"));
			spinnerTop = new TISpinner("spinnerTop", unitAbbrev);
			lblTop.setLabelFor(spinnerTop);

			lblLeft = new JLabel();
			lblLeft.setText(MessageUtils.lookupMessage("printDialog.controlPanel.margins.left.label"));
			lblLeft.setDisplayedMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.margins.left.label.MnemonicKey"));
			spinnerLeft = new TISpinner("spinnerLeft", unitAbbrev);
			lblLeft.setLabelFor(spinnerLeft);

			lblRight = new JLabel();
			lblRight.setText(MessageUtils.lookupMessage("printDialog.controlPanel.margins.right.label"));
			lblRight.setDisplayedMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.margins.right.label.MnemonicKey"));
			spinnerRight = new TISpinner("spinnerRight", unitAbbrev);
			lblRight.setLabelFor(spinnerRight);

		} catch (Exception ex) {
			// Any exception is only logged; the panel is still constructed with whatever
			// components were created before the failure.
			LOG.warning("Issue initializing margin components " + ex);
		}
	}

	/**
	 * Grid plan: row 0 holds a 2-pixel spacer, row 1 the title, row 2 the indent, row 4 top and
	 * left, and row 8 bottom and right. In rows 4 and 8, column 2 holds a right-aligned label,
	 * column 3 a 5-pixel gap, column 4 a spinner and column 5 a 20-pixel gap, and columns 6 to 8
	 * repeat the label, gap and spinner.
	 */
	private void addComponents() {
		try {
			GridBagConstraints constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.WEST;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 0; 
			constrain.gridy = 0; 
			constrain.gridwidth = 1; 
			add(Box.createVerticalStrut(2), constrain);
			
			// In publish view the title row is left out, so row 1 is empty and takes no height.
			if (!mPrintControl.isPublishView()) {
				constrain = new GridBagConstraints();
				constrain.anchor = GridBagConstraints.LINE_START;
				constrain.weightx = 0.5;
				constrain.weighty = 0.0;
				constrain.gridx = 0; 
				constrain.gridy = 1; 
				// The title is the only component with a nonzero horizontal weight. When it is
				// shown, the extra width goes to the columns it spans; without it, the grid keeps
				// its preferred width and is centered.
				constrain.gridwidth = GridBagConstraints.REMAINDER; 
				constrain.fill = GridBagConstraints.BOTH;
				add(boxTitle, constrain);
			}

			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_START;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 0; 
			constrain.gridy = 2; 
			constrain.gridwidth = 2;
			add(Box.createVerticalStrut(2), constrain);
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_START;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 0; 
			constrain.gridy = 2; 
			constrain.gridwidth = 2;
			// This strut shares cell (0,2) with the vertical strut above; it gives columns 0 and 1
			// the 20-pixel indent in front of the label column.
			add(Box.createHorizontalStrut(20), constrain);
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_END;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 2; 
			constrain.gridy = 4; 
			constrain.gridwidth = 1; 
			add(lblTop, constrain);

			constrain = new GridBagConstraints();
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 3; 
			constrain.gridy = 4; 
			constrain.gridwidth = 1; 
			add(Box.createHorizontalStrut(5), constrain);

			constrain = new GridBagConstraints();
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 4; 
			constrain.gridy = 4; 
			constrain.gridwidth = 1; 
			// HORIZONTAL fill stretches the top spinner to the width of column 4, which it shares
			// with the bottom spinner; the spinners in column 8 are not filled.
			constrain.fill = GridBagConstraints.HORIZONTAL;
			add(spinnerTop, constrain);
			
			constrain = new GridBagConstraints();
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 5; 
			constrain.gridy = 4; 
			constrain.gridwidth = 1; 
			add(Box.createHorizontalStrut(20), constrain);

			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_END;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 6; 
			constrain.gridy = 4; 
			constrain.gridwidth = 1; 
			add(lblLeft, constrain);

			constrain = new GridBagConstraints();
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 7; 
			constrain.gridy = 4; 
			constrain.gridwidth = 1; 
			add(Box.createHorizontalStrut(5), constrain);
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_START;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 8; 
			constrain.gridy = 4; 
			constrain.gridwidth = 1; 
			add(spinnerLeft, constrain);

			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_START;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 1; 
			constrain.gridy = 6; 
			// This vertical strut spans rows 6 and 7 and provides the space between the top/left
			// row and the bottom/right row.
			constrain.gridheight = 2;
			add(Box.createVerticalStrut(2), constrain);
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_START;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 0; 
			constrain.gridy = 8; 
			constrain.gridwidth = 2;
			add(Box.createHorizontalStrut(20), constrain);

			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_END;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 2; 
			constrain.gridy = 8; 
			constrain.gridwidth = 1; 
			add(lblBottom, constrain);

			constrain = new GridBagConstraints();
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 3; 
			constrain.gridy = 8; 
			constrain.gridwidth = 1; 
			add(Box.createHorizontalStrut(5), constrain);

			constrain = new GridBagConstraints();
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 4; 
			constrain.gridy = 8; 
			constrain.gridwidth = 1; 
			constrain.fill = GridBagConstraints.HORIZONTAL;
			add(spinnerBottom, constrain);
			
			constrain = new GridBagConstraints();
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 5; 
			constrain.gridy = 8; 
			constrain.gridwidth = 1; 
			add(Box.createHorizontalStrut(20), constrain);

			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_END;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 6; 
			constrain.gridy = 8; 
			constrain.gridwidth = 1; 
			add(lblRight, constrain);

			constrain = new GridBagConstraints();
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 7; 
			constrain.gridy = 8; 
			constrain.gridwidth = 1; 
			add(Box.createHorizontalStrut(5), constrain);
			
			constrain = new GridBagConstraints();
			constrain.anchor = GridBagConstraints.LINE_START;
			constrain.weightx = 0.0;
			constrain.weighty = 0.0;
			constrain.gridx = 8; 
			constrain.gridy = 8; 
			constrain.gridwidth = 1; 
			add(spinnerRight, constrain);

		} catch (Exception ex) {
			LOG.warning("Issue adding Margins info " + ex);
		}
	}

	/**
	 * The default index is taken from the top spinner's list, and that same value object is then
	 * given to all four spinners and to the margin settings.
	 */
	public void resetToDefaults() {
		try {
			SpinnerListModel valuesModel = (SpinnerListModel) spinnerTop.getModel();
			
			// The default margin is the entry just below the middle of the list
			List<?> values = valuesModel.getList();
			// With 10 entries the index is 10/2-1 = 4, the fifth entry; with 11 entries it is also
			// 4. A list of fewer than two entries gives index -1, whose exception is caught and
			// logged below, leaving everything unchanged.
			Object modelValue = values.get((values.size() / 2) - 1);
			// The metric converts the entry's string form into an integer pixel count.
			Integer pixelValue = mPrintControl.getMetric().getValue(String.valueOf(modelValue));
			
			valuesModel.setValue(modelValue);
			
			spinnerTop.setValue(modelValue);
			// The editor text is written as well as the spinner value. A spinner whose editor is
			// not a JFormattedTextField throws here, which ends the reset at that spinner.
			setEditorValue((JFormattedTextField) spinnerTop.getEditor(), modelValue);
			
			spinnerBottom.setValue(modelValue);
			setEditorValue((JFormattedTextField) spinnerBottom.getEditor(), modelValue);
			
			spinnerLeft.setValue(modelValue);
			setEditorValue((JFormattedTextField) spinnerLeft.getEditor(), modelValue);

			spinnerRight.setValue(modelValue);
			setEditorValue((JFormattedTextField) spinnerRight.getEditor(), modelValue);
			
			// reset is called first with the list value cast to Double and then with the derived
			// pixel count; the cast throws if the list entries are not Double.
			mPrintControl.getPrintAttribute().getMarginSettings().reset((Double)modelValue);
			mPrintControl.getPrintAttribute().getMarginSettings().reset(pixelValue);

			// The spinners are repainted and validated so the new values and editor texts are
			// displayed.
			spinnerTop.repaint();
			spinnerBottom.repaint();
			spinnerLeft.repaint();
			spinnerRight.repaint();
			
			spinnerTop.validate();
			spinnerBottom.validate();
			spinnerLeft.validate();
			spinnerRight.validate();
		} catch (Exception ex) {
			LOG.warning("Error while reseting margin settings." + ex);
		}
	}

	/**
	 * Throws ClassCastException when the value is not a Double; its only caller here handles that
	 * inside its try block.
	 */
	private void setEditorValue(JFormattedTextField editor, Object modelValue) {
		editor.setText(((Double) modelValue).toString());
	}

	public void clearComponents() {
	}

	public void saveSettings() {
		// The spinners are not read here; the call goes entirely to the shared margin settings.
		mPrintControl.getPrintAttribute().getMarginSettings().setSavedValue();
	}

	public void printDialogItemUpdated(String action) {
		// Only "reset", compared ignoring case, has an effect, and any other action is ignored. A
		// null action throws NullPointerException.
		if (action.equalsIgnoreCase("reset")) {
			resetToDefaults();
		}
	}
}
