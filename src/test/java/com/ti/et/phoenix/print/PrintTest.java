package com.ti.et.phoenix.print;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;

import javax.print.PrintServiceLookup;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Printing a document where no printer service is installed ends with the program's own message.
 */
public class PrintTest {

	@Test
	public void printWithoutAPrinterServiceSaysNoPrinterIsFound() throws Exception {
		assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0);
		final NspireApplication nspire = Workspace.start();
		Workspace.onEdt(new Runnable() {
			public void run() {
				nspire.getActionManager().getAction("action.newDocument")
						.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		Workspace.ANSWERED.clear();
		Workspace.onEdt(new java.util.concurrent.Callable<Object>() {
			public Object call() {
				nspire.getActionManager().getAction("action.print")
						.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
				return null;
			}
		}, JOptionPane.OK_OPTION);
		assertTrue(Workspace.ANSWERED.contains(MessageUtils.lookupMessage("printDialog.error.noPrintersFound.desc")));
		assertNull(PrintControl.getINSTANCE());
	}
}
