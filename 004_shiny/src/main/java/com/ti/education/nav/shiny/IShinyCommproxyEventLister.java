package com.ti.education.nav.shiny;

import com.ti.et.education.commproxy.INodeID;

/**
 * Commproxy events listener.
 *
 */
public interface IShinyCommproxyEventLister {

    /**
     * Fired when the commproxy starts sending a file.
     * @param filePath   the full path and name of the file being sent
     * @param nodeID     the destination nodeID
     */
    void sendingFile(String filePath, INodeID nodeID);

    /**
     * Fired when the commproxy completes sending a file.
     * @param filePath   the full path and name of the file being sent
     * @param nodeID     the destination nodeID
     */
    void fileSent(String filePath, INodeID nodeID);

    /**
     * Fired when the CommProxy starts collecting a file.
     * @param filePath
     * @param nodeID     the nodeID
     */
    void collectingFile(String filePath, INodeID nodeID);

    /**
     * Fired when the Collect completes.
     * @param filePath
     * @param nodeID     the nodeID
     */
    void fileCollected(String filePath, INodeID nodeID);

    /**
     * Fired when the commproxy starts deleting a file.
     * @param filePath   the full path and name of the file being deleted
     * @param nodeID     the destination nodeID
     */
    void deletingFile(String filePath, INodeID nodeID);

    /**
     * Fired when the commproxy completes deleting a file.
     * @param filePath   the full path and name of the file being deleted
     * @param nodeID     the destination nodeID
     */
    void fileDeleted(String filePath, INodeID nodeID);
}
