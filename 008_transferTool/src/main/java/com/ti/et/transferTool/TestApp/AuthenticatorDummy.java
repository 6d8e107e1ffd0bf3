/*
 * Stands in for an authenticator in the test harness. Every method ignores its arguments and
 * returns false, 0 or null, and logout does nothing, so no node is ever reported as in session.
 */
package com.ti.et.transferTool.TestApp;

import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.INodeID;

/**
 * 
 * This class is a dummy implementation of IAuthenticator while executing the Transfer Tool
 * using OneHome or another application.
 */

class AuthenticatorDummy implements IAuthenticator {

    public boolean isNodeInSession(INodeID nodeID) {
        return false;
    }

    public boolean isSessionActive() {
        return false;
    }

    public boolean authenticate(String user, String password) {
        return false;
    }

    public String getName() {
        return null;
    }

    public boolean isTeacher(String user) {
        return false;
    }

    public int login(String user, INodeID nodeID) {
        return 0;
    }

    public void logout(String user, INodeID nodeID) {
    }

    /**
     * Rejects every session check, whatever the user, session ID or node.
     */
    public boolean validateSession(String user, int sessionID, INodeID nodeID) {
        return false;
    }

    public int getSeatsAvailable() {
        return 0;
    }
}
