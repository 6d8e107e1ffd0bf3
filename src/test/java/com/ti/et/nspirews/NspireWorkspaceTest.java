package com.ti.et.nspirews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.WelcomeScreen.UI.WelcomeDialog;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ImageConverter;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsComponent;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.gui.DocumentPropertiesDialog;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.jni.ToolPalette;
import com.ti.et.phoenix.utilities.view.CatalogButton;
import com.ti.et.phoenix.utilities.view.GeneralSymbolsGadget;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The document workspace's jobs, started behind the licence check as a first start (nothing preset
 * in the preferences: the documents folder dialog is confirmed).
 */
public class NspireWorkspaceTest {

	private static NspireApplication nspire;

	/** The documents open, and whether the welcome screen showed, when the start ended. */
	private static int openedAtStart;
	private static boolean welcomeAtStart;

	@BeforeClass
	public static void startProgram() throws Exception {
		nspire = Workspace.start();
		openedAtStart = nspire.getWindowCount();
		welcomeAtStart = Application.getINSTANCE().getWelcomeManager().isDialogActive();
	}

	@Test
	public void theFirstStartOpensADocumentAfterTheFolderDialogAndShowsTheWelcomeScreen() {
		// the workspace opens an untitled document when it opens (didOpen)
		assertEquals(1, openedAtStart);
		assertTrue(welcomeAtStart);
	}

