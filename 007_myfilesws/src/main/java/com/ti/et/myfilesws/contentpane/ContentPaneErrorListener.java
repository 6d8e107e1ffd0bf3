/*
 * Callback that receives content-pane error events relayed by ContentPaneManager.
 */
package com.ti.et.myfilesws.contentpane;

public interface ContentPaneErrorListener {
    public void contentPaneError(ContentPaneErrorHandlerEvent e);
}
