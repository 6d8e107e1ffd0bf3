package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.network.IQuickPollManagerAdapterController;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

/**
 * 
 * The purpose of this class is see to it that when the submit button is
 * clicked that we appropriately handle the closing of the window. This
 * is handled by extending the MasterBaseAbstractAction, and storing
 * a quick poll handler and then calling submitPollAnswerN
 * 
 */
public class SubmitResponseAction 
                         extends MasterBaseAbstractAction {

    private static final long serialVersionUID = 1L;
    /**
     * Set per poll through setQPHandler; actionPerformed throws if it was never set.
     */
    private IQuickPollManagerAdapterController qpHandler;
    
    /**
     * Constructor
     * @param app Application to get the various resources.
     * @param text key used to get at the resources for this button
     */
    public SubmitResponseAction(final Application app, final String text) {
    	super(app.getResourceManager(), text);
    }
    
    /**
     * Will set the quick poll handler used by the submit button
     * @param handler handler of the current quick poll
     */
    public void setQPHandler(final IQuickPollManagerAdapterController handler) {
        qpHandler = handler;
    }
    
    /**
     * Submits the poll answer and closes the quick poll unless it can be resubmitted
     */
    public void actionPerformed(final ActionEvent e) {
        // Failing fast keeps a poll from being submitted with no execution context.
        if( null == qpHandler ) {
            throw new RuntimeException( 
                    "Calling SubmitResponseAction.actionPerformed with a NULL qpHandler" );
        }
        // The handler is marked submitted before the answer is sent.
        qpHandler.submitted();
        final int qpExecutionContext = qpHandler.getQPExecutionContextID();
        LOG.log( Level.INFO, "Calling with execution context = " 
                                    + qpExecutionContext );
        // Sends the answer for this execution context through the native wrapper.
        ApplWrapper.submitPollAnswerN( qpExecutionContext );
        // Polls that allow resubmitting stay open so the answer can be changed and sent again.
        if( !qpHandler.getResubmit() ) {
            qpHandler.closeQuickPoll();
        }
    }

}
