package com.ti.et.fileManagement.exports;

/**
 * This interface indicates the status of an operation performed by the file
 * manager.
 * 
 * 
 */

public interface IStatus {
	
	/**
	 * Each value here is a message key, not display text, and is looked up in resource bundles, so
	 * changing a value breaks the matching translation entry.
	 */
	public final static String BAD_SEND_DESTINATION = "Error.BadSendDestination";	

	public final static String SEND_FOLDER_NOT_SUPPORTED = "InternalError.CantSendFolder";	
	
	public final static String OPERATION_CANCELLED = "Error.OperationCancelled";	

	public final static String DEVICE_NOT_CONNECTED = "Error.DeviceNotConnected";	
	
	public final static String MAKE_DIRECTORY_FAILED = "Error.MakeDirectoryFailed";	

	public final static String DEVICE_FILE_NOT_FOUND = "Error.DeviceFileNotFound";	

	public final static String DEVICE_FOLDER_NOT_FOUND = "Error.DeviceFolderNotFound";	
	
	public final static String DELETE_FILE_FAILED = "Error.DeleteFileFailed";

	public final static String DEVICE_HIERARCHY_RULE = "Error.DeviceHierarchyRule";
	
	public final static String DEVICE_VERSION_HIERARCHY_RULE = "Error.DeviceVersionHierarchyRule";

	public final static String DEVICE_VERSION_SUBFOLDERS_RULE = "Error.DeviceVersionSubfoldersRule";

	public final static String DEVICE_SUBFOLDERS_LIMIT_RULE = "Error.DeviceSubfoldersLimitRule";

	public final static String DEVICE_FILE_IN_TOP_FOLDER = "Error.DeviceFileInTopFolder";
	
	public final static String REMOVE_DIRECTORY_FAILED = "Error.RemoveDirectoryFailed";

	public final static String RENAME_FAILED = "Error.RenameFailed";
	
	public final static String RENAME_BAD_CHARS = "Error.RenameBadChars";
	
	public final static String RENAME_PATH_TOO_LONG = "Error.RenamePathTooLong";
	
		/**
		 * Keep values unique; two constants with the same key could not be told apart by getError.
		 */
		public final static String RENAME_ALREADY_EXISTS = "Error.RenameAlreadyExists";

	public final static String RENAME_MSG_DEVICE_DISK_FULL = "Error.Rename.DeviceDiskFull";
	/**
	 *If a user somehow renames a file but causes it to be invalid based on our definitions
	 */
	public final static String RENAME_INVALID_FILE = "Error.RenameInvalidFile";
	
	/**
	 * These error states can occur when the Installer fails.
	 */
	public final static String INSTALL_OS_MSG_CANT_DOWNGRADE = 			"Error.CantDowngrade";
	/**
	 * The install keys share the DeviceInstallOS prefix so they group together in the resource
	 * file.
	 */
	public final static String INSTALL_OS_MSG_BAD_FILE = 		 			"Error.DeviceInstallOS.BadFile";
	public final static String INSTALL_OS_MSG_WRONG_DEVICE_TYPE = 	        "Error.DeviceInstallOS.WrongDeviceType";
	public final static String INSTALL_OS_MSG_BUSY = 						"Error.DeviceInstallOS.Busy";
	public final static String INSTALL_OS_MSG_DISK_FULL = 					"Error.DeviceInstallOS.DiskFull";
	public final static String INSTALL_OS_MSG_BATTERY_LOW = 	    		"Error.DeviceInstallOS.BatteryLow";
	public final static String INSTALL_OS_MSG_DEVICENOTREADY = 		    	"Error.DeviceInstallOS.DeviceNotReady";

	/**
	 * These status codes are for the descriptive reporting of the issue
	 * when trying to transfer files.
	 */
	 
	 /**
	 * This error is used when a file is skipped due to incompatible file extension.
	 */
	public final static String FILE_XFER_INVALID_FILE_TYPE = "SendFile.UnsupportedFilesSkipped.Message";
	
	/**
	 * The host disk is full.
	 */
	public final static String FILE_XFER_MSG_HOST_DISK_FULL = "Error.DeviceFileXfer.HostDiskFull";

	 /**
	 * The device disk is full.
	 */
	public final static String FILE_XFER_MSG_DEVICE_DISK_FULL = "Error.DeviceFileXfer.DeviceDiskFull";

	 /**
	 * Reading or writing a file on the host failed.
	 */
	public final static String FILE_XFER_MSG_HOST_IO_FAILED = "Error.DeviceFileXfer.HostIOFailed";

	/**
	 * Transfer keys share the DeviceFileXfer prefix; Send, Get and Copy variants separate the
	 * direction of the transfer that failed.
	 */
	public final static String FILE_XFER_MSG_INVALID_FILENAME = "Error.DeviceFileXfer.InvalidFilename";

	public final static String FILE_XFER_MSG_PERMISSION_DENIED = "Error.DeviceFileXfer.PermissionDenied";

	public final static String FILE_XFER_MSG_BAD_PATH = "Error.DeviceFileXfer.BadPath";

	public final static String FILE_XFER_MSG_SEND_BAD_PATH = "Error.DeviceFileXfer.Send.BadPath";

	public final static String FILE_XFER_MSG_SEND_DEST_MISSING = "Error.DeviceFileXfer.Send.DestMissing";

	public final static String FILE_XFER_MSG_GET_BAD_PATH = "Error.DeviceFileXfer.Get.BadPath";

	public final static String FILE_XFER_MSG_COPY_BAD_PATH = "Error.DeviceFileXfer.Copy.BadPath";

	public final static String FILE_XFER_MSG_COPY_DEST_MISSING = "Error.DeviceFileXfer.Copy.DestMissing";

	public final static String FILE_XFER_MSG_PATH_TOO_LONG = "Error.DeviceFileXfer.PathTooLong";

	public final static String FILE_XFER_MSG_TO_HOST_FAILURE = "Error.DeviceFileXfer.ToHostFailure";

	/**
	 * This key has no DeviceFileXfer prefix even though it belongs with the transfer errors.
	 */
	public final static String FILE_XFER_MSG_INTRAHOST_FAILURE = "Error.IntraHostXferFailure";

	public final static String GENERIC_COMM_FAILURE = "Error.GenericCommFailure";

	public final static String HOST_FILE_INACCESSABLE = "Error.CantAccessHostFolder";

	public final static String FILE_CONVERSION_FAILED = "Error.FileConversionFailed";

	/**
	 * A single key covers the case where files were both skipped as unsupported and failed
	 * conversion, so callers report it once instead of as two statuses.
	 */
	public final static String FILE_XFER_INVALID_FILE_TYPE_AND_FILE_CONVERSION_FAILED = "Error.UnsupportedFilesSkippedAndFileConversionFailed";

	/**
	 * Web component
	 */
	public final static String WEB_ERR_CONNECTIVITY = "Web.Error.Connectivity.text";
	/**
	 * Web keys end in .text, unlike the other keys, and must be referenced exactly as written.
	 */
	public final static String WEB_ERR_DOWNLOAD_TO_FILE = "Web.Error.Download.To.File.text";

	/**
	 * Error with the temporary directory.
	 */
	public final static String ERR_WITH_TMP_DIR = "Err.With.Tmp.Dir";
	
	//This is the error message displayed if no File Conversion Framework Exists. 
	public final static String NO_FILE_CONVERSION_FRAMEWORK = "Error.NoFileConversionFramework";

	/**
	 * Test to see if there is an operation error status
	 * @return true if there is an error
	 */
	public boolean errorOccured();
	
	/**
	 * @return the error description
	 */
	public String getError();

}
