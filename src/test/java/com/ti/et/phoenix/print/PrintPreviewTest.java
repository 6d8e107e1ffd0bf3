package com.ti.et.phoenix.print;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.print.view.PreviewSheet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * With a printer installed, printing a document opens the print dialog with the preview of its
 * first sheet.
 */
public class PrintPreviewTest {

	/** The printer of this test: the JDK's PostScript printer, installed only while the test runs. */
	private static final class Printers extends PrintServiceLookup {
		static volatile boolean installed;

		private final PrintService postScript = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0]
				.getPrintService(new ByteArrayOutputStream());

		@Override
		public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
			return getPrintServices();
		}

		@Override
		public PrintService[] getPrintServices() {
			return installed ? new PrintService[] { postScript } : new PrintService[0];
		}

		@Override
		public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
			return new MultiDocPrintService[0];
		}

		@Override
		public PrintService getDefaultPrintService() {
			return installed ? postScript : null;
		}
	}

	@Test
	public void printPreviewShowsTheFirstSheet() throws Exception {
		final NspireApplication nspire = Workspace.start();
		PrintServiceLookup.registerServiceProvider(new Printers());
		Printers.installed = true;
		try {
			Workspace.onEdt(new Runnable() {
				public void run() {
					nspire.getActionManager().getAction("action.newDocument")
							.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
				}
			});
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					nspire.getActionManager().getAction("action.print")
							.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
				}
			});
			// the dialog opens, then shows the preview in a step it queues
			Workspace.onEdt(new Runnable() {
				public void run() {
				}
			});
			final PrintControl print = PrintControl.getINSTANCE();
			assertNotNull(print);
			final BufferedImage sheet = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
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
			assertTrue(print.getNumberOfPrintableSheets() >= 1);
			boolean drawn = false;
			for (int y = 0; y < sheet.getHeight() && !drawn; y++) {
				for (int x = 0; x < sheet.getWidth() && !drawn; x++) {
					drawn = sheet.getRGB(x, y) != Color.WHITE.getRGB();
				}
			}
			assertTrue("the sheet shows nothing", drawn);
		} finally {
			Printers.installed = false;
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
