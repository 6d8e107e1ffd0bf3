/*
 * Forms the Reset, Print and Cancel row of the print dialog and drives the shared PrintControl
 * from these buttons. On construction it restores the saved view-preview choice, builds the
 * buttons, and lays them out so that Print comes last on Mac and before Cancel elsewhere. print
 * checks that a print service exists and that no validation error is pending, fires the print
 * event, saves the settings and closes the dialog. Reset restores defaults and tells listeners. If
 * no printer service is found, it shows an error and closes the dialog.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ButtonSettingsPanel extends JPanel implements ActionListener{

	private static final long serialVersionUID = -5626830393133216221L;
        private final static Logger LOG = Logger.getLogger("ButtonPanel");
	/**
	 * Taken from the singleton when the panel is built, so the panel keeps using this attribute
	 * object from then on.
	 */
	private PrintControl mPrintControl = PrintControl.getINSTANCE();
        private PrintAttribute mPrintAttribute = mPrintControl.getPrintAttribute();

	private Box boxButton;
        private JButton btnReset, btnPrint, btnCancel;


	/**
	 * initializeSettings runs first so the saved preview choice is in place before the buttons
	 * exist.
	 */
	public ButtonSettingsPanel(){
            initializeSettings();
            initializeComponents();
            addComponents();
        }

	private void initializeComponents() {

            btnReset = new javax.swing.JButton();
            btnReset.setText(MessageUtils.lookupMessage("printDialog.controlPanel.buttonPanel.resetButton"));
            btnReset.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.buttonPanel.resetButton.MnemonicKey"));
            btnReset.setName("ResetButton");
            btnReset.putClientProperty("JButton.buttonType", "textured");


            btnPrint = new javax.swing.JButton() ;
            btnPrint.setText(MessageUtils.lookupMessage("printDialog.controlPanel.buttonPanel.printButton"));
            btnPrint.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.buttonPanel.printButton.MnemonicKey"));
            btnPrint.setName("PrintPB");
            btnPrint.putClientProperty("JButton.buttonType", "textured");
            // Enter on the focused Print button prints directly; the key event is consumed so
            // the button's action does not run as well.
            btnPrint.addKeyListener(new KeyAdapter() {
               @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        e.consume();
                        print();
                 }
               }
            });


            btnCancel = new javax.swing.JButton();
            btnCancel.setText(MessageUtils.lookupMessage("printDialog.controlPanel.buttonPanel.cancelButton"));
            btnCancel.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.buttonPanel.cancelButton.MnemonicKey"));
            btnCancel.setName("CancelPB");
            btnCancel.putClientProperty("JButton.buttonType", "textured");

            addListeners();
        }

        public void addComponents() {
            setLayout(new BorderLayout());

            boxButton = new Box(BoxLayout.LINE_AXIS);
            boxButton.setBorder(BorderFactory.createEmptyBorder(1, 4, 4, 2));

            boxButton.add(btnReset);
            boxButton.add(Box.createHorizontalGlue());


            // On Mac the primary Print button is placed after Cancel; elsewhere Print comes first.
            if (PlatformManagement.isMac()) {
                btnPrint.setPressedIcon(btnPrint.getIcon());
                boxButton.add(btnCancel);
                boxButton.add(btnPrint);
            }
            else {
                boxButton.add(btnPrint);
                boxButton.add(btnCancel);
            }

            // In the web player with a card ID set, Reset is disabled.
            if (ProductConfig.isWebplayer() && PlayerApplet.isCardIdSet()) {
                btnReset.setEnabled(false);
            }

            add(boxButton, BorderLayout.CENTER);
        }

        /**
         * A null saved value means nothing was saved yet, and the current value is left as it is.
         */
        private void initializeSettings() {
             Boolean value = (Boolean)mPrintAttribute. getViewPreviewSettings().getSavedValue();

             if(value != null)
                mPrintAttribute.getViewPreviewSettings().setValue(value);
        }

        private void addListeners() {
            btnReset.addActionListener(this);
            btnPrint.addActionListener(this);
            btnCancel.addActionListener(this);
        }

        public void resetToDefaults() {
            mPrintAttribute.getViewPreviewSettings().reset();
        }

        public void saveSettings() {
            mPrintAttribute.getViewPreviewSettings().setSavedValue();
        }

        /**
         * Finds the service by the name held in the service settings. With a service and no
         * validation error, it fires the print event and saves both this panel's settings and the
         * settings panel's, then closes the dialog. With no service, it shows an error and still
         * closes the dialog.
         */
        private void print() {
            PrintService service = mPrintControl.getPrintServiceByName(mPrintAttribute.getServiceSettings().getValue());
            if (service != null) {
                if (!mPrintControl.isPrintValidationError()) {
                    mPrintControl.fireChangeEvent(PrintControl.EVENT_PRINT_DOCUMENT);
                    saveSettings();
                    mPrintControl.getPrintDialog().getPrintSettingsPanel().saveSettings();
                }
                else {
                    // Clears the flag so the next attempt is checked afresh; the early return
                    // skips closeDialog and leaves the dialog open.
                    mPrintControl.setPrintValidationError(false);
                    return;
                }
            }
            else {
                JOptionPane.showMessageDialog(PrintControl.getINSTANCE().getPrintDialog(), MessageUtils.lookupMessage("printDialog.error.noPrintersFound.desc"), MessageUtils.lookupMessage("printDialog.error.title"), JOptionPane.ERROR_MESSAGE);
           }
           mPrintControl.getPrintDialog().closeDialog();
       }

        /**
         * The source is compared with each button, so only these three buttons trigger any action.
         */
        public void actionPerformed(ActionEvent e) {
            if(e.getSource().equals(btnReset)) {
                resetToDefaults();
                // Listeners are told about the reset before the mode event is fired.
                mPrintControl.getListenerIterator().firePrintSettingsChangeUpdate("reset");
                // With a print service error, the mode event is not fired; an error is shown and
                // the dialog is closed.
                if(!mPrintControl.getPrintServiceError()) {
                    mPrintControl.fireChangeEvent(PrintControl.EVENT_PRINT_MODE);
                }
                else {
                    JOptionPane.showMessageDialog(PrintControl.getINSTANCE().getPrintDialog(), MessageUtils.lookupMessage("printDialog.error.noPrintersFound.desc"), MessageUtils.lookupMessage("printDialog.error.title"), JOptionPane.ERROR_MESSAGE);
                    mPrintControl.getPrintDialog().closeDialog();
               }
            }
            else if(e.getSource().equals(btnPrint)) {
                  print();
            }
            else if(e.getSource().equals(btnCancel)){
                  LOG.fine("Closing printing dialog");
                  mPrintControl.getPrintDialog().closeDialog();
            }
       }

       public JButton getBtnPrint() {
           return btnPrint;
       }
}
