package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.WebFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This subclass overwrites the base class WebConnection to do some file write
 * management uses handler classes found in phoenix util
 */
public class FileHandler extends WebConnection {

	/** Constructor **/
	public FileHandler() {

	}

	public void downloadFile(IWebFile webSourceFile, IFile destFile,
			IProgressObserver progressObserver) throws WebException,
			FileManagementException {
		boolean isDestFileTmp = false;
		if (webSourceFile == null) {
			IStatus status = new Status("Web.Error.Download.To.File.text");
			String errorMessage = "Web File is null. Destination File is "
					+ (destFile == null ? null : destFile.getFullPath());
			throw new WebException(status, errorMessage);
		}
		if (destFile == null) {
			IStatus status = new Status("Error.BadSendDestination");
			throw new FileManagementException(status);
		}
		LOG.info("Starting to download " + webSourceFile.getFullPath()
				+ " to " + destFile.getFullPath());

		IFile tmpFile = null;

		// If the destination is marked as temporary, download directly into it
		isDestFileTmp = WebFile.isTmpDest(destFile);

		IFile tmpDirFile = null;
		if (isDestFileTmp) {
			tmpDirFile = destFile;
		} else {
			tmpDirFile = WebFile.createTmpDir();
		}
		// The web file name is checked so the temp path cannot leave the temp folder.
		String tmpFileFullPath = resolveChildPath(tmpDirFile.getFullPath(),
				webSourceFile.getName());

		tmpFile = FileManagementFactory.hostFileFactory(tmpFileFullPath);

		// Download reports into 0-75 percent and the copy into 75-100 percent of the same
		// observer.
		ProgressAdapterForSplitProgress progressAdapter1 = new ProgressAdapterForSplitProgress(
				progressObserver, 0, 75);
		ProgressAdapterForSplitProgress progressAdapter2 = new ProgressAdapterForSplitProgress(
				progressObserver, 75, 100);

		// type 1: RSS item (lesson bundle), type 2: single file
		if (webSourceFile.getWebFileType() == WebConstants.WEB_FILE_TYPE_BUNDLE) {
			LOG.info("Creating a Lesson Bundle at " + tmpFile.getFullPath());
			doLessonBundleDownload(webSourceFile, tmpFile, progressAdapter1);
			// Conversion must follow the download so the folder already holds every child file.
			LessonBundleHostFile.convertToLessonBundle(tmpFile);
		} else if (webSourceFile.getWebFileType() == WebConstants.WEB_FILE_TYPE_FILE) {
			doIndividualDownload(webSourceFile, tmpFile, progressAdapter1);
			// A cancelled download has removed its partial file, so there is nothing to copy.
			if (progressObserver != null && progressObserver.hasBeenCanceled()) {
				return;
			}
		}
		LOG.fine("Created TMP download file at " + tmpFile.getFullPath());
		LOG.fine("Copying to " + destFile.getFullPath() + " isDestFileTmp: "
				+ isDestFileTmp);
		// mark the downloaded temp file read-only (host file or lesson bundle)
		new File(tmpFile.getFullPath()).setReadOnly();
		if (!isDestFileTmp) {
			tmpFile.copyTo(destFile, progressAdapter2);
		}
	}

	/**
	 * Deals specifically with the downloading of an Activity (online, found in
	 * the RSS feed) to a local LB location Iterates through all the files that
	 * are under it and downloads these files to the local location that is
	 * passed in
	 */
	private void doLessonBundleDownload(IWebFile webSourceFile,
			IFile tmpLbLocationFile, IProgressObserver progressObserver)
			throws WebException {
		int currentCount = 0;
		IFile[] files = webSourceFile.listFiles(false,null);

		if (files == null) {
			throw new WebException(new Status("Web.Error.Download.To.File.text"),
					"No files present for RSS item "
							+ webSourceFile.getFullPath());
		}
		// Assumes listFiles on a web file returns an IWebFile array; a plain IFile array throws
		// ClassCastException.
		IWebFile[] webFiles = (IWebFile[]) files;
		int currentPercentage = 0;
		int totalItems = files.length;
		// With no child files nothing is created, and the caller then tries to convert a folder
		// that may not exist.
		if (totalItems > 0) {
			// start from an empty lesson bundle folder
			try {
				if(tmpLbLocationFile.doesExist()){
					LOG.fine("re-creating "+tmpLbLocationFile.getClass().getCanonicalName()+" ...");
					// Any earlier contents are deleted so stale files from a previous download do
					// not end up in the bundle.
					tmpLbLocationFile.hardDelete();
					tmpLbLocationFile.mkDir();
					LOG.fine("re-creating "+tmpLbLocationFile.getFullPath()+" success.");
				}
				else{
					tmpLbLocationFile.mkDir();
				}
			} catch (FileManagementException e) {
				IStatus status = new Status("Web.Error.Download.To.File.text");
				String errorMessage = "Error downloading to "
					+ tmpLbLocationFile.getFullPath() + " " 
					+ e.getMessage();
				LOG.fine(errorMessage);
				throw new WebException(status, errorMessage);
			}

			for (int i = 0; i < totalItems; i++) {
				IWebFile webChildFile = webFiles[i];
				progressObserver.setPercentage(currentPercentage);
				String childFileName = resolveChildPath(
						tmpLbLocationFile.getFullPath(), webChildFile.getName());
				IFile hostChildFile = FileManagementFactory
						.hostFileFactory(childFileName);
				// Children get no observer, so progress moves only per file; for 4 files the steps
				// are 25, 50, 75, 100.
				doIndividualDownload(webChildFile, hostChildFile, null);
				currentCount++;
				currentPercentage = currentCount * 100 / totalItems;
			}
			progressObserver.setPercentage(currentPercentage);

		}

	}

