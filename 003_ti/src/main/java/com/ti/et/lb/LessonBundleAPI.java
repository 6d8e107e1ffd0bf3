package com.ti.et.lb;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.et.lb.factory.ILessonBundleFactory;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.ILessonBundleUI;
import com.ti.et.lb.implementation.LessonBundlePXHostFile;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class LessonBundleAPI {
	/**
	 * The factory is fetched once at class load, and the util and UI used by every method here
	 * both come from that same factory.
	 */
	private static final ILessonBundleFactory lbFactory = LessonBundlePXFactory.getInstance();
	private static final LessonBundleUtil lbUtils = lbFactory.getLessonBundleUtil();
	private static final ILessonBundleUI lbUI = lbFactory.getLessonBundleUI();
	
	public static String LESSON_BUNDLE_EXT = ".tilb"; //$NON-NLS-1$
	public static JDialog flyoutDialog;
	
	private static Logger LOG = Logger.getLogger(LessonBundleAPI.class.getSimpleName());
	
	/**
	 * Search the folder specified by the path for packaged Lesson Bundle files and extract them.
	 * @param folderPath - the folder on the host to process.
	 * @throws IOException 
	 */
	public static void extractLessonBundlesFromFolder(final String folderPath) throws IOException {
		lbUtils.extractLessonBundlesFromFolder(folderPath);
	}
	
	/**
	 * Extract a Lesson Bundle on the host.
	 * @param zipFile - The Lesson Bundle to extract
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static void extractLessonBundle(final String zipFile) throws FileNotFoundException, IOException {
		lbUtils.extractLessonBundle(zipFile);
	}
	
	/**
	 * Returns true if the file passed-in is a folder with the Lesson Bundle extension.
	 * @param file
	 * @return
	 */
	public static boolean isLessonBundle(final IPXFile file) {
		// The device file is wrapped as a host file by its full path, so the check runs against
		// the host file system.
		return lbUtils.isLessonBundle(new LessonBundlePXHostFile(file.getFullPath()));
	}
	
	/**
	 * This overload checks only the extension, case-insensitively, and does not test for a folder.
	 */
	public static boolean isLessonBundle(final String file) {
		return lbUtils.isLessonBundle(file);
	}
	
	/**
	 * Every ".tilb" match is removed, ignoring case, not only a trailing extension.
	 */
	public static String makeBundleAFolder(final String path) {
		return lbUtils.makeBundleAFolder(path);
	}
	
	/**
	 * Package the files in the Lesson Bundle file up into a single file.
	 * @param bundle
	 * @return true if successful, false otherwise
	 */
	public static boolean packageBundle(final IPXFile bundle) {
		return lbUtils.packageBundle(new LessonBundlePXHostFile(bundle.getFullPath()));
	}
	
	/**
	 * Display the package message for the Lesson Bundle.
	 * @param bundle
	 */
	public static void showPackageMessage(final IPXFile bundle) {
		lbUI.showPackageMessage(new LessonBundlePXHostFile(bundle.getFullPath()));
	}
	
	/**
	 * Show the flyout window for the Lesson Bundle.
	 * @param bundle - In the FileTable, the flyout will be shown next to this file.
	 */
	public static void showFlyout(FileTable container, IPXFile bundle) {
		hideFlyout();
		
		try {
			if (!bundle.doesExist()) {
				// Missing bundles end the call here, before any dialog is requested or shown; a
				// DeviceException only refreshes the table and logs, and the flyout is still
				// built.
				return;
			}
		} catch (DeviceException e) {
			container.refresh();
			LOG.log(Level.SEVERE, "Bundle does not exist.", e); //$NON-NLS-1$
		}
		
		// This local dialog hides the static flyoutDialog field, so the field is never assigned
		// here.
		JDialog flyoutDialog = lbUI.getFlyout(container.getTable(), new LessonBundlePXHostFile(bundle.getFullPath()));
		
		// Calculate window location
		Rectangle rect = container.getCellRect(container.getSelectedRow(), 0, true);				

		//convert to global coordinates
		Point point = new Point(rect.x, rect.y);
		// The cell rectangle is in table coordinates; converting from the viewport gives a screen
		// point the dialog can be placed at.
		SwingUtilities.convertPointToScreen(point, container.getScrollPane().getViewport());

		 //Get the size of the screen
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();;
		
		//Get position of the y origin of the window
		int yPos = point.y - container.getScrollPane().getViewport().getViewPosition().y;

		// Pad window to the right, unless off-screen, then offset from right side of table
		int xPos = point.x + container.getWidth();

		//Find the object's width and height
		int width = flyoutDialog.getPreferredSize().width;
		int height = flyoutDialog.getPreferredSize().height;

        // When the flyout would pass the right screen edge it moves left by its own width, clamped
        // at 0 so it never starts off-screen to the left.
        if (xPos + width > d.width) {
        	xPos -= width;
            if(xPos < 0)
            	xPos = 0;            
        }

        // When the flyout would pass the bottom edge it is raised so its bottom lines up with the
        // bottom of the row, e.g. row height 20 and flyout height 300 raise it by 280.
        if (yPos + height > d.height)
            yPos += rect.height - height;

        flyoutDialog.setBounds(xPos, yPos, width, height);
		
		// pack() comes after setBounds, so the final size follows the dialog's preferred size and
		// only the location from setBounds carries over.
		flyoutDialog.pack();
		flyoutDialog.toFront();
		flyoutDialog.setVisible(true);
	}
	
	
	/**
	 * Open the selected file in the Lesson Bundle with its associated app.
	 * @param file
	 */
	public static void openFile(final File file) {
		hideFlyout();
		lbUtils.openFile(file);
	}
	
	/**
	 * Return the file list in a Lesson Bundle. This method will not return files that are hidden or are directories.
	 * @param bundle
	 * @return
	 */
	public static File[] getBundleFileList(final IPXFile bundle) {
		return lbUtils.getBundleFileList(bundle.getFullPath());
	}
	
	/**
	 * Add a file to a Lesson Bundle.
	 * @param bundle
	 * @param file
	 * @return 0 - if and only if the File Upload was completed successfully
	 * 		   1 - if and only if a file already exists with the same name
	 * 		   2 - if file on host cannot be found
	 * 		   3 - if file on host cannot be read
	 */
	public static int addFileToBundle(final IPXFile bundle, final File file, final boolean overwrite) {
		return lbUtils.addFileToBundle(bundle.getFullPath(), file, overwrite);
	}
	
	/**
	 * Delete files from a Lesson Bundle.
	 * @param bundle
	 * @param files
	 */
	public static void deleteFilesFromBundle(final IPXFile bundle, final File[] files) {
		// The bundle argument is not passed on; only the given files are offered for deletion.
		lbUtils.deleteFilesFromBundle(files);
	}
	
	/**
	 * not implemented yet
	 * @param bundle
	 * @param file
	 */
	public static void copyFileFromBundleToClipboard(final IPXFile bundle, final File file) {
		
	}
	
	/**
	 * Hide the flyout dialog.
	 */
	public static void hideFlyout() {
		lbUI.hideFlyout();
	}
	
	/**
	 * Check to see if the flyout is visible.
	 * @return
	 */
	public static boolean isFlyoutVisible() {
		return lbUI.isFlyoutVisible();
	}
	
	public static boolean isFlyoutHasFocus() {
		return lbUI.isFlyoutFocused();
	}
	
	/**
	 * Hides the flyout regardless of its focus. The 'when' parameter specifies the trigger.
	 * @param when
	 */
	public static void hideFlyoutRegardless(final String when) {
		// The when argument is not passed on to the UI.
		lbUI.hideFlyoutRegardlessFocus();
	}
	
	/**
	 * Brings the flyout to the front. The 'when' parameter signifies
	 * the trigger that caused the flyout to be brought to the front.
	 * @param when
	 */
	public static void bringToFrontFlyout(final String when) {
		// The when argument is not passed on to the UI.
		lbUI.bringToFrontFlyout();
	}
	
}
