/*
 * Checks and loads images that the user picks for insertion. isValidFormat accepts a file by its
 * extension and isValidSize accepts it by byte count; each one shows an error dialog when the
 * check fails. loadImage lets the shared ImageConverter read the file and, only when the converter
 * accepts the type, passes that same converter to the native ApplWrapper.loadImage. Failures and
 * exceptions are logged and never rethrown, so callers see false or a dialog instead. doErrorMsg
 * puts a shortened filename into a localized message and shows it over the main frame.
 */
package com.ti.et.phoenix.app.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ImageConverter;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class NspireImagesManager {
	private static final Logger LOG = Logger.getLogger("NspireImagesManager");
	// maximum accepted image size: 10 MB
	private long MAXIMUM_SIZE = 10 * 1024 * 1024;

	/**
	 * Holds the image read by readImageFile; ApplWrapper.loadImage receives this same instance, so
	 * the read must happen first.
	 */
	private ImageConverter mImageConverter;

	/**
	 * Each entry is compared whole and case-insensitively with the file extension, taken without
	 * the dot; "jpeg" counts as "jpg". "jpeg" has no entry of its own, since the chooser's jpg
	 * filter already covers it.
	 */
	String[] supportedImages = { "jpg", "bmp", "png", "jpg, jpeg, bmp, png" };

	public NspireImagesManager() {
		mImageConverter= new ImageConverter();
	}
	
	public String[] getSupportedImages() {
		return supportedImages;
	}

	public void loadImage(String path) {

		try {
			if (path != null) {
				LOG.finer("Loading image: " + path);
				boolean imgTypeSupported = false;
				imgTypeSupported = mImageConverter.readImageFile(path);

				if (imgTypeSupported) {
					// the image type is supported: pass the converted image to the native side
					imgTypeSupported = ApplWrapper.loadImage(mImageConverter);
				} else {
					File file = new File(path);
					// Shows only the file's name, not the full path, in the error message.
					doErrorMsg(file.getName(), "InsertImageDialog.error.invalidFormat.desc","InsertImageDialog.error.noFile.title");
				}

				LOG.finer("Image supported: " + imgTypeSupported);
			} else {
				LOG.severe("Error loading image.  "  + " Path is null");
			}
		} catch (Exception e) {
			LOG.severe("Error loading image" + e.getMessage());
		}
	}

	public boolean isValidFormat(File selectedFile) {
		boolean valid = false;
		try {
			if (selectedFile != null) {
				String fileName = selectedFile.getName();
				LOG.finer("Selected image name: " + fileName);

				// The extension is whatever follows the last dot: "photo.JPG" gives "JPG" and
				// "a.tar.png" gives "png"; a name with no dot gives "", which matches no entry.
				String extension = (fileName.lastIndexOf(".") == -1) ? 
						"" : fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
				LOG.finer("Selected image extension: " + extension);

				for (String ext : supportedImages) {
					// "photo.jpeg" matches through the "jpg" entry.
					if (ext.equalsIgnoreCase(extension) || (ext.equals("jpg") && extension.equalsIgnoreCase("jpeg"))) {
						valid = true;
						break;
					}
				}

				if (!valid) {
					doErrorMsg(selectedFile, "InsertImageDialog.error.invalidFormat.desc",
							"InsertImageDialog.error.noFile.title");
				}
				// A null file or an exception skips this return, and false is returned below
				// without any dialog.
				return valid;
			} else {
				LOG.severe("Error checking format.  " + " File is null");
			}
		} catch (Exception e) {
			LOG.severe("Error checking format" + e.getMessage());
		}

		return valid;
	}

	public boolean isValidSize(File selectedFile) {
		boolean valid = false;
		try {
			if (selectedFile != null) {
				long size = selectedFile.length();
				LOG.finer("Selected file size: " + size);

				// The limit is 10,485,760 bytes, and a file of exactly that size is accepted.
				if (size <= MAXIMUM_SIZE) {
					valid = true;
				} else {
					doErrorMsg(selectedFile, "InsertImageDialog.error.invalidFormat.desc",
							"InsertImageDialog.error.noFile.title");
				}
			} else {
				LOG.severe("Error checking size.  " + " File is null");
			}
		} catch (Exception e) {
			LOG.severe("Error checking size" + e.getMessage());
		}

		return valid;
	}

	public boolean isInputValid(String stringProp) {
		// Rejects null, the empty string and the "###" marker; any other string, including
		// whitespace, is accepted.
		if (stringProp == null || stringProp.equalsIgnoreCase("") || stringProp.equalsIgnoreCase("###")) {
			return false;
		} else {
			return true;
		}
	}
	
	public void doErrorMsg (File file, String errorEntryKey, String errorEntryTitle) {
		// Nothing is shown for a null file.
		if (file != null) {
			doErrorMsg (file.getName(), errorEntryKey, errorEntryTitle);
		}
	}
	
	public void doErrorMsg (String filename, String errorEntryKey, String errorEntryTitle) {
		String errMsg = null;
		
		if (filename != null) {
			// The filename goes through Filename.truncate with a limit of 100 before it is put
			// into the message pattern.
			errMsg = MessageUtils.formatMessage(errorEntryKey, Filename.truncate(filename, 100, true));
		}else {
			// With no filename the message is used as stored, without formatting.
			errMsg = MessageUtils.lookupMessage(errorEntryKey);
		}
		JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), 
				MessageUtils.wordWrap(errMsg), 
				MessageUtils.lookupMessage(errorEntryTitle),
				JOptionPane.ERROR_MESSAGE);
	}


}
