/*
 * Keeps four print options (problem page, grouping pages by problem, header and footer) in step
 * between checkboxes and the shared PrintAttribute settings, and opens a HeaderDialog to edit the
 * header text. The constructor registers the panel as a print-dialog listener, copies saved values
 * into the current settings, builds the controls from those settings and then lays them out; each
 * step reads what the previous one set. Clicks go through actionPerformed, which writes the
 * matching setting and fires EVENT_UPDATE_ALL or EVENT_UPDATE_CURRENT on PrintControl.
 * saveSettings stores the current values for the next construction, and a "reset" notification
 * returns controls and settings to defaults.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This class manages the Document Information panel in the Control Panel. The options on this panel include the format of the header and footer, whether the page holding the problem name should be added to the print document, and whether if the problem pages should be adjacent to each other.
 */
public class DocumentInformationPanel extends JPanel implements ActionListener, PrintDialogListenerInterface {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger("DocumentInformationPanel");

    private Box boxHeader, boxGroupPages;

    private JButton btnEditHeader;

    private JCheckBox chkAddProblemPage, chkGroupPagesbyProblem, chkAddFooter, chkAddHeader;

    private JPanel mainPanel;

    /**
     * Replaced on each Edit press and set to null by resetToDefaults; it stays null until Edit is
     * first pressed, which is why isHeaderDialog checks it.
     */
    private HeaderDialog mEditHeaderDialog;

    private PrintAttribute mPrintAttribute;

    private PrintControl mPrintControl;

    /**
     * Constructor for the DocumentInformationPanel.
     * 
     */
    public DocumentInformationPanel() {
        super();

        setLayout(new GridBagLayout());

        mPrintControl = PrintControl.getINSTANCE();

        mPrintAttribute = mPrintControl.getPrintAttribute();

        // Adding itself as a PrintDialogListenerInterface is what lets printDialogItemUpdated
        // receive the "reset" action.
        mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);

