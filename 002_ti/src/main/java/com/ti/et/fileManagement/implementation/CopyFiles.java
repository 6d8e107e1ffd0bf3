package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.file.IWebFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is class has static methods to deal with copying files.
 */
public class CopyFiles {
    final static Logger LOGGER = Logger.getLogger(CopyFiles.class.getName());

    /**
     * For doConversion Method
     */
    private static final int CONVERSION_SUCCESS = 0;
    private static final int CONVERSION_HOST_FILE_MISSING = 1;
    private static final int CONVERSION_NO_CONVERTER = 2;
    private static final int CONVERSION_FAILED = 3;
    private static final int CONVERSION_NO_CONVERSION_FRAMEWORK = 4;

    /**
     * For checkFileArray Method
     */
    static final int ErrorItemsHaveDifferentIDevices = -1;
    static final int AllItemsShareSameParentFolder = 0;
    static final int ItemsHaveDifferentParentFolders = 1;


    /**
     * This method copies a list of files from one device to another device.
     *
     * @param fileArray
     *            The list of files to copy.
     * @param origDestFolder
     *            The destination folder.
     * @param progressObserver
     *            For reporting progress while copying.
     * @param resourceManagement
     *            For looking up messages
     * @param fileConversion
     *            Converts files to and from the formats supported by a handheld device
     */
    public static void copyFiles(IFile[] fileArray, IFile origDestFolder, IProgressObserver progressObserver,
            IResourceManagement resourceManagement,
            IFileConversion fileConversion) {

        // Do parm checking
        if (null == origDestFolder || null == fileArray || null == progressObserver || null == resourceManagement) {
            // Returns without reporting anything, because with a null progressObserver there may
            // be nowhere to report to.
            LOGGER.severe("NULL args passed in or empty file array");
            return;
        }

        // If there are no files to copy, or "origDestFolder" is a descendant
        // of fileArray[0], return an error.
        if ((fileArray.length == 0) || badSrcDestRelationship(fileArray[0], origDestFolder)) {
            // Reports against no file when the array is empty, since there is no first item to
            // name.
            progressObserver.reportError(fileArray.length == 0 ? null : fileArray[0], new Status("Error.BadSendDestination"));
            LOGGER.severe("Empty fileArray or destination is a child of source");
            return;
        }

        // Check to see if all items are from the same IDevice and if so, if
        // they share the same parent directory.
        switch (checkFileArray(fileArray)) {
        case ItemsHaveDifferentParentFolders:
            // call recursively on one item at a time
            LOGGER.info("Calling copyFiles recursively since items have different parent folders");
            // Stays 0 if expansion fails, so the recursion adapter still gets a total, and each
            // item is still copied one by one.
            int totalFiles = 0;
            try {
                totalFiles = FileManagementUtils.expandFoldersInFileArray(fileArray).size();
            } catch (FileManagementException fme) {
                // Usually this means that a folder could not be expanded so
                // handle it as if this method called reportError().
                progressObserver.reportError(null, fme.getStatus());
            }
            // One adapter is shared by every recursive call, so progress across the single-item
            // copies adds up to one overall count.
            ProgressAdapterForRecursion progressAdapter = new ProgressAdapterForRecursion(totalFiles, progressObserver);
            // Each single-item array has one parent folder, so the recursive call never takes this
            // branch again.
            for (IFile file : fileArray) {
                IFile[] arrayWithOneItem = new IFile[] { file };
                copyFiles(arrayWithOneItem, origDestFolder, progressAdapter, resourceManagement, fileConversion);
            }
            return;
        case ErrorItemsHaveDifferentIDevices:
            // Not expected in normal use; the caller passed items from
            // different devices
            LOGGER.severe("Items in fileArray are from different IDevice(s)");
            // Nothing is copied and nothing is reported to the observer.
            return;
        }

        boolean unsupportedFilesWereNotConverted = false;
        boolean noConversionFramework = false;
        IFile currentSrcFile = null;
        IFile firstElementOfArray;
        boolean duplicateSelectedFilesFolders = false;

        // key = old folder name, value = unique new folder name
        HashMap<String, String> destFolderToCopyNameMap = new HashMap<String, String>();
        firstElementOfArray = fileArray[0];

        // Have the user approve overwriting targets
        boolean yesToAll = false;

        try {
            Vector<IFile> expandedFileVector = FileManagementUtils.expandFoldersInFileArray(fileArray);
            IFile[] expandedFileArray = expandedFileVector.toArray(new IFile[expandedFileVector.size()]);

            // Checked on the unexpanded first item, so copying a selection into its own parent
            // skips the overwrite prompt for the whole run.
            if (srcParentEqualsDest(firstElementOfArray, origDestFolder)) {
                duplicateSelectedFilesFolders = true;
            }

            String srcParentFolder = null;

            IFile currentDestFolder = origDestFolder;
            // The first item is taken again after expansion; since every item shares one parent,
            // its parent path is the common source root.
            firstElementOfArray = expandedFileArray[0];

            // Determine the name of the common parent folder where the
            // items to be copied are located. This might
            // be a file system or handheld device; we derive the name
            // of that folder by looking at the first item in the array
            // since they will all be in the same folder.

            int numOfFiles = expandedFileArray.length;
            int currentFileIndex = 0;
            // Throws before any copy starts, so a hierarchy violation copies nothing; the
            // exception is reported by the outer catch.
            compatibilityCheck(expandedFileArray, origDestFolder);

            while ((currentFileIndex < numOfFiles) && (!progressObserver.hasBeenCanceled())) {
                currentSrcFile = expandedFileArray[currentFileIndex];
                if (srcParentFolder == null) {
                    srcParentFolder = firstElementOfArray.getParentPath();
                }

                // Determine what the current destination folder should be
                currentDestFolder = determineCurrentDestFolder(srcParentFolder,
                        currentSrcFile,
                        origDestFolder,
                        resourceManagement.lookupMessage("NameOfDocumentsFolder"));

                // Iterate over the Map that maps original destination names to
                // unique renamed ones -- we are looking for the case where
                // a destination folder name appears within the current
                // destination folder path. If we find it, then we need to
                // replace it with its derived, unique name. This has the
                // effect of keeping track of all previously renamed
                // folders so that their 'sub-folders' have their name updated.
                Iterator<String> it = destFolderToCopyNameMap.keySet().iterator();
                String currentDestPath = currentDestFolder.getFullPath();
                String newPath = null;
                while (it.hasNext()) {
                    String unAlteredPath = it.next();
                    // Prefix match: a path under a folder already renamed to a unique copy name is
                    // rebased onto the new name, for example "/a/x/sub" becomes "/a/Copy of
                    // x/sub". The first matching key wins.
                    if (currentDestPath.indexOf(unAlteredPath) == 0) {
                        newPath = destFolderToCopyNameMap.get(unAlteredPath)
                                + currentDestPath.substring(unAlteredPath.length());
                        break;
                    }
                }

                if (null != newPath) {
                    currentDestFolder = currentDestFolder.getDevice().getFile(newPath);
                }
                IFileHolder ifileHolder = new IFileHolder(currentSrcFile);
                int conversionRC = doConversion(fileConversion, ifileHolder, currentDestFolder, progressObserver);
                // doConversion may replace the source with a converted temp file, and that file is
                // what gets copied.
                currentSrcFile = ifileHolder.ifile;

                if (conversionRC == CONVERSION_HOST_FILE_MISSING) {
                    // Stops the whole run. Since the index is then below numOfFiles, no closing
                    // info message is reported.
                    break; // early termination on error
                } else if (conversionRC == CONVERSION_NO_CONVERTER) {
                    unsupportedFilesWereNotConverted = true;
                } else {
                    // Update the progress bar first, before the copying does
                    // any actual work
                    progressObserver.setCurrentFile(currentSrcFile);
                    progressObserver.setOverallCompletionCount(currentFileIndex, numOfFiles);

                    // Find out if this is a new file or if it is already on
                    // the target device
                    IFile fileOnTarget = currentDestFolder.getDevice()
                            .getFile(currentDestFolder.getFullPath(), currentSrcFile.getName());
                    boolean fileAlreadyPresent = fileOnTarget.doesExist();
                    if (currentSrcFile.isFolder()) {
                        //if the srcFile is the current directory or same parent then make a unique copy directory
                        if (srcParentEqualsDest(currentSrcFile, origDestFolder)) {
                            // Duplicating a folder into its own parent gets a new unique folder
                            // name. The mapping recorded below redirects every later item from
                            // that folder into the new name.
                            IFile uniqueNameFolder = mkUniqueCopyFolder(resourceManagement.lookupMessage("DuplicateFileName.Prefix1"),
                                    resourceManagement.lookupMessage("DuplicateFileName.Prefix2"),
                                    fileOnTarget);
                            uniqueNameFolder.mkDir();
                            destFolderToCopyNameMap.put(fileOnTarget.getFullPath(),
                                    uniqueNameFolder.getFullPath());
                        } else if (!fileAlreadyPresent) {
                            fileOnTarget.mkDir();
                        }

                    } else if (fileAlreadyPresent &&
                            currentSrcFile.isFile() &&
                            fileOnTarget.isFolder() &&
                            !(currentSrcFile instanceof IWebFile)) {
                        // A plain file cannot replace a folder of the same name; web files are
                        // exempt from this check.
                        progressObserver.reportError(currentSrcFile, new Status("Error.RenameAlreadyExists"));
                    } else {
                        // If file found on target and YesToAll is not set AND we are
                        // not just duplicating a selection
                        if (fileAlreadyPresent && !yesToAll && !duplicateSelectedFilesFolders) {
                            // Get user confirmation to overwrite target
                            int rc = progressObserver.confirm(currentSrcFile);
                            // Confirm codes as handled here: 3 aborts the run, 2 overwrites this
                            // and every later item, 0 skips this item, and any other value
                            // overwrites just this one.
                            if (rc == IProgressObserver.CANCEL) {
                                break;
                            } else if (rc == IProgressObserver.YESTOALL) {
                                yesToAll = true;
                            } else if (rc == IProgressObserver.NO) {
                                // Incremented here because continue skips the increment at the
                                // bottom of the loop.
                                currentFileIndex++;
                                continue;
                            }
                        }

                        if (conversionRC == CONVERSION_SUCCESS) {
                            // Copying between two devices that are not file systems
                            // goes through a temporary folder on the host.
                            if (currentSrcFile.getDevice().getDeviceType() != IDevice.HOST_COMPUTER &&
                                    currentDestFolder.getDevice().getDeviceType() != IDevice.HOST_COMPUTER &&
                                    !currentSrcFile.getDevice().equals(currentDestFolder.getDevice())) {
                                ProgressAdapterForSplitProgress progressAdapter1 =
                                        new ProgressAdapterForSplitProgress(progressObserver, 0, 50);
                                ProgressAdapterForSplitProgress progressAdapter2 =
                                        new ProgressAdapterForSplitProgress(progressObserver, 50, 100);
                                IFile tempFile = HostDevice.getInstance().getFile(HostFile.createTempFolder()
                                        .getFullPath(), currentSrcFile.getName());
                                currentSrcFile.copyTo(tempFile, progressAdapter1);
                                tempFile.copyTo(currentDestFolder, progressAdapter2);
                            } else {
                                currentSrcFile.copyTo(currentDestFolder, progressObserver);
                            }
                        } else if (conversionRC == CONVERSION_NO_CONVERSION_FRAMEWORK) {
                            noConversionFramework = true;
                        }
                    }
                }
                currentFileIndex++;
            } // while
            String errorMessageKey = null;
            // The summary is reported only if the loop ran to the end, not after a break or a
            // cancel.
            if (currentFileIndex >= numOfFiles) {
                errorMessageKey = getLastInfoMessage(noConversionFramework,
                        unsupportedFilesWereNotConverted);
            }
            if (null != errorMessageKey) {
                progressObserver.reportError(null, new Status(errorMessageKey));
            }
        } catch (FileManagementException e) {
            progressObserver.reportError(null, e.getStatus());
        }
    }


