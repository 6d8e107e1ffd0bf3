package com.ti.et.phoenix.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.nspirews.view.NspireMenuBar;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * Printing a document from the print dialog sends its sheets to the printer: the printer
 * stand-in writes them to a file in the folder its setting names. With every document closed
 * File > Print is off; a document opened then prints.
 */
public class PrintTest {

	@Test
	public void printIsOffWithNoDocumentAndADocumentOpenedThenPrintsToThePrinter() throws Exception {
		File folder = Workspace.folder("printer");
		System.setProperty("printer.dir", folder.getPath());
		final NspireApplication nspire = Workspace.start();
		// Closes one document at a time and waits for the count to drop before the next click.
		while (nspire.getWindowCount() > 0) {
			final int open = nspire.getWindowCount();
			Workspace.click(nspire, "action.close");
			Workspace.waitFor(() -> nspire.getWindowCount() < open, "the document closed");
		}
		// the closing's action updates run on a later turn of the event thread
		Workspace.onEdt(new Runnable() {
			// An empty step waited on runs after the queued updates, so the menu state below is
			// current.
			public void run() {
			}
		});
		final JMenuItem printItem = NspireMenuBar.nspireMenuItemMap.get("action.print");
		assertFalse(printItem.isEnabled());
		Workspace.click(nspire, "action.newDocument");
		Workspace.waitFor(() -> printItem.isEnabled(), "File > Print on with the new document");
		final PrintControl print = PrintPreviewTest.openThePrintDialog(nspire);
		// The sheet count is read before printing, to compare with the number of images in the
		// printed file.
		int sheets = print.getNumberOfPrintableSheets();
		Workspace.onEdt(new Runnable() {
			public void run() {
				PrintPreviewTest.button(print.getPrintDialog(), "PrintPB").doClick();
			}
		});
		// The click is waited on, so the dialog is closed and the file written when it returns, as
		// the checks below expect.
		assertFalse(print.getPrintDialog().isShowing());
		File printed = new File(folder, "print-1.tif");
		assertTrue(java.util.Arrays.toString(folder.list()), printed.isFile());
		ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
		ImageInputStream in = ImageIO.createImageInputStream(printed);
		try {
			reader.setInput(in);
			// Passing true makes the reader scan the whole file to count its images, one per
			// sheet.
			assertEquals(sheets, reader.getNumImages(true));
			assertTrue("the printed sheet is blank", PrintPreviewTest.drawn(reader.read(0)));
		} finally {
			in.close();
			reader.dispose();
		}
	}
}
