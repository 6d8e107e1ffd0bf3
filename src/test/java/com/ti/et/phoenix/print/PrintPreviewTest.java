package com.ti.et.phoenix.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.phoenix.print.view.PreviewSheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * File > Print, on the printer stand-in that is this machine's printer, opens the print dialog
 * with the preview of a document's first sheet; the preview's buttons page forward and back.
 */
public class PrintPreviewTest {

	/** Opens the print dialog as a click on File > Print does and waits until it shows. */
	static PrintControl openThePrintDialog(final NspireApplication nspire) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Queued, because File > Print opens a modal dialog that would block a waiting
				// call.
				NspireMenuBar.nspireMenuItemMap.get("action.print").doClick();
			}
		});
		// Waits up to 30 seconds; if the dialog never shows, only the null check below fails.
		long end = System.currentTimeMillis() + 30000;
		while ((PrintControl.getINSTANCE() == null || PrintControl.getINSTANCE().getPrintDialog() == null
				|| !PrintControl.getINSTANCE().getPrintDialog().isShowing()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// the dialog shows the preview in a step it queues
		Workspace.onEdt(new Runnable() {
			// Waiting on an empty step lets the preview step queued before it run first.
			public void run() {
			}
		});
		assertNotNull(PrintControl.getINSTANCE());
		return PrintControl.getINSTANCE();
	}

	/** The showing button of the print dialog with the given name. */
	static AbstractButton button(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && name.equals(child.getName())) {
				return (AbstractButton) child;
			}
			// Depth first, returning the first match in component order; on a hit the subtree is
			// searched a second time.
			if (child instanceof Container && button((Container) child, name) != null) {
				return button((Container) child, name);
			}
		}
		return null;
	}

	/** Whether anything is drawn on the white sheet. */
	static boolean drawn(BufferedImage sheet) {
		for (int y = 0; y < sheet.getHeight(); y++) {
			for (int x = 0; x < sheet.getWidth(); x++) {
				// Any pixel other than pure white counts, so a sheet drawn only in white reads as
				// blank.
				if (sheet.getRGB(x, y) != Color.WHITE.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void thePreviewShowsTheFirstSheetAndPagesForwardAndBack() throws Exception {
		final NspireApplication nspire = Workspace.start();
		Workspace.perform(nspire, "action.newDocument");
		// five pages: more than the four pages a sheet holds
		for (int page = 2; page <= 5; page++) {
			Workspace.perform(nspire, "action.insertCard");
		}
		final PrintControl print = openThePrintDialog(nspire);
		try {
			final BufferedImage sheet = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
			// A one-element array lets the event-thread code hand a value back to the test thread.
			final boolean[] shown = new boolean[1];
			Workspace.onEdt(new Runnable() {
				public void run() {
					PreviewSheet preview = print.getPrintDialog().getPreviewArea().getPreviewSheetArea().getPreviewSheet();
					shown[0] = print.getPrintDialog().getPreviewArea().isShowing();
					Graphics2D g = sheet.createGraphics();
					preview.paint(g);
					g.dispose();
				}
			});
			assertTrue(shown[0]);
			assertTrue("the sheet shows nothing", drawn(sheet));

			// Five pages at four per sheet need at least two sheets.
			assertTrue(String.valueOf(print.getNumberOfPrintableSheets()), print.getNumberOfPrintableSheets() >= 2);
			assertEquals(1, print.getCurrentPage());
			Workspace.onEdt(new Runnable() {
				public void run() {
					button(print.getPrintDialog(), "NextButton").doClick();
				}
			});
			assertEquals(2, print.getCurrentPage());
			Workspace.onEdt(new Runnable() {
				public void run() {
					button(print.getPrintDialog(), "PreviousButton").doClick();
				}
			});
			assertEquals(1, print.getCurrentPage());
		} finally {
			// Shut down in finally on the event thread, so a failed check does not leave the print
			// dialog open.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (PrintControl.getINSTANCE() != null) {
						PrintControl.getINSTANCE().shutdownPrint();
					}
				}
			});
		}
	}
}
