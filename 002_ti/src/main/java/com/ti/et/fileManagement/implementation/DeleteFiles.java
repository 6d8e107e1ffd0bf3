package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;

import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Delete a list of files
 */
public class DeleteFiles {

    final static Logger LOG = Logger.getLogger(DeleteFiles.class.getName());

    final static int MAX_RETRIES = 2;
    /**
     * With MAX_RETRIES 2 the retry waits are 0 ms and then 500 ms.
     */
    final static int RETRY_STEP = 500; // In mS.

    /**
     * Delete a list of files and folders. The list can be any combination of
     * files and folders. If a folder is encountered, the parent folder is
     * deleted after it's contents are deleted.
     *
     * @param fileArray
     *            The file list to be deleted.
     * @param progressObserver
     *            a progress reporting mechanism
     * @param hardDelete
     *            Setting this flag makes files on a file system be removed
     *            with IFile.hardDelete()
     * @param listOfNonDeletableFiles
     *            files that must not be deleted, may be null
     */
    public static void deleteFiles(IFile[] fileArray, IProgressObserver progressObserver, boolean hardDelete, List<IFile> listOfNonDeletableFiles) {
        // fileArray must be non-null; an empty array does nothing and reports nothing.
        if (fileArray.length > 0) {
            try {
                Vector<IFile> expandedFileVector = FileManagementUtils.expandFoldersInFileArray(fileArray);
                int totalNumFilesAndFolders = expandedFileVector.size();
                recursiveDelete(fileArray, progressObserver, 0, totalNumFilesAndFolders, hardDelete, listOfNonDeletableFiles);
                if (progressObserver.hasBeenCanceled()) {
                    progressObserver.reportError(null, new Status("Error.OperationCancelled"));
                }
            } catch (FileManagementException e) {
                progressObserver.reportError(null, e.getStatus());
            }
        }
    }

    /**
     * Recurse throughout a folder structure and delete all files and folders.
     *
     * @param fileArray
     *            The list of files and folders to begin deleting.
     * @param progressObserver
     * @param filesProcessed
     *            To maintain count to give some sort of progress indication.
     * @param totalFiles
     *            Total number of files and folders, used for progress.
     * @param hardDelete
     *            Setting this flag makes files on a file system be removed
     *            with IFile.hardDelete()
     */
    protected static int recursiveDelete(IFile[] fileArray, IProgressObserver progressObserver, int filesProcessed, int totalFiles, boolean hardDelete,
            List<IFile> listOfNonDeletableFiles)
            throws FileManagementException {
        boolean skipDelete = false;
        IFile currentIFile = null;
        for (int i = 0; i < fileArray.length && !progressObserver.hasBeenCanceled(); i++) {
            currentIFile = fileArray[i];
            progressObserver.setCurrentFile(currentIFile);
            // A folder's contents are deleted first, because a non-empty folder cannot be removed.
            if (currentIFile.isFolder()) {
                filesProcessed = recursiveDelete(currentIFile.listFiles(false, null),
                        progressObserver,
                        filesProcessed,
                        totalFiles,
                        hardDelete,
                        listOfNonDeletableFiles);
            }
            skipDelete = false;
            // Protection only applies to files. A folder that holds a protected file is still sent
            // for deletion, and that call may fail.
            if (listOfNonDeletableFiles != null && currentIFile.isFile()) {
                for (IFile nonDeletableFile : listOfNonDeletableFiles) {
                    if (nonDeletableFile.equals(currentIFile)) {
                        skipDelete = true;
                        break;
                    }
                }
            }
            if (!skipDelete && hardDelete && currentIFile.getDevice().getDeviceType() == IDevice.HOST_COMPUTER) {
                try {
                    currentIFile.hardDelete();
                } catch (FileManagementException fme) {
                    // If the retries run out, the failure ends the delete and is reported.
                    retryDelete(MAX_RETRIES, currentIFile, true);
                }
            } else if (!skipDelete) {
                try {
                    currentIFile.delete();
                } catch (FileManagementException fme) {
                    // Only retry deletions on a file system
                    if (currentIFile.getDevice().getDeviceType() == IDevice.HOST_COMPUTER) {
                        retryDelete(MAX_RETRIES, currentIFile, false);
                    }
                }
            }
            filesProcessed++;
            // Integer percent. totalFiles comes from the same expansion, so it is at least 1 here.
            progressObserver.setPercentage((filesProcessed * 100) / totalFiles);
            progressObserver.setOverallCompletionCount(filesProcessed, totalFiles);
        }
        return filesProcessed;
    }

    private static void retryDelete(int retryNum, IFile currentIFile, boolean isHardDelete)
            throws FileManagementException
    {
        if (retryNum > 0) {
            try {
                // The gc call can release file handles still held by unreachable streams before
                // the retry.
                System.gc();

                // Sleep progressively longer.
                LOG.log(Level.INFO, "Retry hard delete" + retryNum + " delay" + (((MAX_RETRIES - retryNum) * RETRY_STEP)));
                Thread.sleep((MAX_RETRIES - retryNum) * RETRY_STEP);

                if (isHardDelete) {
                    currentIFile.hardDelete();
                } else {
                    currentIFile.delete();
                }
            } catch (InterruptedException e) {
                // NOOP
            } catch (FileManagementException e) {
                // Allow for nested retries.
                retryNum--;
                // Each failure retries with one fewer attempt left; when retryNum reaches 0 the
                // error goes to the caller. An interrupt ends the retries early.
                if (retryNum == 0) {
                    throw e;
                }
                retryDelete(retryNum, currentIFile, isHardDelete);
            }
        }
    }

}
