/*
 * Drives the page-layout view of the running program, started once in startProgram. A generated
 * PNG is dropped on a new layout page through a synthetic drop event, nudged with a key event,
 * enlarged by a mouse drag from its corner, saved as a zip archive and reopened, and its bounds
 * are compared. Other tests build archives by hand to check that an empty or truncated
 * Publisher.xml and an unreadable source file are reported as failures. The rest check that
 * progress counted before it is shown still ends the dialog, that undo removes a placement and
 * that the problem-break action adds one break.
 */
package com.ti.et.phoenix.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentErrorHandler;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.publisher.model.PublishViewProgressDialog;
import com.ti.et.phoenix.publisher.model.TIZipOutputStream;
import com.ti.et.phoenix.publisher.model.ZipPublisherHandler;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewImage;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Page-layout view: an image file dropped on a page is placed, moved with the arrow keys, resized
 * from its corner, saved and loaded back; a placement is undone; a problem break is added.
 */
public class PagePlacementTest {

	/**
	 * Started once for the whole class and shared by the tests that need a program, so those tests
	 * act on the same running state.
	 */
	private static NspireApplication nspire;

	/**
	 * The file that every synthetic drop hands over as the dragged file list.
	 */
	private static File imageFile;

	@BeforeClass
	public static void startProgram() throws Exception {
		nspire = Workspace.start();
		imageFile = new File(Workspace.folder("images"), "shape.png");
		// A fresh TYPE_INT_RGB image is zero-filled, so this writes an 80 by 60 black PNG.
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", imageFile);
	}

	/**
	 * The assertion makes sure the focused controller really shows the page-layout view before its
	 * draw panel is taken.
	 */
	private static DrawPanel newLayoutPage() throws Exception {
		Workspace.perform(nspire, "action.newPublishDocument");
		DocController wnd = nspire.focusManager().getCurrentDocController();
		assertTrue(wnd.isPublishView());
		return wnd.getPublishViewPanel().getPagePanel().getReportPage().getDrawPanel();
	}

	private static PublishViewComponent placeImage(final DrawPanel page) throws Exception {
		Workspace.onEdt(new Runnable() {
			public void run() {
				// an image file dragged from the desktop and dropped on the page
				DropTargetDropEvent drop = new DropTargetDropEvent(page.getDropTarget().getDropTargetContext(),
						new Point(40, 40), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
					private static final long serialVersionUID = 1L;

					// The event has no real drag behind it, so the dragged data is supplied here
					// as a one-file list in the Java file-list flavor.
					@Override
					public Transferable getTransferable() {
						return new Transferable() {
							public DataFlavor[] getTransferDataFlavors() {
								return new DataFlavor[] { DataFlavor.javaFileListFlavor };
							}

							public boolean isDataFlavorSupported(DataFlavor flavor) {
								return DataFlavor.javaFileListFlavor.equals(flavor);
							}

							public Object getTransferData(DataFlavor flavor) {
								return Collections.singletonList(imageFile);
							}
						};
					}
				};
				// The listener is called directly instead of going through a real drag and drop.
				page.getDrawPanelDropTargetListener().drop(drop, false);
			}
		});
		// The lookup runs after onEdt returns, so the drop has already been handled on the event
		// thread.
		return findImage(page);
	}

	/**
	 * Returns the first wrapper on the layered pane whose resize target is an image, or null if
	 * there is none; undoRemovesAPlacedImage depends on that null.
	 */
	private static PublishViewComponent findImage(DrawPanel page) {
		for (Component c : page.getLayeredPane().getComponents()) {
			if (c instanceof PublishViewComponent
					&& ((PublishViewComponent) c).getCompToResize() instanceof PublishViewImage) {
				return (PublishViewComponent) c;
			}
		}
		return null;
	}

