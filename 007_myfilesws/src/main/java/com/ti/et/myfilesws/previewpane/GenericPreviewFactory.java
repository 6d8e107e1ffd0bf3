package com.ti.et.myfilesws.previewpane;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.view.DevicePreview;
import com.ti.et.myfilesws.previewpane.view.PreviewLB;
import com.ti.et.myfilesws.previewpane.view.PreviewMyLinks;
import com.ti.et.myfilesws.previewpane.view.PreviewSupportedFile;
import com.ti.et.myfilesws.previewpane.view.PreviewUnsupportedFileAndFolder;
import com.ti.et.myfilesws.previewpane.web.WebPreview;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;

/**
 * Keeps a single live preview in static state. Every get() call shuts down the previous preview
 * before building the next one.
 */
public class GenericPreviewFactory {

	private static GenericPreview preview;

	/**
	 * Stays null until configFactory() is called, and each branch dereferences it, so the factory
	 * must be configured first.
	 */
	private static MyFilesApplication mApp;

	private static final Logger LOG = Logger
			.getLogger(GenericPreviewFactory.class.getSimpleName());

	/**
	 * Returns a preview for the given selectable, shutting down the previous
	 * one first.
	 * 
	 * @param parent
	 *            the parent panel
	 * @param selectable
	 *            the selectable
	 * @return a new preview.
	 */
	public static GenericPreview get(JScrollPane parent, ISelectable selectable) {
		// if there has been a preview before, make sure to shut it down.
		if (preview != null) {
			preview.shutDownPreview();
		}

		// if the selectable is null, keep the previous preview.
		if (selectable == null) {
			return preview;
		}

		// check what type of item the selectable refers to.

		int type = selectable.getType();

		// Selectable types handled here: 1 is a file or folder, 2 is my links, 3 is web, 4 is a
		// device. Any other type leaves the previous, already shut-down preview in place.
		switch (type) {
		case ISelectable.TYPE_IFILE: {
			IFile iFile = selectable.getIFile();
			if (iFile != null) {
				try {
					// A folder that is a lesson bundle gets the bundle preview. A file gets the
					// full preview only when it is supported and is not an OS file.
					if (iFile.isFolder()) {
						// If the iFile is a Lesson Bundle directory
						if (iFile instanceof ILessonBundleFile) {
							preview = new PreviewLB(mApp, parent, selectable);
						} else
							preview = new PreviewUnsupportedFileAndFolder(mApp,
									parent, selectable);
					} else if (iFile.isFile()) {
						if (mApp.getFileManager().isFileSupported(iFile)
								&& !mApp.getFileManager().isNSpireOSFile(iFile)) {
							preview = new PreviewSupportedFile(mApp, parent,
									selectable);
						} else {
							preview = new PreviewUnsupportedFileAndFolder(mApp,
									parent, selectable);
						}
					} else {
						// Neither a file nor a folder: device type 3 still gets the supported-file
						// preview.
						if (iFile.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE) {
							LOG.fine("Generating a device preview");
							preview = new PreviewSupportedFile(mApp, parent,
									selectable);
						}
						else
						{
							preview = new PreviewUnsupportedFileAndFolder(mApp, parent,
									selectable);
						}

					}
				} catch (FileManagementException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
					// if there is any exception. just set the preview to null.
					preview = null;

				}
			} else {
				preview = null;
			}
		}	
			break;
		case ISelectable.TYPE_LINK: {
			preview = new PreviewMyLinks(mApp, parent, selectable);

		}
			break;
		case ISelectable.TYPE_WEB_IFILE: {
			preview = new WebPreview(mApp, parent, selectable);
		}
			break;
		case ISelectable.TYPE_IDEVICE:
		{
			preview = new DevicePreview(mApp, parent, selectable);
		}
			break;
		}

		return preview;
	}

	/**
	 * Defines some needed configurations.
	 * 
	 * @param app
	 *            the application.
	 */
	public static void configFactory(MyFilesApplication app) {
		mApp = app;
	}

}
