/*
 * A Swing spinner for the number of copies to print, holding whole numbers from 1 through 100 and
 * shown through a TICopiesEditor. Typed text goes to checkAndCommit, which calls fitsPattern to
 * parse the text and store it in the model when it is in range. commitEdit then writes the model
 * value back into the editor text. Invalid text sets a validation error on the PrintControl
 * singleton, shows a warning dialog and puts the last accepted model value back into the editor.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TICopiesSpinner extends JSpinner implements ChangeListener, ActionListener {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger("TICopiesSpinner");

    public static final int MIN_NUM_COPIES = 1;
    public static final int MAX_NUM_COPIES = 100;
    public static final int STEP_NUM_COPIES = 1;
    
    //Default value
    public static final int INIT_VAL_COPIES = 1;

    /**
     * Constructor.
     */
    public TICopiesSpinner() {
        super();

        // The model starts at 1 and accepts 1 to 100 in steps of 1, and fitsPattern checks typed
        // values against the same bounds.
        SpinnerModel model = new SpinnerNumberModel(INIT_VAL_COPIES, MIN_NUM_COPIES, MAX_NUM_COPIES, STEP_NUM_COPIES);
        this.setModel(model);

        TICopiesEditor editor = new TICopiesEditor(this);
        setEditor(editor);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        commitEdit();
    }

    /**
     * Keeps the editor and the model in step. A DefaultEditor gets the standard commit of its text
     * into the model. A TICopiesEditor instead has its text overwritten with the model value, so
     * for that editor the model decides what is shown.
     */
    @Override
    public void commitEdit() {
        JComponent editor = getEditor();

        try {
            if (editor instanceof DefaultEditor) {
                super.commitEdit();
            } else if (editor instanceof TICopiesEditor) {
                TICopiesEditor copiesEditor = (TICopiesEditor) editor;
                copiesEditor.setText(this.getModel().getValue().toString());
            }
        } catch (ParseException ex) {
            LOG.warning("Issue refreshing copies value. " + ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        checkAndCommit();
    }

    /**
     * Both branches end in commitEdit, so the editor shows the model value afterwards. For
     * example, "150" parses but exceeds 100, so fitsPattern returns false and the dialog appears,
     * while "abc" fails parsing inside fitsPattern and takes the same path.
     */
    public void checkAndCommit() {
        Boolean isValid = false;
        TICopiesEditor copiesEdit = (TICopiesEditor) getEditor();
        String textVal;
        try {
            textVal = copiesEdit.getText();
            if (fitsPattern(textVal)) {
                commitEdit();
                isValid = true;
            }
        } catch (Exception ex) {
            // An exception here leaves isValid false, so the warning dialog below is shown as
            // well.
            PrintControl.getINSTANCE().setPrintValidationError(true);
            LOG.fine("Copies value was not valid." + ex);
        }

        try {
            if (!isValid) {
                TICopiesEditor editor = (TICopiesEditor) getEditor();
                PrintControl.getINSTANCE().setPrintValidationError(true);
                // The focus listener is detached before the modal dialog opens and reattached only
                // after focus is requested back, so the focus moves around the dialog happen
                // without it.
                editor.removeFocusList();
                JOptionPane.showMessageDialog(PrintControl.getINSTANCE().getPrintDialog(),
                        MessageUtils.lookupMessage("printDialog.error.invalidInput.numberCopies.desc"),
                        MessageUtils.lookupMessage("printDialog.error.invalidInput.title"),
                        JOptionPane.WARNING_MESSAGE);
                // Replaces the rejected text with the model's last accepted value.
                commitEdit();
                editor.requestFocus();
                editor.addFocusList();
            }
        } catch (Exception ex) {
            // Purposely empty.
        }

    }

    /**
     * Parses value as an int and, only when it lies in 1..100, stores it in the model and returns
     * true. Null, non-numeric or out-of-range text returns false and leaves the model unchanged.
     */
    public boolean fitsPattern(String value) {
        boolean isValid = false;

        try {
            Integer intVal = null;
            intVal = Integer.parseInt(value);
            if (null != intVal) {
                if ((intVal >= MIN_NUM_COPIES) && (intVal <= MAX_NUM_COPIES)) {
                    this.getModel().setValue(intVal);
                    isValid = true;
                }
            }
        } catch (Exception ex) {
        }
        return isValid;
    }
}
