/*
 * Builds and shows a dialog, owned by the print dialog, in which the user edits the header text
 * held in the shared PrintAttribute header settings. showHeaderDialog is the entry point: it
 * fetches PrintControl and the attribute first, because filling the text area reads the header
 * text from them, then creates the controls, lays them out and displays them. OK stores the typed
 * text and fires EVENT_UPDATE_CURRENT, while Cancel and closeFromOutSide hide and dispose the
 * dialog without changing the header text. isDialog reports whether the dialog is on screen.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

public class HeaderDialog {

    /**
     * Null until showHeaderDialog runs; isDialog checks for this, closeFromOutSide does not.
     */
    private EscapeDialog mDialog;

    private JTextPane lblInstruction;

    private JButton btnOkHeader, btnCancelHeader;

    private JScrollPane scrollHeader;

    private JTextArea textFieldHeader;

    private Box boxOkCancel, boxInstruction, boxTextField;

    private PrintControl mPrintControl;

    private PrintAttribute mPrintAttribute;

    /**
     * Show the header dialog modal dialog box.
     */
    public void showHeaderDialog() {

        mPrintControl = PrintControl.getINSTANCE();

        mPrintAttribute = mPrintControl.getPrintAttribute();

        // initilizeComponents needs mPrintAttribute, set just above, for initTextField;
        // addComponents needs the boxes it creates; showDialog comes last so the layout is
        // complete before pack.
        initilizeComponents();
        addComponents();
        showDialog();
    }

    /**
     * Initalize all the components for the dialog.
     */
    private void initilizeComponents() {

        String title = MessageUtils.lookupMessage("printDialog.headerDialog.title");

        String instructions = MessageUtils.lookupMessage("printDialog.headerDialog.instructions");

        mDialog = new EscapeDialog(PrintControl.getINSTANCE().getPrintDialog(), true);

        // Minimum and maximum are both 400 by 150 and the user cannot resize the dialog; pack in
        // showDialog still sizes it from the layout.
        mDialog.setMinimumSize(new Dimension(400, 150));
        mDialog.setMaximumSize(new Dimension(400, 150));
        mDialog.setResizable(false);
        mDialog.setTitle(title);

        // Pane hold the information of dialog
        lblInstruction = new JTextPane();
        lblInstruction.setText(instructions);

        lblInstruction.setEditable(false);

        lblInstruction.setOpaque(false);

        lblInstruction.setFocusable(false);

        textFieldHeader = new JTextArea();

        // Two rows by 60 columns set the text area's preferred size, which is then also used as
        // its maximum size.
        textFieldHeader.setRows(2);
        textFieldHeader.setColumns(60);
        textFieldHeader.setEditable(true);

        textFieldHeader.setMaximumSize(textFieldHeader.getPreferredSize());
        initTextField();

        scrollHeader = new JScrollPane(textFieldHeader);
        // Only the horizontal bar is turned off; the vertical bar keeps the scroll pane's default
        // policy.
        scrollHeader.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        btnOkHeader = new JButton(MessageUtils.lookupMessage("printDialog.headerDialog.okButton"));

        btnOkHeader.setMnemonic(MessageUtils.lookupMnemonic("printDialog.headerDialog.okButton" + ".MnemonicKey"));
        btnOkHeader.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOkAction();
            }
        });

        btnCancelHeader = new JButton(MessageUtils.lookupMessage("printDialog.headerDialog.cancelButton"));

        btnCancelHeader.setMnemonic(MessageUtils.lookupMnemonic("printDialog.headerDialog.cancelButton" + ".MnemonicKey"));

        btnCancelHeader.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCancelAction();
            }
        });

        // Add the items to the Boxes
        boxInstruction = Box.createHorizontalBox();

        boxInstruction.add(Box.createHorizontalStrut(10));
        boxInstruction.add(lblInstruction);
        boxInstruction.add(Box.createHorizontalStrut(10));

        boxTextField = Box.createHorizontalBox();
        boxTextField.add(Box.createHorizontalStrut(10));
        boxTextField.add(scrollHeader);
        boxTextField.add(Box.createHorizontalStrut(10));

        boxOkCancel = Box.createHorizontalBox();
        boxOkCancel.add(Box.createHorizontalGlue());

        // On Mac, Cancel sits left of OK, and elsewhere OK comes first; the glue added before them
        // pushes both buttons to the right end of the box.
        if (PlatformManagement.isMac()) {
            boxOkCancel.add(btnCancelHeader);
            boxOkCancel.add(Box.createHorizontalStrut(5));

            boxOkCancel.add(btnOkHeader);

        } else {
            boxOkCancel.add(btnOkHeader);
            boxOkCancel.add(Box.createHorizontalStrut(5));

            boxOkCancel.add(btnCancelHeader);

        }

    }

    /**
     * The text comes from the current header text, then, if that is null, the saved header text,
     * and if the saved text is the empty string, the default message. Example: current null with
     * saved "" shows the default message, while a current "" is shown as is.
     */
    private void initTextField() {

        String text = "";

        text = mPrintAttribute.getHeaderSettings().getHeaderText();

        if (text == null) {
            text = mPrintAttribute.getHeaderSettings().getSavedHeaderText();
            if (text.equals(""))
                text = MessageUtils.lookupMessage("printDialog.headerDialog.defaultText");

        }
        textFieldHeader.setText(text);
    }

    /**
     * Add the components to the dialog.
     */
    private void addComponents() {

        mDialog.setLayout(new GridBagLayout());

        // One constraints object is reused for every row; GridBagLayout copies it on each add, so
        // a field set for one row, such as fill, carries into later rows until changed. The struts
        // in rows 2 and 4 thus inherit HORIZONTAL, and from row 5 on fill is NONE, so the button
        // box keeps its preferred width and is centered.
        GridBagConstraints constrain = new GridBagConstraints();

        constrain.anchor = GridBagConstraints.CENTER;
        constrain.gridx = 0;
        constrain.gridy = 0;
        mDialog.add(Box.createVerticalStrut(10), constrain);

        constrain.anchor = GridBagConstraints.CENTER;
        constrain.gridx = 0;
        constrain.gridy = 1;

        constrain.fill = GridBagConstraints.HORIZONTAL;

        mDialog.add(boxInstruction, constrain);

        constrain.anchor = GridBagConstraints.CENTER;
        constrain.gridx = 0;
        constrain.gridy = 2;
        mDialog.add(Box.createVerticalStrut(10), constrain);

        constrain.anchor = GridBagConstraints.CENTER;
        constrain.gridx = 0;
        constrain.gridy = 3;

        constrain.fill = GridBagConstraints.HORIZONTAL;

        mDialog.add(boxTextField, constrain);

        constrain.anchor = GridBagConstraints.CENTER;
        constrain.gridx = 0;
        constrain.gridy = 4;
        mDialog.add(Box.createVerticalStrut(10), constrain);

        constrain.anchor = GridBagConstraints.CENTER;
        constrain.gridx = 0;
        constrain.gridy = 5;

        constrain.fill = GridBagConstraints.NONE;

        mDialog.add(boxOkCancel, constrain);

        constrain.anchor = GridBagConstraints.CENTER;
        constrain.gridx = 0;
        constrain.gridy = 6;
        mDialog.add(Box.createVerticalStrut(10), constrain);

    }

    /**
     * Pack and show the dialog.
     */
    private void showDialog() {

        // pack sizes the dialog from its layout, and OK asks for focus, both before the dialog is
        // shown.
        mDialog.pack();

        btnOkHeader.requestFocus();

        mDialog.setVisible(true);
    }

    /**
     * The user OK the header dialog so get the header text and update the header settings.
     */
    private void doOkAction() {
        // Stores the text exactly as typed, the empty string included, before firing the update
        // and closing.
        String text = textFieldHeader.getText();
        mPrintAttribute.getHeaderSettings().setHeaderText(text);
        // EVENT_UPDATE_CURRENT is the same change event used for header and footer changes in the panel.
        mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
        mDialog.setVisible(false);
        mDialog.dispose();

    }

    /**
     * The user clicked the cancel button so keep the current header text.
     */
    private void doCancelAction() {
        // Writes the current header text back unchanged and fires no change event, so anything
        // typed in the dialog is dropped.
        String text = mPrintAttribute.getHeaderSettings().getHeaderText();
        mPrintAttribute.getHeaderSettings().setHeaderText(text);
        mDialog.setVisible(false);
        mDialog.dispose();
    }

    /**
     * Close dialog from parent dialog.
     */
    public void closeFromOutSide() {
        // Closes the same way as Cancel without touching the header settings; mDialog must already
        // exist, so showHeaderDialog has to have run first.
        mDialog.setVisible(false);
        mDialog.dispose();

    }

    /**
     * Check to see if the dialog is visible
     * 
     * @return {@code true} if visible, otherwise return {@code false}
     */
    public boolean isDialog() {

        // False before showHeaderDialog has built the dialog, and also after OK, Cancel or
        // closeFromOutSide, since each of them hides the dialog.
        if (mDialog != null) {
            return mDialog.isVisible();
        }

        return false;
    }

}
