/*
 * Implements IShinyCommproxyEventLister with six empty callbacks, so it can be registered where a
 * listener is required but file send, collect and delete events should simply be ignored.
 */
package com.ti.education.nav.shiny;

import com.ti.et.education.commproxy.INodeID;

class NullShinyCommproxyEventLister implements IShinyCommproxyEventLister {
    public void sendingFile(String filePath, INodeID destinationNodeID) {
    }

    public void fileSent(String filePath, INodeID destinationNodeID) {
    }

    public void collectingFile(String filePath, INodeID sourceNodeID) {
    }

    public void fileCollected(String filePath, INodeID sourceNodeID) {
    }

    public void deletingFile(String filePath, INodeID destinationNodeID) {
    }

    public void fileDeleted(String filePath, INodeID sourceNodeID) {
    }
}
