/*
 * Implements IClientHandler with methods that do nothing: every void method returns at once,
 * queries return null, false or zero, and only the connected-host query builds a real object. It
 * can be passed wherever a client handler is required, so callers must cope with those null and
 * false answers rather than expect real state.
 */
package com.ti.education.nav.shiny;

import com.ti.education.nav.shiny.client.IClientHandler;
import com.ti.education.nav.shiny.client.ShinyNodeInfo;
import com.ti.education.shiny.IShinyImageIcon;
import com.ti.et.education.commproxy.INodeID;

import java.io.File;

public class NullIClientHandler implements IClientHandler {

    /**
     * A new ShinyNodeID is built on every call with the fixed name "Null" and zero values, so this
     * query never returns null and two calls never return the same object.
     */
    public INodeID getHostConnected2() {
        return new ShinyNodeID("Null", 0, (byte) 0, null);
    }

    public String getUserName() {
        return null;
    }

    public void identify(boolean flash) {
    }

    /**
     * Always reports false without touching any queue; workUnAuthenticadedQueue answers the same
     * way.
     */
    public boolean workTheQueue() {
        return false;
    }

    public File getIncommingRoot() {
        return null;
    }

    public void fileDeleted(String fileName) {
    }

    public void fileReceived(String filePath) {
    }

    public void fileAbout2BeCollected(String filePath) {
    }

    public void fileCollected(String filePath) {
    }

    public void fileSent(String filePath) {
    }

    public void updateAndShowErrorDialog(String qpResponse, String msg) {
    }

    public void hostLost() {
    }

    public void hostBack() {
    }

    public void pause() {
    }

    public void startQuickPoll(int quickPollID, boolean multiAllowed, boolean resubmitable) {
    }

    public void stopQuickPoll() {
    }

    public void resume() {
    }

    public void endSession() {
    }

    public void startMonitoring() {
    }

    public void stopMonitoring() {
    }

    public int getSessionHandle() {
        return 0;
    }

    public IShinyImageIcon getScreen(boolean fullScreen) {
        return null;
    }

    public ShinyNodeInfo getNodeInfo() {
        return null;
    }

    public String getHostClassName() {
        return null;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public void login(String courseName, String userName, String loginParam) {
    }

    public boolean workUnAuthenticadedQueue() {
        return false;
    }

    public void deleteAllFiles(String basePath) {
    }

    public String getPath4IncomingFile(String fileName) {
        return null;
    }
}