	/**
	 * Joins the given name to the given folder and makes sure the resulting
	 * path stays inside that folder.
	 */
	private static String resolveChildPath(String baseDir, String name)
			throws WebException {
		String childPath = baseDir + File.separator + name;
		try {
			String basePath = new File(baseDir).getCanonicalPath();
			String canonicalChild = new File(childPath).getCanonicalPath();
			// The separator is appended so a sibling such as "/tmp/ab" is not taken as inside
			// "/tmp/a".
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			// Canonical paths resolve ".." and links, so a name like "../x" is refused.
			if (!canonicalChild.startsWith(prefix)) {
				throw new WebException(new Status(
						"Web.Error.Download.To.File.text"),
						"Invalid file name " + name);
			}
		} catch (IOException e) {
			throw new WebException(new Status("Web.Error.Download.To.File.text"),
					"Invalid file name " + name, e);
		}
		// The unresolved path is returned; only the check uses the canonical form.
		return childPath;
	}

	/**
	 * Deals specifically with the downloading of a File (online, found in the
	 * RSS feed) to a local location
	 * 
	 * @throws WebException
	 * 
	 */
	private void doIndividualDownload(IWebFile webSourceFile,
			IFile tmpDestFile, IProgressObserver progressObserver)
			throws WebException {

		// Output stream object
		FileOutputStream fs = null;
		InputStream is = null;
		setUrlStr(webSourceFile.getFullPath());
		LOG.fine("Downloading " + webSourceFile.getFullPath() + " to "
				+ tmpDestFile.getFullPath());
		try {

			// Create input stream to source
			is = getInputStream();

			// Create output stream
			File tmpDest = new File(tmpDestFile.getFullPath());
			LOG.fine("Starting to write to " + tmpDest.getAbsolutePath());
			fs = new FileOutputStream(tmpDest);

			// Set the buffer size
			byte[] bytes = new byte[4096];
			// How many bytes we've just read
			int len = 0;
			// Reset the number of total bytes read
			int totalLen = 0;

			// Write to output stream until we have all of the source
			while ((len = is.read(bytes)) != -1) {
				fs.write(bytes, 0, len);
				totalLen += len;

				if (progressObserver != null) {
					//should be the "percentage of bytes transferred / total bytes"
					progressObserver.setPercentage((int) (100L * totalLen / webSourceFile
							.getSize()));
				}

				// handle cancel event
				if (progressObserver != null
						&& progressObserver.hasBeenCanceled()) {
					fs.close();
					// On cancel the partial file is deleted and the loop ends without an
					// exception; downloadFile then stops before using the file.
					tmpDestFile.hardDelete();
					LOG
							.info("Transfer cancelled due to user input. Removing "
									+ tmpDest.getAbsolutePath());

					break;
				}
			}
			LOG.fine("Wrote " + totalLen + " bytes out of "
					+ webSourceFile.getSize() + " bytes to "
					+ tmpDestFile.getFullPath());

		} // End of try block
		catch (Exception e) {
			IStatus status = new Status("Web.Error.Download.To.File.text");
			String errorMsg = status.getError() + " From: "
					+ webSourceFile.getFullPath() + " To: "
					+ tmpDestFile.getFullPath();
			LOG.info(errorMsg);
			throw new WebException(status, errorMsg, e);
		} finally {
			// close the stream before marking the file read-only
			if (fs != null) {
				try {
					fs.close();
					// The read-only flag is set only after close, and also after a failed
					// download.
					new File(tmpDestFile.getFullPath()).setReadOnly();
				} catch (IOException e) {
					LOG.fine("error closing the stream");
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOG.fine("error closing the stream");
				}
			}

		}
	}

	
	class ProgressAdapterForSplitProgress implements IProgressObserver {
		IProgressObserver originalPO = null;
		int startPercentageRange = 0;
		int endPercentageRange = 0;

		ProgressAdapterForSplitProgress(IProgressObserver originalPO,
				int startPercentageRange, int endPercentageRange) {
			this.originalPO = originalPO;
			this.startPercentageRange = startPercentageRange;
			this.endPercentageRange = endPercentageRange;
		}

		public boolean hasBeenCanceled() {
			return originalPO.hasBeenCanceled();
		}

		/*
		 * Maps the given percentage into this adapter's percentage range.
		 */
		public void setPercentage(int percentage) {
			// For the range 75 to 100, an input of 40 gives 25 * 40 / 100 + 75 = 85; integer
			// division rounds down.
			int adjustedPercentage = (endPercentageRange - startPercentageRange) * percentage
					/ 100 + startPercentageRange;
			originalPO.setPercentage(adjustedPercentage);
		}

		public void setCurrentFile(IFile currentFile) {
			originalPO.setCurrentFile(currentFile);
		}

		public void setOverallCompletionCount(int itemsDone, int itemsInTotal) {
			originalPO.setOverallCompletionCount(itemsDone, itemsInTotal);
		}

		public void reportError(IFile file, IStatus error) {
			originalPO.reportError(file, error);
		}

		public int confirm(IFile file) {
			return originalPO.confirm(file);
		}

	}

}
