package com.ti.et.phoenix.print.controller;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.view.TISpinner;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A class used to respond to the spinners
 *
 */
public class TISpinnerListener implements ChangeListener, FocusListener,
		ActionListener {
	private static final Logger LOG = Logger.getLogger("TISpinnerListener");

	/**
	 * The margin spinner pattern
	 */
	private final String SPINNER_PATTERN = MessageUtils
			.lookupMessage("printDialog.controlPanel.margins.spinner.pattern");
	
	/** The print control*/
	private PrintControl mPrintControl = null;
	/** The print attribute*/
	private PrintAttribute mPrintAttribute = null;
	
	/** The spinner*/
	private TISpinner spinner;

	/** 
	 * Public constructor
	 * @param spinnerComp The spinner component to add to the container
	 */
	public TISpinnerListener(TISpinner spinnerComp) {
		spinner = spinnerComp;
		mPrintControl = PrintControl.getINSTANCE();
		mPrintAttribute = mPrintControl.getPrintAttribute();
	}

	/** 
	 * Before calling the initializeSettings() method, the spinner has to be
	 * named, e.g. spinnerTop.setName("spinnerTop"), and the same for the
	 * "spinnerBottom", "spinnerLeft" and "spinnerRight"
	 */
	public void initializeSettings() {

		try {
			JFormattedTextField editor = (JFormattedTextField) spinner
					.getEditor();
			// The spinner name, such as "spinnerTop", selects which saved margin is read and which
			// margin attribute is written.
			double marginSavedValue = mPrintAttribute.getMarginSettings()
					.getSavedValue(spinner.getName());

			// A saved value of 0 counts as none, so the editor keeps its current text.
			if (marginSavedValue != 0)
				editor.setText(String.valueOf(marginSavedValue));

			// Writes the editor text into the margin settings so the attribute matches what is
			// shown.
			setMarginAttributeValue(editor, editor.getText());
		} catch (Exception ex) {
			LOG
					.warning("Error initializing margin " + spinner.getName()
							+ " settings. Cause: " + ex);
			return;
		}
	}

	/**
	 * We have to validate value based on a SPINNER_PATTERN and the minimun and 
	 * maximum values set in the SpinnerListModel.
	 * @param textVal The string value in the text box component
	 * @return The true if the value matches the pattern and in between the allowed range
	 * */
	private boolean validateEditorValue(String textVal) {
		// Every failure sets the print validation error flag; this method never clears it.
		if (!textVal.equals("")){
			Pattern p = Pattern.compile(SPINNER_PATTERN);
			if (!p.matcher(textVal).matches()) {
				mPrintControl.setPrintValidationError(true);
				return false;
			}
			
			SpinnerListModel model = (SpinnerListModel) spinner.getModel();
			List<?> valueList = model.getList();
			// The list is taken as ascending Doubles, so its first and last entries bound the
			// allowed range, both included.
			double initValue = (Double) valueList.get(0);
			double lastValue = (Double) valueList.get(valueList.size() - 1);
			
			double value = Double.parseDouble(textVal);
			
			if (value >= initValue && value <= lastValue)
				return true;
		} else {
			mPrintControl.setPrintValidationError(true);
			return false;
		}
		
		mPrintControl.setPrintValidationError(true);
		return false;
	}
	
	/**
	 * Method which returns the value of the control (Spinner)
	 * in pixels.  Keep in mind that the unit of measure can
	 * change but the margin model stores the margin values in
	 * pixels for printing purposes.
	 * @return The Pixel value
	 */
	private int getPixelValue(String textVal){
		// Conversion to pixels depends on the current unit of measure held by the print control.
		return mPrintControl.getMetric().getValue(textVal);
	}
	
	/**
	 * Method which returns the value of the {@link PrintAttribute} margin
	 * value for the specific spinner component passed as a parameter.
	 * @param marginEdit The editor of the spinner component
	 * @return The value of the Margin attribute
	 */
	private double getMarginAttributeValue(JFormattedTextField marginEdit) {
		String componentName = marginEdit.getName();

		if (componentName.equalsIgnoreCase("spinnerTop")) 
			return mPrintAttribute.getMarginSettings().getTopMargin();
		else if (componentName.equalsIgnoreCase("spinnerBottom")) 
			return mPrintAttribute.getMarginSettings().getBottomMargin();
		else if (componentName.equalsIgnoreCase("spinnerLeft")) 
			return mPrintAttribute.getMarginSettings().getLeftMargin();
		else if (componentName.equalsIgnoreCase("spinnerRight")) 
			return mPrintAttribute.getMarginSettings().getRightMargin();

		// Names other than the four spinner names give 0.
		return 0;
	}

	/**
	 * Method which sets the {@link PrintAttribute} margin values
	 * for the spinner component passed as a parameter.
	 * @param marginEdit The editor of the spinner component
	 * @param textVal The value of the spinner component
	 */
	public void setMarginAttributeValue(JFormattedTextField marginEdit,
			String textVal) {
		String componentName = marginEdit.getName();
		// Both the unit value and the pixel value are stored, because the layout code reads only
		// the pixel margins.
		int pixelValue = getPixelValue(textVal);
		double doubleValue = 0;
		try {
			doubleValue = Double.parseDouble(textVal);
		} catch (NumberFormatException nex){
			LOG.warning("Cannot set Margin values. Cause: " + nex); 
			return;
		}
		
		// Names are compared ignoring case. Any other name leaves the settings unchanged.
		if (componentName.equalsIgnoreCase("spinnerTop")) {
			mPrintAttribute.getMarginSettings().setTopMargin(doubleValue);
			mPrintAttribute.getMarginSettings().setTopPixelMargin(pixelValue);
		} else if (componentName.equalsIgnoreCase("spinnerBottom")) {
			mPrintAttribute.getMarginSettings().setBottomMargin(doubleValue);
			mPrintAttribute.getMarginSettings().setBottomPixelMargin(pixelValue);
		} else if (componentName.equalsIgnoreCase("spinnerLeft")) {
			mPrintAttribute.getMarginSettings().setLeftMargin(doubleValue);
			mPrintAttribute.getMarginSettings().setLeftPixelMargin(pixelValue);
		} else if (componentName.equalsIgnoreCase("spinnerRight")){
			mPrintAttribute.getMarginSettings().setRightMargin(doubleValue);
			mPrintAttribute.getMarginSettings().setRightPixelMargin(pixelValue);
		}
		
	}

	/**
	 * Method which sets the value of the spinner component
	 * to the value of the {@link PrintAttribute} attribute
	 * which was previously validated
	 * @param marginEdit The editor of the spinner component
	 */
	private void setSpinnerValue(JFormattedTextField marginEdit) {
		double value = getMarginAttributeValue(marginEdit);

		SpinnerListModel model = (SpinnerListModel) spinner.getModel();
		List<?> valueList = model.getList();

		// Values between list entries round up to the next entry. For example, 0.3 between 0.25
		// and 0.5 becomes 0.5.
		if (!valueList.contains(value)) {
			// We have to look for the closest numbers in the list
			for (int x = 0; x < valueList.size() - 1 ; x++) {
				Double element1 = (Double) valueList.get(x);
				Double element2 = (Double) valueList.get(x+1);
				if (value >= element1 && value <= element2) {
					value = element2;
					break;
				}
			}
			if (value < (Double) valueList.get(0))
				value = (Double) valueList.get(0);
			else if (value > (Double) valueList.get(valueList.size() - 1))
				value = (Double) valueList.get(valueList.size() - 1);
		}
		// The attribute is written before the spinner so that any change listener it fires reads
		// the snapped value.
		setMarginAttributeValue(marginEdit, String.valueOf(value));
		spinner.setValue(value);
		marginEdit.setText(String.valueOf((Double) spinner.getValue()));
	}

	/**
	 * Method which fires a change event on the print control
	 */
	private void fireUpdateEvent() {
		//1. if you have the instance, fire update event
		if (PrintControl.getINSTANCE() != null)
			PrintControl.getINSTANCE().fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
	}

	/**
	 * Method used to update the value of the margin spinner without
	 * notifying its listeners
	 * @param marginValue
	 */
	private void updateSpinnerModelValue(double marginValue){
		// Listeners are detached so that setting the model does not call stateChanged again from
		// inside itself.
		spinner.removeListeners();	
		spinner.getModel().setValue(marginValue);
		spinner.addListeners();
	}
	
	/**
	 * Method used to set the model value of the spinner when the
	 * passed value is contained in the spinner list. 
	 * @param textVal The value of the spinner
	 * @param marginEdit The editor of the JFormattedTextField
	 */
	private void validateValueOnList(String textVal, JFormattedTextField marginEdit){
		SpinnerListModel spinnerModel = (SpinnerListModel) spinner.getModel();
		List<Double> valueList = (List<Double>) spinnerModel.getList();
		// Double.valueOf throws on text it cannot parse. Callers pass only text already matched
		// against the spinner pattern.
		if (valueList.contains(Double.valueOf(textVal))){
			setSpinnerValue(marginEdit);
		}
	}
	
	/* 
	 * (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		JSpinner spinner = (JSpinner) e.getSource();
		JFormattedTextField marginEdit = (JFormattedTextField) spinner
				.getEditor();
		double marginValue = getMarginAttributeValue(marginEdit);

		SpinnerListModel spinnerModel = (SpinnerListModel) spinner.getModel();
		List<Double> valueList = (List<Double>) spinnerModel.getList();

		// The attribute may hold a typed value not in the list; it is snapped up to the next list
		// entry instead of taking the spinner step.
		if (!valueList.contains(marginValue) && marginValue > valueList.get(0)
				&& marginValue < valueList.get(valueList.size() - 1)) {
			// We have to look for the closest numbers in the list
			for (int x = 0; x < valueList.size() - 1 ; x++) {
				Double element1 = valueList.get(x);
				Double element2 = valueList.get(x+1);
				if (marginValue >= element1 && marginValue <= element2) {
					marginValue = element2;
					marginEdit.setText(String.valueOf(marginValue));
					setMarginAttributeValue(marginEdit, String.valueOf(marginValue));
					updateSpinnerModelValue(marginValue);		
					break;
				}
			}
		} else {
			String textVal = spinnerModel.getValue().toString();
			marginEdit.setText(textVal);
			setMarginAttributeValue(marginEdit, textVal);
			updateSpinnerModelValue(Double.parseDouble(textVal));
		}

		// Every spinner change ends with a print control change event so the preview redraws.
		fireUpdateEvent();
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
	}

	/* 
	 * (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
		if (e.getSource() instanceof JFormattedTextField) {
			JFormattedTextField marginEdit = (JFormattedTextField) e
					.getSource();
			String textVal = marginEdit.getText().trim();
			
			// Valid text is stored as typed. Invalid text is replaced by the stored margin,
			// snapped to the list.
			if (validateEditorValue(textVal)){
				setMarginAttributeValue(marginEdit, textVal);
				validateValueOnList(textVal, marginEdit);
			} else // display the spinner value in the text box
				setSpinnerValue(marginEdit);
	
			fireUpdateEvent();
		}

	}

	/* 
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JFormattedTextField) {
			JFormattedTextField marginEdit = (JFormattedTextField) e
					.getSource();
			String textVal = marginEdit.getText().trim();
			
			// Pressing Enter in the editor follows the same path as leaving the field.
			if (validateEditorValue(textVal)){
				setMarginAttributeValue(marginEdit, textVal);
				validateValueOnList(textVal, marginEdit);
			} else // display the spinner value in the text box
				setSpinnerValue(marginEdit);
	
			fireUpdateEvent();
		}

	}

}
