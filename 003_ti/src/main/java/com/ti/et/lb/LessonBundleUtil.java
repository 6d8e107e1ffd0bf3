package com.ti.et.lb;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.MkDirException;
import com.ti.eps.util.FilePathValidator;
import com.ti.et.lb.actions.OpenFileInWS1Action;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;
import com.ti.et.lb.gui.ILessonBundleUI;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * A collection of methods which deal with the Lesson Bundle virtual folder.
 *
 */
public class LessonBundleUtil {
	private static LessonBundleUtil sLessonBundleUtil;
	
	private static final int BUFFER = 2048;
	private static final Logger LOGGER = Logger.getLogger(LessonBundleUtil.class.getSimpleName());
	
	private OpenFileInWS1Action openFileOperation;
	private ILessonBundleUI lessonBundleUI;
	private ILBResourceManagement resourceManagement;
	private ILessonBundleFactory lbFactory;

	
	private LessonBundleUtil() {
	}
	
	public static LessonBundleUtil getInstance() {
		// The null check runs outside the lock and is not repeated inside it, so two threads
		// racing here can each create an instance.
		if (sLessonBundleUtil == null) {
			synchronized (LessonBundleUtil.class) {
				sLessonBundleUtil = new LessonBundleUtil();
			}
		}
		return sLessonBundleUtil;
	}

	/**
	 * Initialize the LessonBundleUtil from one of the factories
	 * @param factory
	 */
	public void configure(final ILessonBundleFactory factory) {
		this.openFileOperation = new OpenFileInWS1Action();
		this.lessonBundleUI = factory.getLessonBundleUI();
		this.resourceManagement = factory.getResourceManagement();
		this.lbFactory = factory;
	}
	
	public void emailFile() {
	}
	
	/**
	 * Check if this is a lesson bundle file and is folder.
	 * @param file
	 * @return
	 */
	public boolean isLessonBundle(final ILessonBundleFile file) {
		try {
			// Both conditions are needed: only a folder named with a ".tilb" extension, in any
			// case, counts as an unpacked bundle; any exception reads as false.
			return file.isFolder() && file.getName().toLowerCase().endsWith(".tilb");
		} catch (Exception pEx) {
			LOGGER.log(Level.WARNING, pEx.getMessage());
		}
		return false;
	}
	
	public boolean isLessonBundle(final String file) {
		return file.toLowerCase().endsWith(".tilb");
	}
	
