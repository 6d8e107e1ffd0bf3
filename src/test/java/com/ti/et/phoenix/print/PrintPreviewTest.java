package com.ti.et.phoenix.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.phoenix.print.view.PreviewSheet;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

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
				NspireMenuBar.nspireMenuItemMap.get("action.print").doClick();
			}
		});
		long end = System.currentTimeMillis() + 30000;
		while ((PrintControl.getINSTANCE() == null || PrintControl.getINSTANCE().getPrintDialog() == null
				|| !PrintControl.getINSTANCE().getPrintDialog().isShowing()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// the dialog shows the preview in a step it queues
		Workspace.onEdt(new Runnable() {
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
				if (sheet.getRGB(x, y) != Color.WHITE.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	/** The rightmost column where anything is drawn on the white sheet, -1 if none. */
	static int rightmostDrawn(BufferedImage sheet) {
		for (int x = sheet.getWidth() - 1; x >= 0; x--) {
			for (int y = 0; y < sheet.getHeight(); y++) {
				if (sheet.getRGB(x, y) != Color.WHITE.getRGB()) {
					return x;
				}
			}
		}
		return -1;
	}

	@Test
	public void aPageLayoutSheetDrawsTheWholePageAtTheSheetsScale() throws Exception {
		final NspireApplication nspire = Workspace.start();
		Workspace.perform(nspire, "action.newPublishDocument");
		final PublishViewPage page = nspire.focusManager().getCurrentDocController().getPublishViewPanel().getPagePanel()
				.getReportPage();
		final PrintControl print = openThePrintDialog(nspire);
		try {
			// a sheet half as wide as the page's body, as tall as the page
			final int width = page.getDrawPanel().getWidth() / 2;
			final int height = page.getHeight();
			final BufferedImage sheet = new BufferedImage(2 * width, height, BufferedImage.TYPE_INT_RGB);
			Workspace.onEdt(new Runnable() {
				public void run() {
					PreviewSheet preview = new PreviewSheet();
					preview.setPublishViewPageNumber(1);
					preview.setDimension(width, height);
					Graphics2D g = sheet.createGraphics();
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, 2 * width, height);
					preview.paint(g);
					g.dispose();
				}
			});
			// the body, its problem break's line across the page, is drawn at half size: as wide as the sheet
			assertTrue(String.valueOf(rightmostDrawn(sheet)), rightmostDrawn(sheet) > width * 9 / 10);
		} finally {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (PrintControl.getINSTANCE() != null) {
						PrintControl.getINSTANCE().shutdownPrint();
					}
				}
			});
		}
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