    /**
     * Copies a file to a specified destination file, asking for confirmation
     * if the destination file already exists.
     *
     * @param file
     *            The IFile to be copied.
     * @param destFile
     *            The IFile representing the name of the new file
     * @param progressObserver
     *            a progress reporting mechanism
     */
    public static void saveSingleFileToFile(IFile file, IFile destFile, IProgressObserver progressObserver) {
        try {
            //input check
            //only accept files and not folders
            if (null == destFile || null == file || null == progressObserver || file.isFolder() || !destFile.isFile()) {
                LOGGER.severe("NULL args passed in or file is a folder or destFile is a folder");
                return;
            }

            // Update the progress bar first, before the copying does
            // any actual work
            progressObserver.setCurrentFile(file);
            progressObserver.setOverallCompletionCount(0, 1);

            boolean fileAlreadyPresent = destFile.doesExist();

            if (fileAlreadyPresent) {
                //get confirmation for action
                int rc = progressObserver.confirm(file);
                // 0 and 3 both mean do not overwrite; any other code goes on to copy.
                if (rc == IProgressObserver.NO || rc == IProgressObserver.CANCEL) {
                    //chose not to continue
                    return;
                }
            }

            file.copyTo(destFile, progressObserver);

        } catch (FileManagementException e) {
            progressObserver.reportError(file, e.getStatus());
        }
    }

