package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.fileConversion.IFileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.util.FileUtility;
import com.ti.et.lb.LessonBundleAPI;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 *
 * This class houses logic that performs operations common to both sending files by drag and drop as well as from
 * cut and paste menu commands.
 *
 */
public class SendProcessing
{
    private ProgressDialog progressDialog;

    private IPXConnectApp app = PXConnectApp.getInstance();

    private IUserInfoAndPrompt infoAndPrompt;

    private IFileConversionAPI fileConversionAPI;

    private boolean isFromDragDrop = false;

    private boolean isIndeterminate = false;

    private boolean showFileNames = false;

    private boolean showParentFolder = false;

    private boolean sendProcessingActive = false;

    /**
     * Set once the missing-converter notice has been shown. It is never cleared, so the notice
     * appears at most once per singleton.
     */
    private boolean FileConversionNotLoadedErrorHasBeenDisplayed = false;

    /**
     * The file currently being sent. doConversion may replace it, and later steps, along with the
     * Runnables queued on the Swing event thread, read this field.
     */
    private IPXFile currentSrcFile = null;

    /**
     * Logger for this class
     */
    public static final Logger m_logger = Logger.getLogger(SendProcessing.class.getName());

    private static SendProcessing sInstance = null;

    // Different code values returned by doConversion().
    private static final int CONVERSION_SUCCESS = 0;

    private static final int CONVERSION_HOST_FILE_MISSING = 1;

    private static final int CONVERSION_NO_CONVERTER = 2;

    private static final int CONVERSION_FAILED = 3;

    /**
     * Singleton implementation.
     *
     * @return reference to the only instance of this class
     */
    public static SendProcessing getInstance()
    {
        if (null == sInstance)
        {
            sInstance = new SendProcessing();
        }

        return sInstance;
    }

    /**
     * Private constructor for singleton pattern.
     */
    private SendProcessing()
    {

    }

    /**
     * This method is a wrapper around the actual send operation handler. It sets a member variable to indicate
     * whether a drag and drop operation is taking place.
     *
     * @param tr
     *            Transferable
     * @param destFolder
     *            destination IPXFile
     * @param refreshable
     *            IRefreshable is refreshed once this operation is complete.
     * @param isFromDragDrop
     *            <code>true</code> where the operation is a drag and drop
     */
    public void doSendProcessing(Transferable tr, IPXFile destFolder, IRefreshable refreshable, boolean isFromDragDrop)
    {
        this.isFromDragDrop = isFromDragDrop;
        doSendProcessing(tr, destFolder, refreshable);
    }

