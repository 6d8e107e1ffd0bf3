/*
 * Drives the files workspace of the running desktop program, started once through
 * MyFilesWorkspace, against temporary host folders and a simulated handheld folder. Tests act as a
 * user would: they show a folder through a shortcut or a left-tree node, select files, choose menu
 * items, type into the search field or post drag events, then poll with waitFor until the disk or
 * the table shows the result. Every Swing step runs through onEdt or onEdtAnswering, and the
 * latter also answers the dialogs a step opens with a given option index. The shared severe list
 * collects SEVERE log records so tests can check that no error was logged on the event thread.
 */
package com.ti.et.myfilesws;

import static com.ti.et.myfilesws.MyFilesWorkspace.answering;
import static com.ti.et.myfilesws.MyFilesWorkspace.onEdt;
import static com.ti.et.myfilesws.MyFilesWorkspace.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.myfilesws.actions.controller.PackageLBHandler;
import com.ti.et.myfilesws.actions.controller.SaveSelectedHandler;
import com.ti.et.myfilesws.actions.controller.tools.InstallDictionaryAction;
import com.ti.et.myfilesws.contentpane.base.BaseSearchTextField;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.document.controller.DocumentErrorHandler;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The files workspace of the desktop program: folder content, file operations, lesson bundles and
 * sending to handhelds.
 */
public class MyFilesWorkspaceTest {

	/**
	 * Shared by all tests, so the shown folder, the clipboard and the handheld folder's files
	 * carry over from one test to the next; tests that put files on the handheld delete them in
	 * finally blocks.
	 */
	private static MyFilesApplication app;

	/** the folder of the simulated handheld */
	private static File handheld;

