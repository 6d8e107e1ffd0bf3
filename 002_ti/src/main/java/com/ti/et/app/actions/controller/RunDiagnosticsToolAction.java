/*
 * Action that logs each use at INFO and starts the diagnostics tool, passing it the client
 * information from the license of the application singleton.
 */
package com.ti.et.app.actions.controller;

import com.ti.eps.sda.SDADiagnosticToolAccess;
import com.ti.et.phoenix.app.Application;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class RunDiagnosticsToolAction
extends MasterBaseAbstractAction
                                 
{
    private static final long        serialVersionUID = 1L;
    private static final Logger      LOG              = Logger.getLogger ( RunDiagnosticsToolAction.class
                                                                                  .getSimpleName () );

    public RunDiagnosticsToolAction ( Application app, String resourceKey )
    {
        super ( app.getResourceManager (), resourceKey );
    }

    public void actionPerformed ( ActionEvent e )
    {
        LOG.info ( "Run Diagnostics Tool Action" );
        // This uses the singleton rather than the application given to the constructor, which this
        // class does not keep.
        SDADiagnosticToolAccess.executeTool ( Application.getINSTANCE ().license ().getClientInfo () );
    }

}
