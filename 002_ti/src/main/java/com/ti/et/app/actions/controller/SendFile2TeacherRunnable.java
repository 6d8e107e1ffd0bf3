/*
 * Runnable that sends one file path to one network node through the network's client comm proxy,
 * storing rather than throwing any exception so the caller can check it after the run.
 */
package com.ti.et.app.actions.controller;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.phoenix.network.Network;

class SendFile2TeacherRunnable implements Runnable {
    public SendFile2TeacherRunnable(Network network, INodeID host, String filePath2Send) {
        this.network = network;
        this.host = host;
        this.filePath2Send = filePath2Send;
    }

    public void run() {
        try {
			// If null comes back here, the send call throws NullPointerException, which is caught
			// and stored like any other failure.
			ClientShinyCommProxy csc = network.getClientShinyCommProxyIfAvailable();
			
			csc.sendFileToNode(host, filePath2Send, null);
		} catch (Exception e) {
			error = e;
		}
    }

    public boolean errorOccurred() {
        return null != error;
    }

    public Exception getError() {
        return error;
    }

    private final Network    network;
    private final INodeID    host;
    private final String     filePath2Send;
    private Exception        error;
}