	/** what the program logged as severe: errors caught on the event thread among them */
	private static final List<String> severe = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void startProgram() throws Exception {
		handheld = Files.createTempDirectory("handheld").toFile();
		// Set before the program starts, pointing its simulated handheld at the empty temporary
		// folder.
		System.setProperty("navnet.handheld.dir", handheld.getPath());
		app = MyFilesWorkspace.start();
		// the files workspace's menus
		menu("Window", "My Files", 0);
		// Added only after start-up, so only records logged later are collected, each as its
		// message followed by its thrown exception or "null".
		Logger.getLogger("").addHandler(new Handler() {
			public void publish(LogRecord record) {
				if (record.getLevel() == Level.SEVERE) {
					severe.add(record.getMessage() + " " + record.getThrown());
				}
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	private static File folderWith(String... names) throws IOException {
		// Each file's text is its own name, e.g. folderWith("a.tns") makes a.tns holding "a.tns";
		// later checks compare copied content with the file name. With no names the folder is
		// empty.
		File folder = Files.createTempDirectory("myfiles").toFile();
		for (String name : names) {
			write(new File(folder, name), name);
		}
		return folder;
	}

	private static void write(File f, String text) throws IOException {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	private static IFile ifile(File f) {
		return FileManagementFactory.hostFileFactory(f.getPath());
	}

	@Test
	public void showsTheContentOfAFolder() throws Exception {
		final File folder = folderWith("a.tns", "b.tns");
		// No file is selected; the test only waits for the two rows of a.tns and b.tns.
		show(folder, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.getContentPaneManager().getCurrentPane().getTreeTable().getRowCount() == 2;
			}
		});
		assertEquals(2, app.getContentPaneManager().getCurrentPane().getTreeTable().getRowCount());
	}

	@Test
	public void makesFolderCopiesAndRenames() throws Exception {
		final File folder = folderWith("a.tns");
		Status status = new Status(null);
		// mkUniqueChildDir reports through the Status; only the "New Folder" prefix of the new
		// folder's name is checked.
		final IFile newFolder = app.getFileManager().mkUniqueChildDir(ifile(folder), "New Folder", status);
		final File target = new File(newFolder.getFullPath());
		assertTrue(target.isDirectory());
		assertTrue(target.getName().startsWith("New Folder"));

		// The copy goes through the UI wrapper on the event thread with dialogs answered by option
		// 0; both the copy and the source must exist afterwards.
		onEdtAnswering(new Runnable() {
			public void run() {
				FileManagementUIWrapper.getInstance().copyFiles(new IFile[] { ifile(new File(folder, "a.tns")) }, newFolder);
			}
		}, 0);
		assertTrue(new File(target, "a.tns").isFile());
		assertTrue(new File(folder, "a.tns").isFile());

		// Edit > Rename on the computer and on the handheld, the name typed into the table's cell
		severe.clear();
		// The extension is kept on rename: "renamed" typed for a.tns gives renamed.tns.
		show(target, "a.tns");
		rename("renamed");
		assertTrue(new File(target, "renamed.tns").isFile());
		write(new File(handheld, "before.tns"), "before");
		showHandheld();
		onEdt(new Callable<Object>() {
			public Object call() {
				FileTreeTable table = (FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable();
				// refresh makes the table read the handheld folder again so the file just written
				// is listed; "/before.tns" is its path from the handheld's root.
				table.refresh();
				table.selectFile("/before.tns", true);
				return null;
			}
		});
		rename("after");
		assertTrue(new File(handheld, "after.tns").isFile());
		// A one-second pause lets errors raised later on the event thread reach the log before
		// severe is checked.
		Thread.sleep(1000);
		for (String message : severe) {
			assertFalse(message, message.startsWith("Error"));
		}

		Status refused = new Status(null);
		// A new name holding a slash is refused: the Status records an error and the file keeps
		// its name.
		app.getFileManager().renameFile(ifile(new File(target, "renamed.tns")), "sub/name", refused);
		assertTrue(refused.errorOccured());
		assertTrue(new File(target, "renamed.tns").isFile());
	}

	@Test
	public void sameNameExistsIsNotReplacedWhenTheUserSaysNo() throws Exception {
		final File folder = folderWith("a.tns");
		final File target = folderWith("a.tns");
		write(new File(target, "a.tns"), "kept");
		// With option 2 the copy onto the existing a.tns must leave its text "kept" in place.
		onEdtAnswering(new Runnable() {
			public void run() {
				FileManagementUIWrapper.getInstance().copyFiles(new IFile[] { ifile(new File(folder, "a.tns")) }, ifile(target));
			}
		}, 2);
		assertEquals("kept", read(new File(target, "a.tns")));

		Status same = new Status(null);
		write(new File(target, "b.tns"), "b");
		// As rename keeps the extension, "a" would become a.tns, which already exists; the rename
		// must fail and b.tns stay.
		app.getFileManager().renameFile(ifile(new File(target, "b.tns")), "a", same);
		assertTrue(same.errorOccured());
		assertTrue(new File(target, "b.tns").isFile());
	}

	@Test
	public void makesAndPackagesALessonBundle() throws Exception {
		final File folder = folderWith("a.tns");
		show(folder, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.getContentPaneManager().getCurrentPane().getTreeTable().getRowCount() == 1;
			}
		});
		onEdt(new Callable<Object>() {
			public Object call() {
				((FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable()).doNewLessonBundle();
				return null;
			}
		});
		// The folder holds only a.tns at first; the new lesson bundle makes two entries, found by
		// the .tilb ending and required to be a folder.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return folder.listFiles().length == 2;
			}
		});
		File bundle = null;
		for (File f : folder.listFiles()) {
			if (f.getName().endsWith(".tilb")) {
				bundle = f;
			}
		}
		assertTrue(bundle.isDirectory());
		// a.tns is copied into the bundle so the package has content to check.
		Files.copy(new File(folder, "a.tns").toPath(), new File(bundle, "a.tns").toPath());

		final IFile lb = ifile(bundle);
		onEdtAnswering(new Runnable() {
			public void run() {
				new PackageLBHandler().packageLb(new IFile[] { lb });
			}
		}, 0);
		File packaged = null;
		// Walks the whole folder tree for a regular file carrying the bundle's name, the packaged
		// form, whose zip must hold an a.tns entry.
		for (File f : Files.walk(folder.toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new)) {
			if (f.isFile() && f.getName().equals(bundle.getName())) {
				packaged = f;
			}
		}
		java.util.zip.ZipFile zip = new java.util.zip.ZipFile(packaged);
		assertTrue(null != zip.getEntry("a.tns"));
		zip.close();
	}

