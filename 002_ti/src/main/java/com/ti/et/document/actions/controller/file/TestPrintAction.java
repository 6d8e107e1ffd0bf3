package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.print.PrintControl;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JToolBar;

/**
 * The "print" action.
 */
public class TestPrintAction extends NspireAbstractAction {

	private static final Logger LOG = Logger.getLogger(TestPrintAction.class.getSimpleName());

	private static final long serialVersionUID = -6679371168571752241L;
	
	/**
	 * Print Control state machine
	 */
	private PrintControl mPrintControl;
	
	/**
	 * Print Action
	 * @param app
	 * @param name
	 */
	public TestPrintAction(NspireApplication app, String name) {
		super(app, name);
	}
	
	/**
	 * Starts a print job
	 * @param e - the action event from the Swing framework
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// While a print job's PrintControl instance exists, further print requests are ignored.
		if (PrintControl.getINSTANCE() != null)
			return;
		
		// If the modal manager consumes the action, no print is started.
		if (NspireModalManager.consumeAction()) {
			return;
		}
		
		boolean showPrinterDialog = false;

		// check if the action was not from the toolbar
		// this will display the printer dialog (by default)
		// if this was from the toolbar, we'll skip the printer dialog
		// and use the printing job defaults
		if (! (e.getSource() instanceof JToolBar) ) {
			LOG.finest("Setting flag to show dialog...");
			showPrinterDialog = true;
		}
		
		// create a new PrintControl Object to manage this print job
		try {
			mPrintControl = new PrintControl();
			mPrintControl.initPrintProcess(showPrinterDialog);
		} catch (Exception ex) {
			// Failures are logged only; mPrintControl may still refer to the object that failed.
			LOG.log(Level.SEVERE, "", ex);
		}
	}
	
	/**
	 * Returns the control from the last print attempt, or null if none was made.
	 */
	public PrintControl getPrintControl() {
		return mPrintControl;
	}
}