	public String makeBundleAFolder(final String path) {
		// The pattern is a regular expression and "." matches any character, so "xtilb" inside a
		// name is also removed, e.g. "ATILB" in any position.
		return path.replaceAll("(?i).tilb", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String getNewLessonBundlePrefix() {
		return resourceManagement.lookupMessage("LessonBundle.NewBundleName"); //$NON-NLS-1$
	}
	/**
	 * Creates a new Lesson Bundle in the given parent folder on the host. If a Lesson Bundle
	 * with the new Lesson Bundle name already exists, the method will increment a suffix by
	 * one until it creates a Lesson Bundle that does not have a name that conflicts.
	 * @param parentFolder
	 * @return
	 * @throws DeviceException
	 */
	public File mkUniqueLessonBundle(final File parentFolder) throws DeviceException {
		return mkUniqueLessonBundle(parentFolder, getNewLessonBundlePrefix());
	}

	/**
	 * Creates a new Lesson Bundle in the given parent folder on the host. If a Lesson Bundle
	 * with the given prefix already exists, the method will increment a suffix by
	 * one until it creates a Lesson Bundle that does not have a name that conflicts.
	 * @param parentFolder
	 * @param prefix
	 * @return
	 * @throws DeviceException
	 */
	public File mkUniqueLessonBundle(final File parentFolder, final String prefix) throws DeviceException {
		File file = null;
		int num = 1;
		
		// Numbers run from 1 to 998; the first name not yet on disk wins, e.g. prefix "Bundle"
		// with Bundle1.tilb taken gives Bundle2.tilb.
		while (null == file && num < 999) {
			file = new File(parentFolder.getPath() + File.separator + prefix + num + LessonBundleAPI.LESSON_BUNDLE_EXT);
			if (file.exists()) {
				num++;
				file = null;
			}
		}
		
		// All 998 names are taken.
		if (null == file) {
			throw new MkDirException();
		}
		
		// The mkdir result is not checked, so the returned folder may not exist.
		file.mkdir();
		return file;
	}
	
	public File convertIntoLessonBundle(final File pathToConvert, final String bundleName) {
		// The new name is resolved against the parent of pathToConvert; the renamed file is
		// returned, or the original if the rename fails.
		File bundleFile = new File(pathToConvert.getAbsoluteFile().getParentFile(), bundleName + LessonBundleAPI.LESSON_BUNDLE_EXT);
		if (pathToConvert.renameTo(bundleFile)) {
			return bundleFile;
		}
		return pathToConvert;
	}

	
	/**
	 * Packages a Lesson Bundle in a single file and shows the package message.
	 * @param bundle
	 * @return
	 */
	public boolean packageBundle(final ILessonBundleFile bundle) {
		boolean result = true;
		try {
		   BufferedInputStream origin = null;
		   // The package is written inside the bundle itself, in a subfolder named by a resource
		   // message, and carries the bundle's own name.
		   File pkgDir = new File(getPackageFolderPath(bundle.getFullPath()));
		   pkgDir.mkdirs(); // create folder in case it does not exist
		   FileOutputStream dest = new FileOutputStream(pkgDir.getAbsolutePath() + File.separator + bundle.getName());
		   ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
		   byte data[] = new byte[BUFFER];
		   File[] files = new File(bundle.getFullPath()).listFiles();
		   for (File file : files) {
			   // Only top-level plain files are zipped, so the package subfolder itself is
			   // skipped.
			   if (!file.isDirectory()) {
				   FileInputStream fi = new FileInputStream(file);
				   origin = new BufferedInputStream(fi, BUFFER);
				   ZipEntry entry = new ZipEntry(file.getName());
				   out.putNextEntry(entry);
				   int count;
				   while((count = origin.read(data, 0, BUFFER)) != -1) {
					   out.write(data, 0, count);
				   }
				   origin.close();
			   }
		   }
		   out.close();
		} catch (Exception ex) {
			String errMsg = resourceManagement.lookupMessage("LessonBundle.Package.ErrorMsg"); //$NON-NLS-1$
			LOGGER.log(Level.SEVERE, errMsg, ex);
			JOptionPane.showMessageDialog(null, errMsg);
			result = false;
		}
		
		// The package message only appears after a clean write; any failure shows the error dialog
		// instead and returns false.
		if (result) {
			lessonBundleUI.showPackageMessage(bundle);
		}
		return result;	
	}
	
	File getTempDir(final String zipFile) throws IOException {
		// The millisecond suffix keeps the folder name apart from the zip path; two calls in the
		// same millisecond collide and the mkdir fails.
		File dir = new File(zipFile + System.currentTimeMillis());
		
		if (!dir.mkdir()) {
			throw new IOException("Temp folder could not be created.");
		}
		
		return dir;
	}
	
	public String getPackageFolderPath(final String fullPath) {
		return fullPath + File.separator + resourceManagement.lookupMessage("LessonBundle.PackageFolderName");
	}
	
	/**
	 * Open the file with its associated application.
	 * @param file
	 */
	public void openFile(final File file) {
		try {
			openFileOperation.doOpenProcessing(file);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Extract a Lesson Bundle on the host
	 * @param zipFile
	 * @throws FileNotFoundException 
	 */
	public void extractLessonBundle(final String zipFile) throws FileNotFoundException, IOException {
		BufferedOutputStream dest = null;
		FileInputStream fis;
		
		fis = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
		
		ZipEntry entry;
		// The temp folder sits next to the zip so the rename at the end stays on the same file
		// system.
		File tmpDir = getTempDir(zipFile);
		while((entry = zis.getNextEntry()) != null) {
			if (!entry.isDirectory()) {
				// skip entries that would be written outside the temp folder
				if (new File(tmpDir, entry.getName()).getParentFile().exists()
						&& new File(tmpDir, entry.getName()).getCanonicalPath().startsWith(tmpDir.getCanonicalPath() + File.separator)) {
					int count;
					byte data[] = new byte[BUFFER];
					// write the files to the temp folder
					FileOutputStream fos = new FileOutputStream(tmpDir.toString() + File.separatorChar + entry.getName());
					dest = new BufferedOutputStream(fos, BUFFER);
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();				
				}
			}
		}
		zis.close();
		// now we have a temp folder with the un-zipped files. 
		File bundleFile = new File(zipFile);
		// The packed file is deleted first so the unpacked folder can take its exact name, turning
		// "x.tilb" from a file into a folder.
		bundleFile.delete();
		tmpDir.renameTo(bundleFile);
	}
	
	/**
	 * @param folderPath - path to the folder to be searched
	 * @throws IOException 
	 */
	public void extractLessonBundlesFromFolder(final String folderPath) throws IOException {
		File folder = new File(folderPath);
		File[] files = folder.listFiles();
		if (null != files) {
			for (File file : files) {
				// Unlike isLessonBundle, this extension test is case-sensitive.
				if (file.isFile() && file.getName().endsWith(".tilb")) {
					extractLessonBundle(file.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * Check if a Lesson Bundle package is ready for upload to device.
	 * @param file
	 * @return
	 */
	public boolean isPackaged(final ILessonBundleFile file) {
		try {
			return file.isFile() && file.getName().endsWith(".tilb");
		} catch (Exception pEx) {
			LOGGER.log(Level.SEVERE, "Unable to read Lesson BundleFile ", pEx); //$NON-NLS-1$
		}
		return false;
	}
	
	public File[] getBundleFileList(final String fullPath) {
		File[] fileList;
		FileFilter filter = new FileFilter() {		
			public boolean accept(final File file) {
				// Subfolders such as the package folder and hidden files are left out; a path that
				// is not a folder gives null.
				return file.isFile() && !file.isHidden();
			}
		};
		fileList = new File(fullPath).listFiles(filter);
		return fileList;
	}
	
	public void addFileToBundle(final String fullPath,
			final File file,
			final Component comp) {
		int result = addFileToBundle(fullPath, file, false);
		// Code 1 means the name is taken; the user is asked once and the copy is retried with
		// overwrite on OK.
		if (result == 1) {
			int option = JOptionPane.showConfirmDialog(
					comp,
					lbFactory
						.getResourceManagement()
						.getFormattedString("Error.FileAlreadyExists", new Object[]{file.getName()}));
			if (option == JOptionPane.OK_OPTION) {
				addFileToBundle(fullPath, file, true);
			}
		}
		
	}

	/**
	 * Returns zero if file copied successfully into the bundle.  Returns a
	 * non-zero code otherwise.
	 */
	public int addFileToBundle(final String fullPath,
			final File file,
			final boolean overwrite) {
		//To prevent possible exceptions resulting from file paths with names that are too long.
		int result = 0;
		FilePathValidator validator = new FilePathValidator(new File(fullPath + File.separator + file.getName()));

		if(validator.isFileNameLengthValid() && validator.isPathLengthValid()){
			try {
				File dstFile = new File(fullPath + File.separator + file.getName());
				// Reduces to exists and not overwrite: an existing file is only replaced when
				// overwrite is true.
				if (dstFile.exists() && (!dstFile.exists() || !overwrite)) {
					result = 1;
				} else {		
					InputStream in = new FileInputStream(file);
					OutputStream out = new FileOutputStream(dstFile);
					byte[] buf = new byte[BUFFER];
					int len;
					while ((len = in.read(buf)) > 0){
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
					result = 0;
				}
			} catch (FileNotFoundException ex) {
				LOGGER.log(Level.SEVERE,
						ex.getMessage() + " in the specified directory."); //$NON-NLS-1$
				// Bundle windows drop always-on-top while the message shows, so the dialog is not
				// hidden behind them.
				com.ti.et.lb.gui.LessonBundleWindow.setBundleWindowsOnTop(false);
				JOptionPane.showMessageDialog(null, ex.getMessage());
				com.ti.et.lb.gui.LessonBundleWindow.setBundleWindowsOnTop(true);
				result = 2;
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE,
						e.getMessage());
				com.ti.et.lb.gui.LessonBundleWindow.setBundleWindowsOnTop(false);
				JOptionPane.showMessageDialog(null, e.getMessage());
				com.ti.et.lb.gui.LessonBundleWindow.setBundleWindowsOnTop(true);
				result = 3;
			}
		}
		else
		{
			// Too-long names or paths show an error but still return 0.
			lbFactory.getUserInfoAndPromt().displayError(resourceManagement.lookupMessage("Error.SavePathTooLong"));			
		}
		return result;
   	}

	
	public void deleteFilesFromBundle(final File[] files) {
		Object[] options = {
				resourceManagement.lookupMessage(
				"LessonBundle.LessonBundleWindow.DeleteDialog.NoOption"), //$NON-NLS-1$
				resourceManagement.lookupMessage(
				"LessonBundle.LessonBundleWindow.DeleteDialog.YesOption") //$NON-NLS-1$
		};
	    JOptionPane pane = new JOptionPane(resourceManagement.lookupMessage(
				"LessonBundle.LessonBundleWindow.DeleteDialog.bodyText"), //$NON-NLS-1$
				JOptionPane.QUESTION_MESSAGE,
				JOptionPane.YES_NO_OPTION, 
				null,
				options,
				options[1]);
	    JDialog dialog = pane.createDialog(
	    	null, 
	    	resourceManagement.lookupMessage(
	    	"LessonBundle.LessonBundleWindow.DeleteDialog.title")); //$NON-NLS-1$
	    
	    dialog.setAlwaysOnTop(true);
	    dialog.setVisible(true);
	    dialog.dispose();

	    // The "Yes" option is second and is the default; closing the dialog leaves nothing
	    // deleted.
	    if (options[1].equals(pane.getValue())) {
	    	for (File file : files) {
	    		file.delete();
			}
	    }				
	}
	
	public long getLessonBundleSize(final ILessonBundleFile lb) {
		long size = 0L;
		if (lb != null && lb.doesExist()) {
			// Only visible top-level files are counted; a packaged bundle counts its own length.
			File[] files = getBundleFileList(lb.getFullPath());
			if (files == null) {
				return new File(lb.getFullPath()).length();
			}
			for (File f : files) {
				size += f.length();
			}
		}		
		return size;
	}
}
