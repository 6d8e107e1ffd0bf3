package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.TIDimension;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PreviewToolBar is a toolbar in the print dialog that allows the user to go to a particular page
 * in the document and to preview this through navigating back and forwards from sheet to sheet.
 */
public class PreviewToolBar extends JPanel implements ActionListener, KeyListener, FocusListener {
    private static final long serialVersionUID = 1L;

    /**
     * Logger for the class
     */
    private static final Logger LOG = Logger.getLogger("PreviewToolBar");

    /**
     * The string separating the current sheet and total number of sheet display in the toolbar.
     */
    private static final String SHEETS_INFO_SEPARATOR = " / ";

    /**
     * Page view text field minimum size.
     */
    private static final TIDimension MIN_GOTO_SIZE = new TIDimension(50, 5);

    /** Contains the GUI components in the preview toolbar. */
    private JPanel mainPanel;

    private JButton btnNext;

    private JButton btnPrevious;

    private PrintControl mPrintControl;

    private JLabel lblTotalPages;

    private JTextField txtGoToField;

    /** stores the current sheet index - starts from 1, not 0 */
    private int mCurrentSheet;

    /** stores the total number of sheets */
    private int mTotalSheets;

    /**
     * Stores whether the enter key was pressed for the text field when the focus was lost, if true
     * then we don't need to do any more action.
     */
    private boolean isEnterValidated = false;

    /** Stores whether the Escape key was pressed while the Text field was in focus. */
    private boolean isEscapePressed = false;

    /**
     * Package private: toolbars are only built from this package.
     */
    PreviewToolBar() {
        mPrintControl = PrintControl.getINSTANCE();
        mainPanel = new JPanel(new FlowLayout());

        // toolbar layout
        setLayout(new BorderLayout());

        // retrieve the print controller
        mPrintControl = PrintControl.getINSTANCE();

        // build the toolbar
        initializeComponents();
        addComponents();
        // At this point mCurrentSheet is still 0, so Previous is disabled until setSheetNumbers is
        // called.
        updateMenuState();
    }

    /** Places components on JPanel */
    private void addComponents() {

        mainPanel.add(btnPrevious);
        mainPanel.add(txtGoToField);
        mainPanel.add(lblTotalPages);
        mainPanel.add(btnNext);

        // add mainPanel to toolbar
        add(mainPanel, BorderLayout.EAST);
    }

    /**
     * Create and setup all components <i>(that will be added to this JPanel)</i>
     */
    private void initializeComponents() {
        // setup the icon
        String arrowIconString = MessageUtils.lookupMessage("action.previewPreviousCard.mediumIcon");
        ImageIcon arrowIcon = Application.getINSTANCE().getApp().getResourceManager().createImageIcon(arrowIconString);

        // setup button previous
        btnPrevious = new JButton();
        btnPrevious.setName("PreviousButton");
        btnPrevious.setIcon(arrowIcon);
        btnPrevious.addActionListener(this);
        btnPrevious.setText("");
        btnPrevious.putClientProperty("JComponent.sizeVariant", "small");
        btnPrevious.putClientProperty("JButton.buttonType", "textured");

        // setup label showing the total of pages
        lblTotalPages = new JLabel();

        // setup textfield txtGoToField - 3 constitutes columns to display
        txtGoToField = new JTextField(3);
        txtGoToField.setText(mCurrentSheet + "");

        // setup the minimum size to display to a user
        txtGoToField.setMinimumSize(MIN_GOTO_SIZE);
        txtGoToField.validate();
        txtGoToField.repaint();

        // add keyListener to the TextField, purpose being able to detect the
        // Enter key
        txtGoToField.addKeyListener(this);

        // add focus listener
        txtGoToField.addFocusListener(this);

        // setup the icon
        arrowIconString = MessageUtils.lookupMessage("action.previewNextCard.mediumIcon");
        arrowIcon = Application.getINSTANCE().getApp().getResourceManager().createImageIcon(arrowIconString);

        // setup button next
        btnNext = new JButton();
        btnNext.setName("NextButton");
        btnNext.setIcon(arrowIcon);
        btnNext.addActionListener(this);
        btnNext.setText("");
        btnNext.putClientProperty("JComponent.sizeVariant", "small");
        btnNext.putClientProperty("JButton.buttonType", "textured");
    }

    /** Updates the state of the menu depending on the current state of the application. */
    private void updateMenuState() {
        try {
            if (mPrintControl.isPublishView()) {
                // In publish view the lower bound comes from the print control's range minimum
                // instead of 1.
                btnPrevious.setEnabled(mCurrentSheet > mPrintControl.getMinimumRangeValue());
            } else {

                btnPrevious.setEnabled(mCurrentSheet > 1);
            }
            // The upper bound is read live from the print control, not from mTotalSheets.
            btnNext.setEnabled(mCurrentSheet < mPrintControl.getNumberOfPrintableSheets());
            txtGoToField.setText(String.valueOf(mCurrentSheet));
        } catch (Exception ex) {
            LOG.warning("Error updating toolbar. Cause:" + ex);
        }
    }