	@Test
	public void sendsSelectedFilesToTheHandheldAndInstallsTheDictionary() throws Exception {
		final File folder = folderWith("a.tns");
		onEdt(new Callable<Object>() {
			public Object call() {
				// Sending opens the transfer tool; Start begins the transfer, and the wait ends
				// once the tool no longer reports sending.
				app.send2ConnectedHanhelds(new IFile[] { ifile(new File(folder, "a.tns")) });
				return null;
			}
		});
		assertTrue(TransferTool.isTransferToolOpen());
		clickStart();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !TransferTool.getInstance().isTransferToolSending();
			}
		});
		assertTrue(new File(handheld, "a.tns").isFile());
		onEdt(new Callable<Object>() {
			public Object call() {
				// The tool is closed by posting WINDOW_CLOSING to its window, as the close box
				// does, not by disposing it.
				TransferTool.getInstance().dispatchEvent(new java.awt.event.WindowEvent(TransferTool.getInstance(),
						java.awt.event.WindowEvent.WINDOW_CLOSING));
				return null;
			}
		});
		assertFalse(TransferTool.isTransferToolOpen());

		// the dictionary files named by the resources, in the documents folder
		File dictionary = new File(PlatformManagement.getApplicationDocumentsFolder() + "dictionaryFolder");
		// mkdirs makes the folder when it is missing; the two files written next are the ones the
		// install sends.
		dictionary.mkdirs();
		write(new File(dictionary, "casFile.tns"), "cas");
		write(new File(dictionary, "nonCasFile.tns"), "noncas");
		final InstallDictionaryAction install = new InstallDictionaryAction(app.getResourceManager(), "action.installDictionary");
		onEdt(new Callable<Object>() {
			public Object call() {
				install.actionPerformed(null);
				return null;
			}
		});
		// The install must put the transfer tool in mode 1 before Start is clicked.
		assertEquals(1, TransferTool.getInstance().getMode());
		clickStart();
		// The wait is on nonCasFile.tns; casFile.tns is checked only after that arrives.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(handheld, "nonCasFile.tns").isFile();
			}
		});
		assertTrue(new File(handheld, "casFile.tns").isFile());
	}

	/**
	 * Shows the folder's content as a click on its shortcut does, and selects the file named.
	 */
	private static void show(final File folder, final String selected) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				// Adding the shortcut stands in for the click; the wait then holds until the
				// current pane's table has this folder as its current file.
				app.getLeftViewer().getMyContentManager().addShortcut(folder.getPath(), false);
				return null;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				IFile current = app.getContentPaneManager().getCurrentPane().getTreeTable().getCurrentFile();
				return null != current && current.getFullPath().equals(folder.getPath());
			}
		});
		if (null != selected) {
			onEdt(new Callable<Object>() {
				public Object call() {
					// The selection is made on the event thread through the table's selectFile
					// with the host file.
					return app.getContentPaneManager().getCurrentPane().getTreeTable().selectFile(ifile(new File(folder, selected)));
				}
			});
		}
	}

	/**
	 * Shows the simulated handheld's files as a click on its node does.
	 */
	private static void showHandheld() throws Exception {
		clickLeft("Simulated Handheld");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				IFile current = app.getContentPaneManager().getCurrentPane().getTreeTable().getCurrentFile();
				return null != current && current.getDevice().getDeviceType() == 3;
			}
		});
	}

	/**
	 * Clicks the node of the left panel whose name starts with the text.
	 */
	private static void clickLeft(final String text) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				JTree tree = app.getLeftViewer().getLeftTree();
				// The first row whose node text starts with the text is selected, which stands in
				// for the click; without a match the test fails.
				for (int i = 0; i < tree.getRowCount(); i++) {
					if (tree.getPathForRow(i).getLastPathComponent().toString().startsWith(text)) {
						tree.setSelectionRow(i);
						return null;
					}
				}
				throw new AssertionError("No node " + text);
			}
		});
	}

	/**
	 * Clicks the menu item of the main window's menu as a user does, answering the dialogs it
	 * opens with the option of the given index.
	 *
	 * @return false when the item stays disabled (nothing is clicked then)
	 */
	private static boolean menu(final String menu, final String item, int option) throws Exception {
		final JMenuItem found = onEdt(new Callable<JMenuItem>() {
			public JMenuItem call() {
				javax.swing.JMenuBar bar = app.getParentApp().getMainFrame().getJMenuBar();
				// Menus are matched by their text and items by their exact text, and the first
				// match wins.
				for (int i = 0; i < bar.getMenuCount(); i++) {
					JMenu m = bar.getMenu(i);
					if (null != m && menu.equals(m.getText())) {
						// the menu opens: the content pane's table takes the focus
						m.setSelected(true);
						m.setSelected(false);
						for (java.awt.Component c : m.getMenuComponents()) {
							if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
								return (JMenuItem) c;
							}
						}
					}
				}
				throw new AssertionError("No menu item " + menu + " > " + item);
			}
		});
		// the focus the opened menu gave the table brings the items up to date
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return found.isEnabled();
			}
		});
		// If waitFor returns with the item still disabled, nothing is clicked and false comes
		// back.
		if (!found.isEnabled()) {
			return false;
		}
		// The click runs on the event thread with dialogs answered by the given option, e.g. 0 for
		// Delete.
		onEdtAnswering(new Runnable() {
			public void run() {
				found.doClick();
			}
		}, option);
		return true;
	}

	/**
	 * Renames the selected file as a user does: Edit > Rename, the new name typed into the name's
	 * cell, Enter; waits for the table to show the new name.
	 */
	private static void rename(final String name) throws Exception {
		assertTrue(menu("Edit", "Rename", 0));
		onEdt(new Callable<Object>() {
			public Object call() {
				// Rename leaves the table editing the name cell; the text goes into its JTextField
				// editor, and stopCellEditing commits it as Enter would.
				FileTreeTable table = (FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable();
				((javax.swing.JTextField) table.getEditorComponent()).setText(name);
				table.getCellEditor().stopCellEditing();
				return null;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Each poll reads the table on the event thread and succeeds once any row's name
				// starts with the new name, e.g. "renamed" matches renamed.tns.
				return onEdt(new Callable<Boolean>() {
					public Boolean call() {
						javax.swing.JTable table = app.getContentPaneManager().getCurrentPane().getTreeTable();
						for (int i = 0; i < table.getRowCount(); i++) {
							if (String.valueOf(table.getValueAt(i, 0)).startsWith(name)) {
								return true;
							}
						}
						return false;
					}
				});
			}
		});
	}

	@Test
	public void copiedFilePastesIntoAnotherFolderAndOntoTheHandheld() throws Exception {
		final File folder = folderWith("copied.tns");
		final File other = folderWith("there.tns");
		show(folder, "copied.tns");
		// Copy in the first folder, then Paste in the second with there.tns selected; the pasted
		// file must hold "copied.tns", its own name as folderWith wrote it.
		assertTrue(menu("Edit", "Copy", 0));
		show(other, "there.tns");
		assertTrue("Paste is enabled after Copy", menu("Edit", "Paste", 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(other, "copied.tns").isFile();
			}
		});
		assertEquals("copied.tns", read(new File(other, "copied.tns")));

		// A file is put on the handheld before it is shown, then the same clipboard is pasted
		// there.
		write(new File(handheld, "there.tns"), "there");
		showHandheld();
		assertTrue(menu("Edit", "Paste", 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(handheld, "copied.tns").isFile();
			}
		});
		assertEquals("copied.tns", read(new File(handheld, "copied.tns")));
	}

	@Test
	public void fileDraggedOntoTheHandheldArrivesThere() throws Exception {
		final File folder = folderWith("dragged.tns");
		// Offers only the file-list flavor, and whatever flavor is asked for gives a one-element
		// list holding the dragged file.
		final Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return java.util.Collections.singletonList(new File(folder, "dragged.tns"));
			}
		};
		// the drag system's events as the file is moved over the handheld's node and let go
		onEdtAnswering(new Runnable() {
			public void run() {
				JTree tree = app.getLeftViewer().getLeftTree();
				java.awt.Point point = null;
				for (int i = 0; i < tree.getRowCount(); i++) {
					if (tree.getPathForRow(i).getLastPathComponent().toString().startsWith("Simulated Handheld")) {
						java.awt.Rectangle row = tree.getRowBounds(i);
						// Aims at the middle of the "Simulated Handheld" row of the left tree; if
						// several rows match, the last one is used.
						point = new java.awt.Point(row.x + row.width / 2, row.y + row.height / 2);
					}
				}
				DropTarget target = tree.getDropTarget();
				// The events are subclassed so getTransferable returns the file list directly,
				// with no drag in progress; dragOver comes before drop, in the drag system's
				// order.
				target.dragOver(new DropTargetDragEvent(target.getDropTargetContext(), point, DnDConstants.ACTION_COPY,
						DnDConstants.ACTION_COPY_OR_MOVE) {
					private static final long serialVersionUID = 1L;

					@Override
					public Transferable getTransferable() {
						return files;
					}
				});
				target.drop(new DropTargetDropEvent(target.getDropTargetContext(), point, DnDConstants.ACTION_COPY,
						DnDConstants.ACTION_COPY_OR_MOVE) {
					private static final long serialVersionUID = 1L;

					@Override
					public Transferable getTransferable() {
						return files;
					}
				});
			}
		}, 0);
		// Dialogs the drop opens are answered with option 0; the file must then arrive holding its
		// own name.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(handheld, "dragged.tns").isFile();
			}
		});
		assertEquals("dragged.tns", read(new File(handheld, "dragged.tns")));
	}

	@Test
	public void deleteRemovesTheFile() throws Exception {
		final File folder = folderWith("gamma.tns", "kept.tns");
		show(folder, "gamma.tns");
		assertTrue(menu("Edit", "Delete", 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the selected gamma.tns is deleted; kept.tns must remain.
				return !new File(folder, "gamma.tns").exists();
			}
		});
		assertFalse(new File(folder, "gamma.tns").exists());
		assertTrue(new File(folder, "kept.tns").isFile());
	}

	@Test
	public void removingTheSelectedRowOfASortedTableRemovesThatRow() throws Exception {
		final File folder = folderWith("a.tns", "b.tns", "c.tns");
		show(folder, null);
		waitForRows(3);
		String first = onEdt(() -> {
			com.ti.et.myfilesws.contentpane.base.GenericTreeTable table = app.getContentPaneManager().getCurrentPane().getTreeTable();
			// the folder's first file, sorted away from the first row shown
			String name = String.valueOf(table.getSortableGenericTableModel().getActualModel().getValueAt(0, 0));
			// The name comes from the underlying unsorted model; the sort's last argument is false
			// only when that name is a.tns, which keeps the file away from the first row shown.
			table.getSortableGenericTableModel().sortColumn(0, false, !name.equals("a.tns"));
			table.selectFile(ifile(new File(folder, name)));
			// The first remove takes the selected file's row even though sorting moved it; the
			// second runs with nothing selected and must remove nothing, leaving 2 of the 3 rows.
			table.removeSelectedRow();
			table.clearSelection();
			table.removeSelectedRow();
			return name;
		});
		assertEquals(2, rowNames().size());
		assertFalse(rowNames().contains(first));
	}

	@Test
	public void handheldFilesSortedBySizeGoBySizeNotByItsDigits() throws Exception {
		final File nine = new File(handheld, "nine.tns");
		final File ten = new File(handheld, "ten.tns");
		// The two sizes differ in digit count, 9 and 10 bytes; compared as text "10" comes before
		// "9", so a sort by digits would list ten.tns first.
		write(nine, "123456789");
		write(ten, "1234567890");
		try {
			clickLeft("View Connected HHs");
			List<String> names = onEdt(() -> {
				FileTreeTable table = (FileTreeTable) app.getContentPaneManager().getCurrentPane().getTreeTable();
				table.refresh();
				// Row 0 is the device row, expanded to list the handheld's files; column 3 is then
				// sorted and read, and unsort restores the order afterwards.
				table.expandRow(0, true);
				// the size column, smallest first
				table.getSortableGenericTableModel().sortColumn(3, false, true);
				List<String> shown = new java.util.ArrayList<String>();
				for (int i = 0; i < table.getRowCount(); i++) {
					shown.add(String.valueOf(table.getValueAt(i, 0)));
				}
				table.unsort();
				return shown;
			});
			assertTrue(names.toString(), names.indexOf("nine.tns") < names.indexOf("ten.tns"));
		} finally {
			nine.delete();
			ten.delete();
		}
	}

	@Test
	public void noErrorOnTheEventThreadWhenViewingLinksOrPreviewingADocument() throws Exception {
		final File folder = folderWith("notADocument.tns", "other.tns");
		severe.clear();
		// View Links is visited first; then a folder is shown whose selected file the engine
		// cannot open, so a preview is tried and closed by the next selection.
		clickLeft("View Links");
		// a preview of a file the engine cannot open, closed when the next file is selected
		show(folder, "notADocument.tns");
		Thread.sleep(2000);
		onEdt(new Callable<Object>() {
			public Object call() {
				return app.getContentPaneManager().getCurrentPane().getTreeTable().selectFile(ifile(new File(folder, "other.tns")));
			}
		});
		Thread.sleep(2000);
		// An empty step on the event thread returns only after the events queued before it have
		// run, so their errors are logged before severe is checked.
		onEdt(new Callable<Object>() {
			public Object call() {
				return null;
			}
		});
		for (String message : severe) {
			// Only two kinds of message fail here: errors on selecting a node and exceptions on
			// the event thread.
			assertFalse(message, message.startsWith("Error when selecting node") || message.startsWith("Exception in event thread"));
		}
	}

	@Test
	public void aPreviewNamesAMajorVersionErrorMajorAndAMinorOneMinor() throws Exception {
		// Starts the document workspace to get a current document; checkError then gives one
		// message key for the major and one for the minor version error.
		NspireApplication nspire = com.ti.et.nspirews.Workspace.start();
		Document doc = nspire.focusManager().getCurrentDocController().getDocument();
		DocumentErrorHandler handler = new DocumentErrorHandler();
		assertEquals("preview.message.upgradeSwLatestMajorMessage",
				handler.checkError(doc, DocumentErrorHandler.TI_DS_VERSION_ERROR, true).getMessage());
		assertEquals("preview.message.upgradeSwLatestMinorMessage",
				handler.checkError(doc, DocumentErrorHandler.TI_DS_MINOR_VER_ERR, true).getMessage());
	}

	@Test
	public void aHandheldFileSavedAfterAHandheldFolderLandsAsAFile() throws Exception {
		final File kept = new File(handheld, "kept");
		final File single = new File(handheld, "single.tns");
		kept.mkdir();
		write(new File(kept, "inside.tns"), "inside");
		write(single, "single");
		final File target = folderWith();
		// The target already holds a folder named kept, so the folder is saved into a folder that
		// exists.
		new File(target, "kept").mkdir();
		// the save keeps its last folder in the working directory
		File lastDirectory = new File("lastdirectory.ser");
		// The file is deleted afterwards only when this test made it.
		boolean hadLastDirectory = lastDirectory.exists();
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// Waits for at least one connected device, then finds the two entries by name
					// prefix at the root of every device.
					return app.getFileManager().enumerateConnectedDevices().length > 0;
				}
			});
			IFile folderOnHandheld = null;
			IFile fileOnHandheld = null;
			for (IDevice device : app.getFileManager().enumerateConnectedDevices()) {
				for (IFile f : device.getRoot().listFiles(false, null)) {
					if (f.getName().startsWith("kept")) {
						folderOnHandheld = f;
					} else if (f.getName().startsWith("single")) {
						fileOnHandheld = f;
					}
				}
			}
			// one handler for both saves, as File > Save has
			SaveSelectedHandler handler = new SaveSelectedHandler(app.getResourceManager(), app);
			// the folder into a folder that exists, then the file under a new name
			save(handler, folderOnHandheld, new File(target, "kept"));
			assertEquals("inside", read(new File(target, "kept/inside.tns")));
			// The second save, made by the same handler right after a folder save, must write a
			// regular file copy.tns, not a folder.
			save(handler, fileOnHandheld, new File(target, "copy.tns"));
			assertFalse(new File(target, "copy.tns").isDirectory());
			assertEquals("single", read(new File(target, "copy.tns")));
		} finally {
			// the other cases find the handheld as it was
			new File(kept, "inside.tns").delete();
			kept.delete();
			single.delete();
			if (!hadLastDirectory) {
				lastDirectory.delete();
			}
		}
	}

	/**
	 * Saves the file as File > Save does, choosing the destination in its file chooser.
	 */
	private static void save(final SaveSelectedHandler handler, final IFile file, final File destination) throws Exception {
		Thread chooser = new Thread(new Runnable() {
			public void run() {
				// Polls every 100 ms, for up to 15 s, for a showing dialog that holds a
				// JFileChooser; the first one found gets the destination and is approved on the
				// event thread, and the thread ends.
				long end = System.currentTimeMillis() + 15000;
				while (System.currentTimeMillis() < end) {
					for (Window w : Window.getWindows()) {
						final JFileChooser c = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JFileChooser.class) : null;
						if (null != c) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									c.setSelectedFile(destination);
									c.approveSelection();
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		// The helper starts before the save runs and is joined after it returns, so the step ends
		// only once the helper has answered a chooser or given up.
		chooser.start();
		onEdtAnswering(new Runnable() {
			public void run() {
				handler.saveSelectedFiles(new IFile[] { file });
			}
		}, 0);
		chooser.join();
	}

	/**
	 * Depth-first over the children in component order, returning the first of the type; the
	 * container itself is not tested, and null comes back when nothing matches.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aSearchLooksInTheFolderShownAndItsCancelShowsThatFolderAgain() throws Exception {
		final File first = folderWith("apple.tns", "apricot.tns", "cherry.tns");
		final File second = folderWith("banana.tns", "blueberry.tns");
		show(first, null);
		waitForRows(3);
		// Each search is text set in the field followed by a key press, first the letter and then
		// Enter; "a" keeps apple and apricot and drops cherry.
		type("a", KeyEvent.VK_A);
		type("a", KeyEvent.VK_ENTER);
		assertEquals(Arrays.asList("apple.tns", "apricot.tns"), rowNames());

		// a search in the next folder, then the cancel icon: that folder's files come back
		show(second, null);
		waitForRows(2);
		type("b", KeyEvent.VK_B);
		type("b", KeyEvent.VK_ENTER);
		assertEquals(Arrays.asList("banana.tns", "blueberry.tns"), rowNames());
		onEdt(new Callable<Object>() {
			public Object call() {
				javax.swing.JLabel cancel = searchField().getIcon();
				// A click on the label that serves as the search field's icon cancels the search,
				// and the shown folder's own files must be listed again.
				cancel.dispatchEvent(new MouseEvent(cancel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1,
						1, false));
				return null;
			}
		});
		assertEquals(Arrays.asList("banana.tns", "blueberry.tns"), rowNames());

		// letters typed in one folder, ENTER pressed in the next one: the search looks in the next one
		show(first, null);
		waitForRows(3);
		type("b", KeyEvent.VK_B);
		show(second, null);
		waitForRows(2);
		// Enter is pressed in the second folder with "b" set there; the result must come from the
		// second folder, not the first.
		type("b", KeyEvent.VK_ENTER);
		assertEquals(Arrays.asList("banana.tns", "blueberry.tns"), rowNames());
	}

	@Test
	public void aFileMenuOpenedOnTheRowOfTheLastOneSelectsThatRowAgain() throws Exception {
		final File first = new File(handheld, "first.tns");
		final File second = new File(handheld, "second.tns");
		write(first, "first");
		write(second, "second");
		try {
			clickLeft("View Connected HHs");
			// the device's row opened in the handhelds' table, its files under it
			final javax.swing.JTable table = onEdt(new Callable<javax.swing.JTable>() {
				public javax.swing.JTable call() {
					com.ti.et.myfilesws.contentpane.base.GenericTreeTable t = app.getContentPaneManager().getCurrentPane().getTreeTable();
					t.expandRow(0, true);
					return t;
				}
			});
			final int[] rows = onEdt(new Callable<int[]>() {
				public int[] call() {
					int[] r = new int[2];
					for (int i = 0; i < table.getRowCount(); i++) {
						String name = String.valueOf(table.getValueAt(i, 0));
						if (name.startsWith("first")) {
							r[0] = i;
						} else if (name.startsWith("second")) {
							r[1] = i;
						}
					}
					return r;
				}
			});
			// Row 0 is the device's row, so both files must be found below it.
			assertTrue(rows[0] > 0 && rows[1] > 0);
			// the pointer on the first file's row, as for a right click there
			java.awt.Rectangle cell = table.getCellRect(rows[0], 0, true);
			java.awt.Point at = table.getLocationOnScreen();
			// The Robot moves the real pointer over the first file's row; the wait holds until the
			// table reports a mouse position, meaning the pointer is over it.
			new java.awt.Robot().mouseMove(at.x + cell.x + cell.width / 2, at.y + cell.y + cell.height / 2);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return null != table.getMousePosition();
				}
			});
			// The menu is first opened over the row already selected; then, with the second row
			// selected, opening it over the first row must make the first row the selected one.
			popupOn(table, rows[0], rows[0]);
			// the second file selected, then the menu opened again on the first one
			assertEquals(rows[0], popupOn(table, rows[1], rows[0]));
		} finally {
			first.delete();
			second.delete();
		}
	}

	/**
	 * Selects the row and opens the table's menu over the other one; gives the row selected then.
	 */
	private static int popupOn(final javax.swing.JTable table, final int selected, final int clicked) throws Exception {
		return onEdt(new Callable<Integer>() {
			public Integer call() {
				table.setRowSelectionInterval(selected, selected);
				javax.swing.JPopupMenu menu = table.getComponentPopupMenu();
				java.awt.Rectangle cell = table.getCellRect(clicked, 0, true);
				menu.show(table, cell.x + cell.width / 2, cell.y + cell.height / 2);
				menu.setVisible(false);
				// Gives the selected row only when exactly one row is selected, and -1 otherwise.
				return table.getSelectedRowCount() == 1 ? table.getSelectedRow() : -1;
			}
		});
	}

	/**
	 * The text typed into the current pane's search field, the key pressed last.
	 */
	private static void type(final String text, final int key) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				BaseSearchTextField field = searchField();
				field.setText(text);
				// The key's char is '\n' for Enter and otherwise the text's last character, e.g.
				// 'b' for type("b", VK_B); only keyPressed is called, directly on each listener,
				// with no typed or released event.
				KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key,
						key == KeyEvent.VK_ENTER ? '\n' : text.charAt(text.length() - 1));
				for (KeyListener l : field.getKeyListeners()) {
					l.keyPressed(e);
				}
				return null;
			}
		});
	}

	private static BaseSearchTextField searchField() {
		// The first search field found under the current pane, or null when there is none.
		return find(app.getContentPaneManager().getCurrentPane(), BaseSearchTextField.class);
	}

	private static void waitForRows(final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return rowNames().size() == count;
			}
		});
	}

	/**
	 * The names shown in the current pane's table, in alphabetical order.
	 */
	private static List<String> rowNames() throws Exception {
		// The names are sorted, so comparisons don't depend on the table's own order.
		return onEdt(new Callable<List<String>>() {
			public List<String> call() {
				javax.swing.JTable table = app.getContentPaneManager().getCurrentPane().getTreeTable();
				List<String> names = new java.util.ArrayList<String>();
				for (int i = 0; i < table.getRowCount(); i++) {
					names.add(String.valueOf(table.getValueAt(i, 0)));
				}
				java.util.Collections.sort(names);
				return names;
			}
		});
	}

	/**
	 * Runs the step on the event thread, as the program's actions run it, answering its dialogs.
	 */
	private static void onEdtAnswering(final Runnable step, int option) throws Exception {
		answering(new Runnable() {
			public void run() {
				try {
					// Checked exceptions from invokeAndWait are rethrown unchecked so the Runnable
					// handed to answering can throw them.
					javax.swing.SwingUtilities.invokeAndWait(step);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}, option);
	}

	private static void clickStart() throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				AbstractButton start = findButton(TransferTool.getInstance().getContentPane(), "Start");
				start.doClick();
				return null;
			}
		});
	}

	private static AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			// The first button, in depth-first order, whose text starts with the given text, e.g.
			// "Start"; null when there is none.
			if (child instanceof AbstractButton && ((AbstractButton) child).getText().startsWith(text)) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = findButton((Container) child, text);
				if (null != b) {
					return b;
				}
			}
		}
		return null;
	}
}
