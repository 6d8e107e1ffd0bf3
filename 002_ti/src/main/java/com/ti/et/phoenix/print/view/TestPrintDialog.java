/*
 * Builds a small panel with width and height fields and an Update button for trying the print-all
 * mode by hand. Pressing Update finds the current document's execution context and parses the two
 * fields as whole numbers. It then logs how many sheets the native print wrapper reports for that
 * size, stores print-all and the page size on the shared PrintAttribute, and fires
 * EVENT_TEST_PRINT_ALL_MODE through PrintControl. Non-numeric input shows an "Invalid Values"
 * message and changes nothing.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestPrintDialog implements ActionListener
{
    private static final Logger LOG = Logger.getLogger("TestPrintDialog");

    /**
     * Default width and height shown in the fields, 350 and 500, which are used until the user
     * edits them.
     */
    private JTextField field_w = new JTextField("350", 6); // for Option Print Page
    private JTextField field_h = new JTextField("500", 6); // for Option Print Page

    /**
     * Kept so that the error dialog in actionPerformed can be parented to the panel; it is null
     * until createDemoPanel runs.
     */
    private JPanel demoPanel;

    public JPanel createDemoPanel()
    {
        demoPanel = new JPanel();

        // Custom panel with option
        demoPanel.setLayout(new GridBagLayout());

        // Labels sit in column 0 and fields in column 1 across rows 0 and 1, and the button
        // occupies column 2 across both rows.
        JLabel label_w = new JLabel("Width:");
        JLabel label_h = new JLabel("Height:");
        JButton button_update = new JButton("Update");

        button_update.addActionListener(this);

        // Shared 3-pixel padding for the labels and fields; the button's constraints get no
        // insets.
        Insets insets = new Insets(3, 3, 3, 3);

        // row 1
        GridBagConstraints constrain = new GridBagConstraints();
        constrain.anchor = GridBagConstraints.LINE_START;
        constrain.insets = insets;
        constrain.weightx = 0.0;
        constrain.weighty = 0.0;
        constrain.gridx = 0;
        constrain.gridy = 0;
        constrain.gridwidth = 1;

        demoPanel.add(label_w, constrain);

        constrain = new GridBagConstraints();
        constrain.anchor = GridBagConstraints.LINE_START;
        constrain.insets = insets;
        constrain.weightx = 0.0;
        constrain.weighty = 0.0;
        constrain.gridx = 1;
        constrain.gridy = 0;
        constrain.gridwidth = 1;

        demoPanel.add(field_w, constrain);

        // row 2
        constrain = new GridBagConstraints();
        constrain.anchor = GridBagConstraints.LINE_START;
        constrain.insets = insets;
        constrain.weightx = 0.0;
        constrain.weighty = 0.0;
        constrain.gridx = 0;
        constrain.gridy = 1;
        constrain.gridwidth = 1;

        demoPanel.add(label_h, constrain);

        constrain = new GridBagConstraints();
        constrain.anchor = GridBagConstraints.LINE_START;
        constrain.insets = insets;
        constrain.weightx = 0.0;
        constrain.weighty = 0.0;
        constrain.gridx = 1;
        constrain.gridy = 1;
        constrain.gridwidth = 1;

        demoPanel.add(field_h, constrain);

        // right column
        constrain = new GridBagConstraints();
        constrain.anchor = GridBagConstraints.LINE_START;
        // Vertical fill together with gridheight 2 stretches the button to the combined height of
        // both rows.
        constrain.fill = GridBagConstraints.VERTICAL;
        constrain.weightx = 0.0;
        constrain.weighty = 0.0;
        constrain.gridx = 2;
        constrain.gridy = 0;
        constrain.gridwidth = 1;
        constrain.gridheight = 2;

        demoPanel.add(button_update, constrain);

        return demoPanel;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        try
        {
            DocController currentWindow = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp()
                    .getFocusManager()).getCurrentDocController();

            // Only NumberFormatException is caught below, so a failure in this document lookup
            // propagates to the caller instead of showing a message.
            int execContext = currentWindow.getExecContext().getId();

            int w = Integer.parseInt(field_w.getText());
            int h = Integer.parseInt(field_h.getText());

            PrintAttribute mPrintAttribute = PrintControl.getINSTANCE().getPrintAttribute();

            // demo
            int numberOfSheets = PrintWrapper.getNumberOfSheets(execContext, w, h);
            // The sheet count is only logged; it is neither stored nor passed on.
            LOG.fine("Number of sheets by print_all: "

            + numberOfSheets);

            // The attribute fields are set before the event fires, so listeners of
            // EVENT_TEST_PRINT_ALL_MODE read the new page size.
            mPrintAttribute.setPrintAll(true);
            mPrintAttribute.page_h = h;
            mPrintAttribute.page_w = w;

            PrintControl.getINSTANCE().fireChangeEvent(PrintControl.EVENT_TEST_PRINT_ALL_MODE);

        }
        catch (NumberFormatException e)
        {
            // Either field failing to parse, e.g. "35a" or an empty field, ends here before the
            // print attribute is touched.
            JOptionPane.showMessageDialog(demoPanel, "Invalid Values");
        }
    }

}