    /**
     * Set the current sheet number and total of sheets.
     * <p>
     * Usually used when setting up the toolbar
     * </p>
     * 
     * @param current
     *            the current sheet number
     * @param total
     *            the total of sheets
     */
    public void setSheetNumbers(Integer current, int total) {
        mCurrentSheet = current;
        // mCurrentSheet is an int, so a null Integer for current throws here.
        txtGoToField.setText(mCurrentSheet + "");
        mTotalSheets = total;
        lblTotalPages.setText(SHEETS_INFO_SEPARATOR + mTotalSheets);
        updateMenuState();
    }

    /**
     * An action handler for the Enter Key, it is used when the Go-to page field variable is
     * modified.
     */
    private void validateInput() {
        try {
            // retrieve page index
            int goToPage = Integer.parseInt(txtGoToField.getText());

            // validate the input
            int totalOfSheets = mPrintControl.getNumberOfPrintableSheets();
            // Page numbers are 1-based and inclusive of the total count.
            if (goToPage < 1 || goToPage > totalOfSheets) {
                // the goToPage is outside the bounds
                // trigger validation error on Print Dialog
                mPrintControl.setPrintValidationError(true);
                String errorText = MessageUtils.lookupMessage("printDialog.error.invalidInput.goToPage.desc");
                String errorTitle = MessageUtils.lookupMessage("printDialog.error.invalidInput.title");
                JOptionPane.showMessageDialog(mPrintControl.getPrintDialog(), errorText, errorTitle,
                            JOptionPane.WARNING_MESSAGE);

                // restore the previous page index
                updateMenuState();
                return;
            }

            // update the preview frame
            LOG.fine("Update preview on page: " + goToPage);

            // the input is valid
            mCurrentSheet = goToPage;
            // The sheet is updated before the change event, so listeners of EVENT_CHANGE_PAGE see
            // the new page.
            mPrintControl.setCurrentPage(goToPage);

            mPrintControl.fireChangeEvent(PrintControl.EVENT_CHANGE_PAGE);

            updateMenuState();

        } catch (NumberFormatException ex) {
            LOG.warning("Invalid input: " + ex);
            // the goToPage is not in the right format
            // trigger validation error on Print Dialog

            mPrintControl.setPrintValidationError(true);
            String errorText = MessageUtils.lookupMessage("printDialog.error.invalidInput.goToPage.desc");

            String errorTitle = MessageUtils.lookupMessage("printDialog.error.invalidInput.title");

            JOptionPane.showMessageDialog(mPrintControl.getPrintDialog(), errorText, errorTitle,
                        JOptionPane.WARNING_MESSAGE);

            // restore the previous page index
            updateMenuState();
        }
    }

    /**
     * Moves the preview to the next or the previous sheet.
     * 
     * @param ae
     *            the action event
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource().equals(btnNext)) {
            mCurrentSheet++;
        } else {
            // Any source other than btnNext is treated as Previous. No bounds check is made here,
            // because the button enable state is what prevents moving out of range.
            mCurrentSheet--;
        }
        LOG.fine("Current page: " + mCurrentSheet);
        mPrintControl.setCurrentPage(mCurrentSheet);
        mPrintControl.fireChangeEvent(PrintControl.EVENT_CHANGE_PAGE);
        updateMenuState();
    }

    /** Invoked when a key has been pressed. */
    public void keyPressed(KeyEvent evt) {
        // Enter sets isEnterValidated, so a later focus loss does not validate the same input a
        // second time. The flag is never reset, so focus loss never validates after the first
        // Enter.
        if ((evt.getKeyChar() == KeyEvent.VK_ENTER)) {
            isEnterValidated = true;
            validateInput();

            // set the field to false
            isEscapePressed = false;
        }

        // check for escape
        if ((evt.getKeyChar() == KeyEvent.VK_ESCAPE)) {
            // cancel any action related to the text field
            isEscapePressed = true;
        }
    }

    /** Invoked when a key has been released. */
    public void keyReleased(KeyEvent evt) {

    }

    /** Invoked when a key has been typed. */
    public void keyTyped(KeyEvent evt) {

    }

    /** Invoked when a component gains the keyboard focus. */
    public void focusGained(FocusEvent evt) {
        // nothing
    }

    /** Invoked when a component loses the keyboard focus. */
    public void focusLost(FocusEvent evt) {
        // Once Escape was pressed, focus loss never validates, because isEscapePressed is only
        // cleared by Enter.
        if (isEscapePressed) {
            return;
        }

        if (!isEnterValidated) {
            if (PrintControl.getINSTANCE() != null) {
                // the focus is being shifted to some other component without
                // pressing the enter key
                validateInput();
            } else {
                isEnterValidated = false;
            }
        }
    }
}
