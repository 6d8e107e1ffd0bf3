package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * PreviewSettingsPanel is a settings component that allows the user to disable the print preview panel.
 */
public class PreviewSettingsPanel extends JPanel implements ActionListener, PrintDialogListenerInterface {
    private static final long serialVersionUID = 1L;

    private PrintControl mPrintControl;

    private PrintAttribute mPrintAttribute;

    // components
    private JCheckBox chkShowPreview;

    /**
     * Creates a new PreviewSettingsPanel which is used to give the users the ability to hide the
     * print dialog preview panel.
     */
    public PreviewSettingsPanel() {
        setLayout(new GridBagLayout());

        // grab hold of the print controller instance & print attributes
        mPrintControl = PrintControl.getINSTANCE();
        mPrintAttribute = mPrintControl.getPrintAttribute();
        // Registers for print dialog events so that a "reset" action reaches
        // printDialogItemUpdated and restores the default state.
        mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);

        // add required initialization steps
        initializeSettings();
        // initializeSettings must run before this, because the check box takes its initial state
        // from the view preview value that initializeSettings may overwrite with the saved one.
        initializeComponents();
        addComponents();
    }

    /**
     * Initialize the settings for this print setting views attributes.
     */
    private void initializeSettings() {
        // this is saved as a boolean
        Boolean value = (Boolean) mPrintAttribute.getViewPreviewSettings().getSavedValue();
        // A null saved value means nothing was saved yet, so the current value is kept.
        if (value != null)
            mPrintAttribute.getViewPreviewSettings().setValue(value);
    }

    /**
     * Create and setup all components <i>(that will be added to this JPanel)</i>.
     */
    private void initializeComponents() {
        chkShowPreview = new JCheckBox();
        chkShowPreview.setText(MessageUtils.lookupMessage("printDialog.controlPanel.buttonPanel.preview.label"));
        chkShowPreview.setMnemonic(MessageUtils
                    .lookupMnemonic("printDialog.controlPanel.buttonPanel.preview.label.MnemonicKey"));
        chkShowPreview.setName("PrintPreviewPB");
        // The check box mirrors the stored setting instead of defaulting to unchecked.
        chkShowPreview.setSelected(mPrintAttribute.getViewPreviewSettings().getValue());

        addListeners();
    }

    /**
     * Adds listeners to components used in this component.
     */
    public void addListeners() {
        // add Listener for CheckBox
        chkShowPreview.addActionListener(this);
    }

    /**
     * Removes listeners from components used in this component.
     */
    public void removeListeners() {
        // remove Listener for CheckBox
        chkShowPreview.removeActionListener(this);
    }

    /**
     * Reset the panel to the default state.
     */
    public void resetToDefaults() {
        // Listeners are detached so that setting the check box here does not raise
        // actionPerformed. Otherwise the attribute update and change event would fire as if the
        // user had clicked.
        removeListeners();

        // The default is "preview shown". The dialog is only told to show the preview when the box
        // was unchecked, so an already shown preview is left alone.
        if (!chkShowPreview.isSelected()) {
            chkShowPreview.setSelected(true);
            mPrintAttribute.getViewPreviewSettings().setValue(true);
            mPrintControl.getPrintDialog().showPreview(true);
        }

        addListeners();
    }

    /**
     * Perform the save operation for the panel.
     */
    public void saveSettings() {
        // Stores the current value as the saved value. initializeSettings reads this back the next
        // time a panel is built.
        mPrintAttribute.getViewPreviewSettings().setSavedValue();
    }

    /** Places components on JPanel. */
    private void addComponents() {
        GridBagConstraints constrain = new GridBagConstraints();

        // provide for a little extra space
        constrain = new GridBagConstraints();
        constrain.anchor = GridBagConstraints.WEST;
        constrain.weightx = 1.0;
        constrain.gridx = 0;
        constrain.gridy = 1;
        constrain.gridwidth = 1;
        constrain.fill = GridBagConstraints.HORIZONTAL;
        // The glue takes all extra width (weightx 1.0), which pushes the check box in column 1 to
        // the right edge.
        add(Box.createGlue(), constrain);

        // hide/show preview pane
        constrain = new GridBagConstraints();
        constrain.anchor = GridBagConstraints.EAST;
        constrain.gridx = 1;
        constrain.gridy = 1;
        constrain.gridwidth = 1;
        add(chkShowPreview, constrain);

        // provide vertical space below
        constrain = new GridBagConstraints();
        constrain.anchor = GridBagConstraints.WEST;
        constrain.gridx = 0;
        constrain.gridy = 2;
        constrain.gridwidth = 1;
        add(Box.createVerticalStrut(7), constrain);
    }

    /**
     * Shows or hides the preview depending on the state of the check box.
     * 
     * @param e
     *            the action event
     */
    public void actionPerformed(ActionEvent e) {
        // Only events from the check box are handled, although this listener could be attached
        // elsewhere.
        if (e.getSource().equals(chkShowPreview)) {
            mPrintAttribute.getViewPreviewSettings().setValue(chkShowPreview.isSelected());
            mPrintControl.getPrintDialog().showPreview(chkShowPreview.isSelected());
            // Notifies the other print components that the settings changed, after both the
            // attribute and the dialog are updated.
            mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
        }
    }

    /** Invoked when a print dialog event occurs. */
    public void printDialogItemUpdated(String action) {
        // The comparison ignores case, so "Reset" and "RESET" also restore the defaults.
        if (action.equalsIgnoreCase("reset"))
            resetToDefaults();
    }
}