    /**
     * Converts the source file to a temporary document file when it is sent
     * to a handheld device and is not already a supported document type.
     *
     * @param fileConversion
     *            call to the IFileConversion interface
     * @param srcFileHolder
     *            holds the source file; replaced with the converted file on success
     * @param destFolder
     *            folder where srcFile is going to
     * @param progressObserver
     *            for reporting errors
     * @return state of conversion: 0=success or no conversion needed,
     *         1=host file missing, 2=no converter, 3=conversion failed,
     *         4=no conversion framework
     * @throws FileManagementException
     */
    private static int doConversion(
            IFileConversion fileConversion,
            IFileHolder srcFileHolder,
            IFile destFolder,
            IProgressObserver progressObserver) throws FileManagementException {
        IFile srcFile = srcFileHolder.ifile;
        // Conversion applies only to files sent to a type 3 device that are not folders, not web
        // files, and not already a supported document type. Everything else counts as success with
        // nothing to do.
        if ((destFolder.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE)
                && (!srcFile.isFolder())
                && !(srcFile instanceof IWebFile)
                && (!SupportedFileTypes.isDocumentFileType(srcFile.getName()))) {
            if (fileConversion.isFileConversionAPIAvailable()) {
                if (srcFile.isConvertibleToSupported())
                {
                    // Now convert the source IFile over to a File. May throw FileManagementException
                    try {
                        if (srcFile.doesExist()) {
                            // The holder is updated so the caller copies the temp document instead
                            // of the original.
                            srcFile = srcFile.convertToTempFile(SupportedFileTypes.docExt);
                            srcFileHolder.ifile = srcFile;
                            return CONVERSION_SUCCESS;
                        } else {
                            progressObserver.reportError(
                                    srcFile,
                                    new Status(
                                            "Error.DeviceFileXfer.HostIOFailed"));
                            return CONVERSION_HOST_FILE_MISSING;
                        }
                    } catch (FileManagementException fme) {
                        LOGGER.log(Level.SEVERE, fme.getMessage(), fme);

                        progressObserver.reportError(
                                srcFile,
                                new Status("Error.FileConversionFailed"));
                        return CONVERSION_FAILED;
                    }

                } else {
                    LOGGER.log(Level.SEVERE, "No converter for file " + srcFile.getName());
                    return CONVERSION_NO_CONVERTER;
                }
            } else {   //no FileConversion framework
                LOGGER.log(Level.SEVERE, "File conversion framework unavailable");
                return CONVERSION_NO_CONVERSION_FRAMEWORK;
            }
        } else {  //not converting
            return CONVERSION_SUCCESS;
        }
    }

