package com.ti.et.utils.upgrade.util;

/**
 * This enum represents the Web servers on which updates are deployed.
 *
 */
public enum WebServer {
    TEST                (ResourceManagement.getString("WebUpdate.URL.test")),
    DEVELOPMENT         (ResourceManagement.getString("WebUpdate.URL.dev")),
    PRE_PRODUCTION      (ResourceManagement.getString("WebUpdate.URL.preprod")),
    PRODUCTION          (ResourceManagement.getString("WebUpdate.URL.prod")),
    CUSTOM              ("");
    
    /**
     * The URL of the server.
     */
    private String serverURL;
    
    WebServer(String serverURL) {
        setServerURL(serverURL);
    }

    /**
     * @return Returns the URL of the server.
     */
    public String getServerURL() {
        return serverURL;
    }

    
    /**
     * Sets the URL of the server.
     */
    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }
}
