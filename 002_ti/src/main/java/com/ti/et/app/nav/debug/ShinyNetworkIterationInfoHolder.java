/*
 * Mutable record of one node's measurements for a single test round, filled in by the dialog's
 * listener and read by its table model and CSV writer.
 */
package com.ti.et.app.nav.debug;

import com.ti.et.education.commproxy.INodeID;

class ShinyNetworkIterationInfoHolder {
    /**
     * A null fileName marks a separator row, which the table shows blank.
     */
    private String fileName;
    private String username;
    private INodeID nodeID;
    /**
     * Each time field first holds a System.currentTimeMillis start and is then overwritten with
     * elapsed milliseconds. Zero means the phase has not started; the listener relies on this for
     * collectTime and collectFailedTime.
     */
    private long sendTime;
    private long collectTime;
    private long deleteTime;
    private long collectFailedTime;
    private long screenTime;

    public ShinyNetworkIterationInfoHolder() {
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public INodeID getNodeID() {
        return nodeID;
    }

    public void setNodeID(INodeID nodeID) {
        this.nodeID = nodeID;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public long getCollectFailedTime() {
        return collectFailedTime;
    }

    public void setCollectFailedTime(long collectFailedTime) {
        this.collectFailedTime = collectFailedTime;
    }

    public long getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(long screenTime) {
        this.screenTime = screenTime;
    }

    @Override
    public String toString() {
        // collectFailedTime is printed under the label Collect, the same label used for
        // collectTime.
        return "Send = " + sendTime + ", " + "Collect = " + collectTime + ", " + "Delete = " + deleteTime + ", " + "Collect = " + collectFailedTime + ", " + "Screen = " + screenTime;
    }
}