	@Test
	public void anImageIsPlacedMovedResizedSavedAndLoadedBack() throws Exception {
		final DrawPanel page = newLayoutPage();
		final PublishViewComponent image = placeImage(page);
		assertNotNull(image);

		final Point at = image.getLocation();
		Workspace.onEdt(new Runnable() {
			public void run() {
				long now = System.currentTimeMillis();
				image.dispatchEvent(new KeyEvent(image, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
				image.dispatchEvent(new KeyEvent(image, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
			}
		});
		// One right-arrow press must move the image by exactly one pixel.
		assertEquals(at.x + 1, image.getLocation().x);

		final Dimension size = image.getSize();
		Workspace.onEdt(new Runnable() {
			public void run() {
				// The press lands on the last pixel, the bottom-right corner. For an 80 by 60
				// component it is at (79, 59), and the drag ends at (99, 74); only the growth in
				// width is checked.
				int x = image.getWidth() - 1, y = image.getHeight() - 1;
				long now = System.currentTimeMillis();
				image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
				image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_MASK, x + 20, y + 15, 0, false, MouseEvent.BUTTON1));
				image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_RELEASED, now, InputEvent.BUTTON1_MASK, x + 20, y + 15, 1, false, MouseEvent.BUTTON1));
			}
		});
		assertTrue(image.getWidth() > size.width);

		final Document doc = nspire.focusManager().getCurrentDocController().getDocument();
		final File file = new File(Workspace.folder("layout"), "layout.tnsp");
		Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				// The target file and the saved flag are set before save(false) is called.
				doc.setDocumentFile(file);
				doc.setSavedFile(true);
				return doc.save(false);
			}
		}, JOptionPane.CLOSED_OPTION);
		ZipFile zip = new ZipFile(file);
		// The saved archive must contain the layout's Publisher.xml entry.
		assertNotNull(zip.getEntry("Publisher.xml"));
		zip.close();

		// Closing first makes the reopened document the current controller that is read below.
		Workspace.perform(nspire, "action.close");
		assertTrue(Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return nspire.openDocument(file);
			}
		}, JOptionPane.CLOSED_OPTION));
		DocController reopened = nspire.focusManager().getCurrentDocController();
		PublishViewComponent loaded = findImage(reopened.getPublishViewPanel().getPagePanel().getReportPage().getDrawPanel());
		assertNotNull(loaded);
		// The position and size changed above must come back unchanged after the save and reload.
		assertEquals(image.getBounds(), loaded.getBounds());
	}

	@Test
	public void aLayoutFileWhosePageXmlIsEmptyIsRefusedWithAnError() throws Exception {
		final File file = new File(Workspace.folder("layout"), "empty.tnsp");
		// The Publisher.xml entry is opened and closed at once, so it holds zero bytes.
		ZipOutputStream zip = new ZipOutputStream(new TIZipOutputStream(new FileOutputStream(file)));
		zip.putNextEntry(new ZipEntry("Publisher.xml"));
		zip.closeEntry();
		zip.close();
		// The count is taken before opening, to show that a refused file leaves no window behind.
		int windows = nspire.getWindowCount();
		assertFalse(Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return nspire.openDocument(file);
			}
		}, JOptionPane.CLOSED_OPTION));
		assertEquals(windows, nspire.getWindowCount());
		assertTrue(Workspace.ANSWERED.toString(),
				Workspace.ANSWERED.contains(MessageUtils.lookupMessage("Error.OpenDocument.FileFormatErrorMessage")));
	}

	@Test
	public void aLayoutFileThatCannotBeReadWholeIsAnError() throws Exception {
		File cut = new File(Workspace.folder("layout"), "cut.tnsp");
		ZipOutputStream zip = new ZipOutputStream(new TIZipOutputStream(new FileOutputStream(cut)));
		zip.putNextEntry(new ZipEntry("Publisher.xml"));
		// Seed 1 gives the same 4096 bytes on every run.
		byte[] data = new byte[4096];
		new Random(1).nextBytes(data);
		zip.write(data);
		zip.close();
		// cut short halfway, as by a copy that did not finish
		data = Files.readAllBytes(cut.toPath());
		// The archive is cut to half its length, for example 5000 bytes down to 2500, which drops
		// the end of the zip file.
		Files.write(cut.toPath(), Arrays.copyOf(data, data.length / 2));
		// A path that does not exist and the cut archive must both give the format error code.
		for (File file : new File[] { new File(Workspace.folder("layout"), "missing.tnsp"), cut }) {
			assertEquals(DocumentErrorHandler.TI_DS_FORMAT_ERROR, ZipPublisherHandler.TI_UnzipFile(file.getPath(),
					Workspace.folder("unpacked").getPath(), new PublishViewProgressDialog(null, "", "", 1, false)));
		}
	}

	@Test
	public void aFileThatCannotBeReadFailsTheLayoutArchive() throws Exception {
		final File folder = Workspace.folder("page");
		// The link points to a file that does not exist, so shape.png is listed in the folder but
		// cannot be read, and archiving the folder must fail.
		Files.createSymbolicLink(new File(folder, "shape.png").toPath(), new File(folder, "gone.png").toPath());
		final File file = new File(Workspace.folder("layout"), "page.tnsp");
		assertFalse(Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return ZipPublisherHandler.TI_ZipFile(folder.getPath(), file.getPath(), new HashMap<String, String>());
			}
		}, JOptionPane.CLOSED_OPTION));
	}

	@Test
	public void progressReportedFasterThanShownStillEndsTheDialog() throws Exception {
		final PublishViewProgressDialog progress = new PublishViewProgressDialog(null, "", "", 4, false);
		progress.setNumberOfIterations(4);
		// four finished iterations reported before the event thread shows any of them
		Workspace.onEdt(new Runnable() {
			public void run() {
				// All four updates run in one event-thread task, before any queued display step
				// can run.
				for (int i = 0; i < 4; i++) {
					progress.progressUpdate();
				}
			}
		});
		// This empty task runs after anything the updates queued, so isDone is checked only once
		// those steps have run.
		Workspace.onEdt(new Runnable() {
			public void run() {
			}
		});
		assertTrue(progress.isDone());
	}

	@Test
	public void undoRemovesAPlacedImage() throws Exception {
		DrawPanel page = newLayoutPage();
		assertNotNull(placeImage(page));
		Workspace.perform(nspire, "action.Undo");
		// The same page is searched again; after undo it must hold no image.
		assertNull(findImage(page));
	}

	@Test
	public void aProblemBreakIsAdded() throws Exception {
		DrawPanel page = newLayoutPage();
		// The count is taken first because the new layout page may already hold breaks.
		int before = problemBreaks(page);
		// the new problem's break is drawn when the engine reports it (HostApplication.problemAdded)
		Workspace.perform(nspire, "action.publishView.problemBreak");
		assertEquals(before + 1, problemBreaks(page));
	}

	/**
	 * Counts only ProblemBreak components that sit directly on the layered pane.
	 */
	private static int problemBreaks(DrawPanel page) {
		int breaks = 0;
		for (Component c : page.getLayeredPane().getComponents()) {
			breaks += c instanceof ProblemBreak ? 1 : 0;
		}
		return breaks;
	}
}
