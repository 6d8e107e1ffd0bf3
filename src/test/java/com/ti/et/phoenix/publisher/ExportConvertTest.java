package com.ti.et.phoenix.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.view.ExportDialog;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Page-layout view: a page-layout document is exported as a web page through File > Export > Web
 * Page, the export dialog and the file chooser, and its HTML is copied with Copy Html; converting
 * it needs a handheld object on the page, and then opens the converted document.
 */
public class ExportConvertTest {

	private static NspireApplication nspire;

	@BeforeClass
	public static void startProgram() throws Exception {
		// One program start is shared by every test in the class.
		nspire = Workspace.start();
	}

	private static void perform(final String key) throws Exception {
		Workspace.onEdt(new java.util.concurrent.Callable<Object>() {
			public Object call() {
				nspire.getActionManager().getAction(key)
						.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, key));
				return null;
			}
		}, JOptionPane.OK_OPTION);
	}

	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// With a text given, the type must be a button type, or the cast fails.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T t = find((Container) child, type, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void aPageLayoutDocumentIsExportedAsAWebPageAndConverted() throws Exception {
		perform("action.newPublishDocument");
		final DocController layout = nspire.focusManager().getCurrentDocController();
		assertTrue(layout.isPublishView());

		final File folder = Workspace.folder("export");
		// the folder the user chose in an earlier file dialog
		com.ti.et.phoenix.app.Application.getINSTANCE().setOpenSaveDirLocation(folder.getPath());
		// File > Export > Web Page is enabled while the page-layout document is open
		final JMenuItem webPage = NspireMenuBar.nspireMenuItemMap.get("action.webPage");
		// Menu enable states change on later turns of the event thread, so it is polled for up to
		// 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (!webPage.isEnabled() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(webPage.isEnabled());
		final AtomicBoolean done = new AtomicBoolean();
		// done is set in finally, so it turns true once the click, with every modal dialog it
		// opened, has returned, even if the click throws.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					webPage.doClick();
				} finally {
					done.set(true);
				}
			}
		});
		// the user types the page title in the export dialog, exports, and saves the page under the
		// suggested name in the folder chosen
		end = System.currentTimeMillis() + 30000;
		// Every 200 ms the showing dialog is answered: the export dialog gets the title and
		// Export, and the file chooser gets the folder.
		while (!done.get() && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Window w : Window.getWindows()) {
						if (!w.isShowing()) {
							continue;
						}
						JFileChooser chooser = find(w, JFileChooser.class, null);
						if (w instanceof ExportDialog) {
							find(w, JTextField.class, null).setText("Circles");
							find(w, AbstractButton.class, MessageUtils.lookupMessage("menu.export")).doClick();
						} else if (chooser != null) {
							// Keeps the suggested file name and changes only the folder.
							chooser.setSelectedFile(new File(folder, chooser.getSelectedFile().getName()));
							chooser.approveSelection();
						}
					}
				}
			});
		}
		assertTrue(done.get());
		// the page takes the web page extension; the document is saved beside it, as a page-layout file
		File page = new File(folder, "Circles." + MessageUtils.lookupMessage("exportSaveDialog.fileFilter.Ext"));
		File saved = new File(folder, "Circles." + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext"));
		assertTrue(java.util.Arrays.toString(folder.list()), page.isFile() && saved.isFile());
		String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
		// The page must carry the title typed and link to the saved document by name.
		assertTrue(html, html.contains("<title>Circles</title>") && html.contains(saved.getName()));
		assertEquals(saved, layout.getDocument().getDocumentFile());

		// File > Export > Copy Html puts the page's player frame, every value filled in, on the clipboard
		final JMenuItem copyHtml = NspireMenuBar.nspireMenuItemMap.get("action.copyHtml");
		assertTrue(copyHtml.isEnabled());
		Workspace.onEdt(new Runnable() {
			public void run() {
				copyHtml.doClick();
			}
		});
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		// No "{" may remain, so every placeholder in the copied frame was filled.
		assertTrue(copied, copied.contains("<iframe") && copied.contains(saved.getName()) && !copied.contains("{"));

		// the page holds no handheld object yet: converting says so and opens no document
		int windows = nspire.getWindowCount();
		// Cleared so that only the messages of this conversion are checked.
		Workspace.ANSWERED.clear();
		perform("action.convertToTns");
		// An unchanged window count means no document opened.
		assertEquals(windows, nspire.getWindowCount());
		assertTrue(Workspace.ANSWERED.contains(
				MessageUtils.formatMessage("documentConverToTnsDialog.error.noNspireObjects", null)));

		// a graph placed on the page is a handheld object: converting opens the converted document
		perform("action.insertGrapher");
		Workspace.ANSWERED.clear();
		perform("action.convertToTns");
		assertTrue(Workspace.ANSWERED.toString(), Workspace.ANSWERED.isEmpty());
		// The converted document is taken as the last window in the list.
		DocController converted = (DocController) nspire.getWindows().get(nspire.getWindows().size() - 1);
		assertTrue(converted != layout && !converted.isPublishView());
		assertTrue(converted.getDocument().getDocumentFile().getName().endsWith(
				"." + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext")));
	}
}