    /**
     * Initial Entry point whenever files are actually sent. Used either in a Cut-N-Paste or a drag and drop operation.
     *
     * @param tr
     *            Transferable
     * @param destFolder
     *            destination IPXFile
     * @param refreshable
     *            IRefreshable is refreshed once this operation is complete.
     */
    public void doSendProcessing(Transferable tr, IPXFile destFolder, IRefreshable refreshable)
    {
        try
        {
            IPXConnectApp app = PXConnectApp.getInstance();

            // A file list from the desktop or host is turned into host IPXFiles. A device list is
            // used as it is. Any other data is ignored.
            if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            {
                List fileList = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);

                IPXFile[] ipxfilelist = new IPXFile[fileList.size()];
                for (int i = 0; i < fileList.size(); i++)
                {
                    File file = (File) fileList.get(i);
                    ipxfilelist[i] = app.hostAsDevice().getFile(file.getAbsolutePath());
                }

                // Special handling for Device Firmware files inserted into
                // device explorer
                if ((ipxfilelist.length == 1) && (SupportedFileTypes.isOSType(ipxfilelist[0].getName())
                        && (destFolder instanceof PXFile)))
                {
                    InstallOSAction.installOS(ipxfilelist[0].getFullPath());
                    return;
                }

                getInstance().doSendProcessing(ipxfilelist, destFolder, refreshable);
            }
            else if (tr.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor))
            {
                List fileList = (List) tr.getTransferData(DeviceFileList.deviceFileListFlavor);
                IPXFile[] ipxfilelist = (IPXFile[]) fileList.toArray(new IPXFile[fileList.size()]);
                getInstance().doSendProcessing(ipxfilelist, destFolder, refreshable);
            }
        }
        catch (UnsupportedFlavorException e)
        {
            // Ignore
            e.printStackTrace();
        }
        catch (IOException e)
        {
            // Ignore
            e.printStackTrace();
        }
    }

    /**
     * Operations on all files in an array of IPXFiles.
     *
     * @param fileArray
     *            Array of IPXFiles, the source files sent
     * @param origDestFolder
     *            destination IPXFile, the folder to copy everything to
     * @param refreshable
     *            IRefreshable is refreshed once this operation is complete.
     */
    public void doSendProcessing(IPXFile[] fileArray, IPXFile origDestFolder, IRefreshable refreshable)
    {
        // The device's responsiveness is checked before the send thread starts.
        PXConnectApp.getInstance().checkDeviceStillResponsive();
        doSendProcessing(fileArray, origDestFolder, refreshable, null, null, null);
    }

    /**
     * Operations on all files in an array of IPXFiles.
     *
     * @param fileArray
     *            Array of IPXFiles, the source files sent
     * @param origDestFolder
     *            destination IPXFile, the folder to copy everything to
     * @param refreshable
     *            IRefresable is refreshed once this operation is complete.
     * @param altProgTitle
     *            An alternate title for the progress dialog.
     * @param runOnSuccessfulCompletion
     *            A Runnable. This runs an operation once the operation has successfully completed.
     * @param runCleanup
     *            Runnable. Run once the operation has ended, successfully or not.
     */
    public void doSendProcessing(IPXFile[] fileArray, IPXFile origDestFolder, IRefreshable refreshable,
        String altProgTitle, Runnable runOnSuccessfulCompletion, Runnable runCleanup)
    {
        doSendProcessing(fileArray, origDestFolder, refreshable, altProgTitle, runOnSuccessfulCompletion, runCleanup,
            null, true);
    }

    /**
     * Operations on all files in an array of IPXFiles.
     *
     * @param fileArray
     *            Array of IPXFiles, the source files sent
     * @param origDestFolder
     *            destination IPXFile, the folder to copy everything to
     * @param refreshable
     *            IRefresable is refreshed once this operation is complete.
     * @param altProgTitle
     *            An alternate title for the progress dialog.
     * @param runOnSuccessfulCompletion
     *            A Runnable. This runs an operation once the operation has successfully completed.
     * @param runCleanup
     *            Runnable. Run once the operation has ended, successfully or not.
     * @param altProgressMessage
     *            String. An alternate message for the progress dialog.
     * @param canCancel
     *            Set to false if the operation should not be cancelable.
     */
    public void doSendProcessing(IPXFile[] fileArray, IPXFile origDestFolder, IRefreshable refreshable,
        String altProgTitle, Runnable runOnSuccessfulCompletion, Runnable runCleanup, String altProgressMessage,
        boolean canCancel, boolean isIndeterminate, boolean showFileNames, boolean showParentFolderInMessage)
    {
        // These flags are stored on the singleton for the send thread to read and are reset in its
        // finally block.
        this.isIndeterminate = isIndeterminate;
        this.showFileNames = showFileNames;
        this.showParentFolder = showParentFolderInMessage;
        doSendProcessing(fileArray, origDestFolder, refreshable, altProgTitle, runOnSuccessfulCompletion, runCleanup,
            altProgressMessage, canCancel);
    }

    /**
     * Operations on all files in an array of IPXFiles.
     *
     * @param fileArray
     *            Array of IPXFiles, the source files sent
     * @param origDestFolder
     *            destination IPXFile, the folder to copy everything to
     * @param refreshable
     *            IRefresable is refreshed once this operation is complete.
     * @param altProgTitle
     *            An alternate title for the progress dialog.
     * @param runOnSuccessfulCompletion
     *            A Runnable. This runs an operation once the operation has successfully completed.
     * @param runCleanup
     *            Runnable. Run once the operation has ended, successfully or not.
     * @param altProgressMessage
     *            String. An alternate message for the progress dialog.
     * @param canCancel
     *            Set to false if the operation should not be cancelable.
     */
    public void doSendProcessing(IPXFile[] fileArray, IPXFile origDestFolder, IRefreshable refreshable,
        String altProgTitle, Runnable runOnSuccessfulCompletion, Runnable runCleanup, String altProgressMessage,
        boolean canCancel)
    {
        // A null destination ends the call silently; no thread starts and refreshable is not
        // refreshed.
        if (null == origDestFolder)
            return;

        // Everything in the array better have the same parent if we intend to proceed.
        IPXFile firstElementOfArray = fileArray.length > 0 ? fileArray[0] : null;

        // A drop onto the folder the files already sit in returns without copying. A paste into
        // that same folder goes on and creates uniquely named copies instead. isFromDragDrop is
        // cleared once it has been read, whether or not the call returns early.
        if (srcParentEqualsDest(firstElementOfArray, origDestFolder))
        {
            // A drag and drop onto the folder the files already are in does nothing.
            if (isFromDragDrop)
            {
                isFromDragDrop = false;
                return;
            }
        }
        isFromDragDrop = false;

        sendProcessingActive = true;
        // The copy runs on its own thread so the caller, often the Swing event thread, is not
        // blocked; sendProcessingActive is set first so waitForSendProcessingToFinish sees the
        // send as active as soon as this method returns.
        new Thread()
        {
            @Override
            public void run()
            {
                // Holding the singleton's monitor means a second send waits here until the first
                // one ends. It also lets finalWrapup call notifyAll, which needs this monitor.
                synchronized (SendProcessing.this)
                {
                    // An empty array, or a folder sent into itself or into one of its subfolders,
                    // ends here with no dialog. finalWrapup still runs, so refreshable is
                    // refreshed and waiters are woken.
                    if (fileArray.length == 0 || badSrcDestRelationship(fileArray[0], origDestFolder))
                    {
                        finalWrapup(null, refreshable);
                        return;
                    }

                    infoAndPrompt = app.getUserInfoAndPrompt();
                    fileConversionAPI = app.getFileConversionAPI();

                    boolean unsupportedFilesWereSkipped = false;
                    boolean unsupportedFilesWereNotConverted = false;
                    boolean yesToAll = false;

                    boolean duplicateSelectedFilesFolders = false;

                    HashMap destFolderToCopyNameMap = new HashMap();

                    IPXFile firstElementOfArray = fileArray[0];

                    // Use the folder animation when source and destination are of the same file class.
                    ImageIcon icon = firstElementOfArray.getClass().equals(origDestFolder.getClass()) ? UIUtilities
                        .createImageIcon("phx_xfer_animation_folder.gif") : UIUtilities
                        .createImageIcon("phx_xfer_animation.gif");

                    // Put up the initial progress indeterminate bar while it scans the source to determine the
                    // number of files present on recursive operations.
                    initProgressDialog(icon);

                    try
                    {
                        Vector expandedFileVector = FileProcessingUtils.expandFoldersInFileArray(fileArray);

                        IPXFile[] expandedFileArray =
                            (IPXFile[]) expandedFileVector.toArray(new IPXFile[expandedFileVector.size()]);

                        // Reports whether the selected items are being duplicated into their own
                        // parent. This suppresses the overwrite prompt for every file in the send.
                        if (srcParentEqualsDest(firstElementOfArray, origDestFolder))
                        {
                            duplicateSelectedFilesFolders = true;
                        }

                        int currentFileIndex;
                        String srcParentFolder = null;
                        IPXFile currentDestFolder = origDestFolder;

                        MainFrame.busy(true);

                        // From here on, the first element is the first entry of the expanded list,
                        // and its parent path is the base used for working out destination
                        // folders.
                        firstElementOfArray = expandedFileArray[0];

                        int numOfFiles = expandedFileArray.length;

                        currentFileIndex = 0;

                        // compatibilityCheck may throw DeviceHierarchyException before any file is
                        // copied. The DeviceException handler below shows its message key as an
                        // error.
                        compatibilityCheck(expandedFileArray, origDestFolder);

                        // Process files until all are done or the operation is cancelled.
                        progressDialog.setCancelable(canCancel);

                        while (currentFileIndex < numOfFiles && !progressDialog.hasBeenCanceled())
                        {
                            currentSrcFile = expandedFileArray[currentFileIndex];

                            if (srcParentFolder == null)
                            {
                                srcParentFolder = firstElementOfArray.getParentPath();
                            }

                            currentDestFolder =
                                FileProcessingUtils.determineCurrentDestFolder(srcParentFolder, currentSrcFile,
                                    origDestFolder);

                            if (currentDestFolder instanceof PXFile)
                            {
                                //
                                // We are sending from the source folder to a device so check if we are a bundle as well
                                //
                                String fileOnTargetPath = currentDestFolder.getFullPath();

                                // A device path that contains the lesson bundle extension has that
                                // extension removed, so files go into the folder without the
                                // extension.
                                if (fileOnTargetPath.indexOf(LessonBundleAPI.LESSON_BUNDLE_EXT) != -1)
                                {
                                    fileOnTargetPath = fileOnTargetPath.replaceAll(LessonBundleAPI.LESSON_BUNDLE_EXT,
                                        "");
                                    currentDestFolder = new PXFile(currentDestFolder.getDevice(), fileOnTargetPath);
                                }
                            }

                            // destFolderToCopyNameMap maps an original folder path to the uniquely
                            // named copy made for it. Any destination path that starts with a
                            // mapped key is moved under the copy. For example, if "/A" maps to
                            // "/C", then "/A/B" becomes "/C/B".
                            Iterator it = destFolderToCopyNameMap.keySet().iterator();
                            String currentDestPath = currentDestFolder.getFullPath();

                            String unAlteredPath;
                            String newPath = null;

                            while (it.hasNext())
                            {
                                unAlteredPath = (String) it.next();
                                if (currentDestPath.indexOf(unAlteredPath) == 0)
                                {
                                    newPath =
                                        (String) destFolderToCopyNameMap.get(unAlteredPath)
                                            + currentDestPath.substring(unAlteredPath.length());
                                    break;
                                }
                            }

                            if (null != newPath)
                            {
                                currentDestFolder = currentDestFolder.getDevice().getFile(newPath);
                            }

                            String dialogTitle = altProgTitle;
                            String sourceFileParentFolderName = currentSrcFile.getParent().getDisplayName();

                            // If files to be sent require conversion to a supported file type,
                            // do the conversion now.
                            int conversionRC = doConversion(origDestFolder);

                            // The host source file is gone; doConversion has already shown the
                            // error, so the rest of the send is abandoned.
                            if (CONVERSION_HOST_FILE_MISSING == conversionRC)
                            {
                                break;
                            }

                            // With no converter loaded, this file is skipped and the loop moves on
                            // to the next one.
                            if (CONVERSION_NO_CONVERTER == conversionRC)
                            {
                                currentFileIndex++;
                                continue;
                            }

                            setCurrentFileOnTrasferInfoOnDialog(dialogTitle, currentFileIndex, numOfFiles,
                                currentSrcFile.getDisplayName(), sourceFileParentFolderName,
                                currentDestFolder.getDisplayName(), altProgressMessage);

                            // See if we already have a file or folder of the same name present.
                            // If so and the source file is a folder, and the destination folder already
                            // exists, don't try to recreate it.
                            IPXFile fileOnTarget =
                                currentDestFolder.getDevice().getFile(currentDestFolder.getFullPath(),
                                    currentSrcFile.getName());

                            // The same bundle-extension removal is applied to the target file, so
                            // the existence check looks at the path without the extension.
                            if (fileOnTarget instanceof PXFile)
                            {
                                //
                                // We are sending from the source folder to a device so check if we are a bundle as well
                                //
                                String fileOnTargetPath = fileOnTarget.getFullPath();

                                if (fileOnTargetPath.indexOf(LessonBundleAPI.LESSON_BUNDLE_EXT) != -1)
                                {
                                    fileOnTargetPath = fileOnTargetPath.replaceAll(LessonBundleAPI.LESSON_BUNDLE_EXT,
                                        "");
                                    fileOnTarget = new PXFile(fileOnTarget.getDevice(), fileOnTargetPath);
                                }
                            }

                            boolean fileAlreadyPresent = fileOnTarget.doesExist();

                            if (currentSrcFile.isFolder())
                            {
                                // A folder copied into its own parent on the connected device gets a unique
                                // copy name; otherwise the folder is only created when it does not exist yet.
                                if (srcParentEqualsDest(currentSrcFile, origDestFolder)
                                    && PXConnectApp.getInstance().connectedDevice().equals(currentSrcFile.getDevice()))
                                {
                                    // The folder is copied into its own parent on the connected
                                    // device, so the target gets a new, unused name. Its path is
                                    // recorded so the files inside it follow it into the new
                                    // folder.
                                    IPXFile uniqueNameFolder =
                                        mkUniqueCopyFolder(
                                            ResourceManagement.getRes().getString("DuplicateFileName.Prefix1"),
                                            ResourceManagement.getRes().getString("DuplicateFileName.Prefix2"),
                                            fileOnTarget);
                                    uniqueNameFolder.mkDir();
                                    destFolderToCopyNameMap.put(fileOnTarget.getFullPath(), uniqueNameFolder
                                        .getFullPath());
                                }
                                else
                                {
                                    if (!fileAlreadyPresent)
                                    {
                                        fileOnTarget.mkDir();
                                    }
                                }

                            }
                            else
                            {
                                // A file cannot replace an existing folder of the same name.
                                if (fileAlreadyPresent && currentSrcFile.isFile() && fileOnTarget.isFolder())
                                {
                                    infoAndPrompt.displayError(ResourceManagement.getRes().getString(
                                        "Error.RenameAlreadyExists"));
                                }
                                else
                                // File to File. Here the write (and therefore delete) will occur.
                                {
                                    // The overwrite prompt appears only for existing targets, when
                                    // Yes to All has not been chosen, when the files are not being
                                    // duplicated in place, and when the operation can be
                                    // cancelled. Reply 1 skips the file, 2 stops the whole send, 3
                                    // answers yes for all later files, and any other reply
                                    // overwrites this one file.
                                    if (fileAlreadyPresent && !yesToAll && !duplicateSelectedFilesFolders && canCancel)
                                    {
                                        String message =
                                            ResourceManagement.getFormattedString("SendFile.AlreadyPresent.Message",
                                                new String[] { currentSrcFile.getDisplayName() });
                                        int rc = infoAndPrompt.displayYesYesToAllNoCancelPrompt(message);
                                        if (IUserInfoAndPrompt.NO == rc)
                                        {
                                            currentFileIndex++;
                                            continue; // Skip this file.
                                        }
                                        else
                                        {
                                            if (IUserInfoAndPrompt.YESTOALL == rc)
                                            {
                                                yesToAll = true;
                                            }
                                            else if (IUserInfoAndPrompt.CANCEL == rc)
                                            {
                                                break;
                                            }
                                        }
                                    }

                                    // The cancel button stays disabled while an existing file is
                                    // being overwritten, unless the copy stays in its own source
                                    // folder.
                                    boolean enableCancelButton =
                                        (canCancel && (!fileAlreadyPresent || srcParentEqualsDest(currentSrcFile,
                                            currentDestFolder)));
                                    setProgressDialogCancelButtonEnabled(enableCancelButton);

                                    final PXStatus status = new PXStatus();
                                    final IPXFile theCurrentDestFolder = currentDestFolder;

                                    // If the conversion step succeeded or was not needed, kick off the operation.
                                    if (CONVERSION_SUCCESS == conversionRC)
                                    {
                                        // Copy from a device other than the connected one to another device:
                                        // go through a temp folder on the host.
                                        if (!(currentSrcFile.getDevice().getRoot() instanceof PXHostFile)
                                            && (theCurrentDestFolder.getDevice() instanceof PXDevice)
                                            && !PXConnectApp.getInstance().connectedDevice().equals(
                                                currentSrcFile.getDevice())
                                            && !currentSrcFile.getDevice().equals(theCurrentDestFolder.getDevice()))
                                        {
                                            // First need to connect to source
                                            PXConnectApp.getInstance().connect((PXDevice) currentSrcFile.getDevice(),
                                                currentSrcFile.getDevice().isNonResponsive());

                                            // To a temp folder
                                            IPXFile tempFolder = new PXHostFile(FileUtility.createTempFolder());
                                            PXStatus tempStatus = new PXStatus();
                                            app.copyFile(currentSrcFile, tempFolder, tempStatus);

                                            // Then connect back to the destination
                                            PXConnectApp.getInstance().connect(
                                                (PXDevice) theCurrentDestFolder.getDevice(),
                                                theCurrentDestFolder.getDevice().isNonResponsive());

                                            // The relay copies run on this thread, so progress can
                                            // only be shown as 0 before the upload and 100 after
                                            // it.
                                            progressDialog.setProgress(0);

                                            // Then copy up to the device from the host.
                                            // prepend the temp folder
                                            IPXFile file1 =
                                                new PXHostFile(tempFolder.getFullPath() + File.separator
                                                    + currentSrcFile.getName());
                                            app.copyFile(file1, theCurrentDestFolder, status);

                                            file1.delete();
                                            progressDialog.setProgress(100);
                                        }
                                        else // normal operation
                                        {
                                            // The normal copy runs on a separate thread, and
                                            // updateProgressDialog polls status until it is no
                                            // longer in progress.
                                            new Thread()
                                            {
                                                // Copy on a separate thread while the progress is polled below.
                                                @Override
                                                public void run()
                                                {
                                                    app.copyFile(currentSrcFile, theCurrentDestFolder, status);
                                                }
                                            }.start();
                                        }

                                        // Cancel is forwarded through status here. The
                                        // hasBeenCancelled check below then ends the whole loop.
                                        updateProgressDialog(status);
                                    }
                                    else
                                    // The file could not be converted.
                                    {
                                        // This branch is reached only when doConversion returns
                                        // CONVERSION_FAILED. The file is not copied and is
                                        // reported at the end.
                                        unsupportedFilesWereNotConverted = true;
                                    }

                                    // If we have a hard error or an IO Exception stop immediately.
                                    if (status.errorOccured())
                                    {
                                        infoAndPrompt.displayError(ResourceManagement.getRes().getString(
                                            status.getError()));

                                        SwingUtilities.invokeLater(new Runnable()
                                        {
                                            public void run()
                                            {
                                                DeviceExplorer deviceExplorer = DeviceExplorer.getInstance();
                                                String error = status.getError();

                                                if (error.equals("Error.DeviceFileXfer.Get.BadPath")
                                                    || error.equals("Error.DeviceFileXfer.HostIOFailed"))
                                                {
                                                    if (currentSrcFile instanceof PXFile)
                                                    {
                                                        deviceExplorer.getDeviceFileBrowser().refresh();
                                                    }
                                                    else if (currentSrcFile instanceof PXHostFile)
                                                    {
                                                        deviceExplorer.getComputerFileBrowser().refresh();
                                                    }
                                                }
                                            }
                                        });

                                        // Waits 250 ms before leaving the loop. The refresh queued
                                        // above runs later on the Swing event thread.
                                        SendProcessing.sleep(250);
                                        break;
                                    }

                                    if (status.hasBeenCancelled())
                                    {
                                        infoAndPrompt.displayError(ResourceManagement.getRes().getString(
                                            "Error.OperationCancelled"));

                                        break;
                                    }

                                    // Now check to see if there was unsupported files that were
                                    // skipped in a group copy, If it is true, save it for later display.
                                    if ((null != status.getErrorDetail())
                                        && status.getErrorDetail().equals("SendFile.UnsupportedFilesSkipped.Message"))
                                    {
                                        unsupportedFilesWereSkipped = true;
                                    }
                                }
                            } // if currentSrcFile is a folder

                            currentFileIndex++;

                        }

                        // All files were processed: report skipped or unconverted files and run the completion task.
                        if (currentFileIndex >= numOfFiles)
                        {
                            String errorMessageKey = null;

                            errorMessageKey =
                                getLastInfoMessage(unsupportedFilesWereSkipped, unsupportedFilesWereNotConverted);

                            if (null != errorMessageKey)
                            {
                                infoAndPrompt.displayInfo(ResourceManagement.getString(errorMessageKey));
                            }

                            if (null != runOnSuccessfulCompletion)
                            {
                                runOnSuccessfulCompletion.run();
                            }
                        }
                    }
                    catch (DeviceException e)
                    {
                        infoAndPrompt.displayError(ResourceManagement.getRes().getString(e.getMessage()));
                    }
                    finally
                    {
                        // runCleanup runs whether or not the send succeeded. It runs before the
                        // dialog is hidden and before waiters are notified.
                        if (null != runCleanup)
                        {
                            runCleanup.run();
                        }

                        finalWrapup(progressDialog, refreshable);

                        // Reset flags.
                        isIndeterminate = false;
                        showFileNames = false;
                        showParentFolder = false;
                    }
                }
            }
        }.start();

    }

    /**
     * Waits up to milleseconds for the active send to finish, returning at once if none is active.
     * It waits only once, so it returns after a notify or the timeout. If interrupted, it waits
     * again for the time that is left.
     */
    public synchronized void waitForSendProcessingToFinish(long milleseconds)
    {
        long end = System.currentTimeMillis() + milleseconds;
        try
        {
            if (sendProcessingActive)
            {
                getInstance().wait(milleseconds);
            }
        }
        catch (InterruptedException e)
        {
            m_logger.warning("InterruptedException occured!");
            // The time left is measured from the first call. For example, a 5000 ms wait
            // interrupted after 2000 ms waits about 3000 ms more.
            long remainder = end - System.currentTimeMillis();
            if (remainder > 0)
            {
                waitForSendProcessingToFinish(remainder);
            }
        }
    }

    /**
     * Polls the copy status every 10 ms until it leaves the in-progress state. A cancel in the
     * dialog is passed to status, and each progress update is sent to the Swing event thread.
     */
    private void updateProgressDialog(final PXStatus status)
    {
        // Send progress to progress dialog.
        while (status.inProgress())
        {
            if (progressDialog.hasBeenCanceled())
            {
                status.cancel();
            }

            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    progressDialog.setProgress(status.progressPercentage());
                    progressDialog.setIndeterminate(isIndeterminate);
                }
            });

            sleep(10);
        }
    }

    /**
     * Returns one of the CONVERSION_ codes for currentSrcFile. On success it may replace
     * currentSrcFile with a converted temp file, which is then the file copied.
     */
    private int doConversion(IPXFile destFolder) throws DeviceException
    {
        if (fileConversionAPI.isConversionAllowed(currentSrcFile, destFolder))
        {
            if (currentSrcFile.isConvertibleToSupported())
            {
                try
                {
                    if (currentSrcFile.doesExist())
                    {
                        String supportedExtension =
                            app.connectedDevice().getDeviceInfo().getDefaultFileTypeExtension();

                        currentSrcFile = currentSrcFile.convertToTempFile(supportedExtension);
                        return CONVERSION_SUCCESS;
                    }

                    // The source file on the host no longer exists. Let everyone know.
                    if (DeviceExplorer.getInstance() != null)
                    {
                        String msg = ResourceManagement.getRes().getString("Error.DeviceFileXfer.HostIOFailed");
                        infoAndPrompt.displayError(msg);
                        DeviceExplorer.getInstance().getComputerFileBrowser().refresh();
                    }

                    return CONVERSION_HOST_FILE_MISSING;
                }
                catch (DeviceException de)
                {
                    return CONVERSION_FAILED;
                }
            }

            if (!currentSrcFile.isFolder())
            {
                if (!SupportedFileTypes.isDocumentFileType(currentSrcFile.getName()))
                {
                    // The missing-converter notice appears only once for the life of the
                    // singleton. After that, such files return CONVERSION_SUCCESS and are sent as
                    // they are.
                    if (!fileConversionAPI.isFileConversionAPIAvailable())
                    {
                        if (!FileConversionNotLoadedErrorHasBeenDisplayed)
                        {
                            String message =
                                ResourceManagement.getRes().getString("Error.FileConversionAPIFailedToLoad");
                            infoAndPrompt.displayInfo(message);
                            FileConversionNotLoadedErrorHasBeenDisplayed = true;

                            return CONVERSION_NO_CONVERTER;
                        }
                    }
                }
            }
        }

        return CONVERSION_SUCCESS;
    }

    /**
     * Creates a 0 to 100 dialog that starts indeterminate and cancelable. It shows the dialog on
     * the event thread, then polls every 100 ms until the dialog is visible. It must not be called
     * on the event thread.
     */
    private void initProgressDialog(ImageIcon icon)
    {
        progressDialog = new ProgressDialog(infoAndPrompt.getMainFrame(), true, 0, 100);

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setSize(400, 300);
        progressDialog.setImage(icon);

        final String title = ResourceManagement.getRes().getString("SendFile.Progress.PrepPhase.Title");

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                progressDialog.setTitle(title);
                progressDialog.setVisible(true);
            }
        });

        while (!progressDialog.isVisible())
        {
            sleep(100);
        }
    }

    /**
     * Sets the dialog title and message on the event thread. The title is a MessageFormat pattern
     * where {0} is the 1-based file number and {1} is the total, so index 0 of 5 gives "1" and
     * "5".
     */
    private void setCurrentFileOnTrasferInfoOnDialog(final String dialogTitle, final int fileNumber,
        final int totalFiles, final String fileDisplayName, final String sourceFileParentFolderName,
        final String currentDestFolderName, final String altMessage)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                String title = dialogTitle;

                // With showFileNames set, the per-file title replaces both the alternate title and
                // the default title.
                if (showFileNames)
                {
                    title =
                        ResourceManagement.getFormattedString("OpenFile.Progress.Title",
                            new String[] { currentSrcFile.getDisplayName() });
                }
                // When no alternate title is given and showFileNames is off, the default send
                // title is used.
                if (null == title)
                {
                    title = ResourceManagement.getRes().getString("SendFile.Progress.Title");
                }

                // Patch the format in the numbers
                title = MessageFormat.format(title, Integer.toString(fileNumber + 1), Integer.toString(totalFiles));

                progressDialog.setTitle(title);

                String message = null;

                // With showParentFolder set, an HTML message shows the file name and its parent
                // path in bold, and altMessage is not used.
                if (showParentFolder)
                {
                    Object[] htmlArgs =
                        new Object[] { " <strong>" + currentSrcFile.getDisplayName() + "</strong><br>",
                            " <strong>" + currentSrcFile.getParentPath() + "</strong>" };

                    message = "<html>" + ResourceManagement.getFormattedString("OpenFile.Progress.Message", htmlArgs);
                    message = message + "</html>";
                }
                else
                {
                    message =
                        (altMessage != null) ? altMessage : ResourceManagement.getFormattedString(
                            "SendFile.Progress.Message", new String[] { fileDisplayName, sourceFileParentFolderName,
                                currentDestFolderName });
                }

                progressDialog.setMessage(message);

                progressDialog.setIndeterminate(isIndeterminate);
            }
        });
    }

    /**
     * invokeAndWait makes sure the button state is applied before the copy starts. An interrupt or
     * a failure inside the call is ignored.
     */
    private void setProgressDialogCancelButtonEnabled(final boolean enableCancelButton)
    {
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    progressDialog.enableCancelButton(enableCancelButton);
                }
            });
        }
        catch (InterruptedException e)
        {
        }
        catch (InvocationTargetException e)
        {
        }
    }

    /**
     * Maps the two end-of-send flags to an info message key. Both flags give the combined key, and
     * neither gives null, so no message is shown.
     */
    private String getLastInfoMessage(boolean unsupportedFilesWereSkipped, boolean unsupportedFilesWereNotConverted)
    {
        String errorMessageKey = null;

        // Print out a message to let them know if any files were skipped or failed to convert.
        if (unsupportedFilesWereSkipped)
        {
            if (unsupportedFilesWereNotConverted)
            {
                errorMessageKey = "Error.UnsupportedFilesSkippedAndFileConversionFailed";
            }
            else
            // Only unsupported files were skipped.
            {
                errorMessageKey = "SendFile.UnsupportedFilesSkipped.Message";
            }
        }
        else
        // We didn't have any unsupported files skipped, but some files failed to convert, let them know.
        if (unsupportedFilesWereNotConverted)
        {
            errorMessageKey = "Error.FileConversionFailed";
        }

        return errorMessageKey;
    }

    // This starts up the refresh of the destination folder showing the newly sent files to it.
    protected void finalWrapup(final ProgressDialog dlgProg, final IRefreshable refreshable)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (null != dlgProg)
                {
                    dlgProg.setVisible(false);
                }

                PXConnectApp.getInstance().updateStatus();

                if (null != refreshable)
                {
                    refreshable.refresh();
                }

                MainFrame.busy(false);
            }
        });

        // Mark send processing as done and wake up threads waiting in waitForSendProcessingToFinish().
        sendProcessingActive = false;
        notifyAll();
    }

    /**
     * Make a unique folder name for copying a folder of the same name to the same parent as the source.
     *
     * @param prefix1
     *            First word of prefix.
     * @param prefix2
     *            Second word of prefix.
     * @param folder
     *            IPXFile Folder
     * @return An IPXFile that represents the new Folder.
     * @throws DeviceException
     */
    protected IPXFile mkUniqueCopyFolder(String prefix1, String prefix2, IPXFile folder) throws DeviceException
    {
        IPXFile file = null;
        int num = 1;
        // A bundle keeps the lesson bundle extension in the new name.
        String folderName =
            folder.isBundle() ? (folder.getDisplayName() + LessonBundleAPI.LESSON_BUNDLE_EXT) : folder.getDisplayName();

        while (null == file && num < 999)
        {
            if (num == 1)
            {
                file =
                    folder.getDevice().getFile(folder.getParentPath(),
                        prefix1 + " " + prefix2 + " " + folderName);
            }
            else
            {
                file =
                    folder.getDevice().getFile(folder.getParentPath(),
                        prefix1 + " (" + num + ") " + prefix2 + " " + folderName);
            }

            if (file.doesExist())
            {
                // Increment the folder number and try again.
                num++;
                file = null;
            }
        }

        return file;
    }

    // Returns true when the source file's parent folder is the destination folder.
    protected boolean srcParentEqualsDest(IPXFile srcFile, IPXFile destFolder)
    {
        if ((srcFile != null) && (destFolder != null) && (srcFile.getParentPath().equals(destFolder.getFullPath())))
        {
            return true;
        }

        return false;
    }

    /**
     * Sorts out the bad relationships associated with copying a folder onto itself or into a folder below it on the
     * same device.
     *
     * @param srcFile
     *            Source IPXFile
     * @param destFolder
     *            Destination IPXFile that should definitely be a folder.
     * @return True when this is a bad relationship, else false.
     */
    protected boolean badSrcDestRelationship(IPXFile srcFile, IPXFile destFolder)
    {
        boolean badRelationship = false;

        try
        {
            if (destFolder != null && srcFile != null)
            {
                // On the same Device
                if (srcFile.getDevice() == destFolder.getDevice())
                {
                    if (srcFile.isFolder())
                    {
                        String srcPath = srcFile.getFullPath();
                        String destPath = destFolder.getFullPath();
                        if (destPath.startsWith(srcPath)
                            && (destPath.length() == srcPath.length() || srcPath.endsWith("/")
                                || srcPath.endsWith("\\") || destPath.charAt(srcPath.length()) == '/'
                                || destPath.charAt(srcPath.length()) == '\\'))
                        {
                            badRelationship = true;
                        }
                    }
                }
            }
        }
        catch (DeviceException e)
        {
            // Ignore; treated as no bad relationship.
        }

        return badRelationship;
    }

    /**
     * Checks the folder depth rule for devices that do not support nested folders.
     *
     * @param srcFileArray
     *            An array of files to be dropped in.
     * @param destFolder
     *            Parent folder being dropped into.
     * @return True when the rule is violated.
     * @throws DeviceException
     */
    protected boolean hierarchyRuleViolated(IPXFile[] srcFileArray, IPXFile destFolder) throws DeviceException
    {
        boolean ruleViolated = false;

        // The rule only applies when dropping onto a device.
        if ((srcFileArray != null) && (srcFileArray.length >= 1) && destFolder.getDevice() instanceof PXDevice)
        {
            PXDevice device = (PXDevice) destFolder.getDevice();
            IPXFile root = device.getRoot();

            // First we need to get the hierarchy of the parent of the first selected folder. We only need
            // to test the first file since they must be from the same parent.
            IPXFile srcParent = srcFileArray[0].getDevice().getFile(srcFileArray[0].getParentPath());
            int srcParentPathLevels = srcParent.getHierarchy().length;

            // Dropping into the root allows one folder level below it; any other folder allows none.
            int folderLevelsAllowed;

            // The root is compared by identity with destFolder, so only the device's own root
            // object allows one folder level.
            if (root == destFolder)
            {
                folderLevelsAllowed = 1;
            }
            else
            {
                folderLevelsAllowed = 0;
            }

            // Make sure the hierarchy depth of any file dropped does not exceed the allowed levels.
            IPXFile srcFile = null;

            for (int i = 0; i < srcFileArray.length && !ruleViolated; i++)
            {
                srcFile = srcFileArray[i];

                // Files get one extra level; folders do not.
                int addOne = srcFile.isFolder() ? 0 : 1;

                if (srcFile.getHierarchy().length - srcParentPathLevels > (folderLevelsAllowed + addOne))
                {
                    ruleViolated = true;
                }
            }
        }

        return ruleViolated;
    }

    /**
     * This check applies only when the destination is a device without nested folder support. The
     * source is expanded again here so that every file inside a dropped folder is checked.
     */
    public void compatibilityCheck(IPXFile[] fileArray, IPXFile destFolder) throws DeviceException
    {
        // Before anything happens, check the rules to determine if they will lead to an exception.
        if (destFolder.getDevice() instanceof PXDevice)
        {
            if (!((PXDevice) destFolder.getDevice()).isNestedFoldersSupported())
            {
                m_logger.log(Level.INFO, "Nested folders are not supported");

                Vector expandedFileVector = FileProcessingUtils.expandFoldersInFileArray(fileArray);

                IPXFile[] expandedFileArray =
                    (IPXFile[]) expandedFileVector.toArray(new IPXFile[expandedFileVector.size()]);

                if (hierarchyRuleViolated(expandedFileArray, destFolder))
                {
                    // This rule would be violated throw an exception
                    throw new DeviceHierarchyException("Error.DeviceVersionHierarchyRule");
                }
            }
            else
            {
                m_logger.log(Level.INFO, "Nested folders are supported");
            }
        }
    }

    /**
     * Sleeps, ignoring any interrupt; the caller's loop goes on as if the full delay had passed.
     */
    protected static void sleep(long msecs)
    {
        try
        {
            Thread.sleep(msecs);
        }
        catch (InterruptedException e)
        {
        }
    }

}