    /*
     * This is just a wrapper to set the correct UI message for
     * File Conversion failure cases.
     */
    private static String getLastInfoMessage(boolean noConversionFramework, boolean unsupportedFilesWereNotConverted) {
        String errorMessageKey = null;
        // When both flags are set, the missing framework takes precedence over the skipped files.
        if (noConversionFramework)
        {
            errorMessageKey = "Error.NoFileConversionFramework";
        } else if (unsupportedFilesWereNotConverted)
        {
            errorMessageKey = "SendFile.UnsupportedFilesSkipped.Message";
        }
        return errorMessageKey;
    }



    /**
     * This method checks whether the source is a folder and the destination
     * folder is the source or one of its descendants
     *
     * @param srcFile
     *            The file
     * @param destFolder
     *            Destination folder
     * @return true or false
     */
    protected static boolean badSrcDestRelationship(IFile srcFile, IFile destFolder) {
        boolean badRelationship = false;
        try {
            // If both IFiles are on the same device but source file is a
            // folder and the destination is its parent, this is ok;
            // if however, the destination is a descendant of the current
            // source folder, then there is an error...
            if ((destFolder != null) &&
                    (srcFile != null) &&
                    (srcFile.getDevice() == destFolder.getDevice()) &&
                    srcFile.isFolder() &&
                    (destFolder.getFullPath().indexOf(srcFile.getFullPath()) == 0) &&
                    (destFolder.getFullPath().length() == srcFile.getFullPath().length()
                            || srcFile.getFullPath().endsWith("/") || srcFile.getFullPath().endsWith("\\")
                            || "/\\".indexOf(destFolder.getFullPath().charAt(srcFile.getFullPath().length())) >= 0)) {
                badRelationship = true;
            }
        } catch (FileManagementException e) {
        }
        return badRelationship;
    }