        // Order matters: saved values must be in the settings before initializeComponents reads
        // them, and addComponents uses the controls and mainPanel created there.
        initializeSettings();
        initializeComponents();
        addComponents();
    }

    private void initializeSettings() {
        // A saved value is copied over the current one only when present; a null saved value
        // leaves the current setting untouched. The cast assumes each saved value is a Boolean.
        Boolean value = (Boolean) mPrintAttribute.getProblemPageSettings().getSavedValue();
        if (value != null)
            mPrintAttribute.getProblemPageSettings().setValue(value);

        value = (Boolean) mPrintAttribute.getGroupPagesByProblemSettings().getSavedValue();
        if (value != null)
            mPrintAttribute.getGroupPagesByProblemSettings().setValue(value);

        value = (Boolean) mPrintAttribute.getFooterSettings().getSavedValue();
        if (value != null)
            mPrintAttribute.getFooterSettings().setValue(value);

        value = (Boolean) mPrintAttribute.getHeaderSettings().getSavedValue();
        if (value != null)
            mPrintAttribute.getHeaderSettings().setValue(value);
    }

    /**
     * This method creates and configures all components for this GUI and registers the action listeners.
     */
    private void initializeComponents() {

        // An exception here is logged as a warning and construction carries on, so any control not
        // yet created stays null.
        try {
            // -- AddProblemPage CheckBox --
            chkAddProblemPage = new JCheckBox();

            chkAddProblemPage.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.addLabels.label"));
            chkAddProblemPage.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.addLabels.label" + ".MnemonicKey"));
            // The problem-page box takes its state from getProblemPageSettings, which is restored
            // above.
            chkAddProblemPage.setSelected(mPrintAttribute.getProblemPageSettings().getValue());

            // -- GroupPages CheckBox --
            chkGroupPagesbyProblem = new JCheckBox();

            chkGroupPagesbyProblem.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.groupPages.label"));
            chkGroupPagesbyProblem.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.groupPages.label" + ".MnemonicKey"));

            // Grouping depends on the problem page: if that box starts unchecked, the grouping box
            // is shown unchecked and disabled even when its own setting is true, and that setting
            // is not changed here. Example: saved problem page false with grouping true gives an
            // empty, disabled grouping box.
            if (chkAddProblemPage.isSelected()) {
                chkGroupPagesbyProblem.setEnabled(true);
                chkGroupPagesbyProblem.setSelected(mPrintAttribute.getGroupPagesByProblemSettings().getValue());
            } else {
                chkGroupPagesbyProblem.setSelected(false);
                chkGroupPagesbyProblem.setEnabled(false);
            }

            // -- Box contain GroupPages CheckBox
            boxGroupPages = Box.createHorizontalBox();
            // The 25 by 1 rigid area indents the grouping box 25 pixels to the right of the other
            // rows.
            boxGroupPages.add(Box.createRigidArea(new Dimension(25, 1)));
            boxGroupPages.add(chkGroupPagesbyProblem);

            // -- AddHeader CheckBox, EditHeader Button --
            boxHeader = Box.createHorizontalBox();

            chkAddHeader = new JCheckBox();

            chkAddHeader.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.addHeader.label"));
            chkAddHeader.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.addHeader.label" + ".MnemonicKey"));
            chkAddHeader.setSelected(mPrintAttribute.getHeaderSettings().getValue());

            btnEditHeader = new JButton();

            btnEditHeader.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.editHeaderButton"));
            // Edit is usable only while the header box is checked; actionPerformed keeps the two
            // in step afterwards.
            btnEditHeader.setEnabled(chkAddHeader.isSelected());

            boxHeader.add(chkAddHeader);
            boxHeader.add(Box.createHorizontalGlue());
            boxHeader.add(btnEditHeader);

            // -- AddFooter CheckBox --
            chkAddFooter = new JCheckBox();

            chkAddFooter.setText(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.documentName.label"));
            chkAddFooter.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.documentInfo.documentName.label" + ".MnemonicKey"));
            chkAddFooter.setSelected(mPrintAttribute.getFooterSettings().getValue());

            // -- Main Panel --
            mainPanel = new JPanel(new GridBagLayout());

            // Setup Border
            setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("printDialog.controlPanel.documentInfo.titleBorder")));

            // -- Add actionListeners --
            addListeners();

        } // method try block
        catch (Exception ex) {
            LOG.warning("Error creating components. Cause: " + ex);
        } // method catch block

    } // initializeComponents method

    /**
     * Attaches this panel as the listener for all five controls; calling it twice without
     * removeListeners in between registers each twice, so every click would be handled twice.
     */
    public void addListeners() {

        chkAddProblemPage.addActionListener(this);
        chkGroupPagesbyProblem.addActionListener(this);
        chkAddHeader.addActionListener(this);
        btnEditHeader.addActionListener(this);
        chkAddFooter.addActionListener(this);
    }

    public void removeListeners() {
        chkAddProblemPage.removeActionListener(this);
        chkGroupPagesbyProblem.removeActionListener(this);
        chkAddHeader.removeActionListener(this);
        btnEditHeader.removeActionListener(this);
        chkAddFooter.removeActionListener(this);
    }

    /**
     * Method to reset the GUI back to default values. i.e. reset the value of all the components.
     */
    public void resetToDefaults() {

        // Listeners are detached while the controls are set to defaults and reattached at the end,
        // so nothing in this reset reaches actionPerformed or fires a change event.
        try {

            removeListeners();

            // Control defaults are problem page, grouping and footer checked, header unchecked
            // with Edit disabled; the settings get their own defaults from the reset calls below,
            // not from these lines.
            chkAddProblemPage.setSelected(true);
            chkGroupPagesbyProblem.setSelected(true);
            chkAddHeader.setSelected(false);
            btnEditHeader.setEnabled(false);
            chkAddFooter.setSelected(true);

            // Dropping the reference makes isHeaderDialog report false until Edit is pressed
            // again; any dialog already open is not closed here.
            mEditHeaderDialog = null;

            // The problem page box was just selected, so this always takes the else branch and
            // enables grouping.
            if (!chkAddProblemPage.isSelected()) {
                chkGroupPagesbyProblem.setEnabled(false);
            } else {
                chkGroupPagesbyProblem.setEnabled(true);
            }

            mPrintAttribute.getFooterSettings().reset();
            mPrintAttribute.getGroupPagesByProblemSettings().reset();
            mPrintAttribute.getProblemPageSettings().reset();
            mPrintAttribute.getHeaderSettings().reset();

            addListeners();
        } // method try block
        catch (Exception ex) {
            LOG.warning("Error reseting components. Cause:" + ex);
        } // method catch block

    } // resetToDefaults method

    /**
     * Method to save settings.
     */
    public void saveSettings() {
        // Stores each current flag as its saved value so initializeSettings restores it on the
        // next construction; the saved header text is read back by HeaderDialog when no current
        // header text is set.
        mPrintAttribute.getFooterSettings().setSavedValue();
        mPrintAttribute.getGroupPagesByProblemSettings().setSavedValue();
        mPrintAttribute.getProblemPageSettings().setSavedValue();
        mPrintAttribute.getHeaderSettings().setSavedValue();
        mPrintAttribute.getHeaderSettings().setSavedHeaderText();

    } // saveSettings method

    /**
     * Method to add all the components to the mainPanel and this.
     */
    private void addComponents() {

        try {

            // One column in rows 0, 2, 4 and 6; the odd rows hold nothing, so they take no height
            // and only the row order counts. Only the header row spans two columns.
            GridBagConstraints constrain = new GridBagConstraints();
            constrain = new GridBagConstraints();
            constrain.anchor = GridBagConstraints.WEST;
            constrain.weightx = 0.0;
            constrain.weighty = 0.0;
            constrain.gridx = 0;
            constrain.gridy = 0;
            constrain.gridwidth = 1;
            mainPanel.add(chkAddProblemPage, constrain);

            constrain = new GridBagConstraints();
            constrain.anchor = GridBagConstraints.WEST;
            constrain.weightx = 0.0;
            constrain.weighty = 0.0;
            constrain.gridx = 0;
            constrain.gridy = 2;
            constrain.gridwidth = 1;
            mainPanel.add(boxGroupPages, constrain);

            constrain = new GridBagConstraints();
            constrain.anchor = GridBagConstraints.WEST;
            constrain.weightx = 0.0;
            constrain.weighty = 0.0;
            constrain.gridx = 0;
            constrain.gridy = 4;
            constrain.gridwidth = 2;
            mainPanel.add(boxHeader, constrain);

            constrain = new GridBagConstraints();
            constrain.anchor = GridBagConstraints.WEST;
            constrain.weightx = 0.0;
            constrain.weighty = 0.0;
            constrain.gridx = 0;
            constrain.gridy = 6;
            constrain.gridwidth = 1;
            mainPanel.add(chkAddFooter, constrain);

            // mainPanel is the only child of this panel, placed at the origin and stretched across
            // its cell.
            constrain = new GridBagConstraints();
            constrain.anchor = GridBagConstraints.WEST;
            constrain.weightx = 0.0;
            constrain.weighty = 0.0;
            constrain.gridx = 0;
            constrain.gridy = 0;
            constrain.gridwidth = 1;

            constrain.fill = GridBagConstraints.HORIZONTAL;

            add(mainPanel, constrain);
        } // method try block
        catch (Exception ex) {
            LOG.warning("Error adding components. Cause: " + ex);
        } // method catch block
    } // addComponents method

    /**
     * Method to listen to the actions on all the components and update the check box settings in the print attributes.
     * 
     * @param e
     *            the ActionEvent caused by a click on an item.
     */
    public void actionPerformed(ActionEvent e) {

        // Each branch matches the event source against one control with equals; a source other
        // than the five controls is ignored.
        if (e.getSource().equals(chkAddProblemPage)) {

            // Unchecking the problem page also clears and disables grouping, and both settings are
            // then written from the boxes. Example: with both checked, unchecking the problem page
            // stores grouping false and problem page false; checking it again enables grouping but
            // leaves it unchecked, so grouping stays false until it is clicked.
            chkGroupPagesbyProblem.setEnabled(chkAddProblemPage.isSelected());

            if (!chkAddProblemPage.isSelected()) {
                chkGroupPagesbyProblem.setEnabled(false);
                chkGroupPagesbyProblem.setSelected(false);
            } else {
                chkGroupPagesbyProblem.setEnabled(true);
            }

            mPrintAttribute.getGroupPagesByProblemSettings().setValue(chkGroupPagesbyProblem.isSelected());
            mPrintAttribute.getProblemPageSettings().setValue(chkAddProblemPage.isSelected());

            // Page structure changes fire EVENT_UPDATE_ALL. Header and footer changes below fire
            // EVENT_UPDATE_CURRENT.
            mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);

        } else if (e.getSource().equals(chkGroupPagesbyProblem)) {

            // Grouping changes the page structure too, so it fires the same EVENT_UPDATE_ALL as
            // the problem page box.
            mPrintAttribute.getGroupPagesByProblemSettings().setValue(chkGroupPagesbyProblem.isSelected());

            mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);

        } else if (e.getSource().equals(chkAddHeader)) {

            // On every click of the header box, on or off, an empty-string header text is replaced
            // by the default message text before the update fires.
            btnEditHeader.setEnabled(chkAddHeader.isSelected());

            mPrintAttribute.getHeaderSettings().setValue(chkAddHeader.isSelected());
            // set to default heading if someone hasn't already set it
            if (mPrintAttribute.getHeaderSettings().getHeaderText().equals(""))
                mPrintAttribute.getHeaderSettings().setHeaderText(MessageUtils.lookupMessage("printDialog.headerDialog.defaultText"));
            mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);

        } else if (e.getSource().equals(btnEditHeader)) {
            // A new HeaderDialog is built on every press and replaces the earlier reference; the
            // text it shows comes from the header settings, not from this panel.
            mEditHeaderDialog = new HeaderDialog();
            mEditHeaderDialog.showHeaderDialog();

        } else if (e.getSource().equals(chkAddFooter)) {

            mPrintAttribute.getFooterSettings().setValue(chkAddFooter.isSelected());

            mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
        }

    } // actionPerformed method

    /**
     * Only an action equal to "reset", ignoring case, is handled; any other action does nothing.
     */
    public void printDialogItemUpdated(String action) {

        if (action.equalsIgnoreCase("reset")) {
            resetToDefaults();
        }

    }

    /**
     * @return whether the header dialog exists and is visible
     */
    public boolean isHeaderDialog() {
        // True only when a dialog was created since the last reset and is still visible; once it
        // has been hidden and disposed, isVisible reports false.
        if ((mEditHeaderDialog != null) && (mEditHeaderDialog.isDialog())) {
            return true;
        }
        return false;

    }

    /**
     * Close the header dialog.
     */
    public void closeHeaderDialog() {

        // Precondition: mEditHeaderDialog must be set, as isHeaderDialog can confirm; it is null
        // before the first Edit press and after resetToDefaults.
        mEditHeaderDialog.closeFromOutSide();
    }

}
