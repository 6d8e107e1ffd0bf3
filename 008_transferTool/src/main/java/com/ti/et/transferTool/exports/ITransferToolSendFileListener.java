package com.ti.et.transferTool.exports;

import java.io.File;

/**
 * Returns the file object, folder name and device instance ID of the synced file. Both or either of
 * the folder name and device instance ID will depend on the node scheme.
 */
public interface ITransferToolSendFileListener {
    /**
     * Returns the file object, folder name and device instance ID of the synced file.
     * 
     * @param file
     *            File object
     * @param folder
     *            Folder name that the file belongs to. This will be empty or null in students board
     *            node scheme
     * @param deviceInstanceId
     *            Device instance Id
     */
    void fileSend(File file, String folder, String deviceInstanceId);
}