    protected static boolean srcParentEqualsDest(IFile srcFile, IFile destFolder) {
        if (srcFile == null || destFolder == null) {
            return false;
        }
        if (srcFile.getParentPath().equals(destFolder.getFullPath())
                && srcFile.getDevice().equals(destFolder.getDevice())) {
            return true;
        }
        return false;
    }


    /**
     * When copying to a handheld device that does not support nested folders,
     * checks that the copy does not violate the device's folder hierarchy rule.
     *
     * @param fileArray
     *            fileArray for copy
     * @param destFolder
     *            destination folder
     * @throws FileManagementException
     *            if the hierarchy rule is violated
     */
    protected static void compatibilityCheck(IFile[] fileArray, IFile destFolder) throws FileManagementException {
        if (destFolder.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE) {
            boolean isNestedFoldersSupported = destFolder.getDevice().getCapabilities().isNestedFoldersSupported();
            if (!isNestedFoldersSupported) {
                LOGGER.log(Level.INFO, "Nested folders are not supported");
                Vector<?> expandedFileVector = FileManagementUtils.expandFoldersInFileArray(fileArray);
                IFile[] expandedFileArray = expandedFileVector.toArray(new IFile[expandedFileVector.size()]);
                if (hierarchyRuleViolated(expandedFileArray, destFolder)) {
                    //prevent bad copies
                    throw new FileManagementException(new Status("Error.DeviceVersionHierarchyRule"));
                }
            }
        }
    }

    /**
     * Checks whether copying the source items to the destination would create
     * more folder levels than the device allows. If the destination is the
     * device root, one folder level is allowed; otherwise none. Files are
     * allowed one level below that.
     */
    protected static boolean hierarchyRuleViolated(IFile[] srcFileArray, IFile destFolder) throws FileManagementException {
        boolean ruleViolated = false;
        if (srcFileArray != null && srcFileArray.length >= 1) {
            if (destFolder.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE) {
                //device has absolute rules, need to prevent copies that will fail
                IDevice device = destFolder.getDevice();
                IFile root = device.getRoot();

                //calculate the max number of folder levels that are allowed
                IFile srcParent = srcFileArray[0].getDevice().getFile(srcFileArray[0].getParentPath());
                int srcParentPathLevels = srcParent.getHierarchy().length;
                // For example, with a source parent of 2 levels and a non-root destination, a
                // folder at 3 levels (difference 1) breaks the rule, but a file directly in it
                // passes because files get one extra level.
                int folderLevelsAllowed = (root == destFolder ? 1 : 0); //if root then copies would be done at one level

                IFile srcFile = null;
                //check all source items
                for (int i = 0; i < srcFileArray.length && !ruleViolated; i++) {
                    srcFile = srcFileArray[i];
                    //files are allowed one level deeper than folders
                    int addOne = (srcFile.isFolder() ? 0 : 1);
                    //if the number of levels between the src and dest is > levels allowed + addOne
                    if (srcFile.getHierarchy().length - srcParentPathLevels > (folderLevelsAllowed + addOne)) {
                        ruleViolated = true;
                    }
                }
            }
        }
        return ruleViolated;
    }

