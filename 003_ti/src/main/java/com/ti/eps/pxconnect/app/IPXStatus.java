/*
 * Defines a status that a caller polls while a command runs, together with the fixed set of error
 * keys that getError can report. A caller reads inProgress and progressPercentage while work goes
 * on, then errorOccured, and calls getError only after that returns true, since getError yields
 * null otherwise. Each key is a dotted string, and the fields are implicitly public static final
 * compile-time constants, so a string an implementation builds at run time matches a key only
 * through equals, not through ==.
 */
package com.ti.eps.pxconnect.app;

public interface IPXStatus {
    // Returns true if the command is still in progress, otherwise returns false.
    public boolean inProgress();
    
    // Returns an int from 0-100 representing how much progress has been made on this step of the command.
    public int progressPercentage();
    
    // Returns true if an error occurred
    public boolean errorOccured();
    
    // Returns an error string if errorOccured returns true, otherwise returns null.
    public String getError();

    // you probably need to care about only getError values and that would be one of the following strings...
    public String BAD_SEND_DESTINATION = "Error.BadSendDestination"; 
    /**
     * Two keys use the InternalError prefix instead of Error, so any check on the Error. prefix
     * leaves out this one and MUST_COPY_TO_FOLDER.
     */
    public String SEND_FOLDER_NOT_SUPPORTED = "InternalError.CantSendFolder";
    public String MUST_COPY_TO_FOLDER = "InternalError.MustCopyToFolder";
    public String OPERATION_CANCELLED = "Error.OperationCancelled";
    public String DEVICE_NOT_CONNECTED = "Error.DeviceNotConnected";
    public String MAKE_DIRECTORY_FAILED = "Error.MakeDirectoryFailed";
    public String DEVICE_FILE_NOT_FOUND = "Error.DeviceFileNotFound";
    public String DEVICE_FOLDER_NOT_FOUND = "Error.DeviceFolderNotFound";
    public String DELETE_FILE_FAILED = "Error.DeleteFileFailed";
    public String DEVICE_BAD_FILE_TYPE = "Error.DeviceBadFileType";
    public String FILEOS_RULE_VIOLATED_TYPE = "Error.FileOSRuleViolatedType";
    public String DEVICE_HIERARCHY_RULE = "Error.DeviceHierarchyRule";
    public String DEVICE_VERSION_HIERARCHY_RULE = "Error.DeviceVersionHierarchyRule";
    public String DEVICE_VERSION_SUBFOLDERS_RULE = "Error.DeviceVersionSubfoldersRule";
    public String DEVICE_SUBFOLDERS_LIMIT_RULE = "Error.DeviceSubfoldersLimitRule";
    public String DEVICE_FILE_IN_TOP_FOLDER = "Error.DeviceFileInTopFolder";
    public String REMOVE_DIRECTORY_FAILED = "Error.RemoveDirectoryFailed";
    public String RENAME_FAILED = "Error.RenameFailed";
    public String RENAME_BAD_CHARS = "Error.RenameBadChars";
    public String RENAME_PATH_TOO_LONG = "Error.RenamePathTooLong";
    public String RENAME_ALREADY_EXISTS = "Error.RenameAlreadyExists";
    public String RENAME_FAILED_ON_HOST = "Error.RenameFailedOnHost";
    /**
     * Unlike the other rename keys, this one puts a dot after Rename, so a startsWith test on
     * Error.Rename. finds only this key.
     */
    public String RENAME_MSG_DEVICE_DISK_FULL = "Error.Rename.DeviceDiskFull";
    public String RENAME_INVALID_FILE = "Error.RenameInvalidFile";
    /**
     * This install key sits outside the Error.DeviceInstallOS group that the other install keys
     * share, so a test on that prefix misses it.
     */
    public String INSTALL_OS_MSG_CANT_DOWNGRADE = "Error.CantDowngrade";
    public String INSTALL_OS_MSG_BAD_FILE  = "Error.DeviceInstallOS.BadFile";
    public String INSTALL_OS_MSG_WRONG_DEVICE_TYPE = "Error.DeviceInstallOS.WrongDeviceType";
    public String INSTALL_OS_MSG_BUSY = "Error.DeviceInstallOS.Busy";
    public String INSTALL_OS_MSG_DISK_FULL = "Error.DeviceInstallOS.DiskFull";
    public String INSTALL_OS_MSG_BATTERY_LOW = "Error.DeviceInstallOS.BatteryLow";
    public String INSTALL_OS_MSG_DEVICENOTREADY = "Error.DeviceInstallOS.DeviceNotReady";
    public String RESTORE_MSG_BUSY = "Error.DeviceRestore.Busy";
    public String RESTORE_MSG_DISK_FULL = "Error.DeviceRestore.DiskFull";
    public String RESTORE_MSG_BATTERY_LOW = "Error.DeviceRestore.BatteryLow";
    public String RESTORE_MSG_DEVICENOTREADY = "Error.DeviceRestore.DeviceNotReady";
    /**
     * This key has neither the Error nor the InternalError prefix and ends in Message, so
     * prefix-based tests do not catch it.
     */
    public String FILE_XFER_INVALID_FILE_TYPE = "SendFile.UnsupportedFilesSkipped.Message";
    public String FILE_XFER_MSG_HOST_DISK_FULL = "Error.DeviceFileXfer.HostDiskFull";
    public String FILE_XFER_MSG_DEVICE_DISK_FULL = "Error.DeviceFileXfer.DeviceDiskFull";
    public String FILE_XFER_MSG_HOST_IO_FAILED = "Error.DeviceFileXfer.HostIOFailed";
    public String FILE_XFER_MSG_INVALID_FILENAME = "Error.DeviceFileXfer.InvalidFilename";
    public String FILE_XFER_MSG_PERMISSION_DENIED = "Error.DeviceFileXfer.PermissionDenied";
    public String FILE_XFER_MSG_BAD_PATH = "Error.DeviceFileXfer.BadPath";
    public String FILE_XFER_MSG_SEND_BAD_PATH = "Error.DeviceFileXfer.Send.BadPath";
    public String FILE_XFER_MSG_SEND_DEST_MISSING = "Error.DeviceFileXfer.Send.DestMissing";
    public String FILE_XFER_MSG_GET_BAD_PATH = "Error.DeviceFileXfer.Get.BadPath";
    public String FILE_XFER_MSG_COPY_BAD_PATH = "Error.DeviceFileXfer.Copy.BadPath";
    public String FILE_XFER_MSG_COPY_DEST_MISSING = "Error.DeviceFileXfer.Copy.DestMissing";
    public String FILE_XFER_MSG_PATH_TOO_LONG = "Error.DeviceFileXfer.PathTooLong";    
    public String FILE_XFER_MSG_TO_HOST_FAILURE = "Error.DeviceFileXfer.ToHostFailure";    
    /**
     * Unlike the transfer keys above, this one sits outside the Error.DeviceFileXfer group, so a
     * test on that prefix misses it.
     */
    public String FILE_XFER_MSG_INTRAHOST_FAILURE = "Error.IntraHostXferFailure";   
    public String SCREEN_CAPTURE_FAILURE = "Error.ScreenCaptureFailure";      
    public String GENERIC_COMM_FAILURE = "Error.GenericCommFailure";    
    public String HOST_FILE_INACCESSABLE = "Error.CantAccessHostFolder";     
    public String FILE_CONVERSION_FAILED = "Error.FileConversionFailed";   
    /**
     * Covers the case where unsupported files were skipped and a conversion also failed; it is a
     * separate key, not the two single keys joined, so matching either single key will not find
     * it.
     */
    public String FILE_XFER_INVALID_FILE_TYPE_AND_FILE_CONVERSION_FAILED = "Error.UnsupportedFilesSkippedAndFileConversionFailed";
}
