package com.ti.et.myfilesws;

import static com.ti.et.myfilesws.MyFilesWorkspace.answering;
import static com.ti.et.myfilesws.MyFilesWorkspace.onEdt;
import static com.ti.et.myfilesws.MyFilesWorkspace.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.education.nav.shiny.TestAuthenticator;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.myfilesws.actions.controller.PackageLBHandler;
import com.ti.et.myfilesws.actions.controller.tools.InstallDictionaryAction;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The files workspace of the desktop program: folder content, file operations, lesson bundles and
 * sending to handhelds.
 */
public class MyFilesWorkspaceTest {

	private static MyFilesApplication app;

	@BeforeClass
	public static void startProgram() throws Exception {
		app = MyFilesWorkspace.start();
	}

	private static File folderWith(String... names) throws IOException {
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
		onEdt(new Callable<Object>() {
			public Object call() {
				app.getLeftViewer().getMyContentManager().addShortcut(folder.getPath(), false);
				return null;
			}
		});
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
		final IFile newFolder = app.getFileManager().mkUniqueChildDir(ifile(folder), "New Folder", status);
		final File target = new File(newFolder.getFullPath());
		assertTrue(target.isDirectory());
		assertTrue(target.getName().startsWith("New Folder"));

		onEdtAnswering(new Runnable() {
			public void run() {
				FileManagementUIWrapper.getInstance().copyFiles(new IFile[] { ifile(new File(folder, "a.tns")) }, newFolder);
			}
		}, 0);
		assertTrue(new File(target, "a.tns").isFile());
		assertTrue(new File(folder, "a.tns").isFile());

		app.getFileManager().renameFile(ifile(new File(target, "a.tns")), "renamed", status);
		assertFalse(status.errorOccured());
		assertTrue(new File(target, "renamed.tns").isFile());

		Status refused = new Status(null);
		app.getFileManager().renameFile(ifile(new File(target, "renamed.tns")), "sub/name", refused);
		assertTrue(refused.errorOccured());
		assertTrue(new File(target, "renamed.tns").isFile());
	}

	@Test
	public void sameNameExistsIsNotReplacedWhenTheUserSaysNo() throws Exception {
		final File folder = folderWith("a.tns");
		final File target = folderWith("a.tns");
		write(new File(target, "a.tns"), "kept");
		onEdtAnswering(new Runnable() {
			public void run() {
				FileManagementUIWrapper.getInstance().copyFiles(new IFile[] { ifile(new File(folder, "a.tns")) }, ifile(target));
			}
		}, 2);
		assertEquals("kept", read(new File(target, "a.tns")));

		Status same = new Status(null);
		write(new File(target, "b.tns"), "b");
		app.getFileManager().renameFile(ifile(new File(target, "b.tns")), "a", same);
		assertTrue(same.errorOccured());
		assertTrue(new File(target, "b.tns").isFile());
	}

	@Test
	public void makesAndPackagesALessonBundle() throws Exception {
		final File folder = folderWith("a.tns");
		onEdt(new Callable<Object>() {
			public Object call() {
				app.getLeftViewer().getMyContentManager().addShortcut(folder.getPath(), false);
				return null;
			}
		});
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
		Files.copy(new File(folder, "a.tns").toPath(), new File(bundle, "a.tns").toPath());

		final IFile lb = ifile(bundle);
		onEdtAnswering(new Runnable() {
			public void run() {
				new PackageLBHandler().packageLb(new IFile[] { lb });
			}
		}, 0);
		File packaged = null;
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
	public void sendsSelectedFilesToAHandheldAndInstallsTheDictionary() throws Exception {
		DummyNodeCommProxy proxy = new DummyNodeCommProxy();
		proxy.startClassSession(new TestAuthenticator());
		DummyPhoenixDevice device = new DummyPhoenixDevice(true);
		assertTrue(device.connectAndLogin("amy", "pw1"));

		final File folder = folderWith("a.tns");
		onEdt(new Callable<Object>() {
			public Object call() {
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
		assertTrue(new File(device.getRoot(), "a.tns").isFile());
		onEdt(new Callable<Object>() {
			public Object call() {
				TransferTool.getInstance().dispatchEvent(new java.awt.event.WindowEvent(TransferTool.getInstance(),
						java.awt.event.WindowEvent.WINDOW_CLOSING));
				return null;
			}
		});
		assertFalse(TransferTool.isTransferToolOpen());

		// the dictionary files named by the resources, in the documents folder
		File dictionary = new File(PlatformManagement.getApplicationDocumentsFolder() + "dictionaryFolder");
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
		assertEquals(1, TransferTool.getInstance().getMode());
		clickStart();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(device.getRoot(), "nonCasFile.tns").isFile();
			}
		});
		assertTrue(new File(device.getRoot(), "casFile.tns").isFile());
		proxy.endClassSession();
	}

	/**
	 * Runs the step on the event thread, as the program's actions run it, answering its dialogs.
	 */
	private static void onEdtAnswering(final Runnable step, int option) throws Exception {
		answering(new Runnable() {
			public void run() {
				try {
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