    /**
     * This method generates a unique copy folder name from the prefixes and
     * the name of the input IFile
     *
     * @param prefix1
     *            first part of the prefix
     * @param prefix2
     *            second part of the prefix
     * @param folder
     *            the folder to make a unique copy name for
     * @return the IFile with unique name of new folder, return null if no
     *         unique name was found
     */
    protected static IFile mkUniqueCopyFolder(String prefix1, String prefix2, IFile folder) throws FileManagementException {
        IFile file = null;
        int num = 1;
        // Host files use their display name, while other files use the raw name, as the base of
        // the copy name.
        String folderName = (folder.getClass() == HostFile.class) ? folder.getDisplayName() : folder.getName();
        // query for unique name and limit the number of attempts
        while ((file == null) && (num < 999)) {
            // get a unique name recalculate when exist, if can't get unique
            // return null
            if (num == 1) {
                file = folder.getDevice().getFile(folder.getParentPath(), prefix1 + " " + prefix2 + " " + folderName);
            } else {
                file = folder.getDevice().getFile(folder.getParentPath(), prefix1 + " (" + num + ") " + prefix2 + " " + folderName);
            }
            if (file.doesExist()) {
                //in use
                num++;
                file = null;
            }
        }
        return file;
    }


    /**
     * Determines the destination folder for a file by taking the part of the
     * file's parent path below the common source parent folder and appending
     * it to the destination folder. When receiving from the root of a handheld
     * device to a file system, the documents folder name is put in front.
     *
     * @param srcParentFolder
     *            top level source folder path
     * @param file
     *            file to determine path to destination file
     * @param destFolder
     *            destination folder
     * @param nameOfDocFolder
     *            name of the documents folder
     */
    protected static IFile determineCurrentDestFolder(String srcParentFolder, IFile file, IFile destFolder, String nameOfDocFolder) {


        if (null == destFolder) {
            return null;
        }
        String fileParentPath = file.getParentPath();

        //Resolve to the same identification

        if (file instanceof HostFile) {
            try {
                // Host paths are made canonical so that the substring below strips the right
                // prefix even when paths are spelled differently.
                srcParentFolder = new File(srcParentFolder).getCanonicalPath();
                fileParentPath = new File(fileParentPath).getCanonicalPath();
            } catch (Exception e) {
                //keep the paths unchanged
            }

        }

        //remove root from source
        String remainingPart = fileParentPath.substring(srcParentFolder.length());
        String fileSeparator = file.getDevice().getSeparator();
        if (remainingPart.startsWith(fileSeparator)) {
            // Drops one character, on the assumption that the separator is a single character.
            remainingPart = remainingPart.substring(1);
        }
        // An empty srcParentFolder means the source is the device root. Received files are then
        // placed under the documents folder, which is joined with the host separator.
        if (file.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE
                && srcParentFolder.equals("")
                && destFolder.getDevice().getDeviceType() == IDevice.HOST_COMPUTER) {
            //replace root of the device with the documents folder
            remainingPart = nameOfDocFolder + System.getProperty("file.separator") + remainingPart;
        }
        return destFolder.getDevice().getFile(destFolder.getFullPath(), remainingPart);
    }

    /**
     * Checks whether all items are on the same device and share the same
     * parent folder.
     *
     * @param fileArray
     * @return one of [ErrorItemsHaveDifferentIDevices]
     * <br/>[ItemsHaveDifferentParentFolders]
     * <br/>[AllItemsShareSameParentFolder]
     */
    protected static int checkFileArray(IFile[] fileArray) {
        int result = AllItemsShareSameParentFolder;
        String parentPath = null;
        IDevice device = null;
        //determine operation
        for (IFile file : fileArray) {
            if (device == null) {
                //is first element
                device = file.getDevice();
                parentPath = file.getParentPath();
            } else {
                // A different device stops the scan at once. A different parent only marks the
                // result and keeps checking the later items for a device mismatch.
                if (!file.getDevice().equals(device)) {
                    //cause error
                    result = ErrorItemsHaveDifferentIDevices;
                    break;
                } else if (!file.getParentPath().equals(parentPath)) {
                    //cause recursive query
                    result = ItemsHaveDifferentParentFolders;
                }
            }
        }
        return result;
    }
}
