/*
 * Starts printing the current document after three guards, checked in order: a warning dialog and
 * stop while data collection is active, a silent stop while a print control instance exists, and a
 * stop when an open modal consumes the action. Past the guards it creates a fresh PrintControl,
 * keeps it for getPrintControl, and starts the print process.
 */
package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.PrintWrapper;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;

public class PrintAction extends NspireAbstractAction {
	private static final Logger LOG = Logger.getLogger("PrintAction");

	private static final long serialVersionUID = -6679371168571752241L;
	
	private PrintControl mPrintControl;
	
	public PrintAction(ADocumentApplication mApp, String text) {
		super(mApp, text);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		// The id of the focused document controller's execution context selects which context is
		// checked for active data collection.
		int execContext = mFocusManager.getCurrentDocController().getExecContext().getId();
		if(PrintWrapper.isDataCollectionActive(execContext)) 
		{
			JOptionPane.showMessageDialog(mApp.getMainFrame(), MessageUtils.lookupMessage("printDialog.error.dataCollectionActive.desc"), MessageUtils.lookupMessage("printDialog.error.title"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		if(PrintControl.getINSTANCE() != null)
		{
			//only gets in this line if a print is in progress
			return;
		}
		
		// If nspire modal is opened then consume the action.
		if (NspireModalManager.consumeAction()) {
			return;
		}
		
		PrintWrapper.isPrintDialogVisible(true);
		boolean showPrinterDialog = false;
		// A toolbar source prints without the printer dialog; any other source shows it.
		if(!(e.getSource() instanceof javax.swing.JToolBar)) {
			LOG.finest("Setting flag to show dialog...");
			showPrinterDialog = true;
		}
		try {
			mPrintControl = new PrintControl();
			mPrintControl.initPrintProcess(showPrinterDialog);
		} catch (Exception ex) {
			LOG.log(Level.SEVERE, "", ex);
		}
		
	}
	
	public PrintControl getPrintControl()
	{
		return mPrintControl;
	}
	

}