	/** The file chooser (named OpenDialog or SaveDialog) of a showing dialog, waited for. */
	private static JFileChooser chooser(final String name) throws Exception {
		final JFileChooser[] found = new JFileChooser[1];
		Workspace.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JFileChooser c = w instanceof JDialog && w.isShowing() ? Workspace.find(w, JFileChooser.class) : null;
				if (c != null && name.equals(c.getName())) {
					found[0] = c;
				}
			}
			return found[0] != null;
		}, "a file chooser " + name);
		return found[0];
	}

	/** Types the names into the chooser's file name field and clicks its approve button. */
	private static void choose(final JFileChooser chooser, final String names) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Workspace.find(chooser, JTextField.class).setText(names);
			}
		});
		approve(chooser);
	}

	/** Clicks the chooser's approve button once it takes what was typed or picked. */
	private static void approve(final JFileChooser chooser) throws Exception {
		// the approve button takes the typed names on a later turn of the event thread
		final AbstractButton approve = (AbstractButton) named(chooser, chooser.getUI().getApproveButtonText(chooser));
		Workspace.waitFor(() -> approve.isEnabled(), "the approve button");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				approve.doClick();
			}
		});
	}

	/** Saves the current document through the menu item and the file dialog under the name. */
	private static void saveAs(String key, String name, File written) throws Exception {
		Workspace.click(nspire, key);
		JFileChooser save = chooser("SaveDialog");
		// the dialog opens in the documents folder
		assertEquals(new File(PlatformManagement.getApplicationDocumentsFolder()), save.getCurrentDirectory());
		choose(save, name);
		Workspace.waitFor(() -> written.isFile() && !nspire.getMainFrame().getTitle().startsWith("Untitled"), written + " saved");
	}

	@Test
	public void aDocumentSavesAsTnsThenSavedAsReopensFromTheRecentList() throws Exception {
		newDocument();
		File folder = new File(PlatformManagement.getApplicationDocumentsFolder());
		File one = new File(folder, "lesson one.tns");
		saveAs("action.saveDocument", "lesson one", one);
		assertFalse(new File(folder, "lesson one.tnsp").exists());
		File two = new File(folder, "lesson two.tns");
		saveAs("action.saveAs", "lesson two", two);
		// still a normal document, written by the engine
		assertFalse(nspire.focusManager().getCurrentDocController().isPublishView());
		assertTrue(new String(Files.readAllBytes(two.toPath()), "UTF-8").startsWith("phoenix stand-in document"));

		Workspace.perform(nspire, "action.close");
		assertFalse(nspire.isFileOpen(two));
		// File > Recent Documents names each document by its path
		final JMenuItem item = Workspace.menuItem(nspire.getMainFrame().getJMenuBar(),
				candidate -> two.getAbsolutePath().equals(candidate.getToolTipText()));
		assertNotNull(item);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		Workspace.waitFor(() -> nspire.isFileOpen(two), "the recent document opened");
		// an unchanged untitled document gives way to it on a later turn of the event thread
		Workspace.onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void aPageLayoutDocumentSavesAsTnsp() throws Exception {
		int before = nspire.getWindowCount();
		Workspace.click(nspire, "action.newPublishDocument");
		Workspace.waitFor(() -> nspire.getWindowCount() == before + 1, "a page-layout document opened");
		File layout = new File(PlatformManagement.getApplicationDocumentsFolder(), "layout one.tnsp");
		saveAs("action.saveDocument", "layout one", layout);
		assertFalse(new File(PlatformManagement.getApplicationDocumentsFolder(), "layout one.tns").exists());
		// the mode actions are off in the page-layout view
		assertFalse(nspire.getActionManager().getAction("action.viewNormal").isEnabled());
		Workspace.onEdt(new Runnable() {
			public void run() {
				nspire.focusManager().getCurrentDocController().getDocument().setDirty(false);
			}
		});
		Workspace.perform(nspire, "action.close");
	}

	@Test
	public void fileOpenListsTheDocumentsAndOpensTheTwoPicked() throws Exception {
		final File folder = new File(PlatformManagement.getApplicationDocumentsFolder());
		for (final String name : new String[] { "first.tns", "second.tns" }) {
			saveInto(newDocument(), new File(folder, name));
			Workspace.perform(nspire, "action.close");
		}
		Workspace.click(nspire, "action.openDocument");
		final JFileChooser open = chooser("OpenDialog");
		// a new session's dialog opens in the documents folder
		assertEquals(folder, open.getCurrentDirectory());
		// the user picks both documents from the list of files the dialog shows (the dialog is
		// modal: its steps run on the event thread directly, not through Workspace.onEdt, which
		// would close it)
		final JList<?> list = Workspace.find(open, JList.class);
		final java.util.List<String> names = java.util.Arrays.asList("first.tns", "second.tns");
		final int[] rows = { -1, -1 };
		for (int i = 0; i < 200 && (rows[0] < 0 || rows[1] < 0); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (int row = 0; row < list.getModel().getSize(); row++) {
						int at = names.indexOf(((File) list.getModel().getElementAt(row)).getName());
						if (at >= 0) {
							rows[at] = row;
						}
					}
				}
			});
		}
		assertTrue("both documents listed", rows[0] >= 0 && rows[1] >= 0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.setSelectedIndices(rows);
			}
		});
		approve(open);
		Workspace.waitFor(() -> nspire.isFileOpen(new File(folder, "first.tns")) && nspire.isFileOpen(new File(folder, "second.tns")),
				"both picked documents opened");
		// the documents are listed before the open ends, and each window is made current once more
		// on a later turn of the event thread; a user acts once the second is up, so the next step
		// comes after those turns
		Workspace.onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void closingTheLastDocumentShowsTheWelcomeScreenWhoseNewDocumentOpensOne() throws Exception {
		while (nspire.getWindowCount() > 0) {
			Workspace.onEdt(new Runnable() {
				public void run() {
					nspire.focusManager().getCurrentDocController().getDocument().setDirty(false);
				}
			});
			Workspace.perform(nspire, "action.close");
		}
		// a new home leaves the welcome screen on
		Workspace.waitFor(() -> Application.getINSTANCE().getWelcomeManager().isDialogActive(), "the welcome screen");
		final AbstractButton newDocument = (AbstractButton) named(showing(WelcomeDialog.class), "NewDocument");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				newDocument.doClick();
			}
		});
		Workspace.waitFor(() -> nspire.getWindowCount() == 1, "the welcome screen's new document");
		// its window is shown and made current after it is counted, as the opened documents' are
		// in fileOpenListsTheDocumentsAndOpensTheTwoPicked
		Workspace.onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void theViewSwitchesToNormalAndBackToHandheld() throws Exception {
		final Document doc = newDocument();
		final boolean handheld = doc.getWnd().getDocumentMode().isDeviceMode();
		Workspace.click(nspire, handheld ? "action.viewNormal" : "action.viewHandheld");
		Workspace.waitFor(() -> doc.getWnd().getDocumentMode().isDeviceMode() != handheld, "the other view");
		Workspace.click(nspire, handheld ? "action.viewHandheld" : "action.viewNormal");
		Workspace.waitFor(() -> doc.getWnd().getDocumentMode().isDeviceMode() == handheld, "the view back");
	}

	/** The showing window of the type, waited for. */
	private static <T extends Window> T showing(final Class<T> type) throws Exception {
		final Window[] found = new Window[1];
		Workspace.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					found[0] = w;
				}
			}
			return found[0] != null;
		}, "a " + type.getSimpleName());
		return type.cast(found[0]);
	}

	/** Opens File > Document Properties and waits for its dialog. */
	private static DocumentPropertiesDialog properties() throws Exception {
		Workspace.click(nspire, "action.documentPropertiesAction");
		return showing(DocumentPropertiesDialog.class);
	}

	@Test
	public void theCopyrightOfADocumentComesBackAfterSaveAndReopen() throws Exception {
		final Document doc = newDocument();
		final DocumentPropertiesDialog dialog = properties();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTextField) named(dialog, "Author Textfield")).setText("Ann Teacher");
				((AbstractButton) named(dialog, MessageUtils.lookupMessage("inputDialog.okButton"))).doClick();
			}
		});
		final File file = new File(Workspace.folder("docs"), "owned.tns");
		saveInto(doc, file);
		Workspace.perform(nspire, "action.close");
		assertTrue(Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return nspire.openDocument(file);
			}
		}, JOptionPane.CLOSED_OPTION));
		final DocumentPropertiesDialog again = properties();
		final String[] author = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				author[0] = ((JTextField) named(again, "Author Textfield")).getText();
				again.dispose();
			}
		});
		assertEquals("Ann Teacher", author[0]);
	}

	/** The component in c whose name, or button text, is the given one; null if there is none. */
	private static Component named(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName()) || child instanceof AbstractButton && name.equals(((AbstractButton) child).getText())) {
				return child;
			}
			if (child instanceof Container) {
				Component found = named((Container) child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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

	/** Saves the document into the file, as a save of a document saved before does. */
	private static void saveInto(final Document doc, final File file) throws Exception {
		assertTrue(file.createNewFile());
		assertTrue(Workspace.onEdt(new Callable<Boolean>() {
			public Boolean call() {
				doc.setDocumentFile(file);
				doc.setSavedFile(true);
				doc.setDirty(true);
				return doc.save(false);
			}
		}, JOptionPane.CLOSED_OPTION));
	}

	@Test
	public void newDocumentWithAProblemAndAPageIsSavedClosedAndOpenedAgain() throws Exception {
		final Document doc = newDocument();
		Workspace.perform(nspire, "action.createProblemSpace");
		Workspace.perform(nspire, "action.insertCard");

		final File file = new File(Workspace.folder("docs"), "job.tns");
		saveInto(doc, file);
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
	public void closingWithASaveThatCannotBeWrittenKeepsTheDocument() throws Exception {
		final Document doc = newDocument();
		// a folder stands where the document's file is, so the engine cannot write it
		final File file = new File(Workspace.folder("docs"), "kept.tns");
		assertTrue(file.mkdir());
		int open = nspire.getWindowCount();
		Workspace.onEdt(new Callable<Object>() {
			public Object call() {
				doc.setDocumentFile(file);
				doc.setSavedFile(true);
				doc.setDirty(true);
				nspire.getActionManager().getAction("action.close").actionPerformed(null);
				return null;
			}
		}, JOptionPane.YES_OPTION);
		assertEquals(open, nspire.getWindowCount());
		assertTrue(doc.isDirty());

		doc.setDirty(false);
		Workspace.perform(nspire, "action.close");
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

	@Test
	public void aPictureOfFifteenBitColourConvertsPixelByPixelForThePage() throws Exception {
		final BufferedImage picture = new BufferedImage(2, 1, BufferedImage.TYPE_USHORT_555_RGB);
		picture.setRGB(0, 0, 0xff0000);
		picture.setRGB(1, 0, 0x0000ff);
		final ImageConverter converter = new ImageConverter();
		assertTrue(converter.loadImage(picture));
		final byte[] data = new byte[converter.getImageSize()];
		assertTrue(converter.getImageData(data));
		// after the 66-byte header: one 5-6-5 word a pixel, low byte first (red, then blue)
		assertEquals(0xf800, (data[66] & 0xff) | (data[67] & 0xff) << 8);
		assertEquals(0x001f, (data[68] & 0xff) | (data[69] & 0xff) << 8);
		// a bitmap reader takes the channels from the header's masks
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(data));
		assertEquals(0xf80000, read.getRGB(0, 0) & 0xf8f8f8);
		assertEquals(0x0000f8, read.getRGB(1, 0) & 0xf8f8f8);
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

	/** The parent of the showing hint (a tooltip), or null. */
	private static Container hint() {
		for (Window w : Window.getWindows()) {
			JToolTip tip = w.isShowing() ? Workspace.find(w, JToolTip.class) : null;
			if (tip != null) {
				return tip.getParent();
			}
		}
		return null;
	}

	@Test
	public void aHintShownWithoutTimeOverAnotherReplacesIt() throws Exception {
		final Document doc = newDocument();
		final Container[] first = new Container[1];
		Workspace.onEdt(new Runnable() {
			public void run() {
				PopupWindow.showPopup(doc.getWnd().getCardViewer(), "first", 10, 10, 0);
				first[0] = hint();
				PopupWindow.showPopup(doc.getWnd().getCardViewer(), "second", 20, 20, 0);
				PopupWindow.hidePopup();
			}
		});
		assertNotNull(first[0]);
		assertFalse(first[0].isShowing());
	}

	@Test
	public void aToolChosenInAToolboxMakesItTheSelectedToolbox() throws Exception {
		final int[] selected = new int[1];
		Workspace.onEdt(new Runnable() {
			public void run() {
				ToolPalette palette = new ToolPalette(0);
				palette.TP_AddToolBox(-1, 7, -1, "Box", -1);
				palette.TP_AddToolItem(7, -1, 70, 0, -1, "Tool", -1, 0);
				((JMenu) palette.getComponent(0)).getItem(0).doClick();
				selected[0] = palette.TP_GetSelectedToolBox();
			}
		});
		assertEquals(7, selected[0]);
	}

	/** A panel that takes the notifications of the editors in it, as a question's panel does. */
	private static class NotifiedPanel extends JPanel implements NotifiableInterface {
		private static final long serialVersionUID = 1L;

		public void notifyChange(NotifiableComponent component) {
		}
	}

	@Test
	public void aPointOnOneRowInANotifiedPanelIsLaidOut() throws Exception {
		final Dimension[] size = new Dimension[1];
		Workspace.onEdt(new Runnable() {
			public void run() {
				NotifiedPanel panel = new NotifiedPanel();
				panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
				panel.setSize(300, 100);
				panel.add(new CoordinatePointsComponent(panel, "1", "2", false));
				panel.validate();
				size[0] = panel.getMinimumSize();
			}
		});
		assertNotNull(size[0]);
	}
}
