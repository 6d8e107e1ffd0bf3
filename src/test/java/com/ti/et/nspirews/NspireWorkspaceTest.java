package com.ti.et.nspirews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.utilities.view.CatalogButton;
import com.ti.et.phoenix.utilities.view.GeneralSymbolsGadget;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The document workspace's jobs, started behind the licence check.
 */
public class NspireWorkspaceTest {

	private static NspireApplication nspire;

	@BeforeClass
	public static void startProgram() throws Exception {
		nspire = Workspace.start();
		// The workspace opens an untitled document when it opens (didOpen).
		if (nspire.getWindowCount() == 0) {
			Workspace.onEdt(new Runnable() {
				public void run() {
					nspire.openDocument(null);
				}
			});
		}
	}

	private static Document newDocument() throws Exception {
		int before = nspire.getWindowCount();
		Workspace.perform(nspire, "action.newDocument");
		// the new window may come on a later turn of the event thread
		for (int i = 0; i < 50 && nspire.getWindowCount() == before; i++) {
			Thread.sleep(100);
			Workspace.onEdt(new Runnable() {
				public void run() {
				}
			});
		}
		assertEquals(before + 1, nspire.getWindowCount());
		DocController wnd = nspire.focusManager().getCurrentDocController();
		return wnd.getDocument();
	}

	@Test
	public void newDocumentWithAProblemAndAPageIsSavedClosedAndOpenedAgain() throws Exception {
		final Document doc = newDocument();
		Workspace.perform(nspire, "action.createProblemSpace");
		Workspace.perform(nspire, "action.insertCard");

		final File file = new File(Workspace.folder("docs"), "job.tns");
		assertTrue(file.createNewFile());
		boolean saved = Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				doc.setDocumentFile(file);
				doc.setSavedFile(true);
				doc.setDirty(true);
				return doc.save(false);
			}
		}, JOptionPane.CLOSED_OPTION);
		assertTrue(saved);
		assertEquals(file.getAbsolutePath(), nspire.getDocumentRecentManager().getRecentDocuments().getFirst());

		Workspace.perform(nspire, "action.close");
		assertFalse(nspire.isFileOpen(file));

		boolean opened = Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return nspire.openDocument(file);
			}
		}, JOptionPane.CLOSED_OPTION);
		assertTrue(opened);
		assertTrue(nspire.isFileOpen(file));
		Workspace.perform(nspire, "action.close");
	}

	@Test
	public void closingAChangedDocumentAsksAndCancelKeepsIt() throws Exception {
		final Document doc = newDocument();
		// The dirty flag is kept by the document engine.
		doc.setDirty(true);
		assertTrue(doc.isDirty());
		int open = nspire.getWindowCount();
		Workspace.onEdt(new Callable<Object>() {
			public Object call() {
				nspire.getActionManager().getAction("action.close").actionPerformed(null);
				return null;
			}
		}, JOptionPane.CANCEL_OPTION);
		assertEquals(open, nspire.getWindowCount());

		Workspace.onEdt(new Callable<Object>() {
			public Object call() {
				nspire.getActionManager().getAction("action.close").actionPerformed(null);
				return null;
			}
		}, JOptionPane.NO_OPTION);
		assertEquals(open - 1, nspire.getWindowCount());
	}

	@Test
	public void openingAFileThatIsNoDocumentSaysSoAndOpensNothing() throws Exception {
		final File bad = new File(Workspace.folder("docs"), "bad.tns");
		Files.write(bad.toPath(), "not a document".getBytes("UTF-8"));
		int open = nspire.getWindowCount();
		Workspace.ANSWERED.clear();
		boolean opened = Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return nspire.openDocument(bad);
			}
		}, JOptionPane.OK_OPTION);
		assertFalse(opened);
		assertEquals(open, nspire.getWindowCount());
		assertTrue(Workspace.ANSWERED.contains(MessageUtils.lookupMessage("Error.OpenDocument.invalidFileFormatMessage")));
	}

	@Test
	public void aDoubleClickOnASymbolOfTheCatalogInsertsItIntoThePage() throws Exception {
		final Document doc = newDocument();
		doc.setDirty(false);
		final CatalogButton symbol = find(nspire.getMainFrame(), GeneralSymbolsGadget.class, CatalogButton.class);
		assertNotNull(symbol);
		Workspace.onEdt(new Runnable() {
			public void run() {
				symbol.dispatchEvent(new MouseEvent(symbol, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
						InputEvent.BUTTON1_DOWN_MASK, 2, 2, 2, false, MouseEvent.BUTTON1));
			}
		});
		// the engine's page took the symbol: the document has changed
		assertTrue(doc.isDirty());
	}

	/** The first component of the given type inside a component of the outer type. */
	private static <T> T find(Container c, Class<?> outer, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (outer == null && type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, outer == null || outer.isInstance(child) ? null : outer, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
