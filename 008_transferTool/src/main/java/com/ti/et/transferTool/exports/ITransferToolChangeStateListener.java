package com.ti.et.transferTool.exports;

/**
 * This interface contains the list of methods to be implemented by the client for receiving a
 * notification every time the Transfer tool status is changed.
 * This feedback allows the clients to enable or disable the LaunchTransferTool
 * in case Transfer tool is not supported in their application.
 */
public interface ITransferToolChangeStateListener {

    /**
     * Notification of change in Transfer Tool state.
     */
    void changeStateListener();

}
